/*
 * Binds ConvModeItemFragment's recycler view by id from the inflated root. unbind clears it and
 * may run only once.
 */
package com.tordania.android.ui.create.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tordania.android.R;

public class ConvModeItemFragment_ViewBinding implements Unbinder {
  private ConvModeItemFragment target;

  @UiThread
  public ConvModeItemFragment_ViewBinding(ConvModeItemFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_convmodeitem_recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConvModeItemFragment target = this.target;
    // target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
