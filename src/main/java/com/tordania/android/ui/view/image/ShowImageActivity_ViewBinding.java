/*
 * Butter Knife binding for ShowImageActivity. The constructor finds both PhotoViews in the source
 * view, stores them in the activity's fields, and sends debounced clicks on the main photo to
 * onClick. unbind clears the fields and the listener, and may run only once.
 */
package com.tordania.android.ui.view.image;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordania.android.R;

public class ShowImageActivity_ViewBinding implements Unbinder {
  private ShowImageActivity target;

  private View photoViewSource;

  public ShowImageActivity_ViewBinding(final ShowImageActivity target, View source) {
    this.target = target;

    View view;
    target.thumbnailPhotoview = Utils.findRequiredViewAsType(source, R.id.activity_showimage_thumbnailPhotoview, "field 'thumbnailPhotoview'", PhotoView.class);
    view = Utils.findRequiredView(source, R.id.activity_showimage_photoview, "field 'photoView' and method 'onClick'");
    target.photoView = Utils.castView(view, R.id.activity_showimage_photoview, "field 'photoView'", PhotoView.class);
    // The view is kept so unbind can remove its click listener after the activity's field has been
    // cleared.
    photoViewSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    ShowImageActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.thumbnailPhotoview = null;
    target.photoView = null;

    photoViewSource.setOnClickListener(null);
    photoViewSource = null;
  }
}
