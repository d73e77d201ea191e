/*
 * Fills the view fields of a MomentItemFragment from its layout and sends taps on the create
 * button to the fragment's onClick. The constructor looks up each view by id under source. unbind
 * clears every field and that listener. Only one unbind is allowed, because a second call finds
 * target already null and throws.
 */
package com.tordania.android.ui.moment.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tordania.android.R;

public class MomentItemFragment_ViewBinding implements Unbinder {
  private MomentItemFragment target;

  /**
   * Holds the create button so unbind can still remove its listener after the fragment's createBtn
   * field has been nulled.
   */
  private View createBtnView;

  public MomentItemFragment_ViewBinding(final MomentItemFragment target, View source) {
    this.target = target;

    target.rootRel = Utils.findRequiredViewAsType(source, R.id.fragment_momentitem_rootRel, "field 'rootRel'", RelativeLayout.class);
    target.leftView = Utils.findRequiredView(source, R.id.fragment_momentitem_leftView, "field 'leftView'");
    target.rightView = Utils.findRequiredView(source, R.id.fragment_momentitem_rightView, "field 'rightView'");
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.fragment_momentitem_smartRefresh, "field 'swipeRefresh'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_momentitem_recycler, "field 'recyclerView'", RecyclerView.class);
    target.emptyImg = Utils.findRequiredView(source, R.id.fragment_momentitem_emptyImg, "field 'emptyImg'");
    View view;
    // One lookup serves as both the typed createBtn field and the click source. The description
    // string is used only in the error raised when the id is missing or the view has the wrong
    // type.
    view = Utils.findRequiredView(source, R.id.empty_page_1_createBtn, "field 'createBtn' and method 'onClick'");
    target.createBtn = Utils.castView(view, R.id.empty_page_1_createBtn, "field 'createBtn'", TextView.class);
    createBtnView = view;
    // The listener is debounced, so a second click that arrives before the first has finished is
    // ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.titleText = Utils.findRequiredViewAsType(source, R.id.empty_page_1_titleText, "field 'titleText'", TextView.class);
  }

  @Override
  public void unbind() {
    MomentItemFragment target = this.target;
    // target is nulled before the fields are cleared, so a repeated unbind fails here instead of
    // touching cleared state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootRel = null;
    target.leftView = null;
    target.rightView = null;
    target.swipeRefresh = null;
    target.recyclerView = null;
    target.emptyImg = null;
    target.createBtn = null;
    target.titleText = null;

    // Removing the listener stops the button from keeping the fragment alive, since the anonymous
    // listener captures target.
    createBtnView.setOnClickListener(null);
    createBtnView = null;
  }
}
