/*
 * A text view that paints its glyphs with a horizontal linear gradient, running from startColor at
 * the left edge to endColor at the right edge. The colours come from XML attributes or default to
 * black and white. setGradientColors replaces them and redraws. The shader is rebuilt on every
 * draw from the current width.
 */
package com.tordania.android.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.tordania.android.R;

public class GradientTextView extends AppCompatTextView {
    private int endColor;
    private int startColor;
    private Paint paint;

    public GradientTextView(Context context) {
        super(context);
        init(null);
    }

    public GradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public GradientTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            // Index 1 of the styleable array gives the start colour and index 0 gives the end
            // colour. They fall back to black and white when absent.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.GradientTextView);
            startColor = typedArray.getColor(1, Color.BLACK);
            endColor = typedArray.getColor(0, Color.WHITE);
            // recycle releases the TypedArray, so it must come after both reads.
            typedArray.recycle();
        } else {
            startColor = Color.BLACK;
            endColor = Color.WHITE;
        }
        // Keeps the view's own text paint. Setting a shader on it changes how super.onDraw paints
        // the text.
        paint = this.getPaint();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        int viewWidth = this.getWidth();
        // Created in onDraw so the gradient always spans the current width. CLAMP extends the edge
        // colours past 0 and viewWidth.
        LinearGradient linearGradient = new LinearGradient(0, 0, viewWidth, 0,
                new int[]{startColor, endColor}, null, Shader.TileMode.CLAMP);
        paint.setShader(linearGradient);
        super.onDraw(canvas);
    }


    public void setGradientColors(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
        invalidate();
    }
}
