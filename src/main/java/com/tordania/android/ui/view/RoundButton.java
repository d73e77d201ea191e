/*
 * A button clipped to a rounded rectangle through its outline. The radius comes from the first
 * attribute of the RoundLayour styleable when inflated from XML, from the 15 px default otherwise,
 * or later from setRoundSize. Each change installs a new outline provider and turns on outline
 * clipping.
 */
package com.tordania.android.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatButton;

import com.tordania.android.R;

public class RoundButton extends AppCompatButton {

    /**
     * Pixel radius used when no attribute set is given or the attribute is absent.
     */
    private float mRoundSize = 15f;

    public RoundButton(Context context) {
        this(context, null);
    }

    public RoundButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * 设置圆角
     *
     * @param rx 圆角大小
     */
    public void setRoundSize(float rx) {
        // Returns early on an unchanged radius, so no new outline provider is installed.
        if (this.mRoundSize == rx) {
            return;
        }
        this.mRoundSize = rx;
        // Passes null so init skips the attribute read and does not overwrite the radius just set.
        init(null);
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RoundLayour);
            // Reads index 0 of the styleable; without that attribute the current radius is kept.
            this.mRoundSize = typedArray.getDimension(0, mRoundSize);
        }
        setOutlineProvider(new RoundButtonOutlineProvider(mRoundSize));
        setClipToOutline(true);
    }

    private static class RoundButtonOutlineProvider extends ViewOutlineProvider {
        private final float radius;

        public RoundButtonOutlineProvider(float radius) {
            this.radius = radius;
        }

        @Override
        public void getOutline(View view, Outline outline) {
            int left = 0;
            int top = 0;
            int right = view.getWidth();
            int bottom = view.getHeight();
            outline.setRoundRect(left, top, right, bottom, radius);
        }
    }
}
