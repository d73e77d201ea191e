/*
 * Runs a phone-number login by SMS code across two panels: loginRel for entering the number and
 * pwdRel for entering the code. A press on the login button validates the number and makes sure
 * the agreement is accepted, asking through a dialog if it is not. It then either reopens the code
 * panel for the same number or requests a new code. A successful send-code reply switches panels
 * and starts the 60 second resend timer, and the code button posts the login, whose reply goes to
 * LoginActivity. isSelectPrivacy and phoneNumber are shared across these clicks and callbacks. The
 * timer callbacks can run after the views are unbound, so they check for null.
 */
package com.tordania.android.ui.login.fragment;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.net.JsonUtil;
import com.tordania.android.net.ResponseHandler;
import com.tordania.android.app.BaseApplication;
import com.tordania.android.data.pro.BaseBean;
import com.tordania.android.data.util.TraceEventUtil;
import com.tordania.android.ui.LoginActivity;
import com.tordania.android.ui.base.BaseFragment;
import com.tordania.android.ui.view.VerifyEditText;
import com.tordania.android.util.ChannelUtil;
import com.tordania.android.util.CharacterTracker;
import com.tordania.android.util.DialogUtils;
import com.tordania.android.util.KeyboardUtil;
import com.tordania.android.util.TextViewUtil;
import com.tordania.android.util.ToastUtil;
import com.tordania.android.web.WebViewActivity;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginFragment extends BaseFragment {


    @BindView(R.id.fragment_login_telEdit)
    EditText telEdit;
    @BindView(R.id.fragment_login_selectImg)
    ImageView selectImg;
    @BindView(R.id.fragment_login_privacyPolicyText)
    TextView privacyPolicyText;

    @BindView(R.id.fragment_login_loginBtn)
    ImageView loginBtn;
    @BindView(R.id.fragment_login_pwdRel)
    RelativeLayout pwdRel;
    @BindView(R.id.fragment_login_loginRel)
    RelativeLayout loginRel;
    @BindView(R.id.fragment_login_countdownText)
    TextView countdownText;
    @BindView(R.id.fragment_login_resendCode)
    TextView resendCode;
    @BindView(R.id.fragment_login_pwdEdit)
    VerifyEditText pwdEdit;
    @BindView(R.id.fragment_login_pwdBtn)
    ImageView pwdBtn;
    @BindView(R.id.fragment_login_pwdPhone)
    TextView pwdPhone;


    /**
     * 短信验证码倒计时
     */
    public static final int countDownInterval = 1000; //1秒间隔
    /**
     * Total countdown in milliseconds, ticked every countDownInterval, so the visible count runs
     * down from about 60 seconds to 0.
     */
    public static final int countDownTime = 60000; //60秒倒计时

    /**
     * Last text computed by the timer: the seconds left while ticking, and the reacquire label
     * once finished.
     */
    private String downTimerString;
    /**
     * Whether the user has agreed to the terms. It is toggled by the agreement row or by accepting
     * the dialog, and it is read before every login path.
     */
    private boolean isSelectPrivacy;
    /**
     * Number for which the last code was requested. A repeat press with the same number skips
     * sending a new code.
     */
    private String phoneNumber;


    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_login;
    }

    @Override
    protected void initContentView() {

        downTimerString = BaseApplication.getStringById(R.string.Get_verifycode);

        // Any exception while building the clickable agreement text is ignored, so the button
        // state and listeners set up below are still installed.
        try {
            String registerAgree = BaseApplication.getStringById(R.string.By_register_agree);
            String userAgreement = BaseApplication.getStringById(R.string.User_agreement);
            String privacyPolicy = BaseApplication.getStringById(R.string.Privacy_policy);
            //给不同的文字设置不同的点击事件
            TextViewUtil.highlightClickableParts(getContext(), registerAgree, userAgreement, privacyPolicy, privacyPolicyText, new TextViewUtil.SpanClickListener() {
                @Override
                public void onSpanClick(int position) {
                    // Position 0 is the user agreement and opens web page 1. Any other position is
                    // the privacy policy and opens page 0.
                    if (position == 0) {
                        WebViewActivity.jump(getContext(), 1);
                        CharacterTracker.trackEvent("ClickLoginUserAg");
                    } else {
                        WebViewActivity.jump(getContext(), 0);
                        CharacterTracker.trackEvent("ClickLoginPrivacyAg");
                    }
                }
            });
        } catch (Exception e) {

        }

        // The code button starts disabled and is only enabled once the code input reports that it
        // is complete.
        pwdBtn.setEnabled(false);
        pwdBtn.setImageResource(R.drawable.icon_login_btn_n);

        setData();
    }


    /**
     * 设置界面的状态
     */
    private void setData() {
        telEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // This checks the raw text length including any spaces, while checkPhoneNumber
                // strips spaces first. For example, "130 0000 0000" is 13 characters here, so the
                // button stays disabled.
                if (telEdit.getText().length() == 11) {
                    loginBtn.setEnabled(true);
                    loginBtn.setImageResource(R.drawable.icon_login_btn_p);
                } else {
                    loginBtn.setEnabled(false);
                    loginBtn.setImageResource(R.drawable.icon_login_btn_n);
                }

            }
        });

        pwdEdit.setInputCompleteListener(new VerifyEditText.OnInputCompleteListener() {
            @Override
            public void onInputComplete() {
                pwdBtn.setEnabled(true);
                pwdBtn.setImageResource(R.drawable.icon_login_btn_p);

            }

            @Override
            public void onDelete(boolean enabled) {
                // Only an onDelete with enabled true disables the code button again.
                if (enabled) {
                    pwdBtn.setEnabled(false);
                    pwdBtn.setImageResource(R.drawable.icon_login_btn_n);
                }

            }
        });


        // Refreshes the checkbox icon from isSelectPrivacy, which is why every toggle calls
        // setData again.
        if (isSelectPrivacy) {
            selectImg.setImageResource(R.drawable.icon_select_circle_black);
        } else {
            selectImg.setImageResource(R.drawable.icon_select_circle_n);
        }
    }


    @OnClick({R.id.fragment_login_privacyPolicyLinear, R.id.fragment_login_loginBtn, R.id.fragment_login_wxLogin,
            R.id.fragment_login_qqLogin, R.id.fragment_login_pwdBtn, R.id.fragment_login_modify, R.id.fragment_login_resendCode})
    public void onClick(final View view) {
        VdsAgent.onClick(this, view);
        // Spaces are removed before validation, so a number typed with separators still counts as
        // 11 digits.
        final String phone = telEdit.getText().toString().replace(" ", "");
        switch (view.getId()) {
            case R.id.fragment_login_privacyPolicyLinear:

                isSelectPrivacy = !isSelectPrivacy;
                setData();

                break;
            case R.id.fragment_login_loginBtn:
                if (!checkPhoneNumber(phone)) {
                    return;
                }

                // Without agreement, the dialog asks first. On yes, the flag becomes true and the
                // same steps as the else branch run, except that the code input is not cleared.
                if (!isSelectPrivacy) {
                    DialogUtils.showUserAgreementDialog(getContext(), new DialogUtils.OnConfirmListener() {
                        @Override
                        public void onResult(boolean yesOrNo) {
                            if (yesOrNo) {
                                isSelectPrivacy = !isSelectPrivacy;
                                setData();
                                // For the same number as the last request, only the panel is
                                // switched back and no new SMS is requested.
                                if (phoneNumber != null && phone.equals(phoneNumber)) {
                                    loginRel.setVisibility(View.GONE);
                                    VdsAgent.onSetViewVisibility(loginRel, View.GONE);
                                    pwdRel.setVisibility(View.VISIBLE);
                                    VdsAgent.onSetViewVisibility(pwdRel, View.VISIBLE);
                                } else {
                                    phoneNumber = phone;
                                    requestSmscode(phone);
                                    pwdPhone.setText(phone);
                                }
                            }

                        }

                    }, false);
                } else {
                    if (phoneNumber != null && phone.equals(phoneNumber)) {
                        loginRel.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(loginRel, View.GONE);
                        pwdRel.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(pwdRel, View.VISIBLE);
                    } else {
                        // A new number discards any code typed for the previous one before the
                        // request is made.
                        pwdEdit.clear();
                        phoneNumber = phone;
                        requestSmscode(phone);
                        pwdPhone.setText(phone);
                    }
                }

                break;
            case R.id.fragment_login_wxLogin:
                if (!isSelectPrivacy) {
                    DialogUtils.showUserAgreementDialog(getContext(), new DialogUtils.OnConfirmListener() {
                        @Override
                        public void onResult(boolean yesOrNo) {
                            if (yesOrNo) {
                                isSelectPrivacy = !isSelectPrivacy;
                                setData();
                                // Login through the wxLogin button is delegated to the host
                                // activity with 1, and the qqLogin button below passes 2. The cast
                                // requires the host to be a LoginActivity.
                                LoginActivity activity = (LoginActivity) getActivity();
                                activity.otherLogin(1);
                            }
                        }

                    }, false);
                } else {
                    LoginActivity activity = (LoginActivity) getActivity();
                    activity.otherLogin(1);

                }
                break;

            case R.id.fragment_login_qqLogin:

                if (!isSelectPrivacy) {
                    DialogUtils.showUserAgreementDialog(getContext(), new DialogUtils.OnConfirmListener() {
                        @Override
                        public void onResult(boolean yesOrNo) {
                            if (yesOrNo) {
                                isSelectPrivacy = !isSelectPrivacy;
                                setData();
                                LoginActivity activity = (LoginActivity) getActivity();
                                activity.otherLogin(2);
                            }
                        }

                    }, false);
                } else {
                    LoginActivity activity = (LoginActivity) getActivity();
                    activity.otherLogin(2);

                }
                break;

            case R.id.fragment_login_pwdBtn:
                // The code login validates the number currently in the input field again, not
                // phoneNumber.
                if (!checkPhoneNumber(phone)) {
                    return;
                }
                // Spaces are stripped from the code. An empty result shows a prompt and sends
                // nothing.
                String pwd = pwdEdit.getEditContent().replace(" ", "");
                if (TextUtils.isEmpty(pwd)) {
                    ToastUtil.showCustomToast(R.string.Enter_verifycode);
                    return;
                }
                KeyboardUtil.hideKeyboard(view);
                requestLogn(phone, pwd);
                CharacterTracker.trackEvent("ClickMesLogin");
                break;

            case R.id.fragment_login_modify:
                // Returns to the number panel with the code cleared. phoneNumber is kept, so
                // pressing login again with the same number skips resending.
                pwdEdit.clear();
                loginRel.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(loginRel, View.VISIBLE);
                pwdRel.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(pwdRel, View.GONE);

                break;

            case R.id.fragment_login_resendCode:
                // Resend always requests a new code for the number in the input, without the
                // same-number check.
                pwdEdit.clear();
                requestSmscode(phone);
                break;


        }
    }


    /**
     * 短信验证码倒计时
     */
    public CountDownTimer downTimer = new CountDownTimer(countDownTime, countDownInterval) {
        //参数依次为总时长,和间隔时间
        @Override
        public void onTick(long millisUntilFinished) { //计时过程显示
            // Integer division truncates, so 45300 ms left shows "45s". The null check covers
            // ticks that arrive after the views were unbound.
            downTimerString = millisUntilFinished / 1000 + "";
            if (countdownText != null) {
                countdownText.setText(downTimerString + "s");
            }
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // resendCode is null once the views are unbound. Otherwise the resend link is
            // re-enabled in the normal color and the countdown text is cleared.
            if (resendCode == null) {
                return;
            }
            downTimerString = getStringByResId(R.string.Reacquire);
            resendCode.setTextColor(BaseApplication.getColorById(R.color.text_color_title));
            resendCode.setText(R.string.Resent_underline);
            resendCode.setEnabled(true);
            countdownText.setText("");
        }
    };


    public void startCountDown() {
        // Starting restarts the single shared timer. Resend stays disabled until onFinish enables
        // it again.
        downTimer.start();
        resendCode.setTextColor(BaseApplication.getColorById(R.color.text_color_grey));
        resendCode.setText(R.string.Resent);
        resendCode.setEnabled(false);
    }


    /**
     * 请求发送短信验证码
     */
    private void requestSmscode(String phone) {
        HashMap<String, String> parames = new HashMap<>();
        parames.put("type", "login");
        parames.put("phone", phone);
        parames.put("channel", ChannelUtil.getChannel());
        // The phone passed as the third argument comes back as addedValue in requestSuccessData
        // and requestFail, where it is recorded with the send-code outcome.
        requestPostUrl("user/sendCode.do", parames, phone);
        CharacterTracker.trackEventWithData("logViaSMS", CharacterTracker.createBundle("lable_content", phone));
    }


    /**
     * 登录操作
     */
    private void requestLogn(String phone, String pwd) {
        progressDialogShow();

        HashMap<String, String> parames = new HashMap<>();
        parames.put("phone", phone);
        parames.put("code", pwd);
        parames.put("client", "android");
        parames.put("channel", ChannelUtil.getChannel());

        // This request passes no added value, so its failure trace records the fixed string
        // "phone" instead.
        requestPostUrl("user/sms/login.do", parames);
    }


    @Override
    protected void requestSuccessData(String url, String data, String addedValue) {
        // The base handler runs first, then the URL selects the step, because both requests share
        // these callbacks.
        super.requestSuccessData(url, data, addedValue);

        if ("user/sendCode.do".equals(url)) {
            BaseBean bean = JsonUtil.fromJson2(data, BaseBean.class);
            // Only a result accepted by ResponseHandler.checkResult switches to the code panel,
            // shows the toast, starts the timer and opens the keyboard on the code input.
            // Otherwise only the error trace is saved.
            if (ResponseHandler.checkResult(bean)) {
                loginRel.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(loginRel, View.GONE);
                pwdRel.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(pwdRel, View.VISIBLE);
                ToastUtil.showCustomToast(R.string.Verifycode_sent_success);
                startCountDown();
                KeyboardUtil.showKeyboard(pwdEdit.getEditText());
                TraceEventUtil.saveUpdateItemData("login", "send_code", addedValue);
            } else {
                TraceEventUtil.saveUpdateItemData("login", "send_code_error", addedValue);
            }
        } else if ("user/sms/login.do".equals(url)) {
            // The raw reply is passed on unparsed to LoginActivity, together with the fixed
            // strings "Mes" and "phone".
            LoginActivity activity = (LoginActivity) getActivity();
            activity.loginPhone(data, "Mes", "phone");
        }
    }

    @Override
    protected void requestFail(int requestCode, String url, String msg, String addedValue) {
        super.requestFail(requestCode, url, msg, addedValue);

        if ("user/sendCode.do".equals(url)) {
            TraceEventUtil.saveUpdateItemData("login", "send_code_error", addedValue);
        } else if ("user/sms/login.do".equals(url)) {
            TraceEventUtil.saveUpdateItemData("login", "login_error", "phone");
        }
    }


    /**
     * 判断手机号码是否正确
     */
    public boolean checkPhoneNumber(String phone) {
        // Checks run in order: empty, then length, then pattern. Each failure shows its own toast
        // and stops at the first one.
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showCustomToast(R.string.Input_phonenumber);
            return false;
        }
        if (phone.length() != 11) {
            ToastUtil.showCustomToast(R.string.Length_phonenumber);
            return false;
        }

        // The pattern requires eleven digits starting with 1, then a digit from 3 to 9.
        // "13000000000" passes, while "12000000000" fails on the second digit.
        String regex = "^[1][3-9][0-9]{9}$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(phone);

        if (!m.matches()) {
            ToastUtil.showCustomToast(R.string.Incorrect_phonenumber);
            return false;
        }
        return true;
    }


    @Override
    public void onDestroy() {
        // Cancelling stops further ticks and the finish callback from running against a destroyed
        // fragment.
        downTimer.cancel();
        super.onDestroy();
    }

}
