/*
 * An image view whose measured height is 105/340 of the width from its spec, ignoring the height
 * spec. For example, 340 gives 105.
 */
package com.tordania.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class MyBannerImageView extends AppCompatImageView {
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int width = MeasureSpec.getSize(widthMeasureSpec);
        MeasureSpec.getSize(heightMeasureSpec);

        // super.onMeasure is not called, so the drawable's size does not affect the result. For
        // example, 680 gives 71400 / 340 = 210.
        setMeasuredDimension(width, width * 105 / 340);
    }

    public MyBannerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
