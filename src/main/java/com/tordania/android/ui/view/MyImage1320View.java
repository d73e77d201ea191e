/*
 * An image view measured at the width from its spec, with a height of 13/20 of that width,
 * ignoring the height spec.
 */
package com.tordania.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class MyImage1320View extends AppCompatImageView {

    public MyImage1320View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        MeasureSpec.getSize(heightMeasureSpec);

        int realWidth = width;
        // Integer math truncates the height. For example, 400 gives 260, and 410 gives 5330 / 20 =
        // 266.
        int relHeight = realWidth * 13 / 20;

        setMeasuredDimension(realWidth, relHeight);
    }
}
