/*
 * Binds AISelectImgFragment's view fields to views found by id in the inflated root, and sends
 * clicks on the close image to the fragment's onClick. The constructor does the binding. unbind
 * clears the fields and the listener and may run only once.
 */
package com.tordania.android.ui.create.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordania.android.R;

public class AISelectImgFragment_ViewBinding implements Unbinder {
  private AISelectImgFragment target;

  private View closeImgeView;

  @UiThread
  public AISelectImgFragment_ViewBinding(final AISelectImgFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_aiselectimg_recycler, "field 'recyclerView'", RecyclerView.class);
    target.imgeRel = Utils.findRequiredViewAsType(source, R.id.fragment_aiselectimg_imgeRel, "field 'imgeRel'", RelativeLayout.class);
    target.imge = Utils.findRequiredViewAsType(source, R.id.fragment_aiselectimg_imge, "field 'imge'", ImageView.class);
    // The close view is held here rather than on the fragment so that unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.fragment_aiselectimg_closeImge, "method 'onClick'");
    closeImgeView = view;
    // The debouncing listener passes the clicked view on to the fragment's onClick.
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
    AISelectImgFragment target = this.target;
    // target is cleared on the first unbind, so a second call throws instead of silently unbinding
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.imgeRel = null;
    target.imge = null;

    closeImgeView.setOnClickListener(null);
    closeImgeView = null;
  }
}
