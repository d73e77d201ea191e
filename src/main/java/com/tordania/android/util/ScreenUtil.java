/*
 * Converts dp to pixels and reads the screen size and status bar height from the application's
 * display metrics and resources.
 */
package com.tordania.android.util;

import android.content.Context;
import android.content.res.Resources;

import com.tordania.android.app.BaseApplication;

public class ScreenUtil {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Same conversion through the application context, for code with no Context at hand.
     */
    public static int dpToPx(float dp) {
        return dp2px(BaseApplication.getInstance(), dp);
    }

    public static int getScreenWidth() {
        return BaseApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return BaseApplication.getInstance().getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Height of the status bar from the system dimension; 0 when the system has none.
     */
    public static int getStatusBarHeight() {
        Resources resources = BaseApplication.getInstance().getResources();
        int resId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? resources.getDimensionPixelSize(resId) : 0;
    }
}
