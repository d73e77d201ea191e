// Stand-in for the Aliyun push SDK's OPPO channel register: a push service, plain stand-in; no
// vendor channel exists here, so it does nothing.
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public class OppoRegister {

    /**
     * Empty, ignoring both keys; the SDK registers OPPO's channel.
     */
    public static void register(Context context, String appKey, String appSecret) {
    }
}
