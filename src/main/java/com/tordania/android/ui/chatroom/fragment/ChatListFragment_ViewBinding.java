/*
 * Binds the chat list fragment's recycler view field from the inflated source and clears that
 * field on unbind.
 */
package com.tordania.android.ui.chatroom.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tordania.android.R;
import com.tordania.android.ui.view.FadingRecycleView;

public class ChatListFragment_ViewBinding implements Unbinder {
  private ChatListFragment target;

  public ChatListFragment_ViewBinding(ChatListFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_chatlist_recycler, "field 'recyclerView'", FadingRecycleView.class);
  }

  @Override
  public void unbind() {
    ChatListFragment target = this.target;
    // A second unbind call throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
