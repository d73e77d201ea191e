// Stand-in for the Aliyun push SDK's Huawei channel register: a push service, plain stand-in; no
// vendor channel exists here, so it does nothing.
package com.alibaba.sdk.android.push.huawei;

import android.app.Application;

public class HuaWeiRegister {

    /**
     * Empty; the SDK registers Huawei's push channel.
     */
    public static void register(Application application) {
    }
}
