/*
 * Butter Knife binding for MomentImageView: the constructor fills the three image fields from
 * source and throws if an id is missing or is not an ImageView. unbind nulls all three fields.
 */
package com.tordania.android.ui.moment.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tordania.android.R;

public class MomentImageView_ViewBinding implements Unbinder {
  private MomentImageView target;

  public MomentImageView_ViewBinding(MomentImageView target, View source) {
    this.target = target;

    target.image11 = Utils.findRequiredViewAsType(source, R.id.view_momentimage_11image, "field 'image11'", ImageView.class);
    target.image43 = Utils.findRequiredViewAsType(source, R.id.view_momentimage_43image, "field 'image43'", ImageView.class);
    target.image34 = Utils.findRequiredViewAsType(source, R.id.view_momentimage_34image, "field 'image34'", ImageView.class);
  }

  @Override
  public void unbind() {
    MomentImageView target = this.target;
    // target is cleared on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image11 = null;
    target.image43 = null;
    target.image34 = null;
  }
}
