/*
 * Connects the activity to its inflated layout: it looks up the container into the activity's view
 * field and attaches a click listener to each of four buttons, all forwarding to the same onClick,
 * which switches on the view id. It keeps the activity and the four buttons so that unbind can
 * null the container field and detach every listener. Unbind may be called only once.
 */
package com.tordania.android.ui.home;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordania.android.R;

public class CreateMenuActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null marks the bindings as already cleared.
     */
    private CreateMenuActivity target;

    private View closeView;
    private View draftView;
    private View fastCreateView;
    private View freeCreateView;

    public CreateMenuActivity_ViewBinding(final CreateMenuActivity target, View source) {
        this.target = target;

        View view;
        // The lookup throws if the id is absent or of another type, and the quoted description
        // names the field in that error.
        target.view = Utils.findRequiredViewAsType(source, R.id.activity_createmenu_view, "field 'view'", CoordinatorLayout.class);
        view = Utils.findRequiredView(source, R.id.activity_createmenu_close, "method 'onClick'");
        closeView = view;
        // The debouncing listener drops a second click that arrives before the first is handled,
        // so rapid taps cannot open two screens or run hide twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_createmenu_draft, "method 'onClick'");
        draftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_createmenu_fastcreate, "method 'onClick'");
        fastCreateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_createmenu_freecreate, "method 'onClick'");
        freeCreateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        CreateMenuActivity target = this.target;
        // A second unbind fails here instead of silently detaching listeners again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the field is what makes the activity's posted animation code skip to finish.
        target.view = null;

        // Detaching listeners keeps the buttons from holding a reference to the activity.
        closeView.setOnClickListener(null);
        closeView = null;
        draftView.setOnClickListener(null);
        draftView = null;
        fastCreateView.setOnClickListener(null);
        fastCreateView = null;
        freeCreateView.setOnClickListener(null);
        freeCreateView = null;
    }
}
