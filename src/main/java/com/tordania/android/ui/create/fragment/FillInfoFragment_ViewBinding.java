/*
 * Binds FillInfoFragment's views by id into its fields and sends clicks on six views to its
 * onClick, then undoes all of it in unbind. Each clickable view is also kept in a field here so
 * unbind can detach its listener; conversationStyleRel and autoCreateBtn are only clickable and
 * never stored on the fragment. Every lookup is required, so a missing id or a wrong view type
 * fails during binding rather than later.
 */
package com.tordania.android.ui.create.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordania.android.R;

public class FillInfoFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private FillInfoFragment target;

  private View previousBtnView;

  private View conversationStyleRelView;

  private View relationRelView;

  private View autoCreateBtnView;

  private View addLabelTextView;

  private View completeBtnView;

  /**
   * Expects the fragment's inflated root view; each click goes through a debouncing listener,
   * which drops rapid repeat taps before calling target.onClick.
   */
  public FillInfoFragment_ViewBinding(final FillInfoFragment target, View source) {
    this.target = target;

    View view;
    target.heardIcon = Utils.findRequiredViewAsType(source, R.id.fragment_fillinfo_heardIcon, "field 'heardIcon'", ImageView.class);
    target.nikeNameEditText = Utils.findRequiredViewAsType(source, R.id.fragment_fillinfo_nikeNameEditText, "field 'nikeNameEditText'", EditText.class);
    target.nikeNameNumText = Utils.findRequiredViewAsType(source, R.id.fragment_fillinfo_nikeNameNumText, "field 'nikeNameNumText'", TextView.class);
    // Clickable views are first found as a plain View, kept for unbind, then cast to the field's
    // type; the error text names both the field and the method, so a failure points at either
    // binding.
    view = Utils.findRequiredView(source, R.id.fragment_fillinfo_relationRel, "field 'relationRel' and method 'onClick'");
    target.relationRel = Utils.castView(view, R.id.fragment_fillinfo_relationRel, "field 'relationRel'", RelativeLayout.class);
    relationRelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.relationText = Utils.findRequiredViewAsType(source, R.id.fragment_fillinfo_relationText, "field 'relationText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fragment_fillinfo_addLabelText, "field 'addLabelText' and method 'onClick'");
    target.addLabelText = Utils.castView(view, R.id.fragment_fillinfo_addLabelText, "field 'addLabelText'", TextView.class);
    addLabelTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.addTagsExposureTitle = Utils.findRequiredViewAsType(source, R.id.fragment_fillinfo_addTagsExposureTitle, "field 'addTagsExposureTitle'", TextView.class);
    target.addTagsRecycle = Utils.findRequiredViewAsType(source, R.id.fragment_fillinfo_addTagsRecycle, "field 'addTagsRecycle'", RecyclerView.class);
    target.detailEdit = Utils.findRequiredViewAsType(source, R.id.fragment_fillinfo_detailEdit, "field 'detailEdit'", EditText.class);
    target.detailNumText = Utils.findRequiredViewAsType(source, R.id.fragment_fillinfo_detailNumText, "field 'detailNumText'", TextView.class);
    target.prologueEdit = Utils.findRequiredViewAsType(source, R.id.fragment_fillinfo_prologueEdit, "field 'prologueEdit'", EditText.class);
    target.prologueNumText = Utils.findRequiredViewAsType(source, R.id.fragment_fillinfo_prologueNumText, "field 'prologueNumText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fragment_fillinfo_previousBtn, "field 'previousBtn' and method 'onClick'");
    target.previousBtn = Utils.castView(view, R.id.fragment_fillinfo_previousBtn, "field 'previousBtn'", Button.class);
    previousBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Bound as a plain View, so no cast step is needed.
    target.btnLineView = Utils.findRequiredView(source, R.id.fragment_fillinfo_btnLineView, "field 'btnLineView'");
    view = Utils.findRequiredView(source, R.id.fragment_fillinfo_completeBtn, "field 'completeBtn' and method 'onClick'");
    target.completeBtn = Utils.castView(view, R.id.fragment_fillinfo_completeBtn, "field 'completeBtn'", Button.class);
    completeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // No fragment field exists for this view, so only the listener and the local reference are
    // kept.
    view = Utils.findRequiredView(source, R.id.fragment_fillinfo_conversationStyleRel, "method 'onClick'");
    conversationStyleRelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_fillinfo_autoCreateBtn, "method 'onClick'");
    autoCreateBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    FillInfoFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets setData's heardIcon check stop work once the views are gone.
    target.heardIcon = null;
    target.nikeNameEditText = null;
    target.nikeNameNumText = null;
    target.relationRel = null;
    target.relationText = null;
    target.addLabelText = null;
    target.addTagsExposureTitle = null;
    target.addTagsRecycle = null;
    target.detailEdit = null;
    target.detailNumText = null;
    target.prologueEdit = null;
    target.prologueNumText = null;
    target.previousBtn = null;
    target.btnLineView = null;
    target.completeBtn = null;

    // Removing the listeners means the views no longer reference the fragment through
    // target.onClick.
    relationRelView.setOnClickListener(null);
    relationRelView = null;
    addLabelTextView.setOnClickListener(null);
    addLabelTextView = null;
    previousBtnView.setOnClickListener(null);
    previousBtnView = null;
    completeBtnView.setOnClickListener(null);
    completeBtnView = null;
    conversationStyleRelView.setOnClickListener(null);
    conversationStyleRelView = null;
    autoCreateBtnView.setOnClickListener(null);
    autoCreateBtnView = null;
  }
}
