/*
 * Hosts two MomentItemFragment pages, "hot" (type 0) and "new" (type 1), in a pager with a button
 * for each tab. mCurrentTab is set by a button click, by a page swipe or by showNewMoment. setData
 * then moves the pager and the button highlights to match it. setBackColor and resultMoment are
 * passed on to both child pages. The add button opens MomentDialogueFragment when the user is
 * logged in and the login screen when not.
 */
package com.tordania.android.ui.moment.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.data.pro.moment.MomentItemBean;
import com.tordania.android.data.util.UserInfo;
import com.tordania.android.ui.LoginActivity;
import com.tordania.android.ui.base.BaseFragment;
import com.tordania.android.ui.base.MyFragmentStatePageAdapter;
import com.tordania.android.ui.view.FragmentPager;
import com.tordania.android.ui.view.TordaNiaButton;
import com.tordania.android.util.CharacterTracker;

import java.util.ArrayList;
import java.util.List;

public class MomentGroupFragment extends BaseFragment {

    @BindView(R.id.fragment_momentgroup_rootRel)
    RelativeLayout rootRel;
    @BindView(R.id.fragment_momentgroup_hotBtn)
    TordaNiaButton hotButton;
    @BindView(R.id.fragment_momentgroup_newBtn)
    TordaNiaButton newButton;
    @BindView(R.id.fragment_momentgroup_fragmentPager)
    FragmentPager fragmentPager;
    private List<BaseFragment> mFragments;
    /**
     * Holds 0 for the hot tab and 1 for the new tab, and starts at 0.
     */
    private int mCurrentTab;

    private MomentItemFragment hotMomentFragment;
    private MomentItemFragment newMomentFragment;

    @Override
    protected void initContentView() {
        hotButton.setText("热门");
        newButton.setText("最新");
        mFragments = new ArrayList<>();
        hotMomentFragment = new MomentItemFragment();
        // The hot page gets its type only through this field. The new page also gets a "type"
        // argument of 1, because MomentItemFragment lets that argument override the field in its
        // initContentView.
        hotMomentFragment.type = 0;
        newMomentFragment = new MomentItemFragment();
        newMomentFragment.type = 1;
        Bundle args = new Bundle();
        args.putInt("type", 1);
        newMomentFragment.setArguments(args);
        mFragments.add(hotMomentFragment);
        mFragments.add(newMomentFragment);
        fragmentPager.setEnableScroll(true);
        // The limit equals the number of pages (2), so neither page's view is destroyed when the
        // user switches tabs.
        fragmentPager.setOffscreenPageLimit(mFragments.size());
        fragmentPager.setAdapter(new MyFragmentStatePageAdapter(getChildFragmentManager(), mFragments));
        fragmentPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // A swipe updates the tab and calls setData. setCurrentItem is then asked for the
                // page already shown, so only the button highlights change.
                mCurrentTab = position;
                setData();
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        setData();
    }

    private void setData() {
        // Passing false jumps straight to the page instead of animating to it.
        fragmentPager.setCurrentItem(mCurrentTab, false);
        hotButton.setSelect(mCurrentTab == 0);
        newButton.setSelect(mCurrentTab == 1);
    }

    public void setBackColor(boolean isBlack) {
        if (hotMomentFragment != null) {
            hotMomentFragment.setBackColor(isBlack);
        }
        if (newMomentFragment != null) {
            newMomentFragment.setBackColor(isBlack);
        }
    }

    @OnClick({R.id.fragment_momentgroup_hotBtn, R.id.fragment_momentgroup_newBtn, R.id.fragment_momentgroup_addImg})
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.fragment_momentgroup_hotBtn:
                mCurrentTab = 0;
                setData();
                break;
            case R.id.fragment_momentgroup_newBtn:
                mCurrentTab = 1;
                setData();
                break;
            case R.id.fragment_momentgroup_addImg:
                // A logged-out user goes to the login screen, and the tracking event is not sent.
                if (!UserInfo.getInstance().isLogin()) {
                    LoginActivity.jump(getClass().getName(), getContext());
                    return;
                }
                MomentDialogueFragment.newInstance().show(getActivity());
                CharacterTracker.trackEvent("ClickPiazzaRelease");
                break;
        }
    }

    public void resultMoment(MomentItemBean itemBean) {
        if (hotMomentFragment != null) {
            hotMomentFragment.resultMoment(itemBean);
        }
        if (newMomentFragment != null) {
            newMomentFragment.resultMoment(itemBean);
        }
    }

    /**
     * newMomentFragment is created in initContentView, so this method must be called after that
     * has run. The method selects the new tab and has that page reload from its first page.
     */
    public void showNewMoment() {
        mCurrentTab = 1;
        setData();
        newMomentFragment.showNewMoment();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_momentgroup;
    }
}
