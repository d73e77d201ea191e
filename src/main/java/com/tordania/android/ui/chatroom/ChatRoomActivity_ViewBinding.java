/*
 * Wires the chat room screen's layout into ChatRoomActivity. The constructor looks up each
 * required view in source, casts it and stores it in the activity's fields. Six clickable views
 * also get a debouncing click listener that forwards to target.onClick. Those six views are kept
 * in this object's own fields so unbind can detach their listeners later. The constructor must run
 * after the layout exists in source. unbind may be called only once, and after it the activity's
 * view fields are null.
 */
package com.tordania.android.ui.chatroom;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.tordania.android.R;
import com.tordania.android.blurview.MyShapeBlurView;
import com.tordania.android.ui.chatroom.view.ChatRoomBottomView;
import com.tordania.android.ui.view.PermissionView;
import com.tordania.android.ui.view.RoundImage;

/**
 * Implements Unbinder so the activity can release all of these view references with one call.
 */
public class ChatRoomActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; a null value marks the bindings as already cleared.
   */
  private ChatRoomActivity target;

  /**
   * Kept only so unbind can remove the click listener; the other view fields below follow the same
   * rule.
   */
  private View followImgView;

  private View enableRoleRelView;

  private View autoplayView;

  private View returnImgView;

  private View shareImgView;

  private View headerRelView;

  /**
   * Each lookup throws IllegalStateException naming the quoted field or method when the id is
   * absent from source. The typed variants also throw when the view has the wrong class, so a
   * layout change fails here rather than as a later null pointer.
   */
  public ChatRoomActivity_ViewBinding(final ChatRoomActivity target, View source) {
    this.target = target;

    // Reused scratch reference for each view that needs both a field and a click listener.
    View view;
    target.rootView = Utils.findRequiredView(source, R.id.activity_chatroom_rootView, "field 'rootView'");
    target.backThumbImg = Utils.findRequiredViewAsType(source, R.id.activity_chatroom_backThumbImg, "field 'backThumbImg'", ImageView.class);
    target.backImg = Utils.findRequiredViewAsType(source, R.id.activity_chatroom_backImg, "field 'backImg'", ImageView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.activity_chatroom_titleText, "field 'titleText'", TextView.class);
    target.roleHeader = Utils.findRequiredViewAsType(source, R.id.activity_chatroom_roleHeader, "field 'roleHeader'", ImageView.class);
    target.roleChatNum = Utils.findRequiredViewAsType(source, R.id.activity_chatroom_roleChatNum, "field 'roleChatNum'", TextView.class);
    // Fetched untyped first because the same view is needed both as the cast field and as the
    // owner of the listener.
    view = Utils.findRequiredView(source, R.id.activity_chatroom_followImg, "field 'followImg' and method 'onClick'");
    target.followImg = Utils.castView(view, R.id.activity_chatroom_followImg, "field 'followImg'", ImageView.class);
    followImgView = view;
    // The debouncing listener collapses a burst of taps, across all views using it, into a single
    // onClick call until the main thread has run again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.chatRoomBottomView = Utils.findRequiredViewAsType(source, R.id.activity_chatroom_chatRoomBottomView, "field 'chatRoomBottomView'", ChatRoomBottomView.class);
    target.coverToolbarLayout = Utils.findRequiredView(source, R.id.activity_chatroom_coverToolbarLayout, "field 'coverToolbarLayout'");
    target.chatSeleteFrame = Utils.findRequiredViewAsType(source, R.id.activity_chatroom_chatSeleteFrame, "field 'chatSeleteFrame'", FrameLayout.class);
    target.voice = Utils.findRequiredViewAsType(source, R.id.activity_chatroom_voice, "field 'voice'", RelativeLayout.class);
    target.lottieRel = Utils.findRequiredViewAsType(source, R.id.activity_chatroom_voice_lottieRel, "field 'lottieRel'", RelativeLayout.class);
    target.lottie = Utils.findRequiredViewAsType(source, R.id.activity_chatroom_voice_lottie, "field 'lottie'", LottieAnimationView.class);
    target.voiceClose = Utils.findRequiredViewAsType(source, R.id.activity_chatroom_voice_close, "field 'voiceClose'", ImageView.class);
    target.countdownText = Utils.findRequiredViewAsType(source, R.id.activity_chatroom_voice_countdown, "field 'countdownText'", TextView.class);
    target.voiceText = Utils.findRequiredViewAsType(source, R.id.activity_chatroom_voice_text, "field 'voiceText'", TextView.class);
    target.permissionView = Utils.findRequiredViewAsType(source, R.id.activity_chatroom_permissionView, "field 'permissionView'", PermissionView.class);
    view = Utils.findRequiredView(source, R.id.activity_chatroom_enableRoleRel, "field 'enableRoleRel' and method 'onClick'");
    target.enableRoleRel = Utils.castView(view, R.id.activity_chatroom_enableRoleRel, "field 'enableRoleRel'", RelativeLayout.class);
    enableRoleRelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_chatroom_autoplay, "field 'autoplayImg' and method 'onClick'");
    target.autoplayImg = Utils.castView(view, R.id.activity_chatroom_autoplay, "field 'autoplayImg'", ImageView.class);
    autoplayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // shareImg binds the sharePic id; the separate shareImg id further down is click-only and has
    // no field.
    target.shareImg = Utils.findRequiredViewAsType(source, R.id.activity_chatroom_sharePic, "field 'shareImg'", RoundImage.class);
    target.blurView = Utils.findRequiredViewAsType(source, R.id.activity_chatroom_blurview, "field 'blurView'", MyShapeBlurView.class);
    // The next three views have no field on the activity and only get a click listener. All of
    // them route into the same onClick, which must tell them apart by view id.
    view = Utils.findRequiredView(source, R.id.activity_chatroom_returnImg, "method 'onClick'");
    returnImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_chatroom_shareImg, "method 'onClick'");
    shareImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_chatroom_headerRel, "method 'onClick'");
    headerRelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Clearing target first makes a second unbind call fail fast instead of nulling fields twice.
    ChatRoomActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.backThumbImg = null;
    target.backImg = null;
    target.titleText = null;
    target.roleHeader = null;
    target.roleChatNum = null;
    target.followImg = null;
    target.chatRoomBottomView = null;
    target.coverToolbarLayout = null;
    target.chatSeleteFrame = null;
    target.voice = null;
    target.lottieRel = null;
    target.lottie = null;
    target.voiceClose = null;
    target.countdownText = null;
    target.voiceText = null;
    target.permissionView = null;
    target.enableRoleRel = null;
    target.autoplayImg = null;
    target.shareImg = null;
    target.blurView = null;

    // Removing listeners matters because each anonymous listener captures the activity. A view
    // that outlives the activity would otherwise keep it reachable.
    followImgView.setOnClickListener(null);
    followImgView = null;
    enableRoleRelView.setOnClickListener(null);
    enableRoleRelView = null;
    autoplayView.setOnClickListener(null);
    autoplayView = null;
    returnImgView.setOnClickListener(null);
    returnImgView = null;
    shareImgView.setOnClickListener(null);
    shareImgView = null;
    headerRelView.setOnClickListener(null);
    headerRelView = null;
  }
}
