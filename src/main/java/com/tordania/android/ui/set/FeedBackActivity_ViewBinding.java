/*
 * Attaches FeedBackActivity's layout views to its fields. The constructor finds the option row,
 * the title label, the list, the text field and the finish button under source, and sends
 * finish-button clicks to target.onClick through a debouncing listener. unbind clears those fields
 * and detaches the click listener.
 */
package com.tordania.android.ui.set;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordania.android.R;

public class FeedBackActivity_ViewBinding implements Unbinder {
  private FeedBackActivity target;

  /**
   * Held only so unbind can remove the listener, since the activity keeps no field for the finish
   * button.
   */
  private View completeButtonView;

  @UiThread
  public FeedBackActivity_ViewBinding(final FeedBackActivity target, View source) {
    this.target = target;

    View view;
    target.itemLinear = Utils.findRequiredViewAsType(source, R.id.activity_feedback_itemLinear, "field 'itemLinear'", LinearLayout.class);
    target.contentTitle = Utils.findRequiredViewAsType(source, R.id.activity_feedback_contentTitle, "field 'contentTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.activity_feedback_recycler, "field 'recyclerView'", RecyclerView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.activity_feedback_editText, "field 'editText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.activity_feedback_completeBtn, "method 'onClick'");
    completeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    FeedBackActivity target = this.target;
    // Clearing target on the first call makes any later unbind throw here rather than null out
    // fields of a released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemLinear = null;
    target.contentTitle = null;
    target.recyclerView = null;
    target.editText = null;

    // Removing the listener drops the anonymous class's reference to the activity held by the
    // button.
    completeButtonView.setOnClickListener(null);
    completeButtonView = null;
  }
}
