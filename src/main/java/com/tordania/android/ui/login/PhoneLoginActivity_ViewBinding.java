/*
 * Connects PhoneLoginActivity to its layout. It finds the phone field, the code field and the code
 * link by id, stores them in the activity, and sends clicks on the code link and the finish button
 * to onClick. The finish button gets only a listener and no field. Both clicked views are kept so
 * unbind can detach their listeners, and unbind throws if it is called twice.
 */
package com.tordania.android.ui.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordania.android.R;

public class PhoneLoginActivity_ViewBinding implements Unbinder {
    private PhoneLoginActivity target;

    /**
     * Kept here so unbind can still reach both clicked views after it nulls the activity's fields.
     */
    private View codeTextView;
    private View completeBtnView;

    public PhoneLoginActivity_ViewBinding(PhoneLoginActivity target, View source) {
        this.target = target;

        target.telEdit = Utils.findRequiredViewAsType(source, R.id.activity_phonelogin_telEdit, "field 'telEdit'", EditText.class);
        target.codeEdit = Utils.findRequiredViewAsType(source, R.id.activity_phonelogin_codeEdit, "field 'codeEdit'", EditText.class);
        // Looked up once and used both as the codeText field and as the click source; castView
        // throws if it is not a TextView.
        View view = Utils.findRequiredView(source, R.id.activity_phonelogin_codeText, "field 'codeText' and method 'onClick'");
        target.codeText = Utils.castView(view, R.id.activity_phonelogin_codeText, "field 'codeText'", TextView.class);
        codeTextView = view;
        // The debouncing listener drops rapid repeat taps before they reach onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Used only as a click source, with no cast or field assignment, so any view type with
        // this id works.
        view = Utils.findRequiredView(source, R.id.activity_phonelogin_completeBtn, "method 'onClick'");
        completeBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        PhoneLoginActivity target = this.target;
        // Clearing target first makes a second unbind throw instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.telEdit = null;
        target.codeEdit = null;
        target.codeText = null;

        // Listeners are removed after the fields are cleared, so the views stop referring to the
        // activity.
        codeTextView.setOnClickListener(null);
        codeTextView = null;
        completeBtnView.setOnClickListener(null);
        completeBtnView = null;
    }
}
