/*
 * Wires an ImgReferenceView to its inflated layout. It looks up the two indicator ImageViews by id
 * into the view's package-private fields, and it attaches debouncing click listeners to the two
 * row views that forward to onClick. unbind reverses this by clearing the fields and listeners,
 * and it may run only once.
 */
package com.tordania.android.ui.create.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordania.android.R;

public class ImgReferenceView_ViewBinding implements Unbinder {
  private ImgReferenceView target;

  /**
   * These are kept so unbind can detach the listeners from the same views found in the
   * constructor.
   */
  private View faceSelectLinearView;
  private View imgStyleSelectLinearView;

  public ImgReferenceView_ViewBinding(ImgReferenceView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or has the wrong type, and the quoted
    // text names the field in that error.
    target.imgStyleSelectImg = Utils.findRequiredViewAsType(source, R.id.view_imagereference_imgStyleSelectImg, "field 'imgStyleSelectImg'", ImageView.class);
    target.faceSelectImg = Utils.findRequiredViewAsType(source, R.id.view_imagereference_faceSelectImg, "field 'faceSelectImg'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.view_imagereference_faceSelectLinear, "method 'onClick'");
    faceSelectLinearView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a fast double tap does not toggle twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_imagereference_imgStyleSelectLinear, "method 'onClick'");
    imgStyleSelectLinearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ImgReferenceView target = this.target;
    // A second unbind call throws here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgStyleSelectImg = null;
    target.faceSelectImg = null;

    faceSelectLinearView.setOnClickListener(null);
    faceSelectLinearView = null;
    imgStyleSelectLinearView.setOnClickListener(null);
    imgStyleSelectLinearView = null;
  }
}
