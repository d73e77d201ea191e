/*
 * Fills ShieldListActivity's five @BindView fields from the root view it is given, and clears them
 * in unbind. unbind can succeed only once, because a second call finds target null and throws.
 */
package com.tordania.android.ui.set;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tordania.android.R;

public class ShieldListActivity_ViewBinding implements Unbinder {
  private ShieldListActivity target;

  public ShieldListActivity_ViewBinding(ShieldListActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.activity_shieldlist_recycler, "field 'recyclerView'", RecyclerView.class);
    // emptyImg uses the untyped lookup because its field is declared as a plain View.
    target.emptyImg = Utils.findRequiredView(source, R.id.activity_shieldlist_emptyImg, "field 'emptyImg'");
    target.titleText = Utils.findRequiredViewAsType(source, R.id.empty_page_1_titleText, "field 'titleText'", TextView.class);
    target.titleImg = Utils.findRequiredViewAsType(source, R.id.empty_page_1_titleImg, "field 'titleImg'", ImageView.class);
    target.createBtn = Utils.findRequiredViewAsType(source, R.id.empty_page_1_createBtn, "field 'createBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    // Keeps a local copy so the activity's fields can still be cleared after this.target is set to
    // null.
    ShieldListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.emptyImg = null;
    target.titleText = null;
    target.titleImg = null;
    target.createBtn = null;
  }
}
