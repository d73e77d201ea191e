/*
 * Fills the view fields of a RoleEditActivity from its inflated layout and sends clicks on
 * fourteen views to the activity's one onClick method; unbind reverses both. The constructor looks
 * up each view by id in source and assigns 22 activity fields. Five of those fields are also click
 * sources, and nine more clickable views are bound only for their listener. Every clickable view
 * is also kept in a field of this object, so unbind can detach its listener even when the activity
 * holds no reference to it. unbind may run once; a second call throws IllegalStateException.
 */
package com.tordania.android.ui.create;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordania.android.R;
import com.tordania.android.ui.view.PermissionView;
import com.tordania.android.ui.view.RoundLinearLayout;

public class RoleEditActivity_ViewBinding implements Unbinder {
  /**
   * The activity that receives the bound views. unbind sets it to null, which marks this binding
   * as cleared.
   */
  private RoleEditActivity target;

  /**
   * These fields hold the fourteen click sources. Nine of them (heardEditRel through
   * selectVisibleLinear) exist only here, so these references are the only way unbind can reach
   * their listeners.
   */
  private View natureLinearView;

  private View chatRangeSetView;

  private View lastButtonView;

  private View completeButtonView;

  private View chatRangeConfirmBtnView;

  private View heardEditRelView;

  private View tagLinearView;

  private View detailAICreateImgView;

  private View prologueAICreateImgView;

  private View voiceListnerView;

  private View conversationListnerView;

  private View publicChatSelectListnerView;

  private View selectGoneLinearView;

  private View selectVisibleLinearView;

