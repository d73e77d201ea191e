/*
 * Login screen that takes an email address and a one-time code. Text watchers on both fields call
 * setData, which enables the code link once an email is typed and the finish button once both
 * fields hold text. Tapping the code link starts a 60-second countdown that locks the link and
 * posts the email to the send-code endpoint. Tapping the button posts the email, code and channel
 * to the login endpoint. requestSuccessData routes each reply by its url, and a successful login
 * stores the user data, returns RESULT_OK to the caller and closes the screen.
 */
package com.tordania.android.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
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
import com.tordania.android.util.KeyboardUtil;
import com.tordania.android.util.CharacterTracker;
import com.tordania.android.util.ToastUtil;
import com.tordania.android.util.ChannelUtil;

import java.util.HashMap;

public class EmailLoginActivity extends BaseActivity {

    @BindView(R.id.activity_emaillogin_emailEdit)
    EditText emailEdit;
    @BindView(R.id.activity_emaillogin_codeEdit)
    EditText codeEdit;
    @BindView(R.id.activity_emaillogin_codeText)
    TextView codeText;
    @BindView(R.id.activity_emaillogin_completeBtn)
    Button completeBtn;

    /**
     * countDownTime is the whole countdown in milliseconds and countDownInterval is the tick
     * spacing, so the label counts down in one-second steps over one minute.
     */
    public static final int countDownTime = 60000, countDownInterval = 1000;//60s  1s
    /**
     * Label shown on the code link: the "get code" text at start, then the remaining seconds, then
     * the retry text when the countdown ends.
     */
    private String  downTimerString;//计时器文本


    /**
     * Started for a result, so the caller learns from RESULT_OK that login succeeded; requestCode
     * is passed through unchanged.
     */
    public static void jump(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, EmailLoginActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_emaillogin;
    }

    @Override
    protected void initContentView() {
        downTimerString = getStringByResId(R.string.Get_verifycode);
        // The title is the login text followed directly by the app name, with no separator added.
        mHeadView.setTitle(getStringByResId(R.string.Login)+getStringByResId(R.string.app_name));
        emailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
              setData();
            }
        });
        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setData();
            }
        });
      // Runs once so both controls start in the state that matches the fields' initial contents;
      // with both fields empty, both controls are disabled.
      setData();
    }

    private void setData() {
        codeText.setEnabled(false);
        completeBtn.setEnabled(false);
        // This check uses the raw text, so a field of only spaces counts as filled here, although
        // onClick strips spaces and then returns.
        if (TextUtils.isEmpty(emailEdit.getText().toString())){
            completeBtn.setAlpha(0.52f);
            codeText.setTextColor(getColorByResId(R.color.colorStyle_NotClickable));
        }else {
            codeText.setEnabled(true);
            codeText.setTextColor(getColorByResId(R.color.colorStyle));

            if (!TextUtils.isEmpty(codeEdit.getText().toString())){
                completeBtn.setEnabled(true);
                completeBtn.setAlpha(1);
            }
        }
    }

    @OnClick({R.id.activity_emaillogin_codeText, R.id.activity_emaillogin_completeBtn})
    public void onClick(View view) {
        // The tap is reported to the GrowingIO agent before any checks, so ignored taps are
        // recorded too.
        VdsAgent.onClick(this, view);
        String email = emailEdit.getText().toString().replace(" ", "").trim();
        if (TextUtils.isEmpty(email)) {
            return;
        }
        switch (view.getId()) {
            case R.id.activity_emaillogin_codeText://请求验证码
                // The countdown starts before the request is sent, so the link locks as soon as it
                // is tapped.
                startCountDown();
                requestSmscode(email);
                break;
            case R.id.activity_emaillogin_completeBtn://登录
                String code = codeEdit.getText().toString().replace(" ", "");
                if (TextUtils.isEmpty(code)) {
                    return;
                }
                // The keyboard is hidden only on the login path, once the code check has passed.
                KeyboardUtil.hideKeyboardOnFocus(this);
                requestLogn(email, code);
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
        // Locking uses clickable rather than enabled. setData only changes enabled, so typing
        // during the countdown does not unlock the link.
        codeText.setClickable(false);
    }

    /**
     * 计时器
     */
    public CountDownTimer downTimer = new CountDownTimer(countDownTime, countDownInterval) {//倒计时60000ms=1min，每1000ms执行一次onTick
        @Override
        public void onTick(long millisUntilFinished) {//倒计时进行时
            // Integer division drops the remainder: 45,300 ms left gives "45", shown as "45s".
            downTimerString = millisUntilFinished / 1000 + "";
            // The view field can already be null after unbinding while the timer is still running,
            // so the label is updated only when the view is present.
            if (null != codeText) {
                codeText.setText(downTimerString + "s");
            }
        }

        @Override
        public void onFinish() {//倒计时结束
            downTimerString = getStringByResId(R.string.Reacquire);
            if (null != codeText) {
                codeText.setText(downTimerString);
                // Restores the tap that startCountDown blocked, so a new code can be requested.
                codeText.setClickable(true);
            }
        }
    };

    /**
     * 请求验证码
     */
    private void requestSmscode(String email) {
        HashMap<String, String> map = new HashMap<>();
        map.put("email", email);
        // The reply comes back through requestSuccessData, keyed by this same path string.
        requestPostUrl("user/sendEmailCode.do", map);
    }

    /**
     * 登录
     */
    private void requestLogn(String email, String code) {
        // The progress dialog is shown only for login, not for the code request.
        progressDialogShow();
        HashMap<String, String> map = new HashMap<>();
        map.put("email", email);
        map.put("code", code);
        // The install channel is sent with the login so the server can attribute it.
        map.put("channel",ChannelUtil.getChannel());
        requestPostUrl("login/email.do", map);
    }

    @Override
    protected void requestSuccessData(String url, String result, String id) {
        super.requestSuccessData(url, result, id);
        // The url is matched against the literal paths used in the requests, so renaming an
        // endpoint means changing both places.
        if ("user/sendEmailCode.do".equals(url)) {
            BaseBean mBean = JsonUtil.fromJson2(result, BaseBean.class);
            // Only success gives feedback here; a reply that fails checkResult shows no toast in
            // this method.
            if (ResponseHandler.checkResult(mBean)) {
                ToastUtil.showCustomToast(getStringByResId(R.string.Verifycode_sent_success));
            }
        } else if ("login/email.do".equals(url)) {
            LoginBean mBean = JsonUtil.fromJson2(result, LoginBean.class);
            if (ResponseHandler.checkResult(mBean)) {
                // Analytics are recorded before the user data is stored and the screen closes.
                CharacterTracker.trackEventWithData("LoginResult", CharacterTracker.createBundle("lable_content", "ClickEmail"));
                GrowingIO.getInstance().setPeopleVariable("LoginMethod", "Email");
                // The user data is stored before finish, so the caller sees the logged-in user
                // when it gets RESULT_OK.
                UserInfo.getInstance().setUserInfo(mBean.data);
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from running against a destroyed screen.
        if(downTimer!=null) downTimer.cancel();
    }
}
