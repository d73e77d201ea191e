// Stand-in for the Aliyun push SDK (BasicCustomPushNotification): a push service, plain stand-in;
// the style options are kept but nothing is shown.
package com.alibaba.sdk.android.push.notification;

public class BasicCustomPushNotification {

    private boolean serverOptionFirst;

    public void setServerOptionFirst(boolean serverOptionFirst) {
        this.serverOptionFirst = serverOptionFirst;
    }
}
