/*
 * Screen shown while teen mode is on: initContentView keeps the host TeenModeActivity in a field
 * and sets its header text. A tap on the close button then calls jumpto(2) on that host.
 */
package com.tordania.android.ui.teenmode.fragment;

import android.view.View;

import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.ui.base.BaseFragment;
import com.tordania.android.ui.teenmode.TeenModeActivity;

public class CloseTeenModeFragment extends BaseFragment {

    TeenModeActivity teenModeActivity;

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_teenmode_close;
    }

    @Override
    protected void initContentView() {
        // Throws ClassCastException under any other host activity; onClick needs this field set
        // here before a tap.
        teenModeActivity = (TeenModeActivity) getActivity();
        teenModeActivity.setHeadViewText(R.string.Opened_teenmode);
    }

    @OnClick({R.id.fragment_teenmode_closebtn})
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.fragment_teenmode_closebtn: {
                teenModeActivity.jumpto(2);
            }
            break;
        }
    }
}
