/*
 * Fills RoleHeadView's annotated view fields from the inflated source view and clears them again
 * on unbind. Each lookup is required, so a missing id or a view of the wrong class throws during
 * construction. The quoted field name is used in that error message.
 */
package com.tordania.android.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tordania.android.R;

public class RoleHeadView_ViewBinding implements Unbinder {
    private RoleHeadView target;

    public RoleHeadView_ViewBinding(RoleHeadView target, View source) {
        this.target = target;

        target.iconBack = Utils.findRequiredView(source, R.id.view_rolehead_iconBack, "field 'iconBack'");
        target.icon = Utils.findRequiredViewAsType(source, R.id.view_rolehead_icon, "field 'icon'", ImageView.class);
        target.iconProve = Utils.findRequiredViewAsType(source, R.id.view_rolehead_iconProve, "field 'iconProve'", ImageView.class);
        target.newNumText = Utils.findRequiredViewAsType(source, R.id.view_rolehead_newNumText, "field 'newNumText'", TextView.class);
    }

    @Override
    public void unbind() {
        RoleHeadView target = this.target;
        // A second unbind fails with IllegalStateException, because target is cleared after the
        // first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iconBack = null;
        target.icon = null;
        target.iconProve = null;
        target.newNumText = null;
    }
}
