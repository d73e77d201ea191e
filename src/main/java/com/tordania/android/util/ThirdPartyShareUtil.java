/*
 * Sets up the WeChat and QQ SDKs and sends login and share requests through them. init registers
 * the WeChat API and creates the Tencent instance, storing both in static fields that every other
 * method except fetchBitmap uses, so init must run before any login, share or install check.
 * WeChat shares build a WXMediaMessage and send it with a scene, and QQ shares pass a Bundle of
 * parameters with a new ShareListener. fetchBitmap loads a remote image through Glide and hands it
 * to a callback.
 */
package com.tordania.android.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tordania.android.R;
import com.tordania.android.app.BaseApplication;
import com.tordania.android.wxapi.ShareListener;

import java.util.ArrayList;
import java.util.Collections;

public class ThirdPartyShareUtil {

    /**
     * Null until registerWeChat runs.
     */
    public static IWXAPI wxApi;

    public static com.tencent.tauth.Tencent tencentApi;

    public static void init(Context context) {
        registerWeChat(context);
        initQQ();
    }

    public static void registerWeChat(Context context) {
        wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        // Registers the app id again whenever WeChat broadcasts its refresh action, so the
        // registration stays current.
        BroadcastReceiver refresh = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                VdsAgent.onBroadcastReceiver(this, context, intent);
                wxApi.registerApp("YOUR_WECHAT_APP_ID");
            }
        };
        IntentFilter filter = new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
        // WeChat is another app, so the receiver is exported; Android 14 refuses one registered without the flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(refresh, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(refresh, filter);
        }
    }

    public static void initQQ() {
        // The QQ SDK is told that permission has been granted before the instance is created. The
        // last argument is a FileProvider authority.
        com.tencent.tauth.Tencent.setIsPermissionGranted(true);
        tencentApi = com.tencent.tauth.Tencent.createInstance("YOUR_QQ_APP_ID", BaseApplication.getInstance(), "com.xuanheai.fileProvider");
    }

    public static boolean isWeChatInstalled() {
       // Throws NullPointerException if init has not run, because wxApi is still null.
       return wxApi.isWXAppInstalled();
    }

    public static boolean isWeChatApiSupported() {
        // Compares the API level supported by the installed WeChat with a fixed minimum.
        return wxApi.getWXAppSupportAPI() >= 553779201;
    }

    public static void sendWeChatLogin() {
        final SendAuth.Req req = new SendAuth.Req();
        // The state value travels with the request and comes back in the auth response, where it
        // can be matched against the request.
        req.scope = "snsapi_userinfo";
        req.state = "com_xuanheai";
        wxApi.sendReq(req);
    }

    public static void loginQQ(Activity activity){
        // The login result returns to the activity and is passed on through handleQQResult.
        tencentApi.login(activity, "all", new ShareListener());
    }

    public static void handleQQResult(Intent data, com.tencent.tauth.IUiListener shareListener){
        com.tencent.tauth.Tencent.handleResultData(data, shareListener);
    }


    public static void shareWeChatImage(int scene, String imagePath) {
        // Oversized files are rejected with a toast before any decoding.
        if(FileUtils.isOverSizeLimit(imagePath)){
            ToastUtil.showCustomToast("图片过大，分享失败");
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        WXImageObject wxImageObject = new WXImageObject(bitmap);
        WXMediaMessage wxMediaMessage = new WXMediaMessage();
        wxMediaMessage.mediaObject = wxImageObject;
        // The thumbnail is a square crop scaled to 100 by 100 pixels with filtering.
        Bitmap bitmap2 = BitmapUtils.cropToSquare(bitmap);
        Bitmap thumbnail = Bitmap.createScaledBitmap(bitmap2, 100, 100, true);
        // Both sources are recycled only after the thumbnail exists, because the thumbnail is
        // drawn from bitmap2.
        bitmap.recycle();
        bitmap2.recycle();
        wxMediaMessage.thumbData = CameraMediaUtils.bitmapToBytes(thumbnail, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = wxMediaMessage;
        // scene selects the WeChat destination, such as a chat or the timeline.
        req.scene = scene;
        wxApi.sendReq(req);
    }

    public static void shareWeChatWebpage(int scene, String webUrl, Bitmap compressed, String text, String description) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = text;
        msg.description = description;
        msg.setThumbImage(compressed);
        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        req.scene = scene;
        wxApi.sendReq(req);
    }

    public static void shareQQWebpage(Activity activity, String title, String description,String webUrl, String imgUrl){
        Bundle params = new Bundle();
        // req_type 1 is QQ's default share of text and an image with a link. shareQzone uses the
        // same keys but passes imageUrl as a list.
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", description);
        params.putString("targetUrl", webUrl);
        params.putString("imageUrl", imgUrl);
        params.putString("appName", BaseApplication.getStringById(R.string.app_name));
        tencentApi.shareToQQ(activity, params, new ShareListener());
    }

    public static void shareQzone(Activity activity, String title, String description,String webUrl,String imgUrl){
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", description);
        params.putString("targetUrl", webUrl);
        ArrayList<String> images = new ArrayList<>(Collections.singletonList(imgUrl));
        params.putStringArrayList("imageUrl", images);
        params.putString("appName", BaseApplication.getStringById(R.string.app_name));
        tencentApi.shareToQzone(activity, params, new ShareListener());
    }

    public static void shareQQImage(Activity activity, String imagePath) {
        Bundle params = new Bundle();
        // req_type 5 shares only a local image, read from imageLocalUrl.
        params.putInt("req_type", 5);
        params.putString("imageLocalUrl", imagePath);
        params.putString("appName", BaseApplication.getStringById(R.string.app_name));
        tencentApi.shareToQQ(activity, params, new ShareListener());
    }

    public static void shareQzoneImage(Activity activity, String imageUrl) {
        Bundle params = new Bundle();
        // req_type 3 with publishToQzone posts a mood. The images must be a list, even when there
        // is only one.
        params.putInt("req_type", 3);
        ArrayList<String> images = new ArrayList<>(Collections.singletonList(imageUrl));
        params.putStringArrayList("imageUrl", images);
        params.putString("appName", BaseApplication.getStringById(R.string.app_name));
        tencentApi.publishToQzone(activity, params, new ShareListener());
    }


    public static void fetchBitmap(Activity activity, String url, BitmapCallback callback) {
        // The load is tied to the application context rather than the activity. Success passes the
        // bitmap and failure passes null, while a cleared load calls nothing.
        Glide.with(activity.getApplication()).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                if (callback != null) {
                    callback.onBitmapLoaded(resource);
                }
            }
            @Override
            public void onLoadCleared(Drawable placeholder) {
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                if (callback != null) {
                    callback.onBitmapLoaded(null);
                }
            }
        });
    }

    public interface BitmapCallback {
        void onBitmapLoaded(Bitmap bitmap);
    }

}
