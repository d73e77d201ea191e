/*
 * Runs the teen-mode password flow as a small state machine held in type. When teen mode is off,
 * it asks for a new password and then for the same entry again; on a match it turns teen mode on,
 * stores the password and closes the activity. When teen mode is on, it asks for the stored
 * password and turns the mode off on a match. setPwdView shows only the row for the current state,
 * and one shared listener enables the submit button once a field is full.
 */
package com.tordania.android.ui.teenmode.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.ui.base.BaseFragment;
import com.tordania.android.ui.home.HomeActivity;
import com.tordania.android.ui.teenmode.TeenModeActivity;
import com.tordania.android.ui.view.VerifyEditText;
import com.tordania.android.util.KeyboardUtil;
import com.tordania.android.util.TeenModeUtil;
import com.tordania.android.util.ToastUtil;

public class PwdTeenModeFragment extends BaseFragment {

    TeenModeActivity teenModeActivity;
    /**
     * The three states of type; each value selects one input row in setPwdView and one branch in
     * onClick.
     */
    private static final int PWD_SET = 1;
    private static final int PWD_CONFIRM = 2;
    private static final int PWD_INPUT = 3;

    /**
     * Only a default; initContentView overwrites it from TeenModeUtil.isTeenMode() before the
     * first view update.
     */
    int type = PWD_SET;
    @BindView(R.id.fragment_teenmode_pwd_linearLayout)
    LinearLayout pwdLinearLayout;
    @BindView(R.id.fragment_teenmode_pwdconfirm_linearLayout)
    LinearLayout pwdconfirmLinearLayout;
    @BindView(R.id.fragment_teenmode_pwdinput_linearLayout)
    LinearLayout pwdinputLinearLayout;
    @BindView(R.id.fragment_teenmode_pwd)
    VerifyEditText pwd;

    @BindView(R.id.fragment_teenmode_pwdconfirm)
    VerifyEditText pwdconfirm;
    @BindView(R.id.fragment_teenmode_pwdinput)
    VerifyEditText pwdinput;

    @BindView(R.id.fragment_teenmode_pwdbtn)
    ImageView btn;


    /**
     * Shared by all three VerifyEditText fields, so it acts on whichever field is visible; besides
     * the keyboard, it changes only the button.
     */
    VerifyEditText.OnInputCompleteListener listener = new VerifyEditText.OnInputCompleteListener() {
        @Override
        public void onInputComplete() {
            btn.setEnabled(true);
            btn.setImageResource(R.drawable.icon_login_btn_p);
            KeyboardUtil.hideKeyboardInActivity(getActivity());

        }

        @Override
        public void onDelete(boolean deleteFully) {
            // Only a full clear disables the button; deleting a single character leaves it
            // enabled.
            if (deleteFully) {
                btn.setEnabled(false);
                btn.setImageResource(R.drawable.icon_login_btn_n);
            }

        }
    };


    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_teenmode_pwd;
    }

    @Override
    protected void initContentView() {
        teenModeActivity = (TeenModeActivity) getActivity();

        // With teen mode already on, the stored password must be entered to turn it off, so the
        // flow starts at PWD_INPUT.
        if (TeenModeUtil.isTeenMode()) {
            type = PWD_INPUT;
            teenModeActivity.setHeadViewText(R.string.Opened_teenmode);
        } else {
            type = PWD_SET;
        }
        setPwdView();


        pwd.setInputCompleteListener(listener);
        pwdconfirm.setInputCompleteListener(listener);
        pwdinput.setInputCompleteListener(listener);

    }

    /**
     * Resets the button to disabled with the normal icon on every state change, so each row must
     * be completed anew before a submit. It then shows one row, hides the other two and opens the
     * keyboard on the visible field, reporting each visibility change to VdsAgent.
     */
    private void setPwdView() {

        btn.setImageResource(R.drawable.icon_login_btn_n);
        btn.setEnabled(false);

        switch (type) {

            case PWD_SET: {//设置密码

                pwdLinearLayout.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(pwdLinearLayout, View.VISIBLE);
                KeyboardUtil.showKeyboard(pwd.getEditText());
                pwdconfirmLinearLayout.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(pwdconfirmLinearLayout, View.GONE);
                pwdinputLinearLayout.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(pwdinputLinearLayout, View.GONE);
            }
            break;
            case PWD_CONFIRM: {//确认密码

                pwdLinearLayout.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(pwdLinearLayout, View.GONE);
                pwdconfirmLinearLayout.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(pwdconfirmLinearLayout, View.VISIBLE);
                KeyboardUtil.showKeyboard(pwdconfirm.getEditText());

                pwdinputLinearLayout.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(pwdinputLinearLayout, View.GONE);
            }
            break;
            case PWD_INPUT: {//输入密码

                pwdLinearLayout.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(pwdLinearLayout, View.GONE);
                pwdconfirmLinearLayout.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(pwdconfirmLinearLayout, View.GONE);
                pwdinputLinearLayout.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(pwdinputLinearLayout, View.VISIBLE);
                KeyboardUtil.showKeyboard(pwdinput.getEditText());
            }
            break;
        }
    }

    @OnClick({R.id.fragment_teenmode_pwdbtn, R.id.fragment_teenmode_pwdforget})
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.fragment_teenmode_pwdbtn: {//密码输入

                switch (type) {

                    // Moves to the confirm row without clearing pwd, because its text is needed
                    // for the comparison in PWD_CONFIRM.
                    case PWD_SET: {//设置密码
                        type = PWD_CONFIRM;
                        setPwdView();
                    }
                    break;
                    case PWD_CONFIRM: {//确认密码
                        // Compared as strings, so the two entries must match character for
                        // character.
                        if (pwd.getEditContent().equals(pwdconfirm.getEditContent())) {
                            TeenModeUtil.setTeenMode(true);
                            // Stored as an int via Integer.parseInt, so the check in PWD_INPUT
                            // compares numeric values.
                            TeenModeUtil.setTeenModePassword(Integer.parseInt(pwdconfirm.getEditContent()));
                            pwd.clear();
                            pwdconfirm.clear();
                            getActivity().finish();


                            ToastUtil.showCustomToast(R.string.Toast_opened_teenmode);
                        } else {

                            // On a mismatch the state stays PWD_CONFIRM and both fields keep their
                            // text, so the confirmation can be retyped.
                            ToastUtil.showCustomToast(R.string.Pwd_confirmfailed);
                        }


                    }
                    break;
                    case PWD_INPUT: {//输入密码

                        // The entry is parsed to an int and compared with the stored int value.
                        if (Integer.parseInt(pwdinput.getEditContent()) == TeenModeUtil.getTeenModePassword()) {

                            TeenModeUtil.setTeenMode(false);
                            pwdinput.clear();
                            // A nonzero type on the host sends the user to HomeActivity; zero
                            // finishes this activity and shows a toast.
                            if (teenModeActivity.type != 0) {
                                HomeActivity.jump(getContext());
                            } else {
                                getActivity().finish();
                                ToastUtil.showCustomToast(R.string.Toast_closed_teenmode);
                            }
                        } else {

                            // A wrong password leaves the state unchanged and the field filled.
                            ToastUtil.showCustomToast(R.string.Pwd_failed);
                        }

                    }
                    break;
                }

            }
            break;
            case R.id.fragment_teenmode_pwdforget: {//忘记密码

                KeyboardUtil.hideKeyboardInActivity(getActivity());
                // The keyboard is hidden first so it does not stay open over the page shown by
                // jumpto(4).
                teenModeActivity.jumpto(4);

            }
            break;
        }
    }


}
