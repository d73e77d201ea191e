// Stand-in for the MSA OAID SDK (MdidSdkHelper): reads a device's ids; plain stand-in that answers
// as the SDK does where no id is available: the listener gets an unsupported supplier with empty
// ids inside InitSdk, which then returns the "result ok (sync)" code.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.pojo.IdSupplierImpl;

public class MdidSdkHelper {

    public static final int SDK_VERSION_CODE = 20230919;

    /** InitSdk called the listener before returning. */
    private static final int INIT_INFO_RESULT_OK = 1008610;

    /** A certificate is accepted when it has content. */
    public static boolean InitCert(Context context, String cert) {
        // Any non-empty text passes; the SDK verifies the certificate itself.
        return cert != null && !cert.isEmpty();
    }

    public static void setGlobalTimeout(long timeoutMillis) {
    }

    public static int InitSdk(Context context, boolean isDebug, boolean isGetOAID, boolean isGetVAID, boolean isGetAAID, IIdentifierListener listener) {
        if (listener != null) {
            listener.onSupport(new IdSupplierImpl());
        }
        return INIT_INFO_RESULT_OK;
    }
}
