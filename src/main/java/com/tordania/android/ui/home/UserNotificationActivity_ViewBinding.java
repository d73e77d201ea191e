/*
 * Connects the view fields of UserNotificationActivity to the views in a given root by id, and
 * releases them again. The constructor looks up every field at once and fails if a required id is
 * missing or has the wrong type. unbind works only once: it nulls its target first and throws on
 * any second call.
 */
package com.tordania.android.ui.home;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tordania.android.R;

public class UserNotificationActivity_ViewBinding implements Unbinder {
  private UserNotificationActivity target;

  public UserNotificationActivity_ViewBinding(UserNotificationActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.activity_user_notification_recycler, "field 'recyclerView'", RecyclerView.class);
    target.rootRel = Utils.findRequiredViewAsType(source, R.id.activity_user_notification_rootRel, "field 'rootRel'", RelativeLayout.class);
    target.smartRefresh = Utils.findRequiredViewAsType(source, R.id.activity_user_notification_smartRefresh, "field 'smartRefresh'", SmartRefreshLayout.class);
    // emptyView and createBtn are kept as plain View, so no type check is made for them.
    target.emptyView = Utils.findRequiredView(source, R.id.activity_user_notification_emptyView, "field 'emptyView'");
    target.createBtn = Utils.findRequiredView(source, R.id.empty_page_1_createBtn, "field 'createBtn'");
    target.titleText = Utils.findRequiredViewAsType(source, R.id.empty_page_1_titleText, "field 'titleText'", TextView.class);
  }

  @Override
  public void unbind() {
    UserNotificationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views once unbinding is done.
    target.recyclerView = null;
    target.rootRel = null;
    target.smartRefresh = null;
    target.emptyView = null;
    target.createBtn = null;
    target.titleText = null;
  }
}
