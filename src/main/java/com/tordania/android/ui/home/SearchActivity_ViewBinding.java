/*
 * Connects SearchActivity's layout views to its fields and sends clicks from five views to
 * SearchActivity.onClick(View). The constructor finds each view by id and casts it where the field
 * has a specific type. It keeps every clickable view in a private field here so that unbind can
 * remove its listener. unbind nulls every activity field the constructor set, and it may be called
 * only once.
 */
package com.tordania.android.ui.home;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tordania.android.R;

public class SearchActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a later unbind call then finds null and throws.
   */
  private SearchActivity target;

  private View clearIconView;

  private View deleteIconView;

  private View createBtnView;

  private View searchBtnView;

  private View returnView;

  /**
   * Each required lookup throws when the id is absent from source, naming the field or method from
   * the quoted text, so a layout missing one of these views fails during binding.
   */
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    target.editText = Utils.findRequiredViewAsType(source, R.id.activity_search_editText, "field 'editText'", EditText.class);
    target.tagRel = Utils.findRequiredViewAsType(source, R.id.activity_search_tagRel, "field 'tagRel'", RelativeLayout.class);
    target.historyRel = Utils.findRequiredViewAsType(source, R.id.activity_search_historyRel, "field 'historyRel'", RelativeLayout.class);
    target.hotTagsRecycle = Utils.findRequiredViewAsType(source, R.id.activity_search_hotTagsRecycle, "field 'hotTagsRecycle'", RecyclerView.class);
    target.historyRecycle = Utils.findRequiredViewAsType(source, R.id.activity_search_historyRecycle, "field 'historyRecycle'", RecyclerView.class);
    target.resultRecyclerView = Utils.findRequiredViewAsType(source, R.id.activity_search_recyclerView, "field 'resultRecyclerView'", RecyclerView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.activity_search_smartRefresh, "field 'swipeRefresh'", SmartRefreshLayout.class);
    // emptyImg is declared as a plain View, so it needs no cast.
    target.emptyImg = Utils.findRequiredView(source, R.id.activity_search_emptyImg, "field 'emptyImg'");
    // clearIcon is both a field and a click target, so it is looked up once and then cast with its
    // own error text.
    view = Utils.findRequiredView(source, R.id.activity_search_clearIcon, "field 'clearIcon' and method 'onClick'");
    target.clearIcon = Utils.castView(view, R.id.activity_search_clearIcon, "field 'clearIcon'", ImageView.class);
    clearIconView = view;
    // Every listener forwards to the same onClick, which switches on the view id; the debouncing
    // base class ignores rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_search_deletehistory, "field 'deleteIcon' and method 'onClick'");
    target.deleteIcon = Utils.castView(view, R.id.activity_search_deletehistory, "field 'deleteIcon'", ImageView.class);
    deleteIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.titleText = Utils.findRequiredViewAsType(source, R.id.empty_page_1_titleText, "field 'titleText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.empty_page_1_createBtn, "field 'createBtn' and method 'onClick'");
    target.createBtn = Utils.castView(view, R.id.empty_page_1_createBtn, "field 'createBtn'", TextView.class);
    createBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The search button and the return view only have click handlers and no activity fields, so
    // these private fields are their only references here.
    view = Utils.findRequiredView(source, R.id.activity_search_searchBtn, "method 'onClick'");
    searchBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_search_return, "method 'onClick'");
    returnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    // Clearing this.target first marks the binding as cleared before any field is reset.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editText = null;
    target.tagRel = null;
    target.historyRel = null;
    target.hotTagsRecycle = null;
    target.historyRecycle = null;
    target.resultRecyclerView = null;
    target.swipeRefresh = null;
    target.emptyImg = null;
    target.clearIcon = null;
    target.deleteIcon = null;
    target.titleText = null;
    target.createBtn = null;

    // Removing the listeners releases the anonymous listener objects, which still hold target.
    clearIconView.setOnClickListener(null);
    clearIconView = null;
    deleteIconView.setOnClickListener(null);
    deleteIconView = null;
    createBtnView.setOnClickListener(null);
    createBtnView = null;
    searchBtnView.setOnClickListener(null);
    searchBtnView = null;
    returnView.setOnClickListener(null);
    returnView = null;
  }
}
