/*
 * A screen for one home-page banner topic that shows the topic title, a background image and a
 * paged list of bots. The banner bean arrives as an intent extra set by jump, and its bot list is
 * shown at once. requestData then posts bot/topicBots.do with pageNum and pageSize. A success
 * replaces the list for page 1 and appends for later pages, while a failure rolls pageNum back. A
 * scroll listener fades in a white title bar as the first list item scrolls away.
 */
package com.tordania.android.ui.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.tordania.android.net.JsonUtil;
import com.tordania.android.net.ResponseHandler;
import com.tordania.android.data.pro.homepage.HomePageBannerBean;
import com.tordania.android.data.pro.homepage.HomePageBean;
import com.tordania.android.data.pro.mine.RoleItemBean;
import com.tordania.android.ui.base.BaseActivity;
import com.tordania.android.ui.home.adapter.ActivityThemeAdapter;
import com.tordania.android.util.GlideImageUtils;
import com.tordania.android.util.ScreenUtil;
import com.tordania.android.util.StatusBarUtil;

import java.util.HashMap;

public class ActivityThemeActivity extends BaseActivity {

    @BindView(R.id.activity_activitytheme_rolelistview)
    RecyclerView recyclerView;
    @BindView(R.id.activity_activitytheme_smartRefresh)
    SmartRefreshLayout swipeRefresh;
    @BindView(R.id.activity_activitytheme_headerview)
    RelativeLayout headerview;
    @BindView(R.id.activity_activitytheme_headertitle)
    TextView headertitle;
    @BindView(R.id.activity_activitytheme_whiteBack)
    View whiteBack;
    @BindView(R.id.activity_activitytheme_bgImg)
    ImageView bgImg;
    ActivityThemeAdapter adapter;
    /**
     * Read from the intent in initContentView; its data.id is the targetId for every page request.
     */
    HomePageBannerBean homePageBannerBean;

    /**
     * One-based. The first requestData call from initContentView asks for page 1, which the
     * success handler treats as a replacement.
     */
    private int pageNum = 1;
    private int pageSize = 10;

    /**
     * The extra key must match the one read in initContentView.
     */
    public static void jump(Context context, HomePageBannerBean homePageBannerBean) {
        Intent intent = new Intent(context, ActivityThemeActivity.class);
        intent.putExtra("homePageBannerBean", homePageBannerBean);
        context.startActivity(intent);
    }

