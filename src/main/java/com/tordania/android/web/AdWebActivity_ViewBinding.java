/*
 * Fills AdWebActivity's webView field from the inflated layout and clears it again on unbind.
 * findRequiredViewAsType fails if the layout lacks that id or holds another view type. unbind may
 * run only once.
 */
package com.tordania.android.web;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tordania.android.R;
import com.tordania.android.ui.view.MyWebView;

public class AdWebActivity_ViewBinding implements Unbinder {
  private AdWebActivity target;

  public AdWebActivity_ViewBinding(AdWebActivity target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.activity_adweb_webview, "field 'webView'", MyWebView.class);
  }

  @Override
  public void unbind() {
    AdWebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled first, so a second unbind call sees null and throws instead of clearing
    // twice.
    this.target = null;

    target.webView = null;
  }
}
