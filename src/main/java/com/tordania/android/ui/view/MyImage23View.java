/*
 * Image view that is always as wide as its width spec and 3/2 as tall, whatever the height spec
 * says.
 */
package com.tordania.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class MyImage23View extends AppCompatImageView {
    public MyImage23View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        final int cWidth = width;

        // Integer math: a width of 300 gives a height of 450, and 301 gives 903 / 2 = 451.
        setMeasuredDimension(cWidth, width * 3 / 2);

    }
}