  public RoleEditActivity_ViewBinding(final RoleEditActivity target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException naming the quoted field if the id is missing or the view is not
    // the given class, so layout and activity must stay in step.
    target.heardImg = Utils.findRequiredViewAsType(source, R.id.activity_roleedit_heardImg, "field 'heardImg'", ImageView.class);
    target.nikeNameLinear = Utils.findRequiredViewAsType(source, R.id.activity_roleedit_nikeNameLinear, "field 'nikeNameLinear'", LinearLayout.class);
    target.nikeEdit = Utils.findRequiredViewAsType(source, R.id.activity_roleedit_nikeEdit, "field 'nikeEdit'", EditText.class);
    target.tagRecycler = Utils.findRequiredViewAsType(source, R.id.activity_roleedit_tagRecycler, "field 'tagRecycler'", RecyclerView.class);
    target.tagArrowImg = Utils.findRequiredViewAsType(source, R.id.activity_roleedit_tagArrowImg, "field 'tagArrowImg'", ImageView.class);
    // Found untyped first because the same view becomes a typed RoundLinearLayout field and also a
    // click source kept in natureLinearView.
    view = Utils.findRequiredView(source, R.id.activity_roleedit_natureLinear, "field 'natureLinear' and method 'onClick'");
    target.natureLinear = Utils.castView(view, R.id.activity_roleedit_natureLinear, "field 'natureLinear'", RoundLinearLayout.class);
    natureLinearView = view;
    // Like every listener in this constructor, this one forwards the clicked view to
    // target.onClick, so the activity's handler must tell the views apart by id. The debouncing
    // listener ignores repeat clicks that arrive before it re-enables itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.natureRecycler = Utils.findRequiredViewAsType(source, R.id.activity_roleedit_natureRecycler, "field 'natureRecycler'", RecyclerView.class);
    target.detailEdit = Utils.findRequiredViewAsType(source, R.id.activity_roleedit_detailEdit, "field 'detailEdit'", EditText.class);
    target.prologueEdit = Utils.findRequiredViewAsType(source, R.id.activity_roleedit_prologueEdit, "field 'prologueEdit'", EditText.class);
    target.voiceNameText = Utils.findRequiredViewAsType(source, R.id.activity_roleedit_voiceNameText, "field 'voiceNameText'", TextView.class);
    target.publicChatSelectText = Utils.findRequiredViewAsType(source, R.id.activity_roleedit_publicChatSelectText, "field 'publicChatSelectText'", TextView.class);
    // No castView step here, because the activity field is a plain View, so any view class at this
    // id is accepted.
    view = Utils.findRequiredView(source, R.id.activity_roleedit_chatRangeSetView, "field 'chatRangeSetView' and method 'onClick'");
    target.chatRangeSetView = view;
    chatRangeSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.selectGoneImg = Utils.findRequiredViewAsType(source, R.id.activity_roleedit_selectGoneImg, "field 'selectGoneImg'", ImageView.class);
    target.selectVisibleImg = Utils.findRequiredViewAsType(source, R.id.activity_roleedit_selectVisibleImg, "field 'selectVisibleImg'", ImageView.class);
    target.infoEdit = Utils.findRequiredViewAsType(source, R.id.activity_roleedit_infoEdit, "field 'infoEdit'", EditText.class);
    target.permissionView = Utils.findRequiredViewAsType(source, R.id.activity_roleedit_permissionView, "field 'permissionView'", PermissionView.class);
    view = Utils.findRequiredView(source, R.id.activity_roleedit_lastButton, "field 'lastButton' and method 'onClick'");
    target.lastButton = Utils.castView(view, R.id.activity_roleedit_lastButton, "field 'lastButton'", Button.class);
    lastButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Bound untyped with findRequiredView, which still throws if the id is absent but does not
    // check the class.
    target.lastSpaceView = Utils.findRequiredView(source, R.id.activity_roleedit_lastSpaceView, "field 'lastSpaceView'");
    view = Utils.findRequiredView(source, R.id.activity_roleedit_completeButton, "field 'completeButton' and method 'onClick'");
    target.completeButton = Utils.castView(view, R.id.activity_roleedit_completeButton, "field 'completeButton'", Button.class);
    completeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_roleedit_chatRangeConfirmBtn, "field 'chatRangeConfirmBtn' and method 'onClick'");
    target.chatRangeConfirmBtn = Utils.castView(view, R.id.activity_roleedit_chatRangeConfirmBtn, "field 'chatRangeConfirmBtn'", Button.class);
    chatRangeConfirmBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // voiceBack and voiceFrame are also plain View fields with no click handling, so the binding
    // does nothing more than assign them.
    target.voiceBack = Utils.findRequiredView(source, R.id.activity_roleedit_voiceBack, "field 'voiceBack'");
    target.voiceFrame = Utils.findRequiredView(source, R.id.activity_roleedit_voiceFrame, "field 'voiceFrame'");
    // From here on, each view is bound only for its click. The description string says only
    // "method 'onClick'", and no activity field is assigned.
    view = Utils.findRequiredView(source, R.id.activity_roleedit_heardEditRel, "method 'onClick'");
    heardEditRelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_roleedit_tagLinear, "method 'onClick'");
    tagLinearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_roleedit_detailAICreateImg, "method 'onClick'");
    detailAICreateImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_roleedit_prologueAICreateImg, "method 'onClick'");
    prologueAICreateImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Clicks on voiceListner, conversationListner and publicChatSelectListner reach the same
    // onClick as every other view. The activity decides by id what each one does.
    view = Utils.findRequiredView(source, R.id.activity_roleedit_voiceListner, "method 'onClick'");
    voiceListnerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_roleedit_conversationListner, "method 'onClick'");
    conversationListnerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_roleedit_publicChatSelectListner, "method 'onClick'");
    publicChatSelectListnerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The selectGoneLinear and selectVisibleLinear clicks are bound here. The matching
    // selectGoneImg and selectVisibleImg icons were bound as fields earlier, so the activity can
    // update them from onClick.
    view = Utils.findRequiredView(source, R.id.activity_roleedit_selectGoneLinear, "method 'onClick'");
    selectGoneLinearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_roleedit_selectVisibleLinear, "method 'onClick'");
    selectVisibleLinearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    RoleEditActivity target = this.target;
    // The check comes before anything is cleared, so a repeated call fails fast instead of hitting
    // null view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The activity is kept in a local first so its fields can still be cleared after the binding
    // drops its reference.
    this.target = null;

    // All 22 fields assigned in the constructor are nulled. A field added to the constructor needs
    // a matching line here, or the activity keeps a view from the discarded layout.
    target.heardImg = null;
    target.nikeNameLinear = null;
    target.nikeEdit = null;
    target.tagRecycler = null;
    target.tagArrowImg = null;
    target.natureLinear = null;
    target.natureRecycler = null;
    target.detailEdit = null;
    target.prologueEdit = null;
    target.voiceNameText = null;
    target.publicChatSelectText = null;
    target.chatRangeSetView = null;
    target.selectGoneImg = null;
    target.selectVisibleImg = null;
    target.infoEdit = null;
    target.permissionView = null;
    target.lastButton = null;
    target.lastSpaceView = null;
    target.completeButton = null;
    target.chatRangeConfirmBtn = null;
    target.voiceBack = null;
    target.voiceFrame = null;

    // Each anonymous listener captures target, so the listeners are detached before the references
    // are dropped. Otherwise a view could keep reaching the activity through its listener.
    natureLinearView.setOnClickListener(null);
    natureLinearView = null;
    chatRangeSetView.setOnClickListener(null);
    chatRangeSetView = null;
    lastButtonView.setOnClickListener(null);
    lastButtonView = null;
    completeButtonView.setOnClickListener(null);
    completeButtonView = null;
    chatRangeConfirmBtnView.setOnClickListener(null);
    chatRangeConfirmBtnView = null;
    heardEditRelView.setOnClickListener(null);
    heardEditRelView = null;
    tagLinearView.setOnClickListener(null);
    tagLinearView = null;
    detailAICreateImgView.setOnClickListener(null);
    detailAICreateImgView = null;
    prologueAICreateImgView.setOnClickListener(null);
    prologueAICreateImgView = null;
    voiceListnerView.setOnClickListener(null);
    voiceListnerView = null;
    conversationListnerView.setOnClickListener(null);
    conversationListnerView = null;
    publicChatSelectListnerView.setOnClickListener(null);
    publicChatSelectListnerView = null;
    selectGoneLinearView.setOnClickListener(null);
    selectGoneLinearView = null;
    // This is the last of the fourteen click views. After it, the binding holds no views and no
    // activity.
    selectVisibleLinearView.setOnClickListener(null);
    selectVisibleLinearView = null;
  }
}
