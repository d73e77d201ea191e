/*
 * Binds PictureUtilActivity's picker frame and preview image by id when constructed, and nulls
 * both fields on unbind. A second unbind throws IllegalStateException, since the first call clears
 * the target.
 */
package com.tordania.android.ui.create;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tordania.android.R;

public class PictureUtilActivity_ViewBinding implements Unbinder {
  private PictureUtilActivity target;

  public PictureUtilActivity_ViewBinding(PictureUtilActivity target, View source) {
    this.target = target;

    target.pictureSelectFrame = Utils.findRequiredViewAsType(source, R.id.activity_pictureutil_pictureSelectFrame, "field 'pictureSelectFrame'", FrameLayout.class);
    target.pictureImg = Utils.findRequiredViewAsType(source, R.id.activity_pictureutil_pictureImg, "field 'pictureImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    PictureUtilActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pictureSelectFrame = null;
    target.pictureImg = null;
  }
}
