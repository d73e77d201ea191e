/*
 * Drives the sign-in screens the way a user would and checks both the app's session and the test
 * backend's records. Every test runs against a backend that setUp obtains from
 * PreferActivityTest.pastFirstStart() and tearDown stops. LoginActivity is the hub: phone-and-code
 * sign-in happens on its own pane, and WeChat, QQ, phone-screen and e-mail sign-ins come back to
 * it. A first sign-in leaves the profile pane (sexSelectFrame) open. Sign-in is read from
 * UserInfo's singleton, and each result is compared with server.userIdOf(token), so a session the
 * server does not know fails. Asynchronous steps are polled with TestApp.idleUntil rather than
 * idled once.
 */
package com.tordania.android.ui;

import static com.tordania.android.TestApp.click;
import static com.tordania.android.TestApp.toast;
import static com.tordania.android.ui.home.PreferActivityTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.AuthActivity;
import com.tordania.android.R;
import com.tordania.android.TestApp;
import com.tordania.android.app.BaseApplication;
import com.tordania.android.data.util.UserInfo;
import com.tordania.android.ui.home.HomeActivity;
import com.tordania.android.ui.home.PreferActivityTest;
import com.tordania.android.ui.login.EmailLoginActivity;
import com.tordania.android.ui.login.PhoneLoginActivity;
import com.tordania.android.ui.view.VerifyEditText;
import com.tordania.android.util.PreferenceUtil;
import com.tordania.android.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    /**
     * An 11-digit number starting with 13 that passes the phone checks exercised in
     * l2ChecksPhoneConsentAndCode. l2 and l5 sign in with it more than once.
     */
    private static final String PHONE = "13800000001";
    /**
     * Set again in every setUp, so no test sees another test's accounts or codes.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Each test starts from the state pastFirstStart leaves behind and talks only to the
        // backend it returns.
        server = PreferActivityTest.pastFirstStart();
    }

    @After
    public void tearDown() {
        // Stops the backend this test started, which lets the next setUp start a fresh one.
        TestApp.stop(server);
    }

    /** L1: the one-tap stand-in answers "no token" and the login screen moves on to the phone pane. */
    @Test
    public void l1OneTapHandsOverToPhoneLogin() {
        // With nobody signed in, tapping the Mine tab launches LoginActivity. The test takes that
        // intent from home, so the login screen runs as the app itself opened it.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home.findViewById(R.id.activity_home_mineRel));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started(home, LoginActivity.class)).setup().get();
        // When the one-tap step has no token, the cover is hidden and the phone pane is shown.
        // Neither could happen if the screen had closed instead, which the last assertion rules
        // out.
        assertEquals(View.GONE, login.findViewById(R.id.activity_login_coverView).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.activity_login_loginFrame).getVisibility());
        assertFalse(login.isFinishing());
    }

    /** L2: phone + SMS code login stores the session and uploads the O2 profile; a new user goes on to complete the profile. */
    @Test
    public void l2PhoneAndSmsCodeSignsIn() {
        // Stored before signing in so that the upload after sign-in has a profile to send. Its tag
        // string is what the server's roletypes must later equal.
        PreferenceUtil.getInstance().putString("key_prefer_Profile", "{\"tag\":\"冒险,恋爱\",\"gender\":1}");
        LoginActivity login = signInByPhone(PHONE);
        String token = UserInfo.getInstance().userBean.token;
        assertEquals(UserInfo.getInstance().userBean.id, server.userIdOf(token));
        assertEquals(PHONE, UserInfo.getInstance().userBean.phone);
        // A brand-new account on the server means the profile step follows, so the sign-in pane
        // gives way to sexSelectFrame.
        assertEquals(View.VISIBLE, login.findViewById(R.id.activity_login_sexSelectFrame).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.activity_login_loginFrame).getVisibility());
        // The upload runs after sign-in with nothing to wait on. The check therefore signs in
        // again on every poll and reads the server's roletypes until they equal the stored tag.
        TestApp.idleUntil(() -> "冒险,恋爱".equals(TestApp.signIn(server, PHONE).data.roletypes));
    }

    /** L2: the phone checks, the consent dialog and a wrong code. */
    @Test
    public void l2ChecksPhoneConsentAndCode() {
        LoginActivity login = openLogin();
        EditText tel = login.findViewById(R.id.fragment_login_telEdit);
        View send = login.findViewById(R.id.fragment_login_loginBtn);
        // Each tap with a bad number must produce a toast and stop there. The three cases are
        // empty, 10 digits, and 11 digits starting with 12.
        click(send);
        assertEquals(login.getString(R.string.Input_phonenumber), toast());
        tel.setText("1380000000");
        click(send);
        assertEquals(login.getString(R.string.Length_phonenumber), toast());
        tel.setText("12800000000");
        click(send);
        assertEquals(login.getString(R.string.Incorrect_phonenumber), toast());

        tel.setText(PHONE);
        // Consent was never ticked, so the tap opens the consent dialog. No code has been sent yet
        // and the code pane stays hidden until the user agrees.
        click(send);
        Dialog consent = TestApp.shownDialog();
        assertNotNull(consent);
        assertNull(server.lastCode(PHONE));
        assertEquals(View.GONE, login.findViewById(R.id.fragment_login_pwdRel).getVisibility());
        // Agreeing is what sends the code. Both the server's code and the visible code pane are
        // awaited because the request is asynchronous.
        click(consent.findViewById(R.id.bottomdialog_title_sure));
        TestApp.idleUntil(() -> server.lastCode(PHONE) != null
                && login.findViewById(R.id.fragment_login_pwdRel).getVisibility() == View.VISIBLE);

        // Picks a code guaranteed to differ from the real one. If the server sent 000000 the test
        // types 111111, and otherwise it types 000000.
        String wrong = server.lastCode(PHONE).equals("000000") ? "111111" : "000000";
        ((VerifyEditText) login.findViewById(R.id.fragment_login_pwdEdit)).getEditText().setText(wrong);
        click(login.findViewById(R.id.fragment_login_pwdBtn));
        // A refused code leaves no session and keeps the login screen open.
        TestApp.idleUntil(() -> "验证码错误".equals(toast()));
        assertFalse(UserInfo.getInstance().isLogin());
        assertFalse(login.isFinishing());
    }

    /** L3: WeChat login: the SDK request, then the WeChat answer handed to WXEntryActivity signs in. */
    @Test
    public void l3WeChatAnswerSignsIn() {
        LoginActivity login = openLogin();
        // Ticks the privacy consent first, so the WeChat button goes ahead without the consent
        // dialog.
        click(login.findViewById(R.id.fragment_login_privacyPolicyLinear));
        click(login.findViewById(R.id.fragment_login_wxLogin));

        // WXEntryActivity is built on its own and given an answer directly. The SDK request made
        // by the tap is not followed.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "wx-code-1";
        entry.onResp(resp);
        // The entry screen closes as soon as it has the answer, while the server sign-in finishes
        // later. That is why isLogin is polled rather than checked at once.
        assertTrue(entry.isFinishing());
        TestApp.idleUntil(() -> UserInfo.getInstance().isLogin());
        assertEquals(UserInfo.getInstance().userBean.id, server.userIdOf(UserInfo.getInstance().userBean.token));
        TestApp.idleUntil(() -> login.findViewById(R.id.activity_login_sexSelectFrame).getVisibility() == View.VISIBLE);
    }

    /** L3: a cancelled WeChat answer signs nobody in. */
    @Test
    public void l3WeChatCancelKeepsLoginOpen() {
        LoginActivity login = openLogin();
        // Shows the cover by hand as if a WeChat request were pending, so the cancel can be seen
        // to hide it again.
        login.findViewById(R.id.activity_login_coverView).setVisibility(View.VISIBLE);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // A cancel answer carries no code. The sign-in screen must stay open with nobody signed
        // in.
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
        TestApp.idle();
        assertEquals(View.GONE, login.findViewById(R.id.activity_login_coverView).getVisibility());
        assertFalse(UserInfo.getInstance().isLogin());
        assertFalse(login.isFinishing());
    }

    /** L4: QQ login: QQ's answer (request code 11101) hands its access token to login/qq.do, which signs in. */
    @Test
    public void l4QqLoginSignsIn() {
        LoginActivity login = openLogin();
        click(login.findViewById(R.id.fragment_login_privacyPolicyLinear));
        click(login.findViewById(R.id.fragment_login_qqLogin));
        // Picks up the intent the QQ button started and runs AuthActivity with it. Its result is
        // then fed back to login as the system would deliver it.
        Intent ask = started(login, AuthActivity.class);
        AuthActivity qq = Robolectric.buildActivity(AuthActivity.class, ask).setup().get();
        shadowOf(login).receiveResult(ask, shadowOf(qq).getResultCode(), shadowOf(qq).getResultIntent());
        TestApp.idleUntil(() -> UserInfo.getInstance().isLogin());
        assertEquals(UserInfo.getInstance().userBean.id, server.userIdOf(UserInfo.getInstance().userBean.token));
        TestApp.idleUntil(() -> login.findViewById(R.id.activity_login_sexSelectFrame).getVisibility() == View.VISIBLE);
    }

    /** L5: after the first sign-in the profile is saved on the server; the next sign-in skips the step. */
    @Test
    public void l5CompleteProfileAfterFirstLogin() {
        LoginActivity login = signInByPhone(PHONE);
        View complete = login.findViewById(R.id.fragment_sexselect_completeBtn);
        ((EditText) login.findViewById(R.id.fragment_sexselect_nikeEditText)).setText("小雨");
        click(login.findViewById(R.id.fragment_sexselect_sex_female));
        assertFalse(complete.isEnabled());
        click(login.findViewById(R.id.fragment_sexselect_birthdayContentText));
        click(TestApp.shownDialog().findViewById(R.id.bottomdialog_datepicker_sure));
        assertTrue(complete.isEnabled());
        click(complete);
        // Completing the profile saves it on the server and then closes the login screen.
        TestApp.idleUntil(login::isFinishing);

        assertEquals("小雨", UserInfo.getInstance().userBean.name);
        assertTrue(UserInfo.getInstance().userBean.birthday != 0);
        // After signing out and back in with the same number, the server already holds the
        // profile. The login screen then closes by itself with the saved name and gender 2, the
        // value female was saved as.
        UserInfo.getInstance().logoOut();
        LoginActivity again = signInByPhone(PHONE);
        assertEquals("小雨", UserInfo.getInstance().userBean.name);
        assertEquals(2, UserInfo.getInstance().userBean.gender);
        assertTrue(again.isFinishing());
    }

    /** L5: the nickname stops at 8 characters; one the server refuses keeps the user on the profile step. */
    @Test
    public void l5RefusedNicknameStays() {
        LoginActivity login = signInByPhone(PHONE);
        EditText name = login.findViewById(R.id.fragment_sexselect_nikeEditText);
        // Twelve characters go in, and the field keeps the first eight, "一二三四五六七八". The counter
        // then reads 8/8.
        name.setText("一二三四五六七八九十甲乙");
        assertEquals("一二三四五六七八", name.getText().toString());
        assertEquals("8/8", TestApp.text(login.findViewById(R.id.fragment_sexselect_numText)).trim());
        // The server refuses this nickname. The refusal toast appears and the profile step stays
        // open.
        name.setText("违禁");
        click(login.findViewById(R.id.fragment_sexselect_sex_male));
        click(login.findViewById(R.id.fragment_sexselect_birthdayContentText));
        click(TestApp.shownDialog().findViewById(R.id.bottomdialog_datepicker_sure));
        click(login.findViewById(R.id.fragment_sexselect_completeBtn));
        TestApp.idleUntil(() -> login.getString(R.string.Violate_national_laws2).equals(toast()));
        assertFalse(login.isFinishing());
    }

    /** L6: the phone login screen signs in and hands RESULT_OK to the login screen, which moves on to step 1. */
    @Test
    public void l6PhoneLoginScreenSignsIn() {
        LoginActivity login = openLogin();
        // Asks login to start the phone screen with LOGIN_PHONE_CODE. The started intent is then
        // used both to build that screen and, later, to route its result back.
        PhoneLoginActivity.jump(login, LoginActivity.LOGIN_PHONE_CODE);
        Intent intent = started(login, PhoneLoginActivity.class);
        PhoneLoginActivity phone = Robolectric.buildActivity(PhoneLoginActivity.class, intent).setup().get();
        // Asking for a code with no number only toasts. Completing with a number but no code
        // toasts too, and only then is a real code requested.
        click(phone.findViewById(R.id.activity_phonelogin_codeText));
        assertEquals("请输入手机号", toast());
        ((EditText) phone.findViewById(R.id.activity_phonelogin_telEdit)).setText(PHONE);
        click(phone.findViewById(R.id.activity_phonelogin_completeBtn));
        assertEquals("请输入验证码", toast());
        click(phone.findViewById(R.id.activity_phonelogin_codeText));
        TestApp.idleUntil(() -> server.lastCode(PHONE) != null);
        ((EditText) phone.findViewById(R.id.activity_phonelogin_codeEdit)).setText(server.lastCode(PHONE));
        click(phone.findViewById(R.id.activity_phonelogin_completeBtn));
        TestApp.idleUntil(phone::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(phone).getResultCode());
        assertEquals(UserInfo.getInstance().userBean.id, server.userIdOf(UserInfo.getInstance().userBean.token));
        // Delivers the phone screen's RESULT_OK back to login, with no data, as the result of the
        // intent captured above. Login then shows the profile pane for the new account.
        shadowOf(login).receiveResult(intent, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, login.findViewById(R.id.activity_login_sexSelectFrame).getVisibility());
    }

    /** L7: e-mail + code login on its own screen; the buttons wait for both fields. */
    @Test
    public void l7EmailLoginSignsIn() {
        String mail = "rain@example.org";
        EmailLoginActivity email = Robolectric.buildActivity(EmailLoginActivity.class).setup().get();
        View codeText = email.findViewById(R.id.activity_emaillogin_codeText);
        View complete = email.findViewById(R.id.activity_emaillogin_completeBtn);
        // The code button waits for an address and the complete button also waits for a code. Each
        // assertion checks one of these gates as the fields fill.
        assertFalse(codeText.isEnabled());
        ((EditText) email.findViewById(R.id.activity_emaillogin_emailEdit)).setText(mail);
        assertTrue(codeText.isEnabled());
        assertFalse(complete.isEnabled());
        click(codeText);
        TestApp.idleUntil(() -> server.lastCode(mail) != null);
        ((EditText) email.findViewById(R.id.activity_emaillogin_codeEdit)).setText(server.lastCode(mail));
        assertTrue(complete.isEnabled());
        click(complete);
        TestApp.idleUntil(email::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(email).getResultCode());
        assertEquals(UserInfo.getInstance().userBean.id, server.userIdOf(UserInfo.getInstance().userBean.token));
    }

    private static LoginActivity openLogin() {
        // Builds LoginActivity straight from an intent, so a test does not need the home screen to
        // reach it. The "className" extra carries HomeActivity's name for every login opened here.
        Intent intent = new Intent(BaseApplication.getInstance(), LoginActivity.class);
        intent.putExtra("className", HomeActivity.class.getName());
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /**
     * Signs in through the login pane and returns that screen still open, so callers can check
     * what sign-in left on it.
     */
    private LoginActivity signInByPhone(String phone) {
        LoginActivity login = openLogin();
        ((EditText) login.findViewById(R.id.fragment_login_telEdit)).setText(phone);
        // Ticking consent first means the login button sends the code straight away with no
        // dialog.
        click(login.findViewById(R.id.fragment_login_privacyPolicyLinear));
        click(login.findViewById(R.id.fragment_login_loginBtn));
        TestApp.idleUntil(() -> server.lastCode(phone) != null
                && login.findViewById(R.id.fragment_login_pwdRel).getVisibility() == View.VISIBLE);
        ((VerifyEditText) login.findViewById(R.id.fragment_login_pwdEdit)).getEditText().setText(server.lastCode(phone));
        click(login.findViewById(R.id.fragment_login_pwdBtn));
        TestApp.idleUntil(() -> UserInfo.getInstance().isLogin());
        // The extra idle lets the panes that follow sign-in settle before callers look at them.
        TestApp.idle();
        return login;
    }
}
