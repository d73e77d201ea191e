/*
 * Reads this app's own version name and code from the package manager through the application
 * instance. Every call asks the package manager again, and a failed lookup gives "" or 0 instead
 * of an exception.
 */
package com.tordania.android.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.core.content.pm.PackageInfoCompat;

import com.tordania.android.app.BaseApplication;

public class AppUtil {

    /**
     * Returns null after printing the stack trace if the package manager cannot find the package.
     */
    private static PackageInfo getPackageInfo() {
        BaseApplication app = BaseApplication.getInstance();
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * versionName of the installed app; "" when it cannot be read.
     */
    public static String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * versionCode of the installed app; 0 when it cannot be read.
     */
    public static int getVersionCode() {
        PackageInfo info = getPackageInfo();
        // The cast to int keeps only the low 32 bits of the long version code.
        return info == null ? 0 : (int) PackageInfoCompat.getLongVersionCode(info);
    }

    /**
     * Same value as getVersionName.
     */
    public static String getAppVersion() {
        return getVersionName();
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
