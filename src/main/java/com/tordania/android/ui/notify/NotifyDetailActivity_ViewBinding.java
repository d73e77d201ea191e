/*
 * Connects NotifyDetailActivity's annotated view fields to the views in its inflated layout and
 * releases them again. The constructor looks up each of the eight views by id and casts it to the
 * field's type. If a view is missing or of another type, it fails with the quoted field name.
 * unbind clears the target reference first and then nulls every field, so the activity stops
 * holding its views.
 */
package com.tordania.android.ui.notify;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tordania.android.R;

public class NotifyDetailActivity_ViewBinding implements Unbinder {
  private NotifyDetailActivity target;

  @UiThread
  public NotifyDetailActivity_ViewBinding(NotifyDetailActivity target, View source) {
    this.target = target;

    // The detail layout must define all eight ids, including the bottom row that the activity
    // hides immediately.
    target.imgRel = Utils.findRequiredViewAsType(source, R.id.item_notify_imgRel, "field 'imgRel'", RelativeLayout.class);
    target.downloadImg = Utils.findRequiredViewAsType(source, R.id.item_notify_downloadImg, "field 'downloadImg'", ImageView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.item_notify_img, "field 'img'", ImageView.class);
    target.redImg = Utils.findRequiredViewAsType(source, R.id.item_notify_redImg, "field 'redImg'", ImageView.class);
    target.timeText = Utils.findRequiredViewAsType(source, R.id.item_notify_timeText, "field 'timeText'", TextView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.item_notify_titleText, "field 'titleText'", TextView.class);
    target.contentText = Utils.findRequiredViewAsType(source, R.id.item_notify_contentText, "field 'contentText'", TextView.class);
    target.bottomLinear = Utils.findRequiredViewAsType(source, R.id.item_notify_bottomLinear, "field 'bottomLinear'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotifyDetailActivity target = this.target;
    // Throws on a second call, so each construction pairs with exactly one unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgRel = null;
    target.downloadImg = null;
    target.img = null;
    target.redImg = null;
    target.timeText = null;
    target.titleText = null;
    target.contentText = null;
    target.bottomLinear = null;
  }
}
