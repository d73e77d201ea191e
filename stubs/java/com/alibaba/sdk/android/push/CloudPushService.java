// Stand-in for the Aliyun push SDK (CloudPushService): a push service, plain stand-in. Register
// succeeds with a device id made on this device, bind/unbind keep the account, and the registered
// intent service receives what AliyunMessageIntentService.deliverMessage/openNotification hand in.
package com.alibaba.sdk.android.push;

import android.content.Context;

import java.util.UUID;

public class CloudPushService {

    private final String deviceId = UUID.randomUUID().toString().replace("-", "");
    private String account;
    private Class<? extends AliyunMessageIntentService> pushIntentService;

    /**
     * Always succeeds and never calls onFailed, unlike the SDK, which calls onFailed when
     * registration fails.
     */
    public void register(Context context, CommonCallback callback) {
        if (callback != null) {
            callback.onSuccess(deviceId);
        }
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setPushIntentService(Class<? extends AliyunMessageIntentService> serviceClass) {
        this.pushIntentService = serviceClass;
    }

    public Class<? extends AliyunMessageIntentService> getPushIntentService() {
        return pushIntentService;
    }

    public void bindAccount(String account, CommonCallback callback) {
        this.account = account;
        if (callback != null) {
            callback.onSuccess(account);
        }
    }

    public void unbindAccount(CommonCallback callback) {
        String old = account;
        account = null;
        if (callback != null) {
            callback.onSuccess(old);
        }
    }

    /** The account bound last, or null after unbindAccount. */
    public String getAccount() {
        return account;
    }
}
