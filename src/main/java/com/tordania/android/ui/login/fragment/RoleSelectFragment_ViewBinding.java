/*
 * Connects RoleSelectFragment's annotated fields to views in its inflated layout and routes taps
 * on the complete button to the fragment's onClick; unbind undoes both.
 */
package com.tordania.android.ui.login.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordania.android.R;

public class RoleSelectFragment_ViewBinding implements Unbinder {
  private RoleSelectFragment target;

  /**
   * Kept so unbind can detach the click listener from the same view.
   */
  private View viewCompleteBtn;

  public RoleSelectFragment_ViewBinding(final RoleSelectFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent from source or the view has another
    // type, so a layout mismatch fails here.
    target.titleText = Utils.findRequiredViewAsType(source, R.id.fragment_roleselect_titleText, "field 'titleText'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_roleselect_recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.fragment_roleselect_completeBtn, "field 'completeBtn' and method 'onClick'");
    target.completeBtn = Utils.castView(view, R.id.fragment_roleselect_completeBtn, "field 'completeBtn'", Button.class);
    viewCompleteBtn = view;
    // DebouncingOnClickListener drops further clicks until its reset runs on the main thread, so a
    // quick double tap does not submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    RoleSelectFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
    target.recyclerView = null;
    target.completeBtn = null;

    viewCompleteBtn.setOnClickListener(null);
    viewCompleteBtn = null;
  }
}
