/*
 * Records the current day, formatted in the default time zone, as the last day the teen-mode
 * prompt was shown.
 */
package com.tordania.android.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TeenModePromptUtil {

    /**
     * Stores today as the day the daily teen-mode prompt was shown, in the key and format that
     * StartupPrefs.checkNewDayStart reads, so the prompt does not come again today.
     */
    public static void markShown() {
        PreferenceUtil.getInstance().putString("key_startAppTime", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
    }
}
