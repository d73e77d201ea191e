/*
 * Shows one paged feed of moments, fetched from "chat/share/inner/query.do" with this page's type.
 * A skeleton placeholder covers the list until the first page loads successfully. Pull-to-refresh
 * resets pageNum to 1 and load-more moves it forward; the response handler reads it to replace or
 * append, and steps it back if a later page fails. Delete and like actions check the login first,
 * change the local list at once and then post the change to the server. The parent container calls
 * setBackColor, resultMoment and showNewMoment.
 */
package com.tordania.android.ui.moment.fragment;

import android.view.View;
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
import com.tordania.android.data.pro.moment.MomentBean;
import com.tordania.android.data.pro.moment.MomentItemBean;
import com.tordania.android.data.util.UserInfo;
import com.tordania.android.ui.LoginActivity;
import com.tordania.android.ui.base.BaseFragment;
import com.tordania.android.ui.moment.adapter.MomentItemAdapter;
import com.tordania.android.ui.view.skeleton.Skeleton;
import com.tordania.android.ui.view.skeleton.SkeletonScreen;
import com.tordania.android.util.CharacterTracker;
import com.tordania.android.util.DialogUtils;

import java.util.HashMap;

public class MomentItemFragment extends BaseFragment {

    @BindView(R.id.fragment_momentitem_rootRel)
    RelativeLayout rootRel;

    @BindView(R.id.fragment_momentitem_smartRefresh)
    SmartRefreshLayout swipeRefresh;

    @BindView(R.id.fragment_momentitem_recycler)
    RecyclerView recyclerView;

    @BindView(R.id.fragment_momentitem_leftView)
    View leftView;

    @BindView(R.id.fragment_momentitem_rightView)
    View rightView;

    @BindView(R.id.fragment_momentitem_emptyImg)
    View emptyImg;

    @BindView(R.id.empty_page_1_titleText)
    TextView titleText;

    @BindView(R.id.empty_page_1_createBtn)
    TextView createBtn;

    private MomentItemAdapter momentItemAdapter;

    private int pageNum = 1;
    /**
     * A page with fewer than 10 items is treated as the last page.
     */
    private int pageSize = 10;

    /**
     * Public so the parent can set it before the fragment is shown. A "type" argument, when
     * present, replaces this value.
     */
    public int type = 0; //0===热门 1===最新

    private SkeletonScreen skeletonScreen;

