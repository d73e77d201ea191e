/*
 * Turns two-finger touch events into step-by-step rotation callbacks. Events that report exactly
 * two pointers store a starting slope for the line through pointers 0 and 1. Each later move
 * recomputes that slope and sends the angle difference and the fingers' midpoint to the
 * RotationListener. calculateSlope also writes the coordinate fields that the midpoint is read
 * from, so it runs before the callback.
 */
package com.tordania.android.ui.view.image;

import android.view.MotionEvent;

/**
 * Detector that analyzes rotation gesture
 */
public class RotateGestureDetector {

    private float firstX;
    private float firstY;
    private float secondX;
    private float secondY;

    private float previousSlope;
    private float currentSlope;

    private RotationListener listener;

    public RotateGestureDetector(RotationListener listener) {
        this.listener = listener;
    }

    public void onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    previousSlope = calculateSlope(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    currentSlope = calculateSlope(event);
                    // atan turns each slope into an angle between -90 and 90 degrees; for example,
                    // slope 0 then slope 1 gives 45 - 0 = 45 degrees.
                    double angle = Math.toDegrees(Math.atan(currentSlope)) - Math.toDegrees(Math.atan(previousSlope));
                    // When the finger line passes vertical, atan jumps from near +90 to near -90,
                    // so the difference is close to 180; the 120 limit drops such jumps.
                    if (Math.abs(angle) <= 120) {
                        listener.onRotate((float) angle, (firstX + secondX) / 2, (firstY + secondY) / 2);
                    }
                    previousSlope = currentSlope;
                }
        }
    }

    /**
     * Calculates slope of line that crosses two fingers.
     */
    private float calculateSlope(MotionEvent event) {
        firstX = event.getX(0);
        firstY = event.getY(0);
        secondX = event.getX(1);
        secondY = event.getY(1);

        // A vertical line divides by zero and gives an infinite float slope, for which atan
        // returns ±90 degrees.
        return (secondY - firstY) / (secondX - firstX);
    }
}
