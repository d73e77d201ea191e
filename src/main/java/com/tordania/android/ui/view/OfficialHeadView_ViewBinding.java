/*
 * Binds newNumText of an OfficialHeadView from the source view and clears it on unbind; unbind may
 * run only once.
 */
package com.tordania.android.ui.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tordania.android.R;

public class OfficialHeadView_ViewBinding implements Unbinder {
    private OfficialHeadView target;

    public OfficialHeadView_ViewBinding(OfficialHeadView target, View source) {
        this.target = target;
        // Throws if the id is missing in source or its view is not a TextView.
        target.newNumText = Utils.findRequiredViewAsType(source, R.id.view_officialhead_newNumText, "field 'newNumText'", TextView.class);
    }

    @Override
    public void unbind() {
        // A local copy lets the field be cleared after this.target is set to null.
        OfficialHeadView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.newNumText = null;
        }
    }
}
