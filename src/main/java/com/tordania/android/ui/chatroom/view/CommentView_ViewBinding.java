/*
 * Connects CommentView's annotated fields to the views of its inflated layout, then disconnects
 * them. The constructor looks up each id under source and casts it to the field's type. unbind
 * nulls the same fields so the target no longer holds references to the view hierarchy.
 */
package com.tordania.android.ui.chatroom.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tordania.android.R;
import com.tordania.android.ui.moment.view.MomentImageView;
import com.tordania.android.ui.moment.view.MomentView;

public class CommentView_ViewBinding implements Unbinder {
  private CommentView target;

  /**
   * findRequiredViewAsType throws when an id is missing or of another type, naming the field in
   * the message, so a layout without any of these ids fails right here.
   */
  public CommentView_ViewBinding(CommentView target, View source) {
    this.target = target;

    target.rootView = Utils.findRequiredViewAsType(source, R.id.view_comment_rootView, "field 'rootView'", RelativeLayout.class);
    target.userIcon = Utils.findRequiredViewAsType(source, R.id.view_comment_userIcon, "field 'userIcon'", ImageView.class);
    target.likeStateLinear = Utils.findRequiredViewAsType(source, R.id.view_comment_likeStateLinear, "field 'likeStateLinear'", LinearLayout.class);
    target.likeStateIcon = Utils.findRequiredViewAsType(source, R.id.view_comment_likeStateIcon, "field 'likeStateIcon'", ImageView.class);
    target.likeNumText = Utils.findRequiredViewAsType(source, R.id.view_comment_likeNumText, "field 'likeNumText'", TextView.class);
    target.nameText = Utils.findRequiredViewAsType(source, R.id.view_comment_nameText, "field 'nameText'", TextView.class);
    target.contentText = Utils.findRequiredViewAsType(source, R.id.view_comment_contentText, "field 'contentText'", TextView.class);
    target.momentImageView = Utils.findRequiredViewAsType(source, R.id.view_comment_image, "field 'momentImageView'", MomentImageView.class);
    target.momentView = Utils.findRequiredViewAsType(source, R.id.view_comment_momentView, "field 'momentView'", MomentView.class);
    target.timeText = Utils.findRequiredViewAsType(source, R.id.view_comment_timeText, "field 'timeText'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.view_comment_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.openChildLinear = Utils.findRequiredViewAsType(source, R.id.view_comment_openChildLinear, "field 'openChildLinear'", LinearLayout.class);
    target.openChildText = Utils.findRequiredViewAsType(source, R.id.view_comment_openChildText, "field 'openChildText'", TextView.class);
    target.openChildProgress = Utils.findRequiredViewAsType(source, R.id.view_comment_openChildProgress, "field 'openChildProgress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    CommentView target = this.target;
    // Bindings can be cleared once only: target is nulled below, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.userIcon = null;
    target.likeStateLinear = null;
    target.likeStateIcon = null;
    target.likeNumText = null;
    target.nameText = null;
    target.contentText = null;
    target.momentImageView = null;
    target.momentView = null;
    target.timeText = null;
    target.recyclerView = null;
    target.openChildLinear = null;
    target.openChildText = null;
    target.openChildProgress = null;
  }
}
