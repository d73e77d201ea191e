/*
 * Fills the detail activity's bound view fields and routes clicks on the back view to the
 * activity's onClick. The back view is kept in a field so that unbind can remove its listener, and
 * unbind also sets every bound field back to null. The constructor has to run before the activity
 * touches its fields, and unbind may run only once.
 */
package com.tordania.android.ui.chatroom.historydialogue;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tordania.android.R;
import com.tordania.android.ui.view.FadingRecycleView;

public class HistoryDialogueDetailActivity_ViewBinding implements Unbinder {
  private HistoryDialogueDetailActivity target;

  /**
   * This reference is kept only so that unbind can remove the click listener.
   */
  private View backView;

  public HistoryDialogueDetailActivity_ViewBinding(final HistoryDialogueDetailActivity target,
      View source) {
    this.target = target;

    View view;
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.activity_historydialoguedetail_smartRefresh, "field 'swipeRefresh'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.activity_historydialoguedetail_recycler, "field 'recyclerView'", FadingRecycleView.class);
    target.backThumbImg = Utils.findRequiredViewAsType(source, R.id.activity_historydialoguedetail_backThumbImg, "field 'backThumbImg'", ImageView.class);
    target.backImg = Utils.findRequiredViewAsType(source, R.id.activity_historydialoguedetail_backImg, "field 'backImg'", ImageView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.activity_historydialoguedetail_title, "field 'titleText'", TextView.class);
    // The back view is required; if it is missing, the error names the onClick method it was wired
    // for.
    view = Utils.findRequiredView(source, R.id.activity_historydialoguedetail_back, "method 'onClick'");
    backView = view;
    // DebouncingOnClickListener drops repeated rapid clicks before they reach the activity's
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    HistoryDialogueDetailActivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefresh = null;
    target.recyclerView = null;
    target.backThumbImg = null;
    target.backImg = null;
    target.titleText = null;

    // Removing the listener stops the back view from holding the activity through this binding.
    backView.setOnClickListener(null);
    backView = null;
  }
}
