/*
 * Rating bar that takes its width from star count, star scale and spacing, not from the default
 * measurement. init reads the scale factor and spacing from the MyAppCompatRatingBar styleable,
 * and onMeasure keeps the measured height while rebuilding the width.
 */
package com.tordania.android.ui.view.rating;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRatingBar;

import com.tordania.android.R;

public class MyAppCompatRatingBar extends AppCompatRatingBar {
    private float scaleFactor;
    private float starSpacing;

    public MyAppCompatRatingBar(Context context) {
        this(context, null);
    }

    public MyAppCompatRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public MyAppCompatRatingBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray attrData = context.obtainStyledAttributes(attrs, R.styleable.MyAppCompatRatingBar, defStyleAttr, 0);
        // Indices 0 and 1 are positions in the styleable array; without attributes the defaults
        // are scale 1 and zero spacing.
        scaleFactor = attrData.getFloat(0, 1);
        starSpacing = attrData.getDimension(1, 0f);
        attrData.recycle();
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int starHeight = getMeasuredHeight();
        // Example: a height of 40, 5 stars, scale 1 and spacing 8 give 40*5*1 + 8*4 = 232;
        // resolveSizeAndState then keeps the width within the parent's measure spec.
        int starWidth = Math.round(starHeight * getNumStars() * scaleFactor) + (int) (starSpacing * (getNumStars() - 1));
        setMeasuredDimension(resolveSizeAndState(starWidth, widthMeasureSpec, 0), starHeight);
    }
}
