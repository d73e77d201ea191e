package com.tordania.android.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;

public class AppMarketUtils {

    /**
     * 根据应用包名启动应用商城
     *
     * @param context
     * @param packageName
     *            应用包名
     */
    public static void openMarketDetail(Context context, String packageName) {
        try {
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK is needed when the context is not an Activity, such as the application
            // context, because startActivity from a non-Activity context fails without it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // 应用市场优先级：华为应用市场 > 小米应用市场 > vivo应用市场 > OPPO应用市场 > 应用宝 > 系统默认
            if (isAppInstalled(context, "com.huawei.appmarket")){
                intent.setPackage("com.huawei.appmarket");
            } else if (isAppInstalled(context, "com.xiaomi.market")){
                intent.setPackage("com.xiaomi.market");
            } else if (isAppInstalled(context, "com.bbk.appstore")) {
                intent.setPackage("com.bbk.appstore");
            } else if (isAppInstalled(context, "com.oppo.market")) {
                intent.setPackage("com.oppo.market");
            } else if (isAppInstalled(context, "com.tencent.android.qqdownloader")) {
                intent.setPackage("com.tencent.android.qqdownloader");
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast toast = Toast.makeText(context, "您的手机没有安装Android应用市场", Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
        }
    }

    /**
     *
     * 判断是否有安装渠道应用市场
     *
     * @param context
     * @param pkgName
     *            包名
     * @return
     */
    public static boolean isAppInstalled(Context context, String pkgName) {
        // A null or empty name counts as not installed without asking the PackageManager.
        if (pkgName == null || pkgName.isEmpty()) {
            return false;
        }
        PackageInfo packageInfo = null;
        try {
            // Flags 0 asks only for basic package info; a missing package throws
            // NameNotFoundException, which leaves packageInfo null so the method returns false.
            packageInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return packageInfo != null;
    }
}
