/*
 * Connects SetActivity's layout to its single click handler. The constructor looks up ten required
 * views by id, keeps each in a field and gives each a debouncing listener that forwards to
 * target.onClick, where the switch on the view id picks the action. unbind removes every listener
 * and drops every reference. It can succeed only once, because a second call finds target already
 * null and throws.
 */
package com.tordania.android.ui.set;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordania.android.R;

public class SetActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind. A null value marks the binding as already
   * released.
   */
  private SetActivity target;

  /**
   * The view fields are kept only so unbind can remove their listeners later. Nothing else reads
   * them.
   */
  private View personalInfoView;

  private View shieldListView;

  private View closeAccountView;

  private View feedbackView;

  private View aboutView;

  private View logoutView;

  private View teenModeView;

  private View pushNotificationView;

  private View wxView;

  private View redView;

  public SetActivity_ViewBinding(final SetActivity target, View source) {
    this.target = target;

    View view;
    // Utils.findRequiredView fails if the id is absent from source. The description string names
    // the handler in that failure message.
    view = Utils.findRequiredView(source, R.id.activity_set_personalInfo, "method 'onClick'");
    personalInfoView = view;
    // Butter Knife's debouncing listener ignores further clicks, on any debounced view, until the
    // main thread has handled the first one. A fast double tap therefore starts at most one
    // screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Uses the final constructor parameter, not the field, so clearing the field in unbind
        // alone would not stop the forwarding. That is why unbind also removes the listeners.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_set_shieldList, "method 'onClick'");
    shieldListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_set_closeAccount, "method 'onClick'");
    closeAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_set_Feedback, "method 'onClick'");
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_set_aboutRel, "method 'onClick'");
    aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The lookup order here differs from the order in the @OnClick list. That does not matter,
    // because each view is found by its own id.
    view = Utils.findRequiredView(source, R.id.activity_set_logoutRel, "method 'onClick'");
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_set_Teenmode, "method 'onClick'");
    teenModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_set_pushnotification, "method 'onClick'");
    pushNotificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_set_wxRel, "method 'onClick'");
    wxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_set_redRel, "method 'onClick'");
    redView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Stops a second unbind, which would otherwise hit null view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing each listener before dropping the field keeps views that outlive the activity from
    // calling onClick on it afterwards.
    personalInfoView.setOnClickListener(null);
    personalInfoView = null;
    shieldListView.setOnClickListener(null);
    shieldListView = null;
    closeAccountView.setOnClickListener(null);
    closeAccountView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    aboutView.setOnClickListener(null);
    aboutView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
    teenModeView.setOnClickListener(null);
    teenModeView = null;
    pushNotificationView.setOnClickListener(null);
    pushNotificationView = null;
    wxView.setOnClickListener(null);
    wxView = null;
    redView.setOnClickListener(null);
    redView = null;
  }
}
