/*
 * ViewPager2 adapter that serves pages straight from a list of BaseFragment instances. It keeps
 * the caller's list itself, not a copy, so changes made through getListFragments show up here.
 * addListFragments and clear call notifyDataSetChanged after changing it.
 */
package com.tordania.android.ui.base;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyFragmentStateAdapter extends FragmentStateAdapter {

    private List<BaseFragment> mListFragments = null;

    public MyFragmentStateAdapter(@NonNull Fragment fragment, List<BaseFragment> listFragments) {
        super(fragment);
        mListFragments = listFragments;
    }

    public MyFragmentStateAdapter(@NonNull FragmentActivity activity, List<BaseFragment> listFragments) {
        super(activity.getSupportFragmentManager(), activity.getLifecycle());
        mListFragments = listFragments;
    }

    public void addListFragments(BaseFragment fragment) {
        // A null list, from either constructor, is created on the first add.
        if (mListFragments == null) {
            mListFragments = new ArrayList<>();
        }
        mListFragments.add(fragment);
        notifyDataSetChanged();
    }

    public List<BaseFragment> getListFragments() {
        return mListFragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Returns the stored instance itself; the position must be in range or List.get throws.
        return mListFragments.get(position);
    }

    @Override
    public int getItemCount() {
        if (mListFragments == null) {
            return 0;
        } else {
            return mListFragments.size();
        }
    }

    public void clear() {
        if (mListFragments != null) {
            mListFragments.clear();
            notifyDataSetChanged();
        }
    }
}
