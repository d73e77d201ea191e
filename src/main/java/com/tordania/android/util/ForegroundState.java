/*
 * Holds a single app-wide foreground flag that other code sets and reads directly.
 */
package com.tordania.android.util;

/**
 * 记录应用是否处于前台
 */
public class ForegroundState {
    public static boolean foreground;

    public static void markForeground() {
        foreground = true;
    }

    public static void markBackground() {
        foreground = false;
    }
}
