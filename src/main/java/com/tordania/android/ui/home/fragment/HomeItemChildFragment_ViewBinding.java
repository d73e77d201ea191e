/*
 * Connects HomeItemChildFragment's four view fields to the views in its inflated layout, and
 * releases them again. The constructor looks up each id in source and assigns it to a field of
 * target. unbind clears the target reference first and then nulls each field, so a second call
 * throws IllegalStateException.
 */
package com.tordania.android.ui.home.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tordania.android.R;

public class HomeItemChildFragment_ViewBinding implements Unbinder {

  private HomeItemChildFragment target;

  /**
   * The required-view lookups fail if an id is missing from source or the view has the wrong type,
   * and they name the field in the message.
   */
  public HomeItemChildFragment_ViewBinding(HomeItemChildFragment target, View source) {
    this.target = target;

    target.skeletonRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_homeitemchild_skeletonRecyclerView, "field 'skeletonRecyclerView'", RecyclerView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.fragment_homeitemchild_smartRefresh, "field 'swipeRefresh'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_homeitemchild_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.emptyImg = Utils.findRequiredView(source, R.id.fragment_homeitemchild_emptyImg, "field 'emptyImg'");
  }

  @Override
  public void unbind() {
    HomeItemChildFragment target = this.target;
    // target is null only after an earlier unbind.
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    target.skeletonRecyclerView = null;
    target.swipeRefresh = null;
    target.recyclerView = null;
    target.emptyImg = null;
  }
}
