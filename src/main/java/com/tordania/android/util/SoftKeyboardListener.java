/*
 * Detects the keyboard showing and hiding in an activity by checking the decor view's visible
 * frame height on every global layout. attach builds the listener and sets its callback. The first
 * layout only records a baseline, and later drops or rises of more than 200 pixels are reported as
 * shown or hidden, with the difference as the height.
 */
package com.tordania.android.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

public class SoftKeyboardListener {

    //声明键盘回调
    public interface KeyboardChangeCallback {
        void onKeyboardShown(int height);
        void onKeyboardHidden(int height);
    }

    private View decorView;
    private KeyboardChangeCallback callback;
    /**
     * Visible frame height at the last reported change. It is 0 until the first layout records a
     * baseline.
     */
    int lastHeight;

    public SoftKeyboardListener(Activity activity) {
        decorView = activity.getWindow().getDecorView();
        // The global layout listener is added here and not removed by this class.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(() -> checkKeyboardHeight());
    }

    private void checkKeyboardHeight() {
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        int newHeight = rect.height();
        if (0 == lastHeight) {
            lastHeight = newHeight;
            return;
        }
        if (lastHeight == newHeight) {
            return;
        } else {
            // Example: with a baseline of 2200 and a new height of 1400, onKeyboardShown(800) is
            // called. Changes of 200 or less are ignored and leave the baseline unchanged.
            if (lastHeight - newHeight > 200) {
                if (callback != null) {
                    callback.onKeyboardShown(lastHeight - newHeight);
                }
                lastHeight = newHeight;
                return;
            }
        }
        if (newHeight - lastHeight > 200) {
            if (callback != null) {
                callback.onKeyboardHidden(newHeight - lastHeight);
            }
            lastHeight = newHeight;
        }

    }

    private void setOnSoftKeyBoardChangeListener(KeyboardChangeCallback callback) {
        this.callback = callback;
    }

    public static void attach(Activity activity, KeyboardChangeCallback callback) {
        SoftKeyboardListener softKeyStateHelper = new SoftKeyboardListener(activity);
        softKeyStateHelper.setOnSoftKeyBoardChangeListener(callback);
    }

}
