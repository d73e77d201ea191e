// Stand-in for the Aliyun push SDK's Xiaomi channel register: a push service, plain stand-in; no
// vendor channel exists here, so it does nothing.
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public class MiPushRegister {

    /**
     * Empty, ignoring both keys; the SDK registers Xiaomi's channel.
     */
    public static void register(Context context, String appId, String appKey) {
    }
}
