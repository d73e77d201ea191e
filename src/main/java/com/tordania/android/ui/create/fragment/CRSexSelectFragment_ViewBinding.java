/*
 * Binds CRSexSelectFragment's selector and next button to views found by id in the inflated root.
 * A single lookup supplies both the button field and the click route to onClick. unbind clears the
 * fields and the listener and may run only once.
 */
package com.tordania.android.ui.create.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordania.android.R;
import com.tordania.android.ui.view.RoundButton;
import com.tordania.android.ui.view.SexSelectView;

public class CRSexSelectFragment_ViewBinding implements Unbinder {
  private CRSexSelectFragment target;

  private View btnView;

  @UiThread
  public CRSexSelectFragment_ViewBinding(final CRSexSelectFragment target, View source) {
    this.target = target;

    View view;
    target.sexSelectView = Utils.findRequiredViewAsType(source, R.id.fragment_cr_sexselect_sexSelectView, "field 'sexSelectView'", SexSelectView.class);
    // A single lookup is cast for the field and also kept as btnView, so unbind can detach the
    // listener from the same view.
    view = Utils.findRequiredView(source, R.id.fragment_cr_sexselect_btn, "field 'roundButton' and method 'onClick'");
    target.roundButton = Utils.castView(view, R.id.fragment_cr_sexselect_btn, "field 'roundButton'", RoundButton.class);
    btnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CRSexSelectFragment target = this.target;
    // target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sexSelectView = null;
    target.roundButton = null;

    btnView.setOnClickListener(null);
    btnView = null;
  }
}
