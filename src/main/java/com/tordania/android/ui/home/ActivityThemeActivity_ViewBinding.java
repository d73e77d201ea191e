/*
 * Binds ActivityThemeActivity's six view fields by id from the inflated layout and routes the back
 * button's clicks to the activity's onClick through a debouncing listener. unbind nulls the fields
 * and detaches the listener, and a second call throws. The activity's null checks on swipeRefresh
 * in its request callbacks depend on this clearing.
 */
package com.tordania.android.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tordania.android.R;

public class ActivityThemeActivity_ViewBinding implements Unbinder {
  private ActivityThemeActivity target;

  private View backBtnView;

  /**
   * target is final so the anonymous click listener can capture it.
   */
  public ActivityThemeActivity_ViewBinding(final ActivityThemeActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.activity_activitytheme_rolelistview, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.activity_activitytheme_smartRefresh, "field 'swipeRefresh'", SmartRefreshLayout.class);
    target.headerview = Utils.findRequiredViewAsType(source, R.id.activity_activitytheme_headerview, "field 'headerview'", RelativeLayout.class);
    target.headertitle = Utils.findRequiredViewAsType(source, R.id.activity_activitytheme_headertitle, "field 'headertitle'", TextView.class);
    // whiteBack is looked up as a plain View, with no type check, matching the field's declared
    // type.
    target.whiteBack = Utils.findRequiredView(source, R.id.activity_activitytheme_whiteBack, "field 'whiteBack'");
    target.bgImg = Utils.findRequiredViewAsType(source, R.id.activity_activitytheme_bgImg, "field 'bgImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.activity_activitytheme_backBtn, "method 'onClick'");
    // Kept so unbind can remove the listener from the same button.
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ActivityThemeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefresh = null;
    target.headerview = null;
    target.headertitle = null;
    target.whiteBack = null;
    target.bgImg = null;

    // Detaching the listener drops its reference to the activity, so the button can no longer call
    // into it.
    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}
