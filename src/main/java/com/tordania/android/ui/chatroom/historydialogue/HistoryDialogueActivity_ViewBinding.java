/*
 * Fills the activity's bound view fields from the inflated layout, and unbind sets them back to
 * null.
 */
package com.tordania.android.ui.chatroom.historydialogue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tordania.android.R;

public class HistoryDialogueActivity_ViewBinding implements Unbinder {
  private HistoryDialogueActivity target;

  /**
   * Each lookup throws if its view is missing from the layout or has another type, and the error
   * names the field.
   */
  public HistoryDialogueActivity_ViewBinding(HistoryDialogueActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.activity_historydialogue_recycler, "field 'recyclerView'", RecyclerView.class);
    target.smartRefresh = Utils.findRequiredViewAsType(source, R.id.activity_historydialogue_smartRefresh, "field 'smartRefresh'", SmartRefreshLayout.class);
    target.emptyView = Utils.findRequiredView(source, R.id.activity_historydialogue_emptyView, "field 'emptyView'");
    target.createBtn = Utils.findRequiredView(source, R.id.empty_page_1_createBtn, "field 'createBtn'");
    target.titleText = Utils.findRequiredViewAsType(source, R.id.empty_page_1_titleText, "field 'titleText'", TextView.class);
  }

  @Override
  public void unbind() {
    HistoryDialogueActivity target = this.target;
    // unbind may run only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first means this binding no longer holds the activity while its
    // fields are cleared.
    this.target = null;

    target.recyclerView = null;
    target.smartRefresh = null;
    target.emptyView = null;
    target.createBtn = null;
    target.titleText = null;
  }
}
