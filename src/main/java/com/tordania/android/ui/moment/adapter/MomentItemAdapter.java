/*
 * Feeds a vertical list of moment cards. Each card shows a post title, the publisher and the bot,
 * a preview of the chat messages in reverse order, recent comments in a nested
 * MomentCommentAdapter, and counts for comments and likes. setData and addData fill mData, and
 * resultMoment applies a result for one moment: it removes the card or updates its comments and
 * likes. Taps on the card, the comment button or the comment list open MomentDetailActivity with
 * commentType set to 0, 1 or 2 and log an event. Delete and like taps are only passed on through
 * MomentClickListener with action codes 0 and 1, so the caller decides what happens next.
 */
package com.tordania.android.ui.moment.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.data.db.bean.ChatRoomBean;
import com.tordania.android.data.pro.mine.RoleItemBean;
import com.tordania.android.data.pro.moment.MomentItemBean;
import com.tordania.android.data.util.UserInfo;
import com.tordania.android.listener.OnItemClickListener;
import com.tordania.android.ui.LoginActivity;
import com.tordania.android.ui.base.BaseRecyclerAdapter;
import com.tordania.android.ui.chatroom.ChatRoomActivity;
import com.tordania.android.ui.chatroom.RoleUserActivity;
import com.tordania.android.ui.moment.MomentDetailActivity;
import com.tordania.android.ui.moment.view.MomentView;
import com.tordania.android.util.ChannelUtil;
import com.tordania.android.util.CharacterTracker;
import com.tordania.android.util.DateUtil;
import com.tordania.android.util.GlideImageUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MomentItemAdapter extends BaseRecyclerAdapter {

    private Context mContext;
    public List<MomentItemBean> mData;
    /**
     * Receives delete (0) and like (1) taps with the bound position; while it is null those taps
     * do nothing.
     */
    private MomentClickListener momentClickListener;
    /**
     * List mode given by the constructor; only 2 shows the delete button on each card.
     */
    private int type = 0;
    /**
     * Source page name passed to MomentDetailActivity and ChatRoomActivity when they are opened.
     */
    private String className="MomentPage";

    public MomentItemAdapter(Context mContext, int type) {
        this.type=type;
        this.mContext = mContext;
        this.mData = new ArrayList<>();
    }

    public void setData(List<MomentItemBean> dataList) {
        mData.clear();
        if (dataList!=null)
            mData.addAll(dataList);
        notifyDataSetChanged();
    }

    public void addData(List<MomentItemBean> dataList) {
        if (dataList!=null)
            mData.addAll(dataList);
        notifyDataSetChanged();
    }
    /**
     * Finds the first card with the same id and either removes it or copies over its comments,
     * likeStatus and likeNum, then refreshes and stops. When no card matches, the list is not
     * refreshed, and a null argument is ignored.
     */
    public void resultMoment(MomentItemBean momentItemBean) {
        if (momentItemBean==null)
            return;
        for (int position=0;position<mData.size();position++) {
            if (momentItemBean.id.equals(mData.get(position).id)) {
                if (momentItemBean.isDelete) {
                    mData.remove(position);
                }else {
                    // The comment list itself is shared with the argument, not copied element by
                    // element.
                    mData.get(position).comments.data = momentItemBean.comments.data;
                    mData.get(position).comments.total =momentItemBean.comments.total;
                    mData.get(position).likeStatus =momentItemBean.likeStatus;
                    mData.get(position).likeNum=momentItemBean.likeNum;
                }
                notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    public int getItemCount() {
        // mData is public, so this returns 0 if a caller has set it to null.
        return mData==null?0:mData.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemHolder = LayoutInflater.from(mContext).inflate(R.layout.item_momentitem, parent, false);
        MyViewHolder holder = new MyViewHolder(itemHolder);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int viewPosition) {

        final MyViewHolder viewHolder = (MyViewHolder) holder;

        // type 2 shows the delete button
        if (type==2) {
            viewHolder.deleteRel.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(viewHolder.deleteRel, View.VISIBLE);
            // The listener gets viewPosition as it was at bind time; the adapter does not remove
            // the card itself.
            viewHolder.deleteRel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (momentClickListener!=null)
                        momentClickListener.onItemAction(viewPosition,0);
                }
            });
        }else {
            viewHolder.deleteRel.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(viewHolder.deleteRel, View.GONE);
        }
        MomentItemBean item =mData.get(viewPosition);
        viewHolder.titleText.setText(item.title);
        int commentNum=0;
        // The comment block and its count show only when at least one comment is present. With an
        // empty or null list the count shows 0 even if comments.total is larger.
        if (item.comments!=null&&item.comments.data!=null&&item.comments.data.size()!=0) {
            commentNum=item.comments.total;
            viewHolder.commentRecycler.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(viewHolder.commentRecycler, View.VISIBLE);
            // The nested adapter is reused across binds and gets fresh data each time; a tap on
            // any comment opens the detail page with commentType 2.
            viewHolder.momentCommentAdapter.setData(item.comments.data, new OnItemClickListener() {
                @Override
                public void clickItem(int position) {
                    // A card without a bot opens nothing from these taps, and its bot name,
                    // greeting and background stay empty.
                    if (item.bot!=null){
                        item.commentType=2;
                        jumpMomentDetail(item);
                    }
                }
            });
        }else {
            viewHolder.commentRecycler.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(viewHolder.commentRecycler, View.GONE);
        }
        String botName="";
        String botGreeting="";
        String botBgUrl="";
        if (item.bot!=null) {
            botName=item.bot.name;
            botGreeting = item.bot.greeting;
            // The background URL is picked by GlideImageUtils.firstNonEmpty from bgUrl and then
            // avatarBig.
            botBgUrl =GlideImageUtils.firstNonEmpty(item.bot.bgUrl, item.bot.avatarBig);
            GlideImageUtils.loadCircleImageSafe(item.bot.avatarBig, viewHolder.roleBottomIcon);
            viewHolder.roleNameText.setText(botName);
        }
        String userName="";
        if (item.userInfo!=null) {
            userName=item.userInfo.name;
            GlideImageUtils.loadCircleImageSafe(item.userInfo.avatarBig, viewHolder.userIcon);
            viewHolder.userNameText.setText(userName);
        }

        viewHolder.timeText.setText(DateUtil.formatRelativeTime(item.createTime));
        ArrayList<ChatRoomBean> chatRoomList=new ArrayList<>();
        // A null list is replaced with an empty one.
        if (item.msgs==null||item.msgs.size()==0){
            if (item.msgs==null){
                item.msgs=new ArrayList<>();
            }
            // without messages the bot's greeting is shown
            ChatRoomBean chatRoomBean =new ChatRoomBean();
            chatRoomBean.input=botGreeting;
            // The placeholder goes only into the displayed list, so item.msgs stays empty after
            // this bind.
            chatRoomList.add(chatRoomBean);
            // With no messages, the count reads zero and MomentView gets just the greeting
            // placeholder.
            viewHolder.chatNumText.setText("共0条瞬间");
        }else {
            viewHolder.chatNumText.setText("共" + item.msgs.size() + "条瞬间");

        }
        chatRoomList.addAll(item.msgs);
        // The preview is handed to MomentView in reverse order; for example, messages a, b, c
        // become c, b, a.
        Collections.reverse(chatRoomList);
        viewHolder.momentView.setData(chatRoomList,userName,botName,botBgUrl);
        viewHolder.momentView.setMomentClickListener(new MomentView.MomentClickListener() {
            @Override
            public void onItemClick() {
                if (item.bot!=null) {
                    item.commentType=0;
                    jumpMomentDetail(item);
                }
            }
        });

        // Only likeStatus 1 shows the filled heart; any other value shows the empty one.
        if (item.likeStatus == 1) {
            viewHolder.likeStateIcon.setImageResource(R.drawable.icon_heart_p);
        } else {
            viewHolder.likeStateIcon.setImageResource(R.drawable.icon_heart_n);
        }
        // Counts go through ChannelUtil.formatCount before display.
        viewHolder.commentText.setText(ChannelUtil.formatCount(commentNum));
        viewHolder.likeNumText.setText(ChannelUtil.formatCount(item.likeNum));
        viewHolder.rootRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (item.bot!=null) {
                    item.commentType=0;
                    jumpMomentDetail(item);
                }
            }
        });
        // Publisher taps need a login: a logged-in user gets RoleUserActivity for item.userId as
        // creatorId, plus an event with the bot bundle and otherUserId; otherwise the login screen
        // opens.
        viewHolder.userLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (UserInfo.getInstance().isLogin()) {
                    RoleItemBean roleItemBean = new RoleItemBean();
                    roleItemBean.creatorId = item.userId;
                    RoleUserActivity.jump(mContext, roleItemBean);
                    Bundle bundle = CharacterTracker.buildCharacterBundle(item.bot);
                    bundle.putString("otherUserId", item.userId);
                    CharacterTracker.trackEventWithData("ClickPublisherInformation", bundle);
                }else {
                    LoginActivity.jump(this.getClass().getName(),mContext);
                }
            }
        });
        // Opens the bot's chat without a login check and logs the square-to-chat event.
        viewHolder.botLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                ChatRoomActivity.jump(className,mContext,item.bot);
                statLog("SquarePageToCharacterChat",item);
            }
        });
        // The adapter never changes likeStatus or likeNum here; they change only through
        // resultMoment, setData or addData.
        viewHolder.likeStateLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (momentClickListener!=null)
                    momentClickListener.onItemAction(viewPosition,1);
                CharacterTracker.trackEventWithData("ClickGreat", CharacterTracker.buildCharacterBundleWithPage(item.bot,MomentItemAdapter.this.getClass().getName()));
            }
        });
        // Commenting needs a login; once logged in, commentType 1 tells the detail page that the
        // comment button was used.
        viewHolder.commentLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (!UserInfo.getInstance().isLogin()){
                    login();
                }else {
                    if (item.bot!=null) {
                        item.commentType=1;
                        jumpMomentDetail(item);
                    }
                }
            }
        });
    }
    /**
     * Shared path for every card tap: it opens the detail page with the item, whose commentType is
     * already set by the caller, and logs the post-detail event.
     */
    private void jumpMomentDetail(MomentItemBean item){
        MomentDetailActivity.jumpMomentRoom(className,mContext,item);
        statLog("SquarePageToPostDetail",item);
    }
    /**
     * Builds the bot bundle and adds the moment id and title under the keys lable_num and
     * lable_content; a null item logs nothing.
     */
    private void statLog(String event,MomentItemBean momentItemBean){
        if (momentItemBean!=null){
            Bundle bundle = CharacterTracker.buildCharacterBundle(momentItemBean.bot);
            bundle.putString("lable_num", momentItemBean.id);
            bundle.putString("lable_content", momentItemBean.title);
            CharacterTracker.trackEventWithData(event, bundle);
        }
    }

    /**
     * Always passes "MomentPage" as the source, whatever type the adapter was built with.
     */
    private void login(){
        LoginActivity.jump("MomentPage",mContext);
    }
    class MyViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rootRel;
        private RelativeLayout deleteRel;
        private MomentView momentView;
        private TextView chatNumText;
        private ImageView roleBottomIcon;
        private TextView roleNameText;
        private LinearLayout userLinear;
        private ImageView userIcon;
        private TextView userNameText;
        private TextView timeText;
        private TextView titleText;

        private RecyclerView commentRecycler;
        private MomentCommentAdapter momentCommentAdapter;


        private LinearLayout commentLinear;
        private ImageView commentIcon;
        private TextView commentText;
        private LinearLayout likeStateLinear;
        private ImageView likeStateIcon;
        private TextView likeNumText;
        private LinearLayout chatNumLinear;

        private RelativeLayout chatNumRel;

        private LinearLayout botLinear;

        private View bottomLine;


        /**
         * Each holder builds its own vertical LinearLayoutManager and MomentCommentAdapter once,
         * and later binds only swap their data.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            rootRel = (RelativeLayout) itemView.findViewById(R.id.item_momentitem_rootRel);
            deleteRel = (RelativeLayout) itemView.findViewById(R.id.item_momentitem_deleteRel);
            momentView = (MomentView) itemView.findViewById(R.id.item_momentitem_momentView);
            chatNumText = (TextView) itemView.findViewById(R.id.item_momentitem_chatNumText);
            roleBottomIcon = (ImageView) itemView.findViewById(R.id.item_momentitem_roleBottomIcon);
            roleNameText = (TextView) itemView.findViewById(R.id.item_momentitem_roleNameText);
            userLinear = (LinearLayout) itemView.findViewById(R.id.item_momentitem_userLinear);
            userIcon = (ImageView) itemView.findViewById(R.id.item_momentitem_userIcon);
            userNameText = (TextView) itemView.findViewById(R.id.item_momentitem_userNameText);
            timeText = (TextView) itemView.findViewById(R.id.item_momentitem_timeText);
            titleText = (TextView) itemView.findViewById(R.id.item_momentitem_titleText);
            commentRecycler = (RecyclerView) itemView.findViewById(R.id.item_momentitem_commentRecycler);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            commentRecycler.setLayoutManager(linearLayoutManager);
            momentCommentAdapter = new MomentCommentAdapter(mContext);
            commentRecycler.setAdapter(momentCommentAdapter);

            commentLinear = (LinearLayout) itemView.findViewById(R.id.item_momentitem_commentLinear);
            commentIcon = (ImageView) itemView.findViewById(R.id.item_momentitem_commentIcon);
            commentText = (TextView) itemView.findViewById(R.id.item_momentitem_commentText);
            likeStateLinear = (LinearLayout) itemView.findViewById(R.id.item_momentitem_likeStateLinear);
            likeStateIcon = (ImageView) itemView.findViewById(R.id.item_momentitem_likeStateIcon);
            likeNumText = (TextView) itemView.findViewById(R.id.item_momentitem_likeNumText);
            chatNumRel = (RelativeLayout) itemView.findViewById(R.id.item_momentitem_chatNumRel);
            botLinear = (LinearLayout) itemView.findViewById(R.id.item_momentitem_botLinear);
            chatNumLinear = (LinearLayout) itemView.findViewById(R.id.item_momentitem_chatNumLinear);
            bottomLine = itemView.findViewById(R.id.item_momentitem_bottomLine);
        }
    }

    /**
     * May be set at any time; binds read the field when a tap happens, not when the card is bound.
     */
    public void setMomentClickListener(MomentClickListener momentClickListener) {
        this.momentClickListener = momentClickListener;
    }

    /**
     * actionType is 0 for delete and 1 for like, and position is the adapter position at bind
     * time.
     */
    public interface MomentClickListener{
        void onItemAction(int position,int actionType);
    }
}
