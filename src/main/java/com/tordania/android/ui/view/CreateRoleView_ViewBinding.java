/*
 * Binds CreateRoleView's sexSelectView and completeBtn fields and routes clicks from the complete
 * button, root view and close view into its onClick. Each of the three views gets its own
 * DebouncingOnClickListener and is kept in a field, so unbind can detach it later. unbind nulls
 * target first, so a second call throws IllegalStateException.
 */
package com.tordania.android.ui.view;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordania.android.R;

public class CreateRoleView_ViewBinding implements Unbinder {
    private CreateRoleView target;

    /**
     * Kept only so unbind can remove this view's click listener. It is null after unbind.
     */
    private View completeBtnView;
    private View rootView;
    private View closeView;

    public CreateRoleView_ViewBinding(final CreateRoleView target, View source) {
        this.target = target;

        target.sexSelectView = Utils.findRequiredViewAsType(source, R.id.view_createrole_sexSelectView, "field 'sexSelectView'", SexSelectView.class);
        View view;
        // Looked up once as a plain View. The same reference serves both the completeBtn field,
        // after a checked cast to Button, and the click listener.
        view = Utils.findRequiredView(source, R.id.view_createrole_completeBtn, "field 'completeBtn' and method 'onClick'");
        target.completeBtn = Utils.castView(view, R.id.view_createrole_completeBtn, "field 'completeBtn'", Button.class);
        completeBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // The root view gets no field on the target, only click routing. findRequiredView fails
        // with the quoted description if the layout lacks this id.
        view = Utils.findRequiredView(source, R.id.view_createrole_rootView, "method 'onClick'");
        rootView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.view_createrole_closeView, "method 'onClick'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        CreateRoleView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.sexSelectView = null;
        target.completeBtn = null;

        // Each listener is removed because the anonymous class holds the target through
        // target.onClick.
        completeBtnView.setOnClickListener(null);
        completeBtnView = null;
        rootView.setOnClickListener(null);
        rootView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
