/*
 * ButterKnife Unbinder for UploadProgressView: the constructor looks up the required loading
 * TextView in source and stores it in the view's text field, and unbind sets that field back to
 * null.
 */
package com.tordania.android.ui.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tordania.android.R;

public class UploadProgressView_ViewBinding implements Unbinder {
  private UploadProgressView target;

  public UploadProgressView_ViewBinding(UploadProgressView target, View source) {
    this.target = target;

    target.text = Utils.findRequiredViewAsType(source, R.id.view_uploadprogress_loadText, "field 'text'", TextView.class);
  }

  @Override
  public void unbind() {
    UploadProgressView target = this.target;
    // Unbinding twice throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
  }
}
