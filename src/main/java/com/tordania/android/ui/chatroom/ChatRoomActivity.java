/*
 * Runs the chat screen for one role, taking the role from the launching intent, re-fetching it
 * from the server on every resume and sharing it with the message list fragment, the selection
 * fragment and the bottom input view. Server replies come back through requestSuccessData, keyed
 * by the request path, and that dispatch refreshes the header, the bottom bar and the list, starts
 * speech recognition, or opens a share channel. Voice input is a press-and-hold gesture on the
 * bottom view's voice text: a 300 ms delay, a 60 second countdown and the shared voiceState flag
 * decide whether recognised text is sent or dropped. Sharing runs through a type dialog, then
 * either chat-message selection or a generated role picture, with shareIndex carrying the chosen
 * channel to the share response handler.
 */
package com.tordania.android.ui.chatroom;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.tordania.android.R;
import com.tordania.android.net.ApiUrls;
import com.tordania.android.net.JsonUtil;
import com.tordania.android.net.ResponseHandler;
import com.tordania.android.app.BaseApplication;
import com.tordania.android.blurview.MyShapeBlurView;
import com.tordania.android.data.db.bean.ChatRoomBean;
import com.tordania.android.data.event.EventCenter;
import com.tordania.android.data.pro.chatroom.ChatShareBean;
import com.tordania.android.data.pro.mine.RoleItemBean;
import com.tordania.android.data.util.DataUtil;
import com.tordania.android.data.util.TraceEventUtil;
import com.tordania.android.data.util.UserInfo;
import com.tordania.android.ui.LoginActivity;
import com.tordania.android.ui.base.BaseActivity;
import com.tordania.android.ui.chatroom.fragment.ChatListFragment;
import com.tordania.android.ui.chatroom.fragment.ChatSeleteFragment;
import com.tordania.android.ui.chatroom.option.ShareHelper;
import com.tordania.android.ui.chatroom.view.ChatRoomBottomView;
import com.tordania.android.ui.home.HomeActivity;
import com.tordania.android.ui.notify.NotifyActivity;
import com.tordania.android.ui.view.PermissionView;
import com.tordania.android.ui.view.RoundImage;
import com.tordania.android.ui.view.SharePictureUtil;
import com.tordania.android.util.CameraMediaUtils;
import com.tordania.android.util.ChannelUtil;
import com.tordania.android.util.CharacterTracker;
import com.tordania.android.util.DialogUtils;
import com.tordania.android.util.EmptyCountDownTimer;
import com.tordania.android.util.FileDownloader;
import com.tordania.android.util.ForegroundState;
import com.tordania.android.util.GlideImageUtils;
import com.tordania.android.util.KeyboardUtil;
import com.tordania.android.util.PermissionUtils;
import com.tordania.android.util.QCloudOneSentenceUtil;
import com.tordania.android.util.RatingManager;
import com.tordania.android.util.SoftKeyboardHeightUtil;
import com.tordania.android.util.StatusBarUtil;
import com.tordania.android.util.ThirdPartyShareUtil;
import com.tordania.android.util.ToastUtil;
import com.tordania.android.util.VoiceUrlPlayUtil;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most field state (roleItemBean, voiceState, shareIndex, isEnableInpute) is shared between UI
 * callbacks and the response dispatcher, so changing one path usually affects another.
 */
public class ChatRoomActivity extends BaseActivity {

    @BindView(R.id.activity_chatroom_rootView)
    View rootView;
    @BindView(R.id.activity_chatroom_roleHeader)
    ImageView roleHeader;
    @BindView(R.id.activity_chatroom_titleText)
    TextView titleText;
    @BindView(R.id.activity_chatroom_autoplay)
    ImageView autoplayImg;
    @BindView(R.id.activity_chatroom_followImg)
    ImageView followImg;
    @BindView(R.id.activity_chatroom_backImg)
    public ImageView backImg;
    @BindView(R.id.activity_chatroom_backThumbImg)
    public ImageView backThumbImg;
    @BindView(R.id.activity_chatroom_enableRoleRel)
    RelativeLayout enableRoleRel;
    @BindView(R.id.activity_chatroom_roleChatNum)
    TextView roleChatNum;

    @BindView(R.id.activity_chatroom_chatSeleteFrame)
    FrameLayout chatSeleteFrame;
    @BindView(R.id.activity_chatroom_coverToolbarLayout)
    View coverToolbarLayout;
    /**
     * Owns the input panel state (panelMode, isFullscreen, isVoiceMode) that scrolling, the
     * keyboard listener and the back key all read and reset.
     */
    @BindView(R.id.activity_chatroom_chatRoomBottomView)
    public ChatRoomBottomView chatRoomBottomView;
    /**
     * Channel index picked in the share dialog of shareRole; it is read later, when the
     * chat/share/save.do response arrives, to choose the channel passed to
     * ShareHelper.shareToChannel.
     */
    public int shareIndex;

    /**
     * Convenience overload with no label text; it ends in the RoleItemBean overload with
     * lable_content left null.
     */
    public static void jump(String className, Context context, String id) {
        jump(className, context, id, null);
    }

