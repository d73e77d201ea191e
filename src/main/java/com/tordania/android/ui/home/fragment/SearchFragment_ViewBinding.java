/*
 * Looks up the fragment's ad banner and frame layout in the given root view and stores them in the
 * fragment's fields. unbind later sets those fields back to null, and it works only once for each
 * binding.
 */
package com.tordania.android.ui.home.fragment;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tordania.android.R;
import com.youth.banner.Banner;

public class SearchFragment_ViewBinding implements Unbinder {
    private SearchFragment target;

    /**
     * Both lookups throw if the id is missing from the layout or the view has another type, so the
     * layout must hold a Banner and a FrameLayout with these ids.
     */
    public SearchFragment_ViewBinding(SearchFragment target, View source) {
        this.target = target;

        target.adsBanner = Utils.findRequiredViewAsType(source, R.id.fragment_search_adsBanner, "field 'adsBanner'", Banner.class);
        target.frameLayout = Utils.findRequiredViewAsType(source, R.id.fragment_search_frameLayout, "field 'frameLayout'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        SearchFragment target = this.target;
        // Clearing target first makes a second unbind fail loudly here, rather than doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.adsBanner = null;
        target.frameLayout = null;
    }
}
