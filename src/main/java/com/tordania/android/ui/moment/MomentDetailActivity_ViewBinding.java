/*
 * Binds the moment detail screen's views for ButterKnife. The constructor looks up each required
 * view by id in source and stores it in a field of the target activity. It also attaches a
 * debounced click listener to the like layout that forwards to target.onClick. If an id is
 * missing, Utils throws and names the field or method in its message. unbind clears those fields
 * and the listener, and a second call throws.
 */
package com.tordania.android.ui.moment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tordania.android.R;
import com.tordania.android.ui.moment.view.MomentBottomEditView;
import com.tordania.android.ui.view.PermissionView;

public class MomentDetailActivity_ViewBinding implements Unbinder {
  private MomentDetailActivity target;

  /**
   * Held only by the binding, since the activity has no field for it, so that unbind can detach
   * its listener.
   */
  private View likeStateLayout;

  public MomentDetailActivity_ViewBinding(MomentDetailActivity target, View source) {
    this.target = target;

    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.activity_momentdetail_smartRefresh, "field 'swipeRefresh'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.activity_momentdetail_recyclerView, "field 'recyclerView'", RecyclerView.class);
    // bottomView, empty and userRootView are bound as plain View without a type cast; the other
    // fields are checked against their stated classes.
    target.bottomView = Utils.findRequiredView(source, R.id.activity_momentdetail_bottomView, "field 'bottomView'");
    target.likeStateIcon = Utils.findRequiredViewAsType(source, R.id.activity_momentdetail_likeStateIcon, "field 'likeStateIcon'", ImageView.class);
    target.likeNumText = Utils.findRequiredViewAsType(source, R.id.activity_momentdetail_likeNumText, "field 'likeNumText'", TextView.class);
    target.empty = Utils.findRequiredView(source, R.id.activity_momentdetail_empty, "field 'empty'");
    target.userRootView = Utils.findRequiredView(source, R.id.item_momentdetail_userinfo_rootView, "field 'userRootView'");
    target.shareContentText = Utils.findRequiredViewAsType(source, R.id.item_momentdetail_userinfo_shareContentText, "field 'shareContentText'", TextView.class);
    target.momentBottomEditView = Utils.findRequiredViewAsType(source, R.id.activity_momentdetail_momentBottomEditView, "field 'momentBottomEditView'", MomentBottomEditView.class);
    target.permissionView = Utils.findRequiredViewAsType(source, R.id.activity_momentdetail_permissionView, "field 'permissionView'", PermissionView.class);
    View view;
    // The "method 'onClick'" text appears in the exception if the like layout is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.activity_momentdetail_likeStateLinear, "method 'onClick'");
    likeStateLayout = view;
    // DebouncingOnClickListener drops clicks that follow one another too fast before doClick runs,
    // so a quick double tap gives a single onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MomentDetailActivity target = this.target;
    // target is set to null before the fields are cleared, so unbinding a second time throws
    // instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefresh = null;
    target.recyclerView = null;
    target.bottomView = null;
    target.likeStateIcon = null;
    target.likeNumText = null;
    target.empty = null;
    target.userRootView = null;
    target.shareContentText = null;
    target.momentBottomEditView = null;
    target.permissionView = null;

    // Removing the listener drops the view's reference to the anonymous listener, which holds on
    // to the activity.
    likeStateLayout.setOnClickListener(null);
    likeStateLayout = null;
  }
}
