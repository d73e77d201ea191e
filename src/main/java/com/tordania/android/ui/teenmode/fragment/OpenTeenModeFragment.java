/*
 * Entry screen for turning teen mode on: it keeps the host TeenModeActivity, and a tap on the open
 * button calls jumpto(2) on it. Unlike the close screen it leaves the header text alone.
 */
package com.tordania.android.ui.teenmode.fragment;

import android.view.View;

import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.ui.base.BaseFragment;
import com.tordania.android.ui.teenmode.TeenModeActivity;

public class OpenTeenModeFragment extends BaseFragment {

    TeenModeActivity teenModeActivity;


    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_teenmode_open;
    }

    @Override
    protected void initContentView() {
        // The cast fails under any other host activity; onClick needs this field set before a tap.
        teenModeActivity = (TeenModeActivity) getActivity();

    }


    @OnClick({R.id.fragment_teenmode_openbtn})
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.fragment_teenmode_openbtn: {

                teenModeActivity.jumpto(2);

            }
            break;
        }
    }
}
