/*
 * Connects HomeItemFragment's title strip and pager fields to the views in its layout, and
 * releases them again. The constructor fails if either id is missing or has the wrong type. unbind
 * clears the target reference before nulling the fields, so a second call throws
 * IllegalStateException.
 */
package com.tordania.android.ui.home.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tordania.android.R;
import com.tordania.android.ui.view.FragmentPager;

public class HomeItemFragment_ViewBinding implements Unbinder {

  private HomeItemFragment target;

  public HomeItemFragment_ViewBinding(HomeItemFragment target, View source) {
    this.target = target;

    target.titleRecycler = Utils.findRequiredViewAsType(source, R.id.fragment_homeitem_titleRecycler, "field 'titleRecycler'", RecyclerView.class);
    target.fragmentPager = Utils.findRequiredViewAsType(source, R.id.fragment_homeitem_fragmentPager, "field 'fragmentPager'", FragmentPager.class);
  }

  @Override
  public void unbind() {
    HomeItemFragment target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    target.titleRecycler = null;
    target.fragmentPager = null;
  }
}
