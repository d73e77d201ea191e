/*
 * Shows one paged, two-column feed for a category: feed pages come from "bot/rec.do", and a banner
 * header from "bot/topic.do" is loaded only for the page whose type is 0 and whose code is empty.
 * initContentView restores type and code from the arguments, wires the list, the pull-to-refresh
 * and load-more listeners and a shimmer skeleton, and then starts the first requests when this is
 * that first page. Both requests come back through requestSuccessData or requestFail and are told
 * apart by URL. pageNum is the shared state: load-more raises it before requesting, a failure
 * steps it back, and a value of 1 makes a response replace the list instead of appending to it.
 */
package com.tordania.android.ui.home.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.tordania.android.R;
import com.tordania.android.net.JsonUtil;
import com.tordania.android.net.ResponseHandler;
import com.tordania.android.data.pro.homepage.HomePageBannerBean;
import com.tordania.android.data.pro.homepage.HomePageBean;
import com.tordania.android.data.util.TraceEventUtil;
import com.tordania.android.ui.base.BaseFragment;
import com.tordania.android.ui.home.adapter.HomeItemAdapter;
import com.tordania.android.ui.view.skeleton.Skeleton;
import com.tordania.android.util.ExposureTracker;

import java.util.HashMap;

public class HomeItemChildFragment extends BaseFragment {

  /**
   * Set directly by getInstance and again from the arguments in initContentView; initRequestData
   * can later change type.
   */
  public int type;
  public String code;
  /**
   * One-based page index sent with each feed request; pageSize asks for 12 items per page.
   */
  private int pageNum = 1;
  private int pageSize = 12;
  private HomeItemAdapter homeItemAdapter;

  @BindView(R.id.fragment_homeitemchild_smartRefresh)
  SmartRefreshLayout swipeRefresh;
  @BindView(R.id.fragment_homeitemchild_recyclerView)
  RecyclerView recyclerView;
  @BindView(R.id.fragment_homeitemchild_skeletonRecyclerView)
  RecyclerView skeletonRecyclerView;
  @BindView(R.id.fragment_homeitemchild_emptyImg)
  View emptyImg;

  /**
   * Created over recyclerView in initContentView and passed to the adapter; its recorded positions
   * are cleared whenever page 1 is reloaded.
   */
  private ExposureTracker expoBuryPointUtil;

  /**
   * Values go into both the fields and the arguments: the fields are usable at once, and the
   * arguments let initContentView restore them when the framework recreates the fragment through
   * the implicit no-arg constructor.
   */
  public static HomeItemChildFragment getInstance(int type, String code) {
    HomeItemChildFragment fragment = new HomeItemChildFragment();
    fragment.type = type;
    fragment.code = code;
    Bundle args = new Bundle();
    args.putInt("type", type);
    args.putString("code", code);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  protected int getLayoutResID() {
    return R.layout.fragment_homeitemchild;
  }

  @Override
  protected void initContentView() {

    if (getArguments() != null) {
      // getInt falls back to the current field when the key is absent; code is read as stored and
      // can be null.
      type = getArguments().getInt("type", type);
      code = getArguments().getString("code");
    }
    // Must run before the adapter is built, because the adapter receives this tracker.
    expoBuryPointUtil = new ExposureTracker(getClass().getName(), getPageId(), recyclerView);

    // The skeleton uses a plain grid and the real feed uses a staggered grid; both have two
    // columns.
    GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
    skeletonRecyclerView.setLayoutManager(gridLayoutManager);

    StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
    recyclerView.setLayoutManager(staggeredGridLayoutManager);

    recyclerView.setItemAnimator(null);
    homeItemAdapter = new HomeItemAdapter(getClass().getName(), type, getContext(), expoBuryPointUtil);
    recyclerView.setAdapter(homeItemAdapter);

    swipeRefresh.setEnableRefresh(true);
    swipeRefresh.setEnableLoadMore(true);
    swipeRefresh.setRefreshFooter(new BallPulseFooter(getContext()).setAnimatingColor(getColorByResId(R.color.colorStyle)));
    swipeRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
      @Override
      public void onLoadMore(RefreshLayout refreshLayout) {
        // The page is advanced before requesting; if the request fails, requestFail steps it back,
        // so for example 3 returns to 2 and the next load-more asks for page 3 again.
        pageNum++;
        requestData();
      }

      @Override
      public void onRefresh(RefreshLayout refreshLayout) {
        requestFirstPageData();
      }
    });

    // Placeholder list shown until the first page of data arrives
    Skeleton.bind(skeletonRecyclerView)
      .shimmer(true)
      .shimmerAngle(20)
      .frozen(false)
      .shimmerDuration(900)
      .itemCount(10)
      .layoutReference(R.layout.item_homeitem_skeleton)
      .build();

