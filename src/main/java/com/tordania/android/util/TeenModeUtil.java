/*
 * Stores the teen-mode switch and its numeric password in preferences through PreferenceUtil. It
 * also checks whether the current local hour falls in the night window.
 */
package com.tordania.android.util;

import java.util.Calendar;

/**
 * 青少年模式工具类
 */
public class TeenModeUtil {

    public static boolean isTeenMode() {
        if(PreferenceUtil.getInstance().getBooleanOrDefault("key_TeenMode", false)){
            return true;
        }else{
            return false;
        }
    }

    public static void setTeenMode(boolean isTeenMode) {
        PreferenceUtil.getInstance().putBoolean("key_TeenMode", isTeenMode);
    }

    public static void setTeenModePassword(int pwd) {
        PreferenceUtil.getInstance().putInt("key_TeenModePwd", pwd);
    }

    public static int getTeenModePassword() {
        // Returns 0 when no password has been saved.
        return PreferenceUtil.getInstance().getInt("key_TeenModePwd", 0);
    }

    /*判断是否处于夜间模式，时间为22:00至早上6:00
     */
    public static boolean isNightTime() {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // Hours 22 and 23, and 0 through 5, count as night; 6:00 is already day.
        if (hour >= 22 || hour < 6) {
            return true;
        } else {
            return false;
        }
    }
}
