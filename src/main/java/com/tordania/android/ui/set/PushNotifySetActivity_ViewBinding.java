/*
 * Binds the state text of the push setting screen and sends clicks on its row to onClick. The
 * constructor fills the activity's field and keeps the row view. unbind clears the field and takes
 * the listener off the row, and it may run only once.
 */
package com.tordania.android.ui.set;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordania.android.R;

/**
 * Binds the state text and wires the row to onClick.
 */
public class PushNotifySetActivity_ViewBinding implements Unbinder {
  /**
   * null once unbind has run, which is how a repeated unbind is caught.
   */
  private PushNotifySetActivity target;

  private View relView;

  public PushNotifySetActivity_ViewBinding(final PushNotifySetActivity target, View source) {
    this.target = target;

    View view;
    target.stateText = Utils.findRequiredViewAsType(source, R.id.activity_pushnotifyset_stateText, "field 'stateText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.activity_pushnotifyset_rel, "method 'onClick'");
    relView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PushNotifySetActivity target = this.target;
    // Throws on a second call instead of ignoring it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stateText = null;

    // Removing the listener drops the row view's reference to the activity, which the listener
    // captures.
    relView.setOnClickListener(null);
    relView = null;
  }
}
