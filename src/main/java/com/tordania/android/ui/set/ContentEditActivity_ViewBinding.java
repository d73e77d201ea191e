/*
 * Connects a ContentEditActivity to its inflated layout. The constructor looks up the edit field,
 * the count label and the save button under source and stores them on the target, and sends save
 * clicks to target.onClick through a debouncing listener. unbind reverses this, clearing the
 * fields and the listener.
 */
package com.tordania.android.ui.set;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordania.android.R;

public class ContentEditActivity_ViewBinding implements Unbinder {
  private ContentEditActivity target;

  /**
   * Kept only so unbind can detach the click listener, since the activity has no field for the
   * save button.
   */
  private View saveButtonView;

  @UiThread
  public ContentEditActivity_ViewBinding(final ContentEditActivity target, View source) {
    this.target = target;

    View view;
    target.editText = Utils.findRequiredViewAsType(source, R.id.activity_contentedit_editText, "field 'editText'", EditText.class);
    target.numText = Utils.findRequiredViewAsType(source, R.id.activity_contentedit_nameNum, "field 'numText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.activity_contentedit_saveButton, "method 'onClick'");
    saveButtonView = view;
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
    ContentEditActivity target = this.target;
    // A null target means unbind already ran, so a second call fails here instead of touching a
    // released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editText = null;
    target.numText = null;

    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
  }
}
