/*
 * Connects the AI-image fragment's fields and click handling to its inflated layout. The
 * constructor finds each view by id in `source`, casts it to the field's type and assigns it to
 * the fragment. For the generate, upload and Previous views it also installs a listener that
 * forwards to `target.onClick`. `unbind` must run at most once, after construction. It clears the
 * fields and removes the three listeners.
 */
package com.tordania.android.ui.create.fast.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordania.android.R;

public class FastCreateRoleImgAIFragment_ViewBinding implements Unbinder {
    /**
     * Held until `unbind`. Null marks the bindings as already cleared.
     */
    private FastCreateRoleImgAIFragment target;

    /**
     * The clickable views are kept only so `unbind` can detach their listeners.
     */
    private View viewGen;
    private View viewUpload;
    private View viewPrevious;

    public FastCreateRoleImgAIFragment_ViewBinding(final FastCreateRoleImgAIFragment target, View source) {
        this.target = target;

        View view;
        // `findRequiredView` throws when the id is missing from the layout. The description string
        // names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.fragment_createrole_imgai_gen, "field 'imgAI' and method 'onClick'");
        target.imgAI = Utils.castView(view, R.id.fragment_createrole_imgai_gen, "field 'imgAI'", LinearLayout.class);
        viewGen = view;
        // The debouncing listener drops rapid repeat clicks, so one tap does not start the next
        // activity twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.fragment_createrole_imgai_upload, "field 'upload' and method 'onClick'");
        target.upload = Utils.castView(view, R.id.fragment_createrole_imgai_upload, "field 'upload'", LinearLayout.class);
        viewUpload = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Views without click handlers are found and cast in a single step.
        target.linear = Utils.findRequiredViewAsType(source, R.id.fragment_createrole_imgai_linear, "field 'linear'", LinearLayout.class);
        target.genIcon = Utils.findRequiredViewAsType(source, R.id.fragment_createrole_imgai_genIcon, "field 'genIcon'", ImageView.class);
        target.uploadIcon = Utils.findRequiredViewAsType(source, R.id.fragment_createrole_imgai_uploadIcon, "field 'uploadIcon'", ImageView.class);
        target.btnLinear = Utils.findRequiredViewAsType(source, R.id.fragment_createrole_imgai_btnLinear, "field 'btnLinear'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.fragment_createrole_imgai_previous, "field 'preBtn' and method 'onClick'");
        target.preBtn = Utils.castView(view, R.id.fragment_createrole_imgai_previous, "field 'preBtn'", Button.class);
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
        FastCreateRoleImgAIFragment target = this.target;
        // A second call to `unbind` throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgAI=null;
        target.upload=null;
        target.linear=null;
        target.genIcon=null;
        target.uploadIcon=null;
        target.btnLinear=null;
        target.preBtn=null;

        // Removing the listeners stops the views from keeping a reference to the fragment through
        // the anonymous classes.
        viewGen.setOnClickListener(null);
        viewGen = null;
        viewUpload.setOnClickListener(null);
        viewUpload = null;
        viewPrevious.setOnClickListener(null);
        viewPrevious = null;
    }
}
