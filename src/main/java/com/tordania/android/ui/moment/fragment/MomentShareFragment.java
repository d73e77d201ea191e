/*
 * Shows a role's chat history as a selectable list, so the user can pick messages and either hand
 * them back over EventBus or publish them as a moment with a title. initContentView wires up the
 * pull-to-refresh list. It then either shows the role's greeting alone when msgCount is 0, or
 * loads history through requestMsgData; each pull fetches an older page keyed by the id of the
 * topmost row. Server replies come back through requestSuccessData, which dispatches on the
 * request URL. Each selection change goes through notifyButton, which keeps the confirm button and
 * selectSize in step with the adapter. roleItemBean and msgCount must be set before the views are
 * initialised.
 */
package com.tordania.android.ui.moment.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.tordania.android.R;
import com.tordania.android.data.db.bean.ChatRoomBean;
import com.tordania.android.data.event.EventCenter;
import com.tordania.android.data.pro.chatroom.ChatShareBean;
import com.tordania.android.data.pro.mine.RoleItemBean;
import com.tordania.android.data.util.TraceEventUtil;
import com.tordania.android.data.util.UserInfo;
import com.tordania.android.listener.OnItemClickListener;
import com.tordania.android.net.ApiUrls;
import com.tordania.android.net.JsonUtil;
import com.tordania.android.net.ResponseHandler;
import com.tordania.android.ui.base.BaseFragment;
import com.tordania.android.ui.chatroom.adapter.ChatSelectAdapter;
import com.tordania.android.ui.chatroom.option.ShareHelper;
import com.tordania.android.ui.view.FadingRecycleView;
import com.tordania.android.util.CharacterTracker;
import com.tordania.android.util.GlideImageUtils;
import com.tordania.android.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MomentShareFragment extends BaseFragment {
    @BindView(R.id.fragment_momentshare_backThumbImg)
    ImageView backThumbImg;
    @BindView(R.id.fragment_momentshare_backImg)
    ImageView backImg;
    @BindView(R.id.fragment_momentshare_smartRefresh)
    SmartRefreshLayout swipeRefresh;
    @BindView(R.id.fragment_momentshare_recyclerView)
    FadingRecycleView recyclerView;
    @BindView(R.id.fragment_momentshare_sureBtn)
    Button sureBtn;
    /**
     * Role whose chat is listed; it must be non-null before initContentView, which reads its name
     * and id without a check.
     */
    public RoleItemBean roleItemBean;
    private ChatSelectAdapter chatSelectAdapter;

    /**
     * Page size sent as pageSize to chat/query.do. A page with fewer than this many items gets the
     * greeting appended as its oldest entry.
     */
    public static final int msgRequestNum = 100;
    /**
     * Set by the caller: 0 shows only the greeting without any request, and -1 makes the confirm
     * button return the selection over EventBus instead of opening the moment dialog; any other
     * value loads history.
     */
    public int msgCount;
    private int shareIndex;
    /**
     * Count of selected rows as last computed by notifyButton; it appears in the button label and
     * is sent as lable_num.
     */
    private int selectSize;

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_momentshare;
    }

    @Override
    protected void initContentView() {

        swipeRefresh.setEnableRefresh(true);
        // Load-more stays off, so onLoadMore does nothing here; older history comes from the
        // pull-down refresh instead.
        swipeRefresh.setEnableLoadMore(false);
        swipeRefresh.setRefreshFooter(new BallPulseFooter(getContext()).setAnimatingColor(getColorByResId(R.color.colorStyle)));
        swipeRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                // Pages back from the topmost (oldest) loaded item; an empty list has nothing to
                // page back from.
                if (chatSelectAdapter.data.isEmpty()) {
                    swipeRefresh.finishRefresh();
                    return;
                }
                // Example: if the top row has id 57, the next request sends 57 as maxId.
                String lastId = chatSelectAdapter.data.get(0).id;
                requestMsgData(lastId);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        chatSelectAdapter = new ChatSelectAdapter(getContext(), new OnItemClickListener() {
            @Override
            public void clickItem(int position) {

                // While isShareMaxNum() is true, a click on an unselected row only shows the limit
                // toast; selected rows can still be deselected.
                if (!chatSelectAdapter.data.get(position).isSelect && chatSelectAdapter.isShareMaxNum()) {
                    ToastUtil.showCustomToast("最多分享25条聊天记录");
                    return;
                }
                boolean isSelect = !chatSelectAdapter.data.get(position).isSelect;
                chatSelectAdapter.data.get(position).isSelect = isSelect;
                // notifyButton runs after the flag changes, so the count and button state read the
                // new selection.
                chatSelectAdapter.notifyDataSetChanged();
                notifyButton();

            }
        });
        // roleItemBean is dereferenced directly here, so a missing role fails at this line.
        chatSelectAdapter.setRoleName(roleItemBean.name);
        recyclerView.setAdapter(chatSelectAdapter);

        // Reapplies the role so its background images load now that the image views are bound.
        setRoleItemBean(roleItemBean);
        if (msgCount == 0) {
            chatSelectAdapter.setData(getGreetingBean());
        } else {
            requestMsgData(null);
        }

        // Sets the initial enabled state and the count label before any click.
        notifyButton();

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setTopBarViewHeight();
            }
        }, 50);
    }

    public void setRoleItemBean(RoleItemBean roleBean) {
        this.roleItemBean = roleBean;
        if (roleBean != null) {
            GlideImageUtils.loadImageSafe(GlideImageUtils.firstNonEmpty(roleBean.bgThumb, roleBean.avatarBig), backThumbImg);
            GlideImageUtils.loadImageSafe(GlideImageUtils.firstNonEmpty(roleBean.bgUrl, roleBean.avatarBig), backImg);
        }
    }

    public ChatRoomBean getGreetingBean() {
        ChatRoomBean chatRoomBean = new ChatRoomBean();
        // The fixed id "1" marks the greeting; requestSuccessData checks the top row for it so the
        // greeting is not added twice.
        chatRoomBean.id = "1";
        if (UserInfo.getInstance().isLogin()) {
            chatRoomBean.userId = UserInfo.getInstance().userBean.id;
        }
        // Requires roleItemBean; the reply text is the role's greeting, and userId stays unset
        // when the user is logged out.
        chatRoomBean.botId = roleItemBean.id;
        chatRoomBean.reply = roleItemBean.greeting;
        chatRoomBean.isReplying = false;
        return chatRoomBean;
    }

    private void notifyButton() {
        List<ChatRoomBean> list = chatSelectAdapter.getSelectList();
        if (list == null || list.size() == 0) {
            selectSize = 0;
            // With nothing selected, the button is dimmed to 52% opacity and disabled.
            sureBtn.setAlpha(0.52f);
            sureBtn.setEnabled(false);
        } else {
            selectSize = list.size();
            sureBtn.setAlpha(1f);
            sureBtn.setEnabled(true);
        }
        // Example: three selected rows give the Forward resource text followed by "(3)".
        String str = getStringByResId(R.string.Forward) + "(" + selectSize + ")";
        sureBtn.setText(str);
    }

    @OnClick({R.id.fragment_momentshare_cancelBtn, R.id.fragment_momentshare_sureBtn})
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.fragment_momentshare_cancelBtn: {

                getActivity().finish();
                break;
            }
            case R.id.fragment_momentshare_sureBtn: {

                // With msgCount -1, the selected rows are posted with event code 30009 and the
                // screen closes; otherwise the dialog collects a title and requestMomentShare
                // sends it.
                if (msgCount == -1) {
                    List<ChatRoomBean> list = chatSelectAdapter.getSelectList();
                    EventBus.getDefault().post(new EventCenter(30009, list));
                    getActivity().finish();
                } else {
                    ShareHelper.showMomentDialog(getContext(), new ShareHelper.MomentSendListener() {
                        @Override
                        public void onSend(String content) {
                            // The reply arrives in the chat/share/inner/save.do branch of
                            // requestSuccessData, which closes the activity on success.
                            requestMomentShare(content);

                            Bundle bundle = CharacterTracker.buildCharacterBundle(roleItemBean);
                            bundle.putString("lable_content", content);
                            CharacterTracker.trackEventWithData("ClickReleaseChatLog", bundle);

                        }
                    });
                    // These tracking calls run as soon as the dialog opens, before the user sends
                    // anything.
                    CharacterTracker.trackEventWithData("ClickChatShareOK", getRoleInfoParams());
                    TraceEventUtil.saveUpdateItem("share_landing", "chat_share_save", roleItemBean,"chat_record");
                }

                break;
            }
        }
    }


    public void requestMomentShare(String title) {

        // When getMsgIds returns null, nothing is posted.
        String ids = chatSelectAdapter.getMsgIds();
        if (ids == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("botId", roleItemBean.id);
        map.put("msgIds", ids);
        map.put("title", title);
        // Sent through requestPostJsonUrl, unlike the history query, which uses requestPostUrl.
        requestPostJsonUrl("chat/share/inner/save.do", map);
    }

    public void requestShare() {
        String ids = chatSelectAdapter.getMsgIds();
        if (ids == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("botId", roleItemBean.id);
        map.put("msgIds", ids);
        // The reply is handled in requestSuccessData, which builds the share link from the
        // returned id and the role's name.
        requestPostJsonUrl("chat/share/save.do", map);
    }

    public void requestMsgData(String maxID) {
        // Returns without any request when the user is logged out or no role is set.
        if (!UserInfo.getInstance().isLogin()) {
            return;
        }
        if (roleItemBean == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("targetId", roleItemBean.id);

        // Only older pages carry maxId; the first load sends just targetId and pageSize. maxID is
        // also passed to requestPostUrl as the type that requestSuccessData later receives.
        if (maxID != null) {
            map.put("maxId", maxID);
        }
        map.put("pageSize", "" + msgRequestNum);
        requestPostUrl("chat/query.do", map, maxID);
    }

    @Override
    protected void requestSuccessData(String reqUrl, String result, String type) {
        super.requestSuccessData(reqUrl, result, type);

        // Each branch is chosen by the request URL.
        if ("chat/share/save.do".equals(reqUrl)) {

            ChatShareBean chatShareBean = JsonUtil.fromJson2(result, ChatShareBean.class);
            if (!ResponseHandler.checkResult(chatShareBean)) {
                return;
            }
            String content = String.format(getString(R.string.Share_chatlist_copywriting), roleItemBean.name);
            ShareHelper.shareToChannel(getActivity(), shareIndex, ApiUrls.buildShareUrl(chatShareBean.id), content, roleItemBean);

        } else if ("chat/query.do".equals(reqUrl)) {
            {
                // The spinner is ended before parsing, so an empty or unparsable page still
                // releases it.
                swipeRefresh.finishRefresh();
                List<ChatRoomBean> list = JsonUtil.fromJsonArray(result, ChatRoomBean[].class);//倒叙
                if (list != null && list.size() > 0) {
                    List<ChatRoomBean> temArray = new ArrayList<>();
                    temArray.addAll(list);
                    // Example: a page of 40 messages is below 100, so the greeting is added,
                    // giving 41 items; a full page of 100 gets no greeting.
                    if (temArray.size() < msgRequestNum) {//最后一条是开场白
                        temArray.add(getGreetingBean());
                    }
                    // Reversing turns the newest-first reply into oldest-first order, so an
                    // appended greeting lands at index 0 and the newest message at the bottom.
                    Collections.reverse(temArray);
                    // A null type matches requestMsgData called without maxId, which is the
                    // initial load.
                    if (type == null) {
                        chatSelectAdapter.setData(temArray, -1, 1);
                        recyclerView.scrollToPosition(chatSelectAdapter.data.size() - 1);//滑动至底部
                    } else {
                        chatSelectAdapter.addData(temArray);
                        // Scrolling to the new page's size points at index temArray.size(), which
                        // is the previous top row when the page sits above the old list, so the
                        // reader keeps their place.
                        recyclerView.scrollToPosition(temArray.size());
                    }

                } else if (type == null) {
                    // An empty or unparsable first page shows the greeting alone. An empty older
                    // page keeps the loaded list and puts the greeting on top once.
                    chatSelectAdapter.setData(getGreetingBean());
                } else if (!"1".equals(chatSelectAdapter.data.get(0).id)) {
                    chatSelectAdapter.addData(Collections.singletonList(getGreetingBean()));
                }
            }
        } else if ("chat/share/inner/save.do".equals(reqUrl)) {

            ChatShareBean chatShareBean = JsonUtil.fromJson2(result, ChatShareBean.class);
            if (!ResponseHandler.checkResult(chatShareBean)) {
                // Only codes 500 and 600 get their own toast; any other failure returns silently.
                if (chatShareBean.code == 500) {
                    ToastUtil.showCustomToast("您输入的内容有违反国家相关法律规定的风险，请修改");
                } else if (chatShareBean.code == 600) {
                    ToastUtil.showCustomToast("您正处于禁言状态");
                }
                return;
            }
            ToastUtil.showCustomToast("分享成功");
            // Event 30003 is posted before the activity closes, so subscribers hear of the share
            // first.
            EventBus.getDefault().post(new EventCenter(30003));
            getActivity().finish();


        }
    }


    /**
     * Returns an empty bundle when no role is set; lable_num reflects selectSize from the last
     * notifyButton call.
     */
    public Bundle getRoleInfoParams() {
        Bundle bundle = new Bundle();
        if (roleItemBean != null) {
            bundle.putString("characterid", roleItemBean.id);
            bundle.putString("createrid", roleItemBean.creatorId);

            bundle.putString("charactername", roleItemBean.name);
            bundle.putString("characteversion", roleItemBean.versionName);

            bundle.putString("lable_num", selectSize + "");
        }

        return bundle;
    }

}
