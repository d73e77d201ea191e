/*
 * Clips an image view to a rounded rectangle. It installs an outline provider with a fixed radius
 * and turns on clip-to-outline. The radius comes from the RoundLayour styleable at construction or
 * from setRoundSize later, and each change builds a new provider, because a provider keeps the
 * radius it was created with.
 */
package com.tordania.android.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatImageView;

import com.tordania.android.R;

/**
 * 圆角的ImageView
 */
public class RoundImage extends AppCompatImageView {
    /**
     * Corner radius in pixels. It stays at 15 when there is no attribute set or the attribute is
     * absent.
     */
    private float mRoundSize = 15.0F;

    public RoundImage(Context context) {
        this(context, null);
    }

    public RoundImage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public void setRoundSize(float roundSize) {
        // Equal values return early, so the outline provider is not replaced for nothing.
        if (mRoundSize == roundSize) return;
        mRoundSize = roundSize;
        init(null);
    }

    private void init(AttributeSet attrs) {
        // 获取attr属性
        if (attrs != null) {
            TypedArray mTypedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RoundLayour);
            // getDimension converts the attribute at index 0 to pixels and keeps the current
            // radius when the attribute is missing.
            mRoundSize = mTypedArray.getDimension(0, mRoundSize);
        }

        // 设置Outline
        setOutlineProvider(new RoundImageOutline(mRoundSize));
        // 设置按照Outline来切割显示
        setClipToOutline(true);
    }

    private static class RoundImageOutline extends ViewOutlineProvider {
        private final float radius;

        public RoundImageOutline(float radius) {
            this.radius = radius;
        }

        @Override
        public void getOutline(View view, Outline outline) {
            // The rounded rectangle spans the whole view at its current size; for example, a
            // 200x100 view with radius 15 gets 15-pixel corners on that 200x100 box.
            outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
        }
    }
}
