/*
 * Wires BondDialogView to its layout in ButterKnife style. The constructor fills the view's three
 * fields and routes clicks on the empty image and complete text to its onClick. unbind clears
 * those fields and detaches both click listeners. The two clickable views are kept only so unbind
 * can reach them.
 */
package com.tordania.android.ui.chatroom.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordania.android.R;

public class BondDialogView_ViewBinding implements Unbinder {
  private BondDialogView target;

  private View viewEmptyImg;

  private View viewCompleteText;

  public BondDialogView_ViewBinding(BondDialogView target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view has another type, naming the
    // field in the message.
    target.editText = Utils.findRequiredViewAsType(source, R.id.view_bonddialog_editText, "field 'editText'", EditText.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.view_bonddialog_titleText, "field 'titleText'", TextView.class);
    target.tagsRecyclerView = Utils.findRequiredViewAsType(source, R.id.view_bonddialog_tagsRecyclerView, "field 'tagsRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.view_bonddialog_emptyImg, "method 'onClick'");
    viewEmptyImg = view;
    // The debouncing listener drops clicks that arrive in quick succession, so onClick runs once
    // per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_bonddialog_completeText, "method 'onClick'");
    viewCompleteText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    BondDialogView target = this.target;
    // A second unbind throws because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editText = null;
    target.titleText = null;
    target.tagsRecyclerView = null;

    // Listeners are detached before the references are dropped, so the views no longer call back
    // into the target.
    viewEmptyImg.setOnClickListener(null);
    viewEmptyImg = null;
    viewCompleteText.setOnClickListener(null);
    viewCompleteText = null;
  }
}