    /**
     * Builds a bean carrying only the id and label text, so the first bot/get.do response has to
     * fill in name, greeting and everything else before the header is complete.
     */
    public static void jump(String className, Context context, String id, String chatTalk) {
        RoleItemBean roleItemBean = new RoleItemBean();
        roleItemBean.id = id;
        roleItemBean.lable_content = chatTalk;
        jump(className, context, roleItemBean);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start the screen from a non-Activity context; the bean
     * travels as a Serializable extra and is read back in initContentView.
     */
    public static void jump(String className, Context context, RoleItemBean roleItemBean) {
        Intent intent = new Intent(context, ChatRoomActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("className", className);
        intent.putExtra("roleItemBean", roleItemBean);

        context.startActivity(intent);
    }

    /**
     * Created in initContentView and used by almost every method without a null check, so those
     * methods assume initContentView ran past its early finish.
     */
    public ChatListFragment chatListFragment;
    private ChatSeleteFragment chatSeleteFragment;
    private String className;
    private RoleItemBean roleItemBean;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_chatroom;
    }

    @Override
    protected boolean isBindEventOnActivity() {
        return true;
    }

    /**
     * Reads the extras, adds both fragments, then wires the keyboard listener, voice input and
     * bottom state; with no bean in the intent it finishes right away and none of the views or
     * fragments are set up.
     */
    @Override
    protected void initContentView() {
        StatusBarUtil.setStatusBarColorAndMode(this, false, R.color.empty);
        className = getIntent().getStringExtra("className");
        roleItemBean = (RoleItemBean) getIntent().getSerializableExtra("roleItemBean");
        if (roleItemBean == null) {
            finish();
            return;
        }
        titleText.setText(roleItemBean.name);

        // The list fragment gets className and the bean before it is added, so it already has them
        // when the transaction commits.
        chatListFragment = new ChatListFragment();
        chatListFragment.className = this.className;
        chatListFragment.setRoleItemBean(roleItemBean);
        getSupportFragmentManager().beginTransaction().add(R.id.activity_chatroom_chatListFrame, chatListFragment).commit();

        chatSeleteFragment = new ChatSeleteFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.activity_chatroom_chatSeleteFrame, chatSeleteFragment).commit();

        chatRoomBottomView.setInitData(roleItemBean, className);

        attachView();
        setVoice();
        setBottom();

        DialogUtils.showServiceDescriptionDialog(this);
    }

