/*
 * Connects ConversationSettingFragment to its inflated layout. The constructor looks up each
 * required view in source, assigns the fragment's fields and routes five views' clicks to
 * target.onClick through debouncing listeners. unbind reverses this by nulling the fragment's view
 * fields and detaching the listeners, after which the heardIcon check in setData turns redraws
 * into no-ops. A second unbind throws.
 */
package com.tordania.android.ui.create.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.tordania.android.R;

public class ConversationSettingFragment_ViewBinding implements Unbinder {
  private ConversationSettingFragment target;

  /**
   * Kept only so unbind can detach the listeners; characterVoiceSelectView and
   * conversationStyleView have no matching field on the fragment.
   */
  private View voiceRelView;
  private View previousBtnView;
  private View completeBtnView;
  private View characterVoiceSelectView;
  private View conversationStyleView;

  public ConversationSettingFragment_ViewBinding(final ConversationSettingFragment target,
      View source) {
    this.target = target;

    // findRequiredView throws when the id is missing from source, and the description string names
    // the field or method in that error.
    target.heardIcon = Utils.findRequiredViewAsType(source, R.id.fragment_conversationsetting_heardIcon, "field 'heardIcon'", ImageView.class);
    View view;
    // voiceRel is both a field and a click source, so it is found once as a plain View, cast for
    // the field and kept for unbind.
    view = Utils.findRequiredView(source, R.id.fragment_conversationsetting_voiceRel, "field 'voiceRel' and method 'onClick'");
    target.voiceRel = Utils.castView(view, R.id.fragment_conversationsetting_voiceRel, "field 'voiceRel'", RelativeLayout.class);
    voiceRelView = view;
    // DebouncingOnClickListener drops a click that follows another before its debounce resets, so
    // rapid taps don't start playback or open the picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.voiceLinear = Utils.findRequiredViewAsType(source, R.id.fragment_conversationsetting_voiceLinear, "field 'voiceLinear'", LinearLayout.class);
    target.voicePlayingImg = Utils.findRequiredViewAsType(source, R.id.fragment_conversationsetting_voicePlayingImg, "field 'voicePlayingImg'", LottieAnimationView.class);
    target.noVoiceText = Utils.findRequiredViewAsType(source, R.id.fragment_conversationsetting_noVoiceText, "field 'noVoiceText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fragment_conversationsetting_previousBtn, "field 'previousBtn' and method 'onClick'");
    target.previousBtn = Utils.castView(view, R.id.fragment_conversationsetting_previousBtn, "field 'previousBtn'", Button.class);
    previousBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.btnLineView = Utils.findRequiredView(source, R.id.fragment_conversationsetting_btnLineView, "field 'btnLineView'");
    view = Utils.findRequiredView(source, R.id.fragment_conversationsetting_completeBtn, "field 'completeBtn' and method 'onClick'");
    target.completeBtn = Utils.castView(view, R.id.fragment_conversationsetting_completeBtn, "field 'completeBtn'", Button.class);
    completeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These two views only carry the click handler and are not stored on the fragment.
    view = Utils.findRequiredView(source, R.id.fragment_conversationsetting_characterVoiceSelectText, "method 'onClick'");
    characterVoiceSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_conversationsetting_conversationStyleRel, "method 'onClick'");
    conversationStyleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ConversationSettingFragment target = this.target;
    // Clearing target first makes a second call fail with IllegalStateException instead of running
    // the nulling twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.heardIcon = null;
    target.voiceRel = null;
    target.voiceLinear = null;
    target.voicePlayingImg = null;
    target.noVoiceText = null;
    target.previousBtn = null;
    target.btnLineView = null;
    target.completeBtn = null;

    // Removing the listeners stops these views from holding the anonymous listeners that reference
    // the fragment.
    voiceRelView.setOnClickListener(null);
    voiceRelView = null;
    previousBtnView.setOnClickListener(null);
    previousBtnView = null;
    completeBtnView.setOnClickListener(null);
    completeBtnView = null;
    characterVoiceSelectView.setOnClickListener(null);
    characterVoiceSelectView = null;
    conversationStyleView.setOnClickListener(null);
    conversationStyleView = null;
  }
}
