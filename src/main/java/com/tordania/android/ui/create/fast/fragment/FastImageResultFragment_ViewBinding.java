/*
 * Binds FastImageResultFragment's views by id from the inflated layout and sends clicks on the
 * again button, the main button and the re-crop button to the fragment's single onClick, which
 * tells them apart by view id. The re-crop button gets a listener but no field on the fragment.
 * unbind nulls every bound field, removes the three listeners and may run only once.
 */
package com.tordania.android.ui.create.fast.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordania.android.R;
import com.tordania.android.ui.view.GradientTextView;

public class FastImageResultFragment_ViewBinding implements Unbinder {
  private FastImageResultFragment target;

  /**
   * The three clickable views are kept here, apart from the fragment's fields, so unbind can
   * remove their listeners after those fields are nulled; recropButtonView is the only reference
   * to the re-crop button.
   */
  private View recropButtonView;

  private View againBtnView;

  private View buttonView;

  public FastImageResultFragment_ViewBinding(final FastImageResultFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws with a message naming the field if the id is not found under source; the
    // AsType variants also check the view's class.
    target.imageResultRel = Utils.findRequiredView(source, R.id.fragment_fastimageresult_imageResultRel, "field 'imageResultRel'");
    target.imageResultImg = Utils.findRequiredViewAsType(source, R.id.include_imagesetting_img, "field 'imageResultImg'", ImageView.class);
    target.imageResultAvatarImg = Utils.findRequiredViewAsType(source, R.id.include_imagesetting_avatarImg, "field 'imageResultAvatarImg'", ImageView.class);
    target.fromLinear = Utils.findRequiredView(source, R.id.include_imagesetting_fromLinear, "field 'fromLinear'");
    target.fromModelText = Utils.findRequiredViewAsType(source, R.id.include_imagesetting_fromModelText, "field 'fromModelText'", GradientTextView.class);
    target.fromText = Utils.findRequiredViewAsType(source, R.id.include_imagesetting_fromText, "field 'fromText'", TextView.class);
    target.fromTextRecycler = Utils.findRequiredViewAsType(source, R.id.include_imagesetting_fromTextRecycler, "field 'fromTextRecycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.fragment_fastimageresult_againBtn, "field 'againBtn' and method 'onClick'");
    target.againBtn = Utils.castView(view, R.id.fragment_fastimageresult_againBtn, "field 'againBtn'", Button.class);
    againBtnView = view;
    // The debouncing listener ignores further clicks that arrive before it re-arms, so a fast
    // double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.btnLineView = Utils.findRequiredView(source, R.id.fragment_fastimageresult_btnLineView, "field 'btnLineView'");
    view = Utils.findRequiredView(source, R.id.fragment_fastimageresult_button, "field 'button' and method 'onClick'");
    target.button = Utils.castView(view, R.id.fragment_fastimageresult_button, "field 'button'", Button.class);
    buttonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.include_imagesetting_recropButton, "method 'onClick'");
    recropButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    FastImageResultFragment target = this.target;
    // A second unbind finds target null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageResultRel = null;
    target.imageResultImg = null;
    target.imageResultAvatarImg = null;
    target.fromLinear = null;
    target.fromModelText = null;
    target.fromText = null;
    target.fromTextRecycler = null;
    target.againBtn = null;
    target.btnLineView = null;
    target.button = null;

    againBtnView.setOnClickListener(null);
    againBtnView = null;
    buttonView.setOnClickListener(null);
    buttonView = null;
    recropButtonView.setOnClickListener(null);
    recropButtonView = null;
  }
}
