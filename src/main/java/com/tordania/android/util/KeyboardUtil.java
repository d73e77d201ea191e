/*
 * Static helpers that show or hide the soft keyboard through InputMethodManager: showKeyboard
 * focuses the given EditText before asking for input, and the hide methods pass the window token
 * of a given view or of the activity's focused view. The only shared state is lastHideTime, which
 * throttles hideKeyboardInActivity.
 */
package com.tordania.android.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.tordania.android.app.BaseApplication;

public class KeyboardUtil {

    /**
     * Focus is enabled and requested before showSoftInput, because the input method attaches to
     * the focused view. Flag 1 is InputMethodManager.SHOW_IMPLICIT.
     */
    public static void showKeyboard(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 1);
    }

    /**
     * hide soft keyboard
     */
    public static void hideKeyboard(View view) {
        // Uses the application's service, so any view attached to a window works. Flag 2 is
        // HIDE_NOT_ALWAYS.
        InputMethodManager imm = (InputMethodManager) BaseApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm!=null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 2);
        }
    }

    /**
     * Time in milliseconds of the last hideKeyboardInActivity call that got past the throttle. It
     * is static, so all callers share it.
     */
    private static long lastHideTime;

    public static void hideKeyboardInActivity(Activity activity) {
        long now = System.currentTimeMillis();
        // Calls within 1000 ms of the last accepted one are dropped. With lastHideTime 5000, a
        // call at 5800 returns and a call at 6000 proceeds.
        if(now-lastHideTime <1000){
            return;
        }
        lastHideTime = now;
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (manager.isActive()) {
            View view = activity.getCurrentFocus();
            //如果view不为null，说明已经得到焦点了，隐藏输入法
            if (view != null && manager != null) {
                manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * Returns false when no view has focus, and otherwise whatever hideSoftInputFromWindow
     * reports.
     */
    public static boolean hideKeyboardOnFocus(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View currentFocus = activity.getCurrentFocus();
        if (currentFocus == null) {
            return false;
        }
        return  inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
    }
}
