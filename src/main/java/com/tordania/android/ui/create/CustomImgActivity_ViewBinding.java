/*
 * Wires CustomImgActivity to its layout. The constructor finds four required views and assigns
 * them to the activity's fields. It then finds three clickable views and gives each a
 * DebouncingOnClickListener that forwards to target.onClick. The clickable views are kept in
 * fields so unbind can remove their listeners after clearing the target's fields. A second unbind
 * throws IllegalStateException.
 */
package com.tordania.android.ui.create;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordania.android.R;

public class CustomImgActivity_ViewBinding implements Unbinder {
  private CustomImgActivity target;

  /**
   * Held, like the two views below, only so unbind can detach its listener.
   */
  private View buttonView;

  private View addImgLinearView;

  private View recropButtonView;

  public CustomImgActivity_ViewBinding(final CustomImgActivity target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.activity_customimg_image, "field 'image'", ImageView.class);
    target.imageResultLinear = Utils.findRequiredViewAsType(source, R.id.activity_customimg_imageResultLinear, "field 'imageResultLinear'", LinearLayout.class);
    target.resultImg = Utils.findRequiredViewAsType(source, R.id.include_imagesetting_img, "field 'resultImg'", ImageView.class);
    target.avatarImg = Utils.findRequiredViewAsType(source, R.id.include_imagesetting_avatarImg, "field 'avatarImg'", ImageView.class);
    buttonView = Utils.findRequiredView(source, R.id.activity_customimg_button, "method 'onClick'");
    // The debouncing listener suppresses a rapid repeat click before handing the view to onClick.
    buttonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    addImgLinearView = Utils.findRequiredView(source, R.id.activity_customimg_addImgLinear, "method 'onClick'");
    addImgLinearView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    recropButtonView = Utils.findRequiredView(source, R.id.include_imagesetting_recropButton, "method 'onClick'");
    recropButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    CustomImgActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.imageResultLinear = null;
    target.resultImg = null;
    target.avatarImg = null;

    // Removing the listeners means the views no longer reach the activity through target.onClick.
    buttonView.setOnClickListener(null);
    buttonView = null;
    addImgLinearView.setOnClickListener(null);
    addImgLinearView = null;
    recropButtonView.setOnClickListener(null);
    recropButtonView = null;
  }
}
