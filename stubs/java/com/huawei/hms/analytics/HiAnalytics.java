// Stand-in for Huawei HiAnalytics (HiAnalytics): analytics, does nothing.
package com.huawei.hms.analytics;

import android.content.Context;

public class HiAnalytics {

    private static final HiAnalyticsInstance INSTANCE = new HiAnalyticsInstance();

    /**
     * The context is ignored here, while HiAnalytics sets up its instance with it.
     */
    public static HiAnalyticsInstance getInstance(Context context) {
        return INSTANCE;
    }
}
