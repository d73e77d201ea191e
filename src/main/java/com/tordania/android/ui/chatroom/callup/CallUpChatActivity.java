/*
 * Shows the saved call transcript between the logged-in user and one role, page by page, in a list
 * with only load-more enabled. jump checks login and packs the role, chat room and type into the
 * intent. initContentView reads them back, sets up the backgrounds, list and adapter, then
 * requests the first page. requestMsgData sends its minID along with the query so that
 * requestSuccessData can tell the first page (null) from later ones. With type 0, each received
 * page is also mirrored into the local database, and an empty page turns load-more off.
 */
package com.tordania.android.ui.chatroom.callup;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.tordania.android.R;
import com.tordania.android.net.JsonUtil;
import com.tordania.android.data.db.bean.ChatRoomBean;
import com.tordania.android.data.db.util.DBChatRoomUtil;
import com.tordania.android.data.pro.mine.RoleItemBean;
import com.tordania.android.data.util.UserInfo;
import com.tordania.android.ui.LoginActivity;
import com.tordania.android.ui.base.BaseActivity;
import com.tordania.android.ui.chatroom.callup.adapter.CallUpChatAdapter;
import com.tordania.android.ui.view.FadingRecycleView;
import com.tordania.android.util.StatusBarUtil;
import com.tordania.android.util.GlideImageUtils;

import java.util.HashMap;
import java.util.List;

public class CallUpChatActivity extends BaseActivity {

    @BindView(R.id.activity_callupchat_backThumbImg)
    ImageView backThumbImg;
    @BindView(R.id.activity_callupchat_backImg)
    ImageView backImg;
    @BindView(R.id.activity_callupchat_recycler)
    FadingRecycleView recyclerView;
    @BindView(R.id.activity_callupchat_smartRefresh)
    SmartRefreshLayout swipeRefresh;

    private RoleItemBean roleItemBean;
    private ChatRoomBean chatRoomBean;
    private CallUpChatAdapter callUpChatAdapter;
    /**
     * Rows asked for per query; sent as the pageSize parameter on every page.
     */
    private int pageSize = 100;
    /**
     * Set by jump's caller. 0 mirrors each received page into the local database, 1 adds del=5 to
     * the query and skips the database, and any other value does neither.
     */
    private int type = 0;

    public CallUpChatActivity() {
        super(2);
    }

    /**
     * When no user is logged in, this opens the login screen with this class name as the source
     * and does not navigate here. Otherwise the extra keys written here must match the ones
     * initContentView reads.
     */
    public static void jump(Context mContext, RoleItemBean roleItemBean, ChatRoomBean chatRoomBean, int type) {

        if (!UserInfo.getInstance().isLogin()) {
            LoginActivity.jump("CallUpChatActivity", mContext);
            return;
        }

        Intent intent = new Intent(mContext, CallUpChatActivity.class);
        intent.putExtra("roleItemBean", roleItemBean);
        intent.putExtra("chatRoomBean", chatRoomBean);
        intent.putExtra("type", type);
        mContext.startActivity(intent);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_callupchat;
    }