    // Only the page with type 0 and an empty code loads here and asks for the banner; other pages
    // stay empty until initRequestData or a pull-to-refresh triggers a request.
    if (isFirstPage()) {
      requestBannerData();
      requestData();
      TraceEventUtil.saveUpdateItem(getPageId(), "page_show");
    }
  }

  /**
   * Called by the parent pagers when this page is selected. It requests data only when the adapter
   * reports exactly one item, so a list already holding more items is not fetched again. page_show
   * is recorded on every call.
   */
  public void initRequestData(int type) {
    this.type = type;
    if (homeItemAdapter != null && homeItemAdapter.getItemCount() == 1) {
      requestData();
    }
    TraceEventUtil.saveUpdateItem(getPageId(), "page_show");
  }

  private void requestFirstPageData() {
    // Resetting before requestData makes the response arrive with pageNum 1, so requestSuccessData
    // replaces the list instead of appending.
    pageNum = 1;
    requestData();
    if (isFirstPage()) {
      requestBannerData();
    }
  }

  private void requestData() {
    HashMap<String,String> params = new HashMap<>();
    // A null or empty code sends the numeric type as cate; otherwise only cateCode is sent. For
    // example, type 3 with code null gives cate=3, pageNum=1, pageSize=12.
    if(TextUtils.isEmpty(code)){
      params.put("cate", type + "");
    }else {
      params.put("cateCode", code);
    }
    params.put("pageNum",pageNum+"");
    params.put("pageSize",pageSize+"");
    requestPostUrl("bot/rec.do", params);
  }

  private void requestBannerData() {
    HashMap<String,String> params = new HashMap<>();
    params.put("pos", "0");
    requestPostUrl("bot/topic.do", params);
  }

  @Override
  protected void requestSuccessData(String url, String content, String msg) {
    super.requestSuccessData(url, content, msg);

    // Both requests share this callback, so the URL decides which bean to parse.
    if ("bot/topic.do".equals(url)) {
      HomePageBannerBean homePageBannerBean = JsonUtil.fromJson2(content,HomePageBannerBean.class);
      homeItemAdapter.setHeaderData(homePageBannerBean);
    } else if ("bot/rec.do".equals(url)) {
      HomePageBean homePageBean = JsonUtil.fromJson2(content,HomePageBean.class);
      // Nothing below runs, including hiding the skeleton, unless checkResult accepts the parsed
      // bean.
      if (ResponseHandler.checkResult(homePageBean)) {
        skeletonRecyclerView.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(skeletonRecyclerView, View.GONE);
        swipeRefresh.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(swipeRefresh, View.VISIBLE);
        // Page 1 replaces the data and re-enables load-more, which an earlier empty page may have
        // turned off; later pages append, and a null or empty page turns load-more off.
        if (pageNum == 1) {
          expoBuryPointUtil.clearPositions();
          homeItemAdapter.setData(homePageBean.data);
          swipeRefresh.finishRefresh();
          swipeRefresh.setEnableLoadMore(true);
        } else {
          homeItemAdapter.addData(homePageBean.data);
          swipeRefresh.finishLoadMore();
          if (homePageBean.data == null || homePageBean.data.size() == 0) {
            swipeRefresh.setEnableLoadMore(false);
          }
        }
        // Decided from the adapter's count after the update, so an empty first page shows the
        // empty image.
        if (homeItemAdapter.getItemCount() == 0) {
          emptyImg.setVisibility(View.VISIBLE);
          VdsAgent.onSetViewVisibility(emptyImg, View.VISIBLE);
        } else {
          emptyImg.setVisibility(View.GONE);
          VdsAgent.onSetViewVisibility(emptyImg, View.GONE);
        }
      }
    }
  }

  @Override
  protected void requestFail(int errno, String url, String content, String msg) {
    super.requestFail(errno, url, content, msg);

    if ("bot/rec.do".equals(url)) {
      // Only load-more increments are undone; page 1 is never lowered. Both indicators are
      // finished because either refresh or load-more may be the one in progress.
      if (pageNum > 1) {
        pageNum--;
      }
      swipeRefresh.finishRefresh();
      swipeRefresh.finishLoadMore();
    }
  }

  /**
   * True only for type 0 with a null or empty code.
   */
  private boolean isFirstPage() {
    return type == 0 && TextUtils.isEmpty(code);
  }

  /**
   * For example, type 5 gives "rec_5"; it keys the exposure tracker and page_show events.
   */
  private String getPageId() {
    String pageId = "rec_" + type;
    return pageId;
  }
}
