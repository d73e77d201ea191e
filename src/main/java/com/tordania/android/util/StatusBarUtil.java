/*
 * Colors the status bar and switches its icons between dark and light, across API levels and
 * vendor systems. setStatusBarDarkMode tries vendor window flags found by reflection, then the API
 * 23 system UI flag, and reports whether any of them worked. The combined methods call it first
 * only to learn that answer. They then set the color, which rewrites the decor view's system UI
 * flags, and apply the mode again.
 */
package com.tordania.android.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.tordania.android.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 设置沉浸式状态栏的工具类
 */
public class StatusBarUtil {

    /**
     * 设置沉浸式状态栏的颜色并切换状态栏文字的深浅
     */
    public static void setStatusBarColorAndMode(Activity activity, boolean isDarkMode, @ColorRes int colorId) {
        // This first call both tries the mode and reports whether switching is supported. On the
        // true path the mode is applied twice, once before the color and once after it.
        boolean hasDarkMode = StatusBarUtil.setStatusBarDarkMode(activity, isDarkMode);

        if (hasDarkMode) {
            //设置颜色会重置系统UI标志，需要再次设置深浅模式
            StatusBarUtil.setStatusBarColor(activity, ContextCompat.getColor(activity, colorId));
            StatusBarUtil.setStatusBarDarkMode(activity, isDarkMode);
        } else {
            //不支持深浅模式时只设置颜色
            StatusBarUtil.setStatusBarColor(activity, ContextCompat.getColor(activity, colorId));
        }
    }

    /**
     * Follows the same sequence as setStatusBarColorAndMode, with the color fixed to
     * R.color.page_back_color.
     */
    public static void setStatusBarDefaultColorAndMode(Activity activity, boolean isDarkMode) {
        boolean hasDarkMode = StatusBarUtil.setStatusBarDarkMode(activity, isDarkMode);

        if (hasDarkMode) {
            //设置颜色会重置系统UI标志，需要再次设置深浅模式
            StatusBarUtil.setStatusBarColor(activity, ContextCompat.getColor(activity, R.color.page_back_color));
            StatusBarUtil.setStatusBarDarkMode(activity, isDarkMode);
        } else {
            //不支持深浅模式时只设置颜色
            StatusBarUtil.setStatusBarColor(activity, ContextCompat.getColor(activity, R.color.page_back_color));
        }
    }

    /**
     * 设置状态栏颜色
     */
    public static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 5.0以上可以使用系统Api设置状态栏颜色
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // Replaces the whole system UI visibility with these two layout flags, which also
            // clears SYSTEM_UI_FLAG_LIGHT_STATUS_BAR. That is why callers reapply the dark mode
            // afterwards.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set, with translucency cleared, for
            // setStatusBarColor to take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 4.4 使用半透明状态栏
            setTranslucentStatusBar(activity, true);

        } else {
            // 使用第三方类库为状态栏着色
            com.readystatesoftware.systembartint.SystemBarTintManager statusBarCompat = new com.readystatesoftware.systembartint.SystemBarTintManager(activity);
            // The tint library enables tinting for both the status bar and the navigation bar, but
            // only the status bar color is set.
            statusBarCompat.setStatusBarTintEnabled(true);
            statusBarCompat.setNavigationBarTintEnabled(true);
            statusBarCompat.setStatusBarTintColor(color);
        }
    }

    /**
     * 设置透明状态栏
     */
    @TargetApi(19)
    private static void setTranslucentStatusBar(Activity activity, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // Sets or clears only the translucent-status bit and leaves the other window flags as
            // they were. The attributes are then written back so the window applies them.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * 设置状态栏深色浅色切换
     */
    public static boolean setStatusBarDarkMode(Activity activity, boolean darkMode) {
        // Returns true when any path succeeded. When a vendor call works, the API 23 flag is set
        // as well and its own result is ignored. Otherwise the API 23 result alone decides.
        if (setMiuiStatusBarDarkMode(activity, darkMode)) {
            //MIUI
            setMarshmallowStatusBarDarkMode(activity, darkMode);
            return true;
        } else if (setMeizuStatusBarDarkMode(activity, darkMode)) {
            //魅族
            setMarshmallowStatusBarDarkMode(activity, darkMode);
            return true;
        } else {
            return setMarshmallowStatusBarDarkMode(activity, darkMode);
        }
    }

    /**
     * 通过反射修改MIUI手机状态栏字体颜色
     */
    private static boolean setMiuiStatusBarDarkMode(Activity activity, boolean darkmode) {
        Window window = activity.getWindow();
        Class<? extends Window> clazz = window.getClass();
        try {
            int darkModeFlag;
            // Reads the vendor dark-mode flag value from a class that exists only on some builds.
            // On other builds Class.forName throws and the method returns false.
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            if (darkmode) {
                // setExtraFlags takes a value and a mask. Passing the flag as both sets it;
                // passing 0 with the flag as the mask clears it.
                extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//状态栏黑色字体
            } else {
                extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 原生支持状态栏深色模式(6.0以上)
     */
    private static boolean setMarshmallowStatusBarDarkMode(Activity activity, boolean darkmode) {
        // Below API 23 nothing changes and false is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            if (darkmode) {
                // The other system UI flags are kept, because the current value is OR-ed with the
                // flag or masked to clear it.
                decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                decor.setSystemUiVisibility(decor.getSystemUiVisibility() & (~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR));
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * 通过反射修改魅族手机状态栏字体颜色
     */
    private static boolean setMeizuStatusBarDarkMode(Activity activity, boolean dark) {
        try {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            // Both fields are looked up on the platform LayoutParams class, and if either is
            // missing the catch returns false. The static bit is read with a null target; the
            // flags are read from this window's attributes.
            Field darkFlag = WindowManager.LayoutParams.class
                    .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class
                    .getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            if (dark) {
                value |= bit;
            } else {
                value &= ~bit;
            }
            meizuFlags.setInt(lp, value);
            // The changed flags take effect only once the attributes are passed back through
            // setAttributes.
            activity.getWindow().setAttributes(lp);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
