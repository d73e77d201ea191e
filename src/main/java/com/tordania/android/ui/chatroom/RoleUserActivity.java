/*
 * Lists the roles created by one user, taken from the RoleItemBean passed in by jump, and lets the
 * viewer block or unblock that creator. initContentView checks the extra and sets up the list and
 * a refresh layout that only loads more. It then sends two POST requests: one for the creator's
 * relation info and one for the first page of roles. All replies arrive in requestSuccessData,
 * which dispatches on the request path. The roleUserBean held by the adapter is the shared state
 * that the block label, the confirmation dialogs and the block replies read and write.
 */
package com.tordania.android.ui.chatroom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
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
import com.tordania.android.data.pro.chatroom.RoleUserBean;
import com.tordania.android.data.pro.mine.RoleItemBean;
import com.tordania.android.data.pro.mine.RolePageBean;
import com.tordania.android.data.util.UserInfo;
import com.tordania.android.ui.base.BaseActivity;
import com.tordania.android.ui.home.adapter.RoleAdapter;
import com.tordania.android.ui.view.RoundTextView;
import com.tordania.android.util.CharacterTracker;
import com.tordania.android.util.DialogUtils;
import com.tordania.android.util.ExposureTracker;
import com.tordania.android.util.ToastUtil;

import java.util.HashMap;

public class RoleUserActivity extends BaseActivity {

    @BindView(R.id.activity_roleuser_recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.activity_roleuser_smartRefresh)
    SmartRefreshLayout swipeRefresh;
    @BindView(R.id.empty_page_1_createBtn)
    TextView createBtn;
    @BindView(R.id.empty_page_1_titleText)
    TextView titleText;
    @BindView(R.id.activity_roleuser_emptyImg)
    View emptyImg;

    @BindView(R.id.activity_roleuser_moreImg)
    ImageView moreImg;
    @BindView(R.id.activity_roleuser_blockText)
    RoundTextView blockText;
    @BindView(R.id.activity_roleuser_moreRootRel)
    RelativeLayout moreRootRel;
    private RoleItemBean roleItemBean;
    /**
     * One-based page index of the latest list request. Load-more raises it before requesting, and
     * a failed later page lowers it again.
     */
    private int pageNum = 1;
    private RoleAdapter roleAdapter;

    /**
     * Puts the bean under the key that initContentView reads back with getSerializableExtra, so
     * RoleItemBean travels as a Serializable extra.
     */
    public static void jump(Context context, RoleItemBean rolePageBean){
        Intent intent = new Intent(context, RoleUserActivity.class);
        intent.putExtra("roleItemBean", rolePageBean);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_roleuser;
    }

