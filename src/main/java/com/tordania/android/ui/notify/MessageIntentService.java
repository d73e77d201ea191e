/*
 * Receives callbacks from the Aliyun push SDK and logs each one. Only two callbacks do more. A
 * pass-through message goes to PushRouter.handleAlertMessage. A tapped notification is routed by
 * PushRouter.openPushJson. The remaining callbacks only write a log line.
 */
package com.tordania.android.ui.notify;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.push.AliyunMessageIntentService;
import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.Map;

public class MessageIntentService extends AliyunMessageIntentService {

    @Override
    protected void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        Log.e("MessageIntentService", "onNotification ： " + title + ", summary:" + summary);
    }

    @Override
    protected void onMessage(Context context, CPushMessage pushMessage) {
        Log.e("MessageIntentService", "onMessage ： " + pushMessage.getTitle() + pushMessage.getContent());
        // The message content, not the title, must be a JSON object with url and content keys. The
        // title is only passed along as part of the alert event.
        PushRouter.handleAlertMessage(pushMessage.getTitle(), pushMessage.getContent());
    }

    @Override
    protected void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        Log.e("MessageIntentService", "onNotificationOpened ： " + title + ", summary:" + summary + ", extraMap:" + extraMap);
        // Passes this class's name as the source. It differs from NotifyActivity's name, so
        // openLink records a ClickPush tracking event for this open.
        PushRouter.openPushJson(getClass().getName(), context, title, extraMap);
    }

    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
        Log.e("MessageIntentService", "onNotificationClickedWithNoAction ： " + title + ", summary:" + summary);
    }

    @Override
    protected void onNotificationRemoved(Context context, String messageId) {
        Log.e("MessageIntentService", "onNotificationClickedWithNoAction ： messageId:" + messageId);
    }

    @Override
    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
        Log.e("MessageIntentService", "onNotificationReceivedInApp ： " + title + ", summary:" + summary);
    }
}