    @Override
    protected void initContentView() {
        StatusBarUtil.setStatusBarColorAndMode(this, true, R.color.empty);

        // Reads back the same three keys that jump writes; type falls back to 0 when the extra is
        // absent.
        roleItemBean = (RoleItemBean) getIntent().getSerializableExtra("roleItemBean");
        chatRoomBean = (ChatRoomBean) getIntent().getSerializableExtra("chatRoomBean");
        type = getIntent().getIntExtra("type", 0);

        mHeadView.setLeftButton(R.drawable.icon_return_white);
        mHeadView.setTitle("与" + roleItemBean.name + "的通话记录");

        //刷新背景
        GlideImageUtils.loadImageSafe(GlideImageUtils.firstNonEmpty(roleItemBean.bgThumb, roleItemBean.avatarBig), backThumbImg);
        // Both background images take roleItemBean.avatarBig as their second candidate.
        GlideImageUtils.loadImageSafe(GlideImageUtils.firstNonEmpty(roleItemBean.bgUrl, roleItemBean.avatarBig), backImg);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Falls back to an empty string when no user bean is loaded, so the adapter always
        // receives a non-null icon value.
        String userIcon = UserInfo.getInstance().userBean != null ? UserInfo.getInstance().userBean.avatarBig : "";

        callUpChatAdapter = new CallUpChatAdapter(this, chatRoomBean, roleItemBean.avatarBig, userIcon);
        recyclerView.setAdapter(callUpChatAdapter);

        // Pull-to-refresh is off, so only pulling up to load the next page is active, shown with a
        // ball-pulse footer in colorStyle.
        swipeRefresh.setEnableRefresh(false);//禁止刷新
        swipeRefresh.setEnableLoadMore(true);//允许加载
        swipeRefresh.setRefreshFooter(new BallPulseFooter(this).setAnimatingColor(getColorByResId(R.color.colorStyle)));
        swipeRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Continues after the smallest id the adapter holds; together with orderAsc=1 and
                // orderBy=id this pages through the history in id order.
                requestMsgData(callUpChatAdapter.getMinID());
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // An empty page switches load-more off, so a reload from the first page turns it
                // back on before requesting.
                swipeRefresh.setEnableLoadMore(true);
                requestMsgData(null);
            }
        });

        // minID is null here, so the success handler treats this response as the first page.
        requestMsgData(null);
    }

    /**
     * Does nothing when the user is logged out or no role was given. minID is passed as the third
     * argument of requestPostUrl, and requestSuccessData reads the same value as object.
     */
    public void requestMsgData(String minID) {

        if (UserInfo.getInstance().isLogin() && roleItemBean != null) {
            HashMap<String, String> hashMapRequest = new HashMap<>();
            hashMapRequest.put("targetId", roleItemBean.id);
            hashMapRequest.put("parentId", chatRoomBean.id);
            // On the first page minId is left out entirely, so the query starts from the beginning
            // of the history.
            if (minID != null) {
                hashMapRequest.put("minId", minID);
            }
            hashMapRequest.put("pageSize", pageSize + "");
            hashMapRequest.put("orderAsc", "1");
            hashMapRequest.put("orderBy", "id");
            if (type == 1) {
                hashMapRequest.put("del", "5");
            }

            requestPostUrl("chat/query.do", hashMapRequest, minID);
        }
    }

    @Override
    protected void requestSuccessData(String url, String response, String object) {
        super.requestSuccessData(url, response, object);

        if ("chat/query.do".equals(url)) {
            // The footer is stopped before parsing, so it also stops when the page is empty or
            // cannot be parsed.
            swipeRefresh.finishLoadMore();

            List<ChatRoomBean> chatRoomBeanList = JsonUtil.fromJsonArray(response, ChatRoomBean[].class);
            // A null or empty list means nothing more to load, so the else branch disables
            // load-more until onRefresh enables it again.
            if (chatRoomBeanList != null && chatRoomBeanList.size() > 0) {
                if (type == 0) {
                    // The first page deletes the stored rows for this user and role before saving
                    // its own rows; later pages append to them. userBean must not be null here.
                    if (object == null) {
                        DBChatRoomUtil.deleteDBAllData(UserInfo.getInstance().userBean.id, roleItemBean.id);
                    }
                    for (int i = 0; i < chatRoomBeanList.size(); i++) {
                        DBChatRoomUtil.saveUpdateItem(chatRoomBeanList.get(i));
                    }
                }

                // Every non-empty page reaches the adapter whatever the type; only the database
                // mirroring depends on it.
                callUpChatAdapter.addData(chatRoomBeanList);
            } else {
                //加载完毕
                swipeRefresh.setEnableLoadMore(false);
            }
        }
    }


    /**
     * Makes the top bar tall enough to cover the title plus the visible frame's top inset. For
     * example, a 132 px title with a 63 px top inset gives 195 px; when rect.top is 0 the title
     * height is used alone.
     */
    @Override
    public void adapterDisplayCutout() {
        if (topBarView != null) {
            Rect rect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            int dpValueTitle = getResources().getDimensionPixelSize(R.dimen.title_height);
            if (rect.top > 0) dpValueTitle = dpValueTitle + rect.top;
            ViewGroup.LayoutParams params = topBarView.getLayoutParams();
            params.height = dpValueTitle;
            topBarView.setLayoutParams(params);
        }
    }
}
