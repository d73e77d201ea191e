// Stand-in for the Aliyun push SDK's Honor channel register: a push service, plain stand-in; no
// vendor channel exists here, so it does nothing.
package com.alibaba.sdk.android.push;

import android.app.Application;

public class HonorRegister {

    /**
     * Empty; the SDK registers Honor's push channel.
     */
    public static void register(Application application) {
    }
}