    @Override
    protected void initContentView() {
        if (getArguments() != null) {
            // Without a "type" argument, the current field value stays, because it is passed as
            // the default.
            type = getArguments().getInt("type", type);
        }
        createBtn.setText("发布");
        // Type 2 gets a different empty-page title; every other type shares one title.
        if (type == 2) {
            titleText.setText("你暂时未发布任何瞬间");
        } else {
            titleText.setText("暂时还没有瞬间哦");
        }
        swipeRefresh.setEnableRefresh(true);
        swipeRefresh.setEnableLoadMore(true);
        swipeRefresh.setRefreshFooter(new BallPulseFooter(getContext()).setAnimatingColor(getColorByResId(R.color.colorStyle)));
        swipeRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page number moves forward before requestData, so the request asks for the
                // next page. If that page fails, the response handler steps it back.
                pageNum++;
                requestData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh restarts at page 1, so the next successful response replaces the list.
                pageNum = 1;
                requestData();
            }
        });
        //创建recyclerview列表显示
        LinearLayoutManager managerLand = new LinearLayoutManager(getContext());
        managerLand.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(managerLand);

        momentItemAdapter = new MomentItemAdapter(getContext(), type);
        momentItemAdapter.setMomentClickListener(new MomentItemAdapter.MomentClickListener() {
            @Override
            public void onItemAction(int position, int action) {
                // Action 0 deletes, action 1 toggles the like, and any other action does nothing.
                // A logged-out user is sent to login instead.
                if (UserInfo.getInstance().isLogin()) {
                    if (action == 0) {
                        deleteItem(position);
                    } else if (action == 1) {
                        clickLikeItem(position);
                    }
                } else {
                    login();
                }
            }
        });
        // The skeleton shows 30 shimmering placeholder rows built from item_momentitem_skeleton
        // over the recycler view. It is hidden only when a first-page request succeeds.
        skeletonScreen = Skeleton.bind(recyclerView)
            .adapter(momentItemAdapter)
            .shimmer(true)
            .itemCount(30)
            .shimmerColor(R.color.color_aaFFFFFF)
            .frozen(true)
            .shimmerDuration(1200)
            .layoutReference(R.layout.item_momentitem_skeleton)
            .build();
        requestData();
    }

    public void setBackColor(boolean isBlack) {
        if (rootRel == null) {
            return;
        }
    }

    @OnClick({R.id.empty_page_1_createBtn})
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.empty_page_1_createBtn:
                if (!UserInfo.getInstance().isLogin()) {
                    LoginActivity.jump(getClass().getName(), getContext());
                    return;
                }
                MomentDialogueFragment.newInstance().show(getActivity());
                CharacterTracker.trackEvent("ClickPiazzaRelease");
                break;
        }
    }

    private void login() {
        // Opens the login screen with "MomentPage" as the source tag, whereas the create button
        // passes the class name.
        LoginActivity.jump("MomentPage", getContext());
    }

    private void deleteItem(int position) {
        DialogUtils.showConfirmDeleteDialog(getContext(), "删除瞬间", "确定要删除该瞬间吗？", new DialogUtils.OnConfirmListener() {
            @Override
            public void onResult(boolean isConfirm) {
                if (isConfirm) {
                    // The position is captured when the dialog opens, and the item is looked up
                    // only when the user confirms.
                    requestdeleteData(momentItemAdapter.mData.get(position));
                }
            }
        });
    }

    /**
     * 点赞或取消点赞
     */
    private void clickLikeItem(int position) {
        MomentItemBean itemBean = momentItemAdapter.mData.get(position);
        // Status 0 becomes 1 and the count goes up; any other status becomes 0 and the count goes
        // down. For example, an unliked item with 5 likes becomes liked with 6, before the server
        // is asked.
        if (itemBean.likeStatus == 0) {
            itemBean.likeStatus = 1;
            itemBean.likeNum++;
        } else {
            itemBean.likeStatus = 0;
            itemBean.likeNum--;
        }
        requestLikeData(itemBean);
        momentItemAdapter.notifyDataSetChanged();
    }

    /**
     * 点赞或取消点赞
     */
    public void requestLikeData(MomentItemBean itemBean) {
        HashMap<String, String> map = new HashMap<>();
        map.put("shareId", itemBean.id);
        // The status after the toggle is sent, so "1" asks for a like and "0" removes it.
        map.put("type", itemBean.likeStatus + "");
        requestPostUrl("chat/share/inner/like.do", map);
    }

    /**
     * 删除动态
     */
    public void requestdeleteData(MomentItemBean itemBean) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", itemBean.id);
        requestPostUrl("chat/share/inner/delete.do", map);
        // The item is removed from the local list right after the post is sent, without waiting
        // for a response. requestSuccessData does not handle the delete URL.
        momentItemAdapter.mData.remove(itemBean);
        momentItemAdapter.notifyDataSetChanged();
        showEmptyView();
    }

    public void requestData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", type + "");
        map.put("pageNum", pageNum + "");
        map.put("pageSize", pageSize + "");
        requestPostUrl("chat/share/inner/query.do", map);
    }

    private void showEmptyView() {
        // Uses the adapter's item count, so the empty image shows as soon as the last item is
        // deleted.
        if (momentItemAdapter.getItemCount() == 0) {
            emptyImg.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(emptyImg, View.VISIBLE);
        } else {
            emptyImg.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(emptyImg, View.GONE);
        }
    }

    @Override
    protected void requestSuccessData(String url, String data, String message) {
        super.requestSuccessData(url, data, message);
        if ("chat/share/inner/query.do".equals(url)) {
            MomentBean momentBean = JsonUtil.fromJson2(data, MomentBean.class);
            // If the check fails, the list and the skeleton are left as they were, the refresh
            // indicator is finished and a load-more page number is stepped back.
            if (ResponseHandler.checkResult(momentBean)) {
                // Only a successful first page hides the skeleton, replaces the data, finishes the
                // refresh animation and turns load-more back on.
                if (pageNum == 1) {
                    skeletonScreen.hide();
                    momentItemAdapter.setData(momentBean.data);
                    swipeRefresh.finishRefresh();
                    swipeRefresh.setEnableLoadMore(true);

                } else {
                    momentItemAdapter.addData(momentBean.data);
                    swipeRefresh.finishLoadMore();
                }
                // Runs after page 1 has turned load-more on, so the first page can turn it off
                // again. With pageSize 10, a page of 7 items turns off further loading.
                if (momentBean.data == null || momentBean.data.size() == 0 || momentBean.data.size() < pageSize) {
                    swipeRefresh.setEnableLoadMore(false);
                }
                showEmptyView();
            } else {
                // A failed first page only stops the refresh animation. A failed later page steps
                // pageNum back, so the next load-more asks for the same page again.
                if (pageNum == 1) {
                    swipeRefresh.finishRefresh();
                } else {
                    pageNum--;
                    swipeRefresh.finishLoadMore();
                }
            }
        }
    }

    public void resultMoment(MomentItemBean itemBean) {
        momentItemAdapter.resultMoment(itemBean);
    }

    public void showNewMoment() {
        // Restarts at page 1 and requests it, so the response replaces the list.
        pageNum = 1;
        requestData();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_momentitem;
    }
}
