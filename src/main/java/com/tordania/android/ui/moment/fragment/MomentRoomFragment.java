/*
 * Shows one shared moment: the bot's avatar and name, the creator, the creation time, the title, a
 * background image and a list of the moment's messages scrolled to the newest. A like button
 * toggles the like state locally, then posts the new state to the server. Everything reads from
 * the public momentItemBean, which must be set before initContentView runs. The click handler
 * branches on view id. Leaving the screen posts the bean, with any changed like fields, back over
 * EventBus.
 */
package com.tordania.android.ui.moment.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.tordania.android.R;
import com.tordania.android.data.event.EventCenter;
import com.tordania.android.data.pro.moment.MomentItemBean;
import com.tordania.android.data.util.UserInfo;
import com.tordania.android.ui.LoginActivity;
import com.tordania.android.ui.base.BaseFragment;
import com.tordania.android.ui.chatroom.ChatRoomActivity;
import com.tordania.android.ui.home.HomeActivity;
import com.tordania.android.ui.moment.adapter.MomentRoomAdapter;
import com.tordania.android.ui.set.FeedBackActivity;
import com.tordania.android.ui.view.FadingRecycleView;
import com.tordania.android.ui.view.RoundLinearLayout1;
import com.tordania.android.ui.view.RoundRelativeLayout1;
import com.tordania.android.util.CharacterTracker;
import com.tordania.android.util.DateUtil;
import com.tordania.android.util.ToastUtil;
import com.tordania.android.util.GlideImageUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class MomentRoomFragment extends BaseFragment {

    @BindView(R.id.fragment_momentroom_momentNumText)
    TextView momentNumText;
    @BindView(R.id.fragment_momentroom_shareContentText)
    TextView shareContentText;
    @BindView(R.id.fragment_momentroom_authorText)
    TextView authorText;
    @BindView(R.id.fragment_momentroom_timeText)
    TextView timeText;
    @BindView(R.id.fragment_momentroom_roleImg)
    ImageView roleImg;
    @BindView(R.id.fragment_momentroom_roleNameText)
    TextView roleNameText;

    @BindView(R.id.fragment_momentroom_likeImg)
    ImageView likeStateIcon;
    @BindView(R.id.fragment_momentroom_likeNumText)
    TextView likeNumText;
    @BindView(R.id.fragment_momentroom_backThumbImg)
    ImageView backThumbImg;
    @BindView(R.id.fragment_momentroom_backImg)
    ImageView backImg;
    @BindView(R.id.fragment_momentroom_recycler)
    FadingRecycleView recyclerView;
    @BindView(R.id.fragment_momentroom_likeLinear)
    RoundLinearLayout1 likeLinear;
    @BindView(R.id.fragment_momentroom_chatLinear)
    RoundLinearLayout1 chatLinear;
    @BindView(R.id.fragment_momentroom_roleNameLinear)
    RoundRelativeLayout1 roleNameLinear;
    @BindView(R.id.fragment_momentroom_enableRoleRel)
    RelativeLayout enableRoleRel;

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_momentroom;
    }

    private MomentRoomAdapter momentRoomAdapter;

    /**
     * Never assigned in this class. clickLikeItem changes its likeStatus and likeNum in place, so
     * activityFinish hands that same changed object back to listeners.
     */
    public MomentItemBean momentItemBean;

    /**
     * 数据填充
     */
    @Override
    protected void initContentView() {
        // With no bean, no view is touched and the layout keeps its defaults.
        if(momentItemBean==null){
            return;
        }
        // 记录会话条数
        if (momentItemBean.msgs != null && momentItemBean.msgs.size() > 0) {
            momentNumText.setText("共" + momentItemBean.msgs.size() + "条瞬间");
        } else {
            momentNumText.setText("共0" + "条瞬间");
        }

        // bot.status 0 shows the role name strip. Any other value hides it and shows
        // enableRoleRel, whose click leads to the home screen.
        if(momentItemBean.bot.status == 0){
            roleNameLinear.setVisibility(View.VISIBLE);
            enableRoleRel.setVisibility(View.GONE);
        }else {
            roleNameLinear.setVisibility(View.GONE);
            enableRoleRel.setVisibility(View.VISIBLE);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        momentRoomAdapter = new MomentRoomAdapter(getContext(), null);
        recyclerView.setAdapter(momentRoomAdapter);
        momentRoomAdapter.setData(momentItemBean.msgs);

        // Jumps to the last message, so with 5 messages the list opens at position 4. An empty
        // list skips the jump, because position -1 would be invalid.
        if (momentRoomAdapter.data.size() > 0) {
            recyclerView.scrollToPosition(momentRoomAdapter.data.size() - 1);
        }

        // Each background is loaded from the bot's own background field, with avatarBig passed to
        // nonEmptyOrDefault as the alternative.
        GlideImageUtils.loadImage(GlideImageUtils.nonEmptyOrDefault(momentItemBean.bot.bgThumb, momentItemBean.bot.avatarBig), backThumbImg);
        GlideImageUtils.loadImage(GlideImageUtils.nonEmptyOrDefault(momentItemBean.bot.bgUrl, momentItemBean.bot.avatarBig), backImg);

        shareContentText.setText(momentItemBean.title);
        authorText.setText("@" + momentItemBean.bot.creatorName);
        timeText.setText(DateUtil.formatDateTime(momentItemBean.createTime));
        GlideImageUtils.loadCircleImageSafe(momentItemBean.bot.avatarBig, roleImg);
        roleNameText.setText(momentItemBean.bot.name);

        notifyUI();

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setTopBarViewHeight();
            }
        }, 50);
    }

    /**
     * Redraws only the heart icon and the count from the bean. likeStatus 1 shows the filled
     * heart; any other value shows the empty one.
     */
    private void notifyUI() {
        if (momentItemBean.likeStatus == 1) {
            likeStateIcon.setImageResource(R.drawable.icon_heart_p);
        } else {
            likeStateIcon.setImageResource(R.drawable.icon_heart_n);
        }
        likeNumText.setText("" + momentItemBean.likeNum);
    }

    @OnClick({R.id.fragment_momentroom_returnImg,
            R.id.fragment_momentroom_chatLinear,
            R.id.fragment_momentroom_likeLinear,
            R.id.fragment_momentroom_enableRoleRel,
            R.id.fragment_momentroom_tipImg})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_momentroom_returnImg:
                activityFinish();
                break;
            case R.id.fragment_momentroom_chatLinear:
                ChatRoomActivity.jump(getClass().getName(), getContext(), momentItemBean.bot);
                CharacterTracker.trackEventWithData("ClickChatLogChat", CharacterTracker.buildCharacterBundle(momentItemBean.bot));
                break;
            case R.id.fragment_momentroom_likeLinear:
                // Liking needs a logged-in user. Otherwise the login screen opens and the bean is
                // left unchanged. The tracking event fires in both cases.
                if (UserInfo.getInstance().isLogin()) {
                    clickLikeItem();
                } else {
                    login();
                }
                CharacterTracker.trackEventWithData("ClickGreat", CharacterTracker.buildCharacterBundleWithPage(momentItemBean.bot, getClass().getName()));
                break;
            case R.id.fragment_momentroom_enableRoleRel:
                HomeActivity.jump(getContext());
                EventBus.getDefault().post(new EventCenter(30000));
                break;
            case R.id.fragment_momentroom_tipImg:
                // Checks the moment's own status, not the bot's. Any value other than 0 shows a
                // toast and returns before the login check.
                if (momentItemBean.status != 0) {
                    ToastUtil.showCustomToast("该角色已经下线");
                    return;
                }
                if (UserInfo.getInstance().isLogin()) {
                    FeedBackActivity.jump(getContext(), 2, momentItemBean.id);
                } else {
                    login();
                }

                break;
        }
    }

    private void login() {
        LoginActivity.jump(getClass().toString(), getContext());
    }

    /**
     * 点赞 or 取消点赞
     */
    private void clickLikeItem() {
        // The toggle runs before any request is sent. Status 0 becomes 1 and likeNum goes up by
        // one; any other status becomes 0 and likeNum goes down by one. For example, status 0 with
        // count 7 becomes 1 with 8, and a second click restores 0 with 7.
        if (momentItemBean.likeStatus == 0) {
            momentItemBean.likeStatus = 1;
            momentItemBean.likeNum = momentItemBean.likeNum + 1;
        } else {
            momentItemBean.likeStatus = 0;
            momentItemBean.likeNum = momentItemBean.likeNum - 1;
        }
        notifyUI();
        requestLikeData();
    }

    /**
     * 点赞 or 取消点赞 结果请求
     */
    public void requestLikeData() {
        // type carries the status after the toggle, so "1" asks to like and "0" asks to unlike.
        // shareId is the moment id.
        HashMap requestMap = new HashMap<>();
        requestMap.put("shareId", momentItemBean.id);
        requestMap.put("type", "" + momentItemBean.likeStatus);
        requestPostUrl("chat/share/inner/like.do", requestMap);
    }

    /**
     * 关闭界面
     * 1、传递事件点赞数回列表
     * 2、finish
     */
    public void activityFinish() {
        // Gives subscribers listening for event code 30002 the bean, with its current likeStatus
        // and likeNum, before the activity closes.
        EventBus.getDefault().post(new EventCenter(30002, momentItemBean));
        getActivity().finish();
    }

}
