/*
 * Shows, in a dialog, the list of roles that match one hot tag, loaded page by page from
 * "bot/search.do". newInstance puts the tag into the arguments, and initContentView reads it back,
 * sets up the header, list, adapter and exposure tracker, sends the first request and then wires
 * pull-to-refresh and load-more. Responses arrive in requestSuccessData or requestFail, which
 * share pageNum with the listeners. Load-more advances pageNum before it requests, and a rejected
 * or failed response moves it back. Page 1 replaces the list and clears the exposure positions,
 * while later pages are appended.
 */
package com.tordania.android.ui.home.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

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
import com.tordania.android.data.pro.search.SearchPageBean;
import com.tordania.android.data.util.UserInfo;
import com.tordania.android.net.JsonUtil;
import com.tordania.android.net.ResponseHandler;
import com.tordania.android.ui.LoginActivity;
import com.tordania.android.ui.base.BaseDialogFragment;
import com.tordania.android.ui.home.adapter.RoleAdapter;
import com.tordania.android.ui.view.HeaderView;
import com.tordania.android.util.CharacterTracker;
import com.tordania.android.util.CreateRoleDialogs;
import com.tordania.android.util.ExposureTracker;

import java.util.HashMap;

public class HotTagDialogFragment extends BaseDialogFragment{

    @BindView(R.id.dialogfragment_hottag_smartRefresh)
    SmartRefreshLayout swipeRefresh;
    @BindView(R.id.dialogfragment_hottag_recyclerView)
    RecyclerView resultRecyclerView;
    @BindView(R.id.dialogfragment_hottag_emptyImg)
    View emptyImg;
    /**
     * 1-based page that was last requested. Load-more raises it before the request goes out, so
     * while a request is in flight it holds the page being fetched; a failure lowers it again, but
     * never below 1.
     */
    private int pageNum = 1;
    private RoleAdapter roleAdapter;
    private ExposureTracker expoBuryPointUtil;