    /**
     * Switches the input bar to the disabled-role layout when the role's status is non-zero, or
     * when a logged-in user opens a role whose visible flag is non-zero and whose creator is
     * someone else; it never switches back on its own.
     */
    private void setBottom() {
        if (roleItemBean.status != 0) {
            enableRoleRel.setVisibility(View.VISIBLE);
            chatRoomBottomView.setVisibility(View.INVISIBLE);
        }
        if (UserInfo.getInstance().isLogin() && roleItemBean.visible != 0 && !roleItemBean.creatorId.equals(UserInfo.getInstance().userBean.id)) {
            enableRoleRel.setVisibility(View.VISIBLE);
            chatRoomBottomView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Fills the header from the server copy of the role: the follow icon is hidden for the
     * creator, and the autoplay icon is shown only for roles with a non-zero voiceType and status
     * 0.
     */
    private void setHeader() {
        if (!TextUtils.isEmpty(roleItemBean.avatarUrl))
            GlideImageUtils.loadCircleImageSafe(roleItemBean.avatarUrl, roleHeader);
        if (roleItemBean.stat != null) {
            // The count is formatted by ChannelUtil.formatCount before the fixed suffix is
            // appended.
            roleChatNum.setText(ChannelUtil.formatCount(roleItemBean.stat.dialogCount) + "人聊天中");
        }
        if (UserInfo.getInstance().isLogin() && roleItemBean.creatorId.equals(UserInfo.getInstance().userBean.id)) {
            followImg.setVisibility(View.GONE);
        } else {
            followImg.setVisibility(View.VISIBLE);
        }
        // Follow values other than 0 or 1 leave the icon as it was.
        if (roleItemBean.follow == 0) {
            followImg.setImageResource(R.drawable.icon_role_follow);
        } else if (roleItemBean.follow == 1) {
            followImg.setImageResource(R.drawable.icon_role_followed);
        }
        if (roleItemBean.voiceType != 0 && roleItemBean.status == 0) {
            autoplayImg.setVisibility(View.VISIBLE);
            setAutoplayImg();
        } else {
            autoplayImg.setVisibility(View.GONE);
        }
    }

    /**
     * When the keyboard opens or closes, the bottom view's fullscreen flag follows keyboard
     * visibility, the list scrolls to the newest message and the bottom view redraws.
     */
    private void attachView() {
        (new SoftKeyboardHeightUtil()).listenKeyboardHeight(chatRoomBottomView, new SoftKeyboardHeightUtil.KeyboardVisibilityCallback() {
            @Override
            public void onKeyboardChanged(boolean keyboardVisible, int keyboardHeight, int keyboardHeightProtrait) {
                // The callback can fire after the views are unbound, so it stops there instead of
                // touching a null view.
                if (chatRoomBottomView == null) return;
                chatRoomBottomView.isFullscreen = keyboardVisible;
                scrollToChatBottom();
                chatRoomBottomView.setData();
            }
        });
    }

    /**
     * Re-requests the role on every resume, so edits made on other screens such as the role info
     * page show up when the user returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        requestBotData(roleItemBean.id);
    }

    /**
     * Called with the list's scroll deltas; only a negative vertical delta (the list moving toward
     * older messages) reacts, hiding the keyboard first, or otherwise collapsing an open panel by
     * resetting panelMode to 0.
     */
    public void onScrolled(RecyclerView recyclerView, int i, int i1) {
        if (i1 < 0) {
            if (chatRoomBottomView.isFullscreen) {
                KeyboardUtil.hideKeyboardInActivity(this);
            } else if (chatRoomBottomView.panelMode != 0) {
                chatRoomBottomView.panelMode = 0;
                chatRoomBottomView.setData();
            }
        }
    }

    /**
     * Removes the chosen messages through the fragment, then hides the selection overlay and
     * resets the input bar, closing selection mode.
     */
    public void deleteChat(List<ChatRoomBean> list) {
        chatListFragment.deleteChat(list);
        chatSeleteFrame.setVisibility(View.GONE);
        coverToolbarLayout.setVisibility(View.GONE);
        chatRoomBottomView.initView();
    }

    /**
     * Type 1 opens selection for sharing and is refused for roles whose visible flag is non-zero;
     * whether the overlay opens or closes, input focus is cleared and the keyboard is hidden so it
     * can't cover the overlay.
     */
    public void showChatSelectFragment(boolean isShow, int index, int type) {
        if (type == 1 && roleItemBean.visible != 0) {
            ToastUtil.showCustomToast(R.string.Privaterole_notshare);
            return;
        }
        if (isShow) {
            coverToolbarLayout.setVisibility(View.VISIBLE);
            chatSeleteFrame.setVisibility(View.VISIBLE);
            // Passes the fragment's current share data and the starting index, so the selection
            // opens at the given message position.
            chatSeleteFragment.show(roleItemBean, chatListFragment.getChatShareData(), index, type);
        } else {
            chatSeleteFrame.setVisibility(View.GONE);
            coverToolbarLayout.setVisibility(View.GONE);
        }
        chatRoomBottomView.clearEditFocus();
        KeyboardUtil.hideKeyboardInActivity(this);
    }

    /**
     * Gate checked by setInspDialogMsg and by the voice touch listener; while false, both show the
     * replying toast and send nothing.
     */
    public boolean isEnableInpute = true;

    /**
     * Sends a suggested line as an ordinary text message (null voice URL, duration 1), then
     * collapses the panel to mode 0 and resets the input view.
     */
    public void setInspDialogMsg(String msg) {
        if (!isEnableInpute) {
            ToastUtil.showCustomToast(R.string.Replying);
            return;
        }
        sendMsg(msg, null, 1);
        chatRoomBottomView.panelMode = 0;
        chatRoomBottomView.setData();
        chatRoomBottomView.initView();
        CharacterTracker.trackEventWithData("PushAIReply", getRoleInfoParams());
    }

    /**
     * The icon mirrors the global ForegroundState.foreground flag, which the autoplay click
     * toggles; this method only redraws the icon from that flag.
     */
    public void setAutoplayImg() {
        if (ForegroundState.foreground) {
            autoplayImg.setImageResource(R.drawable.icon_autoplay_on);
        } else {
            autoplayImg.setImageResource(R.drawable.icon_autoplay_off);
        }
    }

    /**
     * One handler for six header and overlay views; most branches check login first and send the
     * user to LoginActivity with this role so the chat can be restored afterwards.
     */
    @OnClick({R.id.activity_chatroom_autoplay, R.id.activity_chatroom_headerRel, R.id.activity_chatroom_enableRoleRel, R.id.activity_chatroom_shareImg, R.id.activity_chatroom_followImg, R.id.activity_chatroom_returnImg})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_chatroom_returnImg:
                // Leaving through the return icon may show the rating prompt instead of closing;
                // the back key does the same in onKeyDown.
                if (RatingManager.shouldShowRatingPopup()) {
                    RatingManager.showRatingPrompt(this);
                } else {
                    finish();
                }
                break;
            case R.id.activity_chatroom_headerRel:
                if (!UserInfo.getInstance().isLogin()) {
                    login();
                    return;
                }
                if (roleItemBean != null && roleItemBean.status != 0) {
                    ToastUtil.showCustomToast(R.string.Character_abnormal_info);
                    return;
                }
                RoleInfoActivity.jump(this, roleItemBean, 0);
                CharacterTracker.trackEventWithData("ClickCharInf", getRoleInfoParams());
                break;
            case R.id.activity_chatroom_followImg:
                if (!UserInfo.getInstance().isLogin()) {
                    login();
                    return;
                }
                // The follow state and icon are flipped at once, before the request returns, and
                // the new state is announced through event 30004 so other screens can update their
                // copy of the role.
                if (roleItemBean.follow == 0) {
                    // Following is blocked for roles with a non-zero status; unfollowing is not.
                    if (roleItemBean.status != 0) {
                        ToastUtil.showCustomToast(R.string.Follow_limit);
                        return;
                    }
                    requestFollow(1);
                    roleItemBean.follow = 1;
                    followImg.setImageResource(R.drawable.icon_role_followed);
                    ToastUtil.showCustomToast(R.string.Followed_success);
                    CharacterTracker.trackEventWithData("ClickFollowChar", getRoleInfoParams());
                } else {
                    requestFollow(0);
                    roleItemBean.follow = 0;
                    followImg.setImageResource(R.drawable.icon_role_follow);
                    ToastUtil.showCustomToast(R.string.Unfollowed_success);
                    CharacterTracker.trackEventWithData("ClickCancelFollowChar", getRoleInfoParams());
                }
                EventBus.getDefault().post(new EventCenter(30004, DataUtil.getDialogueItemBean(roleItemBean)));
                break;
            case R.id.activity_chatroom_shareImg:
                if (!UserInfo.getInstance().isLogin()) {
                    login();
                    return;
                }
                if (roleItemBean.status != 0) {
                    ToastUtil.showCustomToast(R.string.Share_limit);
                    return;
                }
                // Both checks repeat the rules used later by requestShare and
                // showChatSelectFragment, so disallowed shares are refused before any dialog
                // opens.
                if (roleItemBean.visible != 0) {
                    ToastUtil.showCustomToast(R.string.Share_limit_visible);
                    return;
                }
                ShareHelper.showShareTypeDialog(this, new ShareHelper.ShareTypeListener() {
                    @Override
                    public void onSelect(boolean isShow, int index, int type) {
                        // Index 1 starts message selection at the list's last position; any other
                        // choice shares the role card through shareRole.
                        if (index == 1) {
                            showChatSelectFragment(true, chatListFragment.getLastPosition(), 1);
                        } else {
                            shareRole();
                        }
                    }
                });
                break;
            case R.id.activity_chatroom_autoplay:
                // A voiceType of 0 means the role has no voice, so autoplay can't be toggled for
                // it.
                if (roleItemBean.voiceType == 0) {
                    ToastUtil.showCustomToast("该角色无法通话");
                    return;
                }
                if (!UserInfo.getInstance().isLogin()) {
                    LoginActivity.jump(ChatRoomActivity.this.getClass().getName(), this);
                    return;
                }
                if (ForegroundState.foreground) {
                    ForegroundState.markBackground();
                } else {
                    ForegroundState.markForeground();
                }
                setAutoplayImg();
                break;
            // The disabled-role overlay sends the user to the home screen and posts event 30000
            // for other listeners.
            case R.id.activity_chatroom_enableRoleRel:
                HomeActivity.jump(this);
                EventBus.getDefault().post(new EventCenter(30000));
                break;
        }
    }

