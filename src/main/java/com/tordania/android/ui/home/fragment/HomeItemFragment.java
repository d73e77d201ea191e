/*
 * Shows a second-level category page: a horizontal title strip above a pager that holds one
 * HomeItemChildFragment per sub-category returned by RoleTyeUtil.getSecondData(type). Without
 * sub-categories it holds a single child built with type 0 and a null code. Tapping a title moves
 * the pager through clickItem. Selecting a page updates the title highlight, tells that child to
 * load through initRequestData and records a tracking event. When type is 0 the title strip is
 * hidden and no title adapter is created.
 */
package com.tordania.android.ui.home.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.listener.OnItemClickListener;
import com.tordania.android.data.db.bean.RoleTypeBean;
import com.tordania.android.data.util.RoleTyeUtil;
import com.tordania.android.ui.base.BaseFragment;
import com.tordania.android.ui.base.MyFragmentStatePageAdapter;
import com.tordania.android.ui.home.adapter.HomeTitleAdapter;
import com.tordania.android.ui.view.FragmentPager;
import com.tordania.android.util.CharacterTracker;

import java.util.ArrayList;
import java.util.List;

public class HomeItemFragment extends BaseFragment implements OnItemClickListener {

  @BindView(R.id.fragment_homeitem_titleRecycler)
  RecyclerView titleRecycler;
  @BindView(R.id.fragment_homeitem_fragmentPager)
  FragmentPager fragmentPager;

  /**
   * Set by the private constructor and restored from the arguments in initContentView.
   */
  private int type;
  private HomeTitleAdapter titleAdapter;
  private List<BaseFragment> mFragments;
  private int mCurrentTab;

  /**
   * The framework needs this public no-arg constructor to recreate the fragment. When it is used,
   * type is restored from the arguments.
   */
  public HomeItemFragment() {
  }

  /**
   * Used only by getInstance; the arguments repeat type so it survives recreation through the
   * public constructor.
   */
  private HomeItemFragment(int type) {
    this.type = type;
  }

  public static HomeItemFragment getInstance(int type) {
    HomeItemFragment fragment = new HomeItemFragment(type);
    Bundle args = new Bundle();
    args.putInt("type", type);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  protected int getLayoutResID() {
    return R.layout.fragment_homeitem;
  }

  @Override
  protected void initContentView() {

    if (getArguments() != null) {
      type = getArguments().getInt("type", type);
    }
    // The same list decides both whether children are built per entry and what each child is
    // given.
    List<RoleTypeBean> titleDataList = RoleTyeUtil.getSecondData(type);

    if (type == 0) {
      titleRecycler.setVisibility(View.GONE);
      VdsAgent.onSetViewVisibility(titleRecycler, View.GONE);
    } else {
      titleRecycler.setVisibility(View.VISIBLE);
      VdsAgent.onSetViewVisibility(titleRecycler, View.VISIBLE);
      LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
      layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
      titleRecycler.setLayoutManager(layoutManager);
      // The adapter reports taps back to this fragment through clickItem.
      titleAdapter = new HomeTitleAdapter(getContext(), RoleTyeUtil.getSecondData(type), this);
      titleRecycler.setAdapter(titleAdapter);
    }

    mFragments = new ArrayList<>();
    // One page stays alive for the single fallback child; three are kept on each side once there
    // are sub-categories.
    int offscreenPageLimit = 1;
    if (titleDataList == null || titleDataList.size() == 0) {
      mFragments.add(HomeItemChildFragment.getInstance(0, null));
    } else {
      offscreenPageLimit = 3;
      for (int i = 0; i < titleDataList.size(); i++) {
        // Each child gets its entry's type and code, so the title index equals the page index.
        mFragments.add(HomeItemChildFragment.getInstance(titleDataList.get(i).type, titleDataList.get(i).code));
      }
    }

    fragmentPager.setEnableScroll(true);
    fragmentPager.setOffscreenPageLimit(offscreenPageLimit);
    fragmentPager.setAdapter(new MyFragmentStatePageAdapter(getChildFragmentManager(), mFragments));
    fragmentPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageSelected(int position) {
        mCurrentTab = position;
        titleAdapter.setSelectPosition(position);
        selectFragment(position);
        statLog(position);
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }
    });

  }

  /**
   * Passes the sub-category's type to the child, which fetches its feed if it is still empty.
   */
  public void selectFragment(int position) {
    ((HomeItemChildFragment) mFragments.get(position)).initRequestData(titleAdapter.mData.get(position).type);
  }

  /**
   * Jumps to the tapped page without smooth scrolling and records the tapped title.
   */
  @Override
  public void clickItem(int pos) {
    fragmentPager.setCurrentItem(pos, false);
    statLog(pos);

  }

  /**
   * pos indexes titleAdapter.mData and must be inside its range; the title's name is sent as
   * lable_content.
   */
  private void statLog(int pos) {
    Bundle bundle = new Bundle();
    bundle.putString("lable_content", titleAdapter.mData.get(pos).name);
    CharacterTracker.trackEventWithData("DiscoverSecondCateExp", bundle);
  }
}
