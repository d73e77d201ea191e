/*
 * Connects AISelectGroupFragment to its inflated layout. The constructor looks up the pager, the
 * three dot images, the close image and the complete button by id, and throws if a required view
 * is missing or of the wrong type. Clicks on close and complete go to target.onClick through
 * debouncing listeners, which ignore rapid repeat taps. unbind clears every injected field and
 * both listeners, and it throws if called twice.
 */
package com.tordania.android.ui.create.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordania.android.R;

public class AISelectGroupFragment_ViewBinding implements Unbinder {
  private AISelectGroupFragment target;

  /**
   * These views are kept only so that unbind can remove their click listeners.
   */
  private View viewCloseImg;

  private View viewCompleteBtn;

  public AISelectGroupFragment_ViewBinding(final AISelectGroupFragment target, View source) {
    this.target = target;

    View view;
    target.viewpage2 = Utils.findRequiredViewAsType(source, R.id.fragment_aiselectgroup_viewPager2, "field 'viewpage2'", ViewPager2.class);
    target.circleImg0 = Utils.findRequiredViewAsType(source, R.id.fragment_aiselectgroup_circleImg0, "field 'circleImg0'", ImageView.class);
    target.circleImg1 = Utils.findRequiredViewAsType(source, R.id.fragment_aiselectgroup_circleImg1, "field 'circleImg1'", ImageView.class);
    target.circleImg2 = Utils.findRequiredViewAsType(source, R.id.fragment_aiselectgroup_circleImg2, "field 'circleImg2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.fragment_aiselectgroup_closeImg, "field 'closeImg' and method 'onClick'");
    target.closeImg = Utils.castView(view, R.id.fragment_aiselectgroup_closeImg, "field 'closeImg'", ImageView.class);
    viewCloseImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_aiselectgroup_completeBtn, "field 'completeBtn' and method 'onClick'");
    target.completeBtn = Utils.castView(view, R.id.fragment_aiselectgroup_completeBtn, "field 'completeBtn'", Button.class);
    viewCompleteBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    AISelectGroupFragment target = this.target;
    // A null target means the bindings were already cleared by an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment holding views after its layout is gone; code that runs
    // later, such as setData, must not touch them.
    target.viewpage2 = null;
    target.circleImg0 = null;
    target.circleImg1 = null;
    target.circleImg2 = null;
    target.closeImg = null;
    target.completeBtn = null;

    viewCloseImg.setOnClickListener(null);
    viewCloseImg = null;
    viewCompleteBtn.setOnClickListener(null);
    viewCompleteBtn = null;
  }
}
