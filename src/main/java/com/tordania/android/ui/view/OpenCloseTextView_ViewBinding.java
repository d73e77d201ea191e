/*
 * Binds textView and closeText of an OpenCloseTextView from the source view and clears both on
 * unbind; unbind may run only once.
 */
package com.tordania.android.ui.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tordania.android.R;

public class OpenCloseTextView_ViewBinding implements Unbinder {
    private OpenCloseTextView target;

    public OpenCloseTextView_ViewBinding(OpenCloseTextView target, View source) {
        this.target = target;
        // Each lookup throws if the id is missing in source or its view is not a TextView.
        target.textView = Utils.findRequiredViewAsType(source, R.id.view_openclosetextview_textView, "field 'textView'", TextView.class);
        target.closeText = Utils.findRequiredViewAsType(source, R.id.view_openclosetextview_text_closeText, "field 'closeText'", TextView.class);
    }

    @Override
    public void unbind() {
        OpenCloseTextView target = this.target;
        if (target == null) {
            // A second unbind fails here, since target is nulled on the first call.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            // After this, calls to setText or setTextColor on the target find null fields.
            target.textView = null;
            target.closeText = null;
        }
    }
}