    /**
     * Created in initContentView and shared with the adapter; its recorded positions are cleared
     * whenever page 1 replaces the list.
     */
    private ExposureTracker expoBuryPointUtil;
    @Override
    protected void initContentView() {
        roleItemBean = (RoleItemBean) getIntent().getSerializableExtra("roleItemBean");
        // Without the bean or a login the screen has no creator id to query, so it closes before
        // touching any view state.
        if(roleItemBean == null || !UserInfo.getInstance().isLogin()){
            finish();
            return;
        }
        // Defaults for the empty page are a load-failure title and a reload button; the non-owner
        // branch below overrides both.
        titleText.setText(getStringByResId(R.string.Content_load_fail));
        createBtn.setText(getStringByResId(R.string.Reload));
        expoBuryPointUtil = new ExposureTracker(getClass().getName(),"user",recyclerView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        moreImg.setVisibility(View.VISIBLE);

        // Viewing one's own roles hides the more button, so the block menu is not offered for
        // one's own account. For another creator, the empty page shows a fixed text and no reload
        // button.
        if(roleItemBean.creatorId.equals(UserInfo.getInstance().userBean.id)){
            moreImg.setVisibility(View.GONE);
            mHeadView.setTitle("我的");
        }else {
            mHeadView.setTitle(roleItemBean.creatorName);
            titleText.setText("暂无角色");
            createBtn.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(createBtn, View.GONE);
        }

        roleAdapter = new RoleAdapter(getClass().getName(),this,2,expoBuryPointUtil);
        recyclerView.setAdapter(roleAdapter);
        // Placeholder carrying only the creator name until the getInfo reply swaps in the full
        // bean.
        RoleUserBean roleUserBean = new RoleUserBean();
        roleUserBean.name = roleItemBean.creatorName;
        roleAdapter.setRoleUserBean(roleUserBean);
        // Pull-to-refresh is off, so onRefresh below stays empty and only the footer's load-more
        // path requests data.
        swipeRefresh.setEnableRefresh(false);
        swipeRefresh.setEnableLoadMore(true);
        swipeRefresh.setRefreshFooter(new BallPulseFooter(this).setAnimatingColor(getColorByResId(R.color.colorStyle)));
        swipeRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
            }
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example: after page 1 is shown, the first load-more asks for page 2. If that
                // reply fails, requestSuccessData sets pageNum back to 1, so the next load-more
                // retries page 2.
                pageNum++;
                requestRoleListData();
            }
        });
        requestRelGetInfo();
        requestRoleListData();
    }

    /**
     * Always asks for 20 roles of page pageNum; the reply is matched by its path in
     * requestSuccessData.
     */
    public void requestRoleListData(){
        HashMap<String,String> map = new HashMap<String,String>();
        map.put("pageNum",""+pageNum);
        map.put("pageSize","20");
        map.put("userId",roleItemBean.creatorId);
        requestPostUrl("bot/query.do", map);
    }

    private void requestRelGetInfo(){
        // Hides the empty image before the request so a retry does not keep showing the previous
        // empty state.
        emptyImg.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(emptyImg, View.GONE);
        progressDialogShow();
        HashMap<String,String> map = new HashMap<String,String>();
        map.put("id",roleItemBean.creatorId);
        requestPostUrl("user/rel/getInfo.do", map);
    }

    /**
     * The reply is not parsed; any successful reply on this path sets block to 1 in
     * requestSuccessData.
     */
    public void requestBlock(){
        progressDialogShow();
        HashMap<String,String> map = new HashMap<String,String>();
        map.put("id",roleItemBean.creatorId);
        requestPostUrl("user/rel/blockUser.do", map);
    }

    /**
     * Counterpart of requestBlock; a successful reply on this path sets block back to 0.
     */
    public void requestRelieve(){
        progressDialogShow();
        HashMap<String,String> map = new HashMap<String,String>();
        map.put("id",roleItemBean.creatorId);
        requestPostUrl("user/rel/unblockUser.do", map);
    }


    /**
     * A block value of 0 means not blocked, so the label offers Block; any other value offers
     * Unblock. Both branches use the same colour.
     */
    private void setData(){
        if(roleAdapter.roleUserBean.block == 0){
            blockText.setTextColor(getColorByResId(R.color.colorStyle_black));
            blockText.setText(getStringByResId(R.string.Block));
        }else {
            blockText.setTextColor(getColorByResId(R.color.colorStyle_black));
            blockText.setText(getStringByResId(R.string.Unblock));
        }
    }

    @OnClick({R.id.activity_roleuser_blockText, R.id.activity_roleuser_moreImg, R.id.activity_roleuser_moreRootRel, R.id.empty_page_1_createBtn})
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            //操作
            case R.id.activity_roleuser_blockText://拉黑&解除拉黑
                // The request goes out only if the dialog reports confirmation. The ClickBlock
                // event is tracked as soon as the dialog is shown, whatever the answer.
                if(roleAdapter.roleUserBean.block == 0){
                    DialogUtils.showBlockDialog(this, new DialogUtils.OnConfirmListener() {
                        @Override
                        public void onResult(boolean result) {
                            if (result) {
                                requestBlock();
                            }
                        }
                    });
                    CharacterTracker.trackEventWithData("ClickBlock",getRoleInfoParams());
                }else {
                    DialogUtils.showUnblockDialog(this, new DialogUtils.OnConfirmListener() {
                        @Override
                        public void onResult(boolean result) {
                            if (result) {
                                requestRelieve();
                            }
                        }
                    });
                }
                break;
            //空白
            case R.id.empty_page_1_createBtn:
                // Retry sends both initial requests again using the current pageNum.
                requestRelGetInfo();
                requestRoleListData();
                break;
            //功能展示
            case R.id.activity_roleuser_moreImg:
                // Refreshes the label on open so it matches the latest block state from getInfo or
                // a block reply.
                moreRootRel.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(moreRootRel, View.VISIBLE);
                setData();
                break;
            // Tapping the overlay root closes the menu again.
            case R.id.activity_roleuser_moreRootRel:
                moreRootRel.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(moreRootRel, View.GONE);
                break;
        }
    }

    @Override
    protected void requestSuccessData(String url, String data, String getOrPost) {
        super.requestSuccessData(url, data,getOrPost);
        if("bot/query.do".equals(url)){
            // Stops the footer animation whether or not the result check below passes.
            swipeRefresh.finishLoadMore();
            RolePageBean momentPageBean  = JsonUtil.fromJson2(data,RolePageBean.class);
            if(ResponseHandler.checkResult(momentPageBean)){
                // Page 1 replaces the list and resets exposure positions; later pages append.
                if(pageNum == 1){
                    expoBuryPointUtil.clearPositions();
                    roleAdapter.setData(momentPageBean.data);
                }else {
                    roleAdapter.addData(momentPageBean.data);
                }
            } else if (pageNum > 1) {
                pageNum = pageNum - 1;
            }
            // The empty image depends on the adapter's whole list, so a failed later page leaves
            // earlier rows visible.
            if(roleAdapter.data == null || roleAdapter.data.size() == 0){
                emptyImg.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(emptyImg, View.VISIBLE);
            }else {
                emptyImg.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(emptyImg, View.GONE);
            }
        }else if("user/rel/blockUser.do".equals(url)){
            roleAdapter.roleUserBean.block = 1;
            ToastUtil.showCustomToast(R.string.Blocked);
            setData();
        }else if("user/rel/unblockUser.do".equals(url)){
            roleAdapter.roleUserBean.block = 0;
            ToastUtil.showCustomToast(R.string.Dismissed);
            setData();
        }else if("user/rel/getInfo.do".equals(url)){
            // Replaces the placeholder bean from initContentView; the block label and dialogs read
            // this bean afterwards.
            RoleUserBean roleUserBean = JsonUtil.fromJson2(data, RoleUserBean.class);
            roleAdapter.setRoleUserBean(roleUserBean);
        }
    }

    private Bundle getRoleInfoParams(){
        // Tracking parameters carry only the creator id under the lable_content key.
        return CharacterTracker.createBundle("lable_content", roleItemBean.creatorId);
    }

}
