/*
 * Binds HotTagActivity's list and empty view from a layout root, and sends the empty page's create
 * button to the activity's onClick(View). unbind() may run once: it clears the activity's two
 * fields, detaches the listener and drops its own reference. A second call throws.
 */
package com.tordania.android.ui.home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordania.android.R;

public class HotTagActivity_ViewBinding implements Unbinder {
    private HotTagActivity activity;

    private View createBtn;

    public HotTagActivity_ViewBinding(final HotTagActivity activity, View source) {
        this.activity = activity;

        activity.resultRecyclerView = Utils.findRequiredViewAsType(source, R.id.activity_hottag_recyclerView, "field 'resultRecyclerView'", RecyclerView.class);
        // The empty view is bound as a plain View, so a view of any type with this id fits.
        activity.emptyImg = Utils.findRequiredView(source, R.id.activity_hottag_emptyImg, "field 'emptyImg'");

        createBtn = Utils.findRequiredView(source, R.id.empty_page_1_createBtn, "method 'onClick'");
        createBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onClick(view);
            }
        });

    }

    @Override
    public void unbind() {
        HotTagActivity target = this.activity;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.activity = null;

        target.resultRecyclerView = null;
        target.emptyImg = null;

        createBtn.setOnClickListener(null);
        createBtn = null;
    }
}
