/*
 * Connects SetVoiceActivity's recycler list and two spinners to their layout views, and sends
 * debounced taps on the complete button to the activity's onClick. unbind clears those fields and
 * the listener once, and throws if called again.
 */
package com.tordania.android.ui.create;

import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordania.android.R;

public class SetVoiceActivity_ViewBinding implements Unbinder {
  private SetVoiceActivity target;

  private View completeBtnView;

  public SetVoiceActivity_ViewBinding(SetVoiceActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.activity_setvoice_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.sexSpinner = Utils.findRequiredViewAsType(source, R.id.activity_setvoice_sexSpinner, "field 'sexSpinner'", Spinner.class);
    target.ageSpinner = Utils.findRequiredViewAsType(source, R.id.activity_setvoice_ageSpinner, "field 'ageSpinner'", Spinner.class);
    // The complete button has no activity field, so it is kept here for unbind to detach.
    View view = Utils.findRequiredView(source, R.id.activity_setvoice_completeBtn, "method 'onClick'");
    completeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SetVoiceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.sexSpinner = null;
    target.ageSpinner = null;

    // Detaching the listener releases the activity it captured.
    completeBtnView.setOnClickListener(null);
    completeBtnView = null;
  }
}
