/*
 * Binds views from the activity's layout to its fields and sends clicks on the complete button to
 * the activity's onClick method. The constructor looks up the recycler list, text field and button
 * by id and stores them on the activity. unbind reverses this by clearing those fields and the
 * click listener.
 */
package com.tordania.android.ui.create;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordania.android.R;

public class RolationActivity_ViewBinding implements Unbinder {
  private RolationActivity activity;

  /**
   * Kept here so that unbind can detach the click listener even after the activity's completeBtn
   * field has been cleared.
   */
  private View completeBtnView;

  public RolationActivity_ViewBinding(RolationActivity activity, View view) {
    this.activity = activity;
    activity.recyclerView = Utils.findRequiredViewAsType(view, R.id.activity_relationship_recycler, "field 'recyclerView'", RecyclerView.class);
    activity.edittext = Utils.findRequiredViewAsType(view, R.id.activity_relationship_edittext, "field 'edittext'", EditText.class);
    View completeBtnView = Utils.findRequiredView(view, R.id.activity_relationship_completeBtn, "field 'completeBtn' and method 'onClick'");
    activity.completeBtn = Utils.castView(completeBtnView, R.id.activity_relationship_completeBtn, "field 'completeBtn'", Button.class);
    this.completeBtnView = completeBtnView;
    // The debouncing listener ignores clicks that come in quick succession, so a rapid double tap
    // calls onClick once.
    completeBtnView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    RolationActivity activity = this.activity;
    // A second call finds activity already null and throws, so each binding can be released only
    // once.
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;
    activity.recyclerView = null;
    activity.edittext = null;
    activity.completeBtn = null;

    // Removing the listener drops the anonymous listener's reference to the activity.
    completeBtnView.setOnClickListener(null);
    completeBtnView = null;
  }
}
