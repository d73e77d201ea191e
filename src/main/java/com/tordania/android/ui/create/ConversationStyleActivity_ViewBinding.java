/*
 * Attaches ConversationStyleActivity's recycler view and add row fields. It routes clicks from the
 * add row, the import-template text and the complete button to the activity's single onClick,
 * which tells them apart by view id. Only the first two are stored on the activity; the three
 * clickable views are also held here so unbind can remove their listeners. unbind may run once: it
 * clears the fields and listeners, and a second call throws.
 */
package com.tordania.android.ui.create;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordania.android.R;

public class ConversationStyleActivity_ViewBinding implements Unbinder {
  private ConversationStyleActivity target;

  private View addRelView;
  private View importTemplateView;
  private View completeView;

  public ConversationStyleActivity_ViewBinding(final ConversationStyleActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the layout lacks the id or holds a view of a different type,
    // so the layout must define all four ids.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.activity_conversationstyle_recyclerView, "field 'recyclerView'", RecyclerView.class);
    View view = Utils.findRequiredView(source, R.id.activity_conversationstyle_addRel, "field 'addRel' and method 'onClick'");
    target.addRel = Utils.castView(view, R.id.activity_conversationstyle_addRel, "field 'addRel'", RelativeLayout.class);
    addRelView = view;
    // The debouncing listener ignores a click that arrives before the previous click's re-enable
    // has run, so a quick double tap does not add two turns.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These two views have only a click method and no activity field, so the binding keeps its own
    // reference for unbind.
    view = Utils.findRequiredView(source, R.id.activity_conversationstyle_importTemplateText, "method 'onClick'");
    importTemplateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_conversationstyle_completeBtn, "method 'onClick'");
    completeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ConversationStyleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.addRel = null;

    // Listeners are removed so these views no longer call into the activity after unbinding.
    addRelView.setOnClickListener(null);
    addRelView = null;
    importTemplateView.setOnClickListener(null);
    importTemplateView = null;
    completeView.setOnClickListener(null);
    completeView = null;
  }
}
