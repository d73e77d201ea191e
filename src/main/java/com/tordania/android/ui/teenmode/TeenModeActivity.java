/*
 * Runs the teen-mode screen as steps shown inside one FrameLayout. initContentView starts at the
 * close step (3) when TeenModeUtil reports teen mode is on, otherwise at the open step (1). jumpto
 * is public and switches steps by adding or showing the matching fragment, reusing any already
 * created. setHeadViewText lets the title change per step. The "type" extra is read into a public
 * field but does not choose the first step.
 */
package com.tordania.android.ui.teenmode;

import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.ui.base.BaseActivity;
import com.tordania.android.ui.teenmode.fragment.CloseTeenModeFragment;
import com.tordania.android.ui.teenmode.fragment.ForgetTeenModeFragment;
import com.tordania.android.ui.teenmode.fragment.OpenTeenModeFragment;
import com.tordania.android.ui.teenmode.fragment.PwdTeenModeFragment;
import com.tordania.android.util.TeenModeUtil;

public class TeenModeActivity extends BaseActivity {

    /**
     * Sends no extra, so type reads as 0 in initContentView.
     */
    public static void jump(Context context) {
        context.startActivity(new Intent(context, TeenModeActivity.class));
    }

    public static void jump(Context context, int type) {
        Intent intent = new Intent(context, TeenModeActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @BindView(R.id.activity_teenmode_frame)
    FrameLayout frame;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_teenmode;
    }

    /**
     * Each stays null until its first jumpto, then is kept and reused.
     */
    private PwdTeenModeFragment pwdTeenModeFragment;
    private OpenTeenModeFragment openTeenModeFragment;//开启青少年
    private CloseTeenModeFragment closeTeenModeFragment;//关闭青少年
    private ForgetTeenModeFragment forgetTeenModeFragment;//忘记密码

    /**
     * Set in initContentView; jumpto uses it, so it must not run earlier.
     */
    private FragmentManager fragmentManager;
    public int type = 0;

    @Override
    protected void initContentView() {
        fragmentManager = getSupportFragmentManager();
        // A missing extra gives 0.
        type = getIntent().getIntExtra("type", 0);
        mHeadView.setTitle(R.string.Teen_mode);
        if (TeenModeUtil.isTeenMode()) {
            jumpto(3);
        } else {
            jumpto(1);
        }
    }


    /**
     * p selects 1 open, 2 password, 3 close or 4 forgot password. Any other value commits an empty
     * transaction. Each fragment is created and added on first use and only shown on later calls.
     * Nothing else in the frame is hidden or removed here; each step's layout root is opaque and
     * clickable, so the newest step covers the earlier ones and takes their taps.
     */
    public void jumpto(int p) {
        // One transaction per call, committed at the end even when no case matched.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        switch (p) {
            case 1:
                if (openTeenModeFragment == null) {
                    openTeenModeFragment = new OpenTeenModeFragment();
                    // transaction.add runs as the last argument before VdsAgent is called, so the
                    // add happens even though it sits inside the wrapper call.
                    VdsAgent.onFragmentTransactionAdd(transaction, R.id.activity_teenmode_frame, openTeenModeFragment, null,
                            transaction.add(R.id.activity_teenmode_frame, openTeenModeFragment, null));
                } else {
                    VdsAgent.onFragmentShow(transaction, openTeenModeFragment, transaction.show(openTeenModeFragment));
                }
                break;
            case 2:
                if (pwdTeenModeFragment == null) {
                    pwdTeenModeFragment = new PwdTeenModeFragment();
                    VdsAgent.onFragmentTransactionAdd(transaction, R.id.activity_teenmode_frame, pwdTeenModeFragment, null,
                            transaction.add(R.id.activity_teenmode_frame, pwdTeenModeFragment, null));
                } else {
                    VdsAgent.onFragmentShow(transaction, pwdTeenModeFragment, transaction.show(pwdTeenModeFragment));
                }
                break;
            case 3:
                if (closeTeenModeFragment == null) {
                    closeTeenModeFragment = new CloseTeenModeFragment();
                    VdsAgent.onFragmentTransactionAdd(transaction, R.id.activity_teenmode_frame, closeTeenModeFragment, null,
                            transaction.add(R.id.activity_teenmode_frame, closeTeenModeFragment, null));
                } else {
                    VdsAgent.onFragmentShow(transaction, closeTeenModeFragment, transaction.show(closeTeenModeFragment));
                }
                break;
            case 4:
                if (forgetTeenModeFragment == null) {
                    forgetTeenModeFragment = new ForgetTeenModeFragment();
                    VdsAgent.onFragmentTransactionAdd(transaction, R.id.activity_teenmode_frame, forgetTeenModeFragment, null,
                            transaction.add(R.id.activity_teenmode_frame, forgetTeenModeFragment, null));
                } else {
                    VdsAgent.onFragmentShow(transaction, forgetTeenModeFragment, transaction.show(forgetTeenModeFragment));
                }
                break;
        }
        // Unlike commit, this does not throw after the activity's state is saved, but the change
        // may then be lost if the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Public hook so a step can replace the head title.
     */
    public void setHeadViewText(int resid) {
        mHeadView.setTitle(resid);
    }

}
