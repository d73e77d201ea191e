/*
 * Connects MomentGroupFragment's root layout, tab buttons and pager fields to views in the layout.
 * It also sends clicks on the two tab buttons and the add image to target.onClick through
 * debouncing listeners. The constructor binds everything, and unbind clears the fields and
 * listeners exactly once.
 */
package com.tordania.android.ui.moment.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordania.android.R;
import com.tordania.android.ui.view.FragmentPager;
import com.tordania.android.ui.view.TordaNiaButton;

public class MomentGroupFragment_ViewBinding implements Unbinder {
  private MomentGroupFragment target;

  /**
   * The binding keeps the views that have listeners so that unbind can detach them.
   */
  private View hotBtnView;

  private View newBtnView;

  private View addImgView;

  @UiThread
  public MomentGroupFragment_ViewBinding(final MomentGroupFragment target, View source) {
    this.target = target;

    View view;
    target.rootRel = Utils.findRequiredViewAsType(source, R.id.fragment_momentgroup_rootRel, "field 'rootRel'", RelativeLayout.class);
    // Each tab button is both a field and a click source, so it is found once, cast to
    // TordaNiaButton and then given a listener.
    view = Utils.findRequiredView(source, R.id.fragment_momentgroup_hotBtn, "field 'hotButton' and method 'onClick'");
    target.hotButton = Utils.castView(view, R.id.fragment_momentgroup_hotBtn, "field 'hotButton'", TordaNiaButton.class);
    hotBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_momentgroup_newBtn, "field 'newButton' and method 'onClick'");
    target.newButton = Utils.castView(view, R.id.fragment_momentgroup_newBtn, "field 'newButton'", TordaNiaButton.class);
    newBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.fragmentPager = Utils.findRequiredViewAsType(source, R.id.fragment_momentgroup_fragmentPager, "field 'fragmentPager'", FragmentPager.class);
    // The add image is bound only for clicks, so the fragment has no field for it.
    view = Utils.findRequiredView(source, R.id.fragment_momentgroup_addImg, "method 'onClick'");
    addImgView = view;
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
    MomentGroupFragment target = this.target;
    // target is set to null on the next line, so a repeated unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootRel = null;
    target.hotButton = null;
    target.newButton = null;
    target.fragmentPager = null;

    // Listeners are detached after the fields are cleared, so no click can reach the fragment once
    // its views are released.
    hotBtnView.setOnClickListener(null);
    hotBtnView = null;
    newBtnView.setOnClickListener(null);
    newBtnView = null;
    addImgView.setOnClickListener(null);
    addImgView = null;
  }
}
