/*
 * An image view that gets touch zoom, pan and rotation once prepare() is called. All transforms
 * build up in one Matrix. The scale and rotate detectors and the move handling in onTouchEvent
 * post changes onto it. applyMatrix then shifts the image back into view and installs the matrix.
 * resetMatrix rebuilds the fitted, centred start whenever the image or the view size changes. The
 * gestured flag links the gestures to clicks: when it is set, the closing ACTION_UP reaches the
 * base view as a cancel.
 */
package com.tordania.android.ui.view.image;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view that can be pinched to zoom (one to five times the fitted size), dragged and rotated
 * with two fingers once prepare() has been called. Until then it is a plain image view. A tap
 * still reaches the click listener; a tap that became a gesture does not.
 */
public class PhotoView extends AppCompatImageView {

    /**
     * The bounds apply only to scale gestures; rotation and panning do not change scale.
     */
    private static final float MIN_SCALE = 1.0f;
    private static final float MAX_SCALE = 5f;

    /**
     * The single transform from image pixels to view pixels; every gesture posts onto it.
     */
    private final Matrix photoMatrix = new Matrix();
    private final RectF drawableRect = new RectF();
    private boolean prepared;
    private ScaleGestureDetector scaleGestureDetector;
    private RotateGestureDetector rotateGestureDetector;
    /**
     * Zoom relative to the fitted size.
     */
    private float scale = 1f;
    /**
     * Average position of the fingers at the last event, used to turn ACTION_MOVE into a pan
     * distance.
     */
    private float lastFocusX;
    private float lastFocusY;
    /**
     * True once the current touch has zoomed, rotated or moved past the touch slop.
     */
    private boolean gestured;
    /**
     * Distance in px a single finger must travel before a drag counts as a gesture.
     */
    private final int touchSlop;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Switches the view to matrix scaling and turns the gestures on. Every image set afterwards is
     * fitted to the view and centred.
     */
    public void prepare() {
        setScaleType(ScaleType.MATRIX);
        // The detectors are created here, so onTouchEvent may use them only after prepared is
        // true.
        scaleGestureDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // The factor is clamped through the running scale. For example, scale 4 and factor
                // 1.5 would give 6, which is cut to 5. The factor then becomes 5/4 = 1.25, so the
                // matrix zooms exactly up to the limit.
                float newScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
                factor = newScale / scale;
                scale = newScale;
                // Scaling about the pinch focus keeps the point under the fingers fixed.
                photoMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                gestured = true;
                applyMatrix();
                return true;
            }
        });
        // Rotation is posted about the fingers' focus and does not touch scale.
        rotateGestureDetector = new RotateGestureDetector(new RotationListener() {
            @Override
            public void onRotate(float rotation, float focusX, float focusY) {
                photoMatrix.postRotate(rotation, focusX, focusY);
                gestured = true;
                applyMatrix();
            }
        });
        prepared = true;
        // Fits whatever image is already set, so prepare() can be called before or after
        // setImageDrawable.
        resetMatrix();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Before prepare() the scale type is not MATRIX, so a reset here would have no visible
        // effect.
        if (prepared) {
            resetMatrix();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (prepared) {
            resetMatrix();
        }
    }

    /**
     * Fits the image inside the view, centred, with no zoom or rotation.
     */
    private void resetMatrix() {
        Drawable drawable = getDrawable();
        photoMatrix.reset();
        scale = 1f;
        int width = getWidth();
        int height = getHeight();
        // With no image, an unmeasured view or an image of unknown size, the matrix stays at
        // identity.
        if (drawable != null && width > 0 && height > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            float dw = drawable.getIntrinsicWidth();
            float dh = drawable.getIntrinsicHeight();
            // For example, a 2000x1000 image in a 1080x1920 view gives fit = min(0.54, 1.92) =
            // 0.54, so the image is drawn 1080x540. The translate below then moves it down (1920 -
            // 540) / 2 = 690 px.
            float fit = Math.min(width / dw, height / dh);
            photoMatrix.postScale(fit, fit);
            photoMatrix.postTranslate((width - dw * fit) / 2f, (height - dh * fit) / 2f);
        }
        setImageMatrix(photoMatrix);
    }

    /**
     * Keeps the image on screen: centred along an axis where it is smaller than the view,
     * otherwise with no gap at either edge.
     */
    private void applyMatrix() {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            // Maps the whole image through the matrix; after a rotation this gives the bounding
            // box of the turned image.
            drawableRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            photoMatrix.mapRect(drawableRect);
            photoMatrix.postTranslate(correction(drawableRect.left, drawableRect.right, getWidth()),
                    correction(drawableRect.top, drawableRect.bottom, getHeight()));
        }
        setImageMatrix(photoMatrix);
    }

    /**
     * Returns the shift along one axis. For example, in a 1080 px view, a span of 100..700 is
     * narrower than the view and shifts by (1080 - 800) / 2 = 140, which centres it. A span of
     * -500..900 is wider but leaves a gap on the right, so it shifts by 1080 - 900 = 180.
     */
    private static float correction(float start, float end, int size) {
        if (end - start <= size) {
            return (size - (start + end)) / 2f;
        } else if (start > 0) {
            return -start;
        } else if (end < size) {
            return size - end;
        }
        return 0;
    }

    /**
     * Average position of the pointers, leaving out skipIndex (-1 leaves out none).
     */
    private void updateFocus(MotionEvent event, int skipIndex) {
        float sumX = 0;
        float sumY = 0;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            // On ACTION_POINTER_UP the lifting finger is still in the event, so it is skipped here
            // to keep the focus from jumping when it is lifted.
            if (i == skipIndex) continue;
            sumX += event.getX(i);
            sumY += event.getY(i);
            count++;
        }
        // If every pointer is skipped, the previous focus is kept rather than dividing by zero.
        if (count > 0) {
            lastFocusX = sumX / count;
            lastFocusY = sumY / count;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!prepared) {
            return super.onTouchEvent(event);
        }
        // Both detectors see every event, including ACTION_DOWN and ACTION_UP, so they keep their
        // own pointer state in step with the view.
        scaleGestureDetector.onTouchEvent(event);
        rotateGestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each new touch starts as a possible click.
                gestured = false;
                updateFocus(event, -1);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger always makes the touch a gesture, even if it neither zooms nor
                // rotates.
                gestured = true;
                // Recomputing the focus with the new finger stops the jump in the average from
                // counting as a pan.
                updateFocus(event, -1);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                updateFocus(event, event.getActionIndex());
                break;
            case MotionEvent.ACTION_MOVE:
                float oldX = lastFocusX;
                float oldY = lastFocusY;
                updateFocus(event, -1);
                float dx = lastFocusX - oldX;
                float dy = lastFocusY - oldY;
                // Once the slop is passed, gestured stays true until the next ACTION_DOWN, so
                // later small moves pan as well.
                if (!gestured && Math.hypot(dx, dy) > touchSlop) {
                    gestured = true;
                }
                if (gestured) {
                    photoMatrix.postTranslate(dx, dy);
                    applyMatrix();
                } else {
                    // Below the slop the start point is kept, so small moves add up.
                    lastFocusX = oldX;
                    lastFocusY = oldY;
                }
                break;
        }
        // Other actions, and an ACTION_UP with no gesture, go to the base view unchanged, so a
        // plain tap still fires the click listener.
        if (gestured && event.getActionMasked() == MotionEvent.ACTION_UP) {
            // A gesture ends as a cancel for the click handling, so it does not close the view.
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        } else {
            super.onTouchEvent(event);
        }
        // Every event is consumed while prepared, so parents never receive this view's touches.
        return true;
    }
}
