/*
 * Forces an exact width taken from the width spec and a height of nine sixteenths of it, ignoring
 * the incoming height spec. For example, 1080 gives 9720 / 16 = 607.
 */
package com.tordania.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class My916RelativeLayout extends RelativeLayout {
    public My916RelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public My916RelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public My916RelativeLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Multiplying before dividing keeps precision; integer division then truncates. The mode
        // is replaced by EXACTLY for both dimensions.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(width * 9 / 16, MeasureSpec.EXACTLY));
    }
}
