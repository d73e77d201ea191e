/*
 * Butter Knife binding for MomentView: the constructor assigns backImage and recyclerView from
 * source and throws if either id is missing or has another type. unbind nulls both fields.
 */
package com.tordania.android.ui.moment.view;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tordania.android.R;

public class MomentView_ViewBinding implements Unbinder {
  private MomentView target;

  public MomentView_ViewBinding(MomentView target, View source) {
    this.target = target;

    target.backImage = Utils.findRequiredViewAsType(source, R.id.view_moment_backImage, "field 'backImage'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.view_moment_recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MomentView target = this.target;
    // target is cleared on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backImage = null;
    target.recyclerView = null;
  }
}
