/*
 * Connects MomentDialogueFragment's annotated fields to views found in the layout. It also routes
 * clicks on three views to target.onClick through debouncing listeners. The constructor does all
 * the lookups and listener setup. unbind clears the fields and detaches the listeners, and it can
 * run only once per binding.
 */
package com.tordania.android.ui.moment.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tordania.android.R;

public class MomentDialogueFragment_ViewBinding implements Unbinder {
  private MomentDialogueFragment target;

  /**
   * The binding keeps the views that have listeners so that unbind can remove those listeners
   * later.
   */
  private View createBtnView;

  private View emptyRootImgView;

  private View closeImgView;

  @UiThread
  public MomentDialogueFragment_ViewBinding(final MomentDialogueFragment target, View source) {
    this.target = target;

    View view;
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.fragment_momentdialogue_smartRefresh, "field 'swipeRefresh'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_momentdialogue_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.emptyImg = Utils.findRequiredView(source, R.id.fragment_momentdialogue_emptyImg, "field 'emptyImg'");
    target.titleText = Utils.findRequiredViewAsType(source, R.id.empty_page_1_titleText, "field 'titleText'", TextView.class);
    // The create button is both a field and a click source, so it is looked up once, cast to
    // TextView for the field and then given a listener.
    view = Utils.findRequiredView(source, R.id.empty_page_1_createBtn, "field 'createBtn' and method 'onClick'");
    target.createBtn = Utils.castView(view, R.id.empty_page_1_createBtn, "field 'createBtn'", TextView.class);
    createBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The empty-background view and the close view are used only for clicks, so they are never
    // stored on the fragment.
    view = Utils.findRequiredView(source, R.id.fragment_momentdialogue_emptyRootImg, "method 'onClick'");
    emptyRootImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_momentdialogue_closeImg, "method 'onClick'");
    closeImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MomentDialogueFragment target = this.target;
    // Clearing target on the next line makes a second unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefresh = null;
    target.recyclerView = null;
    target.emptyImg = null;
    target.titleText = null;
    target.createBtn = null;

    // Removing the listeners stops clicks from reaching the fragment once its fields are null.
    createBtnView.setOnClickListener(null);
    createBtnView = null;
    emptyRootImgView.setOnClickListener(null);
    emptyRootImgView = null;
    closeImgView.setOnClickListener(null);
    closeImgView = null;
  }
}
