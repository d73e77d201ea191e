/*
 * Rounds a LinearLayout's corners by drawing through offscreen layers instead of an outline.
 * Before the normal drawing, draw opens a layer and paints an opaque white rounded rectangle into
 * it. It then opens a second layer composited with SRC_IN, so the view and its children keep only
 * the pixels over that shape. The layer bounds come from rect, which onLayout fills with the
 * laid-out size; until the first layout it is an empty 0x0 rectangle.
 */
package com.tordania.android.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tordania.android.R;

public class RoundLinearLayout1 extends LinearLayout {

    private final RectF rect = new RectF();
    private final Paint maskPaint = new Paint();
    private final Paint clearPaint = new Paint();
    private float radius = 15;

    public RoundLinearLayout1(Context context) {
        super(context);
        init(context, null);
    }


    public RoundLinearLayout1(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RoundLinearLayout1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundLayour);
            // getDimensionPixelOffset truncates the attribute to whole pixels and falls back to 15
            // when it is missing.
            radius = mTypedArray.getDimensionPixelOffset(0, 15);
        }

        //create paint
        maskPaint.setAntiAlias(true);
        // With SRC_IN, content in the second layer survives only where the white rounded shape
        // beneath is opaque, which cuts away the corners.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        //create paint
        clearPaint.setAntiAlias(true);
        clearPaint.setColor(0xFFFFFFFF);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The mask must match the view's current bounds, so rect is refreshed after every layout
        // pass.
        updateRect(getWidth(), getHeight());
    }

    @Override
    public void draw(Canvas canvas) {
        // The mask layers open before super.draw, so all of the view's own drawing lands inside
        // the SRC_IN layer.
        drawRoundMask(canvas);
        super.draw(canvas);
        canvas.restore();
    }

    public void setRectAdius(float radius) {
        this.radius = radius;
        invalidate();
    }

    private void updateRect(int width, int height) {
        rect.set(0, 0, width, height);
    }

    private void drawRoundMask(Canvas canvas) {
        canvas.saveLayer(rect, clearPaint, Canvas.ALL_SAVE_FLAG);
        canvas.drawRoundRect(rect, radius, radius, clearPaint);
        canvas.saveLayer(rect, maskPaint, Canvas.ALL_SAVE_FLAG);
    }

}
