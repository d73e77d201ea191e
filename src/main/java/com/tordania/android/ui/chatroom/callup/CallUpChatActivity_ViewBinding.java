/*
 * Attaches the four views of CallUpChatActivity's layout to its fields by resource ID, failing
 * through findRequiredViewAsType if any ID is absent or has the wrong type. unbind nulls the same
 * fields and can run only once per binding.
 */
package com.tordania.android.ui.chatroom.callup;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tordania.android.R;
import com.tordania.android.ui.view.FadingRecycleView;

public class CallUpChatActivity_ViewBinding implements Unbinder {
    private CallUpChatActivity activity;

    /**
     * Each lookup names the field in its message string, so a missing view is reported with the
     * field it was meant for.
     */
    public CallUpChatActivity_ViewBinding(CallUpChatActivity activity, View view) {
        this.activity = activity;
        activity.swipeRefresh = Utils.findRequiredViewAsType(view, R.id.activity_callupchat_smartRefresh, "field 'swipeRefresh'", SmartRefreshLayout.class);
        activity.recyclerView = Utils.findRequiredViewAsType(view, R.id.activity_callupchat_recycler, "field 'recyclerView'", FadingRecycleView.class);
        activity.backThumbImg = Utils.findRequiredViewAsType(view, R.id.activity_callupchat_backThumbImg, "field 'backThumbImg'", ImageView.class);
        activity.backImg = Utils.findRequiredViewAsType(view, R.id.activity_callupchat_backImg, "field 'backImg'", ImageView.class);
    }

    @Override
    public void unbind() {
        CallUpChatActivity target = this.activity;
        // The activity reference doubles as the bound flag: a second unbind finds it null and
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.activity = null;

        target.swipeRefresh = null;
        target.recyclerView = null;
        target.backThumbImg = null;
        target.backImg = null;
    }
}
