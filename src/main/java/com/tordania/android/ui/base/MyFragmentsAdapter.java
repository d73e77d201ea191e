/*
 * ViewPager adapter that keeps its created BaseFragment pages in the FragmentManager and reads
 * them from a list that setData can replace; a null list counts as zero pages.
 */
package com.tordania.android.ui.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.tordania.android.app.BaseApplication;

import java.util.List;

public class MyFragmentsAdapter extends FragmentPagerAdapter {

    private List<BaseFragment> mListFragments = null;

    public MyFragmentsAdapter(FragmentManager fm) {
        super(fm);
    }

    public MyFragmentsAdapter(FragmentManager fm, List<BaseFragment> listFragments) {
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

    /**
     * getItemPosition is not overridden, so pages already created keep their place after setData;
     * only pages not yet instantiated come from the new list.
     */
    @Override
    public Fragment getItem(int position) {

        // Positions outside the list give null.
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
