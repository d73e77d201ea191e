/*
 * Confirmation screen for closing the user's account. Tapping the logout row opens a dialog.
 * Confirming posts "user/dispose.do", unbinds the push account and logs an event. When that
 * request succeeds, the local session is cleared and the home screen opens.
 */
package com.tordania.android.ui.set;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.data.util.UserInfo;
import com.tordania.android.ui.base.BaseActivity;
import com.tordania.android.ui.home.HomeActivity;
import com.tordania.android.util.CharacterTracker;
import com.tordania.android.util.DialogUtils;
import com.tordania.android.util.PushUtil;

public class CloseAccountActivity extends BaseActivity {
    public static void jump(Context context) {
        Intent intent = new Intent(context, CloseAccountActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_closeaccount;
    }

    @Override
    protected void initContentView() {
        mHeadView.setTitle(R.string.Confirmation);
    }

    @OnClick({R.id.activity_closeaccount_logoutRel})
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        if (view.getId() == R.id.activity_closeaccount_logoutRel) {
            DialogUtils.showCloseAccountDialog(this, new DialogUtils.OnConfirmListener() {
                @Override
                public void onResult(boolean confirmResult) {
                    if (confirmResult) {
                        requestDispose();
                        // Push unbinding and the YES event happen as soon as the request is sent,
                        // without waiting for its result.
                        PushUtil.unbindAccount();
                        CharacterTracker.trackEvent("ClickAccountCancelYES");
                    }
                }
            });
            // Logged on every tap as the dialog opens, whatever the user then chooses.
            CharacterTracker.trackEvent("ClickAccountCancelOK");
        }
    }

    private void requestDispose() {
        progressDialogShow();
        // The dispose request carries no parameters.
        requestPostUrl("user/dispose.do", null);
    }

    @Override
    protected void requestSuccessData(String url, String result, String from) {
        super.requestSuccessData(url, result, from);
        if ("user/dispose.do".equals(url)) {
            dispose();
        }
    }

    /**
     * Clears the local login, then opens home; this activity is not finished here.
     */
    public void dispose() {
        UserInfo.getInstance().logoOut();
        HomeActivity.jump(this);
    }
}
