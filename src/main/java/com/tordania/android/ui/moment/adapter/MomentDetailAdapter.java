/*
 * Drives the moment detail screen as one list: three fixed header rows (publisher info, the shared
 * conversation, the character card), then one row per comment, or a single empty-state row when
 * there are none. getItemViewType maps positions 0, 1 and 2 to the headers and every later
 * position to comment rows, whose list index is the position minus headSize. The comment list is
 * filled by setData and addData, grown by setCommentChildBean and setReply, and shortened by the
 * delete action. Screen heights arrive through setRootHeight, and image heights are measured after
 * layout; together they decide whether the conversation header starts clipped behind an expand
 * button.
 */
package com.tordania.android.ui.moment.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.data.pro.mine.RoleItemBean;
import com.tordania.android.data.pro.moment.CommentChildBean;
import com.tordania.android.data.pro.moment.MomentItemBean;
import com.tordania.android.data.util.UserInfo;
import com.tordania.android.ui.LoginActivity;
import com.tordania.android.ui.base.BaseRecyclerAdapter;
import com.tordania.android.ui.chatroom.ChatRoomActivity;
import com.tordania.android.ui.chatroom.RoleUserActivity;
import com.tordania.android.ui.chatroom.callup.adapter.CallUpChatAdapter;
import com.tordania.android.ui.chatroom.view.CommentChildView;
import com.tordania.android.ui.moment.callback.CommentHelper;
import com.tordania.android.util.ChannelUtil;
import com.tordania.android.util.CharacterTracker;
import com.tordania.android.util.DateUtil;
import com.tordania.android.util.GlideImageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 动态详情页
 */
public class MomentDetailAdapter extends BaseRecyclerAdapter {

    /**
     * 用户头部
     */
    public static final int TYPE_USERINFO_HEADER = 0;
    /**
     * 会话
     */
    public static final int TYPE_CHATCONTNET_HEADER = TYPE_USERINFO_HEADER + 1;
    /**
     * 人物介绍
     */
    public static final int TYPE_BOTCONTNET_HEADER = TYPE_USERINFO_HEADER + 2;
    /**
     * 动态评论
     */
    public static final int TYPE_NORMAL = TYPE_USERINFO_HEADER + 3;
    /**
     * headView的数量
     */
    public static final int headSize = 3;

    /**
     * Passed on to ChatRoomActivity.jump and CommentChildView.bind.
     */
    private String className;
    private Context mContext;
    /**
     * Source for all three headers. Binding and ChatContnetHolder's constructor dereference its
     * bot and userInfo, so both must be non-null.
     */
    private MomentItemBean momentItemBean;
    /**
     * 动态根布局高度
     */
    private int rootHeight;

    /**
     * 头部高度
     */
    private int userHeight;

    /**
     * 会话内容高度
     */
    private int charHeight;

    /**
     * The comment the user has just posted, kept so that a later page from addData does not show
     * it a second time.
     */
    private CommentChildBean myCommentChildBean;
    /**
     * Comment rows in display order: index i is shown at adapter position i + headSize.
     */
    public List<CommentChildBean> mData;
    /**
     * Count shown in the comment title. addData overwrites it with the given total and setReply
     * adds one.
     */
    private int totalSize;

    private CommentHelper.ChildCommentCallback replyListener;

    /**
     * 是否显示全部对话
     */
    private boolean isOpenChat;
    /**
     * recyclerView高度
     */
    private int recyclerHeight;
    /**
     * Expected background height, width * 16 / 9 of the measured image, so a 540-pixel-wide image
     * gives 960. It stays 0 until the first post-layout measurement.
     */
    private int backImgHeight;
    /**
     * Corner radius in pixels for the character card image, read once from a dimension resource.
     */
    private int roundingRadius;

    /**
     * 展开对话按钮高度
     */
    private int openChatHeight;

