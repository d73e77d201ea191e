/*
 * Shows a list of notifications, one row per NotifyBean, all inflated from item_user_notification
 * into a single MyViewHolder type. setData replaces the adapter's own list and addData appends to
 * it; both ask RecyclerView to rebind every row. onBindViewHolder works in a fixed order: it loads
 * avatars and texts, resets the visibility of the swappable views, and shows the comment text and
 * image when present. It then switches on bean.type to set the action label, and for some types it
 * swaps the role image for the subtitle text. Each bind also installs two click listeners: the
 * avatar opens the sender's user page, and the whole row routes by type to a user page, chat room,
 * moment detail or role info screen.
 */
package com.tordania.android.ui.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tordania.android.R;
import com.tordania.android.data.pro.mine.RoleItemBean;
import com.tordania.android.data.pro.notify.NotifyBean;
import com.tordania.android.data.pro.notify.NotifyUserBean;
import com.tordania.android.ui.base.BaseRecyclerAdapter;
import com.tordania.android.ui.chatroom.ChatRoomActivity;
import com.tordania.android.ui.chatroom.RoleInfoActivity;
import com.tordania.android.ui.chatroom.RoleUserActivity;
import com.tordania.android.ui.moment.MomentDetailActivity;
import com.tordania.android.ui.view.RoundImage;
import com.tordania.android.util.CharacterTracker;
import com.tordania.android.util.DateUtil;
import com.tordania.android.util.GlideImageUtils;

import java.util.ArrayList;
import java.util.List;

public class UserNotificationAdapter extends BaseRecyclerAdapter {

    //点赞瞬间
    public static final int LIKE_MOMENT = 201;
    //点赞回复
    public static final int LIKE_COMMENT = 202;
    //点赞角色评论
    public static final int ROLE_LIKE_COMMENT = 203;
    //关注用户
    public static final int FOLLOW_USER = 301;
    //订阅角色
    public static final int FOLLOW_ROLE = 302;
    //评论瞬间
    public static final int COMMENT_MOMENT = 401;
    //在瞬间中评论了你
    public static final int COMMENT_COMMENT = 402;
    //评论了你的角色
    public static final int COMMENT_ROLE = 403;
    //回复了你的角色评论
    public static final int COMMENT_ROLE_COMMENT = 404;

    /**
     * Used both to inflate rows and as the context passed to every activity jump below.
     */
    private Context mContext;
    /**
     * The adapter's own list; setData and addData copy entries into it, so later changes to the
     * caller's list do not reach the adapter.
     */
    private List<NotifyBean> data;
    private int type;
    /**
     * Fixed at 1 and passed to every loadRoundedImage call: role image, comment image and target
     * image.
     */
    private int roundingRadius;
    /**
     * Forwarded as the first argument to ChatRoomActivity.jump and
     * MomentDetailActivity.jumpMomentRoom.
     */
    private String className;

    public UserNotificationAdapter(String className, Context context, int type) {
        mContext = context;
        this.className = className;
        this.type = type;
        data = new ArrayList<>();
        roundingRadius = 1;
    }

    //设置数据
    public void setData(List<NotifyBean> replyItemList) {
        // Clearing first means a null list leaves the adapter empty instead of keeping the old
        // rows.
        data.clear();
        if (replyItemList != null) {
            data.addAll(replyItemList);
        }
        // Runs even for a null list, so the cleared state is shown.
        notifyDataSetChanged();
    }

