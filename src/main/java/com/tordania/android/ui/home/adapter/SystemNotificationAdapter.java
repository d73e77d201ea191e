/*
 * Shows a list of system notifications in a RecyclerView, each row laid out according to the
 * notification's numeric type. setData replaces the backing list and addData appends to it, and
 * both refresh the whole list. onBindViewHolder reads the type to choose between a single text
 * body and a three-row label/value block, and fills in the labels and values. The same type
 * decides where a click on the detail area navigates. A long press reports the row's position to
 * an optional listener.
 */
package com.tordania.android.ui.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tordania.android.R;
import com.tordania.android.data.pro.notify.NotifyBean;
import com.tordania.android.data.pro.notify.NotifyUserBean;
import com.tordania.android.listener.OnIndexChangeListener;
import com.tordania.android.ui.base.BaseRecyclerAdapter;
import com.tordania.android.ui.chatroom.ChatRoomActivity;
import com.tordania.android.ui.moment.MomentDetailActivity;
import com.tordania.android.ui.notify.NotifyDetailActivity;
import com.tordania.android.ui.notify.PushRouter;
import com.tordania.android.ui.view.RoundLinearLayout;
import com.tordania.android.util.CharacterTracker;
import com.tordania.android.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class SystemNotificationAdapter extends BaseRecyclerAdapter {

    /**
     * Forwarded unchanged as the first argument of each navigation call made when a row is
     * clicked.
     */
    private String className;
    private Context mContext;
    /**
     * Holds the rows in display order; getItemCount and onBindViewHolder index straight into it.
     */
    public List<NotifyBean> data;
    /**
     * Type codes matched against NotifyBean.type in onBindViewHolder and in the click handler; any
     * other value falls to the default branch.
     */
    public static final int NORMAL = 0;//通知消息
    public static final int ROLE = 10;//角色审核
    public static final int MOMENT = 11;//动态发帖
    public static final int ROLE_DELETE = 12;//角色删除
    public static final int MOMENT_DELETE = 13;//动态删除
    public static final int COMMENT_DELETE = 14;//评论删除
    public static final int COMMENT_BAN = 15;//评论禁言
    public static final int FEEDBACK = 16;//意见反馈

    public SystemNotificationAdapter(String className, Context mContext) {
        this.mContext = mContext;
        this.className = className;
        data = new ArrayList<>();
    }

    /**
     * Clears the list before copying, so a null argument leaves an empty list and still refreshes
     * the view.
     */
    public void setData(List<NotifyBean> data) {
        this.data.clear();
        if (data != null)
            this.data.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Appends after the existing rows; a null argument changes nothing and triggers no refresh.
     */
    public void addData(List<NotifyBean> data) {
        if (data != null) {
            this.data.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Cuts text to its first 10 characters plus an ellipsis: "abcdefghijkl" (12 chars) becomes
     * "abcdefghij...", while a 10-character string is returned as is. A null argument throws.
     */
    public static String processString(String str) {
        if (str.length() > 10) {
            return str.substring(0, 10) + "...";
        } else {
            return str;
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout regardless of view type; the differences are applied per
        // bind by toggling child visibility.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_system_notification, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

        MyViewHolder holder = (MyViewHolder) viewHolder;

        NotifyBean item = data.get(i);
        NotifyUserBean userBean = item.extObj;
        holder.timeText.setText(DateUtil.formatSmartTime(item.createTime));

        // Holders are recycled, and several branches below hide the detail area, so it is reset to
        // visible on every bind before the type is checked.
        holder.detailLinear.setVisibility(View.VISIBLE);

        // The ROLE, MOMENT and ROLE_DELETE branches read userBean (extObj) directly, so it must be
        // non-null for those types or the bind throws.
        switch (item.type) {
            case ROLE://角色审核
                holder.contentNormal.setVisibility(View.GONE);
                holder.contentLinear.setVisibility(View.VISIBLE);

                // A status of 1 means rejected; any other value, including 0, is shown as
                // approved.
                holder.titleText.setText("您的角色" + (userBean.status == 1 ? "未通过" : "已通过") + "审核");

                holder.contentTitle1.setText("角色昵称：");
                holder.contentTitle2.setText("审核时间：");
                holder.contentTitle3.setText("审核状态：");

                holder.contentName.setText(item.title);
                holder.contentTime.setText(DateUtil.formatDateTime(item.createTime));
                holder.contentReason.setText(userBean.status == 1 ? "不通过" : "通过");
                break;
            case MOMENT://动态发帖
                holder.contentNormal.setVisibility(View.GONE);
                holder.contentLinear.setVisibility(View.VISIBLE);
                holder.titleText.setText("您发布的内容" + (userBean.status == 1 ? "未通过" : "已通过") + "审核");
                holder.contentTitle1.setText("内容标题：");
                holder.contentTitle2.setText("审核时间：");
                holder.contentTitle3.setText("审核状态：");

                holder.contentName.setText(item.title);
                holder.contentTime.setText(DateUtil.formatDateTime(item.createTime));
                holder.contentReason.setText(userBean.status == 1 ? "不通过" : "通过");
                break;
            case ROLE_DELETE://角色删除
                holder.contentNormal.setVisibility(View.GONE);
                holder.contentLinear.setVisibility(View.VISIBLE);
                holder.titleText.setText("您的角色因违反社区规范已被下架");

                holder.contentTitle1.setText("角色昵称：");
                holder.contentTitle2.setText("审核时间：");
                holder.contentTitle3.setText("违规原因：");

                holder.contentName.setText(userBean.botName);
                holder.contentTime.setText(DateUtil.formatDateTime(item.createTime));
                // A null desc falls back to a generic community-rules reason; an empty string is
                // shown as is.
                holder.contentReason.setText(item.desc == null ? "违反社区规范" : item.desc);
                break;
            case MOMENT_DELETE://动态删除
                holder.contentNormal.setVisibility(View.GONE);
                holder.contentLinear.setVisibility(View.VISIBLE);
                holder.titleText.setText("您发布的内容因违反社区规范已被下架");
                holder.contentTitle1.setText("内容标题：");
                holder.contentTitle2.setText("审核时间：");
                holder.contentTitle3.setText("违规原因：");

                holder.contentName.setText(item.title);
                holder.contentTime.setText(DateUtil.formatDateTime(item.createTime));
                holder.contentReason.setText(item.desc == null ? "违反社区规范" : item.desc);
                break;
            case COMMENT_DELETE://评论删除
                holder.contentNormal.setVisibility(View.GONE);
                holder.contentLinear.setVisibility(View.VISIBLE);

                holder.titleText.setText("您发布的评论因违反社区规范已被删除");
                holder.contentTitle1.setText("评论内容：");
                holder.contentTitle2.setText("审核时间：");
                holder.contentTitle3.setText("违规原因：");

                holder.contentName.setText(item.title);
                holder.contentTime.setText(DateUtil.formatDateTime(item.createTime));
                holder.contentReason.setText(item.desc == null ? "违反社区规范" : item.desc);
                break;
            case COMMENT_BAN://评论禁言
                // Ban notices have no target to open, so the detail area is hidden, and the click
                // handler has no case for this type.
                holder.detailLinear.setVisibility(View.GONE);
                holder.contentNormal.setVisibility(View.GONE);
                holder.contentLinear.setVisibility(View.VISIBLE);

                holder.titleText.setText(item.title);
                holder.contentTitle1.setText("禁言时长：");
                holder.contentTitle2.setText("创建时间：");
                holder.contentTitle3.setText("禁言原因：");

                holder.contentName.setText(item.content);
                holder.contentTime.setText(DateUtil.formatDateTime(item.createTime));
                holder.contentReason.setText(item.desc == null ? "违反社区规范" : item.desc);
                break;
            case FEEDBACK://意见反馈
                // The three rows are reused in a different order here: the time field carries the
                // support reply (with a default thank-you text when desc is null), and the reason
                // field carries the formatted time.
                holder.detailLinear.setVisibility(View.GONE);
                holder.contentNormal.setVisibility(View.GONE);
                holder.contentLinear.setVisibility(View.VISIBLE);

                holder.titleText.setText("您的反馈收到回复");
                holder.contentTitle1.setText("反馈内容：");
                holder.contentTitle2.setText("客服回复：");
                holder.contentTitle3.setText("创建时间：");

                holder.contentName.setText(item.content);
                holder.contentTime.setText(item.desc == null ? "感谢您的反馈，我们会马上修复。" : item.desc);
                holder.contentReason.setText(DateUtil.formatDateTime(item.createTime));
                break;
            case NORMAL://公共消息
                // A general message shows its detail area only when it has a clickUrl. If clickUrl
                // is empty, the area stays hidden, even though the click handler would open the
                // in-app detail screen for that case.
                if (TextUtils.isEmpty(item.clickUrl))
                    holder.detailLinear.setVisibility(View.GONE);
                holder.titleText.setText(item.title);
                holder.contentNormal.setVisibility(View.VISIBLE);
                holder.contentLinear.setVisibility(View.GONE);

                holder.contentNormal.setText(item.content);

                // The labels are cleared while the three-row block is hidden, so texts left over
                // from a recycled holder's earlier type do not stay attached.
                holder.contentTitle1.setText("");
                holder.contentTitle2.setText("");
                holder.contentTitle3.setText("");
                break;
            // Unknown type codes get a fixed title and an upgrade prompt, with no detail area.
            default:
                holder.titleText.setText("通知消息");

                holder.contentNormal.setVisibility(View.VISIBLE);
                holder.contentLinear.setVisibility(View.GONE);

                holder.detailLinear.setVisibility(View.GONE);

                holder.contentNormal.setText("[当前版本不支持，请升级最新版本查看]");
                break;
        }

        // The listener captures this bind's item. The tracking event fires on every click,
        // including types that have no navigation case below.
        holder.detailRel.setOnClickListener(view -> {
            CharacterTracker.trackEvent("ClickSystemNotificationDetails");
            switch (item.type) {
                // Without a clickUrl the item itself is opened in the detail screen; otherwise the
                // URL is routed through PushRouter with the item title.
                case NORMAL:
                    if (TextUtils.isEmpty(item.clickUrl))
                        NotifyDetailActivity.jump(mContext, item);
                    else
                        PushRouter.openLink(className, mContext, item.title, item.clickUrl);
                    break;
                case ROLE:
                case ROLE_DELETE:
                    // Both role notices open the chat room for the bot id in extObj.
                    ChatRoomActivity.jump(className, mContext, userBean.botId);
                    break;
                case MOMENT:
                case MOMENT_DELETE:
                case COMMENT_DELETE:
                    // Post and comment notices open the post detail using the comment id and share
                    // id from extObj. COMMENT_BAN, FEEDBACK and unknown types fall through with no
                    // navigation.
                    MomentDetailActivity.jumpMomentRoom(className, mContext, item.extObj.commentId, item.extObj.innerShareId);
                    break;
            }
        });

        // Returns true even when no listener is set, so the long press is always consumed. The
        // position passed is the one captured at bind time.
        holder.root.setOnLongClickListener(v -> {
            if (viewLongClickListener != null) {
                viewLongClickListener.onIndexChanged(i);
            }
            return true;
        });


    }

    /**
     * Looks up each child view once per inflated row, so binds only set text and visibility on the
     * cached references.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * The three content value fields pair with contentTitle1 to contentTitle3 below, and the
         * label texts change with the notification type.
         */
        private TextView titleText, timeText, contentNormal, contentName, contentTime, contentReason;
        private LinearLayout contentLinear, detailLinear;
        private RelativeLayout detailRel;

        private TextView contentTitle1, contentTitle2, contentTitle3;
        private RoundLinearLayout root;

        public MyViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.item_system_notification_root);
            titleText = (TextView) itemView.findViewById(R.id.item_system_notification_title);
            timeText = (TextView) itemView.findViewById(R.id.item_system_notification_time);
            contentNormal = (TextView) itemView.findViewById(R.id.item_system_notification_contentNormal);

            contentLinear = (LinearLayout) itemView.findViewById(R.id.item_system_notification_contentLinear);

            contentName = (TextView) itemView.findViewById(R.id.item_system_notification_contentName);
            contentTime = (TextView) itemView.findViewById(R.id.item_system_notification_contentTime);
            contentReason = (TextView) itemView.findViewById(R.id.item_system_notification_contentReason);

            detailRel = (RelativeLayout) itemView.findViewById(R.id.item_system_notification_detail);
            detailLinear = (LinearLayout) itemView.findViewById(R.id.item_system_notification_detailLinear);

            contentTitle1 = (TextView) itemView.findViewById(R.id.item_system_notification_contentNameTitle);
            contentTitle2 = (TextView) itemView.findViewById(R.id.item_system_notification_contentTimeTitle);
            contentTitle3 = (TextView) itemView.findViewById(R.id.item_system_notification_contentReasonTitle);


        }
    }

    /**
     * Optional; onBindViewHolder checks it for null before reporting a long-pressed position.
     */
    public OnIndexChangeListener viewLongClickListener;

    /**
     * Affects rows bound after the call, because each long-click lambda reads the field when the
     * press happens.
     */
    public void setViewLongClickListener(OnIndexChangeListener viewLongClickListener) {
        this.viewLongClickListener = viewLongClickListener;
    }
}
