// Stand-in for the Aliyun push SDK (CustomNotificationBuilder): a push service, plain stand-in that
// keeps the custom notification styles by id.
package com.alibaba.sdk.android.push.notification;

import java.util.HashMap;
import java.util.Map;

public class CustomNotificationBuilder {

    private static final CustomNotificationBuilder INSTANCE = new CustomNotificationBuilder();

    private final Map<Integer, BasicCustomPushNotification> notifications = new HashMap<>();

    public static CustomNotificationBuilder getInstance() {
        return INSTANCE;
    }

    public boolean setCustomNotification(int id, BasicCustomPushNotification notification) {
        notifications.put(id, notification);
        return true;
    }
}
