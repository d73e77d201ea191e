/*
 * Shows a paged list of one role's past chat sessions and lets the user delete one session or
 * clear them all. jump puts the role into the Intent, and initContentView reads it back, sets up
 * the header, list and load-more footer, then asks for the first page. Every request goes out
 * through requestPostUrl, and the results come back in requestSuccessData, which tells them apart
 * by URL. Paging depends on state in the adapter: each later page is asked for with the adapter's
 * current max ID.
 */
package com.tordania.android.ui.chatroom.historydialogue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tordania.android.R;
import com.tordania.android.app.BaseApplication;
import com.tordania.android.data.db.bean.ChatRoomBean;
import com.tordania.android.data.pro.mine.RoleItemBean;
import com.tordania.android.data.util.UserInfo;
import com.tordania.android.net.JsonUtil;
import com.tordania.android.ui.base.BaseActivity;
import com.tordania.android.ui.chatroom.historydialogue.adapter.HistoryDialogueAdapter;
import com.tordania.android.ui.view.HeaderView;
import com.tordania.android.util.CharacterTracker;
import com.tordania.android.util.DialogUtils;
import com.tordania.android.util.StatusBarUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 获取历史会话有效数据
 */
public class HistoryDialogueActivity extends BaseActivity {

    @BindView(R.id.activity_historydialogue_recycler)
    RecyclerView recyclerView;
    @BindView(R.id.activity_historydialogue_smartRefresh)
    SmartRefreshLayout smartRefresh;
    @BindView(R.id.activity_historydialogue_emptyView)
    View emptyView;

    @BindView(R.id.empty_page_1_createBtn)
    View createBtn;
    @BindView(R.id.empty_page_1_titleText)
    TextView titleText;

    HistoryDialogueAdapter historyDialogueAdapter;
    RoleItemBean roleItemBean;

    public static void jump(Context context, RoleItemBean roleItemBean) {
        Intent intent = new Intent(context, HistoryDialogueActivity.class);
        intent.putExtra("roleItemBean", roleItemBean);
        context.startActivity(intent);
    }

