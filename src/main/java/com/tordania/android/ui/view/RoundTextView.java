/*
 * Rounds a text view's corners by giving it an outline provider with a fixed radius and clipping
 * its drawing to that outline. The radius comes from the RoundLayour styleable at construction or
 * from setRoundSize. Either way init runs and installs a new provider that holds the current
 * radius.
 */
package com.tordania.android.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatTextView;

import com.tordania.android.R;

/**
 * 圆角的TextView
 */
public class RoundTextView extends AppCompatTextView {
    /**
     * Radius in pixels, 15 by default; the XML attribute or setRoundSize can replace it.
     */
    private float mRoundSize = 15.0F;

    public RoundTextView(Context context) {
        this(context, null);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public void setRoundSize(float roundSize) {
        // An unchanged radius returns early and keeps the existing outline provider.
        if (mRoundSize == roundSize) return;
        mRoundSize = roundSize;
        init(null);
    }

    private void init(AttributeSet attrs) {
        // 获取attr属性
        if (attrs != null) {
            TypedArray mTypedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RoundLayour);
            // When the attribute is missing, getDimension returns the current radius, so the
            // default survives.
            mRoundSize = mTypedArray.getDimension(0, mRoundSize);
        }

        // 设置Outline
        setOutlineProvider(new RoundTextViewOutline(mRoundSize));
        // 设置按照Outline来切割显示
        setClipToOutline(true);
    }

    private static class RoundTextViewOutline extends ViewOutlineProvider {
        private final float radius;

        public RoundTextViewOutline(float radius) {
            this.radius = radius;
        }

        @Override
        public void getOutline(View view, Outline outline) {
            // The rounded rectangle is recomputed from the view's width and height whenever the
            // outline is requested.
            outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
        }
    }
}
