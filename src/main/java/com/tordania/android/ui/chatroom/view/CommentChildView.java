/*
 * Renders one second-level comment as a reply row and turns taps on it into login redirects,
 * screen jumps, analytics events or numbered callbacks. bind fills the views from a
 * CommentChildBean and installs click and long-click handlers that capture that bean and its
 * position. The loginTarget and listener it stores are then shared by the private helpers. Taps
 * that need a signed-in user send signed-out users to the login screen first. Reply, like and
 * delete are reported to OnActionListener as codes 3, 1 and 2, while copy, report and the context
 * menu are handled here.
 */
package com.tordania.android.ui.chatroom.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.data.pro.mine.RoleItemBean;
import com.tordania.android.data.pro.moment.CommentChildBean;
import com.tordania.android.data.pro.moment.CommentImageBean;
import com.tordania.android.data.util.UserInfo;
import com.tordania.android.ui.LoginActivity;
import com.tordania.android.ui.base.BaseView;
import com.tordania.android.ui.chatroom.RoleUserActivity;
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

/**
 * 二级评论
 */
public class CommentChildView extends BaseView {

    /**
     * Screen name handed to LoginActivity by jumpToLogin; it is replaced on each bind.
     */
    private String loginTarget;
    /**
     * Receiver of the numbered actions; it may be null, and each call site checks it before use.
     */
    private OnActionListener listener;

    /**
     * The view only reports the action code; the work of liking, deleting or replying is left to
     * the implementer.
     */
    public interface OnActionListener {
        /**
         * action:
         * 1=点赞
         * 2=删除评论
         * 3=回复评论
         */
        void onAction(int action);
    }


    /**
     * The fields below are assigned by CommentChildView_ViewBinding, so they must stay non-private
     * for it to reach them.
     */
    @BindView(R.id.view_commentchild_rootRel)
    RelativeLayout rootRel ;

    @BindView(R.id.view_commentchild_userIcon)
    ImageView userIcon ;

    @BindView(R.id.view_commentchild_likeStateIcon)
    ImageView likeStateIcon;

    @BindView(R.id.view_commentchild_targetImg)
    ImageView targetImg ;

    @BindView(R.id.view_commentchild_image)
    MomentImageView momentImageView ;

    @BindView(R.id.view_commentchild_momentView)
    MomentView momentView ;

    @BindView(R.id.view_commentchild_likeStateLinear)
    LinearLayout likeStateLinear ;

    @BindView(R.id.view_commentchild_nameText)
    TextView nameText ;

    @BindView(R.id.view_commentchild_targetNameText)
    TextView targetNameText ;

    @BindView(R.id.view_commentchild_contentText)
    TextView contentText ;

    @BindView(R.id.view_commentchild_timeText)
    TextView timeText ;

    @BindView(R.id.view_commentchild_likeNumText)
    TextView likeNumText ;

    public CommentChildView(Context context) {
        super(context);
    }

    public CommentChildView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initContentView() {
    }

    @Override
    protected int getLayoutResID() {
        // The IDs in this layout must match the @BindView IDs above, or binding fails.
        return R.layout.view_commentchild;
    }

