/*
 * Sets a debouncing click listener on the logout row that forwards to
 * CloseAccountActivity.onClick, and removes it in unbind. unbind nulls target first, so a second
 * call throws IllegalStateException.
 */
package com.tordania.android.ui.set;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordania.android.R;

public class CloseAccountActivity_ViewBinding implements Unbinder {
  private CloseAccountActivity target;

  /**
   * Kept so unbind can detach the listener from the same view.
   */
  private View logoutView;

  public CloseAccountActivity_ViewBinding(final CloseAccountActivity target, View source) {
    this.target = target;

    logoutView = Utils.findRequiredView(source, R.id.activity_closeaccount_logoutRel, "method 'onClick'");
    logoutView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    logoutView.setOnClickListener(null);
    logoutView = null;
  }
}
