/*
 * Binds SetVoiceFragment's views and clicks for ButterKnife. The constructor looks up each id in
 * the source view, assigns the fragment's view fields, and routes the three clickable views to
 * target.onClick through debounced listeners. unbind reverses this by clearing the fields and
 * removing the listeners, and it may run only once.
 */
package com.tordania.android.ui.create.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordania.android.R;

public class SetVoiceFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private SetVoiceFragment target;

  /**
   * Clickable views are kept here so unbind can remove their listeners.
   */
  private View voiceSexRecyclerRelView;
  private View completeBtnView;
  private View sexNameSelectLinearView;

  public SetVoiceFragment_ViewBinding(final SetVoiceFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the layout; the description string goes
    // into that error message.
    view = Utils.findRequiredView(source, R.id.fragment_setvoice_voiceSexRecyclerRel, "field 'voiceSexRecyclerRel' and method 'onClick'");
    target.voiceSexRecyclerRel = Utils.castView(view, R.id.fragment_setvoice_voiceSexRecyclerRel, "field 'voiceSexRecyclerRel'", RelativeLayout.class);
    voiceSexRecyclerRelView = view;
    // DebouncingOnClickListener ignores further clicks until the pending one has been handled, so
    // double taps reach onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.voiceSexRecycler = Utils.findRequiredViewAsType(source, R.id.fragment_setvoice_voiceSexRecycler, "field 'voiceSexRecycler'", RecyclerView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_setvoice_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.sexNameText = Utils.findRequiredViewAsType(source, R.id.fragment_setvoice_sexNameText, "field 'sexNameText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fragment_setvoice_completeBtn, "field 'completeBtn' and method 'onClick'");
    target.completeBtn = Utils.castView(view, R.id.fragment_setvoice_completeBtn, "field 'completeBtn'", Button.class);
    completeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This view has no field in the fragment; it is bound only for its click handler.
    view = Utils.findRequiredView(source, R.id.fragment_setvoice_sexNameSelectLinear, "method 'onClick'");
    sexNameSelectLinearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SetVoiceFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.voiceSexRecyclerRel = null;
    target.voiceSexRecycler = null;
    target.recyclerView = null;
    target.sexNameText = null;
    target.completeBtn = null;

    // Removing the listeners drops their captured reference to the fragment along with the views.
    voiceSexRecyclerRelView.setOnClickListener(null);
    voiceSexRecyclerRelView = null;
    completeBtnView.setOnClickListener(null);
    completeBtnView = null;
    sexNameSelectLinearView.setOnClickListener(null);
    sexNameSelectLinearView = null;
  }
}
