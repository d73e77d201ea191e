/*
 * Wires the role info screen's layout into RoleInfoActivity. The constructor finds each required
 * view in source and casts it into the activity's field. Five views also get a debouncing listener
 * that forwards taps to target.onClick. Those five views are held here so unbind can detach their
 * listeners. unbind then nulls every view field on the activity and may run only once.
 */
package com.tordania.android.ui.chatroom;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.tordania.android.R;
import com.tordania.android.blurview.MyShapeBlurView;
import com.tordania.android.ui.moment.view.MomentBottomEditView;
import com.tordania.android.ui.view.FragmentPager;
import com.tordania.android.ui.view.PermissionView;
import com.tordania.android.ui.view.RoundImage;

public class RoleInfoActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null and uses that to reject a second call.
   */
  private RoleInfoActivity target;

  /**
   * Stored solely so unbind can clear its click listener; moreImgView, historyImgView,
   * shareImgView and closeView follow the same rule.
   */
  private View voiceRelView;

  private View moreImgView;

  private View historyImgView;

  private View shareImgView;

  private View closeView;

  /**
   * A missing id or a view of the wrong class makes the lookups throw IllegalStateException with
   * the quoted description, before any later code can touch a null field.
   */
  public RoleInfoActivity_ViewBinding(final RoleInfoActivity target, View source) {
    this.target = target;

    View view;
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.activity_roleinfo_tabLayout, "field 'tabLayout'", TabLayout.class);
    target.qppBar = Utils.findRequiredViewAsType(source, R.id.activity_roleinfo_qppBar, "field 'qppBar'", AppBarLayout.class);
    // voiceRel is both a field and a click target, so it is fetched once untyped, cast for the
    // field, and reused for the listener.
    view = Utils.findRequiredView(source, R.id.activity_roleinfo_voiceRel, "field 'voiceRel' and method 'onClick'");
    target.voiceRel = Utils.castView(view, R.id.activity_roleinfo_voiceRel, "field 'voiceRel'", RelativeLayout.class);
    voiceRelView = view;
    // Every listener here calls the same onClick, which has to branch on the id of v. The
    // debouncing base class lets one tap through per main-thread pass across all such views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.voiceStopImg = Utils.findRequiredViewAsType(source, R.id.activity_roleinfo_voiceStopImg, "field 'voiceStopImg'", ImageView.class);
    target.voicePlayingImg = Utils.findRequiredViewAsType(source, R.id.activity_roleinfo_voicePlayingImg, "field 'voicePlayingImg'", LottieAnimationView.class);
    target.voiceProgressbar = Utils.findRequiredViewAsType(source, R.id.activity_roleinfo_voiceProgressbar, "field 'voiceProgressbar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.activity_roleinfo_moreImg, "field 'moreImg' and method 'onClick'");
    target.moreImg = Utils.castView(view, R.id.activity_roleinfo_moreImg, "field 'moreImg'", ImageView.class);
    moreImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.backImg = Utils.findRequiredViewAsType(source, R.id.activity_roleinfo_backImg, "field 'backImg'", ImageView.class);
    // shareImg is bound from the sharePic id, while the shareImg id below is a click-only view
    // with no field.
    target.shareImg = Utils.findRequiredViewAsType(source, R.id.activity_roleinfo_sharePic, "field 'shareImg'", RoundImage.class);
    target.blurView = Utils.findRequiredViewAsType(source, R.id.activity_roleinfo_blurview, "field 'blurView'", MyShapeBlurView.class);
    target.permissionView = Utils.findRequiredViewAsType(source, R.id.activity_roleinfo_permissionView, "field 'permissionView'", PermissionView.class);
    target.fragmentPager = Utils.findRequiredViewAsType(source, R.id.activity_roleinfo_fragmentPager, "field 'fragmentPager'", FragmentPager.class);
    view = Utils.findRequiredView(source, R.id.activity_roleinfo_history, "field 'historyImg' and method 'onClick'");
    target.historyImg = Utils.castView(view, R.id.activity_roleinfo_history, "field 'historyImg'", ImageView.class);
    historyImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.bottomEView = Utils.findRequiredViewAsType(source, R.id.activity_roleinfo_bottomEView, "field 'bottomEView'", RelativeLayout.class);
    target.momentBottomEditView = Utils.findRequiredViewAsType(source, R.id.activity_roleinfo_momentBottomEditView, "field 'momentBottomEditView'", MomentBottomEditView.class);
    // The shareImg and close ids are registered for clicks only; the activity has no field for
    // them.
    view = Utils.findRequiredView(source, R.id.activity_roleinfo_shareImg, "method 'onClick'");
    shareImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_roleinfo_close, "method 'onClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying to a local before clearing lets the method null the target's fields after
    // this.target is already null.
    RoleInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.qppBar = null;
    target.voiceRel = null;
    target.voiceStopImg = null;
    target.voicePlayingImg = null;
    target.voiceProgressbar = null;
    target.moreImg = null;
    target.backImg = null;
    target.shareImg = null;
    target.blurView = null;
    target.permissionView = null;
    target.fragmentPager = null;
    target.historyImg = null;
    target.bottomEView = null;
    target.momentBottomEditView = null;

    // Detaching the listeners drops the references to the activity that each anonymous listener
    // holds.
    voiceRelView.setOnClickListener(null);
    voiceRelView = null;
    moreImgView.setOnClickListener(null);
    moreImgView = null;
    historyImgView.setOnClickListener(null);
    historyImgView = null;
    shareImgView.setOnClickListener(null);
    shareImgView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
