/*
 * Inflates the teen-mode forget layout and does no further setup; it holds no state and handles no
 * clicks.
 */
package com.tordania.android.ui.teenmode.fragment;

import com.tordania.android.R;
import com.tordania.android.ui.base.BaseFragment;

public class ForgetTeenModeFragment extends BaseFragment{
    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_teenmode_forget;
    }

    @Override
    protected void initContentView() {

    }
}
