/*
 * Connects HomePageFragment's title strip and pager fields to its layout, and routes clicks on the
 * search view to target.onClick. The search view is kept in a field so unbind can remove its
 * listener. unbind clears the target reference first, so a second call throws
 * IllegalStateException.
 */
package com.tordania.android.ui.home.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordania.android.R;
import com.tordania.android.ui.view.FragmentPager;

public class HomePageFragment_ViewBinding implements Unbinder {

  private HomePageFragment target;
  private View searchLinearView;

  public HomePageFragment_ViewBinding(HomePageFragment target, View source) {
    this.target = target;

    target.titleRecycler = Utils.findRequiredViewAsType(source, R.id.fragment_homepage_titleRecycler, "field 'titleRecycler'", RecyclerView.class);
    target.fragmentPager = Utils.findRequiredViewAsType(source, R.id.fragment_homepage_fragmentPager, "field 'fragmentPager'", FragmentPager.class);
    // Only its click listener is used; the view is not stored on the fragment.
    searchLinearView = Utils.findRequiredView(source, R.id.fragment_homepage_searchLinear, "method 'onClick'");
    // The debouncing listener drops further clicks that arrive in quick succession before
    // forwarding to onClick.
    searchLinearView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    HomePageFragment target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    target.titleRecycler = null;
    target.fragmentPager = null;

    // Removing the listener stops the view from keeping a reference to the fragment after
    // unbinding.
    searchLinearView.setOnClickListener(null);
    searchLinearView = null;
  }
}