    /**
     * Both dimension resources are read once here and truncated to whole pixels by the int cast.
     */
    public MomentDetailAdapter(String className, Context mContext, MomentItemBean momentItemBean, CommentHelper.ChildCommentCallback replyListener) {
        this.className = className;
        this.mContext = mContext;
        this.momentItemBean = momentItemBean;
        this.replyListener = replyListener;
        mData = new ArrayList<>();
        roundingRadius = (int) mContext.getResources().getDimension(R.dimen.back_radius);
        openChatHeight = (int) mContext.getResources().getDimension(R.dimen.title_height);
    }

    /**
     * Supplies the screen height and publisher-header height used by the collapse test in the
     * conversation header. The full refresh makes that header rebind with the new values.
     */
    public void setRootHeight(int rootHeight, int userHeight) {
        this.rootHeight = rootHeight;
        this.userHeight = userHeight;
        notifyDataSetChanged();
    }

    /**
     * Inserts the reply at the given mData index (0 is the first comment) and counts it in
     * totalSize. A null bean is ignored, and the index must lie between 0 and mData.size().
     */
    public void setReply(CommentChildBean childBean, int position) {
        if (childBean == null) {
            return;
        }
        mData.add(position, childBean);
        totalSize++;
        notifyDataSetChanged();
    }

    /**
     * Appends the user's new comment at the end and remembers it for clearRepeatData.
     */
    public void setCommentChildBean(CommentChildBean commentChildBean) {
        this.myCommentChildBean = commentChildBean;
        mData.add(commentChildBean);
        notifyDataSetChanged();
    }