    @Override
    protected void initContentView() {
        StatusBarUtil.setStatusBarColorAndMode(this, true, R.color.empty);
        // The extra key has to match the one jump writes, or the cast yields null and the screen
        // closes.
        roleItemBean = (RoleItemBean) getIntent().getSerializableExtra("roleItemBean");
        // finish() does not stop this method, so the return keeps the setup below from running
        // with a null role or a logged-out user.
        if (roleItemBean == null || !UserInfo.getInstance().isLogin()) {
            finish();
            return;
        }

        // The empty-page layout comes with a create button that this screen hides, and each
        // visibility change is also passed on to VdsAgent.
        createBtn.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(createBtn, View.GONE);
        titleText.setText("您暂时还没有历史会话记录哦！");

        // The header's right button only opens a confirmation dialog; nothing is cleared until the
        // user confirms.
        mHeadView.setRightButton("清空", BaseApplication.getColorById(R.color.color_D7D7DB), new HeaderView.RightClickListener() {
            @Override
            public void onRightClick() {
                showClearDialog();
            }
        });
        mHeadView.setTitle("历史会话");

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        historyDialogueAdapter = new HistoryDialogueAdapter(this, roleItemBean);
        recyclerView.setAdapter(historyDialogueAdapter);

        // Pull-down refresh is turned off, so paging happens only through the load-more footer and
        // the empty onRefresh below never does anything.
        smartRefresh.setEnableRefresh(false);
        smartRefresh.setEnableLoadMore(true);
        smartRefresh.setRefreshFooter(new BallPulseFooter(this).setAnimatingColor(getColorByResId(R.color.colorStyle)));
        smartRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The adapter's current max ID is sent as the cursor for the next page.
                requestData(historyDialogueAdapter.getMaxID());
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {

            }
        });

        // A null cursor asks for the first page.
        requestData(null);
    }

    /**
     * 会话 get.do
     *
     * @param maxID
     */
    private void requestData(String maxID) {
        HashMap<String, String> map = new HashMap<>();
        // maxId is left out when there is no cursor, so the server gets a first-page request of 10
        // sessions for this role.
        if (maxID != null) {
            map.put("maxId", maxID);
        }
        map.put("pageSize", "10");
        map.put("targetId", roleItemBean.id + "");
        requestPostUrl("chat/restart/get.do", map);
    }

    /**
     * 单独删除历史会话删除
     *
     * @param sessionId 会话id
     */
    private void requestDeleteData(String sessionId) {
        // The session is identified by the role ID plus its sessionId; the response is not handled
        // in requestSuccessData, because the row is removed locally when the user confirms.
        HashMap<String, String> map = new HashMap<>();
        map.put("botId", roleItemBean.id);
        map.put("sessionId", sessionId);
        requestPostUrl("chat/restart/delete.do", map);
    }

    /**
     * 清空历史会话 chat/restart/clear.do
     */
    private void requestClearData() {
        // The server clears every session for this role; the local list is emptied only when the
        // success response arrives.
        HashMap<String, String> map = new HashMap<>();
        map.put("botId", roleItemBean.id);
        requestPostUrl("chat/restart/clear.do", map);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_historydialogue;
    }

    @Override
    protected void requestSuccessData(String requestUrl, String body, String msg) {
        super.requestSuccessData(requestUrl, body, msg);
        // The URL strings here must match the ones passed to requestPostUrl, or the response is
        // ignored.
        if ("chat/restart/get.do".equals(requestUrl)) {
            // The footer animation is stopped before the body is checked, whether or not the page
            // is empty.
            smartRefresh.finishLoadMore();
            List<ChatRoomBean> friendBeans = JsonUtil.fromJsonArray(body, ChatRoomBean[].class);
            // A page with rows is appended and load-more stays on; a null or empty page turns
            // load-more off, so the footer stops asking after the last page.
            if (friendBeans != null && friendBeans.size() > 0) {
                historyDialogueAdapter.addData(friendBeans);
                smartRefresh.setEnableLoadMore(true);
            } else {
                smartRefresh.setEnableLoadMore(false);
            }
            showEmptyView();
        } else if ("chat/restart/clear.do".equals(requestUrl)) {
            // After a clear, the local rows are dropped and the first page is fetched again, so
            // the list shows whatever the server still holds, which may be the empty view.
            historyDialogueAdapter.removeAll();
            requestData(null);
        }
    }

    private void showEmptyView() {
        // The empty view is shown exactly when the adapter holds no rows, so it must be called
        // again after every add or remove.
        if (historyDialogueAdapter.getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(emptyView, View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(emptyView, View.GONE);
        }
    }

    /**
     * Once the user confirms, the delete request is sent, the row is removed from the adapter
     * right away without waiting for a response, the empty view is updated and a tracking event
     * carrying the role's bundle is logged.
     */
    public void showDeleteDialog(final ChatRoomBean chatRoomBean) {
        DialogUtils.showConfirmDeleteDialog(this, "", "确认删除该历史会话吗",
                new DialogUtils.OnConfirmListener() {
                    @Override
                    public void onResult(boolean isConfirm) {
                        if (isConfirm) {
                            requestDeleteData(chatRoomBean.sessionId);
                            historyDialogueAdapter.removeData(chatRoomBean);
                            showEmptyView();
                            CharacterTracker.trackEventWithData("DeleteHistoricalConversation",
                                    CharacterTracker.buildCharacterBundle(roleItemBean));
                        }
                    }
                });
    }

    /**
     * On confirm this only sends the clear request; the rows disappear later, in
     * requestSuccessData.
     */
    private void showClearDialog() {
        DialogUtils.showConfirmDialog(this,
                "确认后将清空你的所有历史对话",
                "确认清空", new DialogUtils.OnConfirmListener() {
                    @Override
                    public void onResult(boolean isConfirm) {
                        if (isConfirm) {
                            requestClearData();
                        }
                    }
                });
    }
}
