/*
 * A bottom sheet dialog that expands fully each time it starts and ties whether it can be dragged
 * to whether it can be cancelled.
 */
package com.tordania.android.ui.view;

import android.content.Context;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Bottom sheet that opens fully expanded, so tall content such as its buttons is never cut off by
 * the peek height. A sheet that is not cancelable cannot be dragged away either.
 */
public class BaseBottomSheetDialog extends BottomSheetDialog {

    public BaseBottomSheetDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every show, so the sheet opens expanded each time rather than at its
        // peek height.
        getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        // Without this, a dialog that is not cancelable could still be dragged down out of view.
        getBehavior().setDraggable(cancelable);
    }
}
