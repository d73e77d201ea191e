/*
 * Fills RoleView's nine annotated view fields from the inflated source view and sets them back to
 * null on unbind. Each lookup is required and typed, so a missing id, or a view that is not of the
 * expected class, throws during construction. The quoted name identifies the field in that error.
 * The binding keeps a reference to its target until unbind, and unbind may run only once.
 */
package com.tordania.android.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tordania.android.R;

public class RoleView_ViewBinding implements Unbinder {
    private RoleView target;

    public RoleView_ViewBinding(RoleView target, View source) {
        this.target = target;

        // The root layout must be a RelativeLayout, because RoleView attaches its click listener
        // to this field.
        target.rootRel = Utils.findRequiredViewAsType(source, R.id.item_role_rootRel, "field 'rootRel'", RelativeLayout.class);
        target.icon = Utils.findRequiredViewAsType(source, R.id.item_role_icon, "field 'icon'", ImageView.class);
        target.nameText = Utils.findRequiredViewAsType(source, R.id.item_role_nameText, "field 'nameText'", TextView.class);
        target.sexImg = Utils.findRequiredViewAsType(source, R.id.item_role_sexImg, "field 'sexImg'", ImageView.class);
        target.proveImg = Utils.findRequiredViewAsType(source, R.id.item_role_proveImg, "field 'proveImg'", ImageView.class);
        target.numText = Utils.findRequiredViewAsType(source, R.id.item_role_numText, "field 'numText'", TextView.class);
        target.tagsText = Utils.findRequiredViewAsType(source, R.id.item_role_tagsText, "field 'tagsText'", TextView.class);
        target.infoText = Utils.findRequiredViewAsType(source, R.id.item_role_infoText, "field 'infoText'", TextView.class);
        target.greetingext = Utils.findRequiredViewAsType(source, R.id.item_role_greetingext, "field 'greetingext'", TextView.class);
    }

    @Override
    public void unbind() {
        RoleView target = this.target;
        // Calling unbind again throws IllegalStateException instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rootRel = null;
        target.icon = null;
        target.nameText = null;
        target.sexImg = null;
        target.proveImg = null;
        target.numText = null;
        target.tagsText = null;
        target.infoText = null;
        target.greetingext = null;
    }
}
