/*
 * Looks up each widget of the fast role-creation screen inside a root view and stores it into the
 * matching field of the activity. It then sets all of those fields back to null on unbind. The
 * constructor must run with the inflated layout before the activity touches these fields. Unbind
 * releases the view references, and a second unbind throws instead of passing silently.
 */
package com.tordania.android.ui.create.fast;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tordania.android.R;
import com.tordania.android.ui.view.PermissionView;

/**
 * Holds the activity only from construction until unbind; a null target marks the bindings as
 * already cleared.
 */
public class FastCreateRoleActivity_ViewBinding implements Unbinder {
  private FastCreateRoleActivity target;

  /**
   * Each lookup goes through ButterKnife's findRequiredViewAsType, which throws when the id is
   * absent from source or the view is not of the given class. The quoted field description appears
   * in that error, so the layout passed in must contain all eighteen ids with matching widget
   * types.
   */
  public FastCreateRoleActivity_ViewBinding(FastCreateRoleActivity target, View source) {
    this.target = target;

    target.viewpage2 = Utils.findRequiredViewAsType(source, R.id.activity_fastcreaterole_viewpage2, "field 'viewpage2'", ViewPager2.class);
    target.roleLinear = Utils.findRequiredViewAsType(source, R.id.activity_fastcreaterole_roleLinear, "field 'roleLinear'", LinearLayout.class);
    target.roleImg = Utils.findRequiredViewAsType(source, R.id.activity_fastcreaterole_roleimg, "field 'roleImg'", ImageView.class);
    target.nameText = Utils.findRequiredViewAsType(source, R.id.activity_fastcreaterole_name, "field 'nameText'", TextView.class);
    target.sexImg = Utils.findRequiredViewAsType(source, R.id.activity_fastcreaterole_sex, "field 'sexImg'", ImageView.class);
    target.relationText = Utils.findRequiredViewAsType(source, R.id.activity_fastcreaterole_relationship, "field 'relationText'", TextView.class);
    target.attrSpaceText = Utils.findRequiredViewAsType(source, R.id.activity_fastcreaterole_attrSpaceText, "field 'attrSpaceText'", TextView.class);
    target.attr1 = Utils.findRequiredViewAsType(source, R.id.activity_fastcreaterole_attr1, "field 'attr1'", TextView.class);
    target.attr2 = Utils.findRequiredViewAsType(source, R.id.activity_fastcreaterole_attr2, "field 'attr2'", TextView.class);
    target.attr3 = Utils.findRequiredViewAsType(source, R.id.activity_fastcreaterole_attr3, "field 'attr3'", TextView.class);
    target.attr4 = Utils.findRequiredViewAsType(source, R.id.activity_fastcreaterole_attr4, "field 'attr4'", TextView.class);
    target.imgtagSpaceText = Utils.findRequiredViewAsType(source, R.id.activity_fastcreaterole_imgtagSpaceText, "field 'imgtagSpaceText'", TextView.class);
    target.imgtagText1 = Utils.findRequiredViewAsType(source, R.id.activity_fastcreaterole_imgtag1, "field 'imgtagText1'", TextView.class);
    target.imgtagText2 = Utils.findRequiredViewAsType(source, R.id.activity_fastcreaterole_imgtag2, "field 'imgtagText2'", TextView.class);
    target.imgtagText3 = Utils.findRequiredViewAsType(source, R.id.activity_fastcreaterole_imgtag3, "field 'imgtagText3'", TextView.class);
    target.bgImg = Utils.findRequiredViewAsType(source, R.id.activity_fastcreaterole_bgImg, "field 'bgImg'", ImageView.class);
    target.imgResultframe = Utils.findRequiredViewAsType(source, R.id.activity_fastcreaterole_imgResultframe, "field 'imgResultframe'", FrameLayout.class);
    target.permissionView = Utils.findRequiredViewAsType(source, R.id.activity_fastcreaterole_permissionView, "field 'permissionView'", PermissionView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local before the field is reset, so the views can still be cleared
    // through it below.
    FastCreateRoleActivity target = this.target;
    // This guard makes unbind single-use; after it runs, this.target stays null for good.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears exactly the eighteen fields the constructor set, so the activity keeps no view from
    // this binding once unbound.
    target.viewpage2 = null;
    target.roleLinear = null;
    target.roleImg = null;
    target.nameText = null;
    target.sexImg = null;
    target.relationText = null;
    target.attrSpaceText = null;
    target.attr1 = null;
    target.attr2 = null;
    target.attr3 = null;
    target.attr4 = null;
    target.imgtagSpaceText = null;
    target.imgtagText1 = null;
    target.imgtagText2 = null;
    target.imgtagText3 = null;
    target.bgImg = null;
    target.imgResultframe = null;
    target.permissionView = null;
  }
}
