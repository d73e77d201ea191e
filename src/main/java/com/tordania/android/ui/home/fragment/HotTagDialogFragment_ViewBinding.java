/*
 * Connects the dialog's layout views to HotTagDialogFragment's fields and sends taps on the
 * empty-page create button to its onClick through a debouncing listener. The constructor must run
 * after the layout is inflated, because every lookup is required. unbind nulls the same fields and
 * detaches the listener, and it can run only once.
 */
package com.tordania.android.ui.home.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tordania.android.R;

public class HotTagDialogFragment_ViewBinding implements Unbinder {
  private HotTagDialogFragment target;

  /**
   * Kept so that unbind can remove the click listener from this view.
   */
  private View createBtnView;

  @UiThread
  public HotTagDialogFragment_ViewBinding(final HotTagDialogFragment target, View source) {
    this.target = target;

    View view;
    target.resultRecyclerView = Utils.findRequiredViewAsType(source, R.id.dialogfragment_hottag_recyclerView, "field 'resultRecyclerView'", RecyclerView.class);
    target.emptyImg = Utils.findRequiredView(source, R.id.dialogfragment_hottag_emptyImg, "field 'emptyImg'");
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.dialogfragment_hottag_smartRefresh, "field 'swipeRefresh'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.empty_page_1_createBtn, "method 'onClick'");
    createBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HotTagDialogFragment target = this.target;
    // target is nulled on the first unbind, so a second call stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.resultRecyclerView = null;
    target.emptyImg = null;
    target.swipeRefresh = null;

    createBtnView.setOnClickListener(null);
    createBtnView = null;
  }
}
