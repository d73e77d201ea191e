/*
 * Shows one of two fixed legal pages, the privacy policy or the user agreement, chosen by an int
 * extra. jump stores the type, and initContentView turns it into a header title and an address to
 * load.
 */
package com.tordania.android.web;

import android.content.Context;
import android.content.Intent;

import butterknife.BindView;

import com.tordania.android.R;
import com.tordania.android.ui.base.BaseActivity;
import com.tordania.android.ui.view.MyWebView;

public class WebViewActivity extends BaseActivity {

    @BindView(R.id.activity_webview)
    MyWebView webView;

    private int type = 0;
    public static void jump(Context context , int type) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }

    @Override
    protected void initContentView() {

        String user_agreement_str = getStringByResId(R.string.User_agreement);
        String privacy_policy_str = getStringByResId(R.string.Privacy_policy);

        // The field's current value, 0, is the fallback when the extra is missing.
        type = getIntent().getIntExtra("type",type);

        // The privacy page is the default. Only type 1 switches to the agreement, so 0, 2 or any
        // other value shows privacy.
        String title = privacy_policy_str;
        String url = "https://app.example/user_privacy.html";

        if (type == 1){
            title = user_agreement_str;
            url = "https://app.example/user_agreement.html";
        }

        mHeadView.setTitle(title);

        webView.loadUrl(url);
    }



    @Override
    protected int getLayoutResID() {
        return R.layout.activity_webview;
    }

    @Override
    protected boolean isBindEventOnActivity() {
        return false;
    }
}
