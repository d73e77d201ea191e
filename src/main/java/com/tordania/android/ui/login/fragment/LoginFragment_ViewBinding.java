/*
 * Connects LoginFragment's annotated fields and click targets to the views of its inflated layout.
 * The constructor looks up each id in source, casts the view and stores it in the fragment. It
 * gives seven views a debouncing click listener that forwards to LoginFragment.onClick, where the
 * view id picks the action. unbind reverses this exactly once: it clears the fragment's fields and
 * detaches every listener, which is why the fragment's timer callbacks guard against null views.
 */
package com.tordania.android.ui.login.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordania.android.R;
import com.tordania.android.ui.view.VerifyEditText;

public class LoginFragment_ViewBinding implements Unbinder {
    /**
     * Fragment being bound. It is set to null by unbind so that a second call can be detected.
     */
    private LoginFragment target;

    /**
     * These references are kept only so that unbind can remove the click listener from each
     * clickable view.
     */
    private View loginBtnView;
    private View resendCodeView;
    private View pwdBtnView;
    private View privacyPolicyLinearView;
    private View wxLoginView;
    private View qqLoginView;
    private View modifyView;

    public LoginFragment_ViewBinding(final LoginFragment target, View source) {
        this.target = target;

        // Required lookups throw if an id is absent or has the wrong type, so the layout must
        // contain every view named here.
        target.telEdit = Utils.findRequiredViewAsType(source, R.id.fragment_login_telEdit, "field 'telEdit'", EditText.class);
        target.selectImg = Utils.findRequiredViewAsType(source, R.id.fragment_login_selectImg, "field 'selectImg'", ImageView.class);
        target.privacyPolicyText = Utils.findRequiredViewAsType(source, R.id.fragment_login_privacyPolicyText, "field 'privacyPolicyText'", TextView.class);
        View view;
        // Views that have both a field and a click handler are found once, cast into the field and
        // then given the listener.
        view = Utils.findRequiredView(source, R.id.fragment_login_loginBtn, "field 'loginBtn' and method 'onClick'");
        target.loginBtn = Utils.castView(view, R.id.fragment_login_loginBtn, "field 'loginBtn'", ImageView.class);
        loginBtnView = view;
        // The debouncing listener ignores rapid repeat clicks, so a double tap does not run
        // onClick twice in quick succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.pwdRel = Utils.findRequiredViewAsType(source, R.id.fragment_login_pwdRel, "field 'pwdRel'", RelativeLayout.class);
        target.loginRel = Utils.findRequiredViewAsType(source, R.id.fragment_login_loginRel, "field 'loginRel'", RelativeLayout.class);
        target.countdownText = Utils.findRequiredViewAsType(source, R.id.fragment_login_countdownText, "field 'countdownText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.fragment_login_resendCode, "field 'resendCode' and method 'onClick'");
        target.resendCode = Utils.castView(view, R.id.fragment_login_resendCode, "field 'resendCode'", TextView.class);
        resendCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.pwdEdit = Utils.findRequiredViewAsType(source, R.id.fragment_login_pwdEdit, "field 'pwdEdit'", VerifyEditText.class);
        view = Utils.findRequiredView(source, R.id.fragment_login_pwdBtn, "field 'pwdBtn' and method 'onClick'");
        target.pwdBtn = Utils.castView(view, R.id.fragment_login_pwdBtn, "field 'pwdBtn'", ImageView.class);
        pwdBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.pwdPhone = Utils.findRequiredViewAsType(source, R.id.fragment_login_pwdPhone, "field 'pwdPhone'", TextView.class);
        // These four views have no field and are looked up only to route their clicks to onClick.
        view = Utils.findRequiredView(source, R.id.fragment_login_privacyPolicyLinear, "method 'onClick'");
        privacyPolicyLinearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.fragment_login_wxLogin, "method 'onClick'");
        wxLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.fragment_login_qqLogin, "method 'onClick'");
        qqLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.fragment_login_modify, "method 'onClick'");
        modifyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        LoginFragment target = this.target;
        // A second unbind throws, because target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the fragment release its views. Code that may run later, such as
        // the countdown timer, has to check them for null.
        target.telEdit = null;
        target.selectImg = null;
        target.privacyPolicyText = null;
        target.loginBtn = null;
        target.pwdRel = null;
        target.loginRel = null;
        target.countdownText = null;
        target.resendCode = null;
        target.pwdEdit = null;
        target.pwdBtn = null;
        target.pwdPhone = null;

        // Listeners are removed so the views no longer reach the fragment through their callbacks.
        loginBtnView.setOnClickListener(null);
        loginBtnView = null;
        resendCodeView.setOnClickListener(null);
        resendCodeView = null;
        pwdBtnView.setOnClickListener(null);
        pwdBtnView = null;
        privacyPolicyLinearView.setOnClickListener(null);
        privacyPolicyLinearView = null;
        wxLoginView.setOnClickListener(null);
        wxLoginView = null;
        qqLoginView.setOnClickListener(null);
        qqLoginView = null;
        modifyView.setOnClickListener(null);
        modifyView = null;
    }
}
