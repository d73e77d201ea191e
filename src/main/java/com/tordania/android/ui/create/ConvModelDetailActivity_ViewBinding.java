/*
 * Connects ConvModelDetailActivity's annotated fields to views found under the given root and
 * routes import button clicks to its onClick. The constructor fills the fields and installs the
 * listener, and unbind reverses both. unbind may run only once, because a second call finds target
 * null and throws.
 */
package com.tordania.android.ui.create;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordania.android.R;

public class ConvModelDetailActivity_ViewBinding implements Unbinder {
  private ConvModelDetailActivity target;

  private View imputeBtnView;

  /**
   * Each lookup throws if source lacks the id or the view has the wrong type, so the layout must
   * contain all six ids.
   */
  public ConvModelDetailActivity_ViewBinding(final ConvModelDetailActivity target, View source) {
    this.target = target;

    target.nameText = Utils.findRequiredViewAsType(source, R.id.item_convmodelitem_nameText, "field 'nameText'", TextView.class);
    target.infoText = Utils.findRequiredViewAsType(source, R.id.item_convmodelitem_infoText, "field 'infoText'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.item_convmodelitem_imputeBtn, "field 'imputeBtn' and method 'onClick'");
    target.imputeBtn = Utils.castView(view, R.id.item_convmodelitem_imputeBtn, "field 'imputeBtn'", ImageView.class);
    // The button is kept here so unbind can detach its listener after the activity's fields are
    // cleared.
    imputeBtnView = view;
    // ButterKnife's debouncing listener ignores a click that arrives before the previous click's
    // re-enable has run on the main thread, which limits double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.cateText = Utils.findRequiredViewAsType(source, R.id.item_convmodelitem_cateText, "field 'cateText'", TextView.class);
    target.useCountText = Utils.findRequiredViewAsType(source, R.id.item_convmodelitem_useCountText, "field 'useCountText'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.activity_convmodeldetail_recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ConvModelDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeated unbind fail at the check above instead of
    // nulling fields again.
    this.target = null;

    target.nameText = null;
    target.infoText = null;
    target.imputeBtn = null;
    target.cateText = null;
    target.useCountText = null;
    target.recyclerView = null;

    imputeBtnView.setOnClickListener(null);
    imputeBtnView = null;
  }
}
