/*
 * Settings screen that shows the app version and links to an algorithm description, a user
 * agreement page, a privacy policy page and this app's store listing. The generated binding sends
 * clicks on four views to onClick, which dispatches on the view id.
 */
package com.tordania.android.ui.set;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.ui.base.BaseActivity;
import com.tordania.android.util.AppMarketUtils;
import com.tordania.android.util.AppUtil;
import com.tordania.android.util.CharacterTracker;
import com.tordania.android.web.WebViewActivity;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.activity_about_appVersionText)
    TextView appVersionText;

    /**
     * Plain intent with no extras; the screen reads everything it shows from AppUtil.
     */
    public static void jump(Context context){
        Intent intent = new   Intent(context, AboutActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_about;
    }

    @Override
    protected void initContentView() {
        mHeadView.setTitle(R.string.About);
        // The label is built as "Version " followed by the version name.
        appVersionText.setText("Version " + AppUtil.getVersionName());
    }

    @OnClick({R.id.activity_about_Privacy_policy, R.id.activity_about_User_agreement, R.id.activity_about_User_algorithm, R.id.activity_about_checkNewVersion})
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // The agreement and privacy cases open the same WebViewActivity with selector 1 or 0 and
        // log a tracking event; the algorithm case logs nothing.
        switch (view.getId()) {
            case R.id.activity_about_User_algorithm:
                // 跳转算法说明界面
                AlgorithmActivity.jump(this);
                break;
            case R.id.activity_about_User_agreement:
                WebViewActivity.jump(this, 1);
                CharacterTracker.trackEvent("ClickUserAg");
                break;
            case R.id.activity_about_Privacy_policy:
                WebViewActivity.jump(this, 0);
                CharacterTracker.trackEvent("ClickPrivacyAg");
                break;
            case R.id.activity_about_checkNewVersion:
                // 跳转应用商城
                AppMarketUtils.openMarketDetail(this, AppUtil.getPackageName(this));
                CharacterTracker.trackEvent("ClickUpdate");
                break;
        }
    }
}
