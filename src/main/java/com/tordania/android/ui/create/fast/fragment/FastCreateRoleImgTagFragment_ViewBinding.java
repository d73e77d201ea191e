/*
 * Connects the tag fragment's banner, prompt text and Next button fields to the layout. It
 * forwards clicks on Next and Previous to `target.onClick` through debouncing listeners. Previous
 * is looked up only for its listener, since the fragment has no field for it. `unbind` clears the
 * three fields and both listeners, and throws if it is called again.
 */
package com.tordania.android.ui.create.fast.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordania.android.R;
import com.youth.banner.Banner;

public class FastCreateRoleImgTagFragment_ViewBinding implements Unbinder {
    private FastCreateRoleImgTagFragment target;

    private View viewNext;
    private View viewPrevious;

    public FastCreateRoleImgTagFragment_ViewBinding(final FastCreateRoleImgTagFragment target, View source) {
        this.target = target;

        View view;
        // Views without click handling are found and cast in one step. A missing id throws.
        target.banner = Utils.findRequiredViewAsType(source, R.id.fragment_createrole_imgtag_banner, "field 'banner'", Banner.class);
        target.text = Utils.findRequiredViewAsType(source, R.id.fragment_createrole_imgtag_text, "field 'text'", TextView.class);
        view = Utils.findRequiredView(source, R.id.fragment_createrole_imgtag_next, "field 'nextBtn' and method 'onClick'");
        target.nextBtn = Utils.castView(view, R.id.fragment_createrole_imgtag_next, "field 'nextBtn'", Button.class);
        viewNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Previous gets only a listener and is stored solely so `unbind` can detach it.
        view = Utils.findRequiredView(source, R.id.fragment_createrole_imgtag_previous, "method 'onClick'");
        viewPrevious = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        FastCreateRoleImgTagFragment target = this.target;
        // A null target means `unbind` already ran once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.banner = null;
        target.text = null;
        target.nextBtn = null;

        // Detaching the listeners drops the views' references to the fragment.
        viewNext.setOnClickListener(null);
        viewNext = null;
        viewPrevious.setOnClickListener(null);
        viewPrevious = null;
    }
}
