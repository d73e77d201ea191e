package com.tordania.android.ui.notify;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.tordania.android.data.event.EventCenter;
import com.tordania.android.data.util.TraceEventUtil;
import com.tordania.android.data.util.UserInfo;
import com.tordania.android.net.ApiUrls;
import com.tordania.android.ui.chatroom.ChatRoomActivity;
import com.tordania.android.ui.home.HomeActivity;
import com.tordania.android.util.CharacterTracker;
import com.tordania.android.util.ChannelUtil;
import com.tordania.android.util.PermissionUtils;
import com.tordania.android.web.AdWebActivity;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class PushRouter {

    public static void openPushExtras(String ActivityName, Context mContext, String titleHead, Map<String, String> map) {
        // Acts only when the map holds a non-empty "url". The trace is saved after navigation,
        // with a null taskId when the map lacks that key.
        if (map.containsKey("url")) {
            String urlStr = map.get("url");
            if (!TextUtils.isEmpty(urlStr)) {
                openLink(ActivityName, mContext, titleHead, urlStr);
                saveDeepLinkTrace(map.get("taskId"), urlStr);
            }
        }
    }

    public static void openPushJson(String ActivityName, Context mContext, String titleHead, String extraMap) {
        try {
            JSONObject json = new JSONObject(extraMap);
            // getString throws JSONException for a missing key. A missing "url" skips everything,
            // while a missing "taskId" skips only the trace, because navigation has already run.
            String urlStr = json.getString("url");
            openLink(ActivityName, mContext, titleHead, urlStr);
            saveDeepLinkTrace(json.getString("taskId"), urlStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static void saveDeepLinkTrace(String taskId, String urlStr) {
        try {
            JSONObject json = new JSONObject();
            json.put("taskId", taskId);
            json.put("url", urlStr);
            // Stores {"taskId","url"} under page "all_page" and event "deeplink_launch".
            TraceEventUtil.saveUpdateItemData("all_page", "deeplink_launch", json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void openLink(String ActivityName, Context mContext, String titleHead, String urlStr) {
        if (TextUtils.isEmpty(urlStr)) {
            return;
        }
        // This check comes before any parsing, so a logged-out user is sent home whatever the link
        // is.
        if (!UserInfo.getInstance().isLogin()) {
            goHome(mContext);
            return;
        }
        if (urlStr.indexOf("link://?") < 0) {
            urlStr = urlStr.replaceFirst("link://", "link://?");
        }
        Uri url = Uri.parse(urlStr);
        // The tracking label stays "http" for web links, becomes the query type for link URLs, and
        // is null for any other scheme. botid is set only for the bot type.
        String type = "http";
        String botid = null;
        if (url.getScheme().equals("https") || url.getScheme().equals("http")) {     //H5地址
            // Own URLs get "?user_token=<token>&channel=<channel>" appended; other URLs get only
            // "?channel=<channel>".
            AdWebActivity.jump(mContext, titleHead, urlStr + (ApiUrls.isOwnUrl(urlStr) ? "?user_token=" + UserInfo.getInstance().userBean.token + "&channel=" : "?channel=") + ChannelUtil.getChannel());
        } else if (url.getScheme().equals("link")) { //native地址
            if (TextUtils.isEmpty(url.getQueryParameter("type"))) {
                // A link with no type returns here, before the tracking step, so no ClickPush
                // event is sent.
                return;
            }
            type = url.getQueryParameter("type");
            switch (type) {
                case "bot":
                    botid = url.getQueryParameter("botId");
                    ChatRoomActivity.jump(ActivityName, mContext, botid);
                    break;
                case "msg":
                    NotifyActivity.jump(mContext);
                    break;
                case "home":
                    goHome(mContext);
                    break;
                default:
                    break;
            }
        } else {
            type = null;
        }
        // The event is skipped when the caller is NotifyActivity. Unknown link types and other
        // schemes are still tracked.
        if (!NotifyActivity.class.getName().equals(ActivityName)) {   //埋点
            CharacterTracker.trackEventWithData("ClickPush", buildTraceBundle(type, botid));
        }
    }

    public static Bundle buildTraceBundle(String type, String botid) {
        Bundle bundle = new Bundle();
        // The bundle stays empty unless botid is non-null, so only bot links carry a label. For
        // example, type "bot" with botId "7" gives lable_content=bot and characterid=7.
        if (botid != null) {
            bundle.putString("lable_content", type);
            bundle.putString("characterid", botid);
        }
        return bundle;
    }

    public static void goHome(@NonNull Context mContext) {
        HomeActivity.jump(mContext);
        // After home is launched, EventCenter code 30000 is posted on the default bus for its
        // subscribers.
        EventBus.getDefault().post(new EventCenter(30000));
    }

    /*
     * 告警推送
     * */
    public static void handleAlertMessage(String title, String content) {
        try {
            // The content JSON must have both "url" and "content", and the "content" value becomes
            // the second element of the posted array.
            JSONObject json = new JSONObject(content);
            String urlStr = json.getString("url");
            String titleHead = json.getString("content");
            if (TextUtils.isEmpty(urlStr)) {
                return;
            }
            if (urlStr.indexOf("link://?") < 0) {
                urlStr = urlStr.replaceFirst("link://", "link://?");
            }
            Uri url = Uri.parse(urlStr);
            if (url.getScheme().equals("link")) { //native地址
                if (TextUtils.isEmpty(url.getQueryParameter("type"))) {
                    return;
                }
                switch (url.getQueryParameter("type")) {
                    case "msg":
                        if ("alert".equals(url.getQueryParameter("operate"))) {
                            String[] strings = {title, titleHead};
                            EventBus.getDefault().post(new EventCenter(40000, (Object) strings));
                        }
                        break;
                    default:
                        break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void createNotificationChannel(Application application) {
        // Notification channels exist only from Android O; older versions skip this setup
        // entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);

            // 通道 ID
            // 通道名
            String id = "android";
            CharSequence name = "悬河AI";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            // Channel id "android" with high importance. Creating a channel whose id already
            // exists does not add a second channel.
            NotificationChannel mChannel = new NotificationChannel(id, name, importance);

            mChannel.setDescription("通知");
            // 配置通知渠道的属性
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            // 设置通知出现时震动
            mChannel.enableVibration(true);
            // Android reads the first value as the delay before vibrating, then alternates on and
            // off durations in milliseconds.
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            //最后在notificationManager中创建该通知渠道
            notificationManager.createNotificationChannel(mChannel);
        }
    }

    public static void requestPermission(FragmentActivity mActivity, PermissionUtils.PermissionCallback callback) {
        try {
            // Any exception during the request is reported to the callback as false, when a
            // callback is given.
            PermissionUtils.requestNotificationPermission(mActivity, callback);
        } catch (Exception e) {
            if (callback != null) {
                callback.onResult(false);
            }
        }
    }


    /**
     * Performs the same dispatch as openLink's link branch, but reads "type" and "botId" straight
     * from JSON, with no login check and no tracking. A missing key throws JSONException, which is
     * caught below.
     */
    public static void openByType(String ActivityName, Context mContext, String extraMap) {
        try {
            JSONObject json = new JSONObject(extraMap);
            switch (json.getString("type")) {
                case "bot":
                    ChatRoomActivity.jump(ActivityName, mContext, json.getString("botId"));
                    break;
                case "msg":
                    NotifyActivity.jump(mContext);
                    break;
                case "home":
                    goHome(mContext);
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
