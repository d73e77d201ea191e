/*
 * Binds the views of the role-preview screen to fields of a RolePreviewActivity and sends taps to
 * its single onClick method, as a ButterKnife Unbinder. The constructor looks up each view by id
 * in the given root and casts it to the field's declared type. It attaches a debouncing listener
 * to eleven clickable views, and all of them call target.onClick, so the activity tells them apart
 * by view id. unbind reverses this once: it clears the activity's view fields, then detaches each
 * listener and drops the kept view references.
 */
package com.tordania.android.ui.create;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordania.android.R;
import com.tordania.android.ui.view.OpenCloseTextView;
import com.tordania.android.ui.view.PermissionView;

public class RolePreviewActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private RolePreviewActivity target;

  /**
   * Each clickable view is also held here, apart from the activity's fields. unbind must still
   * reach it to remove its listener after those fields are cleared, and the listener-only views
   * have no activity field at all.
   */
  private View voiceRelView;

  private View chatRangeSetView;

  private View confirmBtnView;

  private View heardEditRelView;

  private View nikeEditBtnView;

  private View characterVoiceTextView;

  private View publicChatRelView;

  private View buttonView;

  private View selectVisibleLinearView;

  private View selectGoneLinearView;

  private View characterChangeTextView;

  /**
   * source is the root to search. Every lookup is required, so a missing id or a view of the wrong
   * class stops construction with an exception that quotes the description string, for example
   * naming field 'backThumbImg'.
   */
  public RolePreviewActivity_ViewBinding(RolePreviewActivity target, View source) {
    this.target = target;

    View view;
    target.backThumbImg = Utils.findRequiredViewAsType(source, R.id.activity_rolepreview_backThumbImg, "field 'backThumbImg'", ImageView.class);
    target.backImg = Utils.findRequiredViewAsType(source, R.id.activity_rolepreview_backImg, "field 'backImg'", ImageView.class);
    target.heardImg = Utils.findRequiredViewAsType(source, R.id.activity_rolepreview_heardImg, "field 'heardImg'", ImageView.class);
    target.nikeNameText = Utils.findRequiredViewAsType(source, R.id.activity_rolepreview_nikeNameText, "field 'nikeNameText'", TextView.class);
    target.sexImg = Utils.findRequiredViewAsType(source, R.id.activity_rolepreview_sexImg, "field 'sexImg'", ImageView.class);
    target.prologueText = Utils.findRequiredViewAsType(source, R.id.activity_rolepreview_prologueText, "field 'prologueText'", OpenCloseTextView.class);
    target.detailText = Utils.findRequiredViewAsType(source, R.id.activity_rolepreview_detailText, "field 'detailText'", OpenCloseTextView.class);
    // Views that are both a field and a click target are looked up once as a plain View and then
    // cast separately. The same instance serves the field, the kept reference and the listener.
    view = Utils.findRequiredView(source, R.id.activity_rolepreview_voiceRel, "field 'voiceRel' and method 'onClick'");
    target.voiceRel = Utils.castView(view, R.id.activity_rolepreview_voiceRel, "field 'voiceRel'", RelativeLayout.class);
    voiceRelView = view;
    // The debouncing listener drops further taps until the one in flight has been handled, so a
    // double tap reaches onClick once. The anonymous class captures the target parameter, not the
    // field.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.voiceStopImg = Utils.findRequiredViewAsType(source, R.id.activity_rolepreview_voiceStopImg, "field 'voiceStopImg'", ImageView.class);
    target.voicePlayingRel = Utils.findRequiredViewAsType(source, R.id.activity_rolepreview_voicePlayingRel, "field 'voicePlayingRel'", RelativeLayout.class);
    target.voicePlayingAnim = Utils.findRequiredViewAsType(source, R.id.activity_rolepreview_voicePlayingAnim, "field 'voicePlayingAnim'", ImageView.class);
    target.voicePlayingImg = Utils.findRequiredViewAsType(source, R.id.activity_rolepreview_voicePlayingImg, "field 'voicePlayingImg'", ImageView.class);
    target.voiceProgressbar = Utils.findRequiredViewAsType(source, R.id.activity_rolepreview_voiceProgressbar, "field 'voiceProgressbar'", ProgressBar.class);
    target.characterRel = Utils.findRequiredViewAsType(source, R.id.activity_rolepreview_characterRel, "field 'characterRel'", RelativeLayout.class);
    target.characterText = Utils.findRequiredViewAsType(source, R.id.activity_rolepreview_characterText, "field 'characterText'", TextView.class);
    target.publicChatTilte = Utils.findRequiredViewAsType(source, R.id.activity_rolepreview_publicChatTilte, "field 'publicChatTilte'", TextView.class);
    target.publicChatContent = Utils.findRequiredViewAsType(source, R.id.activity_rolepreview_publicChatContent, "field 'publicChatContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.activity_rolepreview_chatRangeSetView, "field 'chatRangeSetView' and method 'onClick'");
    // No cast here: the activity field is itself a View, so any view class at this id is accepted.
    target.chatRangeSetView = view;
    chatRangeSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.selectVisibleImg = Utils.findRequiredViewAsType(source, R.id.activity_rolepreview_selectVisibleImg, "field 'selectVisibleImg'", ImageView.class);
    target.selectGoneImg = Utils.findRequiredViewAsType(source, R.id.activity_rolepreview_selectGoneImg, "field 'selectGoneImg'", ImageView.class);
    target.infoEdit = Utils.findRequiredViewAsType(source, R.id.activity_rolepreview_infoEdit, "field 'infoEdit'", EditText.class);
    target.infoNumText = Utils.findRequiredViewAsType(source, R.id.activity_rolepreview_infoNumText, "field 'infoNumText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.activity_rolepreview_confirmBtn, "field 'confirmBtn' and method 'onClick'");
    target.confirmBtn = Utils.castView(view, R.id.activity_rolepreview_confirmBtn, "field 'confirmBtn'", Button.class);
    confirmBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.activity_rolepreview_nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    target.permissionView = Utils.findRequiredViewAsType(source, R.id.activity_rolepreview_permissionView, "field 'permissionView'", PermissionView.class);
    // From here on the views only carry a click handler. The activity gets no field for them, so
    // the kept reference is the only handle unbind has.
    view = Utils.findRequiredView(source, R.id.activity_rolepreview_heardEditRel, "method 'onClick'");
    heardEditRelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_rolepreview_nikeEditBtn, "method 'onClick'");
    nikeEditBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_rolepreview_characterVoiceText, "method 'onClick'");
    characterVoiceTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_rolepreview_publicChatRel, "method 'onClick'");
    publicChatRelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_rolepreview_button, "method 'onClick'");
    buttonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_rolepreview_selectVisibleLinear, "method 'onClick'");
    selectVisibleLinearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_rolepreview_selectGoneLinear, "method 'onClick'");
    selectGoneLinearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_rolepreview_characterChangeText, "method 'onClick'");
    characterChangeTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Must follow a successful constructor call and may run only once.
   */
  @Override
  public void unbind() {
    RolePreviewActivity target = this.target;
    // A second call finds the field already null and fails, rather than touching views that belong
    // to a torn-down screen.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields lets it drop its view references. Code in the activity that
    // reads these fields afterwards sees null.
    target.backThumbImg = null;
    target.backImg = null;
    target.heardImg = null;
    target.nikeNameText = null;
    target.sexImg = null;
    target.prologueText = null;
    target.detailText = null;
    target.voiceRel = null;
    target.voiceStopImg = null;
    target.voicePlayingRel = null;
    target.voicePlayingAnim = null;
    target.voicePlayingImg = null;
    target.voiceProgressbar = null;
    target.characterRel = null;
    target.characterText = null;
    target.publicChatTilte = null;
    target.publicChatContent = null;
    target.chatRangeSetView = null;
    target.selectVisibleImg = null;
    target.selectGoneImg = null;
    target.infoEdit = null;
    target.infoNumText = null;
    target.confirmBtn = null;
    target.nestedScrollView = null;
    target.permissionView = null;

    // Each listener holds the activity captured in the constructor, so it has to be removed.
    // Otherwise a view that outlives the activity would keep the activity reachable.
    voiceRelView.setOnClickListener(null);
    voiceRelView = null;
    chatRangeSetView.setOnClickListener(null);
    chatRangeSetView = null;
    confirmBtnView.setOnClickListener(null);
    confirmBtnView = null;
    heardEditRelView.setOnClickListener(null);
    heardEditRelView = null;
    nikeEditBtnView.setOnClickListener(null);
    nikeEditBtnView = null;
    characterVoiceTextView.setOnClickListener(null);
    characterVoiceTextView = null;
    publicChatRelView.setOnClickListener(null);
    publicChatRelView = null;
    buttonView.setOnClickListener(null);
    buttonView = null;
    selectVisibleLinearView.setOnClickListener(null);
    selectVisibleLinearView = null;
    selectGoneLinearView.setOnClickListener(null);
    selectGoneLinearView = null;
    characterChangeTextView.setOnClickListener(null);
    characterChangeTextView = null;
  }
}
