/*
 * Shows a dialog that lists dialogue records from "bot/rel/query.do", one page at a time.
 * initContentView builds a list that can only load more, then calls requestData, which goes back
 * to page 1. Each load-more gesture moves pageNum forward and calls requestDialogList.
 * requestSuccessData reads pageNum to decide whether the response replaces the list or is appended
 * to it, then shows or hides the empty image. The close and empty-background views dismiss the
 * dialog, and the create button opens the create-role dialog.
 */
package com.tordania.android.ui.moment.fragment;

import android.view.View;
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
import com.tordania.android.data.pro.dialogue.DialoguePageBean;
import com.tordania.android.ui.base.BaseDialogFragment;
import com.tordania.android.ui.moment.adapter.MomentDialogueAdapter;
import com.tordania.android.util.CreateRoleDialogs;

import java.util.HashMap;

public class MomentDialogueFragment extends BaseDialogFragment {

    @BindView(R.id.fragment_momentdialogue_smartRefresh)
    SmartRefreshLayout swipeRefresh;

    @BindView(R.id.fragment_momentdialogue_recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.fragment_momentdialogue_emptyImg)
    View emptyImg;

    private MomentDialogueAdapter dialogueAdapter;

    @BindView(R.id.empty_page_1_titleText)
    TextView titleText;

    @BindView(R.id.empty_page_1_createBtn)
    TextView createBtn;

    /**
     * Page numbers start at 1. The request builder and the response handler share this value, so a
     * response is read as the first or a later page by whatever pageNum holds when it arrives.
     */
    private int pageNum = 1;
    private int pageSize = 30;

    public static MomentDialogueFragment newInstance() {
        MomentDialogueFragment fragment = new MomentDialogueFragment();
        return fragment;
    }

    @Override
    protected void initContentView() {
        titleText.setText(getStringByResId(R.string.Start_conversation));
        // Pull-to-refresh is turned off and onRefresh does nothing, so the list goes back to page
        // 1 only through requestData.
        swipeRefresh.setEnableRefresh(false);
        swipeRefresh.setEnableLoadMore(true);
        swipeRefresh.setRefreshFooter(new BallPulseFooter(getContext()).setAnimatingColor(getColorByResId(R.color.colorStyle)));
        swipeRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page number moves forward before the request is built, so the request asks
                // for the next page; for example, pageNum 1 becomes 2 and the request sends "2".
                pageNum++;
                requestDialogList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

            }
        });
        //创建recyclerview列表显示
        LinearLayoutManager managerLand = new LinearLayoutManager(getContext());
        managerLand.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(managerLand);
        dialogueAdapter = new MomentDialogueAdapter(this, getContext());
        recyclerView.setAdapter(dialogueAdapter);
        requestData();
    }

    @OnClick({R.id.fragment_momentdialogue_emptyRootImg, R.id.empty_page_1_createBtn, R.id.fragment_momentdialogue_closeImg})
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.fragment_momentdialogue_closeImg:
            case R.id.fragment_momentdialogue_emptyRootImg:
                dismiss();
                break;
            case R.id.empty_page_1_createBtn:
                CreateRoleDialogs.showCreateRoleDialog(getContext());
                break;
        }
    }

    public void requestData() {
        // Returns without a request if initContentView has not yet bound the list and created the
        // adapter.
        if (recyclerView == null || dialogueAdapter == null) {
            return;
        }
        pageNum = 1;
        requestDialogList();
    }

    private void requestDialogList() {
        HashMap<String, String> map = new HashMap<>();
        // Every parameter is sent as a string; pageSize 30 is sent as "30".
        map.put("type", "0");
        map.put("minCount", "1");
        map.put("pageNum", pageNum + "");
        map.put("pageSize", pageSize + "");
        requestPostUrl("bot/rel/query.do", map);
    }

    @Override
    protected void requestSuccessData(String url, String data, String message) {
        // Responses for other URLs are ignored here, and the base handler runs only for this URL.
        if ("bot/rel/query.do".equals(url)) {
            super.requestSuccessData(url, data, message);
            DialoguePageBean pageBean = JsonUtil.fromJson2(data, DialoguePageBean.class);
            // Page 1 replaces the data and turns load-more back on. A later page is appended and
            // finishes the footer animation; if that page is null or empty, load-more turns off.
            // For example, an empty page 3 ends loading.
            if (pageNum == 1) {
                dialogueAdapter.setData(pageBean.data);
                swipeRefresh.setEnableLoadMore(true);
            } else {
                dialogueAdapter.addData(pageBean.data);
                swipeRefresh.finishLoadMore();
                if (pageBean.data == null || pageBean.data.size() == 0) {
                    swipeRefresh.setEnableLoadMore(false);
                }
            }
            // The empty image depends on how many items the adapter holds in total, not on the
            // size of this page.
            if (dialogueAdapter.data.size() == 0) {
                emptyImg.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(emptyImg, View.VISIBLE);
            } else {
                emptyImg.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(emptyImg, View.GONE);
            }
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_momentdialogue;
    }
}
