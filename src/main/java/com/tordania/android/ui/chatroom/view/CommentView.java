/*
 * Renders one comment in a moment or chat-room comment list and routes its taps back to the owner.
 * A caller runs bind with a MomentCommentBean, its list position and two callbacks. bind fills the
 * avatar, name, like state, text, first image, shared chat and time, then shows nested replies
 * through a reused MomentDetailChildAdapter when replyMode is non-zero. Taps and long presses pass
 * through onContentClick and showLongPressMenu, which check preview mode and login before calling
 * selectComment or onMenuAction. Results go out as CommentCallback selections and ActionListener
 * integer codes, and the bean itself is changed for likes, positions and reply loading.
 */
package com.tordania.android.ui.chatroom.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.data.pro.mine.RoleItemBean;
import com.tordania.android.data.pro.moment.CommentImageBean;
import com.tordania.android.data.pro.moment.MomentCommentBean;
import com.tordania.android.data.util.UserInfo;
import com.tordania.android.ui.LoginActivity;
import com.tordania.android.ui.base.BaseView;
import com.tordania.android.ui.chatroom.RoleUserActivity;
import com.tordania.android.ui.moment.adapter.MomentDetailChildAdapter;
import com.tordania.android.ui.moment.callback.CommentHelper;
import com.tordania.android.ui.moment.view.MomentImageView;
import com.tordania.android.ui.moment.view.MomentView;
import com.tordania.android.ui.set.FeedBackActivity;
import com.tordania.android.ui.view.image.ShowImageActivity;
import com.tordania.android.util.CharacterTracker;
import com.tordania.android.util.ChannelUtil;
import com.tordania.android.util.DateUtil;
import com.tordania.android.util.GlideImageUtils;
import com.tordania.android.util.ToastUtil;

public class CommentView extends BaseView {

    /**
     * Views from view_comment filled in by CommentView_ViewBinding; each lookup is required, so
     * the layout must contain every one of these ids.
     */
    @BindView(R.id.view_comment_rootView) RelativeLayout rootView;
    @BindView(R.id.view_comment_userIcon) ImageView userIcon;
    @BindView(R.id.view_comment_likeStateLinear) LinearLayout likeStateLinear;
    @BindView(R.id.view_comment_likeStateIcon) ImageView likeStateIcon;
    @BindView(R.id.view_comment_likeNumText) TextView likeNumText;
    @BindView(R.id.view_comment_nameText) TextView nameText;
    @BindView(R.id.view_comment_contentText) TextView contentText;
    @BindView(R.id.view_comment_image) MomentImageView momentImageView;
    @BindView(R.id.view_comment_momentView) MomentView momentView;
    @BindView(R.id.view_comment_timeText) TextView timeText;
    @BindView(R.id.view_comment_recyclerView) RecyclerView recyclerView;
    @BindView(R.id.view_comment_openChildLinear) LinearLayout openChildLinear;
    @BindView(R.id.view_comment_openChildText) TextView openChildText;
    @BindView(R.id.view_comment_openChildProgress) ProgressBar openChildProgress;

    /**
     * Kept from the latest bind and passed by initView to the login screen as the source page.
     */
    private String fromPage;
    private CommentHelper.CommentCallback commentListener;
    private ActionListener actionListener;
    private RootClickListener rootListener;
    /**
     * Created on the first bind only and reused when the view is bound to other comments, so it
     * keeps the fromPage and listener it was built with.
     */
    MomentDetailChildAdapter childAdapter;
    /**
     * When true, content taps go to rootListener instead of replying, and long presses do nothing.
     */
    public boolean inPreview;
    /**
     * Zero hides the reply list and the expand row; any other value shows replies whenever the
     * comment has a replies object.
     */
    public int replyMode;

    public CommentView(Context context) {
        super(context);
    }

