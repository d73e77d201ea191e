/*
 * Rounds the corners of a LinearLayout by giving it an outline provider with a fixed radius and
 * clipping drawing, children included, to that outline. The radius comes from the RoundLayour
 * styleable when built from XML, or from setRoundSize later. Both paths go through init, which
 * installs a fresh provider every time.
 */
package com.tordania.android.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;

import com.tordania.android.R;

/**
 * 圆角的LinearLayout
 */
public class RoundLinearLayout extends LinearLayout {
    /**
     * Corner radius in pixels. It defaults to 15 when neither the attribute nor setRoundSize
     * supplies one.
     */
    private float mRoundSize = 15.0F;

    public RoundLinearLayout(Context context) {
        this(context, null);
    }

    public RoundLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every shorter constructor chains here, passing null attrs and zero style values where it has
     * none, so init runs once per construction.
     */
    public RoundLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    public void setRoundSize(float roundSize) {
        if (mRoundSize == roundSize) return;
        mRoundSize = roundSize;
        // Passing null skips the attribute read, so the XML value cannot overwrite the radius just
        // set.
        init(null);
    }

    private void init(AttributeSet attrs) {
        // 获取attr属性
        if (attrs != null) {
            TypedArray mTypedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RoundLayour);
            // Index 0 of RoundLayour is read as a pixel dimension; if it is absent, the 15 default
            // or the current value is kept.
            mRoundSize = mTypedArray.getDimension(0, mRoundSize);
        }

        // 设置Outline
        setOutlineProvider(new RoundLinearLayoutOutline(mRoundSize));
        // 设置按照Outline来切割显示子View
        setClipToOutline(true);
    }

    private static class RoundLinearLayoutOutline extends ViewOutlineProvider {
        private final float radius;

        public RoundLinearLayoutOutline(float radius) {
            this.radius = radius;
        }

        @Override
        public void getOutline(View view, Outline outline) {
            outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
        }
    }
}
