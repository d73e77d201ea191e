/*
 * Reports whether a network call is worth attempting by asking ConnectivityManager for the active
 * network; HttpClient uses it to fail fast with -1.
 */
package com.tordania.android.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    /** 通过判断网络状态判断是否可以进行网络调用 */
    public static boolean isNetworkAvailable(Context context) {
        // A null context, a missing service or no active network all fall through to false.
        if (context != null) {
            ConnectivityManager connectivityManager=(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE) ;
            if (connectivityManager != null) {
                NetworkInfo networkinfo = connectivityManager.getActiveNetworkInfo();
                if (networkinfo != null) {
                    return networkinfo.isAvailable();
                }
            }
        }
        return false;
    }
}
