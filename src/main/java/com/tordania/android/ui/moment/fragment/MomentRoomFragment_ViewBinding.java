/*
 * Fills the view fields of a MomentRoomFragment from its layout and sends taps on five views
 * (like, chat, enableRoleRel, return and tip) to the fragment's single onClick. The constructor
 * looks up each view under source and fails with a message naming the field or method if an id is
 * missing or the view has the wrong type. unbind reverses this: it nulls every field and removes
 * every listener. unbind may run only once.
 */
package com.tordania.android.ui.moment.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordania.android.R;
import com.tordania.android.ui.view.FadingRecycleView;
import com.tordania.android.ui.view.RoundLinearLayout1;
import com.tordania.android.ui.view.RoundRelativeLayout1;

public class MomentRoomFragment_ViewBinding implements Unbinder {
  private MomentRoomFragment target;

  /**
   * These five fields keep the clickable views so unbind can clear their listeners. For returnImg
   * and tipImg these are the only references, because the fragment has no field for them.
   */
  private View likeLinearView;

  private View chatLinearView;

  private View enableRoleRelView;

  private View returnImgView;

  private View tipImgView;

  public MomentRoomFragment_ViewBinding(final MomentRoomFragment target, View source) {
    this.target = target;

    target.momentNumText = Utils.findRequiredViewAsType(source, R.id.fragment_momentroom_momentNumText, "field 'momentNumText'", TextView.class);
    target.shareContentText = Utils.findRequiredViewAsType(source, R.id.fragment_momentroom_shareContentText, "field 'shareContentText'", TextView.class);
    target.authorText = Utils.findRequiredViewAsType(source, R.id.fragment_momentroom_authorText, "field 'authorText'", TextView.class);
    target.timeText = Utils.findRequiredViewAsType(source, R.id.fragment_momentroom_timeText, "field 'timeText'", TextView.class);
    target.roleImg = Utils.findRequiredViewAsType(source, R.id.fragment_momentroom_roleImg, "field 'roleImg'", ImageView.class);
    target.roleNameText = Utils.findRequiredViewAsType(source, R.id.fragment_momentroom_roleNameText, "field 'roleNameText'", TextView.class);
    target.likeStateIcon = Utils.findRequiredViewAsType(source, R.id.fragment_momentroom_likeImg, "field 'likeStateIcon'", ImageView.class);
    target.likeNumText = Utils.findRequiredViewAsType(source, R.id.fragment_momentroom_likeNumText, "field 'likeNumText'", TextView.class);
    target.backThumbImg = Utils.findRequiredViewAsType(source, R.id.fragment_momentroom_backThumbImg, "field 'backThumbImg'", ImageView.class);
    target.backImg = Utils.findRequiredViewAsType(source, R.id.fragment_momentroom_backImg, "field 'backImg'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_momentroom_recycler, "field 'recyclerView'", FadingRecycleView.class);
    // The same variable is reused for each clickable view in turn. Each view's fragment field (if
    // it has one) and its saved reference are set before the variable is reassigned.
    View view;
    view = Utils.findRequiredView(source, R.id.fragment_momentroom_likeLinear, "field 'likeLinear' and method 'onClick'");
    target.likeLinear = Utils.castView(view, R.id.fragment_momentroom_likeLinear, "field 'likeLinear'", RoundLinearLayout1.class);
    likeLinearView = view;
    // The listener is debounced, so a second click that comes before the prior one has finished is
    // dropped. All five listeners forward to the same onClick, which is why the fragment branches
    // on view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_momentroom_chatLinear, "field 'chatLinear' and method 'onClick'");
    target.chatLinear = Utils.castView(view, R.id.fragment_momentroom_chatLinear, "field 'chatLinear'", RoundLinearLayout1.class);
    chatLinearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The fragment only shows or hides roleNameLinear, so it gets no listener.
    target.roleNameLinear = Utils.findRequiredViewAsType(source, R.id.fragment_momentroom_roleNameLinear, "field 'roleNameLinear'", RoundRelativeLayout1.class);
    view = Utils.findRequiredView(source, R.id.fragment_momentroom_enableRoleRel, "field 'enableRoleRel' and method 'onClick'");
    target.enableRoleRel = Utils.castView(view, R.id.fragment_momentroom_enableRoleRel, "field 'enableRoleRel'", RelativeLayout.class);
    enableRoleRelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // This view is bound for clicks only; the fragment holds no field for it.
    view = Utils.findRequiredView(source, R.id.fragment_momentroom_returnImg, "method 'onClick'");
    returnImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_momentroom_tipImg, "method 'onClick'");
    tipImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    MomentRoomFragment target = this.target;
    // target is nulled before the fields are cleared, so a repeated unbind throws here instead of
    // touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.momentNumText = null;
    target.shareContentText = null;
    target.authorText = null;
    target.timeText = null;
    target.roleImg = null;
    target.roleNameText = null;
    target.likeStateIcon = null;
    target.likeNumText = null;
    target.backThumbImg = null;
    target.backImg = null;
    target.recyclerView = null;
    target.likeLinear = null;
    target.chatLinear = null;
    target.roleNameLinear = null;
    target.enableRoleRel = null;

    // Each anonymous listener captures target, so removing the listeners stops these views from
    // keeping the fragment reachable.
    likeLinearView.setOnClickListener(null);
    likeLinearView = null;
    chatLinearView.setOnClickListener(null);
    chatLinearView = null;
    enableRoleRelView.setOnClickListener(null);
    enableRoleRelView = null;
    returnImgView.setOnClickListener(null);
    returnImgView = null;
    tipImgView.setOnClickListener(null);
    tipImgView = null;
  }
}
