/*
 * Binds CameraUtilActivity's pictureImg from the root view and nulls it in unbind. A second unbind
 * throws IllegalStateException because target is cleared first.
 */
package com.tordania.android.ui.set;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tordania.android.R;

public class CameraUtilActivity_ViewBinding implements Unbinder {
  private CameraUtilActivity target;

  public CameraUtilActivity_ViewBinding(CameraUtilActivity target, View source) {
    this.target = target;

    target.pictureImg = Utils.findRequiredViewAsType(source, R.id.activity_camerautil_pictureImg, "field 'pictureImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    CameraUtilActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pictureImg = null;
  }
}
