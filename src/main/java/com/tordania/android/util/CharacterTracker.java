/*
 * Builds Android Bundles of analytics properties for characters, moments and comments, and sends
 * named events to the GrowingIO SDK. Each track method fills a bundle and ends in
 * trackEventWithData, which adds the logged-in user id and the device id. sendToGrowingIO then
 * copies every bundle entry into a JSONObject and calls GrowingIO.track. The builder helpers
 * return a new Bundle even for null input, so callers can keep adding keys.
 */
package com.tordania.android.util;

import android.os.Bundle;

import com.growingio.android.sdk.collection.GrowingIO;
import com.tordania.android.data.pro.mine.RoleItemBean;
import com.tordania.android.data.pro.moment.CommentChildBean;
import com.tordania.android.data.pro.moment.MomentCommentBean;
import com.tordania.android.data.util.UserInfo;

import org.json.JSONObject;

/**
 * 埋点统一工具类，对外暴露统一的事件发送方法 trackEventWithData
 */

public class CharacterTracker {

    /**
     * 角色卡片曝光
     */
    public static void trackCharacterCardExposure(String frompage, RoleItemBean characterInfoBean) {
        // A null character sends no exposure event at all. The click method below has no such
        // check and still sends its event, with an empty character bundle.
        if (characterInfoBean == null) return;
        Bundle characterBundle = buildCharacterBundle(characterInfoBean);
        // buildCharacterBundle always returns a new Bundle, so this check always passes.
        if (characterBundle != null) {
            characterBundle.putString("frompage", frompage);
        }
        CharacterTracker.trackEventWithData("CharacterCardExp", characterBundle);
    }


    /**
     * 角色卡片点击事件
     */
    public static void trackCharacterCardClick(String frompage, int position, RoleItemBean characterInfoBean) {
        Bundle characterBundle = buildCharacterBundle(characterInfoBean);

        if (characterBundle != null) {
            //角色卡片来源页
            characterBundle.putString("frompage", frompage);
            //位置
            characterBundle.putString("lable_num", position+"");
        }
        CharacterTracker.trackEventWithData("ClickCharacterCard", characterBundle);
    }

    public static Bundle createBundle(String paramName,String value) {
        Bundle bundle = new Bundle();
        bundle.putString(paramName,value);
        return bundle;
    }


    public static Bundle putStringToBundle(Bundle bundle, String paramName, String value) {
        // A null bundle is replaced by a fresh one, so the result is never null and callers can
        // chain calls starting from null.
        if (bundle == null) bundle = new Bundle();
        bundle.putString(paramName,value);
        return bundle;
    }

    public static Bundle buildCharacterBundle(RoleItemBean characterInfoBean) {
        Bundle bundle = new Bundle();
        if (characterInfoBean != null) {
            bundle.putString("characterid", characterInfoBean.id);
            bundle.putString("charactername", characterInfoBean.name);
            bundle.putString("createrid", characterInfoBean.creatorId);
            bundle.putString("characteversion", characterInfoBean.versionName);
        }
        return bundle;
    }

    public static Bundle buildCharacterBundleWithPage(RoleItemBean characterInfoBean, String frompage) {
        Bundle bundle = buildCharacterBundle(characterInfoBean);
        bundle.putString("frompage",frompage);
        return bundle;
    }

    /**
     * When the moment carries a shared chat, the bundle is replaced by the full character fields
     * of that chat's bot. Otherwise only characterid is set, from botId. A null moment gives an
     * empty bundle.
     */
    public static Bundle buildMomentBundle(MomentCommentBean momentInfoBean) {
        Bundle bundle = new Bundle();
        if (momentInfoBean != null) {
            if (momentInfoBean.chatShareInner != null) {
                bundle = buildCharacterBundle(momentInfoBean.chatShareInner.bot);
            } else {
                bundle.putString("characterid", momentInfoBean.botId);
            }
        }
        return bundle;
    }

    public static Bundle buildCommentBundle(CommentChildBean momentInfoBean) {
        Bundle bundle = new Bundle();
        if (momentInfoBean != null) {
            bundle.putString("characterid", momentInfoBean.botId);
        }
        return bundle;
    }

    public static void trackEvent(String eventName) {
        trackEventWithData(eventName, null);
    }

    /**
     * Null event names are dropped. A non-null extraInfo is written to in place, so the caller's
     * own bundle ends up holding loginUserId and deviceid too.
     */
    public static void trackEventWithData(String eventName, Bundle extraInfo) {
        if(eventName == null){
            return;
        }
        Bundle bundle;
        if(extraInfo != null){
            bundle = extraInfo;
        }else {
            bundle = new Bundle();
        }
        //全局加上userid参数
        if(UserInfo.getInstance().isLogin()) {
            bundle.putString("loginUserId", UserInfo.getInstance().userBean.id);
        }
        //加上设备唯一ID
        bundle.putString("deviceid", DeviceUtils.getAndroidId());

        sendToGrowingIO(eventName, bundle);
    }

    private static void sendToGrowingIO(String eventName, Bundle bundle){
        if(eventName == null || bundle == null){
            return;
        }
        try {
            GrowingIO growingIO = GrowingIO.getInstance();
            JSONObject growJson = new JSONObject();
            // JSONObject.wrap turns each Bundle value into a JSON-compatible form before it is
            // put. Any exception here, or from track, is swallowed by the catch below, so a
            // tracking failure never reaches the caller.
            for (String name : bundle.keySet()) {
                growJson.put(name, JSONObject.wrap(bundle.get(name)));
            }
            growingIO.track(eventName, growJson);
        }catch (Exception e){
        }
    }
}
