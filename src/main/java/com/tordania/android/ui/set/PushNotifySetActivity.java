/*
 * Shows whether the app's notifications are enabled and sends the user to the system settings to
 * change that. getLayoutResID names the screen's layout, and initContentView only sets the header
 * title. The state text is read in onResume rather than once, so a change made in the system
 * settings shows up when the user comes back. Tapping the single row hands off to
 * ChannelUtil.openNewsTip.
 */
package com.tordania.android.ui.set;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.ui.base.BaseActivity;
import com.tordania.android.util.ChannelUtil;

/**
 * Push notification setting: shows whether the app's notifications are on, and the row opens the
 * system notification settings of the app, where they are turned on or off.
 */
public class PushNotifySetActivity extends BaseActivity {

    @BindView(R.id.activity_pushnotifyset_stateText)
    TextView stateText;

    /**
     * Starts the screen with no extras, because it reads nothing from its intent.
     */
    public static void jump(Context context) {
        Intent intent = new Intent(context, PushNotifySetActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_push_notify_set;
    }

    @Override
    protected void initContentView() {
        mHeadView.setTitle(R.string.Push_notification);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on every return, since the user may have changed it in the system settings.
        stateText.setText(ChannelUtil.shouldHideNewsTip() ? R.string.Push_opened : R.string.Push_go_open);
    }

    @OnClick({R.id.activity_pushnotifyset_rel})
    public void onClick(View view) {
        // The click is passed to VdsAgent before the handling below.
        VdsAgent.onClick(this, view);
        // Only this one row is bound to onClick, so the id check is the only case.
        if (view.getId() == R.id.activity_pushnotifyset_rel) {
            ChannelUtil.openNewsTip(this);
        }
    }
}
