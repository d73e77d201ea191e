/*
 * Shows the user's conversation list with page-by-page load-more, a shimmer skeleton until the
 * first page arrives, and delete on long press. It also feeds notification summaries and badge
 * counts into the same DialogueAdapter. Every request goes through requestPostUrl, and its
 * response comes back to requestSuccessData, which dispatches on the URL string. pageNum is shared
 * state: requestData resets it to 1, onLoadMore increments it, and the list response reads it to
 * decide between replacing and appending rows. A confirmed delete posts dialogue/del.do, and its
 * success reloads everything through requestData.
 */
package com.tordania.android.ui.home.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.tordania.android.R;
import com.tordania.android.data.db.util.DBChatRoomUtil;
import com.tordania.android.data.pro.dialogue.BadgeSummaryBean;
import com.tordania.android.data.pro.dialogue.DialogueItemBean;
import com.tordania.android.data.pro.dialogue.DialoguePageBean;
import com.tordania.android.data.pro.notify.NotifySummaryBean;
import com.tordania.android.data.util.DataUtil;
import com.tordania.android.data.util.UserInfo;
import com.tordania.android.net.JsonUtil;
import com.tordania.android.ui.base.BaseFragment;
import com.tordania.android.ui.home.adapter.DialogueAdapter;
import com.tordania.android.ui.view.NewsTipView;
import com.tordania.android.ui.view.skeleton.Skeleton;
import com.tordania.android.ui.view.skeleton.SkeletonScreen;
import com.tordania.android.util.CharacterTracker;
import com.tordania.android.util.DialogUtils;

import java.util.HashMap;

public class DialogueFragment extends BaseFragment {

    /**
     * These fields are filled by the generated DialogueFragment_ViewBinding before initContentView
     * runs.
     */
    @BindView(R.id.fragment_dialogue_smartRefresh)
    SmartRefreshLayout swipeRefresh;
    @BindView(R.id.fragment_dialogue_recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.fragment_dialogue_emptyImg)
    View emptyImg;
    @BindView(R.id.empty_page_1_titleText)
    TextView titleText;
    @BindView(R.id.empty_page_1_createBtn)
    TextView createBtn;
    @BindView(R.id.fragment_dialogue_newsTipView)
    NewsTipView newsTipView;

