/*
 * Fills PwdTeenModeFragment's three row layouts, three VerifyEditText fields and submit button
 * from the inflated view. It routes clicks on the submit button and the forget view to the
 * fragment's single onClick through debouncing listeners. unbind nulls every field it set and
 * detaches both listeners.
 */
package com.tordania.android.ui.teenmode.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordania.android.R;
import com.tordania.android.ui.view.VerifyEditText;

public class PwdTeenModeFragment_ViewBinding implements Unbinder {
    private PwdTeenModeFragment target;

    private View pwdButton;
    private View pwdForgetButton;

    public PwdTeenModeFragment_ViewBinding(final PwdTeenModeFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing or the view is not of the given class, naming
        // the field in the message.
        target.pwdLinearLayout = Utils.findRequiredViewAsType(source, R.id.fragment_teenmode_pwd_linearLayout, "field 'pwdLinearLayout'", LinearLayout.class);
        target.pwdconfirmLinearLayout = Utils.findRequiredViewAsType(source, R.id.fragment_teenmode_pwdconfirm_linearLayout, "field 'pwdconfirmLinearLayout'", LinearLayout.class);
        target.pwdinputLinearLayout = Utils.findRequiredViewAsType(source, R.id.fragment_teenmode_pwdinput_linearLayout, "field 'pwdinputLinearLayout'", LinearLayout.class);
        target.pwd = Utils.findRequiredViewAsType(source, R.id.fragment_teenmode_pwd, "field 'pwd'", VerifyEditText.class);
        target.pwdconfirm = Utils.findRequiredViewAsType(source, R.id.fragment_teenmode_pwdconfirm, "field 'pwdconfirm'", VerifyEditText.class);
        target.pwdinput = Utils.findRequiredViewAsType(source, R.id.fragment_teenmode_pwdinput, "field 'pwdinput'", VerifyEditText.class);
        // One lookup serves both the btn field and the click wiring, so the same view is cast to
        // ImageView and also kept as pwdButton.
        view = Utils.findRequiredView(source, R.id.fragment_teenmode_pwdbtn, "field 'btn' and method 'onClick'");
        target.btn = Utils.castView(view, R.id.fragment_teenmode_pwdbtn, "field 'btn'", ImageView.class);
        pwdButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // The forget view gets only a click listener; the fragment holds no field for it.
        view = Utils.findRequiredView(source, R.id.fragment_teenmode_pwdforget, "method 'onClick'");
        pwdForgetButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        // Reads target into a local so the fragment's fields can still be cleared after
        // this.target is nulled, which makes a second unbind throw.
        PwdTeenModeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pwdLinearLayout = null;
        target.pwdconfirmLinearLayout = null;
        target.pwdinputLinearLayout = null;
        target.pwd = null;
        target.pwdconfirm = null;
        target.pwdinput = null;
        target.btn = null;

        // Listeners are removed through the views kept here, because the fragment's fields were
        // already cleared above.
        pwdButton.setOnClickListener(null);
        pwdButton = null;
        pwdForgetButton.setOnClickListener(null);
        pwdForgetButton = null;
    }
}
