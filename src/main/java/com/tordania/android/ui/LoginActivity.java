/*
 * Drives the login screen: on creation it adds three fragments (login, sex select, role select)
 * into their frames, then starts a one-key login whose callback either posts the token to the
 * server or hands off to WeChat, QQ or manual login. Each login request goes through
 * requestPostUrl, and the base class answers through requestSuccessData or requestFail, which
 * route by URL. The currentType field picks which frame setData shows; clickPage moves it forward
 * and the back key steps it back. A successful login either finishes the screen with a broadcast
 * event or moves on to the sex-select step.
 */
package com.tordania.android.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.growingio.android.sdk.collection.GrowingIO;
import com.huawei.hms.analytics.HiAnalytics;
import com.tordania.android.R;
import com.tordania.android.app.AppStrings;
import com.tordania.android.data.event.EventCenter;
import com.tordania.android.data.pro.login.LoginBean;
import com.tordania.android.data.pro.mine.RoleItemBean;
import com.tordania.android.data.util.TraceEventUtil;
import com.tordania.android.data.util.UserInfo;
import com.tordania.android.net.JsonUtil;
import com.tordania.android.net.ResponseHandler;
import com.tordania.android.ui.base.BaseActivity;
import com.tordania.android.ui.login.fragment.LoginFragment;
import com.tordania.android.ui.login.fragment.RoleSelectFragment;
import com.tordania.android.ui.login.fragment.SexSelectFragment;
import com.tordania.android.util.ChannelUtil;
import com.tordania.android.util.CharacterTracker;
import com.tordania.android.util.DeviceUtils;
import com.tordania.android.util.OneKeyLoginHelper;
import com.tordania.android.util.PreferenceUtil;
import com.tordania.android.util.StatusBarUtil;
import com.tordania.android.util.ThirdPartyShareUtil;
import com.tordania.android.util.ToastUtil;
import com.tordania.android.wxapi.ShareListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

    /**
     * Request code checked in onActivityResult; a RESULT_OK result for it moves the flow to step 1
     * through clickPage.
     */
    public static final int LOGIN_PHONE_CODE = 1000;
    public static final String TAG = "StartActivity";

    @BindView(R.id.activity_login_rootRel)
    RelativeLayout rootRel;
    @BindView(R.id.activity_login_loginFrame)
    FrameLayout loginFrame;
    @BindView(R.id.activity_login_sexSelectFrame)
    FrameLayout sexSelectFrame;
    @BindView(R.id.activity_login_roleSelectFrame)
    FrameLayout roleSelectFrame;
    @BindView(R.id.activity_login_coverView)
    View coverView;
    //来源页面
    private String className;

    private LoginFragment loginFragment;
    private SexSelectFragment sexSelectFragment;
    private RoleSelectFragment roleSelectFragment;
    private RoleItemBean roleItemBean;
    private OneKeyLoginHelper oneKeyLoginUtil;
    /**
     * Step shown by setData: 0 login, 1 sex select, 2 role select. It starts at the int default 0,
     * so the login frame is shown first.
     */
    private int currentType;

    public LoginActivity() {
        super(1);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_login;
    }

    @Override
    protected boolean isBindEventOnActivity() {
        // Returns true, and the WeChat code and cancel events are handled in onSubBusEvent.
        return true;
    }

    /**
     * 跳到登录页面
     */
    public static void jump(String className, Context context) {
        // Delegates with a null role, so getRoleInfoParams later builds its bundle from null.
        jump(className, context, null);
    }

    /**
     * 跳到登录页面
     */
    public static void jump(String className, Context context, RoleItemBean roleItemBean) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("className", className);
        // initContentView reads this back with getSerializableExtra and casts it to RoleItemBean.
        intent.putExtra("roleItemBean", roleItemBean);
        context.startActivity(intent);
    }

    @Override
    protected void initContentView() {
        StatusBarUtil.setStatusBarColorAndMode(this, true, R.color.empty);
        mHeadView.initView();
        oneKeyLoginUtil = new OneKeyLoginHelper();

        // The extras are read before the tracking calls below, since getRoleInfoParams and
        // getLoginParams use className and roleItemBean.
        className = getIntent().getStringExtra("className");
        roleItemBean = (RoleItemBean) getIntent().getSerializableExtra("roleItemBean");

        loginFragment = new LoginFragment();
        // All three fragments are added up front in separate commits. Which one the user sees is
        // set only by the visibility of its frame in setData, not by later fragment transactions.
        getSupportFragmentManager().beginTransaction().add(R.id.activity_login_loginFrame, loginFragment).commit();
        sexSelectFragment = new SexSelectFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.activity_login_sexSelectFrame, sexSelectFragment).commit();
        roleSelectFragment = new RoleSelectFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.activity_login_roleSelectFrame, roleSelectFragment).commit();

        // setData runs with currentType still 0, so the login frame is visible. showOneKeyLogin
        // then lays the cover view over it.
        setData();
        showOneKeyLogin();
        CharacterTracker.trackEventWithData("LoginExp", getRoleInfoParams());
        TraceEventUtil.saveUpdateItem("login", "page_show");
    }

    private void showOneKeyLogin() {
        // The cover hides the screen while the one-key flow runs. It is hidden again by clickPage,
        // a QQ cancel, event 50001 or the "other login" choice.
        coverView.setVisibility(View.VISIBLE);
        oneKeyLoginUtil.startLogin(this, (accessToken, loginType) -> {
            // A non-null token means one-key login succeeded, and it is sent to login/click.do;
            // otherwise loginType picks the fallback in otherLogin.
            if (accessToken != null) {
                requestOneKeyLogin(accessToken);
            } else {
                otherLogin(loginType);
            }
        });
    }

    private void setData() {
        // Returns early once the activity is finishing, or while the frames are unbound (before
        // binding or after unbind clears them).
        if (isFinishing() || loginFrame == null) {
            return;
        }
        switch (currentType) {
            case 0:
                mHeadView.setLeftImgVisibility(View.VISIBLE);
                loginFrame.setVisibility(View.VISIBLE);
                sexSelectFrame.setVisibility(View.GONE);
                roleSelectFrame.setVisibility(View.GONE);
                break;
            case 1:
                mHeadView.setLeftImgVisibility(View.VISIBLE);
                loginFrame.setVisibility(View.GONE);
                sexSelectFrame.setVisibility(View.VISIBLE);
                // The sex-select fragment is refreshed each time step 1 is shown.
                sexSelectFragment.setInfo();
                roleSelectFrame.setVisibility(View.GONE);
                CharacterTracker.trackEvent("WriteInfoExp");
                break;
            // Step 2 leaves the head view's left image as it was.
            case 2:
                loginFrame.setVisibility(View.GONE);
                sexSelectFrame.setVisibility(View.GONE);
                roleSelectFrame.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * 处理登陆接口返回的数据
     */
    public void loginPhone(String result, String event, String type) {
        // Shared handler for all three login endpoints. The event argument labels the analytics
        // source, and type labels the trace record.
        LoginBean loginBean = JsonUtil.fromJson2(result, LoginBean.class);
        if (ResponseHandler.checkResult(loginBean)) {
            UserInfo.getInstance().setUserInfo(loginBean.data);
            // clickPage(1) either finishes at once when goToHomePage() exceeds 1, or shows the
            // sex-select step. The calls after it still run in both cases, because finish does not
            // return from this method.
            clickPage(1);
            GrowingIO.getInstance().setPeopleVariable("LoginMethod", "Phone");
            // The flag becomes "1" when goToHomePage() is greater than 1: 2 gives "1", and 1 gives
            // "0".
            CharacterTracker.trackEventWithData("LoginResult", getLoginParams(event, UserInfo.getInstance().goToHomePage() > 1 ? "1" : "0"));
            TraceEventUtil.saveUpdateItemData("login", "login_success", type);
            requestAdlogUpload();
            requestUpdateProfile();
            huaweiTrace();
        } else {
            // Code 405 is the only failure that shows a toast; other failures are only traced.
            if (loginBean.code == 405) {
                ToastUtil.showCustomToast("验证码错误");
            }
            TraceEventUtil.saveUpdateItemData("login", "login_error", type);
        }
    }

    /**
     * 点击下一步操作
     */
    public void clickPage(int pageType) {
        // Only forward steps (pageType > 0) can jump straight to loginSuccess, so clickPage(0)
        // never finishes the screen.
        if (pageType > 0 && UserInfo.getInstance().goToHomePage() > 1) {
            loginSuccess();
            return;
        }
        if (coverView != null) {
            coverView.setVisibility(View.GONE);
        }
        currentType = pageType;
        setData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //QQ登录回调
        if (requestCode == 11101) {
            // The QQ result for this request code is parsed here, and its access token is posted
            // to login/qq.do.
            ThirdPartyShareUtil.handleQQResult(data, new ShareListener() {
                @Override
                public void onComplete(Object response) {
                    handleQQToken((JSONObject) response);
                }

                public void handleQQToken(JSONObject jsonObject) {
                    try {
                        // A response without access_token raises JSONException, which is rethrown
                        // as an unchecked exception.
                        requestQQLogin(jsonObject.getString("access_token"));
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                }

                @Override
                public void onCancel() {
                    if (coverView != null) {
                        coverView.setVisibility(View.GONE);
                    }
                }
            });
        }

        super.onActivityResult(requestCode, resultCode, data);

        //手机号登陆成功
        if (resultCode == RESULT_OK && requestCode == LOGIN_PHONE_CODE) {
            //登陆后进入第二步
            clickPage(1);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back from step 2 returns to step 1, while back from step 0 or 1 closes the screen.
            // In both cases the key is consumed.
            if (currentType == 2) {
                currentType = 1;
                setData();
                return true;
            } else {
                activityFinish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 登陆成功
     */
    public void loginSuccess() {
        // Event code 10000 tells subscribers that login finished, just before the screen closes.
        org.greenrobot.eventbus.EventBus.getDefault().post(new EventCenter(10000));
        activityFinish();
    }

    private void activityFinish() {
        finish();
        // No enter animation is used, and login_close plays as the exit animation.
        overridePendingTransition(0, R.anim.login_close);
    }

    private void requestOneKeyLogin(String token) {
        HashMap<String, String> pairs = new HashMap<>();
        pairs.put("accessToken", token);
        pairs.put("client", "android");
        pairs.put("channel", ChannelUtil.getChannel());
        // The URL string is also the key that requestSuccessData and requestFail match on, so all
        // three places must use the same text.
        requestPostUrl("login/click.do", pairs);
    }

    private void requestWXLogin(String code) {
        HashMap<String, String> pairs = new HashMap<>();
        pairs.put("code", code);
        pairs.put("type", "open_app");
        pairs.put("client", "android");
        pairs.put("channel", ChannelUtil.getChannel());
        requestPostUrl("login/wx.do", pairs);
    }

    private void requestQQLogin(String token) {
        HashMap<String, String> pairs = new HashMap<>();
        pairs.put("accessToken", token);
        pairs.put("client", "android");
        pairs.put("channel", ChannelUtil.getChannel());
        requestPostUrl("login/qq.do", pairs);
    }

    @Override
    protected void requestSuccessData(String url, String result, String tag) {
        super.requestSuccessData(url, result, tag);
        // Maps each login endpoint to loginPhone with its analytics label and trace type. Other
        // URLs, such as ad_log/upload.do and user/updateProfile.do, get no handling here.
        if ("login/click.do".equals(url)) {
            loginPhone(result, "Auto", "phone");
        } else if ("login/wx.do".equals(url)) {
            loginPhone(result, "WX", "wx");
        } else if ("login/qq.do".equals(url)) {
            loginPhone(result, "QQ", "qq");
        }
    }

    @Override
    protected void requestFail(int type, String url, String result, String tag) {
        super.requestFail(type, url, result, tag);
        boolean isLoginType = "login/click.do".equals(url) || "login/wx.do".equals(url) || "login/qq.do".equals(url);
        if (isLoginType) {
            // Turns the failed URL into the trace type: click.do to phone, wx.do to wx, qq.do to
            // qq.
            String eventType = "login/click.do".equals(url) ? "phone" : "login/wx.do".equals(url)
                    ? "wx" : "login/qq.do".equals(url) ? "qq" : "phone";
            TraceEventUtil.saveUpdateItemData("login", "login_error", eventType);
            // Any failed login request closes the screen.
            finish();
        }
    }

    public Bundle getLoginParams(String loginType, String isNew) {
        // When createBundle returns null, null is returned as is and none of the extra fields are
        // added.
        Bundle params = CharacterTracker.createBundle("lable_content", loginType);
        if (params != null) {
            params.putString("lable_time", ChannelUtil.getTimeString());
            params.putString("lable_bool", isNew);
            params.putString("frompage", className);
        }
        return params;
    }

    public Bundle getRoleInfoParams() {
        Bundle bundle = CharacterTracker.buildCharacterBundle(roleItemBean);
        // frompage is only added when className is set. Both branches return the same bundle.
        if (bundle != null && className != null) {
            bundle.putString("frompage", className);
            return bundle;
        }
        return bundle;
    }

    private void requestUpdateProfile() {
        // Posts the profile JSON stored under key_prefer_Profile as the request body.
        String profile = PreferenceUtil.getInstance().getString("key_prefer_Profile");
        requestPostJsonUrl("user/updateProfile.do", profile);
    }

    private void requestAdlogUpload() {
        HashMap<String, String> pairs = new HashMap<>();
        pairs.put("event", "REGISTER");
        pairs.put("channel", ChannelUtil.getChannel());
        pairs.put("oaid", AppStrings.text);
        // The brand string is lowercased, so getBrand() must return a non-null value here.
        pairs.put("oppoDevice", DeviceUtils.getBrand().toLowerCase());
        requestPostUrl("ad_log/upload.do", pairs);
    }

    //华为注册方式上传
    private void huaweiTrace() {
        Bundle bundleO = new Bundle();
        bundleO.putString("$RegistMethod", "手机号");
        bundleO.putString("$AcountType", "手机号");
        // userid is attached only when UserInfo reports a logged-in user, which loginPhone has
        // just set before calling this.
        if (UserInfo.getInstance().isLogin()) {
            bundleO.putString("userid", UserInfo.getInstance().userBean.id);
        }
        HiAnalytics.getInstance(this).onEvent("$RegisterAccount", bundleO);
    }

    @Override
    public void onSubBusEvent(EventCenter eventCenter) {
        // Events that arrive after finish are ignored, so no login request starts from a closing
        // screen.
        if (isFinishing()) {
            return;
        }

        //微信登陆成功
        if (eventCenter.eventCode == 50000) {
            // The event data is the WeChat authorization code as a String, and it is exchanged at
            // login/wx.do.
            requestWXLogin((String) eventCenter.data);
        }
        // Event 50001 only removes the cover view.
        if (eventCenter.eventCode == 50001) {
            if (coverView != null) {
                coverView.setVisibility(View.GONE);
            }
        }
    }

    public void otherLogin(int loginType) {
        // 1 starts WeChat login, 2 starts QQ login (its result arrives in onActivityResult), 3
        // uncovers the login frame for manual entry, and any other value closes the screen.
        switch (loginType) {
            case 1:
                ThirdPartyShareUtil.sendWeChatLogin();
                CharacterTracker.trackEvent("ClickWXLogin");
                break;
            case 2:
                ThirdPartyShareUtil.loginQQ(this);
                CharacterTracker.trackEvent("ClickQQLogin");
                break;
            case 3:
                if (coverView != null) {
                    coverView.setVisibility(View.GONE);
                }
                CharacterTracker.trackEvent("ClickOtherLogin");
                break;
            default:
                finish();
                break;
        }
    }

}
