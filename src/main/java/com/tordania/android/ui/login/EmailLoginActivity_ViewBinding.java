/*
 * Connects EmailLoginActivity to its layout. It finds the two edit fields, the code link and the
 * finish button by id, stores them in the activity's fields, and sends clicks on the link and the
 * button to the activity's one onClick method. It keeps its own references to the two clicked
 * views so unbind can remove their listeners after clearing the activity's fields. unbind works
 * once and throws on a second call.
 */
package com.tordania.android.ui.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordania.android.R;

public class EmailLoginActivity_ViewBinding implements Unbinder {
    private EmailLoginActivity target;

    /**
     * Held here because unbind nulls the activity's fields first and still needs these views to
     * detach their click listeners.
     */
    private View codeTextView;
    private View completeBtnView;

    public EmailLoginActivity_ViewBinding(EmailLoginActivity target, View source) {
        this.target = target;

        target.emailEdit = Utils.findRequiredViewAsType(source, R.id.activity_emaillogin_emailEdit, "field 'emailEdit'", EditText.class);
        target.codeEdit = Utils.findRequiredViewAsType(source, R.id.activity_emaillogin_codeEdit, "field 'codeEdit'", EditText.class);
        // The view is looked up once and used both as the field and as the click source; castView
        // throws if it is not a TextView.
        View view = Utils.findRequiredView(source, R.id.activity_emaillogin_codeText, "field 'codeText' and method 'onClick'");
        target.codeText = Utils.castView(view, R.id.activity_emaillogin_codeText, "field 'codeText'", TextView.class);
        codeTextView = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap reaches onClick
        // only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The same steps repeat for the finish button, which is cast to Button.
        view = Utils.findRequiredView(source, R.id.activity_emaillogin_completeBtn, "field 'completeBtn' and method 'onClick'");
        target.completeBtn = Utils.castView(view, R.id.activity_emaillogin_completeBtn, "field 'completeBtn'", Button.class);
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
        EmailLoginActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.emailEdit = null;
        target.codeEdit = null;
        target.codeText = null;
        target.completeBtn = null;

        // Removing the listeners drops their references to the activity, which the clicked views
        // would otherwise keep.
        codeTextView.setOnClickListener(null);
        codeTextView = null;
        completeBtnView.setOnClickListener(null);
        completeBtnView = null;
    }
}
