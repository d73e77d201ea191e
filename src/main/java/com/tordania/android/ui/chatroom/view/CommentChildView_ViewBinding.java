/*
 * Connects CommentChildView's annotated fields to the child views of an inflated layout and later
 * disconnects them. The constructor looks up each ID under source with findRequiredViewAsType,
 * which fails at once if a view is missing or has another type, naming the field in the error.
 * unbind clears the same fields and the stored target, so it can succeed only once per binding.
 */
package com.tordania.android.ui.chatroom.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tordania.android.R;
import com.tordania.android.ui.moment.view.MomentImageView;
import com.tordania.android.ui.moment.view.MomentView;

public class CommentChildView_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  private CommentChildView target;

  public CommentChildView_ViewBinding(CommentChildView target, View source) {
    this.target = target;

    target.rootRel = Utils.findRequiredViewAsType(source, R.id.view_commentchild_rootRel, "field 'rootRel'", RelativeLayout.class);
    target.userIcon = Utils.findRequiredViewAsType(source, R.id.view_commentchild_userIcon, "field 'userIcon'", ImageView.class);
    target.likeStateIcon = Utils.findRequiredViewAsType(source, R.id.view_commentchild_likeStateIcon, "field 'likeStateIcon'", ImageView.class);
    target.targetImg = Utils.findRequiredViewAsType(source, R.id.view_commentchild_targetImg, "field 'targetImg'", ImageView.class);
    target.momentImageView = Utils.findRequiredViewAsType(source, R.id.view_commentchild_image, "field 'momentImageView'", MomentImageView.class);
    target.momentView = Utils.findRequiredViewAsType(source, R.id.view_commentchild_momentView, "field 'momentView'", MomentView.class);
    target.likeStateLinear = Utils.findRequiredViewAsType(source, R.id.view_commentchild_likeStateLinear, "field 'likeStateLinear'", LinearLayout.class);
    target.nameText = Utils.findRequiredViewAsType(source, R.id.view_commentchild_nameText, "field 'nameText'", TextView.class);
    target.targetNameText = Utils.findRequiredViewAsType(source, R.id.view_commentchild_targetNameText, "field 'targetNameText'", TextView.class);
    target.contentText = Utils.findRequiredViewAsType(source, R.id.view_commentchild_contentText, "field 'contentText'", TextView.class);
    target.timeText = Utils.findRequiredViewAsType(source, R.id.view_commentchild_timeText, "field 'timeText'", TextView.class);
    target.likeNumText = Utils.findRequiredViewAsType(source, R.id.view_commentchild_likeNumText, "field 'likeNumText'", TextView.class);
  }

  @Override
  public void unbind() {
    CommentChildView target = this.target;
    // A second call to unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these references lets the row's views be garbage-collected while the
    // CommentChildView object itself lives on.
    target.rootRel = null;
    target.userIcon = null;
    target.likeStateIcon = null;
    target.targetImg = null;
    target.momentImageView = null;
    target.momentView = null;
    target.likeStateLinear = null;
    target.nameText = null;
    target.targetNameText = null;
    target.contentText = null;
    target.timeText = null;
    target.likeNumText = null;
  }
}
