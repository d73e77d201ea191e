/*
 * Binds the activity's frame field by resource id from the inflated root, and clears it on unbind.
 */
package com.tordania.android.ui.teenmode;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tordania.android.R;

public class TeenModeActivity_ViewBinding implements Unbinder {
  private TeenModeActivity target;

  public TeenModeActivity_ViewBinding(TeenModeActivity target, View source) {
    this.target = target;

    target.frame = Utils.findRequiredViewAsType(source, R.id.activity_teenmode_frame, "field 'frame'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    TeenModeActivity target = this.target;
    // Clearing target before the field makes this instance single-use; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frame = null;
  }
}
