/*
 * Binds RoleUserActivity's view fields to views in a layout and sends clicks on four of them to
 * the activity's onClick, then undoes all of it in unbind. The constructor looks up each required
 * view by id and casts it to the field's type. For each clickable view it keeps the raw view in a
 * private field so unbind can later detach its listener. unbind may run only once per binding,
 * since a second call throws.
 */
package com.tordania.android.ui.chatroom;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tordania.android.R;
import com.tordania.android.ui.view.RoundTextView;

public class RoleUserActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null means the bindings were already cleared.
     */
    private RoleUserActivity target;

    public RoleUserActivity_ViewBinding(RoleUserActivity target, View source) {
        this.target = target;

        View view;
        // Butterknife's findRequiredView throws if the id is missing from source, using the
        // description string in its message, so a layout without this view fails here at bind
        // time.
        view = Utils.findRequiredView(source, R.id.activity_roleuser_moreImg, "field 'moreImg' and method 'onClick'");
        target.moreImg = Utils.castView(view, R.id.activity_roleuser_moreImg, "field 'moreImg'", ImageView.class);
        // Kept so unbind can remove the listener from this exact view.
        moreImgView = view;
        // The debouncing listener drops rapid repeat clicks, and every clickable view shares the
        // activity's single onClick, which must tell the views apart by the v it receives.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.activity_roleuser_smartRefresh, "field 'swipeRefresh'", SmartRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.activity_roleuser_recyclerView, "field 'recyclerView'", RecyclerView.class);
        // Bound without a cast, unlike the other fields.
        target.emptyImg = Utils.findRequiredView(source, R.id.activity_roleuser_emptyImg, "field 'emptyImg'");
        target.titleText = Utils.findRequiredViewAsType(source, R.id.empty_page_1_titleText, "field 'titleText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.empty_page_1_createBtn, "field 'createBtn' and method 'onClick'");
        target.createBtn = Utils.castView(view, R.id.empty_page_1_createBtn, "field 'createBtn'", TextView.class);
        createBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_roleuser_moreRootRel, "field 'moreRootRel' and method 'onClick'");
        target.moreRootRel = Utils.castView(view, R.id.activity_roleuser_moreRootRel, "field 'moreRootRel'", RelativeLayout.class);
        moreRootRelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_roleuser_blockText, "field 'blockText' and method 'onClick'");
        target.blockText = Utils.castView(view, R.id.activity_roleuser_blockText, "field 'blockText'", RoundTextView.class);
        blockTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // The binding's reference is cleared before the fields are reset, so a repeated unbind
        // reaches the exception above instead of reading nulled fields.
        RoleUserActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.moreImg = null;
        target.swipeRefresh = null;
        target.recyclerView = null;
        target.emptyImg = null;
        target.titleText = null;
        target.createBtn = null;
        target.moreRootRel = null;
        target.blockText = null;

        // Each anonymous listener captures target, so its listener is removed to stop the view
        // from holding on to the activity after unbind.
        moreImgView.setOnClickListener(null);
        moreImgView = null;
        createBtnView.setOnClickListener(null);
        createBtnView = null;
        moreRootRelView.setOnClickListener(null);
        moreRootRelView = null;
        blockTextView.setOnClickListener(null);
        blockTextView = null;
    }

    /**
     * Set only in the constructor and nulled in unbind.
     */
    private View moreImgView;
    private View createBtnView;
    private View moreRootRelView;
    private View blockTextView;
}
