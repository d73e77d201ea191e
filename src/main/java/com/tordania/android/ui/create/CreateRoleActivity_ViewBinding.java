/*
 * Binds CreateRoleActivity's three view fields. The constructor finds each required view by id in
 * the source view and assigns it to the target; unbind clears them again. Since the first unbind
 * nulls the target reference, a second call throws IllegalStateException.
 */
package com.tordania.android.ui.create;

import android.view.View;
import android.widget.ImageView;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tordania.android.R;
import com.tordania.android.ui.view.PermissionView;

public class CreateRoleActivity_ViewBinding implements Unbinder {
  private CreateRoleActivity target;

  public CreateRoleActivity_ViewBinding(CreateRoleActivity target, View source) {
    this.target = target;

    target.topImg = Utils.findRequiredViewAsType(source, R.id.activity_createrole_topImg, "field 'topImg'", ImageView.class);
    target.viewpage2 = Utils.findRequiredViewAsType(source, R.id.activity_createrole_viewpage2, "field 'viewpage2'", ViewPager2.class);
    target.permissionView = Utils.findRequiredViewAsType(source, R.id.activity_createrole_permissionView, "field 'permissionView'", PermissionView.class);
  }

  @Override
  public void unbind() {
    CreateRoleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topImg = null;
    target.viewpage2 = null;
    target.permissionView = null;
  }
}
