/*
 * Image view that is always as wide as its width spec and 16/9 as tall, giving a tall portrait
 * box.
 */
package com.tordania.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class MyImage916View extends AppCompatImageView {
    public MyImage916View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        final int cWidth = width;

        // Integer math: a width of 360 gives a height of 640, and 361 gives 5776 / 9 = 641.
        setMeasuredDimension(cWidth, width * 16 / 9);

    }
}
