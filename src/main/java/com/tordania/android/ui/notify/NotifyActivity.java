/*
 * Shows a paged list of one kind of message, either activity messages or system notifications,
 * chosen by the type intent extra. initContentView picks one of two adapters for that kind, and
 * every later method branches on type to reach the same adapter. onResume restarts at page 1 and
 * requestData posts a query. requestSuccessData then replaces or appends the page, adjusts
 * load-more and toggles the empty view. Tapping an unread activity item marks it read. A long
 * press on either kind asks for confirmation, deletes the item and reloads from page 1.
 */
package com.tordania.android.ui.notify;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tordania.android.R;
import com.tordania.android.listener.OnIndexChangeListener;
import com.tordania.android.listener.OnItemClickListener;
import com.tordania.android.net.JsonUtil;
import com.tordania.android.net.ResponseHandler;
import com.tordania.android.data.pro.notify.NotifyBean;
import com.tordania.android.data.pro.notify.NotifyListBean;
import com.tordania.android.ui.base.BaseActivity;
import com.tordania.android.ui.home.adapter.SystemNotificationAdapter;
import com.tordania.android.ui.notify.adapter.NotifyAdapter;
import com.tordania.android.util.CharacterTracker;
import com.tordania.android.util.DialogUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 消息
 */
public class NotifyActivity extends BaseActivity {

    /**
     * These are the values of type, and requestData sends the same number to the server as the
     * type parameter, for example 1 for activity messages.
     */
    public static final int TYPE_SYSTEM = 0;
    public static final int TYPE_ACTIVITY = 1;

    /**
     * Fixed in initContentView and selects the adapter every method uses. It must be one of the
     * two constants, because any other value leaves both adapters unset.
     */
    private int type;

    @BindView(R.id.activity_notify_smartRefresh)
    SmartRefreshLayout swipeRefresh;
    @BindView(R.id.activity_notify_recyclerView)
    RecyclerView recyclerView;
    private NotifyAdapter notifyAdapter;
    private SystemNotificationAdapter systemNotificationAdapter;
    /**
     * The 1-based page to fetch next. onResume and a successful delete reset it to 1, load-more
     * increments it, and a failed later page steps it back.
     */
    private int pageNum = 1;
    @BindView(R.id.activity_notify_emptyView)
    View emptyView;
    @BindView(R.id.empty_page_1_createBtn)
    View createBtn;
    @BindView(R.id.empty_page_1_titleText)
    TextView titleText;