    public void scrollToChatBottom() {
        chatListFragment.scrollToChatBottom();
    }

    /**
     * After the user confirms, posts the delete request built by the list fragment for that
     * position and resets the input view; a cancelled dialog does nothing.
     */
    public void requestDeleteMsg(int position) {
        DialogUtils.showClearAfterBacktrackDialog(this, new DialogUtils.OnConfirmListener() {
            @Override
            public void onResult(boolean confirm) {
                if (confirm) {
                    progressDialogShow();
                    requestPostJsonUrl("chat/delete.do", chatListFragment.getDeleteJson(position));
                    chatRoomBottomView.initView();
                    CharacterTracker.trackEventWithData("ClickChatReturnOK", getRoleInfoParams());
                }
            }
        });
    }

    /**
     * Passes this class name and the role to the login screen so it can return to this chat.
     */
    public void login() {
        LoginActivity.jump(ChatRoomActivity.this.getClass().getName(), ChatRoomActivity.this, roleItemBean);
    }

    /**
     * Sends type "1" to follow and "0" to unfollow; the click handler has already updated the UI,
     * and this method does not update it again.
     */
    private void requestFollow(int isFollow) {
        if (roleItemBean == null) {
            ToastUtil.showCustomToast(R.string.Data_error);
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("botId", roleItemBean.id);
        params.put("type", isFollow + "");
        requestPostUrl("bot/rel/follow.do", params);

    }

    /**
     * Saves a share record for the role; the reply is handled in requestSuccessData, which builds
     * the share link from the returned id and uses shareIndex to pick the channel.
     */
    public void requestShare() {
        if (roleItemBean.visible != 0) {
            ToastUtil.showCustomToast(R.string.Privaterole_notshare);
            return;
        }
        progressDialogShow();
        HashMap<String, String> map = new HashMap<>();
        map.put("botId", roleItemBean.id);
        map.put("msgIds", "1");
        requestPostJsonUrl("chat/share/save.do", map);
        TraceEventUtil.saveUpdateItem("share_landing", "chat_share_save", roleItemBean, "bot_detail");
    }

    /**
     * A null id only shows a data error toast and sends nothing; the reply path is "bot/get.do" in
     * requestSuccessData.
     */
    private void requestBotData(String id) {
        if (id == null) {
            ToastUtil.showCustomToast(R.string.Data_error);
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        requestPostUrl("bot/get.do", params);
    }

    /**
     * Makes the chat exposure events fire once per activity instance, even though bot/get.do is
     * requested on every resume.
     */
    private boolean isCharChatExp;

    /**
     * Dispatches on the request path; paths not listed here get only the base class handling.
     */
    @Override
    protected void requestSuccessData(String url, String data, String requestParams) {
        super.requestSuccessData(url, data, requestParams);
        if ("bot/get.do".equals(url)) {
            // A null title means the views are already unbound, so the reply is dropped.
            if (titleText == null) return;
            // Taken from the old bean before it is replaced: a bean built by jump(id) has no
            // greeting, so the first load passes true to initData; later resumes pass false if the
            // server bean carried a greeting.
            boolean isFirstStartData = TextUtils.isEmpty(roleItemBean.greeting);
            // The whole bean is replaced with the server copy, and the same object is then pushed
            // to the fragment and the bottom view so all three hold the same role.
            roleItemBean = JsonUtil.fromJson2(data, RoleItemBean.class);
            titleText.setText(roleItemBean.name);
            setHeader();
            setBottom();
            chatListFragment.setRoleItemBean(roleItemBean);
            chatListFragment.initData(isFirstStartData, true);
            chatRoomBottomView.setInitData(roleItemBean, className);
            chatRoomBottomView.setCommentData();
            if (!isCharChatExp) {
                isCharChatExp = true;
                CharacterTracker.trackEventWithData("CharChatExp", getRoleInfoParams());
                TraceEventUtil.saveUpdateItem(className, "chat", "page_show", roleItemBean);
            }
        } else if ("chat/share/save.do".equals(url)) {
            ChatShareBean bean = JsonUtil.fromJson2(data, ChatShareBean.class);
            if (ResponseHandler.checkResult(bean)) {
                // The role name is put into a localized template, and the link comes from the
                // saved share id.
                String text = String.format(getString(R.string.Share_roleinfo_copywriting), roleItemBean.name);
                ShareHelper.shareToChannel(this, shareIndex, ApiUrls.buildShareUrl(bean.id), text, roleItemBean);
            }
        } else if ("chat/tencent/sts.do".equals(url)) {
            // Reply to requestSTS, which is sent when the recognizer's token is not valid.
            QCloudOneSentenceUtil.QCloudOneSentenceBean bean = JsonUtil.fromJson2(data, QCloudOneSentenceUtil.QCloudOneSentenceBean.class);
            if (ResponseHandler.checkResult(bean)) {
                // The recognizer is started with the fetched credentials and its callback is set;
                // if the finger is still down (voiceState true) it also gets the same stop() call
                // that the valid-token path makes straight away.
                qCloudOneSentenceUtil.start(bean.data);
                setVoiceCallback();
                if (voiceState) {
                    qCloudOneSentenceUtil.stop();
                }
            }
        }
    }

    /**
     * True while a hold-to-talk gesture should end in sending: set when recording starts, cleared
     * by the swipe-up cancel, and read by recognizeResult and the STS reply.
     */
    private boolean voiceState = false;

    /**
     * Leaving the screen stops any playing voice, cancels pending downloads and sets the list's
     * voice state to 0, so no audio keeps playing in the background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        VoiceUrlPlayUtil.getInstance().stop();
        FileDownloader.cancelDownload();
        chatListFragment.setVoiceState(0);
    }

    /**
     * The fragment does the actual sending; here only the trace event is added, once for each
     * text, suggested or recognised message.
     */
    public void sendMsg(String content, String voiceUrl, int voiceDuration) {
        chatListFragment.sendMsg(content, voiceUrl, voiceDuration);
        TraceEventUtil.saveUpdateItem(className, "chat", "chat_send", roleItemBean);
    }

    public void requestClearData() {
        chatListFragment.requestClearData();
    }

    /**
     * Ignores events once the activity is finishing. Code 10000 reloads the list as a first start
     * and refetches messages, 30005 only refetches, 30001 closes the screen, and 40000 shows a
     * dialog.
     */
    @Override
    public void onSubBusEvent(EventCenter busCenter) {
        if (isFinishing()) return;
        if (busCenter.eventCode == 10000) {
            chatListFragment.initData(true, false);
            chatListFragment.requestMsgData(null);
        } else if (busCenter.eventCode == 30005) {
            chatListFragment.requestMsgData(null);
        } else if (busCenter.eventCode == 30001) {
            finish();
        } else if (busCenter.eventCode == 40000) {
            // Event 40000 must carry a String array of at least two entries: title first, then
            // content.
            String[] titleContent = (String[]) busCenter.data;
            CharacterTracker.trackEventWithData("BoxWindowExp", getRoleInfoParams());
            showAlertDialog(titleContent[0], titleContent[1]);
        }
    }

    /**
     * Back first closes an open input panel, then cancels message selection, and only then leaves,
     * possibly via the rating prompt; each step consumes the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (chatRoomBottomView.closePanel()) return true;
            if (chatSeleteFrame.getVisibility() == View.VISIBLE) {
                chatSeleteFragment.cancel();
                return true;
            }
            if (RatingManager.shouldShowRatingPopup()) {
                RatingManager.showRatingPrompt(this);
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Makes the top bar taller by the visible frame's top inset; for example a 72 px inset with a
     * 48 px title height gives 120 px, and a 0 inset keeps 48 px.
     */
    @Override
    public void adapterDisplayCutout() {
        if (topBarView != null) {
            Rect rect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            int defaultHeight = getResources().getDimensionPixelSize(R.dimen.title_height);
            int height = defaultHeight;
            if (rect.top > 0) {
                height = defaultHeight + rect.top;
            }
            ViewGroup.LayoutParams viewLayoutParams = topBarView.getLayoutParams();
            viewLayoutParams.height = height;
            topBarView.setLayoutParams(viewLayoutParams);
        }
    }

    /**
     * Builds the analytics bundle for the role and adds the source page and label text when
     * present; it can return null if the builder returns null.
     */
    public Bundle getRoleInfoParams() {
        Bundle bundle = CharacterTracker.buildCharacterBundle(roleItemBean);
        if (bundle != null) {
            if (this.className != null) bundle.putString("frompage", className);
            if (roleItemBean.lable_content != null)
                bundle.putString("lable_content", roleItemBean.lable_content);
        }
        return bundle;
    }

    /**
     * Event 40000 dialog: confirming opens the notification screen, and each outcome logs its own
     * event.
     */
    private void showAlertDialog(String title, String content) {
        DialogUtils.showTitleDialog(this, title, content, new DialogUtils.OnConfirmListener() {
            @Override
            public void onResult(boolean confirm) {
                if (confirm) {
                    CharacterTracker.trackEventWithData("ClickBoxWindowOK", getRoleInfoParams());
                    NotifyActivity.jump(ChatRoomActivity.this);
                } else {
                    CharacterTracker.trackEventWithData("ClickBoxWindowX", getRoleInfoParams());
                }
            }
        });
    }

    @BindView(R.id.activity_chatroom_permissionView)
    PermissionView permissionView;
    @BindView(R.id.activity_chatroom_voice)
    RelativeLayout voice;
    @BindView(R.id.activity_chatroom_voice_lottie)
    LottieAnimationView lottie;
    @BindView(R.id.activity_chatroom_voice_lottieRel)
    RelativeLayout lottieRel;
    @BindView(R.id.activity_chatroom_voice_text)
    TextView voiceText;
    @BindView(R.id.activity_chatroom_voice_close)
    ImageView voiceClose;
    @BindView(R.id.activity_chatroom_voice_countdown)
    TextView countdownText;

    /**
     * Created in setVoice and shared by the touch listener, the countdown and the STS reply; its
     * sentenceBean is what ACTION_UP checks before cancelling.
     */
    QCloudOneSentenceUtil qCloudOneSentenceUtil;
    // raw Y of the touch when recording started, used to detect the swipe-up cancel gesture
    private float startY;

    /**
     * A 60 second limit on recording, ticking every second; below 6000 ms the animation is swapped
     * for a seconds-left text, e.g. 5400 ms shows 5 because of integer division.
     */
    EmptyCountDownTimer countDownTimer = new EmptyCountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            super.onTick(millisUntilFinished);
            // Ticks can arrive after the views are unbound; the null check stops them there.
            if (lottie == null) return;
            if (millisUntilFinished < 6000) {
                lottie.setVisibility(View.GONE);
                countdownText.setVisibility(View.VISIBLE);
                countdownText.setText("剩余" + millisUntilFinished / 1000 + "秒结束");
            }
        }

        // When time runs out in voice mode, the overlay is hidden, the recognizer is cancelled and
        // the animation and countdown views are reset for the next recording.
        @Override
        public void onFinish() {
            if (chatRoomBottomView == null) return;
            if (chatRoomBottomView.isVoiceMode) {
                voice.setVisibility(View.GONE);
                qCloudOneSentenceUtil.cancel();
                lottie.setVisibility(View.VISIBLE);
                countdownText.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Sets up hold-to-talk on the bottom view's voice text; it has to run after chatRoomBottomView
     * is bound, which initContentView ensures.
     */
    private void setVoice() {
        lottieRel.setAlpha(0.8f);
        qCloudOneSentenceUtil = new QCloudOneSentenceUtil(this);
        chatRoomBottomView.voiceText.setOnTouchListener(new View.OnTouchListener() {
            // Tracks whether the finger is still down; the delayed start checks it so a tap
            // shorter than 300 ms doesn't record.
            private boolean pressed = false;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false here and on the login redirect leaves the event unconsumed; a
                // missing microphone permission consumes it while the request is shown.
                if (!isEnableInpute) {
                    ToastUtil.showCustomToast("回复中");
                    return false;
                }
                if (!clickRecordAudio()) return true;
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (!UserInfo.getInstance().isLogin()) {
                            login();
                            return false;
                        }
                        pressed = true;
                        // Recording starts only if the press lasts 300 ms and voice mode is still
                        // on; otherwise the long-press hint toast is shown.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (pressed && chatRoomBottomView.isVoiceMode) {
                                    voice.setVisibility(View.VISIBLE);
                                    // startY is read from the event when the delayed code runs, so
                                    // it is the reference point for the swipe-up cancel.
                                    startY = motionEvent.getRawY();
                                    voiceState = true;
                                    countDownTimer.start();
                                    // With a valid token the recognizer is driven at once;
                                    // otherwise credentials are fetched first and the STS reply
                                    // goes on from there.
                                    if (qCloudOneSentenceUtil.isTokenValid()) {
                                        qCloudOneSentenceUtil.stop();
                                    } else {
                                        requestSTS();
                                    }
                                } else {
                                    ToastUtil.showCustomToast("请长按开始录音");
                                }
                            }
                        }, 300);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (pressed && chatRoomBottomView.isVoiceMode) {
                            float y = motionEvent.getRawY();
                            // Moving more than 300 px above the start point arms cancel, e.g.
                            // startY 1500 and y 1150 gives 350, which turns the overlay red;
                            // moving back below the threshold restores send mode.
                            if (startY - y > 300) {
                                lottieRel.setBackgroundResource(R.drawable.back_ef4444);
                                voiceText.setText("松手取消发送");
                                voiceText.setTextColor(BaseApplication.getColorById(R.color.color_EF4444));
                                voiceClose.setImageResource(R.drawable.icon_close_circle_red);
                                // voiceState is what recognizeResult checks to decide whether the
                                // recognised text is sent.
                                voiceState = false;
                            } else {
                                lottieRel.setBackgroundResource(R.drawable.back_3b83f7);
                                voiceText.setText("松开发送向上取消");
                                voiceText.setTextColor(BaseApplication.getColorById(R.color.color_BCBDC2));
                                voiceClose.setImageResource(R.drawable.icon_close_circle);
                                voiceState = true;
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // Releasing hides the overlay and stops the countdown whatever the swipe
                        // state; voiceState then decides in recognizeResult whether the text is
                        // sent.
                        if (pressed && chatRoomBottomView.isVoiceMode) {
                            voice.setVisibility(View.GONE);
                            countDownTimer.cancel();
                            // cancel() and the progress dialog apply only once a sentenceBean
                            // exists. The dialog is dismissed in recognizeResult.
                            if (qCloudOneSentenceUtil.sentenceBean != null) {
                                voice.setVisibility(View.GONE);
                                qCloudOneSentenceUtil.cancel();
                                progressDialogShow();
                            } else {
                                // With no sentenceBean, the gesture ends unconsumed and no
                                // progress dialog is shown.
                                pressed = false;
                                return false;
                            }
                        }
                        pressed = false;
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Attached only once STS credentials arrive, so results are handled only after at least one
     * credential fetch.
     */
    private void setVoiceCallback() {
        qCloudOneSentenceUtil.setCallback(new QCloudOneSentenceUtil.EmptyRecognitionCallback() {
            @Override
            public void onRecordFailed() {
                Bundle characterBundle = CharacterTracker.buildCharacterBundle(roleItemBean);
                characterBundle.putString("lable_content", "0");
                characterBundle.putString("lable_bool", "0");
                CharacterTracker.trackEventWithData("SendVoiceMs", characterBundle);
            }

            @Override
            public void recognizeResult(com.tencent.cloud.qcloudasrsdk.onesentence.QCloudOneSentenceRecognizer result, String responseText, Exception error) {
                super.recognizeResult(result, responseText, error);
                // The progress dialog from ACTION_UP is always dismissed first, even when the
                // result is dropped.
                progressDismiss();
                int type = 0;
                long voiceTime = 0;
                if (voiceState) {
                    try {
                        JSONObject object = new JSONObject(responseText);
                        // AudioDuration is read as milliseconds: under 1000 is rejected, and both
                        // early returns skip the analytics event.
                        voiceTime = object.getJSONObject("Response").getLong("AudioDuration");
                        if (voiceTime < 1000) {
                            ToastUtil.showCustomToast("录音时间过短");
                            return;
                        }
                        String text = object.getJSONObject("Response").getString("Result");
                        if (text.trim().equals("")) {
                            ToastUtil.showCustomToast("未识别到文字");
                            return;
                        }
                        // Recognised text goes out as a normal text message with no voice URL;
                        // outcome 1 means sent, 2 means cancelled by swiping, and 0 remains when
                        // parsing failed.
                        sendMsg(text, null, 0);
                        type = 1;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    type = 2;
                }
                Bundle characterBundle = CharacterTracker.buildCharacterBundle(roleItemBean);
                // Duration is logged in seconds, e.g. 2500 ms becomes "2.5"; a cancelled recording
                // logs "0.0".
                characterBundle.putString("lable_content", (voiceTime * 1F / 1000) + "");
                characterBundle.putString("lable_bool", type + "");
                CharacterTracker.trackEventWithData("SendVoiceMs", characterBundle);
            }
        });
    }

    /**
     * Fetches recognizer credentials with no parameters; the reply is handled under
     * chat/tencent/sts.do.
     */
    public void requestSTS() {
        requestPostUrl("chat/tencent/sts.do", null);
    }

    /**
     * Returns true only when the microphone permission is already held; otherwise it shows the
     * permission tip, starts the request and returns false, so the current touch records nothing
     * even if permission is granted.
     */
    public boolean clickRecordAudio() {
        if (permissionView == null) return false;
        if (PermissionUtils.isRecordAudioDenied(this)) {
            // Tip state 2 is used for the microphone; a later grant sets -1 and a refusal sets 2
            // with the second flag true.
            permissionView.updateTipState(2, false);
            PermissionUtils.requestRecordAudioPermission(this, new PermissionUtils.PermissionCallback() {
                @Override
                public void onResult(boolean isGranted) {
                    if (permissionView == null) return;
                    if (isGranted) {
                        permissionView.updateTipState(-1, false);
                    } else {
                        ToastUtil.showCustomToast(R.string.Enable_microphone_permission);
                        permissionView.updateTipState(2, true);
                    }
                }
            });
            return false;
        } else {
            return true;
        }
    }

    /**
     * Saves at once when storage access is held; otherwise it asks first and saves the same bitmap
     * only on grant, using tip state 0 for storage.
     */
    public void clickSavePicture(Bitmap bitmap) {
        if (PermissionUtils.isStoragePermissionDenied(this)) {
            permissionView.updateTipState(0, false);
            PermissionUtils.requestStoragePermission(ChatRoomActivity.this, new PermissionUtils.PermissionCallback() {
                @Override
                public void onResult(boolean isGranted) {
                    if (isGranted) {
                        permissionView.updateTipState(-1, false);
                        savePicture(bitmap);
                    } else {
                        ToastUtil.showCustomToast(R.string.Enable_storage_permission);
                        permissionView.updateTipState(0, true);
                    }
                }
            });
        } else {
            savePicture(bitmap);
        }
    }

    /**
     * The file name is built from the current time in milliseconds, so repeated saves don't share
     * a name; a null return from the media util is reported as failure.
     */
    private void savePicture(Bitmap bitmap) {
        if (CameraMediaUtils.saveBitmapToCamera(bitmap, System.currentTimeMillis() + "_long_pic.png") != null) {
            ToastUtil.showCustomToast("保存成功");
        } else {
            ToastUtil.showCustomToast("保存失败");
        }
    }

    /**
     * Loads the background or big avatar image, renders the share card from it and previews it
     * over the blur view, then opens the channel dialog.
     */
    public void shareRole() {
        String shareHeaderUrl = GlideImageUtils.firstNonEmpty(roleItemBean.bgUrl, roleItemBean.avatarBig);
        progressDialogShow();
        ThirdPartyShareUtil.fetchBitmap(this, shareHeaderUrl, new ThirdPartyShareUtil.BitmapCallback() {
            @Override
            public void onBitmapLoaded(Bitmap headerBitmap) {
                progressDismiss();
                // The share picture view is null once views are unbound, so a late image load
                // stops there.
                if (shareImg == null) return;
                SharePictureUtil util = new SharePictureUtil(ChatRoomActivity.this, roleItemBean, null, headerBitmap);
                Bitmap bitmap = util.createShareBitmap();
                shareImg.setImageBitmap(bitmap);
                shareImg.setVisibility(View.VISIBLE);
                blurView.setVisibility(View.VISIBLE);
                // Without a loaded header image the preview stays hidden, but the channel dialog
                // still opens.
                if (headerBitmap == null) {
                    shareImg.setVisibility(View.GONE);
                    blurView.setVisibility(View.GONE);
                }

                ShareHelper.showShareIndexDialog(ChatRoomActivity.this, 0, new ShareHelper.ShareTypeListener() {
                    @Override
                    public void onSelect(boolean isSelect, int type, int index) {
                        // The preview and blur are hidden whatever the user picks, even when the
                        // dialog is dismissed.
                        shareImg.setVisibility(View.GONE);
                        blurView.setVisibility(View.GONE);
                        if (!isSelect) return;
                        shareIndex = index;
                        // Index 7 is the save-picture choice and needs the rendered card; other
                        // channels go through requestShare and use shareIndex when the reply
                        // arrives.
                        if (index == 7) {
                            if (headerBitmap == null) {
                                ToastUtil.showCustomToast("保存失败");
                                return;
                            }
                            clickSavePicture(bitmap);
                        } else {
                            requestShare();
                        }

                    }
                });
            }
        });
    }

    /**
     * Blur layer shown behind the share preview in shareRole.
     */
    @BindView(R.id.activity_chatroom_blurview)
    MyShapeBlurView blurView;
    @BindView(R.id.activity_chatroom_sharePic)
    RoundImage shareImg;
}
