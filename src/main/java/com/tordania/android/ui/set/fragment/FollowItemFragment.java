/*
 * Shows a paged list of dialogue items from "bot/rel/query.do", with pull-to-refresh and
 * load-more. initContentView reads type, sets the empty-page text, wires the recycler and adapter,
 * installs the refresh listener and fires the first request. requestData posts type, pageNum and
 * pageSize, and requestSuccessData either replaces or appends adapter data depending on pageNum,
 * then shows or hides the empty image. pageNum is shared state: the listeners change it before
 * each request, and a failed load-more rolls it back.
 */
package com.tordania.android.ui.set.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.tordania.android.R;
import com.tordania.android.net.JsonUtil;
import com.tordania.android.net.ResponseHandler;
import com.tordania.android.data.pro.dialogue.DialogueItemBean;
import com.tordania.android.data.pro.dialogue.DialoguePageBean;
import com.tordania.android.ui.base.BaseFragment;
import com.tordania.android.ui.set.adapter.FollowAdapter;

import java.util.HashMap;

public class FollowItemFragment extends BaseFragment {

    @BindView(R.id.fragment_followitem_smartRefresh)
    SmartRefreshLayout swipeRefresh;

    @BindView(R.id.fragment_followitem_recycler)
    RecyclerView recyclerView;

    @BindView(R.id.fragment_followitem_emptyImg)
    View emptyImg;
    @BindView(R.id.empty_page_1_titleText)
    TextView titleText;
    @BindView(R.id.empty_page_1_createBtn)
    TextView createBtn;

    private FollowAdapter followItemAdapter;

    /**
     * One-based page index; it is reset to 1 by refresh, incremented before load-more and
     * decremented again when a load-more fails.
     */
    private int pageNum = 1;
    private int pageSize = 20;

    /**
     * Only 1 and 2 set a title text; any other value leaves the layout's text, but is still sent
     * as the "type" parameter.
     */
    public int type = 1;//type 不同的空数据页显示

    /**
     * The type is set on the instance and in its arguments before it is attached, so it is already
     * in place when initContentView runs.
     */
    public static FollowItemFragment getInstance(int type) {
        FollowItemFragment itemFragment = new FollowItemFragment();
        itemFragment.type = type;
        Bundle args = new Bundle();
        args.putInt("type", type);
        itemFragment.setArguments(args);
        return itemFragment;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_followitem;
    }

    @Override
    protected void initContentView() {
        // Arguments survive recreation, which makes a fresh instance's field default of 1
        // irrelevant; the field's current value is only the fallback when the key is missing.
        if (getArguments() != null) {
            type = getArguments().getInt("type", type);
        }
        if (type == 1) {
            titleText.setText("暂无聊过的角色，快去聊天吧");
        } else if (type == 2) {
            titleText.setText("暂无关注的角色");
        }
        createBtn.setVisibility(View.GONE);
        // Reports the same visibility change to the VdsAgent SDK, so each setVisibility here is
        // paired with one such call.
        VdsAgent.onSetViewVisibility(createBtn, View.GONE);
        swipeRefresh.setEnableRefresh(true);//下拉刷新
        swipeRefresh.setEnableLoadMore(true);//是否启用上拉加载功能
        swipeRefresh.setRefreshFooter(new BallPulseFooter(getContext()).setAnimatingColor(getColorByResId(R.color.colorStyle)));
        LinearLayoutManager lay = new LinearLayoutManager(getContext());
        lay.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(lay);
        // Needs the fragment attached, since the adapter is given the hosting activity's class
        // name.
        followItemAdapter = new FollowAdapter(getActivity().getClass().getName(), getContext());
        recyclerView.setAdapter(followItemAdapter);

        swipeRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // From page 2, load-more requests page 3; if that response fails,
                // requestSuccessData drops pageNum back to 2.
                pageNum++;
                requestData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNum = 1;
                requestData();
            }
        });

        // pageNum is still 1 here, so the first response takes the replace branch.
        requestData();
    }

    private void requestData() {
        // All values are sent as strings.
        HashMap params = new HashMap();
        params.put("type", "" + type);//1：我聊过的, 2：我关注的,
        params.put("pageNum", "" + pageNum);
        params.put("pageSize", "" + pageSize);
        requestPostUrl("bot/rel/query.do", params);
    }


    @Override
    protected void requestSuccessData(String url, String data, String other) {
        super.requestSuccessData(url, data, other);
        // Only this URL is handled; responses for other URLs pass through super alone.
        if ("bot/rel/query.do".equals(url)) {
            DialoguePageBean result = JsonUtil.fromJson2(data, DialoguePageBean.class);
            if (ResponseHandler.checkResult(result)) {
                if (pageNum == 1) {
                    followItemAdapter.setData(result.data);
                    swipeRefresh.finishRefresh();//结束刷新动作
                    // Load-more is re-enabled because an earlier empty page may have switched it
                    // off.
                    swipeRefresh.setEnableLoadMore(true);//重新启用上拉加载功能
                } else {
                    followItemAdapter.addData(result.data);
                    swipeRefresh.finishLoadMore();//结束加载动作
                    // An empty page disables load-more until the next refresh; a non-empty page,
                    // even a short one, leaves it on.
                    if (result.data == null || result.data.size() == 0) {
                        swipeRefresh.setEnableLoadMore(false);//没有新的数数据，禁止上拉加载
                    }
                }
                // Uses the adapter's total count, so an empty later page does not bring back the
                // empty image while earlier items remain.
                if(followItemAdapter.getItemCount()==0){
                    emptyImg.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(emptyImg, View.VISIBLE);
                }else {
                    emptyImg.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(emptyImg, View.GONE);
                }
            } else {
                // On a failed result only the spinner stops; the list keeps its current data.
                if (pageNum == 1) {
                    swipeRefresh.finishRefresh();
                } else {
                    swipeRefresh.finishLoadMore();
                    pageNum--;
                }
            }
        }
    }

    /**
     * followItemAdapter is assigned only in initContentView, so these forwarding methods need the
     * view set up first.
     */
    public void resultDialogueItem(DialogueItemBean dialogueItemBean) {
        followItemAdapter.resultDialogueItem(dialogueItemBean);
    }

    public void updateDialogueItem(DialogueItemBean dialogueItemBean) {
        followItemAdapter.updateDialogueItem(dialogueItemBean);
    }
}
