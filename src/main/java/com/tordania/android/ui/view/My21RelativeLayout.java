package com.tordania.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class My21RelativeLayout extends RelativeLayout {

    public My21RelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public My21RelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public My21RelativeLayout(Context context) {
        super(context);
    }

    /**
     * The incoming height spec is ignored; the height passed on is half the width spec's size, exactly.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec) / 2, MeasureSpec.EXACTLY));

    }
}
