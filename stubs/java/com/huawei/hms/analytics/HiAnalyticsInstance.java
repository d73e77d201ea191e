// Stand-in for Huawei HiAnalytics (HiAnalyticsInstance): analytics, does nothing.
package com.huawei.hms.analytics;

import android.os.Bundle;

public class HiAnalyticsInstance {

    public void onEvent(String eventId, Bundle params) {
    }
}
