/*
 * Shows a paged list of one kind of user notification, picked by an int type passed through jump;
 * that type sets the header title, is handed to the adapter and is sent with both the query and
 * the clear requests. onResume always resets to page 1 and queries, while load-more steps pageNum
 * forward before querying. Both responses return through requestSuccessData, which replaces or
 * appends rows depending on pageNum. Clearing runs through a confirm dialog, then a clear request,
 * then a fresh page-1 query. pageNum is the shared state and is rolled back when a later page
 * fails.
 */
package com.tordania.android.ui.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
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
import com.tordania.android.app.BaseApplication;
import com.tordania.android.data.pro.notify.NotifyListBean;
import com.tordania.android.ui.base.BaseActivity;
import com.tordania.android.ui.home.adapter.UserNotificationAdapter;
import com.tordania.android.ui.view.HeaderView;
import com.tordania.android.util.DialogUtils;

import java.util.HashMap;

public class UserNotificationActivity extends BaseActivity {

    @BindView(R.id.activity_user_notification_recycler)
    RecyclerView recyclerView;
    @BindView(R.id.activity_user_notification_rootRel)
    RelativeLayout rootRel;
    @BindView(R.id.activity_user_notification_smartRefresh)
    SmartRefreshLayout smartRefresh;
    @BindView(R.id.activity_user_notification_emptyView)
    View emptyView;
    @BindView(R.id.empty_page_1_createBtn)
    View createBtn;
    @BindView(R.id.empty_page_1_titleText)
    TextView titleText;

    UserNotificationAdapter userNotificationAdapter;
    /**
     * Page most recently requested, counting from 1; requestSuccessData reads it to choose between
     * replacing and appending rows.
     */
    private int pageNum =1;
    /**
     * One of the TYPE_ constants, read from the intent in initContentView and sent as the type
     * parameter of both requests.
     */
    private int type ;
    public static final int TYPE_LIKE = 200;  //点赞
    public static final int TYPE_FOLLOW = 300;  //关注
    public static final int TYPE_COMMENT = 400;  //评论

    /**
     * Starts this screen under the "type" extra that initContentView reads; type should be
     * TYPE_LIKE, TYPE_FOLLOW or TYPE_COMMENT.
     */
    public  static void jump(Context context,int type) {
        Intent intent = new Intent(context, UserNotificationActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_user_notification;
    }

    @Override
    protected void initContentView() {
        // The shared empty-page layout has a create button with no use here, so it is hidden and
        // the change is reported to VdsAgent.
        createBtn.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(createBtn, View.GONE);
        titleText.setText("您暂时还没有通知哦！");

        // Falls back to TYPE_LIKE (200) when the extra is missing, so setTitle and showClearDialog
        // still match a case.
        type = getIntent().getIntExtra("type",200);
        // The right header button only opens the confirmation; nothing is cleared without an OK
        // from the dialog.
        mHeadView.setRightButton("清空", BaseApplication.getColorById(R.color.color_D7D7DB), new HeaderView.RightClickListener() {
            @Override
            public void onRightClick() {
                showClearDialog();
            }
        });
        setTitle();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        userNotificationAdapter = new UserNotificationAdapter(getClass().getName(),this,type);
        recyclerView.setAdapter(userNotificationAdapter);

        //刷新与加载更多
        smartRefresh.setEnableRefresh(false);//是否启用下拉刷新
        smartRefresh.setEnableLoadMore(true);//是否启用上拉加载
        smartRefresh.setRefreshFooter(new BallPulseFooter(this).setAnimatingColor(getColorByResId(R.color.colorStyle)));//底部菊花
        // With pull-to-refresh off, only onLoadMore fires; it advances pageNum before requesting,
        // and requestSuccessData undoes the step if that page fails.
        smartRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {//上拉加载
                pageNum++;
                requestData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {//下拉刷新
            }

        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting to page 1 on every resume makes the response replace the list instead of
        // appending, so coming back shows fresh rows.
        pageNum = 1;
        requestData();
    }

    public void setTitle(){
        // A type outside the three constants leaves the header title unchanged.
        switch (type) {
            case TYPE_LIKE:
                mHeadView.setTitle("新增点赞");
                break;
            case TYPE_FOLLOW:
                mHeadView.setTitle("新增订阅");
                break;
            case TYPE_COMMENT:
                mHeadView.setTitle("新增评论");
                break;
        }
    }

    /**
     * 访问通知列表接口获取数据
     */
    private void requestData(){
        HashMap<String, String> params = new HashMap<>();
        params.put("pageNum", ""+pageNum);
        // Values go out as strings and the page size is fixed at 20.
        params.put("pageSize", "20");
        params.put("type", ""+type);
        requestPostUrl("user/msg/query.do", params);
    }

    private void requestClearData(){
        HashMap<String, String> params = new HashMap<>();
        params.put("type",""+type);
        // On success requestSuccessData reloads page 1, so the list shows the cleared state.
        requestPostUrl("user/msg/clear.do", params);
    }

    @Override
    protected void requestSuccessData(String url, String jsonData, String code) {
        super.requestSuccessData(url, jsonData, code);
        // Responses are told apart by URL; any other URL gets only the base class handling.
        if ("user/msg/query.do".equals(url)){
            // Stops the load-more animation first so it ends whether or not the result is good.
            smartRefresh.finishLoadMore();
            NotifyListBean notifyListBean = JsonUtil.fromJson2(jsonData,NotifyListBean.class);
            if (ResponseHandler.checkResult(notifyListBean)){
                // Page 1 replaces the rows and re-enables load-more, which an earlier empty page
                // may have switched off.
                if (pageNum == 1){
                    userNotificationAdapter.setData(notifyListBean.data);
                    smartRefresh.setEnableLoadMore(true);//是否启用上拉加载
                } else {
                    userNotificationAdapter.addData(notifyListBean.data);
                    // A null or empty later page means there is no more data, so load-more stays
                    // off until the next page-1 load.
                    if (notifyListBean.data == null || notifyListBean.data.size() == 0) {
                        smartRefresh.setEnableLoadMore(false);
                    }
                }
            } else if (pageNum > 1) {
                // Rolls back a failed later page so the next pull retries it: if pageNum 3 fails
                // it drops to 2, and the next onLoadMore asks for 3 again. A failed page 1 keeps
                // pageNum at 1.
                pageNum = pageNum - 1;
            }
            // The empty state is recomputed after every query, failures included, from the
            // adapter's item count.
            if (userNotificationAdapter.getItemCount() == 0){
                emptyView.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(emptyView, View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(emptyView, View.GONE);
            }
        } else if ("user/msg/clear.do".equals(url)){
            // After clearing, restarts from page 1 so the adapter's rows are replaced rather than
            // appended.
            pageNum = 1;
            requestData();
        }
    }

    private void showClearDialog(){
        // An unknown type leaves the label empty and the dialog text is built without it.
        String titleStr = "";
        switch (type) {
            case TYPE_LIKE:
                titleStr = "点赞";
                break;
            case TYPE_FOLLOW:
                titleStr = "关注";
                break;
            case TYPE_COMMENT:
                titleStr = "评论";
                break;
        }
        DialogUtils.showConfirmDialog(this,
                "将为你清空所有"+titleStr+"列表",
                "清空所有"+titleStr,
                new DialogUtils.OnConfirmListener() {
                    @Override
                    public void onResult(boolean isOK) {
                        // Only an OK answer sends the clear request; cancelling does nothing.
                        if (isOK) {
                            requestClearData();
                        }
                    }
                });
    }

}
