/*
 * Wires CloseTeenModeFragment's close button to its onClick through a debouncing listener, and
 * keeps the button so unbind can detach that listener.
 */
package com.tordania.android.ui.teenmode.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordania.android.R;

public class CloseTeenModeFragment_ViewBinding implements Unbinder {
    private CloseTeenModeFragment target;

    private View closeButton;

    public CloseTeenModeFragment_ViewBinding(final CloseTeenModeFragment target, View source) {
        this.target = target;

        View view;
        // Throws if the layout has no view with this id, naming the onClick method in the message.
        view = Utils.findRequiredView(source, R.id.fragment_teenmode_closebtn, "method 'onClick'");
        closeButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws, because target is already null after the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        closeButton.setOnClickListener(null);
        closeButton = null;
    }
}
