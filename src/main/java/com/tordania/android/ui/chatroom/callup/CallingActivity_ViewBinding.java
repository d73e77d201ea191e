/*
 * Binds the calling screen's views to fields of a CallingActivity and sends clicks on the state
 * text and the hang-up image to its onClick. The constructor looks up each view by id in source
 * and assigns it to the target. unbind later nulls those fields and detaches both click listeners,
 * and it may run only once per binding.
 */
package com.tordania.android.ui.chatroom.callup;

import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.tordania.android.R;

public class CallingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind sees null and throws.
   */
  private CallingActivity target;

  /**
   * Both clickable views are kept so that unbind can remove the listeners set on them.
   */
  private View viewHangupImg;

  private View viewStateText;

  public CallingActivity_ViewBinding(final CallingActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent from source or the view has another type, so
    // a layout change shows up here at bind time.
    target.backThumbImg = Utils.findRequiredViewAsType(source, R.id.activity_calling_backThumbImg, "field 'backThumbImg'", ImageView.class);
    target.backImg = Utils.findRequiredViewAsType(source, R.id.activity_calling_backImg, "field 'backImg'", ImageView.class);
    target.headerLottie = Utils.findRequiredViewAsType(source, R.id.activity_calling_headerLottie, "field 'headerLottie'", LottieAnimationView.class);
    target.headerIcon = Utils.findRequiredViewAsType(source, R.id.activity_calling_headerIcon, "field 'headerIcon'", ImageView.class);
    target.timer = Utils.findRequiredViewAsType(source, R.id.activity_calling_time, "field 'timer'", Chronometer.class);
    view = Utils.findRequiredView(source, R.id.activity_calling_stateText, "field 'stateText' and method 'onClick'");
    target.stateText = Utils.castView(view, R.id.activity_calling_stateText, "field 'stateText'", TextView.class);
    viewStateText = view;
    // DebouncingOnClickListener ignores clicks that follow one another too quickly, so a double
    // tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.stateLottie = Utils.findRequiredViewAsType(source, R.id.activity_calling_stateLottie, "field 'stateLottie'", LottieAnimationView.class);
    view = Utils.findRequiredView(source, R.id.activity_calling_hangupImg, "field 'hangupImg' and method 'onClick'");
    target.hangupImg = Utils.castView(view, R.id.activity_calling_hangupImg, "field 'hangupImg'", ImageView.class);
    viewHangupImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    CallingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later unbind call fails at once instead of running
    // against a released activity.
    this.target = null;

    target.backThumbImg = null;
    target.backImg = null;
    target.headerLottie = null;
    target.headerIcon = null;
    target.timer = null;
    target.stateText = null;
    target.stateLottie = null;
    target.hangupImg = null;

    viewStateText.setOnClickListener(null);
    viewStateText = null;
    viewHangupImg.setOnClickListener(null);
    viewHangupImg = null;
  }
}
