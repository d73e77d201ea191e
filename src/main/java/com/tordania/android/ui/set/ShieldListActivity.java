/*
 * Shows the user's block list and lets rows open a user page or lift a block. initContentView sets
 * up the shared empty-page views and a vertical RecyclerView with a ShieldListAdapter. Each
 * onResume hides the empty image and posts the block-list query, and requestSuccessData loads the
 * parsed items into the adapter and shows the empty image only when the adapter then has no items.
 * The adapter receives this activity, and the public jumpRoleUserPage and requestRelieve methods
 * serve its row actions. A successful unblock triggers a fresh query, so the list is reloaded from
 * the server rather than edited in place.
 */
package com.tordania.android.ui.set;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.data.pro.mine.RoleItemBean;
import com.tordania.android.data.pro.set.ShieldListItem;
import com.tordania.android.net.JsonUtil;
import com.tordania.android.ui.base.BaseActivity;
import com.tordania.android.ui.chatroom.RoleUserActivity;
import com.tordania.android.ui.set.adapter.ShieldListAdapter;
import com.tordania.android.util.CharacterTracker;

import java.util.HashMap;
import java.util.List;

public class ShieldListActivity extends BaseActivity {

    public static void jump(Context context) {
        context.startActivity(new Intent(context, ShieldListActivity.class));
    }

    @BindView(R.id.activity_shieldlist_recycler)
    RecyclerView recyclerView;
    /**
     * The empty-state view. It stays hidden while a query is running and becomes visible only
     * after a reply with zero items.
     */
    @BindView(R.id.activity_shieldlist_emptyImg)
    View emptyImg;
    @BindView(R.id.empty_page_1_titleText)
    TextView titleText;
    @BindView(R.id.empty_page_1_titleImg)
    ImageView titleImg;
    @BindView(R.id.empty_page_1_createBtn)
    TextView createBtn;
    /**
     * Created in initContentView. requestSuccessData uses it without a null check, so views must
     * be set up before any reply arrives.
     */
    private ShieldListAdapter shieldListAdapter;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_shieldlist;
    }

    @Override
    protected void initContentView() {
        mHeadView.setTitle(R.string.Block_list);
        // The empty-page views show an image title only. The text title and the create button are
        // hidden.
        titleText.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(titleText, View.GONE);
        titleImg.setVisibility(View.VISIBLE);
        titleImg.setImageResource(R.drawable.icon_noblock_text);
        createBtn.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(createBtn, View.GONE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        shieldListAdapter = new ShieldListAdapter(this);
        recyclerView.setAdapter(shieldListAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Queries again on every return to this screen, including the first start, so blocks
        // changed on other screens appear here.
        requestData();
    }

    private void requestData() {
        // The empty image is hidden before the request, so a result from an earlier query does not
        // stay on screen while this one loads.
        emptyImg.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(emptyImg, View.GONE);
        progressDialogShow();
        requestPostUrl("user/rel/queryBlockUsers.do",null);
    }

    public void jumpRoleUserPage(String userId, String userName) {
        Bundle bundle = new Bundle();
        // The "lable_content" key is spelled as the tracker call expects it.
        bundle.putString("lable_content",userId);
        CharacterTracker.trackEventWithData("ClickBlockUser",bundle);
        RoleItemBean roleItemBean = new RoleItemBean();
        // Only the creator id and name are filled in, and the rest of RoleItemBean keeps its
        // default values.
        roleItemBean.creatorId = userId;
        roleItemBean.creatorName = userName;
        RoleUserActivity.jump(this,roleItemBean);
    }

    public void requestRelieve(String id) {
        progressDialogShow();
        HashMap<String,String> hashMap = new HashMap<>();
        hashMap.put("id",id);
        // The event below is recorded right after the post is sent, whether or not the unblock
        // later succeeds.
        requestPostUrl("user/rel/unblockUser.do",hashMap);

        Bundle bundle = new Bundle();
        bundle.putString("lable_content",id);
        CharacterTracker.trackEventWithData("ClickListCannelBlock",bundle);
    }

    @Override
    protected void requestSuccessData(String url, String data, String msg) {
        super.requestSuccessData(url, data, msg);
        if("user/rel/queryBlockUsers.do".equals(url)){
            // The reply's data is parsed as a JSON array of ShieldListItem.
            List<ShieldListItem> list = JsonUtil.fromJsonArray(data,ShieldListItem[].class);
            shieldListAdapter.setData(list);
            // Uses the adapter's count after setData rather than the list itself. For example, an
            // empty array gives a count of 0, and the empty image becomes visible.
            if(shieldListAdapter.getItemCount() == 0){
                emptyImg.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(emptyImg, View.VISIBLE);
            }else {
                emptyImg.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(emptyImg, View.GONE);
            }
        }else if("user/rel/unblockUser.do".equals(url)){
            // refresh the list after a successful unblock
            requestData();
        }
    }
}
