/*
 * Binds RoleTypeSelectView's label, tab layout and tag RecyclerView by id from the inflated
 * layout. No click handlers are wired here, because the view attaches its own tab and item
 * listeners. unbind nulls the three fields and throws if it is called twice.
 */
package com.tordania.android.ui.create.view;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.tordania.android.R;

public class RoleTypeSelectView_ViewBinding implements Unbinder {
  private RoleTypeSelectView target;

  public RoleTypeSelectView_ViewBinding(RoleTypeSelectView target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent or has another type, and the quoted name appears in
    // that message.
    target.typeText = Utils.findRequiredViewAsType(source, R.id.view_roletypeselect_typeText, "field 'typeText'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.view_roletypeselect_tabLayout, "field 'tabLayout'", TabLayout.class);
    target.tagsRecyclerView = Utils.findRequiredViewAsType(source, R.id.view_roletypeselect_recycler, "field 'tagsRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RoleTypeSelectView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.typeText = null;
    target.tabLayout = null;
    target.tagsRecyclerView = null;
  }
}
