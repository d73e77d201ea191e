/*
 * Binds AboutActivity's version TextView and sends clicks from four views to its onClick; unbind
 * undoes the work. The constructor needs the activity's layout already inflated under source, and
 * unbind may run only once.
 */
package com.tordania.android.ui.set;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordania.android.R;

public class AboutActivity_ViewBinding implements Unbinder {
  /**
   * Cleared on unbind; a null value marks the binding as already released.
   */
  private AboutActivity target;

  /**
   * Each clickable view is kept so unbind can remove its listener.
   */
  private View userAlgorithmView;

  private View userAgreementView;

  private View privacyPolicyView;

  private View checkNewVersionView;

  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // description string appears in that error.
    target.appVersionText = Utils.findRequiredViewAsType(source, R.id.activity_about_appVersionText, "field 'appVersionText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.activity_about_User_algorithm, "method 'onClick'");
    userAlgorithmView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession before
    // forwarding to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_about_User_agreement, "method 'onClick'");
    userAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_about_Privacy_policy, "method 'onClick'");
    privacyPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_about_checkNewVersion, "method 'onClick'");
    checkNewVersionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local and nulled before clearing, so a second unbind reaches the
    // null check and throws.
    AboutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appVersionText = null;

    // Removing the listeners drops the anonymous instances that capture the activity, so the views
    // no longer keep it reachable.
    userAlgorithmView.setOnClickListener(null);
    userAlgorithmView = null;
    userAgreementView.setOnClickListener(null);
    userAgreementView = null;
    privacyPolicyView.setOnClickListener(null);
    privacyPolicyView = null;
    checkNewVersionView.setOnClickListener(null);
    checkNewVersionView = null;
  }
}
