/*
 * Keeps startup flags in PreferenceUtil: first-start markers, a once-per-day check and a one-time
 * home flag. It also finds whether an activity is the base of any running task. Each flag defaults
 * to true until something writes false, so the read and clear calls need to be made in pairs.
 */
package com.tordania.android.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class StartupPrefs {

    public static boolean isFirstStartPrefer() {
        // Stays true until clearFirstStartPrefer stores false.
        return PreferenceUtil.getInstance().getBooleanOrDefault("key_first_start_prefer", true);
    }

    public static void clearFirstStartPrefer() {
        PreferenceUtil.getInstance().putBoolean("key_first_start_prefer", false);
    }

    public static boolean isFirstAppStart() {
        return PreferenceUtil.getInstance().getBooleanOrDefault("key_sirstAppStart", true);
    }

    public static void markFirstAppStart() {
        // Stores true again under the same key that isFirstAppStart reads, so the first-start
        // state can be reset.
        PreferenceUtil.getInstance().putBoolean("key_sirstAppStart", true);
    }

    public static void clearFirstAppStart() {
        PreferenceUtil.getInstance().putBoolean("key_sirstAppStart", false);
    }

    /**
     * Returns true only on the first call of each calendar day. It compares the stored yyyy-MM-dd
     * string with today and saves today when they differ, so a second call the same day returns
     * false.
     */
    public static boolean checkNewDayStart() {
        String cachedDate = PreferenceUtil.getInstance().getStringOrDefault("key_startAppTime", "2000-01-01");
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        if (TextUtils.isEmpty(today) || TextUtils.isEmpty(cachedDate) || cachedDate.equals(today)) {
            return false;
        }
        PreferenceUtil.getInstance().putString("key_startAppTime", today);
        return true;
    }

    public static boolean isActivityOnTop(Context context, Class<?> activityClass) {
        Intent intent = new Intent(context, activityClass);
        // An activity that does not resolve in this package cannot be running, so the check stops
        // here.
        ComponentName targetComponent = intent.resolveActivity(context.getPackageManager());
        if (targetComponent == null) {
            return false;
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(10);
        // Looks at up to 10 running tasks and matches the task's base activity, not its top
        // activity.
        for (ActivityManager.RunningTaskInfo taskInfo : tasks) {
            if (taskInfo.baseActivity.equals(targetComponent)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Read-and-clear: the first call returns true and stores false, and every later call returns
     * false.
     */
    public static boolean consumeFirstOpenHome() {
        boolean firstOpen = PreferenceUtil.getInstance().getBooleanOrDefault("key_firstOpenHome", true);
        if (firstOpen) {
            PreferenceUtil.getInstance().putBoolean("key_firstOpenHome", false);
        }
        return firstOpen;
    }
}
