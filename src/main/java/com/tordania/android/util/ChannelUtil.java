/*
 * Static helpers around the app instance for several small jobs. They read the distribution
 * channel, format times and counts, use the clipboard and the share sheet, and check and open
 * notification settings. They also show badge counts, and several methods are aliases that forward
 * to setCountText or to GenderIconUtil. Only the channel is cached; every other call reads fresh
 * state.
 */
package com.tordania.android.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import com.tordania.android.app.BaseApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ChannelUtil {

    /**
     * Filled on the first getChannel call and never read again from the manifest after that.
     */
    private static String channel;

    /**
     * Distribution channel, from the manifest meta-data "CHANNEL"; "apk_normal" when none is set.
     */
    public static String getChannel() {
        if (channel == null) {
            String value = null;
            try {
                BaseApplication app = BaseApplication.getInstance();
                ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
                if (info.metaData != null) {
                    value = info.metaData.getString("CHANNEL");
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // A missing or empty value becomes apk_normal, and that fallback is cached as well.
            channel = TextUtils.isEmpty(value) ? "apk_normal" : value;
        }
        return channel;
    }

    /**
     * Current local time, e.g. "2024-05-01 13:45:10".
     */
    public static String getTimeString() {
        // A new formatter is created on each call, with the device's default locale and time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /**
     * Counts below 10000 as they are, larger ones in 万 with one decimal, e.g. 12345 gives "1.2万".
     */
    public static String formatCount(int count) {
        // For example, 9999 gives "9999" and 10000 gives "1.0万". Locale.US keeps the decimal point
        // a "." in every locale.
        if (count < 10000) {
            return String.valueOf(count);
        }
        return String.format(Locale.US, "%.1f万", count / 10000f);
    }

    public static void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) BaseApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces whatever is on the clipboard, under the label "text".
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    public static void copyText(String text) {
        copyToClipboard(text);
    }

    /**
     * Shares the text through the system share sheet.
     */
    public static void openChannel(Activity activity, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser has no title and makes the user pick an app even if a default exists.
        activity.startActivity(Intent.createChooser(intent, null));
    }

    /**
     * Opens the system notification settings of this app.
     */
    public static void openNewsTip(Context context) {
        Intent intent;
        // From Android O there is a per-app notification settings screen that takes the package as
        // an extra. Older versions fall back to the app details page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
        }
        // Needed so a non-activity context can start the settings screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * True when notifications are already on, so the tip asking to turn them on is not needed.
     */
    public static boolean shouldHideNewsTip() {
        // Asks the system about the app as a whole, not about any single channel.
        return NotificationManagerCompat.from(BaseApplication.getInstance()).areNotificationsEnabled();
    }

    /**
     * Shows the count as a badge, "99+" above 99; hidden when it is 0 or less.
     */
    public static void setCountText(TextView textView, int num) {
        // For example, 0 hides the badge, 42 shows "42", and 150 shows "99+".
        if (num <= 0) {
            textView.setVisibility(View.GONE);
            return;
        }
        textView.setVisibility(View.VISIBLE);
        textView.setText(num > 99 ? "99+" : String.valueOf(num));
    }

    /**
     * Same as setCountText.
     */
    public static void setBadgeNum(TextView textView, int num) {
        setCountText(textView, num);
    }

    public static void showNewNum(TextView textView, int num) {
        setCountText(textView, num);
    }

    /**
     * This and the two methods below all forward to GenderIconUtil.setGenderIcon.
     */
    public static void setGenderIcon(int gender, ImageView imageView) {
        GenderIconUtil.setGenderIcon(gender, imageView);
    }

    public static void setGenderImage(int gender, ImageView imageView) {
        GenderIconUtil.setGenderIcon(gender, imageView);
    }

    public static void setSexIcon(int gender, ImageView imageView) {
        GenderIconUtil.setGenderIcon(gender, imageView);
    }
}