    @Override
    protected void initContentView() {
        StatusBarUtil.setStatusBarColorAndMode(this, true, R.color.empty);

        // Posted so the header has been measured. The white backing then spans the status bar plus
        // the header; for example, 24px plus 56px gives 80px.
        whiteBack.post(new Runnable() {
            @Override
            public void run() {
                int topHeight = ScreenUtil.getStatusBarHeight() + headerview.getMeasuredHeight();
                whiteBack.getLayoutParams().height = topHeight;
                whiteBack.requestLayout();
            }
        });

        homePageBannerBean = (HomePageBannerBean) getIntent().getSerializableExtra("homePageBannerBean");
        // The activity requires the extra with a non-null data field, and without it this line
        // throws.
        headertitle.setText(homePageBannerBean.data.title);

        // Pull-to-refresh is off, so only load-more at the bottom requests further pages.
        swipeRefresh.setEnableRefresh(false);
        swipeRefresh.setEnableLoadMore(true);
        BallPulseFooter ballPulseFooter = new BallPulseFooter(this);
        ballPulseFooter.setBackgroundColor(getColorByResId(R.color.white));
        ballPulseFooter.setAnimatingColor(getColorByResId(R.color.colorStyle));
        swipeRefresh.setRefreshFooter(ballPulseFooter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ActivityThemeAdapter(getClass().getName(), this, homePageBannerBean);
        recyclerView.setAdapter(adapter);

        // Fades the title bar in as the first item scrolls out of view.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The cast holds because the layout manager set above is a LinearLayoutManager.
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int pos = linearLayoutManager.findFirstVisibleItemPosition();
                if (pos == 0) {
                    View headView = linearLayoutManager.findViewByPosition(pos);
                    float headLengthTotal = headerview.getHeight() * 1f;
                    int y = -headView.getTop();
                    // Example: a header height of 120 gives alphaNo 100. At y ≤ 100 the bar is
                    // hidden. At y = 150 the alpha is (150 − 100) / 100 = 0.5, and at y = 200 it
                    // reaches 1.
                    float alphaNo = headLengthTotal / 1.2f;
                    if (y <= alphaNo) {
                        whiteBack.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(whiteBack, View.GONE);
                        headertitle.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(headertitle, View.GONE);
                    }else{
                        float alpha = (y - alphaNo) / alphaNo;
                        if (alpha > 1000) {
                            alpha = 0;
                        }
                        whiteBack.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(whiteBack, View.VISIBLE);
                        headertitle.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(headertitle, View.VISIBLE);
                        whiteBack.setAlpha(alpha);
                        headertitle.setAlpha(alpha);
                    }
                } else {
                    // Once the first item is off screen, the bar is fully opaque.
                    whiteBack.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(whiteBack, View.VISIBLE);
                    headertitle.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(headertitle, View.VISIBLE);
                    whiteBack.setAlpha(1);
                    headertitle.setAlpha(1);
                }

                super.onScrolled(recyclerView, dx, dy);
            }
        });

        swipeRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout jVar) {
                // The page number is advanced before the request, and requestFail steps it back if
                // that page fails.
                pageNum = pageNum + 1;
                requestData();
            }

            @Override
            public void onRefresh(RefreshLayout jVar) {

            }
        });

        // This requires botList to have at least one entry. When present, bgUrl is requested after
        // avatarUrl into the same image view, so it is the later request.
        RoleItemBean roleItemBean = homePageBannerBean.data.botList.get(0);
        if (roleItemBean.avatarUrl != null) {
            GlideImageUtils.loadImageSafe(roleItemBean.avatarUrl, bgImg);
        }
        if (roleItemBean.bgUrl != null) {
            GlideImageUtils.loadImageSafe(roleItemBean.bgUrl, bgImg);
        }

        // The banner's own bot list is shown until the first server page arrives, and that page's
        // setData then replaces it.
        adapter.setData(homePageBannerBean.data.botList);
        requestData();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_activitytheme;
    }


    @OnClick({R.id.activity_activitytheme_backBtn})
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.activity_activitytheme_backBtn:
                finish();
                break;
        }
    }

    private void requestData() {
        HashMap<String, String> params = new HashMap<>();
        // Values are sent as strings; for example, page 3 with size 10 sends pageNum "3" and
        // pageSize "10".
        params.put("targetId", "" + homePageBannerBean.data.id);
        params.put("pageNum", "" + pageNum);
        params.put("pageSize", "" + pageSize);
        requestPostUrl("bot/topicBots.do", params);
    }

    @Override
    protected void requestSuccessData(String method, String data, String params) {
        super.requestSuccessData(method, data, params);
        if ("bot/topicBots.do".equals(method)) {
            HomePageBean model = JsonUtil.fromJson2(data, HomePageBean.class);
            if (ResponseHandler.checkResult(model)) {
                // The response can arrive after unbind has nulled the views, and this check stops
                // the update in that case.
                if (null == swipeRefresh) {
                    return;
                }
                swipeRefresh.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(swipeRefresh, View.VISIBLE);
                // Page 1 replaces the list and re-enables load-more. Later pages append, and a
                // null or empty page disables load-more because nothing further is expected.
                if (pageNum == 1) {
                    adapter.setData(model.data);
                    swipeRefresh.finishRefresh();
                    swipeRefresh.setEnableLoadMore(true);
                } else {
                    adapter.addData(model.data);
                    swipeRefresh.finishLoadMore();
                    if (model.data == null || model.data.size() == 0) {
                        swipeRefresh.setEnableLoadMore(false);
                    }
                }
            }
        }
    }

    @Override
    protected void requestFail(int requestCode, String method, String reason, String params) {
        super.requestFail(requestCode, method, reason, params);

        if ("bot/topicBots.do".equals(method)) {
            // onLoadMore advanced the page number before requesting, so step it back to retry the
            // same page next time.
            if (pageNum > 1) {
                pageNum = pageNum - 1;
            }
            // The same guard applies here against views cleared by unbind.
            if (null == swipeRefresh) {
                return;
            }
            // Both finish calls are made, which stops either indicator whichever kind of load
            // failed.
            swipeRefresh.finishRefresh();
            swipeRefresh.finishLoadMore();
        }
    }
}
