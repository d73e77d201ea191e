/*
 * Wires DraftsActivity's view fields to views found by id in the source view, failing if any is
 * absent, and clears them again in unbind.
 */
package com.tordania.android.ui.create.drafts;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tordania.android.R;

public class DraftsActivity_ViewBinding implements Unbinder {
  private DraftsActivity target;

  public DraftsActivity_ViewBinding(DraftsActivity target, View source) {
    this.target = target;

    // Each findRequired call throws when its id is missing, and the quoted field name goes into
    // that error message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.activity_drafts_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.createBtn = Utils.findRequiredView(source, R.id.empty_page_1_createBtn, "field 'createBtn'");
    target.emptyView = Utils.findRequiredView(source, R.id.activity_drafts_emptyView, "field 'emptyView'");
    target.titleText = Utils.findRequiredView(source, R.id.empty_page_1_titleText, "field 'titleText'");
  }

  @Override
  public void unbind() {
    DraftsActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views after teardown.
    target.recyclerView = null;
    target.createBtn = null;
    target.emptyView = null;
    target.titleText = null;
  }
}
