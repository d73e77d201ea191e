/*
 * Shows the top-level home page: a horizontal title strip from RoleTyeUtil.getTitleData and a
 * pager with one HomeItemChildFragment per title, in the same order, so a title's index is its
 * page's index. Selecting a page tells that child to load, highlights the title, scrolls the strip
 * to it and records "DiscoverFirstCateExp". Tapping a title jumps the pager there. The search view
 * opens SearchActivity.
 */
package com.tordania.android.ui.home.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.listener.OnItemClickListener;
import com.tordania.android.data.db.bean.RoleTypeBean;
import com.tordania.android.data.util.RoleTyeUtil;
import com.tordania.android.ui.base.BaseFragment;
import com.tordania.android.ui.base.MyFragmentStatePageAdapter;
import com.tordania.android.ui.home.SearchActivity;
import com.tordania.android.ui.home.adapter.HomeTitleAdapter;
import com.tordania.android.ui.view.FragmentPager;
import com.tordania.android.util.CharacterTracker;

import java.util.ArrayList;
import java.util.List;

public class HomePageFragment extends BaseFragment implements OnItemClickListener {

  @BindView(R.id.fragment_homepage_titleRecycler)
  RecyclerView titleRecycler;
  @BindView(R.id.fragment_homepage_fragmentPager)
  FragmentPager fragmentPager;

  private HomeTitleAdapter titleAdapter;
  private List<BaseFragment> mFragments;
  private int mCurrentTab;

  @Override
  protected int getLayoutResID() {
    return R.layout.fragment_homepage;
  }

  @Override
  protected void initContentView() {

    List<RoleTypeBean> titleDataList = RoleTyeUtil.getTitleData();

    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    titleRecycler.setLayoutManager(layoutManager);
    titleAdapter = new HomeTitleAdapter(getContext(), titleDataList,this);
    titleRecycler.setAdapter(titleAdapter);

    mFragments = new ArrayList<>();
    for (int i = 0; i < titleDataList.size(); i++) {
      // Each child takes its title's type and code; only an entry with type 0 and an empty code
      // loads on creation.
      mFragments.add(HomeItemChildFragment.getInstance(titleDataList.get(i).type, titleDataList.get(i).code));
    }

    fragmentPager.setEnableScroll(true);
    // Keeps three pages on each side of the current one alive, so neighbouring feeds keep their
    // loaded lists.
    fragmentPager.setOffscreenPageLimit(3);
    fragmentPager.setAdapter(new MyFragmentStatePageAdapter(getChildFragmentManager(), mFragments));
    fragmentPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageSelected(int position) {
        mCurrentTab = position;
        ((HomeItemChildFragment)mFragments.get(position)).initRequestData(titleAdapter.mData.get(position).type);
        titleAdapter.setSelectPosition(position);
        titleRecycler.scrollToPosition(position);
        statLog(position);
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }
    });
    // The first page is shown without onPageSelected firing, so its event is recorded here.
    statLog(0);
  }

  private void statLog(int pos) {
    Bundle bundle = new Bundle();
    // Concatenating with an empty string turns a null name into the text "null" instead of storing
    // null.
    bundle.putString("lable_content", "" + titleAdapter.mData.get(pos).name);
    CharacterTracker.trackEventWithData("DiscoverFirstCateExp", bundle);
  }

  /**
   * Wired to the search view by the binding class; the id check guards against any other view.
   */
  @OnClick({R.id.fragment_homepage_searchLinear})
  public void onClick(View view) {
    VdsAgent.onClick(this, view);
    if (view.getId() == R.id.fragment_homepage_searchLinear) {
      SearchActivity.jump(getContext());
      CharacterTracker.trackEvent("ClickSearch");
    }
  }

  @Override
  public void clickItem(int pos) {
    fragmentPager.setCurrentItem(pos, false);
    statLog(pos);
  }
}
