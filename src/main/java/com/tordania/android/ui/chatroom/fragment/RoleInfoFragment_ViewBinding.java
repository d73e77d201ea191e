/*
 * Connects RoleInfoFragment's annotated view fields and its click handler to an inflated layout,
 * and later disconnects them. The constructor looks up each view by id, fails when one is missing
 * or has the wrong type, and routes taps on six views to the single onClick through debouncing
 * listeners. It keeps those six views so that unbind can remove their listeners. unbind sets every
 * bound fragment field to null, which the fragment's null checks in setCommentData rely on, and it
 * may run only once per binding.
 */
package com.tordania.android.ui.chatroom.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordania.android.R;
import com.tordania.android.ui.view.RoleHeadView;

public class RoleInfoFragment_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null value marks this binding as already released.
   */
  private RoleInfoFragment target;

  /**
   * These are kept only so unbind can detach their listeners; of the six, only editBtn is also a
   * fragment field.
   */
  private View editBtnView;
  private View createrRelView;
  private View relationshipMeEditView;
  private View callMeEditView;
  private View commentTitleRelView;
  private View showAllCommentRelView;

  /**
   * findRequiredView fails when the id is absent from source, and castView fails when the view has
   * a different type. A layout without these ids therefore cannot be bound.
   */
  public RoleInfoFragment_ViewBinding(final RoleInfoFragment target, View source) {
    this.target = target;

    View view;
    target.roleHeadView = Utils.findRequiredViewAsType(source, R.id.fragment_roleinfo_roleHeadView, "field 'roleHeadView'", RoleHeadView.class);
    target.nameText = Utils.findRequiredViewAsType(source, R.id.fragment_roleinfo_nameText, "field 'nameText'", TextView.class);
    target.sexImg = Utils.findRequiredViewAsType(source, R.id.fragment_roleinfo_sexImg, "field 'sexImg'", ImageView.class);
    target.createrText = Utils.findRequiredViewAsType(source, R.id.fragment_roleinfo_createrText, "field 'createrText'", TextView.class);
    target.inforText = Utils.findRequiredViewAsType(source, R.id.fragment_roleinfo_inforText, "field 'inforText'", TextView.class);
    target.prologueText = Utils.findRequiredViewAsType(source, R.id.fragment_roleinfo_prologueText, "field 'prologueText'", TextView.class);
    target.tagsRecycle = Utils.findRequiredViewAsType(source, R.id.fragment_roleinfo_tagsRecycle, "field 'tagsRecycle'", RecyclerView.class);
    target.relationshipMeText = Utils.findRequiredViewAsType(source, R.id.fragment_roleinfo_relationshipMeText, "field 'relationshipMeText'", TextView.class);
    target.callMeText = Utils.findRequiredViewAsType(source, R.id.fragment_roleinfo_callMeText, "field 'callMeText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fragment_roleinfo_editBtn, "field 'editBtn' and method 'onClick'");
    target.editBtn = Utils.castView(view, R.id.fragment_roleinfo_editBtn, "field 'editBtn'", TextView.class);
    editBtnView = view;
    // DebouncingOnClickListener filters rapid repeated clicks before calling onClick, which tells
    // the six views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tagNum = Utils.findRequiredViewAsType(source, R.id.fragment_roleinfo_tagNum, "field 'tagNum'", TextView.class);
    target.commentRootRel = Utils.findRequiredViewAsType(source, R.id.fragment_roleinfo_commentRootRel, "field 'commentRootRel'", RelativeLayout.class);
    target.commentTitleText = Utils.findRequiredViewAsType(source, R.id.fragment_roleinfo_commentTitleText, "field 'commentTitleText'", TextView.class);
    target.commentRecycler = Utils.findRequiredViewAsType(source, R.id.fragment_roleinfo_commentRecycler, "field 'commentRecycler'", RecyclerView.class);
    // Views that have a click handler but no field are held only here, not on the fragment.
    view = Utils.findRequiredView(source, R.id.fragment_roleinfo_createrRel, "method 'onClick'");
    createrRelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_roleinfo_relationshipMeEdit, "method 'onClick'");
    relationshipMeEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_roleinfo_callMeEdit, "method 'onClick'");
    callMeEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_roleinfo_commentTitleRel, "method 'onClick'");
    commentTitleRelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_roleinfo_showAllCommentRel, "method 'onClick'");
    showAllCommentRelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RoleInfoFragment target = this.target;
    // A second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets later calls into the fragment, such as setCommentData, see that the
    // views are gone.
    target.roleHeadView = null;
    target.nameText = null;
    target.sexImg = null;
    target.createrText = null;
    target.inforText = null;
    target.prologueText = null;
    target.tagsRecycle = null;
    target.relationshipMeText = null;
    target.callMeText = null;
    target.editBtn = null;
    target.tagNum = null;
    target.commentRootRel = null;
    target.commentTitleText = null;
    target.commentRecycler = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the fragment.
    editBtnView.setOnClickListener(null);
    editBtnView = null;
    createrRelView.setOnClickListener(null);
    createrRelView = null;
    relationshipMeEditView.setOnClickListener(null);
    relationshipMeEditView = null;
    callMeEditView.setOnClickListener(null);
    callMeEditView = null;
    commentTitleRelView.setOnClickListener(null);
    commentTitleRelView = null;
    showAllCommentRelView.setOnClickListener(null);
    showAllCommentRelView = null;
  }
}
