/*
 * Shows the messages of one past chat session, read-only, over the role's background images. jump
 * passes the role and the session, and initContentView uses them to set the title, load both
 * backgrounds, build the adapter with the role's and the user's avatars, and request the first
 * page. Each page asks for up to 100 messages of that session in ascending ID order, and later
 * pages use the adapter's min ID as the cursor. requestSuccessData appends each page and turns
 * load-more off when a page comes back empty. adapterDisplayCutout sizes the top bar to fit the
 * status bar.
 */
package com.tordania.android.ui.chatroom.historydialogue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tordania.android.R;
import com.tordania.android.data.db.bean.ChatRoomBean;
import com.tordania.android.data.pro.mine.RoleItemBean;
import com.tordania.android.data.util.UserInfo;
import com.tordania.android.net.JsonUtil;
import com.tordania.android.ui.base.BaseActivity;
import com.tordania.android.ui.chatroom.historydialogue.adapter.HistoryDialogueDetailAdapter;
import com.tordania.android.ui.view.FadingRecycleView;
import com.tordania.android.util.GlideImageUtils;
import com.tordania.android.util.StatusBarUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 浏览历史消息
 */
public class HistoryDialogueDetailActivity extends BaseActivity {

    @BindView(R.id.activity_historydialoguedetail_smartRefresh)
    SmartRefreshLayout swipeRefresh;

    @BindView(R.id.activity_historydialoguedetail_recycler)
    FadingRecycleView recyclerView;

    @BindView(R.id.activity_historydialoguedetail_backThumbImg)
    ImageView backThumbImg;

    @BindView(R.id.activity_historydialoguedetail_backImg)
    ImageView backImg;

    @BindView(R.id.activity_historydialoguedetail_title)
    TextView titleText;

    private HistoryDialogueDetailAdapter historyDialogueDetailAdapter;

    private RoleItemBean roleItemBean;
    private ChatRoomBean chatRoomBean;

    /**
     * Up to 100 messages are requested per page.
     */
    private int pageSize = 100;

    public HistoryDialogueDetailActivity() {
        super(2);
    }

    public static void jump(Context context, RoleItemBean roleItemBean, ChatRoomBean chatRoomBean) {
        Intent intent = new Intent(context, HistoryDialogueDetailActivity.class);
        intent.putExtra("roleItemBean", roleItemBean);
        intent.putExtra("chatRoomBean", chatRoomBean);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_historydialoguedetail;
    }

    @Override
    protected void initContentView() {
        StatusBarUtil.setStatusBarColorAndMode(this, true, R.color.empty);
        // Both extras are expected to be present: the role is read directly on the next lines, and
        // the session is read whenever a request is built.
        roleItemBean = (RoleItemBean) getIntent().getSerializableExtra("roleItemBean");
        chatRoomBean = (ChatRoomBean) getIntent().getSerializableExtra("chatRoomBean");
        titleText.setText("与" + roleItemBean.name + "的历史会话记录");
        // The blurred thumbnail and the full background each fall back to the role's large avatar
        // when their own URL is empty.
        GlideImageUtils.loadImageSafe(GlideImageUtils.firstNonEmpty(roleItemBean.bgThumb, roleItemBean.avatarBig), backThumbImg);
        GlideImageUtils.loadImageSafe(GlideImageUtils.firstNonEmpty(roleItemBean.bgUrl, roleItemBean.avatarBig), backImg);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // An empty string stands in for the user's avatar when no user bean is loaded.
        String headURL = UserInfo.getInstance().userBean != null ? UserInfo.getInstance().userBean.avatarBig : "";
        // The adapter gets the role's avatar and the user's avatar, one for each side of the
        // conversation.
        historyDialogueDetailAdapter = new HistoryDialogueDetailAdapter(HistoryDialogueDetailActivity.this,
                roleItemBean, chatRoomBean, roleItemBean.avatarBig, headURL);
        recyclerView.setAdapter(historyDialogueDetailAdapter);

        // Pull-down refresh is turned off, so paging runs through the load-more footer.
        swipeRefresh.setEnableRefresh(false);
        swipeRefresh.setEnableLoadMore(true);
        swipeRefresh.setRefreshFooter(new BallPulseFooter(this).setAnimatingColor(getColorByResId(R.color.colorStyle)));
        swipeRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The adapter's current min ID is sent as the cursor for the next page.
                requestMsgData(historyDialogueDetailAdapter.getMinID());
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Load-more is turned back on first, because an earlier empty page may have turned
                // it off, and then the first page is requested again.
                swipeRefresh.setEnableLoadMore(true);
                requestMsgData(null);
            }
        });
        requestMsgData(null);
    }

    @OnClick({R.id.activity_historydialoguedetail_back})
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        if (view.getId() == R.id.activity_historydialoguedetail_back) {
            finish();
        }
    }

    public void requestMsgData(String minID) {
        // When the user is logged out or no role is present, nothing is requested and the footer
        // is not finished.
        if (UserInfo.getInstance().isLogin()) {
            if (roleItemBean != null) {
                HashMap<String, String> map = new HashMap<>();
                map.put("targetId", roleItemBean.id);
                if (minID != null) {
                    map.put("minId", minID);
                }
                map.put("pageSize", pageSize + "");
                // The query is limited to this session and sorted ascending by id; the remaining
                // fixed values are sent as they are.
                map.put("orderAsc", "1");
                map.put("orderBy", "id");
                map.put("sessionId", chatRoomBean.sessionId);
                map.put("del", "5");

                requestPostUrl("chat/query.do", map, minID);
            }
        }
    }

    @Override
    protected void requestSuccessData(String requestUrl, String body, String msg) {
        super.requestSuccessData(requestUrl, body, msg);
        if ("chat/query.do".equals(requestUrl)) {
            // The footer is finished before the result is checked.
            swipeRefresh.finishLoadMore();
            List<ChatRoomBean> messageBeanList = JsonUtil.fromJsonArray(body, ChatRoomBean[].class);
            // An empty or unparsable page turns load-more off; unlike in the session list, a
            // non-empty page does not turn it back on, and only onRefresh does that.
            if (messageBeanList != null && messageBeanList.size() > 0) {
                historyDialogueDetailAdapter.addData(messageBeanList);
            } else {
                swipeRefresh.setEnableLoadMore(false);
            }
        }
    }

    @Override
    public void adapterDisplayCutout() {
        // The bar height is title_height plus the top inset of the visible frame, for example 144
        // px plus 72 px gives 216 px; when the inset is 0, only title_height is used.
        if (topBarView != null) {
            //自动适配异性屏幕 高度等于状态栏高度 + 标题栏高度
            Rect rect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            int defaultHeight = getResources().getDimensionPixelSize(R.dimen.title_height);
            int curHeight = defaultHeight;
            if (rect.top > 0) {
                curHeight = curHeight + rect.top;
            }
            ViewGroup.LayoutParams layoutParams = topBarView.getLayoutParams();
            layoutParams.height = curHeight;
            topBarView.setLayoutParams(layoutParams);
        }
    }
}
