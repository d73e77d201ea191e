/*
 * Runs the settings screen, where ten rows all feed one onClick that SetActivity_ViewBinding wires
 * to the layout. Each branch either opens another screen, opens a profile page outside the app, or
 * shows a dialog. Profile, block list and account closing first check UserInfo for a session and
 * send logged-out users to login instead. Logging out goes through a confirmation dialog whose
 * listener sends the server request, clears local state and returns home. Every branch except push
 * notifications records a CharacterTracker event.
 */
package com.tordania.android.ui.set;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.data.util.UserInfo;
import com.tordania.android.ui.LoginActivity;
import com.tordania.android.ui.base.BaseActivity;
import com.tordania.android.ui.home.HomeActivity;
import com.tordania.android.ui.teenmode.TeenModeActivity;
import com.tordania.android.util.CharacterTracker;
import com.tordania.android.util.DialogUtils;
import com.tordania.android.util.PushUtil;

public class SetActivity extends BaseActivity {

    /**
     * Starts this screen with an explicit intent and no extras, so any Context can open it.
     */
    public static void jump(Context context) {
        context.startActivity(new Intent(context, SetActivity.class));
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_set;
    }

    @Override
    protected void initContentView() {
        mHeadView.setTitle(R.string.Set);
    }

    /**
     * The ids here must match the ones SetActivity_ViewBinding looks up, because that class makes
     * every listed view call this method.
     */
    @OnClick({R.id.activity_set_personalInfo,R.id.activity_set_shieldList,
            R.id.activity_set_closeAccount,R.id.activity_set_Feedback,R.id.activity_set_aboutRel,
            R.id.activity_set_redRel,R.id.activity_set_wxRel,
            R.id.activity_set_Teenmode,R.id.activity_set_pushnotification,
            R.id.activity_set_logoutRel})
    public void onClick(View view) {
        // VdsAgent is told of the click before the switch, so it sees every tap, including taps
        // that only lead to the login screen.
        VdsAgent.onClick(this, view);
        switch (view.getId()){
            // The event is tracked after the if/else, so it is recorded whether the user is logged
            // in or is sent to login.
            case R.id.activity_set_personalInfo:
                if(UserInfo.getInstance().isLogin()){
                    PersionInfoActivity.jump(this);
                }else {
                    login();
                }
                CharacterTracker.trackEvent("ClickProfile");
                break;
            case R.id.activity_set_shieldList:
                if(UserInfo.getInstance().isLogin()){
                    ShieldListActivity.jump(this);
                }else {
                    login();
                }
                CharacterTracker.trackEvent("ClickBlockList");
                break;
            case R.id.activity_set_closeAccount:
                if(UserInfo.getInstance().isLogin()){
                    CloseAccountActivity.jump(this);
                }else {
                    login();
                }
                CharacterTracker.trackEvent("ClickAccountCancel");
                break;
            case R.id.activity_set_Feedback:
                // Feedback has no login check and opens with 0 and null as its extra arguments.
                FeedBackActivity.jump(this,0,null);
                CharacterTracker.trackEvent("ClickFeedback");
                break;
            case R.id.activity_set_aboutRel:
                AboutActivity.jump(this);
                CharacterTracker.trackEvent("ClickAboutus");
                break;
            case R.id.activity_set_redRel:
                // Opened with ACTION_VIEW, so the system picks an outside app to show the address.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://social.example/user/profile/official-account"));
                startActivity(intent);
                CharacterTracker.trackEvent("ClickFollowLRB");
                break;
            case R.id.activity_set_wxRel:
                DialogUtils.showWechatOfficialDialog(SetActivity.this);
                CharacterTracker.trackEvent("ClickFollowGZH");
                break;
            case R.id.activity_set_Teenmode:
                TeenModeActivity.jump(this);
                CharacterTracker.trackEvent("ClickTeenmode");
                break;
            // This branch records no tracker event.
            case R.id.activity_set_pushnotification:
                PushNotifySetActivity.jump(this);
                break;
            case R.id.activity_set_logoutRel:
                // The listener is called with isConfirm false when the user declines, so the work
                // below runs only on confirmation.
                DialogUtils.showLogoutDialog(SetActivity.this, new DialogUtils.OnConfirmListener() {
                    @Override
                    public void onResult(boolean isConfirm) {
                        // Declining does nothing. On confirm, the server request goes out first,
                        // still carrying the token, then local sign-out, the jump home and the
                        // push unbind.
                        if(isConfirm){
                            requestLogout();
                            logout();
                            PushUtil.unbindAccount();
                            CharacterTracker.trackEvent("ClickLogoutOK");
                        }
                    }
                });
                // This event fires as soon as the dialog is shown, before any answer, while
                // "ClickLogoutOK" fires only on confirmation.
                CharacterTracker.trackEvent("ClickLogout");
                break;
        }
    }

    private void login() {
        // Passes this class's full name along with this activity to LoginActivity.jump.
        LoginActivity.jump(SetActivity.this.getClass().getName(),SetActivity.this);
    }

    private void requestLogout(){
        // The progress dialog opens before the post, and the request takes no parameters. This
        // class does not override requestSuccessData, so BaseActivity handles the reply.
        progressDialogShow();
        requestPostUrl("user/logout.do",null);
    }

    /**
     * Runs right after the request is sent, not after its reply, so local sign-out does not wait
     * on the network.
     */
    private void logout() {
        UserInfo.getInstance().logoOut();
        HomeActivity.jump(this);
    }
}
