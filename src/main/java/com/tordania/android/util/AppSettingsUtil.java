/*
 * Opens the system app details screen for this app, naming it by a package: URI built from its own
 * package name.
 */
package com.tordania.android.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class AppSettingsUtil {

    /**
     * Opens the system's details page of this app, where its permissions can be granted.
     */
    public static void openAppSettings(Activity activity) {
        // The details action finds the app from a URI of the form package: followed by the package
        // name.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }
}
