// Stand-in for the Aliyun push SDK (AliyunMessageIntentService): a push service, plain stand-in.
// No push arrives here, so deliverMessage and openNotification hand a message or an opened
// notification to the service class registered with CloudPushService.setPushIntentService.
package com.alibaba.sdk.android.push;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.Map;

public abstract class AliyunMessageIntentService extends Service {

    protected abstract void onNotification(Context context, String title, String summary, Map<String, String> extraMap);

    protected abstract void onMessage(Context context, CPushMessage message);

    protected abstract void onNotificationOpened(Context context, String title, String summary, String extraMap);

    protected abstract void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap);

    protected abstract void onNotificationRemoved(Context context, String messageId);

    protected abstract void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Hands a pushed message to the registered service's onMessage; false when none is registered. */
    public static boolean deliverMessage(Context context, String title, String content) {
        AliyunMessageIntentService service = registeredService();
        if (service == null) {
            return false;
        }
        CPushMessage message = new CPushMessage();
        message.setTitle(title);
        message.setContent(content);
        service.onMessage(context, message);
        return true;
    }

    /**
     * Hands an opened notification (extraMap as a JSON object string) to the registered service's
     * onNotificationOpened; false when none is registered.
     */
    public static boolean openNotification(Context context, String title, String summary, String extraMap) {
        AliyunMessageIntentService service = registeredService();
        if (service == null) {
            return false;
        }
        service.onNotificationOpened(context, title, summary, extraMap);
        return true;
    }

    private static AliyunMessageIntentService registeredService() {
        Class<? extends AliyunMessageIntentService> serviceClass = PushServiceFactory.getCloudPushService().getPushIntentService();
        if (serviceClass == null) {
            return null;
        }
        try {
            // A new instance comes from the no-argument constructor on every call rather than from
            // the system, so onCreate never runs, no Context is attached and nothing carries over
            // between deliveries.
            return serviceClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
