/*
 * Binds views of the inflated layout to ChatSeleteFragment's fields and sends clicks on four of
 * those views to its single onClick method. The constructor looks up each required view by id and
 * stores it on the target. It also keeps its own references to the four clickable views so that
 * unbind can detach their listeners later. unbind clears the target's fields and the listeners,
 * and a second call throws.
 */
package com.tordania.android.ui.chatroom.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordania.android.R;
import com.tordania.android.blurview.MyShapeBlurView;

public class ChatSeleteFragment_ViewBinding implements Unbinder {
  private ChatSeleteFragment target;

  private View sureBtnView;

  private View cancelTextView;

  private View cancelBtnView;

  private View closeView;

  /**
   * Each required lookup throws if source lacks the id, so the layout must contain all nine ids
   * used below.
   */
  public ChatSeleteFragment_ViewBinding(final ChatSeleteFragment target, View source) {
    this.target = target;

    View view;
    target.backImg = Utils.findRequiredViewAsType(source, R.id.fragment_chatselect_backImg, "field 'backImg'", ImageView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.fragment_chatselect_titleText, "field 'titleText'", TextView.class);
    // sureBtn is both a field and a click source, so the view is found once, cast for the field,
    // and kept in sureBtnView for unbind.
    view = Utils.findRequiredView(source, R.id.fragment_chatselect_sureBtn, "field 'sureBtn' and method 'onClick'");
    target.sureBtn = Utils.castView(view, R.id.fragment_chatselect_sureBtn, "field 'sureBtn'", Button.class);
    sureBtnView = view;
    // All four listeners call the same target.onClick, so onClick has to tell the sources apart by
    // the clicked view's id; the debouncing base class drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_chatselect_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.shareImg = Utils.findRequiredViewAsType(source, R.id.fragment_chatselect_sharePic, "field 'shareImg'", ImageView.class);
    target.blurView = Utils.findRequiredViewAsType(source, R.id.fragment_chatselect_blurview, "field 'blurView'", MyShapeBlurView.class);
    // cancelText, cancelBtn and close are bound only for clicks and no target field holds them, so
    // these private references are the only way unbind can reach them.
    view = Utils.findRequiredView(source, R.id.fragment_chatselect_cancelText, "method 'onClick'");
    cancelTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_chatselect_cancelBtn, "method 'onClick'");
    cancelBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_chatselect_close, "method 'onClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ChatSeleteFragment target = this.target;
    // Nulling this.target before the cleanup makes any later unbind call fail at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backImg = null;
    target.titleText = null;
    target.sureBtn = null;
    target.recyclerView = null;
    target.shareImg = null;
    target.blurView = null;

    // Each anonymous listener captures target, so removing the listeners stops the views from
    // keeping the fragment reachable.
    sureBtnView.setOnClickListener(null);
    sureBtnView = null;
    cancelTextView.setOnClickListener(null);
    cancelTextView = null;
    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
