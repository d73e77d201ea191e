/*
 * Binds the fragment's five annotated view fields by resource id from the inflated root, and
 * clears them on unbind.
 */
package com.tordania.android.ui.set.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tordania.android.R;

public class FollowItemFragment_ViewBinding implements Unbinder {
  private FollowItemFragment target;

  public FollowItemFragment_ViewBinding(FollowItemFragment target, View source) {
    this.target = target;

    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.fragment_followitem_smartRefresh, "field 'swipeRefresh'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_followitem_recycler, "field 'recyclerView'", RecyclerView.class);
    // emptyImg is a plain View field, so no type check is requested.
    target.emptyImg = Utils.findRequiredView(source, R.id.fragment_followitem_emptyImg, "field 'emptyImg'");
    target.titleText = Utils.findRequiredViewAsType(source, R.id.empty_page_1_titleText, "field 'titleText'", TextView.class);
    target.createBtn = Utils.findRequiredViewAsType(source, R.id.empty_page_1_createBtn, "field 'createBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    FollowItemFragment target = this.target;
    // A binding is single-use: target is cleared first, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefresh = null;
    target.recyclerView = null;
    target.emptyImg = null;
    target.titleText = null;
    target.createBtn = null;
  }
}
