/*
 * A square image view: the width comes from its spec and the height is set to the same value,
 * ignoring the height spec.
 */
package com.tordania.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class MyImage11View extends AppCompatImageView {
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int width = MeasureSpec.getSize(widthMeasureSpec);
        MeasureSpec.getSize(heightMeasureSpec);

        int realWidth = width;

        // super.onMeasure is skipped, so the drawable's size plays no part. For example, 300 gives
        // 300 by 300.
        setMeasuredDimension(realWidth, realWidth);
    }

    public MyImage11View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
