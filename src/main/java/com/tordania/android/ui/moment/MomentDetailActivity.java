/*
 * Shows one shared moment with its paged comment list, a like toggle and a bottom bar for writing
 * comments or replies. On creation the intent extras decide the start: with an inner share id the
 * moment is first fetched and initData runs from that response, otherwise initData runs at once
 * with the passed bean. Every request is sent through the base class and its result comes back to
 * requestSuccessData, which branches on the URL and chains follow-ups: a single comment fetch
 * leads to the page query, and an image comment goes policy, upload, image check, then save again.
 * momentItemBean, replyBean, momentRequestBean and pageNum are shared across these callbacks, and
 * on leaving, activityFinish writes up to three loaded comments back into the bean and posts it on
 * the event bus.
 */
package com.tordania.android.ui.moment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.tordania.android.R;
import com.tordania.android.net.HttpClient;
import com.tordania.android.net.JsonUtil;
import com.tordania.android.net.ResponseHandler;
import com.tordania.android.data.event.EventCenter;
import com.tordania.android.data.pro.BaseBean;
import com.tordania.android.data.pro.create.PolicyBean;
import com.tordania.android.data.pro.moment.CommentChildBean;
import com.tordania.android.data.pro.moment.MomentGetBean;
import com.tordania.android.data.pro.moment.MomentItemBean;
import com.tordania.android.data.pro.moment.MomentReplieBean;
import com.tordania.android.data.pro.moment.MomentReplieItemBean;
import com.tordania.android.data.pro.moment.MomentRequestBean;
import com.tordania.android.data.util.UserInfo;
import com.tordania.android.ui.LoginActivity;
import com.tordania.android.ui.base.BaseActivity;
import com.tordania.android.ui.create.PictureUtilActivity;
import com.tordania.android.ui.moment.callback.CommentHelper;
import com.tordania.android.ui.moment.adapter.MomentDetailAdapter;
import com.tordania.android.ui.moment.view.MomentBottomEditView;
import com.tordania.android.ui.view.HeaderView;
import com.tordania.android.ui.view.PermissionView;
import com.tordania.android.util.BitmapUtils;
import com.tordania.android.util.CharacterTracker;
import com.tordania.android.util.DialogUtils;
import com.tordania.android.util.FileUtils;
import com.tordania.android.util.MomentChatEditDialog;
import com.tordania.android.util.PermissionUtils;
import com.tordania.android.util.SoftKeyboardHeightUtil;
import com.tordania.android.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * moment详情页面
 */
public class MomentDetailActivity extends BaseActivity {

    /**
     * The moment on screen; null until it comes from the intent or the inner share fetch. Its like
     * state, commentType and isDelete are changed in place here, and the same object is posted
     * back when the page closes.
     */
    private MomentItemBean momentItemBean;
    /**
     * When non-empty, the moment is loaded from the server by this id instead of being taken from
     * the intent.
     */
    private String innerShareId;
    /**
     * When non-empty, this comment is fetched first through comment/get.do, and the page query
     * runs only after that response.
     */
    private String commentId;
    /**
     * Caller page name from the intent, sent as the frompage value in statLog.
     */
    private String className;
    @BindView(R.id.activity_momentdetail_empty)
    View empty;
    /**
     * Comment currently being replied to, or null for a top-level comment; set in commentReply and
     * read later when the save succeeds and when the keyboard opens.
     */
    private CommentChildBean replyBean;
    @BindView(R.id.activity_momentdetail_bottomView)
    View bottomView;
    @BindView(R.id.activity_momentdetail_recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.activity_momentdetail_smartRefresh)
    SmartRefreshLayout swipeRefresh;
    @BindView(R.id.activity_momentdetail_momentBottomEditView)
    MomentBottomEditView momentBottomEditView;

    /**
     * One-based page index: requestAllQuery resets it to 1 for a fresh query and adds 1 for each
     * load-more.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Pixel heights passed to the adapter through setRootHeight; userHeight is only measured while
     * a moment is present.
     */
    private int refreshHeight;
    private int userHeight;

