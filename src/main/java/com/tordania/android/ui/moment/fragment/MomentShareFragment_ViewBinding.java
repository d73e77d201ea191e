/*
 * Connects MomentShareFragment's view fields and click handler to a layout. The constructor looks
 * up each view by id, failing if a required one is missing, and routes both the confirm and cancel
 * buttons to the fragment's onClick through a debouncing listener. unbind reverses this by
 * clearing the fields and detaching both listeners, and it may run only once per binding.
 */
package com.tordania.android.ui.moment.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tordania.android.R;
import com.tordania.android.ui.view.FadingRecycleView;

public class MomentShareFragment_ViewBinding implements Unbinder {
  private MomentShareFragment target;

  /**
   * Both button views are kept so unbind can detach the listeners set on them.
   */
  private View sureBtnView;
  private View cancelBtnView;

  public MomentShareFragment_ViewBinding(final MomentShareFragment target, View source) {
    this.target = target;

    View view;
    target.backThumbImg = Utils.findRequiredViewAsType(source, R.id.fragment_momentshare_backThumbImg, "field 'backThumbImg'", ImageView.class);
    target.backImg = Utils.findRequiredViewAsType(source, R.id.fragment_momentshare_backImg, "field 'backImg'", ImageView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.fragment_momentshare_smartRefresh, "field 'swipeRefresh'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_momentshare_recyclerView, "field 'recyclerView'", FadingRecycleView.class);
    // The confirm button is stored in sureBtn and also given a listener; the cancel button only
    // gets a listener.
    view = Utils.findRequiredView(source, R.id.fragment_momentshare_sureBtn, "field 'sureBtn' and method 'onClick'");
    target.sureBtn = Utils.castView(view, R.id.fragment_momentshare_sureBtn, "field 'sureBtn'", Button.class);
    sureBtnView = view;
    // DebouncingOnClickListener filters rapid repeat taps before calling onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_momentshare_cancelBtn, "method 'onClick'");
    cancelBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    MomentShareFragment target = this.target;
    // A second call throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backThumbImg = null;
    target.backImg = null;
    target.swipeRefresh = null;
    target.recyclerView = null;
    target.sureBtn = null;

    sureBtnView.setOnClickListener(null);
    sureBtnView = null;
    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
  }
}
