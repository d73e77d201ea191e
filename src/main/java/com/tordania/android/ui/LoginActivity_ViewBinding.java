/*
 * Looks up the five login views inside the source view and stores them in the activity's fields,
 * failing if a required view is missing. unbind clears those fields again and may run only once.
 */
package com.tordania.android.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tordania.android.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.rootRel = Utils.findRequiredViewAsType(source, R.id.activity_login_rootRel, "field 'rootRel'", RelativeLayout.class);
    target.loginFrame = Utils.findRequiredViewAsType(source, R.id.activity_login_loginFrame, "field 'loginFrame'", FrameLayout.class);
    target.sexSelectFrame = Utils.findRequiredViewAsType(source, R.id.activity_login_sexSelectFrame, "field 'sexSelectFrame'", FrameLayout.class);
    target.roleSelectFrame = Utils.findRequiredViewAsType(source, R.id.activity_login_roleSelectFrame, "field 'roleSelectFrame'", FrameLayout.class);
    // coverView is stored as a plain View, so no type is checked for it.
    target.coverView = Utils.findRequiredView(source, R.id.activity_login_coverView, "field 'coverView'");
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootRel = null;
    target.loginFrame = null;
    target.sexSelectFrame = null;
    target.roleSelectFrame = null;
    target.coverView = null;
  }
}