    @BindView(R.id.activity_momentdetail_likeStateIcon)
    ImageView likeStateIcon;
    @BindView(R.id.activity_momentdetail_likeNumText)
    TextView likeNumText;
    @BindView(R.id.item_momentdetail_userinfo_rootView)
    View userRootView;
    @BindView(R.id.activity_momentdetail_permissionView)
    PermissionView permissionView;
    @BindView(R.id.item_momentdetail_userinfo_shareContentText)
    TextView shareContentText;

    private MomentDetailAdapter momentDetailAdapter;
    private MomentChatEditDialog momentDialogUtil;
    private LinearLayoutManager linearLayoutManager;

    /**
     * Request code shared by the edit dialog and the picture picker, and matched again in
     * onActivityResult.
     */
    public static final int REQUEST_SELECTPICTURE_PAGE = 1000;
    /**
     * Draft of the comment being sent: created on send, given the image key and size during an
     * upload, and set back to null by editRelease, which requestCommentSave reads as nothing to
     * send.
     */
    private MomentRequestBean momentRequestBean;

    /**
     * Opens the page with a complete moment, so no fetch is needed before initData.
     */
    public static void jumpMomentRoom(String className, Context context, MomentItemBean momentItemBean) {
        Intent intent = new Intent(context, MomentDetailActivity.class);
        intent.putExtra("className", className);
        intent.putExtra("momentItemBean", momentItemBean);
        context.startActivity(intent);
    }

    /**
     * Opens the page by ids only: innerShareId makes the page fetch the moment, commentId makes it
     * fetch that comment before the list.
     */
    public static void jumpMomentRoom(String className, Context context, String commentId, String innerShareId) {
        Intent intent = new Intent(context, MomentDetailActivity.class);
        intent.putExtra("className", className);
        intent.putExtra("commentId", commentId);
        intent.putExtra("innerShareId", innerShareId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_momentdetail;
    }

    @Override
    protected boolean isBindEventOnActivity() {
        return true;
    }

    @Override
    protected void initContentView() {
        // Extras that were not put in the intent come back as null, which later branches test for.
        className = getIntent().getStringExtra("className");
        commentId = getIntent().getStringExtra("commentId");
        innerShareId = getIntent().getStringExtra("innerShareId");
        momentItemBean = (MomentItemBean) getIntent().getSerializableExtra("momentItemBean");
        mHeadView.setTitle("动态详情");
        mHeadView.setHeaderLeftClickListener(new HeaderView.LeftClickListener() {
            @Override
            public void onLeftClick() {
                activityFinish();
            }
        });
        // Pull-to-refresh is off, so onRefresh below stays empty; only load-more at the bottom
        // fetches more pages.
        swipeRefresh.setEnableRefresh(false);
        swipeRefresh.setEnableLoadMore(true);
        swipeRefresh.setRefreshFooter(new com.scwang.smartrefresh.layout.footer.BallPulseFooter(this).setAnimatingColor(getColorByResId(R.color.colorStyle)));
        swipeRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Each load-more asks for the next page rather than reloading from page 1.
                requestAllQuery(false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

            }
        });

        // 设置底部输入栏
        momentBottomEditView.setHint("分享你的想法");
        momentBottomEditView.setEditClikListener(new MomentBottomEditView.EditClickListener() {
            @Override
            public void onTypeSelected(int type) {
                bottomEditView(type);
                if (momentItemBean != null) {
                    CharacterTracker.trackEventWithData("ClickCharacterComment", CharacterTracker.buildCharacterBundle(momentItemBean.bot));
                }
            }
        });
        // The dialog is built before either branch below, because initData calls setShareTarget on
        // it.
        momentDialogUtil = new MomentChatEditDialog(this, REQUEST_SELECTPICTURE_PAGE);
        // With a share id, initData is deferred until the chat/share/inner/get.do response
        // arrives.
        if (!TextUtils.isEmpty(innerShareId)) {
            requestInnerGetData(innerShareId);
        } else {
            initData();
        }