    /**
     * Replaces the comments without touching totalSize or the remembered own comment.
     */
    public void setData(List<CommentChildBean> mData) {
        this.mData.clear();
        if (mData != null) {
            this.mData.addAll(mData);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends a page of comments. totalSize is overwritten with the given count, and the
     * remembered own comment is first removed from the page so it appears only once; the caller's
     * list itself is modified.
     */
    public void addData(int totalSize, List<CommentChildBean> mData) {
        this.totalSize = totalSize;
        if (mData != null) {
            clearRepeatData(mData);
            this.mData.addAll(mData);
        }
        notifyDataSetChanged();
    }

    /**
     * 清除重复的我的评论
     *
     * @param datas
     */
    private void clearRepeatData(List<CommentChildBean> datas) {
        // Removes at most one element, the first whose id equals the own comment's id, then stops.
        // Nothing is removed when no comment has been posted. The own comment's id must be
        // non-null because equals is called on it.
        if (myCommentChildBean != null) {
            for (int i = 0; i < datas.size(); i++) {
                if (myCommentChildBean.id.equals(datas.get(i).id)) {
                    datas.remove(i);
                    return;
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // With n comments there are headSize + n rows. With none there is one extra TYPE_NORMAL
        // row carrying the empty state, so 0 comments give 4 rows and 2 comments give 5.
        if (mData != null && mData.size() > 0) {
            return mData.size() + headSize;
        } else {
            return headSize + 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view type alone picks the layout; any value other than the three header types gets
        // the comment row.
        if (i == TYPE_USERINFO_HEADER) {//动态基本信息
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_momentdetail_userinfo, viewGroup, false);
            return new UserInfoHolder(view);
        } else if (i == TYPE_CHATCONTNET_HEADER) {//动态对话信息
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_momentdetail_chatcontent, viewGroup, false);
            return new ChatContnetHolder(view);
        } else if (i == TYPE_BOTCONTNET_HEADER) {//动态人物信息
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_momentdetail_botcontent, viewGroup, false);
            return new BotContnetHolder(view);
        } else {//评论信息
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_momentdetail_comment, viewGroup, false);
            return new MyViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == TYPE_USERINFO_HEADER) {
            UserInfoHolder userInfoHolder = (UserInfoHolder) holder;
            setUserInfoData(userInfoHolder.rootView, userInfoHolder.userIcon, userInfoHolder.nameText, userInfoHolder.timeText, userInfoHolder.shareContentText);
        } else if (getItemViewType(position) == TYPE_CHATCONTNET_HEADER) {//会话
            ChatContnetHolder chatContnetHolder = (ChatContnetHolder) holder;
            // The nested chat list is refreshed from the moment's messages on every bind.
            chatContnetHolder.callUpChatAdapter.setData(momentItemBean.msgs);
            String imgUrl;
            // A non-empty thumbnail is preferred over bgUrl, and that choice is passed with the
            // large avatar to firstNonEmpty to pick the URL that is loaded.
            if (!TextUtils.isEmpty(momentItemBean.bot.bgThumb)) {
                imgUrl = momentItemBean.bot.bgThumb;
            } else {
                imgUrl = momentItemBean.bot.bgUrl;
            }
            String avatarBig = momentItemBean.bot.avatarBig;
            String firstNonEmpty = GlideImageUtils.firstNonEmpty(imgUrl, avatarBig);
            GlideImageUtils.loadRoundedImageSafe(firstNonEmpty,
                    chatContnetHolder.backImg,
                    1);
            // Widths and heights are only known after layout, so the first bind posts the
            // measurement to run once the image has been laid out. Later binds reuse the stored
            // values.
            if (backImgHeight <= 0 || recyclerHeight <= 0) {
                chatContnetHolder.backImg.post(new Runnable() {
                    @Override
                    public void run() {
                        int width = chatContnetHolder.backImg.getWidth();
                        backImgHeight = width * 16 / 9;
                        recyclerHeight = chatContnetHolder.recyclerView.getHeight();
                        setChatContnetHeight(chatContnetHolder.backImg, chatContnetHolder.backImgBottomView);
                    }
                });
            } else {
                setChatContnetHeight(chatContnetHolder.backImg, chatContnetHolder.backImgBottomView);
            }
            // Captured once, at the first bind where the item already has a height. Before layout
            // getHeight returns 0, and the collapse test below then stays off.
            if (charHeight == 0) {
                charHeight = holder.itemView.getHeight();
            }
            // The expand button is hidden first, so a recycled or already expanded header does not
            // keep showing it.
            chatContnetHolder.openText.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(chatContnetHolder.openText, View.GONE);
            // Collapses only when all three heights are known and the publisher header plus the
            // conversation would overflow the screen. Example: root 2000, user header 400,
            // conversation 1800 and button 120 give 2200 > 2000, so the list is clipped to 2000 -
            // 400 - 120 = 1480.
            if (!isOpenChat && rootHeight > 0 && userHeight > 0 && charHeight > 0 && (charHeight + userHeight) > rootHeight) {
                chatContnetHolder.openText.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(chatContnetHolder.openText, View.VISIBLE);
                RelativeLayout.LayoutParams backImgParams = (RelativeLayout.LayoutParams) chatContnetHolder.chatlistRel.getLayoutParams();
                int rootHeightNew = rootHeight - userHeight - openChatHeight;
                backImgParams.height = rootHeightNew;
                chatContnetHolder.chatlistRel.setLayoutParams(backImgParams);
                chatContnetHolder.openText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        // isOpenChat lives on the adapter, so once expanded the header stays
                        // expanded on every later bind.
                        isOpenChat = true;
                        chatContnetHolder.openText.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(chatContnetHolder.openText, View.GONE);
                        RelativeLayout.LayoutParams backImgParams = (RelativeLayout.LayoutParams) chatContnetHolder.chatlistRel.getLayoutParams();
                        backImgParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        chatContnetHolder.chatlistRel.setLayoutParams(backImgParams);
                    }
                });
            } else {
                // Restores wrap_content because a recycled holder may still carry the clipped
                // height.
                RelativeLayout.LayoutParams backImgParams = (RelativeLayout.LayoutParams) chatContnetHolder.chatlistRel.getLayoutParams();
                backImgParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                chatContnetHolder.chatlistRel.setLayoutParams(backImgParams);
            }
        } else if (getItemViewType(position) == TYPE_BOTCONTNET_HEADER) {//人物信息
            BotContnetHolder botContnetHolder = (BotContnetHolder) holder;
            // The card requires a non-null bot and chooses its image the same way as the
            // conversation header, but with the configured corner radius.
            RoleItemBean roleItemBean = momentItemBean.bot;
            String imgUrl;
            if (!TextUtils.isEmpty(roleItemBean.bgThumb)) {
                imgUrl = roleItemBean.bgThumb;
            } else {
                imgUrl = roleItemBean.bgUrl;
            }
            String avatarBig = roleItemBean.avatarBig;
            String firstNonEmpty = GlideImageUtils.firstNonEmpty(imgUrl, avatarBig);
            GlideImageUtils.loadRoundedImageSafe(firstNonEmpty,
                    botContnetHolder.icon,
                    roundingRadius);
            botContnetHolder.nameText.setText(roleItemBean.name);
            ChannelUtil.setGenderImage(roleItemBean.gender, botContnetHolder.sexImg);
            botContnetHolder.infoText.setText(roleItemBean.intro);
            botContnetHolder.rootRel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    // A tap opens the chat with this character and logs the event with the
                    // moment's id and title.
                    ChatRoomActivity.jump(className, mContext, roleItemBean);
                    statLog("PostDetailToCharacterChat", momentItemBean);
                }
            });
        } else if (getItemViewType(position) == TYPE_NORMAL) {//动态评论列表
            MyViewHolder myViewHolder = (MyViewHolder) holder;

            // Reached only for the single filler row that getItemCount adds when the list is
            // empty.
            if (mData == null || mData.size() == 0) {
                myViewHolder.empty.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(myViewHolder.empty, View.VISIBLE);
                myViewHolder.titleText.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(myViewHolder.titleText, View.GONE);
                myViewHolder.commentChildView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(myViewHolder.commentChildView, View.GONE);

            } else {
                // The headers occupy positions 0 to 2, so position 3 maps to mData index 0.
                final int realPosition = position - headSize;
                myViewHolder.empty.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(myViewHolder.empty, View.GONE);
                myViewHolder.commentChildView.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(myViewHolder.commentChildView, View.VISIBLE);
                //第一个显示标题
                if (realPosition == 0) {
                    // Only the first comment row shows the title, with totalSize inside the
                    // parentheses.
                    myViewHolder.titleText.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(myViewHolder.titleText, View.VISIBLE);
                    myViewHolder.titleText.setText("评论(" + totalSize + ")");
                } else {
                    myViewHolder.titleText.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(myViewHolder.titleText, View.GONE);
                }
                // realPosition and commentPoJo are captured for the action callback; any code
                // other than 1, 2 or 3 is ignored.
                final CommentChildBean commentPoJo = mData.get(realPosition);
                myViewHolder.commentChildView.bind(commentPoJo, realPosition, className,
                        new CommentChildView.OnActionListener() {
                            @Override
                            public void onAction(int code) {
                                switch (code) {
                                    case 1: // 点赞
                                        // The current likeStatus is sent as the request type. This
                                        // adapter does not change it; it only redraws.
                                        requestCommentLike(commentPoJo.id, commentPoJo.likeStatus);
                                        notifyDataSetChanged();
                                        if (momentItemBean != null) {
                                            Bundle bundle = CharacterTracker.buildCharacterBundle(momentItemBean.bot);
                                            CharacterTracker.trackEventWithData("ClickGreatToCharacterComment", bundle);
                                        }
                                        break;
                                    case 2: // 删除
                                        requestCommentDelete(commentPoJo.id);
                                        // The row is removed locally right after the request is
                                        // issued, without waiting for a reply. Removing by object
                                        // drops the first equal element.
                                        mData.remove(commentPoJo);
                                        notifyDataSetChanged();
                                        break;
                                    case 3: // 回复评论
                                        if (momentItemBean != null) {
                                            Bundle bundle = CharacterTracker.buildCharacterBundle(momentItemBean.bot);
                                            CharacterTracker.trackEventWithData("ClickCharacterComment", bundle);
                                        }
                                        clickReplay(commentPoJo, realPosition);
                                        break;
                                }
                            }
                        });
            }
        }
    }

    /**
     * Adds the moment's id and title to the character bundle under the lable_num and lable_content
     * keys. Nothing is logged when item is null.
     */
    private void statLog(String string, MomentItemBean item) {
        if (item != null) {
            Bundle bundle = CharacterTracker.buildCharacterBundle(item.bot);
            bundle.putString("lable_num", item.id);
            bundle.putString("lable_content", item.title);
            CharacterTracker.trackEventWithData(string, bundle);
        }
    }

    private void setChatContnetHeight(ImageView backImg, ImageView backImgBottomView) {
        // Compares the measured list height with the 16:9 image height. A taller list shows the
        // filler view under the image. A shorter one hides the filler and shrinks the image to the
        // list height, so a list of 800 against an image of 960 sets the image to 800. Equal
        // heights change nothing.
        if (recyclerHeight > backImgHeight) {
            backImgBottomView.setVisibility(View.VISIBLE);
        } else if (recyclerHeight < backImgHeight) {
            backImgBottomView.setVisibility(View.GONE);
            RelativeLayout.LayoutParams backImgParams = (RelativeLayout.LayoutParams) backImg.getLayoutParams();
            backImgParams.height = recyclerHeight;
            backImg.setLayoutParams(backImgParams);
        }
    }

    /**
     * 点赞
     *
     * @param commentid
     * @param status
     */
    public void requestCommentLike(String commentid, int status) {
        // Posted through the base adapter's requestPostUrl, with status sent as its decimal
        // string.
        HashMap<String, String> params = new HashMap<>();
        params.put("id", commentid);
        params.put("type", "" + status);
        requestPostUrl("comment/like.do", params);
    }

    /**
     * 删除评论
     *
     * @param id 评论id
     */
    public void requestCommentDelete(String id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        requestPostUrl("comment/delete.do", params);
    }

    /**
     * 设置动态发布者信息
     *
     * @param view
     * @param userIcon
     * @param nameText
     * @param timeText
     * @param shareContentText
     */
    public void setUserInfoData(View view, ImageView userIcon, TextView nameText, TextView timeText, TextView shareContentText) {
        // Requires momentItemBean.userInfo to be non-null. A null name is shown as empty text.
        String iconUrl = momentItemBean.userInfo.avatarBig;
        GlideImageUtils.loadCircleImageSafe(iconUrl, userIcon);
        nameText.setText(momentItemBean.userInfo.name == null ? "" : momentItemBean.userInfo.name);
        timeText.setText(DateUtil.formatRelativeTime(momentItemBean.createTime));
        shareContentText.setText(momentItemBean.title);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Signed-in users go to the publisher's page, identified by putting the
                // publisher's userId into creatorId of an otherwise empty RoleItemBean. Others are
                // sent to login.
                if (UserInfo.getInstance().isLogin()) {
                    RoleItemBean roleItemBean = new RoleItemBean();
                    roleItemBean.creatorId = momentItemBean.userId;
                    RoleUserActivity.jump(mContext, roleItemBean);
                    Bundle  bundle = CharacterTracker.buildCharacterBundle(momentItemBean.bot);
                    bundle.putString("otherUserId",momentItemBean.userId);
                    CharacterTracker.trackEventWithData("ClickPublisherInformation", bundle);

                } else {
                    LoginActivity.jump(getClass().getName(), mContext);
                }
            }
        });
    }

    /**
     * 评论
     *
     * @param bean
     * @param pos
     */
    private void clickReplay(CommentChildBean bean, int pos) {
        if (replyListener != null) {
            // The comment's mData index is written onto the bean before the callback, so the
            // receiver knows where the comment sits. Without a listener nothing happens.
            bean.position = pos;
            replyListener.onChildCommentSelected(bean);
        }
    }


    @Override
    public int getItemViewType(int position) {
        // Fixed positions: the three headers are always present, even when there are no comments.
        if (position == 0) {
            return TYPE_USERINFO_HEADER;
        } else if (position == 1) {
            return TYPE_CHATCONTNET_HEADER;
        } else if (position == 2) {
            return TYPE_BOTCONTNET_HEADER;
        } else {
            return TYPE_NORMAL;
        }
    }

    /**
     * 用户基本信息头部
     */
    class UserInfoHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private ImageView userIcon;
        private TextView nameText;
        private TextView timeText;
        private TextView shareContentText;

        public UserInfoHolder(View view) {
            super(view);
            rootView = view.findViewById(R.id.item_momentdetail_userinfo_rootView);
            userIcon = view.findViewById(R.id.item_momentdetail_userinfo_icon);
            nameText = view.findViewById(R.id.item_momentdetail_userinfo_nameText);
            timeText = view.findViewById(R.id.item_momentdetail_userinfo_timeText);
            shareContentText = view.findViewById(R.id.item_momentdetail_userinfo_shareContentText);
        }
    }

    /**
     * 会话
     */
    class ChatContnetHolder extends RecyclerView.ViewHolder {

        /**
         * Container whose height is clipped while the conversation is collapsed.
         */
        private RelativeLayout chatlistRel;
        private TextView openText;
        private ImageView backImg;
        private ImageView backImgBottomView;
        private RecyclerView recyclerView;
        private CallUpChatAdapter callUpChatAdapter;

        public ChatContnetHolder(View view) {
            super(view);
            chatlistRel = view.findViewById(R.id.item_momentdetail_chatcontent_chatlistRel);
            openText = view.findViewById(R.id.item_momentdetail_chatcontent_openText);
            backImg = view.findViewById(R.id.item_momentdetail_chatcontent_backImg);
            backImgBottomView = view.findViewById(R.id.item_momentdetail_chatcontent_backImgBottomView);
            recyclerView = view.findViewById(R.id.item_momentdetail_chatcontent_recycleView);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            // Built once per holder with the character's and the publisher's large avatars. The
            // messages arrive later through setData on each bind.
            callUpChatAdapter = new CallUpChatAdapter(mContext, null, momentItemBean.bot.avatarBig, momentItemBean.userInfo.avatarBig);
            recyclerView.setAdapter(callUpChatAdapter);
        }
    }

    /**
     * 角色信息
     */
    class BotContnetHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rootRel;
        private ImageView icon;
        private TextView nameText;
        private ImageView sexImg;
        private TextView infoText;

        public BotContnetHolder(View view) {
            super(view);
            rootRel = view.findViewById(R.id.item_momentdetail_botconten_rootRel);
            icon = view.findViewById(R.id.item_momentdetail_botconten_icon);
            nameText = view.findViewById(R.id.item_momentdetail_botconten_nameText);
            sexImg = view.findViewById(R.id.item_momentdetail_botconten_sexImg);
            infoText = view.findViewById(R.id.item_momentdetail_botconten_infoText);
        }
    }

    /**
     * 评论内容
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Shown only on the filler row that appears when there are no comments.
         */
        private View empty;
        private TextView titleText;
        private CommentChildView commentChildView;

        public MyViewHolder(View view) {
            super(view);
            empty = view.findViewById(R.id.item_momentdetail_comment_empty);
            titleText = view.findViewById(R.id.item_momentdetail_comment_titleText);
            commentChildView = view.findViewById(R.id.item_momentdetail_comment_commentChildView);
        }
    }
}
