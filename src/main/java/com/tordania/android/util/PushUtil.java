/*
 * Wraps the push SDK's CloudPushService. initPush calls PushServiceFactory.init, and the other
 * methods later fetch the service from that factory. register starts channel registration, stores
 * a notification style, routes messages to MessageIntentService and registers the device-vendor
 * channels. The outcome of register reaches the caller through RegisterCallback, while the
 * outcomes of bindAccount and unbindAccount are only logged.
 */
package com.tordania.android.util;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.HonorRegister;
import com.alibaba.sdk.android.push.huawei.HuaWeiRegister;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.notification.BasicCustomPushNotification;
import com.alibaba.sdk.android.push.notification.CustomNotificationBuilder;
import com.alibaba.sdk.android.push.register.MiPushRegister;
import com.alibaba.sdk.android.push.register.OppoRegister;
import com.alibaba.sdk.android.push.register.VivoRegister;
import com.tordania.android.app.BaseApplication;
import com.tordania.android.ui.notify.MessageIntentService;

public class PushUtil {

    /**
     * 初始化 SDK
     *
     * @param context Context
     */
    public static void initPush(Context context) {
        PushServiceFactory.init(context);
    }

    /**
     * 注册推送通道
     *
     * @param context Context
     * @param registerCallback 注册回调
     */
    public static void register(Context context, final RegisterCallback registerCallback) {
        CloudPushService pushService = PushServiceFactory.getCloudPushService();
        // Registration completes asynchronously. The response string, error code and error message
        // are dropped, so the caller learns only success or failure; a null registerCallback is
        // allowed.
        pushService.register(context, new CommonCallback() {
            @Override
            public void onSuccess(String s) {
                if (registerCallback != null) {
                    registerCallback.onRegisterSuccess();
                }
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                if (registerCallback != null) {
                    registerCallback.onRegisterFailed();
                }
            }
        });

        // These steps run right after register is called, without waiting for its result. The
        // style is stored in CustomNotificationBuilder under id 1 with the server option first.
        BasicCustomPushNotification notification = new BasicCustomPushNotification();
        notification.setServerOptionFirst(true);
        CustomNotificationBuilder.getInstance().setCustomNotification(1, notification);
        pushService.setPushIntentService(MessageIntentService.class);

        //初始化通道
        VivoRegister.register(context);
        OppoRegister.register(context, "YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET");
        MiPushRegister.register(context, "YOUR_MI_APP_ID", "YOUR_MI_APP_KEY");
        // The last two registrations take the application instance instead of the passed context.
        HuaWeiRegister.register(BaseApplication.getInstance());
        HonorRegister.register(BaseApplication.getInstance());
    }

    /**
     * Reports only the outcome of register, without the SDK's error details.
     */
    public interface RegisterCallback {
        void onRegisterSuccess();

        void onRegisterFailed();
    }

    /**
     * 获取设备 deviceId
     */
    public static String getDeviceId() {
        // Returns the device id held by the push service.
        return PushServiceFactory.getCloudPushService().getDeviceId();
    }

    /**
     * 绑定账号
     *
     * @param account
     */
    public static void bindAccount(String account) {
        // Ties the account to this device on the push service. The result only goes to the debug
        // log under tag "TAG", so callers cannot react to a failure.
        PushServiceFactory.getCloudPushService().bindAccount(account, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                Log.d("TAG", "绑定账户成功");
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Log.d("TAG", "绑定账户失败 -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
            }
        });
    }


    /**
     * Removes the account binding from this device. As with bindAccount, the outcome is only
     * logged.
     */
    public static void unbindAccount() {
        final CloudPushService pushService = PushServiceFactory.getCloudPushService();
        pushService.unbindAccount(new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                Log.d("TAG", "解除绑定账户成功");
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Log.d("TAG", "解除绑定账户失败 -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
            }
        });
    }
}
