/*
 * Binds AlgorithmActivity's version TextView on construction and nulls it on unbind, which may be
 * called only once.
 */
package com.tordania.android.ui.set;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tordania.android.R;

public class AlgorithmActivity_ViewBinding implements Unbinder {
  private AlgorithmActivity target;

  public AlgorithmActivity_ViewBinding(AlgorithmActivity target, View source) {
    this.target = target;

    target.appVersionText = Utils.findRequiredViewAsType(source, R.id.activity_algorithm_appVersionText, "field 'appVersionText'", TextView.class);
  }

  @Override
  public void unbind() {
    AlgorithmActivity target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appVersionText = null;
  }
}
