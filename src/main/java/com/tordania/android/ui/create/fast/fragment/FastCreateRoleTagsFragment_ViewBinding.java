/*
 * Binds the tags fragment's recycler, text view and previous button from the inflated layout, and
 * sends clicks on that button to the fragment's onClick through a debouncing listener; unbind
 * undoes all of it and may run only once.
 */
package com.tordania.android.ui.create.fast.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordania.android.R;

public class FastCreateRoleTagsFragment_ViewBinding implements Unbinder {
  private FastCreateRoleTagsFragment target;

  /**
   * Kept apart from target.preBtn so unbind can still remove the click listener after the
   * fragment's fields are nulled.
   */
  private View preBtnView;

  public FastCreateRoleTagsFragment_ViewBinding(final FastCreateRoleTagsFragment target,
      View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_createrole_tags_recycler, "field 'recyclerView'", RecyclerView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.fragment_createrole_tags_text, "field 'text'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fragment_createrole_tags_previous, "field 'preBtn' and method 'onClick'");
    target.preBtn = Utils.castView(view, R.id.fragment_createrole_tags_previous, "field 'preBtn'", Button.class);
    preBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    FastCreateRoleTagsFragment target = this.target;
    // A second call finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.text = null;
    target.preBtn = null;

    preBtnView.setOnClickListener(null);
    preBtnView = null;
  }
}
