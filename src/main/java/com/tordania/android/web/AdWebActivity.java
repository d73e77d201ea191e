/*
 * Shows a web page whose title and address arrive as intent extras, and lets that page call back
 * into the app through a JavaScript object named "Android". jump builds the launch intent, and
 * initContentView reads the extras, fills the header, loads the address and registers the bridge.
 * The bridge's methods read this activity's title and url fields, so they rely on initContentView
 * having stored them.
 */
package com.tordania.android.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;

import butterknife.BindView;

import com.tordania.android.R;
import com.tordania.android.data.event.EventCenter;
import com.tordania.android.ui.base.BaseActivity;
import com.tordania.android.ui.chatroom.ChatRoomActivity;
import com.tordania.android.ui.view.MyWebView;
import com.tordania.android.util.CharacterTracker;

import org.greenrobot.eventbus.EventBus;

public class AdWebActivity extends BaseActivity {

    @BindView(R.id.activity_adweb_webview)
    MyWebView webView;

    private int type = 0;
    private String title;
    private String url;

    public static void jump(Context context, String title, String url) {
        Intent intent = new Intent(context, AdWebActivity.class);
        // The new-task flag lets jump start this screen from any Context, including one that is
        // not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void initContentView() {

        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");


        mHeadView.setLeftButton(R.drawable.icon_close_black);
        mHeadView.setTitle(title);

        webView.loadUrl(url);

        webView.webView.addJavascriptInterface(new AdWebActivity.JsBridge(this), "Android");

        Log.e("TaskId", "initContentView: getTaskId = "+getTaskId());

    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_adweb;
    }

    @Override
    protected boolean isBindEventOnActivity() {
        return true;
    }

    public class JsBridge {
        private android.content.Context context;

        public JsBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void home() {
            // Posts an EventCenter with code 30000 to any subscribers and then closes this screen.
            // title is still a field of the finished activity, so the tracking bundle can read it
            // afterward.
            EventBus.getDefault().post(new EventCenter(30000));

            finish();

            Bundle bundle = new Bundle();
            bundle.putString("lable_time", "home");
            bundle.putString("lable_content", title);
            CharacterTracker.trackEventWithData("ClickBannerButton", bundle);
        }

        @JavascriptInterface
        public void chat(String goodsName) {
            // Drops any query string before opening the chat, so "a/b?x=1" becomes "a/b". The
            // check is indexOf > 0, so a null url, one with no '?', or one starting with '?' is
            // passed on unchanged.
            String path=url;
            if (path!=null&&path.indexOf("?")>0){
                path=path.substring(0,path.indexOf("?"));
            }
            ChatRoomActivity.jump(AdWebActivity.this.getClass().getName(),context,goodsName,path);
        }
    }

}
