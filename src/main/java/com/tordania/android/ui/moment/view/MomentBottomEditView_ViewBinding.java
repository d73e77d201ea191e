/*
 * Butter Knife binding for MomentBottomEditView: the constructor looks up the three views in
 * source, assigns them to the target's fields and routes each view's clicks to target.onClick.
 * unbind undoes all of it, and only once.
 */
package com.tordania.android.ui.moment.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordania.android.R;

public class MomentBottomEditView_ViewBinding implements Unbinder {
  private MomentBottomEditView target;

  private View editTextView;

  private View memoryCardSelectView;

  private View imageSelectView;

  public MomentBottomEditView_ViewBinding(final MomentBottomEditView target, View source) {
    this.target = target;

    // Each view is also kept in a field of this binding, so unbind can still detach its listener
    // after the target's fields are nulled.
    View view;
    // Throws if the id is absent from source, so the layout must contain all three ids.
    view = Utils.findRequiredView(source, R.id.view_momentbottomedit_editText, "field 'editText' and method 'onClick'");
    target.editText = Utils.castView(view, R.id.view_momentbottomedit_editText, "field 'editText'", TextView.class);
    editTextView = view;
    // The debouncing listener passes only the first of several clicks arriving in quick succession
    // on to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_momentbottomedit_memoryCardSelect, "field 'memoryCardSelect' and method 'onClick'");
    target.memoryCardSelect = Utils.castView(view, R.id.view_momentbottomedit_memoryCardSelect, "field 'memoryCardSelect'", ImageView.class);
    memoryCardSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_momentbottomedit_imageSelect, "field 'imageSelect' and method 'onClick'");
    target.imageSelect = Utils.castView(view, R.id.view_momentbottomedit_imageSelect, "field 'imageSelect'", ImageView.class);
    imageSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MomentBottomEditView target = this.target;
    // A second unbind fails here instead of touching listeners that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editText = null;
    target.memoryCardSelect = null;
    target.imageSelect = null;

    editTextView.setOnClickListener(null);
    editTextView = null;
    memoryCardSelectView.setOnClickListener(null);
    memoryCardSelectView = null;
    imageSelectView.setOnClickListener(null);
    imageSelectView = null;
  }
}
