/*
 * Binds the PreferActivity layout to the activity's fields and sends clicks from five views to the
 * activity's single onClick(View). The constructor looks up each view by id, casting it where the
 * field has a specific type. It also keeps the clickable views in its own fields so that unbind
 * can detach their listeners later. unbind may run only once; afterwards the activity's view
 * fields are null and the listeners are gone.
 */
package com.tordania.android.ui.home;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordania.android.R;

public class PreferActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the views; unbind sets it to null, so a second unbind call throws.
   */
  private PreferActivity target;

  private View sureView;

  private View nextView;

  private View maleLinearView;

  private View femaleLinearView;

  private View skipView;

  /**
   * Each required lookup throws when the id is missing from source, so a layout without one of
   * these views fails here instead of later with a null field. The quoted descriptions only appear
   * in that error message.
   */
  public PreferActivity_ViewBinding(final PreferActivity target, View source) {
    this.target = target;

    View view;
    target.contentRel = Utils.findRequiredViewAsType(source, R.id.activity_prefer_contentRel, "field 'contentRel'", RelativeLayout.class);
    target.actionRel = Utils.findRequiredViewAsType(source, R.id.activity_prefer_actionRel, "field 'actionRel'", RelativeLayout.class);
    target.malePic = Utils.findRequiredViewAsType(source, R.id.item_prefertag_malePic, "field 'malePic'", ImageView.class);
    target.femalePic = Utils.findRequiredViewAsType(source, R.id.item_prefertag_femalePic, "field 'femalePic'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.activity_prefer_recycler, "field 'recyclerView'", RecyclerView.class);
    // The same View is both the sureBtn field and a click source, so it is looked up once and then
    // cast with its own error text.
    view = Utils.findRequiredView(source, R.id.activity_prefer_sure, "field 'sureBtn' and method 'onClick'");
    target.sureBtn = Utils.castView(view, R.id.activity_prefer_sure, "field 'sureBtn'", Button.class);
    sureView = view;
    // The debouncing listener ignores rapid repeat clicks before forwarding. All click views share
    // the activity's onClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_prefer_next, "field 'nextBtn' and method 'onClick'");
    target.nextBtn = Utils.castView(view, R.id.activity_prefer_next, "field 'nextBtn'", Button.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.sexRel = Utils.findRequiredViewAsType(source, R.id.activity_prefer_sexRel, "field 'sexRel'", RelativeLayout.class);
    target.tagsRel = Utils.findRequiredViewAsType(source, R.id.activity_prefer_tagsRel, "field 'tagsRel'", RelativeLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.activity_prefer_progressBar, "field 'progressBar'", ProgressBar.class);
    // The male row, the female row and the skip view only get click handlers. No activity field
    // receives them, so this class holds their only references here.
    view = Utils.findRequiredView(source, R.id.item_prefertag_maleLinear, "method 'onClick'");
    maleLinearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_prefertag_femaleLinear, "method 'onClick'");
    femaleLinearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_prefer_skip, "method 'onClick'");
    skipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    PreferActivity target = this.target;
    // Guards against a double unbind; this.target is cleared before the fields, so the binding
    // already counts as cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentRel = null;
    target.actionRel = null;
    target.malePic = null;
    target.femalePic = null;
    target.recyclerView = null;
    target.sureBtn = null;
    target.nextBtn = null;
    target.sexRel = null;
    target.tagsRel = null;
    target.progressBar = null;

    // Detaching the listeners releases the anonymous listener objects, which captured target.
    sureView.setOnClickListener(null);
    sureView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    maleLinearView.setOnClickListener(null);
    maleLinearView = null;
    femaleLinearView.setOnClickListener(null);
    femaleLinearView = null;
    skipView.setOnClickListener(null);
    skipView = null;
  }
}