    /**
     * The tag travels in the "tag" argument, so initContentView can read it after the fragment is
     * recreated; an instance built without this factory has no arguments to read.
     */
    public static HotTagDialogFragment newInstance(String tag){
        Bundle bundle = new Bundle();
        bundle.putString("tag",tag);
        HotTagDialogFragment dialogFragment = new HotTagDialogFragment();
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    protected void initContentView() {
        // The same tag is captured by the refresh and load-more listeners below, so every later
        // request searches for the same tag.
        String tag = getArguments().getString("tag");
        mHeadView.setTitle(tag);
        mHeadView.setLeftButton(R.drawable.icon_return, new HeaderView.LeftClickListener() {
            @Override
            public void onLeftClick() {
                dismiss();
            }
        });

        // Created before the adapter because the adapter receives it; its positions are cleared
        // each time a first page arrives.
        expoBuryPointUtil = new ExposureTracker(getClass().getName(), "search", resultRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        resultRecyclerView.setLayoutManager(layoutManager);
        //根据返回数据，创建个人or其他人数据
        roleAdapter = new RoleAdapter(getClass().getName(),getContext(),0,expoBuryPointUtil);
        roleAdapter.isDialogFragment = true;
        resultRecyclerView.setAdapter(roleAdapter);

        //查询数据
        progressDialogShow();
        // pageNum is still 1 here, so this loads the first page, before the refresh listener is
        // attached.
        requestData(tag);

        swipeRefresh.setEnableRefresh(true);
        swipeRefresh.setEnableLoadMore(true);
        BallPulseFooter footer = new BallPulseFooter(getContext());
        footer.setAnimatingColor(getColorByResId(R.color.colorStyle));
        swipeRefresh.setRefreshFooter(footer);
        swipeRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example: after pages 1 and 2 have loaded, pageNum goes from 2 to 3 and page 3 is
                // requested; if that request fails, requestFail sets it back to 2.
                pageNum = pageNum + 1;
                requestData(tag);
            }
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resets to page 1, so the response replaces the list instead of appending to it.
                requestFirstPageData(tag);
            }
        });

        //埋点
        Bundle bundle = CharacterTracker.createBundle("lable_content",tag);
        CharacterTracker.trackEventWithData("SearchHotTagExp",bundle);
    }

    /**
     * Only the empty-page create button is routed here; a logged-in user gets the create-role
     * dialog and anyone else is sent to login.
     */
    @OnClick({R.id.empty_page_1_createBtn})
    public void onClick(View view){
        VdsAgent.onClick(this, view);
        switch (view.getId()){
            case R.id.empty_page_1_createBtn:
                if (UserInfo.getInstance().isLogin()){
                    CreateRoleDialogs.showCreateRoleDialog(getContext());
                }else {
                    LoginActivity.jump(getClass().getName(),getContext());
                }
                break;
        }
    }

    /**
     * Sends the tag with the current pageNum as a decimal string and a fixed page size of 20.
     */
    private void requestData(String tag){
        HashMap<String,String> params = new HashMap<>();
        params.put("tag", tag);
        params.put("pageNum",""+pageNum);
        params.put("pageSize","20");
        requestPostUrl("bot/search.do", params);
    }

    @Override
    protected void requestSuccessData(String url, String data, String message) {
        super.requestSuccessData(url, data, message);
        // Other URLs handled by the base class are ignored here.
        if ("bot/search.do".equals(url)){
            SearchPageBean pageBean = JsonUtil.fromJson2(data, SearchPageBean.class);
            if (ResponseHandler.checkResult(pageBean)){
                if (pageNum == 1){
                    expoBuryPointUtil.clearPositions();
                    roleAdapter.setData(pageBean.data);
                    swipeRefresh.finishRefresh();
                    // Load-more is enabled again because an earlier empty page may have turned it
                    // off.
                    swipeRefresh.setEnableLoadMore(true);
                }else {
                    roleAdapter.addData(pageBean.data);
                    swipeRefresh.finishLoadMore();
                    // A null or empty later page means there are no more results, so load-more
                    // stays off until a refresh brings page 1 back.
                    if (pageBean.data == null || pageBean.data.size() == 0){
                        swipeRefresh.setEnableLoadMore(false);
                    }
                }
                // Decided from the adapter's total item count after the merge, not from this page
                // alone.
                showEmptyView();
            }else {
                // A rejected result rolls the page back so the next load-more asks for the same
                // page again; page 1 stays at 1.
                if (pageNum > 1) {
                    pageNum = pageNum - 1;
                }
                // Both spinners are stopped because the fragment does not record whether this was
                // a refresh or a load-more.
                swipeRefresh.finishRefresh();
                swipeRefresh.finishLoadMore();
            }
        }
    }

    @Override
    protected void requestFail(int code, String url, String errorMessage, String tag) {
        super.requestFail(code, url, errorMessage, tag);
        if ("bot/search.do".equals(url)) {
            if (pageNum > 1) {
                pageNum = pageNum - 1;
            }
            swipeRefresh.finishRefresh();
            swipeRefresh.finishLoadMore();
        }
    }

    /**
     * With zero items the empty image is shown and the whole refresh layout is hidden, which also
     * removes pull-to-refresh; otherwise the reverse. Each visibility change is also reported to
     * VdsAgent.
     */
    private void showEmptyView(){
        if (roleAdapter.getItemCount() == 0){
            emptyImg.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(emptyImg, View.VISIBLE);
            swipeRefresh.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(swipeRefresh, View.GONE);
        }else {
            emptyImg.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(emptyImg, View.GONE);
            swipeRefresh.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(swipeRefresh, View.VISIBLE);
        }
    }

    private void requestFirstPageData(String tag){
        pageNum = 1;
        requestData(tag);
    }

    @Override
    public boolean onKeyEvent(DialogInterface dialog, int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.dialogfragment_hottag;
    }

}
