/*
 * Draws a row of circles, one per banner page, with the current page's circle in the selected
 * colour and size. onMeasure recomputes the radii from config and sizes the view to fit every
 * circle. onDraw walks left to right using the same widths and spacing. Both methods stop early
 * when the indicator count is zero or less.
 */
package com.tordania.android.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.youth.banner.indicator.BaseIndicator;

public class MyCircleIndicator extends BaseIndicator {

    /**
     * Half the configured normal width. It is recomputed on each measure, so config changes after
     * construction take effect.
     */
    private int normalRadius;
    private int selectedRadius;
    /**
     * Vertical centre shared by all circles. It is set to the larger radius, so the biggest circle
     * fits the measured height.
     */
    private int centerY;

    public MyCircleIndicator(Context context) {
        this(context, null);
    }

    public MyCircleIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyCircleIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        normalRadius = config.getNormalWidth() / 2;
        selectedRadius = config.getSelectedWidth() / 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = config.getIndicatorSize();
        if (count <= 0) {
            return;
        }

        normalRadius = config.getNormalWidth() / 2;
        selectedRadius = config.getSelectedWidth() / 2;

        centerY = Math.max(selectedRadius, normalRadius);
        // The selected circle is counted once and the rest as normal circles, with a space only
        // between neighbours. Example: 3 pages, space 10, selected 20, normal 10 gives 2*10 + 20 +
        // 2*10 = 60.
        int measureWidth = (count - 1) * config.getIndicatorSpace() + config.getSelectedWidth()
                + (count - 1) * config.getNormalWidth();
        int measureHeight = Math.max(config.getNormalWidth(), config.getSelectedWidth());
        setMeasuredDimension(measureWidth, measureHeight);
    }

    /**
     * 绘制指示器
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = config.getIndicatorSize();
        if (count <= 0) {
            return;
        }
        // Running x of each circle's left edge. Each step adds that circle's width plus the
        // spacing, which matches the measured width.
        float left = 0;
        for (int i = 0; i < count; i++) {
            int color = config.getCurrentPosition() == i ? config.getSelectedColor() : config.getNormalColor();
            mPaint.setColor(color);
            int width =
                    config.getCurrentPosition() == i ? config.getSelectedWidth() : config.getNormalWidth();
            float radius = config.getCurrentPosition() == i ? selectedRadius : normalRadius;
            canvas.drawCircle(left + radius, centerY, radius, mPaint);
            left += width + config.getIndicatorSpace();
        }
    }
}
