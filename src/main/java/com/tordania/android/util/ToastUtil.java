/*
 * Shows centered short toasts, plain or custom, from a string or a resource id. Each kind keeps
 * its last toast in a static field and cancels it before showing a new one, so rapid calls replace
 * each other rather than queue. The work runs inside a Runnable passed to BaseApplication.post.
 */
package com.tordania.android.util;

import android.view.Gravity;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.app.BaseApplication;
import com.tordania.android.ui.view.CustomToast;

public class ToastUtil {
    private static Toast toast;
    private static CustomToast customToast;

    public static void showCustomToast(int resId) {
        // Negative ids are ignored. Any other id is resolved to a string and handed to the string
        // overload, which itself ignores null.
        if (resId < 0) {
            return;
        }
        showCustomToast(BaseApplication.getStringById(resId));
    }

    public static void showCustomToast(final String msg) {
        if (msg == null)
            return;

        BaseApplication.post(new Runnable() {
            @Override
            public void run() {
                if (customToast != null) {
                    customToast.cancel();
                }
                customToast = CustomToast.makeText(BaseApplication.getInstance(), msg, Toast.LENGTH_SHORT);
                customToast.setGravity(Gravity.CENTER, 0, 0);
                customToast.show();
                // VdsAgent.showToast reports the shown toast to the GrowingIO agent.
                VdsAgent.showToast(customToast);
            }
        });
    }

    public static void showToast(int resId) {
        if (resId < 0) {
            return;
        }
        showToast(BaseApplication.getStringById(resId));
    }

    public static void showToast(final String msg) {
        if (msg == null)
            return;

        BaseApplication.post(new Runnable() {
            @Override
            public void run() {
                if (toast != null) {
                    toast.cancel();
                }
                toast = Toast.makeText(BaseApplication.getInstance(), msg, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                VdsAgent.showToast(toast);
            }
        });
    }
}
