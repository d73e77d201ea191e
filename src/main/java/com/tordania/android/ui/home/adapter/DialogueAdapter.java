/*
 * Feeds a RecyclerView chat list with a fixed header row at position 0 and one row per
 * conversation after it. The header shows the system notification summary held in systemItemBean
 * and the like, follow and comment counts from unreadSummaryBean. The conversation rows come from
 * data, which setData always seeds with a shared official entry whose id is null. setData, addData
 * and setNotifySummaryBean re-sort data newest first by updateTime, and every setter that changes
 * anything refreshes the whole list. Tapping the official entry opens the notification screen,
 * tapping any other row opens a chat room, and long presses on non-official rows are reported
 * through ItemLongClickListener.
 */
package com.tordania.android.ui.home.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.data.pro.dialogue.DialogueItemBean;
import com.tordania.android.data.pro.dialogue.UnreadSummaryBean;
import com.tordania.android.data.pro.mine.RoleItemBean;
import com.tordania.android.data.pro.notify.NotifySummaryBean;
import com.tordania.android.data.util.DataUtil;
import com.tordania.android.ui.base.BaseRecyclerAdapter;
import com.tordania.android.ui.chatroom.ChatRoomActivity;
import com.tordania.android.ui.home.UserNotificationActivity;
import com.tordania.android.ui.notify.NotifyActivity;
import com.tordania.android.ui.view.OfficialHeadView;
import com.tordania.android.ui.view.RoleHeadView;
import com.tordania.android.util.CharacterTracker;
import com.tordania.android.util.DateUtil;
import com.tordania.android.util.ChannelUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DialogueAdapter extends BaseRecyclerAdapter {

    /**
     * Forwarded unchanged to ChatRoomActivity.jump when a conversation row is tapped.
     */
    private String className;

    private Context mContext;
    /**
     * Holds conversation rows only, since the header is not stored here, so adapter position p
     * shows data.get(p - 1). setData clears and refills this same list instead of replacing it.
     */
    public List<DialogueItemBean> data;

    public static final int TYPE_HEADER=0;
    public static final int TYPE_NORMAL=1;
    public static final int TYPE_FOOTER=2;

    /**
     * Optional. When null, long presses on conversation rows are still consumed and tracked, but
     * no listener is told.
     */
    private ItemLongClickListener onItemLongClickListener;

    /**
     * Created once in the constructor and reused. setData re-inserts this same object, so the
     * field updates made by setNotifySummaryBean show up in the list.
     */
    private DialogueItemBean officialItemBean;
    /**
     * No method here puts this entry into data; it reaches the screen only through the header row.
     */
    private DialogueItemBean systemItemBean;
    /**
     * Starts with all counts at zero, so the header can bind before any server data arrives.
     */
    private UnreadSummaryBean unreadSummaryBean;

    public DialogueAdapter(String className, Context mContext) {
        this.className = className;
        this.mContext = mContext;
        data = new ArrayList<>();

        officialItemBean = createOfficialItem();
        systemItemBean = createSystemItem();
        unreadSummaryBean = createBadgeData();
    }

    private DialogueItemBean createOfficialItem(){
        DialogueItemBean bean = new DialogueItemBean();
        // a null id marks the official account entry
        bean.id = null;
        bean.botName = "悬河大总管";
        bean.msg = "您暂时还没有消息";
        // A time of 0 sorts this entry below every conversation with a real time, and it makes
        // onBindViewHolder hide the row's time label.
        bean.updateTime = 0;
        bean.createTime = 0;
        return bean;
    }

    private DialogueItemBean createSystemItem(){
        DialogueItemBean bean = new DialogueItemBean();
        bean.id = null;
        bean.botName = "系统通知";
        bean.msg = "您暂时还没有消息";
        bean.updateTime = 0;
        bean.createTime = 0;
        return bean;
    }

    /**
     * Replaces the whole list: the official entry goes in first, then the given conversations. A
     * null list leaves only the official entry.
     */
    public void setData(List<DialogueItemBean> list) {
        data.clear();
        data.add(officialItemBean);
        if (list != null) {
            data.addAll(list);
        }
        // Sorts descending by updateTime, so times 500, 0 and 300 end up as 500, 300, 0.
        // Collections.sort is stable, so rows with equal times keep their insertion order, which
        // keeps the official entry ahead of other zero-time rows.
        Collections.sort(data, new Comparator<DialogueItemBean>() {
            @Override
            public int compare(DialogueItemBean o1, DialogueItemBean o2) {
                return compareUpdateTime(o1,o2);
            }

            public int compareUpdateTime(DialogueItemBean o1, DialogueItemBean o2){
                return Long.compare(o2.updateTime,o1.updateTime);
            }
        });

        notifyDataSetChanged();
    }

    /**
     * Appends another page and re-sorts everything, so new rows can land anywhere in the list. The
     * official entry is not added here; it is in the list only if setData ran earlier. A null list
     * changes nothing and skips the refresh.
     */
    public void addData(List<DialogueItemBean> list) {
        if (list != null) {
            data.addAll(list);
            Collections.sort(data, new Comparator<DialogueItemBean>() {
                @Override
                public int compare(DialogueItemBean o1, DialogueItemBean o2) {
                    return compareUpdateTime(o1,o2);
                }

                public int compareUpdateTime(DialogueItemBean o1, DialogueItemBean o2){
                    return Long.compare(o2.updateTime,o1.updateTime);
                }
            });
            notifyDataSetChanged();
        }
    }

    /**
     * Builds a summary with all three unread counts at zero, which the constructor uses as the
     * header's starting state.
     */
    public UnreadSummaryBean createBadgeData(){
        UnreadSummaryBean bean = new UnreadSummaryBean();
        bean.unreadComment = 0;
        bean.unreadFollow = 0;
        bean.unreadLike = 0;
        return bean;
    }

    /**
     * The header reads this bean's fields directly while binding, so a null argument would fail at
     * the next bind. Pass createBadgeData() to reset the counts.
     */
    public void setBadgeData(UnreadSummaryBean unreadSummaryBean){
        this.unreadSummaryBean = unreadSummaryBean;
        notifyDataSetChanged();
    }

    /**
     * Copies the latest notification into the official entry in place. That object is also an
     * element of data, so the re-sort below moves it to match its new time. A null summary, or one
     * without last, is ignored and no refresh happens.
     */
    public void setNotifySummaryBean(NotifySummaryBean notifySummaryBean){
        if (notifySummaryBean != null && notifySummaryBean.last != null) {
            officialItemBean.unread = notifySummaryBean.unread;
            officialItemBean.botName = notifySummaryBean.last.title;
            officialItemBean.msg = notifySummaryBean.last.content;
            officialItemBean.createTime = notifySummaryBean.last.createTime;
            // updateTime takes the notification's createTime, so the official entry sorts by when
            // its latest message was created.
            officialItemBean.updateTime = notifySummaryBean.last.createTime;

            Collections.sort(data, new Comparator<DialogueItemBean>() {
                @Override
                public int compare(DialogueItemBean o1, DialogueItemBean o2) {
                    return compareUpdateTime(o1,o2);
                }

                public int compareUpdateTime(DialogueItemBean o1, DialogueItemBean o2){
                    return Long.compare(o2.updateTime,o1.updateTime);
                }
            });

            notifyDataSetChanged();
        }
    }

    /**
     * Updates the header's system entry from the latest notification. Unlike setNotifySummaryBean
     * it does not sort, because this entry is not in data. Null input or a missing last is
     * ignored.
     */
    public void setSystemNotifySummaryBean(NotifySummaryBean notifySummaryBean){
        if (notifySummaryBean != null && notifySummaryBean.last != null) {
            systemItemBean.unread = notifySummaryBean.unread;
            systemItemBean.botName = notifySummaryBean.last.title;
            systemItemBean.msg = notifySummaryBean.last.content;
            systemItemBean.createTime = notifySummaryBean.last.createTime;
            systemItemBean.updateTime = notifySummaryBean.last.createTime;

            // Replaces msg with a label chosen by notification type. Types 10 and 11 share one
            // label and 12 to 14 share another. Type 15 shows the notification title, and 0 and
            // every unlisted type get the same generic label.
            switch (notifySummaryBean.last.type){
                case 0:
                    systemItemBean.msg = "消息通知";
                    break;
                case 10:
                case 11:
                    systemItemBean.msg = "审核消息通知";
                    break;
                case 12:
                case 13:
                case 14:
                    systemItemBean.msg = "违规消息通知";
                    break;
                case 15:
                    systemItemBean.msg = notifySummaryBean.last.title;
                    break;
                case 16:
                    systemItemBean.msg = "反馈消息通知";
                    break;
                default:
                    systemItemBean.msg = "消息通知";
                    break;
            }

            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header, so 3 conversations give a count of 4.
        return data.size() + 1 ;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; every other position is a conversation row.
        if(position==0){
            return TYPE_HEADER;
        }
        return TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.header_dialog, parent, false);
            return new HeaderHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.footer_homebottom, parent, false);
            return new FooterHolder(view);
        }

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_dialog, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(getItemViewType(position) == TYPE_NORMAL){
            MyViewHolder myViewHolder = (MyViewHolder)holder;
            // Shifts by one past the header, so position 1 shows data.get(0).
            final DialogueItemBean item = data.get(position-1);
            if(item.updateTime==0){
                // INVISIBLE rather than GONE keeps the label's space in the row layout.
                myViewHolder.timeText.setVisibility(View.INVISIBLE);
                // Each visibility change is mirrored to the VdsAgent analytics agent.
                VdsAgent.onSetViewVisibility(myViewHolder.timeText, View.INVISIBLE);
            }else{
                myViewHolder.timeText.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(myViewHolder.timeText, View.VISIBLE);
                myViewHolder.timeText.setText(DateUtil.formatSmartTime(item.updateTime));
            }
            if(item.id == null){
                // official account entry
                myViewHolder.trumpetImg.setVisibility(View.VISIBLE);
                myViewHolder.officialHeadView.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(myViewHolder.officialHeadView, View.VISIBLE);
                myViewHolder.roleHeadView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(myViewHolder.roleHeadView, View.GONE);
                // The official entry shows its unread count, a fixed display name, and the latest
                // notification title that setNotifySummaryBean stored in botName.
                ChannelUtil.setCountText(myViewHolder.numText,item.unread);
                myViewHolder.nameText.setText("悬河助理·佩亚利");
                myViewHolder.infoText.setText(item.botName);
            }else {
                myViewHolder.trumpetImg.setVisibility(View.GONE);
                myViewHolder.officialHeadView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(myViewHolder.officialHeadView, View.GONE);
                myViewHolder.roleHeadView.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(myViewHolder.roleHeadView, View.VISIBLE);
                // Other rows show the bot's avatar with its prove flag, plus its name and last
                // message.
                myViewHolder.roleHeadView.setHead(item.avatarUrl, item.prove);
                myViewHolder.nameText.setText(item.botName);
                myViewHolder.infoText.setText(item.msg);
                ChannelUtil.setCountText(myViewHolder.numText, item.read);
            }

            // Listeners are set again on every bind and capture this bind's item and position.
            // They replace any listeners left from when the holder showed another row.
            myViewHolder.rootRel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if(item.id == null){
                        // the official entry opens the notification list instead of a chat
                        NotifyActivity.jump(mContext);

                        CharacterTracker.trackEvent("ClickPayali");
                    }else{
                        // Converts the conversation into the role form the chat screen takes, and
                        // reuses it for the tracking bundle.
                        RoleItemBean roleItemBean = DataUtil.getRoleItemBean(item);
                        ChatRoomActivity.jump(className, mContext, roleItemBean);

                        Bundle mBundle = CharacterTracker.buildCharacterBundle(roleItemBean);
                        // If the bundle is null, the event is still tracked without data.
                        // lable_num is the adapter position plus one, so the first conversation,
                        // at position 1, reports 2.
                        if(mBundle != null) {
                            mBundle.putString("lable_num",(position+1) + "");
                        }
                        CharacterTracker.trackEventWithData("ClickChatListChat", mBundle);
                    }


                }
            });

            myViewHolder.rootRel.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning true in both branches consumes the long press, so the row's click
                    // listener does not also fire. The official entry offers no long-press action.
                    if(item.id == null){
                        return true;
                    }
                    if(onItemLongClickListener != null){
                        // Reports the index into data, not the adapter position, so the listener
                        // can index data directly.
                        onItemLongClickListener.onItemLongClick(position - 1);
                    }

                    CharacterTracker.trackEvent("DeleteChatExp");
                    return true;
                }
            });

        }else if(getItemViewType(position) == TYPE_HEADER){
            final HeaderHolder headerHolder = (HeaderHolder)holder;
            // The header binds from the adapter's own fields, so it changes only when a setter
            // such as setSystemNotifySummaryBean or setBadgeData refreshes the list.
            ChannelUtil.setCountText(headerHolder.numText, systemItemBean.unread);
            headerHolder.infoText.setText(systemItemBean.msg);
            headerHolder.timeText.setText(DateUtil.formatSmartTime(systemItemBean.updateTime));

            ChannelUtil.setCountText(headerHolder.likeNum, unreadSummaryBean.unreadLike);
            ChannelUtil.setCountText(headerHolder.followNum, unreadSummaryBean.unreadFollow);
            ChannelUtil.setCountText(headerHolder.commentNum, unreadSummaryBean.unreadComment);

            headerHolder.systemRel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // open the system notification screen
                    NotifyActivity.jump(mContext,0);
                    CharacterTracker.trackEvent("ClickSystemNotification");
                }
            });

            headerHolder.likeLinear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // open the unread likes screen
                    headerHolder.likeNum.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(headerHolder.likeNum, View.GONE);
                    UserNotificationActivity.jump(mContext, 200);
                    CharacterTracker.trackEvent("ClickNewGreat");
                }
            });

            headerHolder.followLinear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // open the unread follows screen
                    headerHolder.followNum.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(headerHolder.followNum, View.GONE);
                    UserNotificationActivity.jump(mContext, 300);
                    CharacterTracker.trackEvent("ClickNewFollow");
                }
            });

            headerHolder.commentLinear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // open the unread comments screen
                    headerHolder.commentNum.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(headerHolder.commentNum, View.GONE);
                    UserNotificationActivity.jump(mContext, 400);
                    CharacterTracker.trackEvent("ClickNewComment");
                }
            });
        }
    }

    /**
     * The listener is read at each long press, so it can be set or replaced at any time, even
     * after rows are bound.
     */
    public void setOnItemLongClickListener(ItemLongClickListener onItemLongClickListener){
        this.onItemLongClickListener = onItemLongClickListener;
    }

    /**
     * Views of one conversation row. Both head views are kept, and onBindViewHolder shows one and
     * hides the other.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rootRel;
        private RoleHeadView roleHeadView;
        private TextView nameText;
        private ImageView trumpetImg;
        private TextView timeText;
        private TextView numText;
        private TextView infoText;

        private OfficialHeadView officialHeadView;

        public MyViewHolder(View v) {
            super(v);
            rootRel = v.findViewById(R.id.item_dialog_rootRel);
            roleHeadView = v.findViewById(R.id.item_dialog_roleHeadView);
            officialHeadView = v.findViewById(R.id.item_dialog_officialHeadView);
            nameText = v.findViewById(R.id.item_dialog_nameText);
            trumpetImg = v.findViewById(R.id.item_dialog_trumpetImg);
            timeText = v.findViewById(R.id.item_dialog_timeText);
            numText = v.findViewById(R.id.item_dialog_numText);
            infoText = v.findViewById(R.id.item_dialog_infoText);
        }
    }

    class FooterHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rootRel;
        public FooterHolder(View v) {
            super(v);
            rootRel = v.findViewById(R.id.footer_homebottom_rootRel);
        }
    }

    /**
     * Views of the header row: the system notification line inside systemRel, and the like, follow
     * and comment shortcuts with their badges.
     */
    class HeaderHolder extends RecyclerView.ViewHolder {

        private LinearLayout likeLinear;
        private LinearLayout followLinear;
        private LinearLayout commentLinear;

        private TextView timeText;
        private TextView numText;
        private TextView infoText;
        private RelativeLayout systemRel;

        private TextView likeNum;
        private TextView followNum;
        private TextView commentNum;

        public HeaderHolder(View v) {
            super(v);
            likeLinear = v.findViewById(R.id.header_dialog_like);
            followLinear = v.findViewById(R.id.header_dialog_follow);
            commentLinear = v.findViewById(R.id.header_dialog_comment);

            timeText = v.findViewById(R.id.header_dialog_timeText);
            numText = v.findViewById(R.id.header_dialog_numText);
            infoText = v.findViewById(R.id.header_dialog_infoText);
            systemRel = v.findViewById(R.id.header_dialog_rootRel);

            likeNum = v.findViewById(R.id.header_dialog_likeNum);
            followNum = v.findViewById(R.id.header_dialog_followNum);
            commentNum = v.findViewById(R.id.header_dialog_commentNum);

        }
    }

    /**
     * Receives the index into data of a long-pressed conversation row.
     */
    public interface ItemLongClickListener{
        void onItemLongClick(int position);
    }
}