    public CommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.view_comment;
    }

    @Override
    protected void initContentView() {
        // The vertical layout manager is set once here, before bind attaches the reply adapter.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Resets every child view and click handler from comment, so a view reused for another comment
     * shows nothing left from the previous one. A null comment returns at once and leaves the old
     * content in place. position is captured by the listeners and later written into the bean as
     * groupPosition.
     */
    public void bind(final MomentCommentBean comment, final int position, String fromPage,
                     CommentHelper.CommentCallback listener, ActionListener actionListener) {
        if (comment == null) {
            return;
        }
        this.fromPage = fromPage;
        this.commentListener = listener;
        this.actionListener = actionListener;
        if (childAdapter == null) {
            childAdapter = new MomentDetailChildAdapter(getContext(), fromPage, listener);
            recyclerView.setAdapter(childAdapter);
            childAdapter.setRecyclerView(recyclerView);
        }
        // Tapping anywhere on the row behaves like tapping the text: reply, preview click or
        // login.
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                onContentClick(comment, position);
            }
        });
        // 头像
        GlideImageUtils.loadCircleImageSafe(comment.user.avatarBig, userIcon);
        // A logged-in user opens the author's role page, built from the comment user's id and
        // name, and the tap is tracked with that id; otherwise the login screen opens with this
        // class name as its source rather than fromPage.
        userIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (UserInfo.getInstance().isLogin()) {
                    RoleItemBean item = new RoleItemBean();
                    item.creatorId = comment.user.id;
                    item.creatorName = comment.user.name;
                    RoleUserActivity.jump(getContext(), item);

                    Bundle bundle = CharacterTracker.buildMomentBundle(comment);
                    bundle.putString("otherUserId", comment.user.id);
                    CharacterTracker.trackEventWithData("ClickPublisherInformation", bundle);
                } else {
                    LoginActivity.jump(getClass().getName(), getContext());
                }
            }
        });
        nameText.setText(comment.user.name);
        // Only 1 counts as liked; any other value draws the empty heart.
        if (comment.likeStatus == 1) {
            likeStateIcon.setImageResource(R.drawable.icon_heart_p);
        } else {
            likeStateIcon.setImageResource(R.drawable.icon_heart_n);
        }
        // A count of 0 shows the plain like label instead of a number; other counts go through
        // ChannelUtil.formatCount.
        if (comment.likeNum == 0) {
            likeNumText.setText("点赞");
        } else {
            likeNumText.setText(ChannelUtil.formatCount(comment.likeNum));
        }
        likeStateLinear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (!UserInfo.getInstance().isLogin()) {
                    initView();
                    return;
                }
                // Toggles between 0 and 1 and moves the count with it, e.g. liked with 4 becomes
                // unliked with 3. The icon and number are not redrawn here; they change only when
                // bind runs again, which action code 0 lets the owner do.
                comment.likeStatus = comment.likeStatus == 0 ? 1 : 0;
                if (comment.likeStatus == 1) {
                    comment.likeNum++;
                } else {
                    comment.likeNum--;
                }
                notifyAction();
                if (actionListener != null) {
                    actionListener.onAction(1);
                }
            }
        });
        // 显示消息
        if (!TextUtils.isEmpty(comment.content)) {
            contentText.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(contentText, View.VISIBLE);
            contentText.setText(comment.content);
            contentText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    onContentClick(comment, position);
                }
            });
            contentText.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showLongPressMenu(comment, position);
                    return true;
                }
            });
        } else {
            contentText.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(contentText, View.GONE);
            // Listeners and clickability are cleared because a reused view could otherwise keep
            // the handlers of a comment that had text.
            contentText.setOnClickListener(null);
            contentText.setOnLongClickListener(null);
            contentText.setClickable(false);
            contentText.setLongClickable(false);
        }
        // 显示图片
        if (comment.imageList != null && comment.imageList.size() > 0) {
            // Only the first entry of imageList is shown; tapping it opens the full image viewer
            // with its background and image URLs.
            final CommentImageBean bean = comment.imageList.get(0);
            momentImageView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(momentImageView, View.VISIBLE);
            momentImageView.setImage(bean.imgUrl, bean.imgExt);
            momentImageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    ShowImageActivity.jump(getContext(), bean.imgBgUrl, bean.imgUrl);
                }
            });
            momentImageView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showLongPressMenu(comment, position);
                    return true;
                }
            });
        } else {
            momentImageView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(momentImageView, View.GONE);
        }

        // 显示聊天
        if (comment.chatShareInner != null && comment.chatShareInner.msgs != null && comment.chatShareInner.msgs.size() > 0
                && comment.chatShareInner.userInfo != null && comment.chatShareInner.bot != null) {
            // The shared chat is shown only when it has at least one message and both its userInfo
            // and bot are set; anything less hides it.
            momentView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(momentView, View.VISIBLE);
            momentView.setChatShare(comment.chatShareInner);
            momentView.setMomentLongClickListener(new MomentView.MomentLongClickListener() {
                @Override
                public void onItemLongClick() {
                    showLongPressMenu(comment, position);
                }
            });
        } else {
            momentView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(momentView, View.GONE);
        }

        // 显示暂不支持提示
        if (contentText.getVisibility() == View.GONE && momentImageView.getVisibility() == View.GONE && momentView.getVisibility() == View.GONE) {
            // When text, image and chat are all hidden, the text view is reused for an
            // unsupported-content notice; it has no tap handlers, since the empty-text branch
            // cleared them.
            contentText.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(contentText, View.VISIBLE);
            contentText.setText("[当前版本不支持]");
        }
        // 显示列表
        openChildProgress.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(openChildProgress, View.GONE);
        timeText.setText(DateUtil.formatChatTime(comment.createTime));
        // A missing replies object hides the whole reply section even when replyMode is on.
        if (replyMode == 0 || comment.replies == null) {
            openChildLinear.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(openChildLinear, View.GONE);
            recyclerView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(recyclerView, View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(recyclerView, View.VISIBLE);
            childAdapter.setData(comment, position);
            // Compares loaded replies with the total: with a total of 5 and 2 loaded, the row
            // reads "展开 3 条回复"; once all 5 are loaded the row is hidden.
            if (childAdapter.data.size() >= comment.replies.total) {
                openChildLinear.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(openChildLinear, View.GONE);
            } else {
                // queryType 1 marks a fetch in progress, so the spinner replaces the expand row
                // until the bean changes.
                if (comment.queryType == 1) {
                    openChildProgress.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(openChildProgress, View.VISIBLE);
                    openChildLinear.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(openChildLinear, View.GONE);
                } else {
                    openChildLinear.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(openChildLinear, View.VISIBLE);
                    int count = comment.replies.total - childAdapter.data.size();
                    openChildText.setText("展开 " + count + " 条回复");
                    openChildLinear.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            // queryType is set before the callback and notifyAction so that the
                            // next bind shows the spinner instead of the expand row.
                            comment.queryType = 1;
                            if (listener != null) {
                                listener.onCommentSelected(comment);
                            }
                            notifyAction();
                        }
                    });
                }
            }
        }
    }

    /**
     * Preview mode takes priority over login: in preview the tap only reaches rootListener, if one
     * is set.
     */
    private void onContentClick(MomentCommentBean comment, final int position) {
        // 进行评论
        if (inPreview) {
            if (rootListener != null) {
                rootListener.onRootClick();
            }
            return;
        }
        if (!UserInfo.getInstance().isLogin()) {
            initView();
            return;
        }
        selectComment(comment, position);
    }

    // 跳转登录
    private void initView() {
        LoginActivity.jump(fromPage, getContext());
    }

    /**
     * 长按菜单响应
     */
    private void onMenuAction(MomentCommentBean bean, int option, int position) {
        // Menu indices are 0 reply, 1 copy, 2 report and 3 delete; any other index does nothing.
        switch (option) {
            case 0:
                selectComment(bean, position);
                Bundle bundle = CharacterTracker.buildMomentBundle(bean);
                CharacterTracker.trackEventWithData("ClickCharacterComment", bundle);
                break;
            case 1:
                ChannelUtil.copyToClipboard(bean.content);
                ToastUtil.showCustomToast("已复制：" + bean.content);
                break;
            case 2:
                // 添加举报
                FeedBackActivity.jump(getContext(), 3, bean.id);
                // Opens the feedback screen with type 3 and the comment id, then sends action 3 to
                // the owner.
                if (this.actionListener != null) {
                    this.actionListener.onAction(3);
                }
                Bundle reportBundle = CharacterTracker.buildMomentBundle(bean);
                CharacterTracker.trackEventWithData("ClickToReportCharacterComment", reportBundle);
                break;
            case 3:
                // Delete only forwards action 2; this view removes nothing itself.
                if (this.actionListener != null) {
                    this.actionListener.onAction(2);
                }
                Bundle deleteBundle = CharacterTracker.buildMomentBundle(bean);
                CharacterTracker.trackEventWithData("ClickToDeleteCharacterComment", deleteBundle);
                break;
        }
    }

    /**
     * 长按菜单
     */
    private void showLongPressMenu(final MomentCommentBean comment, final int position) {
        if (inPreview) {
            return;
        }
        if (!UserInfo.getInstance().isLogin()) {
            initView();
            return;
        }
        // CommentHelper builds the menu from the comment's userId, and the chosen index comes back
        // with the captured comment and position.
        CommentHelper.showCommentMenu(getContext(), comment.userId, new CommentHelper.OptionCallback() {
            @Override
            public void onOptionSelected(int option) {
                onMenuAction(comment, option, position);
            }
        });
    }

    /**
     * 聊天评论
     */
    private void selectComment(MomentCommentBean bean, int position) {
        // With no commentListener nothing happens and the bean is left as it was. Otherwise
        // groupPosition is set and the child position, reply index and offsets are reset to 0, so
        // values from an earlier selection do not carry over.
        if (commentListener != null) {
            bean.groupPosition = position;
            bean.childPosition = 0;
            bean.clickReplyPosition = 0;
            bean.childTop = 0;
            bean.childBottom = 0;
            commentListener.onCommentSelected(bean);
        }
    }

    /**
     * 通知列表操作
     */
    private void notifyAction() {
        // Action 0 tells the owner that the comment's state changed, e.g. after a like or an
        // expand tap.
        if (actionListener != null) {
            actionListener.onAction(0);
        }
    }

    /**
     * Used only by onContentClick in preview mode; with none set, preview taps are ignored.
     */
    public void setCommentRootListener(RootClickListener rootListener) {
        this.rootListener = rootListener;
    }

    public interface RootClickListener {
        void onRootClick();
    }

    /**
     * Codes sent by this view: 0 state changed, 1 like toggled, 2 delete chosen, 3 report chosen.
     */
    public interface ActionListener {
        void onAction(int action);
    }
}
