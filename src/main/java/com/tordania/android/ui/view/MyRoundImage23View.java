/*
 * RoundImage subclass that keeps the parent's drawing but always sizes itself to its width spec,
 * with a height of 3/2 of that width.
 */
package com.tordania.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;

public class MyRoundImage23View extends RoundImage {
    public MyRoundImage23View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        final int cWidth = width;

        // The spec size is taken whatever its mode, so a width of 200 gives a height of 300.
        setMeasuredDimension(cWidth, width * 3 / 2);

    }
}
