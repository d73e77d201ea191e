/*
 * Login screen that takes a phone number and an SMS code. It has no text watchers, so both
 * controls stay tappable, and onClick shows a toast when the number or the code is empty. The code
 * link starts a 60-second countdown and posts type "login", the phone and the channel to the
 * send-code endpoint. The button posts the phone, code, client and channel to the SMS login
 * endpoint. requestSuccessData routes replies by url, and a successful login stores the user data,
 * returns RESULT_OK and finishes.
 */
package com.tordania.android.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.tordania.android.R;
import com.tordania.android.net.JsonUtil;
import com.tordania.android.net.ResponseHandler;
import com.tordania.android.data.pro.BaseBean;
import com.tordania.android.data.pro.login.LoginBean;
import com.tordania.android.data.util.UserInfo;
import com.tordania.android.ui.base.BaseActivity;
import com.tordania.android.util.ToastUtil;
import com.tordania.android.util.ChannelUtil;

import java.util.HashMap;

public class PhoneLoginActivity extends BaseActivity {

    @BindView(R.id.activity_phonelogin_telEdit)
    EditText telEdit;
    @BindView(R.id.activity_phonelogin_codeEdit)
    EditText codeEdit;
    @BindView(R.id.activity_phonelogin_codeText)
    TextView codeText;

    /**
     * Total countdown in milliseconds and tick spacing, giving one label update per second for a
     * minute.
     */
    public static final int countDownTime = 60000, countDownInterval = 1000;//60s  1s
    /**
     * Label of the code link; each tick overwrites it with seconds, and the end of the countdown
     * sets it to the retry text.
     */
    private String  downTimerString = "获取验证码";//计时器文本


    /**
     * Started for a result, so the caller learns of a successful login through RESULT_OK.
     */
    public static void jump(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, PhoneLoginActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_phonelogin;
    }

    @Override
    protected void initContentView() {
        // Only the title is set; nothing disables the controls, so all input checks happen at
        // click time.
        mHeadView.setTitle("手机号登录");

    }

    @OnClick({R.id.activity_phonelogin_codeText, R.id.activity_phonelogin_completeBtn})
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // Spaces are removed anywhere in the number, so "138 0000" becomes "1380000" before the
        // empty check.
        String tel = telEdit.getText().toString().replace(" ", "");
        if (TextUtils.isEmpty(tel)) {
            ToastUtil.showCustomToast("请输入手机号");
            return;
        }
        switch (view.getId()) {
            case R.id.activity_phonelogin_codeText://请求验证码
                // The countdown locks the link before the request goes out.
                startCountDown();
                requestSmscode(tel);
                break;
            case R.id.activity_phonelogin_completeBtn://登录
                String code = codeEdit.getText().toString().replace(" ", "");
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.showCustomToast("请输入验证码");
                    return;
                }
                // Unlike the email screen, the keyboard is left open here.
                requestLogn(tel, code);
                break;
            default:
                break;
        }
    }

    /**
     * 点击开始计时
     */
    public void startCountDown() {
        downTimer.start();
        // Clickable false blocks repeat code requests until onFinish restores it.
        codeText.setClickable(false);
    }

    /**
     * 计时器
     */
    public CountDownTimer downTimer = new CountDownTimer(countDownTime, countDownInterval) {//倒计时60000ms=1min，每1000ms执行一次onTick
        @Override
        public void onTick(long millisUntilFinished) {//倒计时进行时
            // Integer division: 12,800 ms left shows as "12s".
            downTimerString = millisUntilFinished / 1000 + "";
            if (null != codeText) {
                codeText.setText(downTimerString + "s");
            }
        }

        @Override
        public void onFinish() {//倒计时结束
            // Switches the label to the retry text and makes the link tappable again.
            downTimerString = "重新获取";
            if (null != codeText) {
                codeText.setText(downTimerString);
                codeText.setClickable(true);
            }
        }
    };

    /**
     * 请求验证码
     */
    private void requestSmscode(String phone) {
        HashMap<String, String> map = new HashMap<>();
        // type marks this code as a login code for the send-code endpoint.
        map.put("type", "login");
        map.put("phone", phone);
        map.put("channel", ChannelUtil.getChannel());
        requestPostUrl("user/sendCode.do", map);
    }

    /**
     * 登录
     */
    private void requestLogn(String phone, String code) {
        // The dialog is shown only for login, not for the code request.
        progressDialogShow();
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("code", code);
        // The client field is fixed to "android" for this request.
        map.put("client", "android");
        map.put("channel", ChannelUtil.getChannel());
        requestPostUrl("user/sms/login.do", map);
    }

    @Override
    protected void requestSuccessData(String url, String result, String id) {
        super.requestSuccessData(url, result, id);
        // Replies are matched by the exact paths used in the requests above.
        if ("user/sendCode.do".equals(url)) {
            BaseBean mBean = JsonUtil.fromJson2(result, BaseBean.class);
            if (ResponseHandler.checkResult(mBean)) {
                ToastUtil.showCustomToast("验证码发送成功");
            }
        } else if ("user/sms/login.do".equals(url)) {
            LoginBean mBean = JsonUtil.fromJson2(result, LoginBean.class);
            if (ResponseHandler.checkResult(mBean)) {
                // Records the login method as Phone; unlike the email screen, no separate tracker
                // event is sent.
                GrowingIO.getInstance().setPeopleVariable("LoginMethod", "Phone");
                UserInfo.getInstance().setUserInfo(mBean.data);
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks after the screen is destroyed.
        if(downTimer!=null) downTimer.cancel();
    }
}
