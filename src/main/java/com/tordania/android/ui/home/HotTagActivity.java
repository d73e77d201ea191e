/*
 * Shows the roles found for one tag, which is passed in as an intent extra, with an empty-state
 * picture when there are none. jump() starts the screen with the tag. initContentView() sets the
 * title, wires the list and its exposure tracker, then posts a single search request. The base
 * class reports the response to requestSuccessData(), which fills the adapter and then decides
 * whether the empty view is shown. The empty view's create button opens the create-role dialog or
 * the login screen.
 */
package com.tordania.android.ui.home;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.data.pro.search.SearchPageBean;
import com.tordania.android.data.util.UserInfo;
import com.tordania.android.net.JsonUtil;
import com.tordania.android.net.ResponseHandler;
import com.tordania.android.ui.LoginActivity;
import com.tordania.android.ui.base.BaseActivity;
import com.tordania.android.ui.home.adapter.RoleAdapter;
import com.tordania.android.ui.view.HeaderView;
import com.tordania.android.util.CharacterTracker;
import com.tordania.android.util.CreateRoleDialogs;
import com.tordania.android.util.ExposureTracker;

import java.util.HashMap;

public class HotTagActivity extends BaseActivity {
    @BindView(R.id.activity_hottag_recyclerView)
    RecyclerView resultRecyclerView;
    @BindView(R.id.activity_hottag_emptyImg)
    View emptyImg;

    private RoleAdapter roleAdapter;
    /**
     * Shared between the adapter and the success handler: the adapter receives it at construction,
     * and each new result clears its recorded positions.
     */
    private ExposureTracker expoBuryPointUtil;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_hottag;
    }

    @Override
    protected void initContentView() {

        // The tag is read once and used for the title, the search request and the tracking event.
        // If the extra is missing it is null.
        String tag = getIntent().getStringExtra("tag");
        mHeadView.setTitle(tag);
        mHeadView.setLeftButton(R.drawable.icon_return_white, new HeaderView.LeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });

        // Built before the adapter because the adapter's constructor takes it.
        expoBuryPointUtil = new ExposureTracker(getClass().getName(), "search", resultRecyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        resultRecyclerView.setLayoutManager(layoutManager);
        roleAdapter = new RoleAdapter(getClass().getName(),this,0,expoBuryPointUtil);
        roleAdapter.isDialogFragment = false;
        resultRecyclerView.setAdapter(roleAdapter);

        requestData(tag);

        CharacterTracker.trackEventWithData("SearchHotTagExp", CharacterTracker.createBundle("lable_content",tag));
    }

    /**
     * Entry point. The tag given here becomes the "tag" extra that initContentView() reads.
     */
    public static void jump(Context context, String tag){
        Intent intent = new Intent(context, HotTagActivity.class);
        intent.putExtra("tag",tag);
        context.startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.empty_page_1_createBtn})
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // Only the empty page's create button is bound, so this is the single case. A user who is
        // not logged in is sent to login with this class name instead of seeing the dialog.
        if (view.getId() == R.id.empty_page_1_createBtn) {
            //创建角色
            if (UserInfo.getInstance().isLogin()) {
                //已登录
                CreateRoleDialogs.showCreateRoleDialog(this);

            } else {
                LoginActivity.jump(getClass().getName(), this);
            }
        }
    }

    private void requestData(String tag){
        progressDialogShow();
        HashMap<String,String> hashMap = new HashMap<>();
        hashMap.put("tag", tag);

        // Only the first page is requested, pageNum 0 with pageSize 20. Nothing here asks for
        // later pages.
        hashMap.put("pageNum",0+"");
        hashMap.put("pageSize",20+"");

        requestPostUrl("bot/search.do", hashMap);
    }

    @Override
    protected void requestSuccessData(String url, String responseData, String result) {
        super.requestSuccessData(url, responseData, result);
        // The base handler receives every request, so the url picks out the search response. A
        // result that fails the check leaves the list and the empty view as they were.
        if("bot/search.do".equals(url)){
            SearchPageBean searchPageBean = JsonUtil.fromJson2(responseData,SearchPageBean.class);
            if (ResponseHandler.checkResult(searchPageBean)){
                // Positions from the previous result are cleared before the new data is set, so
                // exposures are counted afresh.
                expoBuryPointUtil.clearPositions();
                roleAdapter.setData(searchPageBean.data);
                showEmptyView();
            }
        }
    }

    private void showEmptyView(){
        // Uses the adapter's count after setData: 0 items shows the picture, and 1 or more hides
        // it with GONE so it takes no space. Each change is also reported to VdsAgent.
        if (roleAdapter.getItemCount() == 0){
            emptyImg.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(emptyImg, View.VISIBLE);
        }else {
            emptyImg.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(emptyImg, View.GONE);
        }
    }
}
