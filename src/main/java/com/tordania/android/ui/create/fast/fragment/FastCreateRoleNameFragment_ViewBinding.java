/*
 * Binds the fragment's fields to views in its inflated layout and routes clicks on four of those
 * views to its onClick method, and unbind undoes all of it. The constructor needs the layout to
 * exist already, because each lookup is required and fails when the view is absent. unbind may run
 * only once.
 */
package com.tordania.android.ui.create.fast.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordania.android.R;

public class FastCreateRoleNameFragment_ViewBinding implements Unbinder {
  private FastCreateRoleNameFragment target;

  /**
   * The clickable views are kept apart from the fragment's fields so unbind can still detach their
   * listeners after those fields are nulled.
   */
  private View viewSexm;

  private View viewSexf;

  private View viewRandomName;

  private View viewNextBtn;

  public FastCreateRoleNameFragment_ViewBinding(final FastCreateRoleNameFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.fragment_createrole_name_img, "field 'randomName' and method 'onClick'");
    target.randomName = Utils.castView(view, R.id.fragment_createrole_name_img, "field 'randomName'", ImageView.class);
    viewRandomName = view;
    // The debouncing listener ignores clicks that follow too closely after another, so a quick
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The text field gets no click listener, so no view reference is kept for it.
    target.nameText = Utils.findRequiredViewAsType(source, R.id.fragment_createrole_name_edittext, "field 'nameText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.fragment_createrole_name_sex_m, "field 'sexm' and method 'onClick'");
    target.sexm = Utils.castView(view, R.id.fragment_createrole_name_sex_m, "field 'sexm'", RelativeLayout.class);
    viewSexm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_createrole_name_sex_f, "field 'sexf' and method 'onClick'");
    target.sexf = Utils.castView(view, R.id.fragment_createrole_name_sex_f, "field 'sexf'", RelativeLayout.class);
    viewSexf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_createrole_name_next, "field 'nextBtn' and method 'onClick'");
    target.nextBtn = Utils.castView(view, R.id.fragment_createrole_name_next, "field 'nextBtn'", Button.class);
    viewNextBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    FastCreateRoleNameFragment target = this.target;
    // A second call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields keeps the fragment from holding on to views after its layout is gone.
    target.randomName = null;
    target.nameText = null;
    target.sexm = null;
    target.sexf = null;
    target.nextBtn = null;

    // Detaching each listener drops its reference to the fragment.
    viewRandomName.setOnClickListener(null);
    viewRandomName = null;
    viewSexm.setOnClickListener(null);
    viewSexm = null;
    viewSexf.setOnClickListener(null);
    viewSexf = null;
    viewNextBtn.setOnClickListener(null);
    viewNextBtn = null;
  }
}
