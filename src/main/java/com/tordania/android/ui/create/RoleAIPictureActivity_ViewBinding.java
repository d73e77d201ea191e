/*
 * Fills the view fields of a RoleAIPictureActivity from its inflated layout and sends clicks on
 * four views to the activity's one onClick method; unbind reverses both. The constructor looks up
 * each view by id in source, and Butter Knife's Utils throws if a required view is missing or has
 * the wrong type. The clickable views are also kept in this object's own fields so unbind can
 * detach their listeners. unbind may run only once after construction; a second call throws.
 */
package com.tordania.android.ui.create;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordania.android.R;
import com.tordania.android.ui.view.MyViewPager;
import com.tordania.android.ui.view.PermissionView;

public class RoleAIPictureActivity_ViewBinding implements Unbinder {
  /**
   * The activity that receives the bound views. unbind sets it to null, and that null is how a
   * second unbind call is detected.
   */
  private RoleAIPictureActivity target;

  /**
   * Views with click listeners are kept here rather than read back from target, because
   * lastButton, btn and regenerateLinear have no field on the activity. unbind uses these
   * references to remove the listeners.
   */
  private View imageuploadLinearView;

  private View lastButtonView;

  private View btnView;

  private View regenerateLinearView;

  public RoleAIPictureActivity_ViewBinding(final RoleAIPictureActivity target, View source) {
    this.target = target;

    View view;
    // If the id is absent or the view is not of the given class, this throws IllegalStateException
    // naming the quoted field, so a layout mismatch shows up at bind time.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.activity_roleaipicture_viewPager, "field 'viewPager'", MyViewPager.class);
    target.bottomLinear = Utils.findRequiredViewAsType(source, R.id.activity_roleaipicture_bottomLinear, "field 'bottomLinear'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.activity_roleaipicture_recyclerView, "field 'recyclerView'", RecyclerView.class);
    // The view is found untyped first because it is stored both as a typed activity field and as a
    // click source kept here.
    view = Utils.findRequiredView(source, R.id.activity_roleaipicture_imageuploadLinear, "field 'imageuploadLinear' and method 'onClick'");
    target.imageuploadLinear = Utils.castView(view, R.id.activity_roleaipicture_imageuploadLinear, "field 'imageuploadLinear'", LinearLayout.class);
    imageuploadLinearView = view;
    // All four listeners pass the clicked view to target.onClick, so the activity has to tell the
    // views apart by their ids. The debouncing listener ignores repeat clicks that arrive before
    // it re-enables itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.loadingLinear = Utils.findRequiredViewAsType(source, R.id.activity_roleaipicture_loadingLinear, "field 'loadingLinear'", LinearLayout.class);
    target.loadText = Utils.findRequiredViewAsType(source, R.id.activity_roleaipicture_loadText, "field 'loadText'", TextView.class);
    target.firstLoadingRel = Utils.findRequiredViewAsType(source, R.id.activity_roleaipicture_firstLoadingRel, "field 'firstLoadingRel'", RelativeLayout.class);
    target.firstLoadImg = Utils.findRequiredViewAsType(source, R.id.activity_roleaipicture_firstLoadImg, "field 'firstLoadImg'", ImageView.class);
    target.firstLoadText = Utils.findRequiredViewAsType(source, R.id.activity_roleaipicture_firstLoadText, "field 'firstLoadText'", TextView.class);
    target.permissionView = Utils.findRequiredViewAsType(source, R.id.activity_roleaipicture_permissionView, "field 'permissionView'", PermissionView.class);
    // The view is bound only for its click, so the activity gets no field for it.
    view = Utils.findRequiredView(source, R.id.activity_roleaipicture_lastButton, "method 'onClick'");
    lastButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_roleaipicture_btn, "method 'onClick'");
    btnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_roleaipicture_regenerateLinear, "method 'onClick'");
    regenerateLinearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    RoleAIPictureActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from keeping views of a layout that is being
    // discarded.
    target.viewPager = null;
    target.bottomLinear = null;
    target.recyclerView = null;
    target.imageuploadLinear = null;
    target.loadingLinear = null;
    target.loadText = null;
    target.firstLoadingRel = null;
    target.firstLoadImg = null;
    target.firstLoadText = null;
    target.permissionView = null;

    // Each listener captures target, so the listeners are removed so that the views no longer
    // reach the activity through them.
    imageuploadLinearView.setOnClickListener(null);
    imageuploadLinearView = null;
    lastButtonView.setOnClickListener(null);
    lastButtonView = null;
    btnView.setOnClickListener(null);
    btnView = null;
    regenerateLinearView.setOnClickListener(null);
    regenerateLinearView = null;
  }
}
