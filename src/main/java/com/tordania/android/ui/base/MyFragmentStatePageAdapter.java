/*
 * ViewPager adapter for a list of BaseFragment pages that setData can replace; a null list counts
 * as zero pages.
 */
package com.tordania.android.ui.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.tordania.android.app.BaseApplication;

import java.util.List;

public class MyFragmentStatePageAdapter extends FragmentStatePagerAdapter {

    private List<BaseFragment> mListFragments = null;

    public MyFragmentStatePageAdapter(FragmentManager fm) {
        super(fm);
    }

    public MyFragmentStatePageAdapter(FragmentManager fm, List<BaseFragment> listFragments) {
        super(fm);
        mListFragments = listFragments;
    }

    public void setData(List<BaseFragment> listFragments) {
        mListFragments = listFragments;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mListFragments != null ? mListFragments.size() : 0;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and re-create every page on notifyDataSetChanged, so
        // setData with a new list replaces the pages already shown.
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {

        // Out-of-range positions give null instead of throwing.
        if (mListFragments != null && (position > -1) && (position < mListFragments.size())) {
            return mListFragments.get(position);
        } else {
            return null;
        }
    }

    public static String getStringByResId(int stringId) {
        return BaseApplication.getInstance().getString(stringId);
    }

    public static int getColorByResId(int colorId) {
        return BaseApplication.getInstance().getResources().getColor(colorId);
    }
}
