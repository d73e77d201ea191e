/*
 * ButterKnife Unbinder for TordaNiaButton: the constructor finds the three required views in
 * source and writes them into the button's package-private fields, and unbind sets those fields
 * back to null.
 */
package com.tordania.android.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tordania.android.R;

public class TordaNiaButton_ViewBinding implements Unbinder {
  private TordaNiaButton target;

  public TordaNiaButton_ViewBinding(TordaNiaButton target, View source) {
    this.target = target;

    target.text = Utils.findRequiredViewAsType(source, R.id.button_tordania_text, "field 'text'", TextView.class);
    target.star2 = Utils.findRequiredViewAsType(source, R.id.button_tordania_star2, "field 'star2'", ImageView.class);
    target.star3 = Utils.findRequiredViewAsType(source, R.id.button_tordania_star3, "field 'star3'", ImageView.class);
  }

  @Override
  public void unbind() {
    TordaNiaButton target = this.target;
    // A second unbind throws, because the first one has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
    target.star2 = null;
    target.star3 = null;
  }
}
