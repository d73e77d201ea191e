/*
 * Binds ImgStyleView's RecyclerView field by id from the inflated layout and clears it in unbind,
 * which throws if it is called a second time.
 */
package com.tordania.android.ui.create.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tordania.android.R;

public class ImgStyleView_ViewBinding implements Unbinder {
  private ImgStyleView target;

  public ImgStyleView_ViewBinding(ImgStyleView target, View source) {
    this.target = target;

    // Throws if the id is absent or is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.view_imagestyle_recycler, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ImgStyleView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
