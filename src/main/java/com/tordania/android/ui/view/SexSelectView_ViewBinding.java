/*
 * Wires SexSelectView to its inflated layout. The constructor looks up each required child by id
 * and assigns it to the matching field. It also attaches debounced click listeners to the male,
 * female and "other" rows, all of which forward to onClick. unbind undoes this by nulling the
 * fields and detaching the listeners, and it can succeed only once.
 */
package com.tordania.android.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordania.android.R;

public class SexSelectView_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is how a second unbind is detected.
   */
  private SexSelectView target;

  /**
   * The click source views are kept only so unbind can remove the listeners attached here.
   */
  private View sexOtherViewSource;

  private View maleViewSource;

  private View femaleViewSource;

  public SexSelectView_ViewBinding(SexSelectView target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type. The quoted
    // text names the field in that error message.
    target.maleSelectImg = Utils.findRequiredViewAsType(source, R.id.view_sexselect_maleSelectView, "field 'maleSelectImg'", ImageView.class);
    target.femaleSelectImg = Utils.findRequiredViewAsType(source, R.id.view_sexselect_femaleSelectView, "field 'femaleSelectImg'", ImageView.class);
    // The "other" row is both a bound field and a click target, so it is looked up once and then
    // cast for the field.
    view = Utils.findRequiredView(source, R.id.view_sexselect_sexOtherView, "field 'sexOtherView' and method 'onClick'");
    target.sexOtherView = Utils.castView(view, R.id.view_sexselect_sexOtherView, "field 'sexOtherView'", RelativeLayout.class);
    sexOtherViewSource = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before calling doClick, which
    // passes the view to the target's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.sexOtherTilte = Utils.findRequiredViewAsType(source, R.id.view_sexselect_sexOtherTilte, "field 'sexOtherTilte'", TextView.class);
    target.sexOtherSelectView = Utils.findRequiredViewAsType(source, R.id.view_sexselect_sexOtherSelectView, "field 'sexOtherSelectView'", ImageView.class);
    // The male and female rows are click targets only; their icons are separate views bound above.
    view = Utils.findRequiredView(source, R.id.view_sexselect_maleView, "method 'onClick'");
    maleViewSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_sexselect_femaleView, "method 'onClick'");
    femaleViewSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SexSelectView target = this.target;
    // A second call throws here instead of failing on the source views already set to null below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.maleSelectImg = null;
    target.femaleSelectImg = null;
    target.sexOtherView = null;
    target.sexOtherTilte = null;
    target.sexOtherSelectView = null;

    sexOtherViewSource.setOnClickListener(null);
    sexOtherViewSource = null;
    maleViewSource.setOnClickListener(null);
    maleViewSource = null;
    femaleViewSource.setOnClickListener(null);
    femaleViewSource = null;
  }
}
