/*
 * Connects AICreateImgFragment to its inflated layout. The constructor looks up the grid and
 * complete button by id and throws if a required view is missing or of the wrong type. It also
 * sends clicks on the complete button and the close image to target.onClick through debouncing
 * listeners. unbind undoes this by clearing the fields and listeners, and it throws if called
 * twice.
 */
package com.tordania.android.ui.create.fragment;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordania.android.R;

public class AICreateImgFragment_ViewBinding implements Unbinder {
  private AICreateImgFragment target;

  /**
   * These views are kept so unbind can detach their listeners; the close image has no matching
   * field in the fragment.
   */
  private View viewCompleteBtn;

  private View viewCloseImg;

  public AICreateImgFragment_ViewBinding(final AICreateImgFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_aicreateimg_recycler, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.fragment_aicreateimg_completeBtn, "field 'completeBtn' and method 'onClick'");
    target.completeBtn = Utils.castView(view, R.id.fragment_aicreateimg_completeBtn, "field 'completeBtn'", Button.class);
    viewCompleteBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_aicreateimg_closeImg, "method 'onClick'");
    viewCloseImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    AICreateImgFragment target = this.target;
    // A null target means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.completeBtn = null;

    viewCompleteBtn.setOnClickListener(null);
    viewCompleteBtn = null;
    viewCloseImg.setOnClickListener(null);
    viewCloseImg = null;
  }
}
