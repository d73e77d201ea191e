/*
 * Shows the current user's own roles as a paged list from "bot/query.do" and, when logged in,
 * refreshes the user profile from "user/get.do". initContentView sets up the list with a scroll
 * listener, the adapter with its -1 and -2 callbacks, load-more only (pull-to-refresh is off) and
 * a skeleton placeholder that stays until the first page arrives. The scroll listener fades this
 * fragment's title image and HomeActivity's whiteTitleImg. The public requestData() restarts at
 * page 1 and also fetches user info, whereas load-more calls requestData(true) so the advanced
 * pageNum is kept. Failed or rejected pages roll pageNum back.
 */
package com.tordania.android.ui.home.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.tordania.android.R;
import com.tordania.android.data.pro.login.UserBean;
import com.tordania.android.data.pro.mine.RolePageBean;
import com.tordania.android.data.util.UserInfo;
import com.tordania.android.listener.OnItemClickListener;
import com.tordania.android.net.JsonUtil;
import com.tordania.android.net.ResponseHandler;
import com.tordania.android.ui.LoginActivity;
import com.tordania.android.ui.base.BaseFragment;
import com.tordania.android.ui.home.HomeActivity;
import com.tordania.android.ui.home.adapter.RoleAdapter;
import com.tordania.android.ui.notify.NotifyActivity;
import com.tordania.android.ui.set.PersionInfoActivity;
import com.tordania.android.ui.set.SetActivity;
import com.tordania.android.ui.view.skeleton.Skeleton;
import com.tordania.android.ui.view.skeleton.SkeletonScreen;
import com.tordania.android.util.CharacterTracker;
import com.tordania.android.util.ExposureTracker;
import com.tordania.android.util.PreferenceUtil;

import java.util.HashMap;

public class MineFragment extends BaseFragment {

    @BindView(R.id.fragment_mine_smartRefresh)
    SmartRefreshLayout swipeRefresh;
    @BindView(R.id.fragment_mine_recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.fragment_mine_emptyRel)
    RelativeLayout emptyRel;
    @BindView(R.id.fragment_mine_emptyImg)
    ImageView emptyImg;
    @BindView(R.id.fragment_mine_titleImg)
    ImageView titleImg;
    /**
     * 1-based page last requested; load-more raises it first, and a rejected or failed response
     * lowers it again, never below 1.
     */
    private int pageNum = 1;
    private RoleAdapter roleAdapter;
    /**
     * Covers the list with placeholder rows until the first page succeeds; only that case hides
     * it.
     */
    private SkeletonScreen skeletonScreen;
    private ExposureTracker expoBuryPointUtil;

    @Override
    protected void initContentView() {
        expoBuryPointUtil = new ExposureTracker(getClass().getName(), "user", recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // Assumes the host is HomeActivity; the scroll listener changes that activity's
        // whiteTitleImg together with titleImg.
        final HomeActivity homeActivity = (HomeActivity) getActivity();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // 判断屏幕滑动（titlebar消失）
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                //2.获取到第一进入的item
                int position = layoutManager.findFirstVisibleItemPosition();
                // The titles fade only while the first item is still on screen. part is the title
                // height divided by 1.8; for example, a height of 90 gives part 50, so the titles
                // stay hidden until the first item has moved 50px up, and at 75px the alpha is
                // (75-50)/50 = 0.5.
                if (position == 0) {
                    View firstView = layoutManager.findViewByPosition(position);
                    float above = titleImg.getHeight() * 1.0f;
                    float below = -firstView.getTop();
                    float part = above / 1.8f;
                    if ((below <= part)) {
                        titleImg.setVisibility(View.GONE);
                        homeActivity.whiteTitleImg.setVisibility(View.GONE);
                    } else {
                        float out = (below - part) / part;
                        // If titleImg has height 0, part is 0 and the division gives infinity,
                        // which this check turns into alpha 0.
                        if (out > 1000) {
                            out = 0.0f;
                        }
                        titleImg.setVisibility(View.VISIBLE);
                        titleImg.setAlpha(out);
                        homeActivity.whiteTitleImg.setVisibility(View.VISIBLE);
                        homeActivity.whiteTitleImg.setAlpha(out);
                    }
                } else {
                    // Once the first item has scrolled away, both titles are fully opaque.
                    titleImg.setVisibility(View.VISIBLE);
                    homeActivity.whiteTitleImg.setVisibility(View.VISIBLE);
                    titleImg.setAlpha(1.0f);
                    homeActivity.whiteTitleImg.setAlpha(1.0f);
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        //根据返回数据，创建个人or其他人数据
        roleAdapter = new RoleAdapter(getClass().getName(), getContext(), 1, expoBuryPointUtil);
        // The adapter reports -1 and -2 for its non-role buttons: -1 creates a role through
        // HomeActivity, and -2 opens the profile editor or login.
        roleAdapter.setViewClickListener(new OnItemClickListener() {
            @Override
            public void clickItem(int position) {
                if (position == -1) {//创建角色
                    createRole();
                } else if (position == -2) {//完善个人信息
                    clickEdit();
                }
            }
        });

        //刷新相关
        swipeRefresh.setEnableRefresh(false);
        swipeRefresh.setEnableLoadMore(true);
        BallPulseFooter footer = new BallPulseFooter(getContext());
        footer.setAnimatingColor(getColorByResId(R.color.colorStyle));
        swipeRefresh.setRefreshFooter(footer);
        swipeRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageNum = pageNum + 1;
                // true keeps the pageNum just advanced instead of resetting it to 1.
                requestData(true);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

            }
        });