    //增加数据
    public void addData(List<NotifyBean> likeItemList) {
        // A null list is ignored and no refresh is triggered.
        if (likeItemList != null) {
            data.addAll(likeItemList);
            // This is a full refresh rather than a ranged insert, so every visible row is bound
            // again.
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored; every row uses the same layout and holder.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.item_user_notification, parent, false);
        return new MyViewHolder(contentView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns MyViewHolder.
        MyViewHolder myViewHolder = (MyViewHolder) holder;

        NotifyBean bean = data.get(position);
        // Precondition: extObj must be non-null, because it is dereferenced with no check in the
        // loads below and in both click listeners.
        NotifyUserBean notifyUser = bean.extObj;

        //加载用户头像
        GlideImageUtils.loadCircleImageSafe(notifyUser.userAvatar, myViewHolder.headerImg);
        //加载角色头像
        GlideImageUtils.loadRoundedImage(notifyUser.botAvatar, myViewHolder.roleImg, roundingRadius);
        //用户信息
        myViewHolder.nameText.setText(bean.title);
        //角色信息
        myViewHolder.contentText.setText(notifyUser.subTitle);
        myViewHolder.timeText.setText(DateUtil.formatSmartTime(bean.createTime));

        //显示角色图片先
        myViewHolder.roleImg.setVisibility(View.VISIBLE);
        // Holders are recycled, so these defaults undo whatever a previous row's branch hid or
        // showed (for example roleText left visible by a LIKE_COMMENT row).
        myViewHolder.contentText.setVisibility(View.VISIBLE);
        myViewHolder.roleText.setVisibility(View.GONE);
        myViewHolder.commentText.setVisibility(View.GONE);

        //评论内容显示
        if (!TextUtils.isEmpty(bean.content)) {
            // Comment text appears only when content is non-empty; COMMENT_ROLE_COMMENT below
            // shows it regardless.
            myViewHolder.commentText.setVisibility(View.VISIBLE);
            myViewHolder.commentText.setText(bean.content);
        }
        //评论图显示
        myViewHolder.commentImg.setVisibility(View.GONE);
        // commentImg was hidden just above and is shown again only when commentUrl is non-empty.
        if (!TextUtils.isEmpty(notifyUser.commentUrl)) {
            myViewHolder.commentImg.setVisibility(View.VISIBLE);
            GlideImageUtils.loadRoundedImage(notifyUser.commentUrl, myViewHolder.commentImg, roundingRadius);
        }
        //消息样式
        switch (bean.type) {
            case FOLLOW_USER:
                myViewHolder.operationText.setText("关注了你");
                break;
            case FOLLOW_ROLE:
                myViewHolder.operationText.setText("订阅了你的角色");
                break;
            case LIKE_MOMENT:
                myViewHolder.operationText.setText("赞了你的瞬间");

                break;
            case LIKE_COMMENT:
                myViewHolder.operationText.setText("赞了你的评论");
                // If targetUrl exists, it replaces the botAvatar already loaded into roleImg.
                // Otherwise a non-empty subTitle moves from contentText into roleText. If both are
                // empty, roleImg keeps the bot avatar.
                if (!TextUtils.isEmpty(notifyUser.targetUrl)) {
                    GlideImageUtils.loadRoundedImage(notifyUser.targetUrl, myViewHolder.roleImg, roundingRadius);
                } else if (!TextUtils.isEmpty(notifyUser.subTitle)) {
                    myViewHolder.contentText.setVisibility(View.GONE);
                    // INVISIBLE, not GONE, so the image keeps its space and roleText can take its
                    // place without reflowing the row.
                    myViewHolder.roleImg.setVisibility(View.INVISIBLE);
                    myViewHolder.roleText.setVisibility(View.VISIBLE);
                    myViewHolder.roleText.setText(notifyUser.subTitle);
                }
                break;
            case ROLE_LIKE_COMMENT:
                myViewHolder.operationText.setText("赞了你的角色评论");
                // Same image-or-subtitle choice as LIKE_COMMENT.
                if (!TextUtils.isEmpty(notifyUser.targetUrl)) {
                    GlideImageUtils.loadRoundedImage(notifyUser.targetUrl, myViewHolder.roleImg, roundingRadius);
                } else if (!TextUtils.isEmpty(notifyUser.subTitle)) {
                    myViewHolder.contentText.setVisibility(View.GONE);
                    myViewHolder.roleImg.setVisibility(View.INVISIBLE);
                    myViewHolder.roleText.setVisibility(View.VISIBLE);
                    myViewHolder.roleText.setText(notifyUser.subTitle);
                }
                break;
            case COMMENT_MOMENT:
                myViewHolder.operationText.setText("评论了你的瞬间");
                break;
            case COMMENT_COMMENT:
                myViewHolder.operationText.setText("在瞬间中评论了你");
                // Only the image is overridden here; there is no subtitle fallback, so an empty
                // targetUrl keeps the bot avatar.
                if (!TextUtils.isEmpty(notifyUser.targetUrl)) {
                    GlideImageUtils.loadRoundedImage(notifyUser.targetUrl, myViewHolder.roleImg, roundingRadius);
                }
                break;
            case COMMENT_ROLE:
                myViewHolder.operationText.setText("评论了你的角色");
                break;
            case COMMENT_ROLE_COMMENT:
                myViewHolder.operationText.setText("回复了你的角色评论");
                // Forced visible even when content is empty, so the view then shows empty text.
                myViewHolder.commentText.setVisibility(View.VISIBLE);
                myViewHolder.commentText.setText(bean.content);
                // Same image-or-subtitle choice as LIKE_COMMENT.
                if (!TextUtils.isEmpty(notifyUser.targetUrl)) {
                    GlideImageUtils.loadRoundedImage(notifyUser.targetUrl, myViewHolder.roleImg, roundingRadius);
                } else if (!TextUtils.isEmpty(notifyUser.subTitle)) {
                    myViewHolder.contentText.setVisibility(View.GONE);
                    myViewHolder.roleImg.setVisibility(View.INVISIBLE);
                    myViewHolder.roleText.setVisibility(View.VISIBLE);
                    myViewHolder.roleText.setText(notifyUser.subTitle);
                }
                break;
            default:
                break;
        }

        //资料
        myViewHolder.headerImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RoleItemBean roleBean = new RoleItemBean();
                // Only creatorId is filled; notifyUser is captured from this bind, and each bind
                // installs a new listener, so a recycled holder opens the current row's user.
                roleBean.creatorId = notifyUser.userId;
                RoleUserActivity.jump(mContext, roleBean);
            }
        });

        //整体跳转
        myViewHolder.rootRel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Example: type 402 is COMMENT_COMMENT, which logs "ClickNewCommetDetails" and
                // opens the moment detail with commentId and innerShareId. Types not listed do
                // nothing on click.
                switch (bean.type) {
                    case FOLLOW_USER: {
                        CharacterTracker.trackEvent("ClickNewFollowDetails");
                        RoleItemBean roleBean = new RoleItemBean();
                        roleBean.creatorId = notifyUser.userId;
                        RoleUserActivity.jump(mContext, roleBean);
                        break;
                    }
                    // Uses the same tracking event as FOLLOW_USER, but opens the chat room for
                    // botId instead of a user page.
                    case FOLLOW_ROLE:
                        CharacterTracker.trackEvent("ClickNewFollowDetails");
                        //订阅角色
                        ChatRoomActivity.jump(className, mContext, notifyUser.botId);
                        break;
                    case LIKE_MOMENT:
                    case LIKE_COMMENT: {
                        CharacterTracker.trackEvent("ClickNewGreatDetails");
                        //跳瞬间
                        MomentDetailActivity.jumpMomentRoom(className, mContext, bean.extObj.commentId, bean.extObj.innerShareId);
                        break;
                    }
                    case ROLE_LIKE_COMMENT:
                    case COMMENT_ROLE:
                        // These two types open role info by botId, scrolled or filtered by
                        // commentId, and log no tracking event.
                        RoleItemBean roleBean = new RoleItemBean();
                        roleBean.id = notifyUser.botId;
                        RoleInfoActivity.jump(mContext, roleBean, notifyUser.commentId);
                        //跳资料界面
                        break;
                    case COMMENT_MOMENT:
                    case COMMENT_COMMENT: {
                        CharacterTracker.trackEvent("ClickNewCommetDetails");
                        //跳瞬间
                        MomentDetailActivity.jumpMomentRoom(className, mContext, bean.extObj.commentId, bean.extObj.innerShareId);
                        break;
                    }
                    case COMMENT_ROLE_COMMENT: {
                        // Same target as the ROLE_LIKE_COMMENT/COMMENT_ROLE branch, kept in its
                        // own block with its own local.
                        RoleItemBean roleBean1 = new RoleItemBean();
                        roleBean1.id = notifyUser.botId;
                        RoleInfoActivity.jump(mContext, roleBean1, notifyUser.commentId);
                        //跳资料界面
                        break;
                    }
                }
            }
        });

    }

    /**
     * Looks up every child view once per inflated row, so binding does not repeat findViewById.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout rootRel;
        private TextView nameText;
        private TextView timeText;
        private TextView operationText;
        private TextView contentText;
        private TextView roleText;
        private TextView commentText;
        private ImageView headerImg;
        private RoundImage roleImg;
        private RoundImage commentImg;

        public MyViewHolder(View itemView) {
            super(itemView);
            rootRel = itemView.findViewById(R.id.item_user_notification_rootRel);
            nameText = itemView.findViewById(R.id.item_user_notification_name);
            timeText = itemView.findViewById(R.id.item_user_notification_time);
            operationText = itemView.findViewById(R.id.item_user_notification_operation);
            contentText = itemView.findViewById(R.id.item_user_notification_content);
            commentText = itemView.findViewById(R.id.item_user_notification_comment);
            headerImg = itemView.findViewById(R.id.item_user_notification_header);
            roleImg = itemView.findViewById(R.id.item_user_notification_roleImg);
            roleText = itemView.findViewById(R.id.item_user_notification_roleText);
            commentImg = itemView.findViewById(R.id.item_user_notification_commentImg);
        }
    }

}
