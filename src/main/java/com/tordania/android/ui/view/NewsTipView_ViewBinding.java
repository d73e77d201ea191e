/*
 * Wires the close image and open button of a NewsTipView layout to its onClick, and undoes that on
 * unbind. The constructor looks up both views in source and sets debouncing listeners that forward
 * the tapped view. unbind clears the listeners and the references, and may run only once.
 */
package com.tordania.android.ui.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordania.android.R;

public class NewsTipView_ViewBinding implements Unbinder {
    private NewsTipView target;
    private View closeImgView;
    private View openBtnView;

    public NewsTipView_ViewBinding(final NewsTipView target, View source) {
        this.target = target;
        // findRequiredView throws if the id is absent from source; the text names the binding in
        // that error.
        this.closeImgView = Utils.findRequiredView(source, R.id.view_newstipview_closeImg, "method 'onClick'");
        // The debouncing listener ignores further clicks until it re-enables after a handled one,
        // so a quick double tap reaches onClick once.
        this.closeImgView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        this.openBtnView = Utils.findRequiredView(source, R.id.view_newstipview_openBtn, "method 'onClick'");
        this.openBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        if (this.target == null) {
            // Calling unbind a second time fails here, because target is nulled on the first call.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            // Listeners are cleared before the references are dropped, so the views no longer call
            // into the target.
            this.closeImgView.setOnClickListener(null);
            this.closeImgView = null;
            this.openBtnView.setOnClickListener(null);
            this.openBtnView = null;
        }
    }
}
