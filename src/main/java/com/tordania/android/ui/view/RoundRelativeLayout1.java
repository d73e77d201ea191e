/*
 * Rounds a RelativeLayout's corners with layer compositing instead of outline clipping. draw first
 * paints an opaque white rounded rectangle into an offscreen layer, then opens a second layer that
 * is composited with SRC_IN. Everything the layout and its children draw afterwards therefore
 * shows only inside the rounded shape. The layer and shape bounds live in rect, which onLayout
 * resets to the laid-out width and height.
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
import android.widget.RelativeLayout;

import com.tordania.android.R;

public class RoundRelativeLayout1 extends RelativeLayout {

    private final RectF rect = new RectF();
    private final Paint maskPaint = new Paint();
    private final Paint clearPaint = new Paint();
    /**
     * Corner radius in pixels; setRectAdius replaces it and triggers a redraw, and the new value
     * takes effect because drawRoundMask reads it on each draw.
     */
    private float radius = 15;

    public RoundRelativeLayout1(Context context) {
        super(context);
        init(context, null);
    }


    public RoundRelativeLayout1(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RoundRelativeLayout1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundLayour);
            // The attribute is truncated to an integer pixel offset, and 15 is used when it is
            // absent.
            radius = mTypedArray.getDimensionPixelOffset(0, 15);
        }

        //create paint
        maskPaint.setAntiAlias(true);
        // SRC_IN on the second layer's paint keeps that layer's pixels only where the white
        // rounded rectangle below is drawn.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        //create paint
        clearPaint.setAntiAlias(true);
        // Opaque white matters only through its alpha: the fully opaque shape defines the visible
        // area for SRC_IN.
        clearPaint.setColor(0xFFFFFFFF);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // rect has to track the laid-out size, because the mask is drawn into it and a stale rect
        // would round the wrong area.
        updateRect(getWidth(), getHeight());
    }

    @Override
    public void draw(Canvas canvas) {
        // Opening the mask layers first is what makes super.draw render into the masked layer
        // rather than straight to the screen.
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
