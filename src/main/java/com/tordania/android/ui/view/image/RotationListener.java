package com.tordania.android.ui.view.image;

/**
 * Receives one rotation step from RotateGestureDetector per accepted move event.
 */
interface RotationListener {
    /**
     * Called with the change in angle, in degrees, between two fingers since the previous move event.
     *
     * @param focusX x of the midpoint between the fingers
     * @param focusY y of the midpoint between the fingers
     */
    void onRotate(float rotation, float focusX, float focusY);
}
