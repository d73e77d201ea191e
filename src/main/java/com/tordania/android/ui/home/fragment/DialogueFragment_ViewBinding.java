/*
 * Binds the DialogueFragment's @BindView fields to views found in the source view by id, and
 * clears them again on unbind.
 */
package com.tordania.android.ui.home.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tordania.android.R;
import com.tordania.android.ui.view.NewsTipView;

public class DialogueFragment_ViewBinding implements Unbinder {
  /**
   * Set until unbind; null marks that the bindings are already cleared.
   */
  private DialogueFragment target;

  public DialogueFragment_ViewBinding(DialogueFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view has a different type; the
    // quoted field name is used in that error message.
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.fragment_dialogue_smartRefresh, "field 'swipeRefresh'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_dialogue_recyclerView, "field 'recyclerView'", RecyclerView.class);
    // emptyImg is a plain View, so only its presence is checked, not its type.
    target.emptyImg = Utils.findRequiredView(source, R.id.fragment_dialogue_emptyImg, "field 'emptyImg'");
    target.titleText = Utils.findRequiredViewAsType(source, R.id.empty_page_1_titleText, "field 'titleText'", TextView.class);
    target.createBtn = Utils.findRequiredViewAsType(source, R.id.empty_page_1_createBtn, "field 'createBtn'", TextView.class);
    target.newsTipView = Utils.findRequiredViewAsType(source, R.id.fragment_dialogue_newsTipView, "field 'newsTipView'", NewsTipView.class);
  }

  @Override
  public void unbind() {
    DialogueFragment target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field stops the fragment from holding on to views after unbind.
    target.swipeRefresh = null;
    target.recyclerView = null;
    target.emptyImg = null;
    target.titleText = null;
    target.createBtn = null;
    target.newsTipView = null;
  }
}
