/*
 * Forces an exact width taken from the width spec and a height of three halves of it, ignoring the
 * incoming height spec. For example, a width of 400 gives a height of 600.
 */
package com.tordania.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class My23RelativeLayout extends RelativeLayout {
    public My23RelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public My23RelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public My23RelativeLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the size is used, and the mode is replaced by EXACTLY. With integer math, 401 gives
        // 1203 / 2 = 601.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(width * 3 / 2, MeasureSpec.EXACTLY));
    }
}
