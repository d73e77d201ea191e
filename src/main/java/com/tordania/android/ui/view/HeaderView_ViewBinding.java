/*
 * Wires HeaderView's six view fields to child views of source. It routes clicks on the two left
 * icons, the right icon and the right button into HeaderView.onClick. Each clickable view is found
 * once, cast for its field, stored in a holder field and given a DebouncingOnClickListener. unbind
 * clears the fields, detaches the four listeners and nulls target, so calling it twice throws
 * IllegalStateException.
 */
package com.tordania.android.ui.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordania.android.R;

public class HeaderView_ViewBinding implements Unbinder {
    private HeaderView target;

    /**
     * One holder per clickable view. Each is used only by unbind to detach that view's listener.
     */
    private View leftImgView;
    private View leftImg1View;
    private View rightImgView;
    private View rightBtnView;

    public HeaderView_ViewBinding(final HeaderView target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the quoted description if the layout lacks this id. castView
        // then checks that the view is an ImageView.
        view = Utils.findRequiredView(source, R.id.header_view_leftImg, "field 'leftImg' and method 'onClick'");
        target.leftImg = Utils.castView(view, R.id.header_view_leftImg, "field 'leftImg'", ImageView.class);
        leftImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.header_view_leftImg_1, "field 'leftImg_1' and method 'onClick'");
        target.leftImg_1 = Utils.castView(view, R.id.header_view_leftImg_1, "field 'leftImg_1'", ImageView.class);
        leftImg1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // title and titleImg are only bound, not made clickable, so they have no holder fields or
        // listeners.
        target.title = Utils.findRequiredViewAsType(source, R.id.header_view_title, "field 'title'", TextView.class);
        target.titleImg = Utils.findRequiredViewAsType(source, R.id.header_view_titleImg, "field 'titleImg'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.header_view_rightImg, "field 'rightImg' and method 'onClick'");
        target.rightImg = Utils.castView(view, R.id.header_view_rightImg, "field 'rightImg'", ImageView.class);
        rightImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.header_view_rightBtn, "field 'rightBtn' and method 'onClick'");
        target.rightBtn = Utils.castView(view, R.id.header_view_rightBtn, "field 'rightBtn'", Button.class);
        rightBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        HeaderView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field drops the target's references to its child views after unbind.
        target.leftImg = null;
        target.leftImg_1 = null;
        target.title = null;
        target.titleImg = null;
        target.rightImg = null;
        target.rightBtn = null;

        // Removing each listener breaks the link from the view back to the target through
        // target.onClick.
        leftImgView.setOnClickListener(null);
        leftImgView = null;
        leftImg1View.setOnClickListener(null);
        leftImg1View = null;
        rightImgView.setOnClickListener(null);
        rightImgView = null;
        rightBtnView.setOnClickListener(null);
        rightBtnView = null;
    }
}
