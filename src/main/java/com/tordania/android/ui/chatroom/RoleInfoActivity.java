/*
 * Shows a role's profile screen with two pager pages, role info and comments, and drives the work
 * around them: loading the role and its dialogue settings, playing the role's voice, sharing,
 * editing or deleting the role, and posting comments or replies that can carry an image or picked
 * chat messages. Calls made with the base activity's request methods come back through
 * requestSuccessData, which dispatches on the API path and often starts the next request, so most
 * flows are chains across several methods rather than one call. The role, dialogue and comment
 * beans live in fields and are pushed into both fragments through setCommentData and
 * setEnableLoadMore. pageIndex keeps the pager, the tab bar and the bottom comment bar in step
 * through setPage.
 */
package com.tordania.android.ui.chatroom;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.tordania.android.R;
import com.tordania.android.blurview.MyShapeBlurView;
import com.tordania.android.data.event.EventCenter;
import com.tordania.android.data.pro.BaseBean;
import com.tordania.android.data.pro.chatroom.ChatShareBean;
import com.tordania.android.data.pro.create.PolicyBean;
import com.tordania.android.data.pro.dialogue.DialogueInfoBean;
import com.tordania.android.data.pro.mine.RoleItemBean;
import com.tordania.android.data.pro.moment.CommentChildBean;
import com.tordania.android.data.pro.moment.MomentCommentBean;
import com.tordania.android.data.pro.moment.MomentDetailBean;
import com.tordania.android.data.pro.moment.MomentDetailItemBean;
import com.tordania.android.data.pro.moment.MomentRequestBean;
import com.tordania.android.data.util.TraceEventUtil;
import com.tordania.android.data.util.UserInfo;
import com.tordania.android.net.ApiUrls;
import com.tordania.android.net.HttpClient;
import com.tordania.android.net.JsonUtil;
import com.tordania.android.net.ResponseHandler;
import com.tordania.android.ui.LoginActivity;
import com.tordania.android.ui.base.BaseActivity;
import com.tordania.android.ui.base.BaseFragment;
import com.tordania.android.ui.base.MyFragmentStatePageAdapter;
import com.tordania.android.ui.chatroom.adapter.TagsAdapter;
import com.tordania.android.ui.chatroom.fragment.RoleCommentFragment;
import com.tordania.android.ui.chatroom.fragment.RoleInfoFragment;
import com.tordania.android.ui.chatroom.historydialogue.HistoryDialogueActivity;
import com.tordania.android.ui.chatroom.option.ShareHelper;
import com.tordania.android.ui.create.PictureUtilActivity;
import com.tordania.android.ui.create.RoleEditActivity;
import com.tordania.android.ui.home.HomeActivity;
import com.tordania.android.ui.home.fragment.HotTagDialogFragment;
import com.tordania.android.ui.moment.callback.CommentHelper;
import com.tordania.android.ui.moment.view.MomentBottomEditView;
import com.tordania.android.ui.teenmode.TeenModeActivity;
import com.tordania.android.ui.view.FragmentPager;
import com.tordania.android.ui.view.PermissionView;
import com.tordania.android.ui.view.RoundImage;
import com.tordania.android.ui.view.SharePictureUtil;
import com.tordania.android.util.BitmapUtils;
import com.tordania.android.util.CameraMediaUtils;
import com.tordania.android.util.CharacterTracker;
import com.tordania.android.util.DialogUtils;
import com.tordania.android.util.FileDownloader;
import com.tordania.android.util.FileUtils;
import com.tordania.android.util.GlideImageUtils;
import com.tordania.android.util.MomentChatEditDialog;
import com.tordania.android.util.PermissionUtils;
import com.tordania.android.util.ScreenUtil;
import com.tordania.android.util.SoftKeyboardHeightUtil;
import com.tordania.android.util.StatusBarUtil;
import com.tordania.android.util.TeenModeUtil;
import com.tordania.android.util.ThirdPartyShareUtil;
import com.tordania.android.util.ToastUtil;
import com.tordania.android.util.VoiceUrlPlayUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoleInfoActivity extends BaseActivity implements TabLayout.OnTabSelectedListener, TagsAdapter.OnTagSelectListener {

    /**
     * Request codes for startActivityForResult; onActivityResult tells the returning screen apart
     * by these values, so each must stay distinct.
     */
    public static final int REQUEST_ROLEPREVIIEW_PAGE = 1000;
    public static final int REQUEST_ROLATION_PAGE = 1001;
    public static final int REQUEST_SELECTPICTURE_PAGE = 1002;
    @BindView(R.id.activity_roleinfo_qppBar)
    AppBarLayout qppBar;
    @BindView(R.id.activity_roleinfo_backImg)
    ImageView backImg;
    @BindView(R.id.activity_roleinfo_moreImg)
    ImageView moreImg;
    @BindView(R.id.activity_roleinfo_history)
    ImageView historyImg;
    @BindView(R.id.activity_roleinfo_voicePlayingImg)
    LottieAnimationView voicePlayingImg;
    @BindView(R.id.activity_roleinfo_voiceProgressbar)
    ProgressBar voiceProgressbar;
    @BindView(R.id.activity_roleinfo_voiceStopImg)
    ImageView voiceStopImg;
    @BindView(R.id.activity_roleinfo_voiceRel)
    RelativeLayout voiceRel;
    @BindView(R.id.activity_roleinfo_fragmentPager)
    FragmentPager fragmentPager;
    @BindView(R.id.activity_roleinfo_tabLayout)
    TabLayout tabLayout;

    @BindView(R.id.activity_roleinfo_momentBottomEditView)
    MomentBottomEditView momentBottomEditView;
    @BindView(R.id.activity_roleinfo_bottomEView)
    RelativeLayout bottomEView;

    @BindView(R.id.activity_roleinfo_permissionView)
    PermissionView permissionView;

    @BindView(R.id.activity_roleinfo_sharePic)
    RoundImage shareImg;
    @BindView(R.id.activity_roleinfo_blurview)
    MyShapeBlurView blurView;

    /**
     * Pager pages in order: index 0 is the role info fragment, index 1 the comment fragment;
     * pageIndex and setPage rely on this order.
     */
    private List<BaseFragment> mFragments;
    private RoleInfoFragment roleInfoFragment;
    private RoleCommentFragment roleCommentFragment;

    /**
     * Current pager page, 0 for info and 1 for comments; setPage reads it, and the tab and page
     * listeners write it.
     */
    private int pageIndex;
    public RoleItemBean roleItemBean;
    /**
     * Filled by the dialogue/get.do response; it stays null until that answer arrives, which
     * setBond and requestDialogSave check for.
     */
    private DialogueInfoBean dialogueInfoBean;
    private boolean isSoftInputShow;
    private MomentChatEditDialog momentDialogUtil;//编辑评论弹框
    /**
     * Built when the user sends from the edit dialog and cleared by editRelease; the image upload
     * chain fills imgs and imgsExt on it before the save is retried.
     */
    private MomentRequestBean momentRequestBean;//评论请求发送体
    private int voicePlayState; //没播放 播放初始化 播放中
    /**
     * voiceFilePath is the cached copy of the role's voice; once it exists a click replays it
     * without asking the server again.
     */
    private String voiceFilePath, voiceFileName, voiceUrl;
    /**
     * The comment opened through commentId, kept so later query pages can drop their copy of it in
     * clearRepeatData.
     */
    private MomentCommentBean myMomentCommentBean;
    /**
     * Holds the channel picked in the share dialog until the chat/share/save.do answer arrives,
     * because that answer carries no channel of its own.
     */
    private int shareIndex;//分享位置

    /**
     * Comment list merged from every loaded page, plus comments posted here; the fragments are
     * refreshed after each change to it.
     */
    public MomentDetailBean momentDetailBean;
    /**
     * The comment being replied to, or null when writing a top-level comment; commentReply sets it
     * and the comment/save.do handler reads it to pick where the new comment goes.
     */
    private MomentCommentBean replyBean;

    private String commentId;
    private boolean isShowMore;
    /**
     * pageNum starts at 1 and is reset to 1 on refresh; each load-more adds one, so after two
     * load-more calls the next query asks for page 3 with 10 items.
     */
    private int pageNum = 1, pageSize = 10;

    /**
     * Opens the given page with no comment to pin.
     */
    public static void jump(Context context, RoleItemBean roleItemBean, int pageIndex) {
        jump(context, roleItemBean, null, pageIndex);
    }

    /**
     * Opens straight on the comments page (index 1) and pins the comment with this id at the top.
     */
    public static void jump(Context context, RoleItemBean roleItemBean, String commentId) {
        jump(context, roleItemBean, commentId, 1);
    }

    /**
     * All overloads end here; when commentId is non-empty initContentView ignores the pageIndex
     * extra and forces the comments page.
     */
    public static void jump(Context context, RoleItemBean roleItemBean, String commentId, int pageIndex) {
        Intent intent = new Intent(context, RoleInfoActivity.class);
        intent.putExtra("roleItemBean", roleItemBean);
        intent.putExtra("commentId", commentId);
        intent.putExtra("pageIndex", pageIndex);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_roleinfo;
    }

    @Override
    protected boolean isBindEventOnActivity() {
        return true;
    }


    @Override
    protected void initContentView() {
        StatusBarUtil.setStatusBarColorAndMode(this, false, R.color.empty);
        // Read the extras before any request below, since each request sends roleItemBean.id.
        roleItemBean = (RoleItemBean) getIntent().getSerializableExtra("roleItemBean");
        commentId = getIntent().getStringExtra("commentId");
        // Without an incoming role a fixed id is used, so requestAllQuery and the other requests
        // still get an id to send.
        if (roleItemBean == null) {
            roleItemBean = new RoleItemBean();
            roleItemBean.id = "1682359954588135424";
        }
        mFragments = new ArrayList<>();
        roleInfoFragment = RoleInfoFragment.getInstance();
        roleCommentFragment = RoleCommentFragment.getInstance();
        mFragments.add(roleInfoFragment);
        mFragments.add(roleCommentFragment);
        fragmentPager.setEnableScroll(true);
        // A limit equal to the page count keeps both fragments alive, so either one can take
        // setCommentData calls while the other page is showing.
        fragmentPager.setOffscreenPageLimit(mFragments.size());
        fragmentPager.setAdapter(new MyFragmentStatePageAdapter(getSupportFragmentManager(), mFragments));
        fragmentPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                pageIndex = i;
                setPage();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        tabLayout.addOnTabSelectedListener(this);
        momentDialogUtil = new MomentChatEditDialog(this, REQUEST_SELECTPICTURE_PAGE);
        //底部发布栏
        momentBottomEditView.setHint("说点什么");
        // Tapping the bottom bar opens the edit dialog in the tapped mode as a top-level comment,
        // or sends a logged-out user to login.
        momentBottomEditView.setEditClikListener(new MomentBottomEditView.EditClickListener() {
            @Override
            public void onTypeSelected(int mode) {
                bottomEditView(mode);
                CharacterTracker.trackEventWithData("ClickCharacterComment", CharacterTracker.buildCharacterBundle(roleItemBean));
            }
        });


        //处理index为1的评论列表进来
        if (!TextUtils.isEmpty(commentId)) {
            pageIndex = 1;
            requestMomentGet();
        } else {
            // Without a pinned comment the first comment page is loaded at once and the caller's
            // page index is used, defaulting to the info page.
            requestAllQuery(true);
            pageIndex = getIntent().getIntExtra("pageIndex", 0);
        }

        // setPage runs after pageIndex is settled by the branch above, so the first frame already
        // shows the right tab and bottom bar.
        setPage();
        setData();
        requestBotData();
        requestDialogData();
        // The keyboard listener is attached last, after the views and the edit dialog exist.
        attachView();
        CharacterTracker.trackEventWithData("CharInfoExp", getRoleInfoParams());
    }


    /**
     * Selecting the tab fires onTabSelected, which calls back here; selecting a tab that is
     * already selected goes to onTabReselected instead, which does nothing, so the loop between
     * the listeners stops after one round.
     */
    private void setPage() {
        fragmentPager.setCurrentItem(pageIndex, false);
        tabLayout.getTabAt(pageIndex).select();
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) fragmentPager.getLayoutParams();

        // The comments page shows the bottom edit bar and gives the pager a 72 dp bottom margin so
        // the list ends above the bar; the info page hides the bar and removes the margin.
        if (pageIndex == 0) {
            bottomEView.setVisibility(View.GONE);
            layoutParams.bottomMargin = 0;
        } else if (pageIndex == 1) {
            bottomEView.setVisibility(View.VISIBLE);
            layoutParams.bottomMargin = ScreenUtil.dpToPx(72.0F);
        }
        fragmentPager.setLayoutParams(layoutParams);
    }

    /**
     * Switches to the comments page, then scrolls the comment list to the given item, to its
     * bottom when isScrollToBottom is true.
     */
    public void showCommentPage(int position, boolean isScrollToBottom) {
        pageIndex = 1;
        setPage();
        if (roleCommentFragment != null) {
            roleCommentFragment.scrollToIndex(position, isScrollToBottom, 0);
        }
    }

    /**
     * Called again after every role reload or edit, so each view it touches is set both ways
     * rather than only shown.
     */
    private void setData() {
        if (roleItemBean != null) {
            // The cached voice file is named by the role id, so each role gets its own file under
            // the role info directory.
            voiceFileName = roleItemBean.id;
            voiceFilePath = FileUtils.getRoleInfoDirPath() + "/" + voiceFileName;

            // The more button, which leads to edit and delete, is shown only when a logged-in
            // user's id equals the role's creatorId.
            if (UserInfo.getInstance().isLogin() && UserInfo.getInstance().userBean.id.equals(roleItemBean.creatorId)) {
                moreImg.setVisibility(View.VISIBLE);

            } else {
                moreImg.setVisibility(View.GONE);
            }
            // The background uses bgUrl and falls back to avatarBig when bgUrl is empty.
            GlideImageUtils.loadImageSafe(GlideImageUtils.firstNonEmpty(roleItemBean.bgUrl, roleItemBean.avatarBig), backImg);//加载背景图片

            // voiceType 0 means the role has no voice, so the play control is hidden.
            if (roleItemBean.voiceType == 0) {
                voiceRel.setVisibility(View.GONE);
            } else {
                voiceRel.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Maps voicePlayState to the three play views: 0 shows the stop icon, 1 the loading spinner
     * while the voice is fetched, 2 the playing animation; any other value leaves the views as
     * they are.
     */
    private void setVoiceData() {
        switch (voicePlayState) {
            case 0:
                voiceStopImg.setVisibility(View.VISIBLE);
                voiceProgressbar.setVisibility(View.GONE);
                voicePlayingImg.setVisibility(View.GONE);
                break;
            case 1:
                voiceStopImg.setVisibility(View.GONE);
                voiceProgressbar.setVisibility(View.VISIBLE);
                voicePlayingImg.setVisibility(View.GONE);
                break;
            case 2:
                voiceStopImg.setVisibility(View.GONE);
                voiceProgressbar.setVisibility(View.GONE);
                voicePlayingImg.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Called with the count of saved dialogues; the history button shows only when there is at
     * least one.
     */
    public void showHistoryBtn(int count) {
        if (count == 0) {
            historyImg.setVisibility(View.GONE);
        } else {
            historyImg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Saves the dialogue settings once they are loaded; if they are still missing it reloads them
     * instead, and the user has to try again after they arrive.
     */
    private void setBond() {
        if (dialogueInfoBean == null) {
            ToastUtil.showCustomToast(R.string.Data_error);
            requestDialogData();
            return;
        }
        requestDialogSave();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the page stops playback and cancels a running voice download; the download
        // callbacks also check isFinishing before touching the views.
        VoiceUrlPlayUtil.getInstance().stop();
        FileDownloader.cancelDownload();
    }

    @OnClick({R.id.activity_roleinfo_close, R.id.activity_roleinfo_voiceRel, R.id.activity_roleinfo_moreImg, R.id.activity_roleinfo_shareImg, R.id.activity_roleinfo_history})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_roleinfo_close:
                finish();
                break;
            case R.id.activity_roleinfo_history:
                HistoryDialogueActivity.jump(this, roleItemBean);
                CharacterTracker.trackEventWithData("EnterHistoricalListPage", CharacterTracker.buildCharacterBundle(roleItemBean));
                break;
            case R.id.activity_roleinfo_moreImg:
                // Edit opens the role editor, or the teen mode screen when teen mode is on; delete
                // asks again through a second dialog and only its confirm sends bot/delete.do.
                DialogUtils.showEditDeleteDialog(this, roleItemBean.name, new DialogUtils.OnConfirmListener() {
                    @Override
                    public void onResult(boolean isEdit) {
                        if (isEdit) {
                            // 拦截进入
                            if (TeenModeUtil.isTeenMode()) {
                                TeenModeActivity.jump(RoleInfoActivity.this);
                            } else {
                                RoleEditActivity.jump(RoleInfoActivity.this, roleItemBean, REQUEST_ROLEPREVIIEW_PAGE);
                            }
                            CharacterTracker.trackEventWithData("ClickCharInfoWrite", getRoleInfoParams());
                        } else {
                            CharacterTracker.trackEventWithData("ClickCharDelete", getRoleInfoParams());
                            DialogUtils.showDeleteRoleDialog(RoleInfoActivity.this, roleItemBean, new DialogUtils.OnConfirmListener() {
                                @Override
                                public void onResult(boolean isEdit) {
                                    if (isEdit) {
                                        CharacterTracker.trackEventWithData("ClickCharDeleteOK", getRoleInfoParams());
                                        requestDelete();
                                    }
                                }
                            });
                        }
                    }
                });
                break;
            case R.id.activity_roleinfo_shareImg:
                // A logged-out user is sent to login, and teen mode blocks sharing; the share
                // click is still tracked in both cases except the teen mode one, which returns
                // early.
                if (UserInfo.getInstance().isLogin()) {
                    // 拦截进入
                    if (TeenModeUtil.isTeenMode()) {
                        TeenModeActivity.jump(RoleInfoActivity.this);
                        return;
                    }
                    shareRole();
                } else {
                    login();
                }
                CharacterTracker.trackEventWithData("ClickCharShare", getRoleInfoParams());
                break;
            case R.id.activity_roleinfo_voiceRel:
                // Playing the voice needs a login.
                if (!UserInfo.getInstance().isLogin()) {
                    login();
                    return;
                }
                // With no cached file the voice URL is requested and the download chain in
                // requestSuccessData plays it; with a cached file the click toggles between
                // stopping and playing it.
                if (!FileUtils.fileExists(voiceFilePath)) {
                    requestVoiceData();
                    CharacterTracker.trackEventWithData("ClickCharInfoPlay", getRoleInfoParams());
                } else {
                    if (VoiceUrlPlayUtil.getInstance().isPlaying()) {
                        VoiceUrlPlayUtil.getInstance().stop();
                        CharacterTracker.trackEventWithData("ClickCharInfoPlayX", getRoleInfoParams());
                        return;
                    }
                    VoiceUrlPlayUtil.getInstance().play(voiceFilePath, mSoundPlayer2Listener, mSoundPlayer2ErrorListener);
                    CharacterTracker.trackEventWithData("ClickCharInfoPlay", getRoleInfoParams());
                }
                break;
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Only tabs with text change the page; the position comes from the tab bar rather than the
        // tab object.
        if (tab != null && tab.getText() != null) {
            pageIndex = tabLayout.getSelectedTabPosition();
            setPage();
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /*************************Request********************************/
    public void requestCheckText() {
        // Sends the relation and nickname for a text check; its response either reloads the
        // dialogue data or goes on to setBond and the save.
        HashMap<String, String> params = new HashMap<>();
        params.put("relation", dialogueInfoBean.relation);
        params.put("nickname", dialogueInfoBean.nickname);
        requestPostJsonUrl("check/text.do", params);
    }

    /**
     * type is sent as its decimal string together with the role id.
     */
    private void requestFollow(int type) {
        if (roleItemBean == null) {
            ToastUtil.showCustomToast(R.string.Data_error);
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("botId", roleItemBean.id);
        params.put("type", "" + type);
        requestPostUrl("bot/rel/follow.do", params);
    }

    public void requestDelete() {
        if (roleItemBean == null) {
            ToastUtil.showCustomToast(R.string.Data_error);
            return;
        }
        // The progress dialog is not closed here; on success the handler posts event 30001 and
        // closes this page.
        progressDialogShow();
        HashMap<String, String> params = new HashMap<>();
        params.put("id", roleItemBean.id);
        requestPostUrl("bot/delete.do", params);
    }

    public void requestShare() {
        // Only roles whose visible is 0 can be shared; any other value shows a toast and sends
        // nothing.
        if (roleItemBean.visible != 0) {
            ToastUtil.showCustomToast(R.string.Privaterole_notshare);
            return;
        }
        progressDialogShow();
        HashMap<String, String> params = new HashMap<>();
        params.put("botId", roleItemBean.id);
        params.put("msgIds", "1");
        requestPostJsonUrl("chat/share/save.do", params);
        TraceEventUtil.saveUpdateItem("share_landing", "chat_share_save", roleItemBean, "bot_detail");
    }

    private void requestBotData() {
        if (roleItemBean == null) {
            ToastUtil.showCustomToast(R.string.Data_error);
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("id", roleItemBean.id);
        requestPostUrl("bot/get.do", params);
    }

    private void requestVoiceData() {
        if (roleItemBean == null) {
            ToastUtil.showCustomToast(R.string.Data_error);
            return;
        }
        // Moving to state 1 before the request shows the spinner until the audio answer or a
        // playback callback changes the state.
        voicePlayState = 1;
        HashMap<String, String> params = new HashMap<>();
        params.put("botId", roleItemBean.id);
        params.put("msgId", "1");//开场消息ID
        requestPostUrl("chat/audio.do", params);
        setVoiceData();
    }

    private void requestDialogData() {
        if (roleItemBean == null) {
            ToastUtil.showCustomToast(R.string.Data_error);
            return;
        }
        // Loads the dialogue settings; the response replaces dialogueInfoBean and re-runs setData.
        progressDialogShow();
        HashMap<String, String> params = new HashMap<>();
        params.put("botId", roleItemBean.id);
        requestPostUrl("dialogue/get.do", params);
    }

    /**
     * Sends only the settings that are non-null, so a null field is left out of the request rather
     * than sent empty; the response triggers a fresh dialogue/get.do.
     */
    private void requestDialogSave() {
        if (roleItemBean == null || dialogueInfoBean == null) {
            ToastUtil.showCustomToast(R.string.Data_error);
            return;
        }
        progressDialogShow();
        HashMap<String, String> params = new HashMap<>();
        params.put("botId", roleItemBean.id);
        if (dialogueInfoBean.relation != null) {
            params.put("relation", dialogueInfoBean.relation);
        }
        if (dialogueInfoBean.nickname != null) {
            params.put("nickname", dialogueInfoBean.nickname);
        }
        if (dialogueInfoBean.bgPath != null) {
            params.put("bgPath", dialogueInfoBean.bgPath);
        }

        requestPostUrl("dialogue/setting.do", params);
    }

    /**
     * Fetches the single comment named by commentId; the response pins it and then starts the
     * first comment page.
     */
    private void requestMomentGet() {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", commentId);
        params.put("type", "2");
        requestPostUrl("comment/get.do", params);
    }

    /**
     * true resets to page 1, false advances one page; either way the query below uses the updated
     * pageNum.
     */
    public void requestAllQuery(boolean isRefresh) {
        if (!isRefresh) {
            pageNum++;
        } else {
            pageNum = 1;
        }
        requestCommentQuery(roleItemBean.id);
    }

    public void requestCommentQuery(String targetId) {
        if (roleItemBean == null) {
            return;
        }
        // Level 0 asks for top-level comments; cascade is sent as 1 with the paging values as
        // decimal strings.
        int level = 0;
        HashMap<String, String> params = new HashMap<>();
        params.put("targetId", targetId);
        params.put("cascade", 1 + "");
        params.put("pageNum", pageNum + "");
        params.put("pageSize", pageSize + "");
        params.put("level", level + "");
        requestPostUrl("comment/query.do", params);
    }

    @Override
    protected void requestSuccessData(String apiPath, String message, String appendData) {
        super.requestSuccessData(apiPath, message, appendData);
        if ("comment/get.do".equals(apiPath)) {
            // A good result pins the comment; code 401 means it was deleted, and the first page is
            // loaded whatever the outcome.
            MomentDetailItemBean momentItem = JsonUtil.fromJson2(message, MomentDetailItemBean.class);
            if (ResponseHandler.checkResult(momentItem)) {
                setMomentCommentBean(momentItem.data);
            } else if (momentItem.code == 401) {
                ToastUtil.showCustomToast("该条评论已被删除");
            }
            requestAllQuery(true);
        } else if ("chat/share/save.do".equals(apiPath)) {
            ChatShareBean shareBean = JsonUtil.fromJson2(message, ChatShareBean.class);
            if (ResponseHandler.checkResult(shareBean)) {
                // The share link is built from the saved share id and sent to the channel kept in
                // shareIndex with the role name filled into the share text.
                String path = ApiUrls.buildShareUrl(shareBean.id);
                String content = String.format(getString(R.string.Share_roleinfo_copywriting), roleItemBean.name);
                ShareHelper.shareToChannel(this, shareIndex, path, content, roleItemBean);
            }
        } else if ("bot/get.do".equals(apiPath)) {
            roleItemBean = JsonUtil.fromJson2(message, RoleItemBean.class);
            setData();
            // The profile page may have drawn before this answer came; its reload redraws it, as after an edit.
            if (roleInfoFragment.getView() != null) {
                roleInfoFragment.requestDialogData();
            }
        } else if ("dialogue/get.do".equals(apiPath)) {
            // The new settings replace the old bean; nothing here merges them.
            dialogueInfoBean = JsonUtil.fromJson2(message, DialogueInfoBean.class);
            setData();
        } else if ("dialogue/setting.do".equals(apiPath)) {
            requestDialogData();
        } else if ("chat/audio.do".equals(apiPath)) {
            // The page may have closed while the audio request was running.
            if (isFinishing()) {
                return;
            }
            // An empty answer means no audio, so the control goes back to idle.
            if (TextUtils.isEmpty(message)) {
                voicePlayState = 0;
                setVoiceData();
            } else {
                // The answer is the audio URL; any old temp file with this name is deleted first,
                // then the download lands in the temp dir and is copied to voiceFilePath so later
                // clicks find it cached.
                voiceUrl = message;
                String path = FileUtils.getTempDirPath();
                FileUtils.deleteFile(path + "/" + voiceFileName);
                FileDownloader.downloadFile(message, path, voiceFileName, new FileDownloader.DownloadListener() {
                    @Override
                    public void onProgress(int progress) {

                    }

                    @Override
                    public void onError(Exception e) {
                        if (isFinishing()) {
                            return;
                        }
                        // Download callbacks may arrive off the main thread, so view changes are
                        // posted with runOnUiThread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                voicePlayState = 0;
                                setVoiceData();
                                ToastUtil.showCustomToast(R.string.Data_error);
                            }
                        });
                    }

                    @Override
                    public void onDownloaded(File file) {
                        if (isFinishing()) {
                            return;
                        }
                        // The copy happens on the callback's thread before playback is posted, so
                        // the cached file exists when play starts.
                        FileUtils.copyFile(file.getPath(), voiceFilePath);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                VoiceUrlPlayUtil.getInstance().play(voiceFilePath, mSoundPlayer2Listener, mSoundPlayer2ErrorListener);
                            }
                        });
                    }
                });

            }
        } else if ("bot/delete.do".equals(apiPath)) {
            //删除
            org.greenrobot.eventbus.EventBus.getDefault().post(new EventCenter(30001));
            //删除页面返回
            finish();
        } else if ("check/text.do".equals(apiPath)) {
            // A non-empty map means some submitted text was flagged. The dialogue data is
            // reloaded instead of saved.
            Map<String, String> textList = JsonUtil.fromJsonMap(message, String.class);
            if (!textList.isEmpty()) {
                ToastUtil.showCustomToast("您填写的信息有违反国家相关法律规定的风险，请修改");
                requestDialogData();
            } else {
                setBond();
            }
        } else if ("comment/query.do".equals(apiPath)) {
            // The first good page becomes the list; later pages update the total and are appended
            // after the pinned comment's duplicate is dropped.
            MomentDetailBean allComments = JsonUtil.fromJson2(message, MomentDetailBean.class);
            if (ResponseHandler.checkResult(allComments)) {
                if (momentDetailBean == null || momentDetailBean.data == null) {
                    momentDetailBean = allComments;
                } else {
                    momentDetailBean.total = allComments.total;
                    if (allComments.data != null) {
                        clearRepeatData(allComments.data);
                        momentDetailBean.data.addAll(allComments.data);
                    }
                }
                setCommentData(true);
                // An empty or missing page turns load-more off in both fragments; any non-empty
                // page keeps it on.
                setEnableLoadMore(!(allComments.data == null || allComments.data.size() == 0));
            }
        } else if ("comment/save.do".equals(apiPath)) {
            //添加评论
            MomentDetailItemBean momentItem = JsonUtil.fromJson2(message, MomentDetailItemBean.class);
            if (ResponseHandler.checkResult(momentItem)) {
                // The edit state is cleared before the new comment is placed, so the dialog and
                // bottom bar reset after a good save.
                editRelease();
                MomentCommentBean commentBean = momentItem.data;
                // A top-level comment is filled with the current user and inserted at index 0 with
                // total raised by one; a reply is attached to the comment it answers and only the
                // comment fragment is refreshed.
                if (replyBean == null) {
                    commentBean.user = UserInfo.getInstance().userBean;
                    commentBean.user.createTime = System.currentTimeMillis();
                    commentBean.userId = UserInfo.getInstance().userBean.id;
                    if (momentDetailBean == null) {
                        momentDetailBean = new MomentDetailBean();
                        momentDetailBean.data = new ArrayList<>();
                    }
                    momentDetailBean.data.add(0, commentBean);
                    momentDetailBean.total++;
                    setCommentData(true);
                } else {
                    CommentHelper.addReply(replyBean, commentBean);
                    if (roleCommentFragment != null) {
                        roleCommentFragment.setCommentData(false);
                    }
                }
            } else if (momentItem.code == 400) {
                ToastUtil.showCustomToast("您输入的内容有违反国家相关法律规定的风险，请修改");
            } else if (momentItem.code == 600) {
                ToastUtil.showCustomToast("您正处于禁言状态");
            }
        }  else if ("upload/policy.do".equals(apiPath)) {
            //请求policy成功
            PolicyBean policyBean = JsonUtil.fromJson2(message, PolicyBean.class);
            if (ResponseHandler.checkResult(policyBean)) {
                // The picked image is scaled through BitmapUtils with 720, written under a
                // time-stamped temp name, then uploaded with the policy; a missing bitmap or
                // failed write clears the edit state and stops.
                String imagePath = FileUtils.getTempDirPath() + "/" + System.currentTimeMillis() + "momentupload.png";
                FileUtils.deleteFile(imagePath);
                Bitmap usedMap = BitmapUtils.loadScaledBitmap(momentDialogUtil.getImageUrl(), 720);
                imagePath = BitmapUtils.saveBitmapAsJpeg(usedMap, imagePath);
                if (TextUtils.isEmpty(imagePath) || usedMap == null) {
                    editRelease();
                    return;
                }
                momentRequestBean.imgs = policyBean.key;
                // imgsExt records the uploaded size as width*height, for example 720*540.
                momentRequestBean.imgsExt = usedMap.getWidth() + "*" + usedMap.getHeight();
                Log.e("ceshi", "requestSuccessData: imagePath = " + imagePath);
                HttpClient.getInstance().upload(policyBean, imagePath, new HttpClient.HttpCallback() {
                    @Override
                    public void onSuccess(int code, String responseMessage) {
                        // After the upload the stored key is sent for an image check, which leads
                        // back to requestCommentSave.
                        requestImageCheck(policyBean.key);
                    }

                    @Override
                    public void onError(int code, String errorMessage) {
                        RoleInfoActivity.super.requestFail(code, apiPath, errorMessage, appendData);
                        ToastUtil.showCustomToast(R.string.Photo_upload_failed);
                    }
                });
            }
        } else if ("check/image.do".equals(apiPath)) {
            super.requestSuccessData(apiPath, message, appendData);
            BaseBean base = JsonUtil.fromJson2(message, BaseBean.class);
            // A failed image check shows a toast and clears the edit state; a passed one retries
            // the save, which now finds imgs and imgsExt set and posts the comment.
            if (!ResponseHandler.isSuccess(base)) {
                ToastUtil.showCustomToast(R.string.Violate_national_laws);
                editRelease();
                return;
            }
            Log.e("ceshi", "requestSuccessData: 图片上传成功 ：" + appendData);
            requestCommentSave();
        }

    }

    /**
     * Replaces the whole list with just this comment and total 1, so later pages are appended
     * after it.
     */
    public void setMomentCommentBean(MomentCommentBean momentCommentBean) {
        if (momentCommentBean == null) {
            return;
        }
        myMomentCommentBean = momentCommentBean;
        momentDetailBean = new MomentDetailBean();
        momentDetailBean.total = 1;
        momentDetailBean.data = new ArrayList<>();
        momentDetailBean.data.add(momentCommentBean);
        setCommentData(true);
    }

    /**
     * Both fragments are refreshed with the same flag; either may be null before initContentView
     * runs.
     */
    public void setCommentData(boolean isScroll) {
        if (roleInfoFragment != null) {
            roleInfoFragment.setCommentData(isScroll);
        }
        if (roleCommentFragment != null) {
            roleCommentFragment.setCommentData(isScroll);
        }
    }


    public void setEnableLoadMore(boolean isEnable) {
        if (roleInfoFragment != null) {
            roleInfoFragment.setEnableLoadMore(isEnable);
        }
        if (roleCommentFragment != null) {
            roleCommentFragment.setEnableLoadMore(isEnable);
        }
    }

    /**
     * Removes at most one entry, the first whose id equals the pinned comment's id, so the pinned
     * comment is not listed twice.
     */
    private void clearRepeatData(List<MomentCommentBean> mData) {
        if (myMomentCommentBean != null) {
            for (int i = 0; i < mData.size(); i++) {
                if (myMomentCommentBean.id.equals(mData.get(i).id)) {
                    mData.remove(i);
                    return;
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result may reach a page that is already closing; nothing is updated then.
        if (isFinishing()) {
            return;
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_ROLEPREVIIEW_PAGE:
                    //角色详情修改页面
                    roleItemBean = (RoleItemBean) data.getSerializableExtra("roleItemBean");
                    setData();
                    roleInfoFragment.requestDialogData();
                    break;
                case REQUEST_ROLATION_PAGE:
                    if (data != null) {
                        String rolation = data.getStringExtra("rolation");
                        // The relation is saved only when the dialogue is loaded and the returned
                        // value differs, so picking the same relation sends nothing.
                        if (dialogueInfoBean != null && !TextUtils.equals(dialogueInfoBean.relation, rolation)) {
                            dialogueInfoBean.relation = rolation;
                            requestDialogSave();
                        }
                    }
                    break;
                case REQUEST_SELECTPICTURE_PAGE:
                    //跳转选择照片，然后回来
                    boolean isCancel = data.getBooleanExtra("cancel", false);
                    if (isCancel) {
                        finish();
                        return;
                    }
                    String picturePath = data.getStringExtra("picturePath");
                    String cropPath = data.getStringExtra("outPutPath");
                    int type = data.getIntExtra("type", 0);
                    // The chosen picture goes into the edit dialog; it is uploaded only when the
                    // comment is sent in the image mode.
                    momentDialogUtil.setImageUrl(picturePath);
                    break;
            }
        }
    }

    private void login() {
        // Passes this class name to the login screen.
        LoginActivity.jump(getClass().getName(), this);
    }

    @Override
    public void onSubBusEvent(EventCenter event) {
        if (isFinishing()) {
            return;
        }
        // Event 10000 reloads the role, event 20000 returns to the home screen and closes this
        // page, and event 30009 brings the messages picked for a comment.
        if (event.eventCode == 10000) {
            requestBotData();
        } else if (event.eventCode == 20000) {
            HomeActivity.jump(this);
            finish();
        } else if (event.eventCode == 30009) {
            momentDialogUtil.setChatRooms((List) event.data);
        }
    }

    /**
     * Drives voicePlayState from the player: start shows the playing animation, and error or end
     * return to idle.
     */
    private VoiceUrlPlayUtil.PlayCallback mSoundPlayer2Listener = new VoiceUrlPlayUtil.PlayCallback() {
        @Override
        public void onPlayStart() {
            voicePlayState = 2;
            setVoiceData();
        }

        @Override
        public void onPlayError() {
            voicePlayState = 0;
            setVoiceData();
        }

        @Override
        public void onPlayEnd() {
            voicePlayState = 0;
            setVoiceData();
        }
    };

    private VoiceUrlPlayUtil.ErrorCallback mSoundPlayer2ErrorListener = new VoiceUrlPlayUtil.ErrorCallback() {
        @Override
        public void onError2() {
            voicePlayState = 0;
            setVoiceData();
        }
    };

    /**
     * Starts from the tracker's bundle for the role and adds this class as frompage; when the
     * tracker returns null, null is passed on.
     */
    public Bundle getRoleInfoParams() {
        Bundle bundle = CharacterTracker.buildCharacterBundle(roleItemBean);
        if (bundle != null) {
            bundle.putString("frompage", getClass().getName());
        }
        return bundle;
    }

    /**
     * 监听键盘打开
     */
    private void attachView() {
        // Only while replying to a comment: when the keyboard opens the app bar is collapsed and,
        // 50 ms later, the comment list scrolls to the replied comment's group with an offset at
        // the middle of the child, for example childTop 200 and childBottom 300 give 250.
        new SoftKeyboardHeightUtil().listenKeyboardHeight(bottomEView, new SoftKeyboardHeightUtil.KeyboardVisibilityCallback() {
            @Override
            public void onKeyboardChanged(boolean isVisible, int keyboardHeight, int keyboardTop) {
                if (bottomEView == null) {
                    return;
                }
                if (isVisible && replyBean != null && mHandler != null && qppBar != null) {
                    qppBar.setExpanded(false);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (roleCommentFragment != null) {
                                roleCommentFragment.scrollToIndex(replyBean.groupPosition, true, (replyBean.childTop + replyBean.childBottom) / 2);
                            }
                        }
                    }, 50);
                }
            }
        });
    }

    @Override
    public void selectTag(String tagKeyword) {
        // An empty keyword opens nothing and is not tracked.
        if (TextUtils.isEmpty(tagKeyword)) {
            return;
        }
        HotTagDialogFragment.newInstance(tagKeyword).show(this);
        Bundle data = getRoleInfoParams();
        if (data != null) {
            data.putString("lable_content", tagKeyword);
        }
        //角色详情页，点击标签
        CharacterTracker.trackEventWithData("ClickCharInfoTag", data);
    }

    /**
     * 分享角色
     */
    public void shareRole() {
        // The share picture is drawn from the same image the background uses, bgUrl falling back
        // to avatarBig.
        String urlPic = GlideImageUtils.firstNonEmpty(roleItemBean.bgUrl, roleItemBean.avatarBig);
        progressDialogShow();
        ThirdPartyShareUtil.fetchBitmap(this, urlPic, new ThirdPartyShareUtil.BitmapCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                progressDismiss();
                SharePictureUtil util = new SharePictureUtil(RoleInfoActivity.this, roleItemBean, null, bitmap);
                Bitmap shareBitmap = util.createShareBitmap();
                // With no share picture the flow stops after the progress dialog closes, and no
                // share dialog is shown.
                if (shareBitmap == null) {
                    return;
                }
                shareImg.setImageBitmap(shareBitmap);
                shareImg.setVisibility(View.VISIBLE);
                blurView.setVisibility(View.VISIBLE);
                // The preview and blur are shown only when the source image loaded; without it the
                // dialog still opens over the bare page.
                if (bitmap == null) {
                    shareImg.setVisibility(View.GONE);
                    blurView.setVisibility(View.GONE);
                }
                ShareHelper.showShareIndexDialog(RoleInfoActivity.this, 0, new ShareHelper.ShareTypeListener() {
                    @Override
                    public void onSelect(boolean isShare, int scene, int shareIndex) {
                        // The preview is hidden whatever the user picks, before checking whether a
                        // share was chosen.
                        shareImg.setVisibility(View.GONE);
                        blurView.setVisibility(View.GONE);
                        if (!isShare) {
                            return;
                        }

                        RoleInfoActivity.this.shareIndex = shareIndex;
                        // Channel 7 saves the share picture to the gallery; every other channel
                        // first saves a share record with requestShare and shares once that answer
                        // comes back.
                        if (shareIndex == 7) {
                            if (bitmap == null) {
                                ToastUtil.showCustomToast("保存失败");
                                return;
                            }
                            clickSavePicture(shareBitmap);
                        } else {
                            requestShare();
                        }
                    }
                });
            }
        });
    }

    /**
     * 点击下载图片
     */
    public void clickSavePicture(Bitmap bitmap) {
        // With storage permission the picture is saved at once; otherwise the tip view is updated
        // while permission is requested, and the save runs only if it is granted.
        if (!PermissionUtils.isStoragePermissionDenied(this)) {
            savePicture(bitmap);
            return;
        }

        permissionView.updateTipState(0, false);
        PermissionUtils.requestStoragePermission(this, new PermissionUtils.PermissionCallback() {
            @Override
            public void onResult(boolean isAllowed) {
                if (isAllowed) {
                    permissionView.updateTipState(-1, false);
                    savePicture(bitmap);
                } else {
                    ToastUtil.showCustomToast(R.string.Enable_storage_permission);
                    permissionView.updateTipState(0, true);
                }
            }
        });
    }

    private void savePicture(Bitmap bitmap) {
        // The file name carries the current time in milliseconds, so each save gets a new name; a
        // null path counts as failure.
        String savePath = CameraMediaUtils.saveBitmapToCamera(bitmap, System.currentTimeMillis() + "_long_pic.png");
        if (savePath != null) {
            ToastUtil.showCustomToast("保存成功");
        } else {
            ToastUtil.showCustomToast("保存失败");
        }
    }

    public void bottomEditView(int mode) {
        // 未登录触发登录
        if (UserInfo.getInstance().isLogin()) {
            // Opens the edit dialog with no reply target, so the result is a top-level comment.
            commentReply(null, mode);
        } else {
            login();
        }
    }

    /*****************---------------编辑图片---------------------*******************/
    private void clickSelectPicture() {
        // Same permission flow as saving a picture; a refusal also closes the edit dialog, since
        // it cannot get an image.
        if (!PermissionUtils.isStoragePermissionDenied(this)) {
            PictureUtilActivity.jump(this, 0, null, REQUEST_SELECTPICTURE_PAGE);
            return;
        }

        permissionView.updateTipState(0, false);
        PermissionUtils.requestStoragePermission(this, new PermissionUtils.PermissionCallback() {
            @Override
            public void onResult(boolean isAllowed) {
                if (isAllowed) {
                    permissionView.updateTipState(-1, false);
                    PictureUtilActivity.jump(RoleInfoActivity.this, 0, null, REQUEST_SELECTPICTURE_PAGE);
                } else {
                    momentDialogUtil.dismiss();
                    ToastUtil.showCustomToast(R.string.Enable_storage_permission);
                    permissionView.updateTipState(0, true);
                }
            }
        });
    }

    /**************************************** 发布评论 **************************************/
    public void commentReply(MomentCommentBean momentCommentBean, int mode) {
        if (!UserInfo.getInstance().isLogin()) {
            login();
            return;
        }
        if (roleItemBean == null) {
            return;
        }
        // Stored before the dialog opens so the save response and the keyboard listener can see
        // which comment is being answered.
        replyBean = momentCommentBean;
        String hint = "说点什么";
        if (momentCommentBean != null) {
            // A reply gets a hint naming the user being answered; a top-level comment keeps the
            // default hint.
            hint = "回复" + CommentHelper.getCommentUserName(roleItemBean.creatorName, momentCommentBean) + "：";
        }
        int level = 0;
        if (replyBean != null && replyBean instanceof MomentCommentBean) {
            level = 1;
        }
        momentDialogUtil.setShareTarget(roleItemBean, UserInfo.getInstance().userBean);
        momentDialogUtil.show(mode, level, hint, new MomentChatEditDialog.OnEditResultListener() {
            @Override
            public void onSelected(int targetMode, String content) {
                // Sending builds a new request: a top-level comment targets the role at level 0,
                // while a reply is level 1 and targets either the parent comment or, when a child
                // reply was tapped, the child's targetId with replyId set to the child's id.
                if (targetMode == MomentChatEditDialog.TYPE_SEND) {
                    momentRequestBean = new MomentRequestBean();
                    momentRequestBean.content = content;
                    if (replyBean == null) {
                        momentRequestBean.level = 0;
                        momentRequestBean.targetId = roleItemBean.id;
                        requestCommentSave();
                    } else if (replyBean instanceof MomentCommentBean) {
                        MomentCommentBean comment = (MomentCommentBean) replyBean;
                        momentRequestBean.level = 1;
                        if (comment.clickReplyPosition == 0) {
                            momentRequestBean.targetId = comment.id;
                            requestCommentSave();
                        } else {
                            // childPosition indexes the parent's loaded replies, so it must point
                            // inside comment.replies.data.
                            CommentChildBean childBean = comment.replies.data.get(comment.childPosition);
                            momentRequestBean.targetId = childBean.targetId;
                            momentRequestBean.replyId = childBean.id;
                            requestCommentSave();
                        }
                    }

                    //发布角色评论
                    CharacterTracker.trackEventWithData("ClickToPublishCharacterComment", CharacterTracker.buildCharacterBundle(roleItemBean));
                    return;
                } else if (targetMode == MomentChatEditDialog.TYPE_SELECT) {
                    clickSelectPicture();
                }
                // For any result other than send, the bottom bar mirrors the dialog's text and
                // current mode.
                momentBottomEditView.setData(content, momentDialogUtil.getCurrentMode());
            }
        });
    }

    /**
     * 发送评论
     */
    public void requestCommentSave() {
        // Without a pending request there is nothing to send, so the edit state is just reset.
        if (momentRequestBean == null) {
            editRelease();
            return;
        }
        // In the plain text mode an empty comment is dropped without a request.
        if (TextUtils.isEmpty(momentRequestBean.content) && momentDialogUtil.getCurrentMode() == MomentChatEditDialog.MODE_FOCUS) {
            editRelease();
            return;
        }

        progressDialogShow();
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "2");
        params.put("level", "" + momentRequestBean.level);
        params.put("targetId", momentRequestBean.targetId);
        if (!TextUtils.isEmpty(momentRequestBean.replyId)) {
            params.put("replyId", momentRequestBean.replyId);
        }
        if (momentRequestBean.content != null) {
            params.put("content", momentRequestBean.content);
        }
        if (momentDialogUtil.getCurrentMode() != MomentChatEditDialog.MODE_FOCUS) {
            if (momentDialogUtil.getCurrentMode() == MomentChatEditDialog.MODE_MEMORY_CARD) {
                // An image comment without upload data stops here and starts the upload chain,
                // which calls this method again once imgs and imgsExt are set.
                if (momentRequestBean.imgs == null || momentRequestBean.imgsExt == null) {
                    requestPolicyData();
                    return;
                }
                params.put("imgs", momentRequestBean.imgs);
                params.put("imgsExt", momentRequestBean.imgsExt);
            } else if (momentDialogUtil.getCurrentMode() == MomentChatEditDialog.MODE_SHARE) {
                // The picked messages go as chat/share/inner/save.do takes them.
                params.put("botId", roleItemBean.id);
                params.put("msgIds", momentDialogUtil.getMsgIds());
            }
        }
        // The request is posted as JSON; its answer is handled under comment/save.do.
        requestPostJsonUrl("comment/save.do", params);
    }

    private void requestPolicyData() {
        // The upload directory is also passed as the append value, which the base request methods
        // hand back with the answer.
        progressUploadShow();
        HashMap<String, String> params = new HashMap<>();
        params.put("dir", "bot/bg");
        requestPostUrl("upload/policy.do", params, "bot/bg");
    }

    public void requestImageCheck(String imagePath) {
        HashMap<String, String> params = new HashMap<>();
        params.put("image", imagePath);
        // The image key is sent and also passed as the append value, which comes back with the
        // answer.
        requestPostUrl("check/image.do", params, imagePath);
    }

    /**
     * Clearing momentRequestBean makes the next send build fresh upload data; the null checks
     * cover calls made before the views are bound.
     */
    private void editRelease() {
        momentRequestBean = null;
        if (momentDialogUtil != null) {
            momentDialogUtil.reset();
        }
        if (momentBottomEditView != null) {
            momentBottomEditView.initView();
        }
    }

}