    /**
     * Must be called after the views are bound. comment.user must be non-null because its avatar,
     * id and name are read without a check. Binding a recycled row again replaces the click
     * listeners, so the handlers act on the latest comment and position. A null comment returns
     * early and leaves the row as it was.
     */
    public void bind(CommentChildBean comment, int position, String loginTarget, OnActionListener listener) {
        if(comment == null) return;
        this.loginTarget = loginTarget;
        this.listener = listener;

        // Tapping anywhere on the row means reply: initView checks login and then sends action 3.
        rootRel.setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                initView();
            }
        });

        // 头像
        GlideImageUtils.loadCircleImageSafe(comment.user.avatarBig, userIcon);
        userIcon.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // This path passes the view's class name as the login target, not the loginTarget
                // given to bind.
                if (UserInfo.getInstance().isLogin()) {
                    RoleItemBean roleItemBean = new RoleItemBean();
                    roleItemBean.creatorId = comment.user.id;
                    roleItemBean.creatorName = comment.user.name;
                    RoleUserActivity.jump(getContext(), roleItemBean);

                    // The publisher-profile click is tracked with the comment's bundle plus the id
                    // of the user being viewed.
                    Bundle data = CharacterTracker.buildCommentBundle(comment);
                    data.putString("otherUserId", comment.user.id);
                    CharacterTracker.trackEventWithData("ClickPublisherInformation", data);
                } else {
                    LoginActivity.jump(getClass().getName(), getContext());
                }
            }
        } );

        nameText.setText(comment.user.name);
        // The arrow image and the target name appear only when the comment replies to a specific
        // user.
        if(comment.targetUser != null) {
            targetImg.setVisibility(View.VISIBLE);
            targetNameText.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(targetNameText, View.VISIBLE);
            targetNameText.setText(comment.targetUser.name);
        } else {
            targetImg.setVisibility(View.GONE);
            targetNameText.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(targetNameText, View.GONE);
        }
        timeText.setText(DateUtil.formatChatTime(comment.createTime));

        // Text comments also take taps (reply) and long presses (menu). Empty text hides the view
        // and removes its long-press handler.
        if(!TextUtils.isEmpty(comment.content)) {
            contentText.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(contentText, View.VISIBLE);
            contentText.setText(comment.content);

            contentText.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    initView();
                }
            } );

            contentText.setOnLongClickListener( new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return showMenu(comment, position);
                }
            } );
        } else {
            contentText.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(contentText, View.GONE);
            contentText.setOnLongClickListener(null);
        }

        if(comment.imageList != null && comment.imageList.size() > 0) {
            // Only the first image in the list is shown. A tap opens it full-screen with its
            // background URL, and a long press opens the same menu as the text.
            final CommentImageBean bean = comment.imageList.get(0);

            momentImageView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(momentImageView, View.VISIBLE);
            momentImageView.setImage(bean.imgUrl, bean.imgExt);
            momentImageView.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    ShowImageActivity.jump(getContext(), bean.imgBgUrl, bean.imgUrl);
                }
            } );
            momentImageView.setOnLongClickListener( new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return showMenu(comment, position);
                }
            } );
        } else {
            momentImageView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(momentImageView, View.GONE);
        }

        // 显示聊天
        if(comment.chatShareInner != null && comment.chatShareInner.msgs != null && comment.chatShareInner.msgs.size() > 0
                && comment.chatShareInner.userInfo != null && comment.chatShareInner.bot != null) {
            // A shared chat is shown only when it has at least one message and both userInfo and
            // bot are set.
            momentView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(momentView, View.VISIBLE);
            momentView.setChatShare(comment.chatShareInner);
        } else {
            momentView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(momentView, View.GONE);
        }

        // 当前版本不支持
        if(contentText.getVisibility() == View.GONE && momentImageView.getVisibility() == View.GONE && momentView.getVisibility() == View.GONE) {
            // This runs after the visibility decisions above. When there is no text, image or chat,
            // a placeholder is shown instead of an empty row.
            contentText.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(contentText, View.VISIBLE);
            contentText.setText("[当前版本不支持]");
        }

        // 点赞图标
        if(comment.likeStatus == 1) {
            likeStateIcon.setImageResource(R.drawable.icon_heart_p);
        } else {
            likeStateIcon.setImageResource(R.drawable.icon_heart_n);
        }

        // 点赞数量
        if(comment.likeNum == 0) {
            likeNumText.setText("点赞");
        } else {
            likeNumText.setText(ChannelUtil.formatCount(comment.likeNum));
        }

        likeStateLinear.setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if(!UserInfo.getInstance().isLogin()) {
                    jumpToLogin();
                    return;
                }

                // Toggle: 0 becomes 1 and any other value becomes 0. Example: status 1 with 5
                // likes becomes status 0 with 4 likes. Only the bean changes here. The icon and
                // count text are set only in bind, so they show the new values once the row is
                // bound again.
                comment.likeStatus = comment.likeStatus == 0 ? 1 : 0;

                if(comment.likeStatus == 1) {
                    comment.likeNum++;
                } else {
                    comment.likeNum--;
                }

                if(listener != null) listener.onAction(1);

                CharacterTracker.trackEvent("ClickGreatToComment");
            }
        } );
    }

    /**
     * Shared reply path for row and text taps: signed-out users go to login and no action is sent.
     */
    private void initView() {
        if(!UserInfo.getInstance().isLogin()) {
            jumpToLogin();
            return;
        }

        notifyListener();
    }

    /**
     * Returns true, so the long press is reported as consumed. The menu gets comment.userId,
     * not comment.user.id.
     */
    private boolean showMenu(final CommentChildBean comment, final int position) {
        // Signed-out users get the login screen instead of the menu, and the press is still
        // reported as handled.
        if(!UserInfo.getInstance().isLogin()) {
            jumpToLogin();
        } else {
            // The index of the chosen option is routed to handleMenuAction together with the
            // comment captured at bind time.
            CommentHelper.showCommentMenu(getContext(), comment.userId, new CommentHelper.OptionCallback() {
                @Override
                public void onOptionSelected(int option) {
                    handleMenuAction(comment, position, option);
                }
            });
        }

        return true;
    }

    private void jumpToLogin() {
        LoginActivity.jump(loginTarget, getContext());
    }

    /**
     * Maps menu options 0 to 3 to reply, copy, report and delete; any other value does nothing.
     */
    private void handleMenuAction(CommentChildBean comment, int position, int option) {
        switch (option) {
            case 0: // 0 = 回复评论
                // Reply from the menu uses the same callback code 3 as tapping the row.
                notifyListener();

                CharacterTracker.trackEventWithData("ClickCharacterComment",
                        CharacterTracker.buildCommentBundle(comment));
                break;
            case 1: // 1 = 复制评论
                // Copies the raw comment text and echoes it in the toast.
                ChannelUtil.copyToClipboard(comment.content);
                ToastUtil.showCustomToast("已复制：" + comment.content);
                break;
            case 2: // 2 = 举报评论
                // Opens the feedback screen, passing the constant 3 and the comment id.
                FeedBackActivity.jump(getContext(), 3, comment.id);

                CharacterTracker.trackEvent("ReportComment");
                CharacterTracker.trackEventWithData("ClickToReportCharacterComment",
                        CharacterTracker.buildCommentBundle(comment));
                break;
            case 3: // 3 = 删除评论
                // Deletion is left to the listener through code 2; the tracking events are still
                // sent when no listener is set.
                if(listener != null) listener.onAction(2);

                CharacterTracker.trackEventWithData("ClickToDeleteCharacterComment",
                        CharacterTracker.buildCommentBundle(comment));

                CharacterTracker.trackEvent("DeleteComment");
                break;
            default:
                break;
        }
    }

    private void notifyListener() {
        // Code 3 means reply, per OnActionListener.
        if(listener != null) listener.onAction(3);
    }

}
