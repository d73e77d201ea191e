/*
 * Shows a circular avatar image with an optional decorative frame drawn over it. setAvatar loads
 * the image and then applies a frame style through setFrameStyle. The frame is hidden in
 * initContentView, so a view that never gets a frame style shows none.
 */
package com.tordania.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import butterknife.BindView;

import com.tordania.android.R;
import com.tordania.android.ui.base.BaseView;
import com.tordania.android.util.GlideImageUtils;

public class AvatarView extends BaseView {
    Context context;
    @BindView(R.id.item_avatar_avatar)
    ImageView avatar;
    @BindView(R.id.item_avatar_frame)
    ImageView frame;

    public AvatarView(Context context) {
        super(context);
        this.context = context;
    }

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.item_avatar;
    }

    @Override
    protected void initContentView() {
        frame.setVisibility(GONE);
    }

    /**
     * Loads headPortrait into the circle-cropped avatar through GlideImageUtils, then passes
     * frameType on to setFrameStyle. The frame is therefore updated on every call.
     */
    public void setAvatar(String headPortrait, int frameType) {
        GlideImageUtils.loadCircleImageSafe(headPortrait, avatar);

        setFrameStyle(frameType);
    }

    /**
     * Only style 1 shows a frame, using avatar_frame1. Every other value, including 0 and
     * negatives, hides it.
     */
    public void setFrameStyle(int frameStyle) {
        switch (frameStyle) {
            case 1:
                frame.setVisibility(VISIBLE);
                frame.setImageResource(R.drawable.avatar_frame1);
                break;
            default:
                frame.setVisibility(GONE);
                break;
        }
    }
}
