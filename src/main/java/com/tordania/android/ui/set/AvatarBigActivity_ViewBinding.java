/*
 * Binds AvatarBigActivity's three views and sends clicks from four views to its onClick; unbind
 * nulls the fields and removes the listeners. The large image is both a field and a click target.
 * The constructor needs the layout already inflated under source, and unbind may run only once.
 */
package com.tordania.android.ui.set;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordania.android.R;
import com.tordania.android.ui.view.PermissionView;

public class AvatarBigActivity_ViewBinding implements Unbinder {
  private AvatarBigActivity target;

  /**
   * Kept only so unbind can remove the listener on the large image.
   */
  private View avatarBigImgView;

  private View frameView;

  private View changeView;

  private View saveView;

  public AvatarBigActivity_ViewBinding(final AvatarBigActivity target, View source) {
    this.target = target;

    View view;
    target.avatarImg = Utils.findRequiredViewAsType(source, R.id.activity_avatarbig_avatarImg, "field 'avatarImg'", ImageView.class);
    // The large image is looked up once with findRequiredView and then cast with castView, because
    // the same view serves as both the field and the click source.
    view = Utils.findRequiredView(source, R.id.activity_avatarbig_avatarBigImg, "field 'avatarBigImg' and method 'onClick'");
    target.avatarBigImg = Utils.castView(view, R.id.activity_avatarbig_avatarBigImg, "field 'avatarBigImg'", ImageView.class);
    avatarBigImgView = view;
    // Each listener forwards to the single onClick, which tells the views apart by id; the
    // debouncing drops rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The permission tip view is only a field; it has no click binding.
    target.permissionView = Utils.findRequiredViewAsType(source, R.id.activity_avatarbig_permissionView, "field 'permissionView'", PermissionView.class);
    view = Utils.findRequiredView(source, R.id.activity_avatarbig_frame, "method 'onClick'");
    frameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_avatarbig_change, "method 'onClick'");
    changeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_avatarbig_save, "method 'onClick'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AvatarBigActivity target = this.target;
    // A second unbind finds the target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatarImg = null;
    target.avatarBigImg = null;
    target.permissionView = null;

    // Clearing each listener releases the anonymous instances that capture the activity.
    avatarBigImgView.setOnClickListener(null);
    avatarBigImgView = null;
    frameView.setOnClickListener(null);
    frameView = null;
    changeView.setOnClickListener(null);
    changeView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
