/*
 * Binds FollowListActivity's tab strip and pager fields to views found under source, and clears
 * them again in unbind. No listeners are set here, so unbinding only nulls the two fields. The
 * null check on target makes a second unbind throw instead of running twice.
 */
package com.tordania.android.ui.set;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.tordania.android.R;
import com.tordania.android.ui.view.FragmentPager;

public class FollowListActivity_ViewBinding implements Unbinder {
  private FollowListActivity target;

  @UiThread
  public FollowListActivity_ViewBinding(FollowListActivity target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.activity_followlist_tabLayout, "field 'tabLayout'", TabLayout.class);
    target.fragmentPager = Utils.findRequiredViewAsType(source, R.id.activity_follow_fragmentPager, "field 'fragmentPager'", FragmentPager.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    FollowListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.fragmentPager = null;
  }
}
