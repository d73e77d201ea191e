/*
 * Reads device facts: a lazily cached ANDROID_ID from the application's content resolver, and
 * brand, model and platform level from Build.
 */
package com.tordania.android.util;

import android.os.Build;
import android.provider.Settings;

import com.tordania.android.app.BaseApplication;

public class DeviceUtils {

    private static String androidId;

    /**
     * ANDROID_ID, read once and then kept; null when the device gives none.
     */
    public static String getAndroidId() {
        // A null answer is not kept, so on a device that gives none every call asks the system
        // again.
        if (androidId == null) {
            androidId = Settings.Secure.getString(BaseApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return androidId;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * Brand and model, e.g. "Xiaomi 2201123C".
     */
    public static String getDeviceInfo() {
        return Build.BRAND + " " + Build.MODEL;
    }

    public static boolean isAndroidROrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }
}