        // Built with the adapter so it can swap in 10 shimmering placeholder rows from
        // item_role_skeleton until hide() is called.
        skeletonScreen = Skeleton.bind(recyclerView).adapter(roleAdapter).shimmer(true).shimmerAngle(30).shimmerColor(R.color.color_aaFFFFFF).frozen(true).shimmerDuration(1200)
                .itemCount(10).layoutReference(R.layout.item_role_skeleton).build();

        //查询数据
        requestData();
    }

    private void login(){
        LoginActivity.jump(getClass().getName(),getContext());
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_mine;
    }

    @OnClick({R.id.fragment_mine_bellImg, R.id.fragment_mine_editImg, R.id.fragment_mine_setImg})
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.fragment_mine_bellImg:
                NotifyActivity.jump(getContext());
                break;
            case R.id.fragment_mine_setImg:
                SetActivity.jump(getContext());
                //埋点
                CharacterTracker.trackEvent("ClickSetting");
                break;
            case R.id.fragment_mine_editImg:
                clickEdit();
                break;
        }
    }

    /**
     * Profile editing needs a logged-in user; anyone else is sent to login.
     */
    private void clickEdit() {
        if (UserInfo.getInstance().isLogin()){
            PersionInfoActivity.jump(getContext());
        }else {
            login();
        }
    }

    /**
     * Delegates to the host, so this also assumes the host is HomeActivity.
     */
    public void createRole() {
        HomeActivity activity = (HomeActivity) getActivity();
        activity.createRole();
    }

    /**
     * Public reload: page 1 of the roles plus, if logged in, the user profile.
     */
    public void requestData() {
        requestData(false);
        requestUserInfo();
    }

    private void requestUserInfo() {
        if (UserInfo.getInstance().isLogin()) {
            requestPostUrl("user/get.do", null);
        }
    }

    /**
     * Does nothing until initContentView has bound the list and created the adapter, so an early
     * outside call sends no request. false resets to page 1; true sends the current pageNum.
     */
    public void requestData(boolean isRefresh) {
        if (recyclerView == null || roleAdapter == null) {
            return;
        }
        if (!isRefresh) {
            pageNum = 1;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("pageNum", "" + pageNum);
        params.put("pageSize", "20");
        requestPostUrl("bot/query.do", params);
    }

    @Override
    protected void requestSuccessData(String url, String data, String message) {
        super.requestSuccessData(url, data, message);
        if ("bot/query.do".equals(url)) {
            // Called on every response of this URL, before parsing, so the load-more spinner stops
            // even when the result is rejected.
            swipeRefresh.finishLoadMore();
            RolePageBean pageBean = JsonUtil.fromJson2(data, RolePageBean.class);
            if (ResponseHandler.checkResult(pageBean)) {
                if (pageNum == 1) {
                    // Hiding the skeleton puts the real adapter back before the first page is set.
                    skeletonScreen.hide();
                    expoBuryPointUtil.clearPositions();
                    roleAdapter.setData(pageBean.data);
                    swipeRefresh.setEnableLoadMore(true);
                } else {
                    roleAdapter.addData(pageBean.data);
                    if (pageBean.data == null || pageBean.data.size() == 0) {
                        swipeRefresh.setEnableLoadMore(false);
                    }
                }

                // The emptiness check runs on the adapter's whole data list after the merge.
                if (roleAdapter.data.size() == 0){
                    emptyRel.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(emptyRel, View.VISIBLE);
                    // isShow is true only while the preference key has never been written; it is
                    // written right after, so the empty image is VISIBLE the first time and
                    // INVISIBLE, keeping its space, every time after.
                    boolean isShow = PreferenceUtil.getInstance().getString("key_mine_emptyimg_show") == null?true:false;
                    if (isShow){
                        emptyImg.setVisibility(View.VISIBLE);
                    }else {
                        emptyImg.setVisibility(View.INVISIBLE);
                    }
                    PreferenceUtil.getInstance().putString("key_mine_emptyimg_show","show");
                }else {
                    emptyRel.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(emptyRel, View.GONE);
                }
            } else if (pageNum > 1) {
                pageNum = pageNum - 1;
            }
        }else if ("user/get.do".equals(url)){
            super.requestSuccessData(url, data, message);
            UserBean userBean = JsonUtil.fromJson2(data, UserBean.class);
            // The parsed user is stored in UserInfo, then every adapter row is redrawn.
            UserInfo.getInstance().setUserInfo(userBean);
            roleAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void requestFail(int errorCode, String url, String data, String message) {
        super.requestFail(errorCode, url, data, message);
        // On failure the page is rolled back and both spinners are stopped, since the fragment
        // does not record which one started.
        if ("bot/query.do".equals(url)) {
            if (pageNum > 1) {
                pageNum = pageNum - 1;
            }
            swipeRefresh.finishRefresh();
            swipeRefresh.finishLoadMore();
        }
    }

}