        // The keyboard listener is attached in both branches, even before any moment is loaded.
        attachView();
    }

    /**
     * 获取页面高度
     */
    @Override
    public void getViewHeight() {
        // Measured each time this runs, so the adapter gets real heights even when initData
        // measured before layout had happened.
        refreshHeight = swipeRefresh.getHeight();
        if (momentItemBean != null) {
            userHeight = userRootView.getHeight();
        }
        if (momentDetailAdapter != null) {
            momentDetailAdapter.setRootHeight(refreshHeight, userHeight);
        }
    }

    /**
     * 初始化
     */
    private void initData() {
        // initData can run from a network response, after the user has already left the page.
        if (isFinishing()) {
            return;
        }
        // Still null when no bean was passed and the fetch did not supply one; only the empty view
        // is shown then.
        if (momentItemBean == null) {
            empty.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(empty, View.VISIBLE);
            return;
        }
        empty.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(empty, View.GONE);
        mHeadView.setRightImg(R.drawable.icon_more_black, new HeaderView.RightClickListener() {
            @Override
            public void onRightClick() {
                clickMoreBtn();
            }
        });
        // Gives the edit dialog the moment's bot and author, which the share mode needs.
        momentDialogUtil.setShareTarget(momentItemBean.bot, momentItemBean.userInfo);

        // 设置recyclerView
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        momentDetailAdapter = new MomentDetailAdapter(getClass().getName(), this,
                momentItemBean, new CommentHelper.ChildCommentCallback() {
            @Override
            public void onChildCommentSelected(CommentChildBean comment) {
                commentReply(comment, 0);
            }
        });
        recyclerView.setAdapter(momentDetailAdapter);

        shareContentText.setText(momentItemBean.title);
        // Before the first layout pass getHeight returns 0; getViewHeight sends fresh values to
        // the adapter when it runs.
        userHeight = userRootView.getHeight();
        momentDetailAdapter.setRootHeight(refreshHeight, userHeight);
        notifyUI();
        // commentType chooses the opening action: 1 opens the comment dialog after 300 ms, 2
        // scrolls to position 3. A moment loaded by share id always arrives with 2.
        if (momentItemBean.commentType == 1) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    commentReply(null, 0);
                }
            }, 300);
        } else if (momentItemBean.commentType == 2) {
            linearLayoutManager.scrollToPositionWithOffset(3, 0);
        }

        // 指定了评论时先查询该条评论
        if (!TextUtils.isEmpty(commentId)) {
            requestMomentGet();
        } else {
            requestAllQuery(true);
        }

        // Exposure event for the detail page, sent once per initData call that has a moment.
        statLog("PostDetailExp", momentItemBean);
    }

    /**
     * 埋点
     */
    private void statLog(String eventName, MomentItemBean momentItemBean) {
        // Builds the bot bundle and adds the moment id, title and caller page; nothing is sent for
        // a null moment.
        if (momentItemBean != null) {
            Bundle bundle = CharacterTracker.buildCharacterBundle(momentItemBean.bot);
            bundle.putString("lable_num", momentItemBean.id);
            bundle.putString("lable_content", momentItemBean.title);
            bundle.putString("frompage", className);
            CharacterTracker.trackEventWithData(eventName, bundle);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Example: the first call with isReset true sends pageNum=1; the next load-more sends 2, then
     * 3.
     */
    private void requestAllQuery(boolean isReset) {
        if (momentItemBean == null) {
            // Without a moment there is nothing to query, so only the footer animation is stopped.
            swipeRefresh.finishLoadMore();
            return;
        }
        if (!isReset) {
            pageNum++;
        } else {
            pageNum = 1;
        }
        // Comments are looked up by the moment's commentId, not by its id.
        requestCommentQuery(momentItemBean.commentId, pageNum);
    }

    private void requestMomentGet() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", commentId);
        params.put("type", "1");
        // The response goes to the comment/get.do branch of requestSuccessData.
        requestPostUrl("comment/get.do", params);
    }

    /**
     * 评论和点赞的显示
     */
    private void notifyUI() {
        // Both the list and the bottom bar are hidden when msgs is null or empty, and the like
        // icon and count are only updated when msgs has entries.
        if (momentItemBean.msgs != null && momentItemBean.msgs.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(recyclerView, View.VISIBLE);
            bottomView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(bottomView, View.VISIBLE);
            if (momentItemBean.likeStatus == 1) {
                likeStateIcon.setImageResource(R.drawable.icon_heart_p);
            } else {
                likeStateIcon.setImageResource(R.drawable.icon_heart_n);
            }
            likeNumText.setText(momentItemBean.likeNum + "");
        } else {
            recyclerView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(recyclerView, View.GONE);
            bottomView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(bottomView, View.GONE);
        }
    }

    /**
     * 查看更多
     */
    private void clickMoreBtn() {
        // The menu is only for logged-in users; of its options only type 3 is handled here, by
        // asking to delete.
        if (!UserInfo.getInstance().isLogin()) {
            login();
            return;
        }
        CommentHelper.showMomentMenu(this, momentItemBean, new CommentHelper.OptionCallback() {
            @Override
            public void onOptionSelected(int type) {
                if (type == 3) {
                    deleteItem();
                }
            }
        });
    }

    @OnClick({
            R.id.activity_momentdetail_likeStateLinear,
    })
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        if (view.getId() == R.id.activity_momentdetail_likeStateLinear) {
            if (UserInfo.getInstance().isLogin()) {
                // The like is toggled locally and shown before the server answers; see
                // clickLikeItem.
                clickLikeItem();
                CharacterTracker.trackEventWithData("ClickGreat", CharacterTracker.buildCharacterBundleWithPage(momentItemBean.bot, getClass().getName()));
            } else {
                login();
            }
        }
    }

    /**
     * Entry point from the bottom bar; the chosen type is passed on as the dialog's edit type.
     */
    public void bottomEditView(int editType) {
        if (UserInfo.getInstance().isLogin()) {
            commentReply(null, editType);
        } else {
            login();
        }
    }

    /**
     * 评论回复
     */
    private void commentReply(CommentChildBean replyTag, int editType) {
        // Also reached from the adapter's reply callback and from the delayed open in initData, so
        // the same null and login checks guard each path.
        if (momentItemBean == null) {
            return;
        }
        if (!UserInfo.getInstance().isLogin()) {
            login();
            return;
        }
        // Kept in a field because the send callback and the later save response both need the
        // reply target.
        replyBean = replyTag;
        String showTag = "分享你的想法";
        if (replyTag != null && momentItemBean.userInfo != null) {
            // The hint names the person being replied to; without an author on the moment the
            // default hint stays.
            showTag = "回复" + CommentHelper.getChildUserName(momentItemBean.userInfo.name, replyTag) + "：";
        }
        momentDialogUtil.show(editType, 1, showTag, new MomentChatEditDialog.OnEditResultListener() {
            @Override
            public void onSelected(int type, String text) {
                if (type == MomentChatEditDialog.TYPE_SEND) {
                    // 发送
                    momentRequestBean = new MomentRequestBean();
                    momentRequestBean.content = text;
                    momentRequestBean.targetId = momentItemBean.commentId;
                    momentRequestBean.level = 1;
                    // replyId is only set for replies; a top-level comment is sent without it.
                    if (replyBean == null) {
                        requestCommentSave();
                    } else {
                        if (replyBean instanceof CommentChildBean) {
                            momentRequestBean.replyId = replyBean.id;
                            requestCommentSave();
                        }
                    }
                    CharacterTracker.trackEventWithData("ClickToPublishCharacterComment", CharacterTracker.buildCharacterBundle(momentItemBean.bot));
                } else {
                    // A picture pick opens the gallery; for every non-send result the bottom bar
                    // copies the dialog's text and current mode.
                    if (type == MomentChatEditDialog.TYPE_SELECT) {
                        // 添加图片
                        clickSelectPicture();
                    }
                    momentBottomEditView.setData(text, momentDialogUtil.getCurrentMode());
                }
            }
        });
        CharacterTracker.trackEventWithData("ClickComent", CharacterTracker.buildCharacterBundleWithPage(momentItemBean.bot, getClass().getName()));
    }

    /**
     * The response sets momentItemBean and then runs initData in requestSuccessData.
     */
    public void requestInnerGetData(String id) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        requestPostUrl("chat/share/inner/get.do", params);
    }

    /**
     * 查询评论
     */
    public void requestCommentQuery(String shareId, int pageNum) {
        // Loads one page of comments with the fixed pageSize of 10.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("targetId", shareId);
        params.put("cascade", 0 + "");
        params.put("pageNum", pageNum + "");
        params.put("pageSize", pageSize + "");
        params.put("level", 1 + "");
        requestPostUrl("comment/query.do", params);
    }

    /**
     * 发表评论
     */
    public void requestCommentSave() {
        // Runs again after an image passes its check, so it must also cope with a draft that has
        // already been cleared.
        if (momentRequestBean == null) {
            editRelease();
            return;
        }
        // In focus mode there is nothing but text, so an empty text is dropped and the editor
        // reset without a request.
        if (TextUtils.isEmpty(momentRequestBean.content) && momentDialogUtil.getCurrentMode() == MomentChatEditDialog.MODE_FOCUS) {
            editRelease();
            return;
        }
        progressDialogShow();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "1");
        params.put("level", "1");
        params.put("targetId", momentRequestBean.targetId);
        if (!TextUtils.isEmpty(momentRequestBean.replyId)) {
            params.put("replyId", momentRequestBean.replyId);
        }
        if (momentRequestBean.content != null) {
            params.put("content", momentRequestBean.content);
        }
        // Memory card mode needs an uploaded image: the first call sees no imgs, starts the policy
        // upload and returns, and the call made after the image check finds imgs and imgsExt set.
        // Share mode instead adds the bot id and the chosen message ids.
        if (momentDialogUtil.getCurrentMode() != MomentChatEditDialog.MODE_FOCUS) {
            if (momentDialogUtil.getCurrentMode() == MomentChatEditDialog.MODE_MEMORY_CARD) {
                // 图片
                if (momentRequestBean.imgs == null || momentRequestBean.imgsExt == null) {
                    // 上传图片
                    requestPolicyData();
                    return;
                }
                params.put("imgs", momentRequestBean.imgs);
                params.put("imgsExt", momentRequestBean.imgsExt);
            } else if (momentDialogUtil.getCurrentMode() == MomentChatEditDialog.MODE_SHARE) {
                // 聊天记录
                params.put("botId", momentItemBean.bot.id);
                params.put("msgIds", momentDialogUtil.getMsgIds());
            }
        }
        // Sent as JSON; the result arrives in the comment/save.do branch.
        requestPostJsonUrl("comment/save.do", params);
        CharacterTracker.trackEventWithData("PublishComment", CharacterTracker.buildCharacterBundle(momentItemBean.bot));
    }


    /**
     * 上传图片
     */
    private void requestPolicyData() {
        // The dir value is also passed as the extra of the request.
        progressUploadShow();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("dir", "bot/bg");
        requestPostUrl("upload/policy.do", params, "bot/bg");
    }

    /**
     * The image key travels as the request extra, so the check branch can log it.
     */
    public void requestImageCheck(String image) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("image", image);
        requestPostUrl("check/image.do", params, image);
    }

    /**
     * 点赞
     */
    private void clickLikeItem() {
        // Example: likeStatus 0 and likeNum 5 become 1 and 6; a second tap brings back 0 and 5.
        if (momentItemBean.likeStatus == 0) {
            momentItemBean.likeStatus = 1;
            momentItemBean.likeNum++;
        } else {
            momentItemBean.likeStatus = 0;
            momentItemBean.likeNum--;
        }
        notifyUI();
        requestLikeData();
    }

    public void requestLikeData() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("shareId", momentItemBean.id);
        // type carries the new state after the toggle, not the old one.
        params.put("type", momentItemBean.likeStatus + "");
        requestPostUrl("chat/share/inner/like.do", params);
    }

    /**
     * 删除分享内容
     */
    private void deleteItem() {
        // The delete request is only sent when the user confirms the dialog.
        DialogUtils.showConfirmDeleteDialog(this, "删除瞬间", "确定要删除该瞬间吗？", new DialogUtils.OnConfirmListener() {
            @Override
            public void onResult(boolean isSure) {
                if (isSure) {
                    requestdeleteData();
                }
            }
        });
    }

    /**
     * On success the delete branch marks the moment deleted and closes the page.
     */
    public void requestdeleteData() {
        progressDialogShow();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", momentItemBean.id);
        requestPostUrl("chat/share/inner/delete.do", params);
    }

    /**
     * 跳转登录
     */
    public void login() {
        LoginActivity.jump(getClass().getName(), this);
    }

    @Override
    protected void requestSuccessData(String url, String jsonData, String extra) {
        super.requestSuccessData(url, jsonData, extra);
        // All request results come here; the URL string picks the branch, and some branches start
        // the next request in a chain.
        if ("comment/get.do".equals(url)) {
            // 查询单条评论
            MomentReplieItemBean data = JsonUtil.fromJson2(jsonData, MomentReplieItemBean.class);
            if (ResponseHandler.checkResult(data)) {
                CommentChildBean commentChildBean = data.data;
                // The single comment goes to the adapter; either way the first page is then
                // queried.
                momentDetailAdapter.setCommentChildBean(commentChildBean);
            } else if (data.code == 401) {
                // 该条评论已被删除
                ToastUtil.showCustomToast("该条评论已被删除");
            }
            requestAllQuery(true);
        } else if ("chat/share/inner/get.do".equals(url)) {
            // 查询内部分享内容
            MomentGetBean momentGetBean = JsonUtil.fromJson2(jsonData, MomentGetBean.class);
            if (ResponseHandler.checkResult(momentGetBean)) {
                // A fetched moment gets commentType 2, so initData scrolls to it, and the first
                // page result scrolls once more and clears the flag. initData runs even when the
                // fetch failed, which shows the empty view.
                momentItemBean = momentGetBean.data;
                momentItemBean.commentType = 2;
            }
            initData();
        } else if ("chat/share/inner/delete.do".equals(url)) {
            // 删除分享内容
            BaseBean deleteBean = JsonUtil.fromJson2(jsonData, BaseBean.class);
            if (ResponseHandler.isSuccess(deleteBean)) {
                // isDelete is set before activityFinish, which posts this bean.
                momentItemBean.isDelete = true;
                activityFinish();
            }
        } else if ("comment/query.do".equals(url)) {
            // 查询所有的评论
            swipeRefresh.finishRefresh();
            swipeRefresh.finishLoadMore();
            MomentReplieBean data = JsonUtil.fromJson2(jsonData, MomentReplieBean.class);
            if (ResponseHandler.checkResult(data)) {
                momentDetailAdapter.addData(data.total, data.data);
                // An empty page turns load-more off for the rest of this page's life.
                if (data.data == null || data.data.size() == 0) {
                    swipeRefresh.setEnableLoadMore(false);
                }
                // One scroll after the first loaded page, then commentType is set to 0 so later
                // pages do not scroll.
                if (linearLayoutManager != null && momentItemBean.commentType == 2) {
                    momentItemBean.commentType = 0;
                    linearLayoutManager.scrollToPositionWithOffset(3, 0);
                }
            }
        } else if ("comment/save.do".equals(url)) {
            // 发表评论
            MomentReplieItemBean momentReplieItemBean = JsonUtil.fromJson2(jsonData, MomentReplieItemBean.class);
            if (ResponseHandler.checkResult(momentReplieItemBean)) {
                if (recyclerView == null) {
                    return;
                }
                // The draft and editors are cleared only on success; on failure the text stays for
                // editing.
                editRelease();
                CommentChildBean commentChildBean = momentReplieItemBean.data;
                // The new comment is filled in locally with the current user, so it can be shown
                // without a reload.
                commentChildBean.user = UserInfo.getInstance().userBean;
                commentChildBean.user.createTime = System.currentTimeMillis();
                commentChildBean.userId = UserInfo.getInstance().userBean.id;
                // Top-level comments go in at 0; a reply goes right after its parent. Example: a
                // parent at position 4 gives location 5, and the scroll goes to 8.
                int location = 0;
                if (replyBean != null) {
                    commentChildBean.targetUser = replyBean.user;
                    location = replyBean.position + 1;
                }
                momentDetailAdapter.setReply(commentChildBean, location);
                // A reply only scrolls the item into view; a new top-level comment is aligned with
                // the top of the list.
                if (replyBean != null) {
                    // 回复
                    recyclerView.scrollToPosition(location + 3);
                } else {
                    // 首次评论
                    linearLayoutManager.scrollToPositionWithOffset(location + 3, 0);
                }
            } else if (momentReplieItemBean.code == 400) {
                ToastUtil.showCustomToast("您输入的内容有违反国家相关法律规定的风险，请修改");
            } else if (momentReplieItemBean.code == 600) {
                ToastUtil.showCustomToast("您正处于禁言状态");
            }
        } else if ("upload/policy.do".equals(url)) {
            // 上传照片
            PolicyBean policyBean = JsonUtil.fromJson2(jsonData, PolicyBean.class);
            if (ResponseHandler.checkResult(policyBean)) {
                // A time-based name gives each upload its own temp file, and deleting first clears
                // any file left at that path.
                String path = FileUtils.getTempDirPath() + "/" + System.currentTimeMillis() + "momentupload.png";
                FileUtils.deleteFile(path);
                // The chosen image is loaded scaled to 720 before it is saved for the upload.
                final Bitmap bitmap = BitmapUtils.loadScaledBitmap(momentDialogUtil.getImageUrl(), 720);
                final String imagePath = BitmapUtils.saveBitmapAsJpeg(bitmap, path);
                // If the image cannot be read or saved, the draft is dropped and nothing is sent.
                if (TextUtils.isEmpty(imagePath) || bitmap == null) {
                    // 图片无法读取或保存
                    editRelease();
                    return;
                }
                // Setting imgs and imgsExt now means the save that follows the image check will
                // not ask for a policy again. Example: a 720 by 540 bitmap gives imgsExt
                // "720*540".
                momentRequestBean.imgs = policyBean.key;
                momentRequestBean.imgsExt = bitmap.getWidth() + "*" + bitmap.getHeight();
                Log.e("ceshi", "requestSuccessData: imagePath = " + imagePath);
                // After a successful upload the key is sent to the image check; its success branch
                // calls requestCommentSave once more.
                HttpClient.getInstance().upload(policyBean, imagePath, new HttpClient.HttpCallback() {
                    @Override
                    public void onSuccess(int httpCode, String path) {
                        requestImageCheck(policyBean.key);
                    }

                    @Override
                    public void onError(int httpCode, String message) {
                        // Upload errors go to the base class failure handling, followed by a
                        // toast.
                        MomentDetailActivity.super.requestFail(httpCode, url, message, extra);
                        ToastUtil.showCustomToast(R.string.Photo_upload_failed);
                    }
                });
            }
        } else if ("check/image.do".equals(url)) {
            // 判断是否违规
            super.requestSuccessData(url, jsonData, extra);
            BaseBean baseBean = JsonUtil.fromJson2(jsonData, BaseBean.class);
            // A failed check drops the draft; a passed check sends the comment with the uploaded
            // key.
            if (!ResponseHandler.isSuccess(baseBean)) {
                ToastUtil.showCustomToast(R.string.Violate_national_laws);
                editRelease();
            } else {
                Log.e("ceshi", "requestSuccessData: 图片上传成功 ：" + extra);
                requestCommentSave();
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result can arrive while the page is closing; it is ignored then.
        if (isFinishing()) {
            return;
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_SELECTPICTURE_PAGE:
                    // A true cancel extra closes this whole page, not just the picker.
                    boolean isClose = data.getBooleanExtra("cancel", false);
                    if (isClose) {
                        finish();
                        return;
                    }
                    String backPath = data.getStringExtra("picturePath");
                    String finialPath = data.getStringExtra("outPutPath");
                    int outType = data.getIntExtra("type", 0);
                    // Only the picture path is handed to the dialog; the other extras read here
                    // are not used.
                    momentDialogUtil.setImageUrl(backPath);
                    break;
            }
        } else if (resultCode == RESULT_CANCELED && requestCode != REQUEST_SELECTPICTURE_PAGE) {
            finish();
        }
    }

    /**
     * 录入完成之后
     */
    private void editRelease() {
        // Used after every finished or aborted send, so the next send starts with no draft and
        // empty editors.
        momentRequestBean = null;
        if (momentDialogUtil != null) {
            momentDialogUtil.reset();
        }
        if (momentBottomEditView != null) {
            momentBottomEditView.initView();
        }
    }

    /**
     * 监听软键盘，回复时滚动到被回复的评论
     */
    private void attachView() {
        // Used for replies: when the keyboard opens, the list scrolls to the comment being
        // answered.
        SoftKeyboardHeightUtil softKeyboardHeightUtil = new SoftKeyboardHeightUtil();
        softKeyboardHeightUtil.listenKeyboardHeight(bottomView, new SoftKeyboardHeightUtil.KeyboardVisibilityCallback() {
            @Override
            public void onKeyboardChanged(boolean isVisible, int keyboardHeight, int keyBoardHeightDiff) {
                if (bottomView == null) {
                    return;
                }
                // The scroll waits 50 ms and uses the same offset of 3 as the save branch.
                if (isVisible && replyBean != null && mHandler != null) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (recyclerView != null) {
                                recyclerView.scrollToPosition(replyBean.position + 3);
                            }
                        }
                    }, 50);
                }
            }
        });
    }

    /**
     * 跳转到相册
     */
    private void clickSelectPicture() {
        // With storage permission the gallery opens at once; otherwise it opens only after the
        // user allows it.
        if (!PermissionUtils.isStoragePermissionDenied(MomentDetailActivity.this)) {
            PictureUtilActivity.jump(MomentDetailActivity.this, 0, null, REQUEST_SELECTPICTURE_PAGE);
        } else {
            permissionView.updateTipState(0, false);
            PermissionUtils.requestStoragePermission(MomentDetailActivity.this, new PermissionUtils.PermissionCallback() {
                @Override
                public void onResult(boolean isAllow) {
                    if (isAllow) {
                        permissionView.updateTipState(-1, false);
                        PictureUtilActivity.jump(MomentDetailActivity.this, 0, null, REQUEST_SELECTPICTURE_PAGE);
                    } else {
                        // When permission is refused the dialog closes and the tip view stays
                        // shown.
                        momentDialogUtil.dismiss();
                        ToastUtil.showCustomToast(R.string.Enable_storage_permission);
                        permissionView.updateTipState(0, true);
                    }
                }
            });
        }
    }

    @Override
    public void onSubBusEvent(EventCenter event) {
        if (isFinishing()) {
            return;
        }
        // Only event code 30009 is handled; its data is passed to the dialog as its list of chat
        // rooms.
        if (event.eventCode == 30009) {
            momentDialogUtil.setChatRooms((List) event.data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key takes the same path as the header button, so the moment is still posted on
        // the way out.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            activityFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Example: with 5 loaded comments the bean gets total 5 and the first 3 comments; with none
     * loaded its comment list is left as it was.
     */
    private void activityFinish() {
        if (momentItemBean != null) {
            if (momentItemBean.comments == null) {
                momentItemBean.comments = new MomentReplieBean();
            }
            if (momentItemBean.comments.data == null) {
                momentItemBean.comments.data = new ArrayList<>();
            }
            if (momentDetailAdapter.mData != null && momentDetailAdapter.mData.size() > 0) {
                momentItemBean.comments.total = momentDetailAdapter.mData.size();
                momentItemBean.comments.data.clear();
                if (momentDetailAdapter.mData.size() > 3) {
                    momentItemBean.comments.data.addAll(momentDetailAdapter.mData.subList(0, 3));
                } else {
                    momentItemBean.comments.data.addAll(momentDetailAdapter.mData);
                }
            }
            // Posted with code 30002 whenever a moment exists, even if nothing changed.
            EventBus.getDefault().post(new EventCenter(30002, momentItemBean));
        }
        finish();
    }
}
