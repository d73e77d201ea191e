/*
 * An edit text clipped to a rounded rectangle through its outline. The radius comes from the first
 * attribute of the RoundLayour styleable in XML, from the 15 px default otherwise, or from
 * setRoundSize. Each change installs a new outline provider with clipping turned on.
 */
package com.tordania.android.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatEditText;

import com.tordania.android.R;

public class RoundEditText extends AppCompatEditText {
    private float mRoundSize = 15f;

    public RoundEditText(Context context) {
        this(context, null);
    }

    public RoundEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public void setRoundSize(float mRoundSize) {
        // An unchanged radius returns at once; a new one rebuilds the outline through init(null),
        // which skips the XML read so the new value stays.
        if (this.mRoundSize == mRoundSize) {
            return;
        }
        this.mRoundSize = mRoundSize;
        init(null);
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RoundLayour);
            // Falls back to the current radius when attribute index 0 is not set.
            this.mRoundSize = typedArray.getDimension(0, mRoundSize);
        }
        // Clipping to the outline is what rounds the drawn corners; setting the provider alone
        // would not crop the content.
        setOutlineProvider(new RoundEditTextOutlineProvider(mRoundSize));
        setClipToOutline(true);
    }

    private static class RoundEditTextOutlineProvider extends ViewOutlineProvider {
        private final float radius;

        public RoundEditTextOutlineProvider(float radius) {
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
