/*
 * Binds RoleCommentFragment's refresh layout and comment list from its inflated view and clears
 * them on unbind. Both views are required, so a missing id makes the constructor throw. unbind
 * nulls the two fields so the fragment stops holding the destroyed views, and a second unbind call
 * throws.
 */
package com.tordania.android.ui.chatroom.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tordania.android.R;

public class RoleCommentFragment_ViewBinding implements Unbinder {
  private RoleCommentFragment target;

  public RoleCommentFragment_ViewBinding(RoleCommentFragment target, View source) {
    this.target = target;

    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.fragment_rolecomment_smartRefresh, "field 'swipeRefresh'", SmartRefreshLayout.class);
    target.commentRecycler = Utils.findRequiredViewAsType(source, R.id.fragment_rolecomment_recycler, "field 'commentRecycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RoleCommentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefresh = null;
    target.commentRecycler = null;
  }
}