    /**
     * Opens the activity-message list, because without a type extra initContentView falls back to
     * TYPE_ACTIVITY. The new-task flag lets a non-Activity context, such as the one a push link
     * arrives with, start the screen.
     */
    public static void jump(Context mContext) {
        Intent intent = new Intent(mContext, NotifyActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * Opens the list for the given type, which should be TYPE_SYSTEM or TYPE_ACTIVITY.
     */
    public static void jump(Context mContext, int messageType) {
        Intent intent = new Intent(mContext, NotifyActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("type", messageType);
        mContext.startActivity(intent);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_notify;
    }

    @Override
    protected void initContentView() {
        // Reuses a shared empty-page layout: its create button is hidden here and its title text
        // replaced.
        createBtn.setVisibility(View.GONE);
        // Each visibility change is also reported to VdsAgent, so the two calls are kept together
        // throughout this class.
        VdsAgent.onSetViewVisibility(createBtn, View.GONE);
        titleText.setText("您暂时还没有消息哦！");

        // Defaults to TYPE_ACTIVITY when the extra is absent, as with jump(Context).
        type = getIntent().getIntExtra("type", TYPE_ACTIVITY);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        if (type == TYPE_ACTIVITY) {
            mHeadView.setTitle("悬河助理·佩亚利");
            notifyAdapter = new NotifyAdapter(this.getClass().getName(),this);
            recyclerView.setAdapter(notifyAdapter);

            // Only the activity-message adapter gets buryPoint calls; the system list has no
            // scroll listener.
            recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // 0 is RecyclerView.SCROLL_STATE_IDLE, so buryPoint runs once scrolling
                    // settles rather than on every frame.
                    if (newState == 0) {
                        notifyAdapter.buryPoint();
                    }
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // RecyclerView reports a zero-distance scroll after a layout pass, so this
                    // also calls buryPoint when items are first laid out without any user scroll.
                    if (dx == 0 && dy == 0) {
                        notifyAdapter.buryPoint();
                    }
                }
            });

            notifyAdapter.setViewClickListener(new OnItemClickListener() {
                @Override
                public void clickItem(int index) {
                    // Only unread items (status 0) send a read request; tapping an item already
                    // read posts nothing.
                    if (notifyAdapter.data.get(index).status == 0)
                        requestMsgRead(index);
                }
            });


            // A long press on either list goes through the same confirm-then-delete path, keyed by
            // the row index.
            notifyAdapter.setViewLongClickListener(new OnIndexChangeListener() {
                @Override
                public void onIndexChanged(int index) {
                    deleteItem(index);
                }
            });
        } else if (type == TYPE_SYSTEM) {
            mHeadView.setTitle("系统通知");
            systemNotificationAdapter = new SystemNotificationAdapter(this.getClass().getName(), this);
            recyclerView.setAdapter(systemNotificationAdapter);
            systemNotificationAdapter.setViewLongClickListener(new OnIndexChangeListener() {
                @Override
                public void onIndexChanged(int index) {
                    deleteItem(index);
                }
            });
        }

        // Pull-to-refresh is off, which is why onRefresh is empty. Reloading from page 1 happens
        // only in onResume and after a delete.
        swipeRefresh.setEnableRefresh(false);
        swipeRefresh.setEnableLoadMore(true);

        swipeRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Increments before requesting, so the response handler sees the page it asked
                // for. If that page fails, requestSuccessData steps pageNum back.
                pageNum++;
                requestData();
            }
        });
        // Records a page-exposure event whenever the content view is set up, not on each resume.
        CharacterTracker.trackEvent("MesPageExp");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the foreground discards the loaded pages and fetches page 1 again.
        pageNum = 1;
        requestData();
    }

    /**
     * The delete request goes out only after the user confirms; cancelling does nothing. The index
     * is the one captured at the long press, so it assumes the list has not changed while the
     * dialog is open.
     */
    private void deleteItem(int index) {
        DialogUtils.showConfirmDeleteDialog(this, "", getStringByResId(R.string.Sure_delete_info), new DialogUtils.OnConfirmListener() {
            @Override
            public void onResult(boolean isConfirm) {
                if (isConfirm)
                    requestMsgDelete(index);
            }
        });

    }

    /**
     * 删除消息
     */
    private void requestMsgDelete(int index) {
        // The delete id is read from whichever adapter matches type. On success,
        // requestSuccessData resets to page 1 and reloads.
        progressDialogShow();
        HashMap<String, String> map = new HashMap<>();
        if (type == TYPE_ACTIVITY) {
            map.put("id", notifyAdapter.data.get(index).id);
        }else if(type == TYPE_SYSTEM){
            map.put("id", systemNotificationAdapter.data.get(index).id);
        }
        requestPostUrl("user/msg/delete.do", map);
    }

    /**
     * 消息已读
     */
    private void requestMsgRead(int index) {
        // Always reads from notifyAdapter, so it is valid only for TYPE_ACTIVITY, the only mode
        // that wires the click listener calling it.
        HashMap<String, String> map = new HashMap<>();
        map.put("id", notifyAdapter.data.get(index).id);
        requestPostUrl("user/msg/read.do", map);
    }


    /**
     * 查询消息列表
     */
    private void requestData() {
        // Sends the page number, a fixed page size of 10 and the list type as strings. The reply
        // is handled in requestSuccessData under the same url key.
        HashMap<String, String> map = new HashMap<>();
        map.put("pageNum", "" + pageNum);
        map.put("pageSize", "10");
        map.put("type", "" + type);
        requestPostUrl("user/msg/query.do", map);
    }

    /**
     * 请求成功回调
     */
    @Override
    protected void requestSuccessData(String url, String content, String code) {
        super.requestSuccessData(url, content, code);
        if ("user/msg/query.do".equals(url)) {
            // Stops the load-more spinner for every query reply, whether it succeeded or not.
            swipeRefresh.finishLoadMore();
            NotifyListBean baseBean = JsonUtil.fromJson2(content, NotifyListBean.class);
            if (ResponseHandler.checkResult(baseBean)) {
                // Page 1 replaces the list and re-enables load-more, which an earlier empty page
                // may have switched off.
                if (pageNum == 1) {
                    setData(baseBean.data);
                    swipeRefresh.setEnableLoadMore(true);
                } else {
                    addData(baseBean.data);
                    // A null or empty later page means the end was reached, so load-more stays off
                    // until the next page-1 load. For example, with 23 items and 10 per page, page
                    // 4 returns none and stops further loading.
                    if (baseBean.data == null || baseBean.data.size() == 0) {
                        swipeRefresh.setEnableLoadMore(false);
                    }
                }
            } else if (pageNum > 1) {
                // A failed later page is rolled back, for example from 3 to 2, so the next
                // load-more asks for page 3 again. A failed page 1 stays at 1.
                pageNum = pageNum - 1;
            }
            // Runs after every query reply, so the empty view follows the adapter's count even
            // when the request failed.
            showEmptyView();
        } else if ("user/msg/delete.do".equals(url)) {
            // After a delete, the whole list is fetched again from page 1 instead of removing the
            // single row.
            pageNum = 1;
            requestData();
        }
    }

    /**
     * Replaces the contents of the adapter for the current type.
     */
    public void setData(List<NotifyBean> data) {
        if (this.type == TYPE_ACTIVITY) {
            notifyAdapter.setData(data);
        } else if (this.type == TYPE_SYSTEM) {
            systemNotificationAdapter.setData(data);
        }
    }

    /**
     * Appends a later page to the adapter for the current type.
     */
    public void addData(List<NotifyBean> data) {
        if (this.type == TYPE_ACTIVITY) {
            notifyAdapter.addData(data);
        } else if (this.type == TYPE_SYSTEM) {
            systemNotificationAdapter.addData(data);
        }
    }

    /**
     * Shows the shared empty view when the current adapter has no items and hides it otherwise.
     */
    public void showEmptyView() {
        if (this.type == TYPE_ACTIVITY) {
            if (notifyAdapter.getItemCount() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(emptyView, View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(emptyView, View.GONE);
            }
        } else if (this.type == TYPE_SYSTEM) {
            if (systemNotificationAdapter.getItemCount() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(emptyView, View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(emptyView, View.GONE);
            }
        }
    }
}
