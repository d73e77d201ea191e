/*
 * Binds HomeActivity's views and click handling to a layout root, and later releases them. The
 * constructor finds eight display views by id and stores them straight into the activity's fields.
 * It then finds five clickable containers, keeps them here, and sends each one's clicks to the
 * activity's single onClick(View), which tells them apart by the view passed in. unbind() undoes
 * this once: it nulls the activity's fields and detaches each listener.
 */
package com.tordania.android.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordania.android.R;

public class HomeActivity_ViewBinding implements Unbinder {
    /**
     * Target activity. unbind() sets it to null, so it also guards against unbinding twice.
     */
    private HomeActivity activity;

    /**
     * These clickable views are kept only so unbind() can remove their listeners.
     */
    private View homePageRel;
    private View searchRel;
    private View dialogueRel;
    private View createBtn;
    private View mineRel;

    public HomeActivity_ViewBinding(final HomeActivity activity, View source) {
        this.activity = activity;

        // Each lookup throws if source has no view with this id or the view has the wrong type,
        // and the message names the field. A layout change therefore fails here rather than as a
        // null field later.
        activity.topImg = Utils.findRequiredViewAsType(source, R.id.activity_home_topImg, "field 'topImg'", ImageView.class);
        activity.backImg = Utils.findRequiredViewAsType(source, R.id.activity_home_backImg, "field 'backImg'", ImageView.class);
        activity.homePageText = Utils.findRequiredViewAsType(source, R.id.activity_home_homePageText, "field 'homePageText'", TextView.class);
        activity.dialogueText = Utils.findRequiredViewAsType(source, R.id.activity_home_dialogueText, "field 'dialogueText'", TextView.class);
        activity.searchText = Utils.findRequiredViewAsType(source, R.id.activity_home_searchText, "field 'searchText'", TextView.class);
        activity.mineText = Utils.findRequiredViewAsType(source, R.id.activity_home_mineText, "field 'mineText'", TextView.class);
        activity.dialogNumText = Utils.findRequiredViewAsType(source, R.id.activity_home_dialogueNumText, "field 'dialogNumText'", TextView.class);
        activity.whiteTitleImg = Utils.findRequiredViewAsType(source, R.id.activity_home_whiteTitleImg, "field 'whiteTitleImg'", ImageView.class);

        homePageRel = Utils.findRequiredView(source, R.id.activity_home_homePageRel, "method 'onClick'");
        // The debouncing listener drops a repeat tap that arrives before the previous one has been
        // dispatched, so a double tap does not run onClick twice. The same holds for each click
        // binding below.
        homePageRel.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onClick(view);
            }
        });

        searchRel = Utils.findRequiredView(source, R.id.activity_home_searchRel, "method 'onClick'");
        searchRel.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onClick(view);
            }
        });

        dialogueRel = Utils.findRequiredView(source, R.id.activity_home_dialogueRel, "method 'onClick'");
        dialogueRel.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onClick(view);
            }
        });

        createBtn = Utils.findRequiredView(source, R.id.activity_home_create, "method 'onClick'");
        createBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onClick(view);
            }
        });

        mineRel = Utils.findRequiredView(source, R.id.activity_home_mineRel, "method 'onClick'");
        mineRel.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onClick(view);
            }
        });

    }

    @Override
    public void unbind() {
        HomeActivity target = this.activity;
        // A second unbind() call ends here, because the first call cleared activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.activity = null;

        target.topImg = null;
        target.backImg = null;
        target.homePageText = null;
        target.dialogueText = null;
        target.searchText = null;
        target.mineText = null;
        target.dialogNumText = null;
        target.whiteTitleImg = null;

        // Listeners are removed before the references are dropped, so the views no longer reach
        // the activity through the anonymous listeners.
        homePageRel.setOnClickListener(null);
        homePageRel = null;
        searchRel.setOnClickListener(null);
        searchRel = null;
        dialogueRel.setOnClickListener(null);
        dialogueRel = null;
        createBtn.setOnClickListener(null);
        createBtn = null;
        mineRel.setOnClickListener(null);
        mineRel = null;
    }
}
