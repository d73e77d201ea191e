/*
 * Connects five MineFragment fields to views in its layout and sends taps on the bell, settings
 * and edit icons to MineFragment.onClick through debouncing listeners. Each clickable view is also
 * kept in a field of its own so unbind can detach its listener. The constructor runs on the UI
 * thread after inflation, and every lookup is required, so a missing id stops the binding. unbind
 * clears all fields and listeners and can run only once.
 */
package com.tordania.android.ui.home.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tordania.android.R;

public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  /**
   * Kept so that unbind can remove this icon's click listener; the two fields below do the same
   * for the settings and edit icons.
   */
  private View bellImgView;

  private View setImgView;

  private View editImgView;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.fragment_mine_smartRefresh, "field 'swipeRefresh'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_mine_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.emptyRel = Utils.findRequiredViewAsType(source, R.id.fragment_mine_emptyRel, "field 'emptyRel'", RelativeLayout.class);
    target.emptyImg = Utils.findRequiredViewAsType(source, R.id.fragment_mine_emptyImg, "field 'emptyImg'", ImageView.class);
    target.titleImg = Utils.findRequiredViewAsType(source, R.id.fragment_mine_titleImg, "field 'titleImg'", ImageView.class);
    // The one local view is reused for each icon, so it is copied into its own field before the
    // next lookup overwrites it.
    view = Utils.findRequiredView(source, R.id.fragment_mine_bellImg, "method 'onClick'");
    bellImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_mine_setImg, "method 'onClick'");
    setImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_mine_editImg, "method 'onClick'");
    editImgView = view;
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
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind fail at the check above.
    this.target = null;

    target.swipeRefresh = null;
    target.recyclerView = null;
    target.emptyRel = null;
    target.emptyImg = null;
    target.titleImg = null;

    bellImgView.setOnClickListener(null);
    bellImgView = null;
    setImgView.setOnClickListener(null);
    setImgView = null;
    editImgView.setOnClickListener(null);
    editImgView = null;
  }
}
