/*
 * Binds ConversationModelActivity's recycler view from the given root and clears it on unbind. The
 * lookup throws when the id is absent or the view has the wrong type, and a second unbind throws
 * because target is already null.
 */
package com.tordania.android.ui.create;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tordania.android.R;

public class ConversationModelActivity_ViewBinding implements Unbinder {
  private ConversationModelActivity target;

  public ConversationModelActivity_ViewBinding(ConversationModelActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.activity_conversationmodel_recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ConversationModelActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
