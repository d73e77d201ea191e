/*
 * Gives a RelativeLayout rounded corners by installing an outline provider and clipping its own
 * and its children's drawing to that outline. The radius is read from the RoundLayour styleable at
 * construction or set through setRoundSize. Each route runs init, which replaces the provider,
 * since a provider holds a fixed radius.
 */
package com.tordania.android.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.RelativeLayout;

import com.tordania.android.R;

/**
 * 圆角的RelativeLayout
 */
public class RoundRelativeLayout extends RelativeLayout {
    /**
     * Radius in pixels used for all four corners; 15 unless the XML attribute or setRoundSize
     * changes it.
     */
    private float mRoundSize = 15.0F;

    public RoundRelativeLayout(Context context) {
        this(context, null);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * The other constructors all funnel here with null or zero arguments, so attribute reading and
     * outline setup happen in one place.
     */
    public RoundRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    public void setRoundSize(float roundSize) {
        if (mRoundSize == roundSize) return;
        mRoundSize = roundSize;
        // Calling init with null attrs reuses the new mRoundSize rather than reading the XML value
        // again.
        init(null);
    }

    private void init(AttributeSet attrs) {
        // 获取attr属性
        if (attrs != null) {
            TypedArray mTypedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RoundLayour);
            mRoundSize = mTypedArray.getDimension(0, mRoundSize);
        }

        // 设置Outline
        setOutlineProvider(new RoundRelativeLayoutOutline(mRoundSize));
        // 设置按照Outline来切割显示子View
        setClipToOutline(true);
    }

    private static class RoundRelativeLayoutOutline extends ViewOutlineProvider {
        private final float radius;

        public RoundRelativeLayoutOutline(float radius) {
            this.radius = radius;
        }

        @Override
        public void getOutline(View view, Outline outline) {
            // The outline is taken from the view's current width and height, so it covers the
            // whole layout at whatever size it has when queried.
            outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
        }
    }
}