    private DialogueAdapter dialogueAdapter;
    /**
     * Page numbers are 1-based; 1 means the next list response replaces the adapter's data.
     */
    private int pageNum = 1;
    /**
     * Matches the skeleton's itemCount of 30, so the placeholder fills roughly one page.
     */
    private int pageSize = 30;
    private SkeletonScreen skeletonScreen;

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_dialogue;
    }

    @Override
    protected void initContentView() {
        titleText.setText(getStringByResId(R.string.Start_conversation));
        createBtn.setVisibility(View.GONE);

        // Pull-to-refresh is off and onRefresh is empty; only paging by load-more is active.
        swipeRefresh.setEnableRefresh(false);
        swipeRefresh.setEnableLoadMore(true);
        swipeRefresh.setRefreshFooter(new BallPulseFooter(getContext()).setAnimatingColor(getColorByResId(R.color.colorStyle)));
        swipeRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Incremented before the request, so the response handler sees pageNum greater
                // than 1 and appends.
                pageNum++;
                requestDialogList();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        dialogueAdapter = new DialogueAdapter(getClass().getName(), getContext());
        dialogueAdapter.setOnItemLongClickListener(new DialogueAdapter.ItemLongClickListener() {
            @Override
            public void onItemLongClick(final int position) {
                DialogUtils.showConfirmDeleteDialog(getContext(), "", getStringByResId(R.string.Sure_delete_chat), new DialogUtils.OnConfirmListener() {
                    @Override
                    public void onResult(boolean result) {
                        if (result) {
                            // The list may change between the long press and the confirmation; a
                            // stale position past the end is dropped instead of throwing.
                            if (position >= dialogueAdapter.data.size()) {
                                return;
                            }
                            DialogueItemBean dialogueItemBean = dialogueAdapter.data.get(position);
                            String botId = dialogueItemBean.botId;
                            // The row is not removed locally; the list changes only when the
                            // delete response triggers a reload.
                            requestDeleteItemData(botId);

                            CharacterTracker.trackEventWithData("ClickDeleteChatOK",
                                    CharacterTracker.buildCharacterBundle(DataUtil.getRoleItemBean(dialogueItemBean)));
                        }
                    }
                });
            }
        });

        //设置recyclerView页面加载
        skeletonScreen = Skeleton.bind(recyclerView)
                .adapter(dialogueAdapter)
                .shimmer(true)
                .itemCount(30)
                .shimmerColor(R.color.color_aaFFFFFF)
                .frozen(true)
                .shimmerDuration(1200)
                .shimmerAngle(10)
                .layoutReference(R.layout.item_dialog_skeleton)
                .build();

        // The skeleton is bound before this first request, so it stays until the page-1 response
        // calls hide().
        requestData();
    }

    public void requestData() {
        // Guards calls made before initContentView has built the adapter.
        if (recyclerView == null || dialogueAdapter == null) {
            return;
        }
        newsTipView.setData(1);
        // Reset before requestDialogList so the response replaces the list instead of appending.
        pageNum = 1;
        requestDialogList();
        // Both summary requests hit the same URL, and both responses are routed by last.type in
        // requestSuccessData.
        requestPostUrl("user/msg/summary.do", null);
        //获取消息入口
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "0");
        requestPostUrl("user/msg/summary.do", params);
        //红点数据
        requestBadgeSummary();
    }

    private void requestBadgeSummary() {
        requestPostUrl("badge/summary.do", null);
    }

    /**
     * Sends the current pageNum and pageSize as strings; for example, the second page sends
     * pageNum "2" and pageSize "30".
     */
    private void requestDialogList() {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "0");
        params.put("pageNum", pageNum + "");
        params.put("pageSize", pageSize + "");
        requestPostUrl("bot/rel/query.do", params);
    }

    public void requestDeleteItemData(String botId) {
        // The progress dialog is shown before the post.
        progressDialogShow();
        HashMap<String, String> params = new HashMap<>();
        params.put("botId", botId);
        requestPostUrl("dialogue/del.do", params);
    }

    /**
     * 删除会话的全部聊天记录
     *
     * @param botId 角色ID
     */
    private void requestClearData(String botId) {
        progressDialogShow();
        HashMap<String, String> params = new HashMap<>();
        params.put("botId", botId);
        requestPostUrl("chat/clear.do", params);
        //删除本地数据库中的聊天数据
        DBChatRoomUtil.deleteDBAllData(UserInfo.getInstance().userBean.id, botId);
    }

    @Override
    protected void requestSuccessData(String url, String json, String msg) {
        if ("bot/rel/query.do".equals(url)) {
            super.requestSuccessData(url, json, msg);
            DialoguePageBean dialoguePageBean = JsonUtil.fromJson2(json, DialoguePageBean.class);
            // For page 1 the rows are replaced and load-more is re-enabled, because an earlier
            // empty page may have turned it off.
            if (pageNum == 1) {
                skeletonScreen.hide();
                dialogueAdapter.setData(dialoguePageBean.data);
                swipeRefresh.setEnableLoadMore(true);
            } else {
                // Later pages append. An empty or null page turns load-more off, and pageNum keeps
                // its incremented value.
                dialogueAdapter.addData(dialoguePageBean.data);
                swipeRefresh.finishLoadMore();
                //判断是否可以加载跟多
                if (dialoguePageBean.data == null || dialoguePageBean.data.size() == 0) {
                    swipeRefresh.setEnableLoadMore(false);
                }
            }

            // The empty view depends on the adapter's total row count, not only the page just
            // received.
            if (dialogueAdapter.data.size() == 0) {
                emptyImg.setVisibility(View.VISIBLE);
            } else {
                emptyImg.setVisibility(View.GONE);
            }
        } else if ("user/msg/summary.do".equals(url)) {
            super.requestSuccessData(url, json, msg);
            NotifySummaryBean notifySummaryBean = JsonUtil.fromJson2(json, NotifySummaryBean.class);
            // A summary without a last entry is ignored.
            if (notifySummaryBean.last == null) {
                return;
            }
            // last.type 1 goes to setNotifySummaryBean; any other value goes to
            // setSystemNotifySummaryBean.
            if (notifySummaryBean.last.type == 1) {
                dialogueAdapter.setNotifySummaryBean(notifySummaryBean);
            } else {
                dialogueAdapter.setSystemNotifySummaryBean(notifySummaryBean);
            }
        } else if ("dialogue/del.do".equals(url)) {
            // A successful delete reloads from page 1, so the list, summaries and badges are all
            // requested again.
            requestData();
        } else if ("badge/summary.do".equals(url)) {
            BadgeSummaryBean badgeSummaryBean = JsonUtil.fromJson2(json, BadgeSummaryBean.class);
            // Only the counts field of the badge response is passed on.
            dialogueAdapter.setBadgeData(badgeSummaryBean.counts);
        }
    }
}
