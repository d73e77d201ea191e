/*
 * Binds the relationship step's list and edit text into the fragment and sends clicks on the
 * previous button to its onClick, which returns the activity to step index 0. Lookups throw at
 * construction if a view is missing or of the wrong type. unbind nulls both fields, detaches the
 * listener and throws if called a second time.
 */
package com.tordania.android.ui.create.fast.fragment;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordania.android.R;

public class FastCreateRoleRelationshipFragment_ViewBinding implements Unbinder {
  private FastCreateRoleRelationshipFragment fragment;

  private View previousView;

  public FastCreateRoleRelationshipFragment_ViewBinding(
      FastCreateRoleRelationshipFragment fragment, View source) {
    this.fragment = fragment;
    View view;
    fragment.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_createrole_relationship_recycler, "field 'recyclerView'", RecyclerView.class);
    fragment.relationText = Utils.findRequiredViewAsType(source, R.id.fragment_createrole_relationship_edittext, "field 'relationText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.fragment_createrole_relationship_previous, "method 'onClick'");
    previousView = view;
    // Debounced, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FastCreateRoleRelationshipFragment fragment = this.fragment;
    if (fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.fragment = null;

    fragment.recyclerView = null;
    fragment.relationText = null;

    previousView.setOnClickListener(null);
    previousView = null;
  }
}
