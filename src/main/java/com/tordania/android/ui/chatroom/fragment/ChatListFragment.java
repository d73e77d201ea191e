/*
 * Shows the chat history with one role as a vertical list inside ChatRoomActivity, first from rows
 * cached by DBChatRoomUtil, then from the chat/query.do first page, and older pages when the user
 * scrolls to the top. sendMsg adds a bubble and requestSendData streams the bot reply over
 * SseClient; text chunks and control commands are applied to the adapter on the UI thread, and the
 * finished reply is saved. Voice is fetched from chat/audio.do, downloaded to a temp directory,
 * copied to a per-role path and played through VoiceUrlPlayUtil. setVoiceState moves the adapter
 * to 1 while fetching, 2 once playback starts and 0 after an end or error. setRoleItemBean has to
 * be called before the view is built, because initContentView skips loading when no role is set.
 */
package com.tordania.android.ui.chatroom.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.tordania.android.R;
import com.tordania.android.data.db.bean.ChatRoomBean;
import com.tordania.android.data.db.bean.OptionReplieBean;
import com.tordania.android.data.db.util.DBChatRoomUtil;
import com.tordania.android.data.pro.BaseBean;
import com.tordania.android.data.pro.chatroom.ChatContentBean;
import com.tordania.android.data.pro.chatroom.ChatIdBean;
import com.tordania.android.data.pro.mine.RoleItemBean;
import com.tordania.android.data.util.TraceEventUtil;
import com.tordania.android.data.util.UserInfo;
import com.tordania.android.net.JsonUtil;
import com.tordania.android.net.ResponseHandler;
import com.tordania.android.net.SseClient;
import com.tordania.android.ui.LoginActivity;
import com.tordania.android.ui.base.BaseFragment;
import com.tordania.android.ui.chatroom.ChatRoomActivity;
import com.tordania.android.ui.chatroom.adapter.ChatRoomAdapter;
import com.tordania.android.ui.view.FadingRecycleView;
import com.tordania.android.util.CharacterTracker;
import com.tordania.android.util.DialogUtils;
import com.tordania.android.util.FileDownloader;
import com.tordania.android.util.FileUtils;
import com.tordania.android.util.ForegroundState;
import com.tordania.android.util.GlideImageUtils;
import com.tordania.android.util.KeyboardUtil;
import com.tordania.android.util.PreferenceUtil;
import com.tordania.android.util.RatingManager;
import com.tordania.android.util.ToastUtil;
import com.tordania.android.util.VoiceUrlPlayUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ChatListFragment extends BaseFragment {
    @BindView(R.id.fragment_chatlist_recycler)
    FadingRecycleView recyclerView;
    /**
     * Set by the host; it is passed to TraceEventUtil as the source page when a streamed reply
     * finishes.
     */
    public String className; //上级页面
    private ChatRoomAdapter chatRoomAdapter;
    private RoleItemBean roleItemBean;
    /**
     * Set to true when chat/query.do is sent, and cleared on success or failure for that path, so
     * the scroll listener never starts a second page request while one is pending.
     */
    private boolean isRequestChatlist;
    // 音频播放器监听
    private VoiceUrlPlayUtil.PlayCallback mSoundPlayer2Listener = new VoiceUrlPlayUtil.PlayCallback() {
        @Override
        public void onPlayEnd() {
            setVoiceState(0);
        }

        @Override
        public void onPlayStart() {
            setVoiceState(2);
        }

        @Override
        public void onPlayError() {
            setVoiceState(0);
        }
    };
    /**
     * A separate error path from the player, which also returns the bubble to state 0.
     */
    private VoiceUrlPlayUtil.ErrorCallback mSoundPlayer2ErrorListener = new VoiceUrlPlayUtil.ErrorCallback() {
        @Override
        public void onError2() {
            setVoiceState(0);
        }
    };

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_chatlist;
    }

    @Override
    protected void initContentView() {

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // The adapter holds the role from creation, so a role set after this line is not seen by
        // it until initData calls setRoleName.
        chatRoomAdapter = new ChatRoomAdapter(getActivity(), this, roleItemBean);
        recyclerView.setAdapter(chatRoomAdapter);
        if (roleItemBean != null)
            initData(true, false);
        recyclerView.scrollToPosition(chatRoomAdapter.getRefreshPosition(true));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Every scroll is passed on to the host; the cast means this fragment only works
                // inside a ChatRoomActivity.
                super.onScrolled(recyclerView, dx, dy);
                ((ChatRoomActivity) getActivity()).onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Older history loads only when the list is at rest and at the very top, no query
                // is pending, the user is logged in, and no greeting row is present. A greeting
                // row is added once paging returns no more rows, so it ends paging.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && !isRequestChatlist
                        && !recyclerView.canScrollVertically(-1)
                        && UserInfo.getInstance().isLogin()
                        && !chatRoomAdapter.isHasGreeting()) {
                    String maxId = chatRoomAdapter.getMaxId();
                    // A null cursor means the adapter has no id to page from, so no request is
                    // sent.
                    if (maxId != null)
                        requestMsgData(maxId);
                }
            }

        });
        // Requests the first page; requestMsgData returns early when logged out or without a role,
        // and the cached or greeting rows stay on screen.
        requestMsgData(null);
    }


    public void setRoleItemBean(RoleItemBean roleItemBean) {
        this.roleItemBean = roleItemBean;
    }

    /**
     * Null-safe, so player callbacks that arrive before the view is built or after it is gone do
     * nothing.
     */
    public void setVoiceState(int voiceState) {
        if (chatRoomAdapter != null)
            chatRoomAdapter.setVoiceState(voiceState);
    }


    public void deleteChat(List<ChatRoomBean> list) {
        chatRoomAdapter.deleteChat(list);
    }

    /**
     * Only rows with msgType 0 are shared. Returns null before the adapter exists and an empty
     * list when no row matches.
     */
    public List<ChatRoomBean> getChatShareData() {
        if (chatRoomAdapter != null) {
            List<ChatRoomBean> shareBeans = new ArrayList<>(); //分享的聊天气泡
            for (int i = 0; i < chatRoomAdapter.data.size(); i++) {
                ChatRoomBean chatRoomBean = chatRoomAdapter.data.get(i);
                if (chatRoomBean.msgType == 0)
                    shareBeans.add(chatRoomBean);
            }
            return shareBeans;
        }
        return null;
    }

    public String getDeleteJson(int deleteNum) {
        if (chatRoomAdapter != null) {
            // The adapter is given one more than the caller's count; for example, deleteNum 3 is
            // passed as 4.
            return chatRoomAdapter.getDeleteJson(deleteNum + 1);
        }
        return null;
    }

    /**
     * With isDB false this only redraws and applies the role header and backgrounds. With isDB
     * true it reloads rows from the database. isShowOnlyOne keeps rows already shown and only
     * refreshes the greeting text in the first row.
     */
    public void initData(boolean isDB, boolean isShowOnlyOne) {
        if (roleItemBean == null) return;
        chatRoomAdapter.setRoleName(roleItemBean);
        ChatRoomActivity chatRoomActivity = (ChatRoomActivity) getActivity();
        // The role background is passed first and avatarBig second, for both the thumbnail and the
        // full background views.
        GlideImageUtils.loadImageSafe(GlideImageUtils.firstNonEmpty(roleItemBean.bgThumb, roleItemBean.avatarBig), chatRoomActivity.backThumbImg);
        GlideImageUtils.loadImageSafe(GlideImageUtils.firstNonEmpty(roleItemBean.bgUrl, roleItemBean.avatarBig), chatRoomActivity.backImg);
        chatRoomAdapter.setHeaderInfo(roleItemBean.intro, roleItemBean.voiceType);
        if (isDB) {
            if (UserInfo.getInstance().isLogin()) {
                String roleId = roleItemBean.id;
                List<ChatRoomBean> data = DBChatRoomUtil.getData(UserInfo.getInstance().userBean.id, roleId);
                // An empty cache falls back to the greeting, as does a logged-out user below.
                if (data == null || data.size() == 0) {
                    showOnlyGreeting();
                } else {
                    if (isShowOnlyOne) {
                        if (chatRoomAdapter.data.size() == 0) { //没有数据
                            chatRoomAdapter.setData(data);
                        } else {
                            ChatRoomBean firstBean = chatRoomAdapter.data.get(0);
                            // Id "1" is the marker createGreetingBean gives the greeting row, so
                            // only that row gets the current greeting text.
                            if ("1".equals(firstBean.id)) {
                                {
                                    firstBean.reply = roleItemBean.greeting;

                                }
                            }
                            chatRoomAdapter.notifyDataSetChanged();
                        }
                    } else
                        chatRoomAdapter.setData(data);
                }
            } else {
                showOnlyGreeting();
            }
        } else {
            chatRoomAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A boolean preference keyed by role id records whether this role's greeting has been shown.
     * The first time, the row appears in replying state, and its text is filled in 2000 ms later.
     * Later times show the text at once. A role with no greeting shows nothing.
     */
    private void showOnlyGreeting() {
        if (TextUtils.isEmpty(roleItemBean.greeting)) return;
        boolean isOpen = PreferenceUtil.getInstance().getBoolean(roleItemBean.id);
        ChatRoomBean chatRoomBean = createGreetingBean();
        if (isOpen) {
            chatRoomBean.reply = roleItemBean.greeting;
            chatRoomBean.isReplying = false;
        } else {
            PreferenceUtil.getInstance().putBoolean(roleItemBean.id, true); //仅仅第一会显示
            //加载开场白流水
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Fills the greeting only if the list still holds at most the greeting row and
                    // the fragment is still attached, so a message sent within the delay is not
                    // disturbed.
                    if (chatRoomAdapter.data.size() <= 1 && isActivity()) {
                        ChatRoomBean chatRoomBean = chatRoomAdapter.getGreetingBean();
                        if (chatRoomBean != null) {
                            chatRoomBean.reply = roleItemBean.greeting;
                            chatRoomBean.isReplying = false;
                            chatRoomAdapter.notifyDataSetChanged();
                            chatRoomAdapter.addItem(addBackImgEmptyBean());
                            recyclerView.scrollToPosition(chatRoomAdapter.getRefreshPosition(false));
                        }

                    }
                }
            }, 2000);
        }

        // Replaces the whole list with the single greeting row; this runs before the delayed task,
        // which then finds it through getGreetingBean.
        chatRoomAdapter.setData(chatRoomBean);
        if (isOpen) chatRoomAdapter.addItem(addBackImgEmptyBean());
    }

    /**
     * Greeting rows share id "1", start in replying state, and carry a userId only when someone is
     * logged in.
     */
    private ChatRoomBean createGreetingBean() {
        ChatRoomBean chatRoomBean = new ChatRoomBean();
        chatRoomBean.id = "1";
        if (UserInfo.getInstance().isLogin()) {
            chatRoomBean.userId = UserInfo.getInstance().userBean.id;
        }
        chatRoomBean.botId = roleItemBean.id;
        chatRoomBean.isReplying = true;
        return chatRoomBean;
    }

    /**
     * Returns a finished greeting row with its text set and replying off, for callers that add it
     * themselves.
     */
    public ChatRoomBean addGreetingBean() {
        ChatRoomBean chatRoomBean = createGreetingBean();
        chatRoomBean.reply = roleItemBean.greeting;
        chatRoomBean.isReplying = false;
        return chatRoomBean;
    }

    public void scrollToChatBottom() {
        if (recyclerView != null && chatRoomAdapter != null)
            recyclerView.scrollToPosition(chatRoomAdapter.getItemCount() - 1); //滑动到底部
    }

    /**
     * sendChatType 1 sends inspire=true and 2 sends replyId as resend. Type 3 regenerates the last
     * bot bubble instead of adding a new one. Other types only add the bubble. Empty text or a
     * missing view sends nothing.
     */
    public void sendMsg(String msg, String replyId, int sendChatType) {
        if (TextUtils.isEmpty(msg) || recyclerView == null) return;
        if (sendChatType != 3) {
            ChatRoomBean chatRoomBean = new ChatRoomBean();
            // Needs a logged-in user, since userBean is read without a check.
            chatRoomBean.userId = UserInfo.getInstance().userBean.id;
            chatRoomBean.botId = roleItemBean.id;
            chatRoomBean.input = msg;
            chatRoomBean.createTime = System.currentTimeMillis();
            chatRoomBean.updateTime = System.currentTimeMillis();
            chatRoomBean.isReplying = true;
            chatRoomBean.isShowRating = true; //气泡是否显示评分

            chatRoomAdapter.addNewOptionReplieBean(chatRoomBean);
            chatRoomAdapter.addItem(chatRoomBean);
        } else {
            // For an option reply, the last bot row is reused: its reply is cleared, a new option
            // entry is added, and the position is set to the last index, for example 2 when three
            // options exist after the add.
            ChatRoomBean chatRoomBean = chatRoomAdapter.getBotLastBean();
            chatRoomBean.isReplying = true;
            chatRoomBean.reply = null;
            chatRoomAdapter.addNewOptionReplieBean(chatRoomBean);
            chatRoomBean.setOptionRepliePostion(chatRoomBean.optionReplies.size() - 1);
        }
        recyclerView.scrollToPosition(chatRoomAdapter.getItemCount() - 1); //滑动到底部
        // The bubble is added first so that streamed text and the message id have a row to land
        // on.
        requestSendData(msg, replyId, sendChatType);
    }

    /**
     * 编辑一条消息
     */
    public void requestEditMsg(String msgId, String replyId, String newReply) {
        // replyId is left out when empty. newReply also goes as the extra request argument,
        // because the success handler for this path stores resendParam as the edited reply.
        progressDialogShow();
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("msgId", msgId);
        if (!TextUtils.isEmpty(replyId))
            requestParams.put("replyId", replyId);
        requestParams.put("reply", newReply);
        requestPostUrl("chat/edit.do", requestParams, newReply);
    }

    public void requestRatingChanged(String id, int rateChat) {
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("id", id);
        // The rating travels as a decimal string, for example 4 becomes "4".
        requestParams.put("rating", rateChat + "");
        requestPostUrl("chat/rating.do", requestParams);
    }

    //清除数据
    public void requestClearData() {
        // On success the handler deletes this role's cached rows and reloads the list from the
        // emptied cache.
        progressDialogShow();
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("botId", roleItemBean.id);
        requestPostUrl("chat/restart/restart.do", requestParams);
    }

    /**
     * joinDate is used as the maxId cursor, and null asks for the first page. It is also passed as
     * the extra argument, so the success handler can tell a first page from an older one.
     */
    public void requestMsgData(String joinDate) {
        if (!UserInfo.getInstance().isLogin() || roleItemBean == null) {
            return;
        }
        isRequestChatlist = true;
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("targetId", roleItemBean.id);
        if (joinDate != null)
            requestParams.put("maxId", joinDate);
        // The page size comes from the adapter's msgRequestNum.
        requestParams.put("pageSize", "" + chatRoomAdapter.msgRequestNum);
        requestPostUrl("chat/query.do", requestParams, joinDate);
    }

    /**
     * Logged-out users are sent to login. Otherwise a local path is chosen for the selected
     * bubble. A missing file triggers chat/audio.do; an existing file toggles playback: stop if
     * that file is playing, else play it.
     */
    public void requestVoiceData() {
        if (!UserInfo.getInstance().isLogin()) {
            login();
            return;
        }
        ChatRoomBean chatRoomBean = chatRoomAdapter.getVoicBean();
        if (chatRoomBean == null) {
            ToastUtil.showCustomToast(R.string.Data_error);
            return;
        }

        if (chatRoomBean.id != null) {
            if (chatRoomAdapter.isGreeting(chatRoomBean)) {
                // The greeting's audio is kept per role; the path is used only if the file exists,
                // otherwise contentAudio keeps its earlier value.
                String filePath = FileUtils.getRoleInfoDirPath() + "/" + roleItemBean.id;
                if (FileUtils.fileExists(filePath))
                    chatRoomBean.contentAudio = filePath;
            } else {
                String chatRoomDir = FileUtils.getChatRoomDirPath(chatRoomBean.botId);
                // Other bubbles use the role's chat directory and getVoiceFileName, which is the
                // same path the download handler copies to.
                chatRoomBean.contentAudio = chatRoomDir + "/" + getVoiceFileName(chatRoomBean);
            }
        }
        if (!FileUtils.fileExists(chatRoomBean.contentAudio)) {
            if (VoiceUrlPlayUtil.getInstance().isPlaying())
                VoiceUrlPlayUtil.getInstance().stop(); //前一次语音没播放，避免错乱
            setVoiceState(1);
            HashMap<String, String> requestParams = new HashMap<>();
            requestParams.put("botId", chatRoomBean.botId);
            requestParams.put("msgId", chatRoomBean.id);
            if (!TextUtils.isEmpty(chatRoomBean.optionReplyId)) {
                requestParams.put("replyId", chatRoomBean.optionReplyId);
            } else {
                // "0" is sent as replyId when the bubble has no option reply.
                requestParams.put("replyId", "0");
            }
            requestPostUrl("chat/audio.do", requestParams);
            CharacterTracker.trackEventWithData("ClickPlayAudio", getRoleInfoParams());
        } else {
            if (VoiceUrlPlayUtil.getInstance().isPlaying() && chatRoomBean.contentAudio.equals(VoiceUrlPlayUtil.getInstance().getUrl())) {
                VoiceUrlPlayUtil.getInstance().stop();
                CharacterTracker.trackEventWithData("ClickCloseAudio", getRoleInfoParams());
            } else {
                VoiceUrlPlayUtil.getInstance().play(chatRoomBean.contentAudio, mSoundPlayer2Listener, mSoundPlayer2ErrorListener);
                CharacterTracker.trackEventWithData("ClickPlayAudio", getRoleInfoParams());
            }

        }

    }

    /**
     * The option id tells a regenerated reply's audio apart from the main reply's; for example, id
     * "57" with optionReplyId "3" gives "57_3", and without one gives "57".
     */
    private String getVoiceFileName(ChatRoomBean chatRoomBean) {
        if (!TextUtils.isEmpty(chatRoomBean.optionReplyId)) {

            return chatRoomBean.id + "_" + chatRoomBean.optionReplyId;
        } else {
            return chatRoomBean.id;
        }
    }

    public void login() {
        // Passes the current activity class name and the role so the login screen knows where it
        // was opened from.
        LoginActivity.jump(getActivity().getClass().getName(), getContext(), roleItemBean);


    }

    private void requestSendData(String input, String resend, int sendChatType) {
        ChatRoomActivity chatRoomActivity = (ChatRoomActivity) getContext();
        // Input stays disabled from here until the stream delivers its last event.
        chatRoomActivity.isEnableInpute = false;

        HashMap<String, Object> requestParams = new HashMap<>();
        requestParams.put("botId", roleItemBean.id);
        requestParams.put("input", input);
        // replyId is sent as resend for type 2 and as optionReply for type 3, and is dropped for
        // other types.
        if (!TextUtils.isEmpty(resend)) {
            if (sendChatType == 2)
                requestParams.put("resend", resend);
            if (sendChatType == 3) {
                requestParams.put("optionReply", resend);
            }
        }
        requestParams.put("channel", "android");
        // inspire is true only for sendChatType 1.
        requestParams.put("inspire", sendChatType == 1);
        SseClient.getInstance().postEventStream("chat/sendStream.do", requestParams, new SseClient.SseListener() {
            @Override
            public void onMessage(String data, boolean isLastData) {
                // Events that arrive after the fragment is gone are ignored.
                if (!isActivity()) return;
                chatRoomActivity.isEnableInpute = isLastData;
                if (isLastData) {
                    if (data != null) {
                        // "done" completes the reply; a final event holding "error" in any case
                        // rolls back the option entry, and any other final text is ignored.
                        if (data.equals("done")) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Runs after the text chunks posted before it, so the whole reply is saved.
                                    ChatRoomBean chatRoomBean = chatRoomAdapter.getBotLastBean();
                                    chatRoomBean.updateTime = System.currentTimeMillis();
                                    chatRoomBean.isReplying = false;
                                    DBChatRoomUtil.saveUpdateItem(chatRoomBean);
                                    chatRoomAdapter.notifyDataSetChanged();
                                    if (recyclerView == null) return;
                                    recyclerView.scrollToPosition(chatRoomAdapter.getRefreshPosition(false)); //滑动到底部
                                    // Auto-plays the new reply only if the role has a voice type
                                    // other than 0 and the app is in the foreground. A reply
                                    // without an option id resets the option position to 0 first.
                                    if (roleItemBean.voiceType != 0 && ForegroundState.foreground) {
                                        if (chatRoomBean.optionReplyId == null) {
                                            chatRoomAdapter.optionReplieUtil.optionPosition = 0;
                                        }
                                        chatRoomAdapter.requestVoiceData(chatRoomAdapter.getLastItemIndex());
                                    }
                                }
                            });
                            // Counting and tracking run here on the stream callback, not inside
                            // the posted UI task.
                            RatingManager.incrementChatCount();
                            TraceEventUtil.saveUpdateItem(className, "chat", "chat_done",
                                    roleItemBean);
                            CharacterTracker.trackEventWithData("ClickChat", getRoleInfoParams());
                        } else if (data.toLowerCase().contains("error")) {
                            ToastUtil.showCustomToast("角色异常！");
                            getActivity().runOnUiThread(new Runnable() { //回退
                                @Override
                                public void run() {
                                    if (recyclerView == null) return;
                                    chatRoomAdapter.removeNewOptionReplieBean();
                                    chatRoomAdapter.notifyDataSetChanged();
                                    recyclerView.scrollToPosition(chatRoomAdapter.getRefreshPosition(false)); //滑动到底部
                                }
                            });
                        }
                    }
                } else {
                    try {
                        // Non-final events are JSON: ones containing "cmd" carry the bot message
                        // id or a control command, and ones containing "choices" carry a text
                        // delta. Any parse or access error is swallowed by the empty catch, so a
                        // bad chunk is dropped.
                        if (data.contains("cmd")) {
                            ChatIdBean chatIdBean = JsonUtil.fromJson2(data, ChatIdBean.class);
                            if (chatIdBean != null) {
                                // These three commands change the list and run on the UI thread;
                                // any other cmd is read as the bot message id.
                                if (chatIdBean.cmd.equals("bot_invalid") || chatIdBean.cmd.equals("block")
                                        || chatIdBean.cmd.equals("rollback")) {
                                    getActivity().runOnUiThread(new Runnable() { //有风控
                                        @Override
                                        public void run() {
                                            if (chatIdBean.cmd.equals("bot_invalid")) {
                                                ToastUtil.showCustomToast(R.string.Character_abnormal_chat);
                                                chatRoomAdapter.removeNewOptionReplieBean();
                                            } else if (chatIdBean.cmd.equals("block")) {
                                                DialogUtils.showImageDialog(getContext());
                                                chatRoomAdapter.removeNewOptionReplieBean();
                                                // On a block, the user's text is put back in the
                                                // input box after the bubble is removed.
                                                chatRoomActivity.chatRoomBottomView.setInputText(input); //回退操作
                                            } else if (chatIdBean.cmd.equals("rollback")) {
                                                chatRoomAdapter.rollbackBotLastBean(chatIdBean.data);
                                            }
                                        }
                                    });
                                } else {
                                    boolean isOptionReply = sendChatType == 3;
                                    chatRoomAdapter.setBotMsgId(chatIdBean.data, isOptionReply);
                                }
                            }
                        } else if (data.contains("choices")) {
                            ChatContentBean chatContentBean = JsonUtil.fromJson2(data,
                                    ChatContentBean.class);

                            if (chatContentBean != null) {
                                // Only the first choice's delta is used; a null or missing field
                                // throws and is swallowed by the catch below.
                                String chatText = chatContentBean.choices.get(0).delta.content;
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        chatRoomAdapter.setBotContent(chatText);
                                        if (recyclerView != null)
                                            recyclerView.scrollToPosition(chatRoomAdapter.getRefreshPosition(false)); //滑动到底部

                                    }
                                });

                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }

        });
    }

    /**
     * The POST result for each path is handled here; resendParam is the extra argument given to
     * requestPostUrl.
     */
    @Override
    protected void requestSuccessData(String urlPath, String loadData, String resendParam) {
        super.requestSuccessData(urlPath, loadData, resendParam);
        if ("chat/query.do".equals(urlPath)) {
            List<ChatRoomBean> chatRoomBeans = JsonUtil.fromJsonArray(loadData, ChatRoomBean[].class);
            if (chatRoomBeans != null && chatRoomBeans.size() > 0) { //有数据
                // The page is reversed before display and saving, so the list order is the reverse
                // of the server's order.
                Collections.reverse(chatRoomBeans); //展示成第一页
                if (resendParam == null) {//第一页
                    // A first page replaces this role's whole cache, so rows deleted on the server
                    // do not come back from the database.
                    DBChatRoomUtil.deleteDBAllData(UserInfo.getInstance().userBean.id, roleItemBean.id);
                    for (int i = 0; i < chatRoomBeans.size(); i++) {
                        DBChatRoomUtil.saveUpdateItem(chatRoomBeans.get(i));
                    }
                    setListOptionReplie(chatRoomBeans);
                    chatRoomAdapter.setData(chatRoomBeans);
                    // The custom-background card goes at the end; addBackImgEmptyBean gives null
                    // unless isMyBot holds.
                    chatRoomAdapter.addItem(addBackImgEmptyBean());
                    recyclerView.scrollToPosition(chatRoomAdapter.getRefreshPosition(false)); //滑动到底部

                } else {
                    setListOptionReplie(chatRoomBeans);
                    chatRoomAdapter.addData(chatRoomBeans);
                    if (chatRoomBeans != null && chatRoomBeans.size() > 0) {
                        // For example, 20 older rows loaded scrolls to position 21.
                        recyclerView.scrollToPosition(chatRoomBeans.size() + 1);
                    }
                }
            } else if (resendParam != null) //有拉取更多信息，但是没有新数据了，则添加开场白
            {
                // Paging returned nothing, so the greeting is added; the scroll listener's
                // isHasGreeting check then stops further paging.
                chatRoomAdapter.addGreeting();
                chatRoomAdapter.notifyDataSetChanged();
            }
            // Cleared after any query result, including an empty first page.
            isRequestChatlist = false;
        } else if ("chat/edit.do".equals(urlPath)) {
            BaseBean baseBean = JsonUtil.fromJson2(loadData, BaseBean.class);
            // On a failed edit the method returns before hiding the keyboard, so the user can
            // change the text.
            if (!ResponseHandler.isSuccess(baseBean)) {
                ToastUtil.showCustomToast(R.string.Violate_national_laws2);
                return;
            }
            ChatRoomBean chatRoomBean = chatRoomAdapter.getBotLastBean();
            if (chatRoomBean != null) {
                // resendParam is the newReply given in requestEditMsg.
                chatRoomBean.replyEdit = resendParam;
                String chatRoomDir = FileUtils.getChatRoomDirPath(chatRoomBean.botId);
                // Both the id-only and option-suffixed audio files are deleted, so the next
                // playback fetches audio for the edited text.
                FileUtils.deleteFile(chatRoomDir + "/" + chatRoomBean.id);//删除原来文件
                // The edit is also written into the option entry at optionRepliePostion, so
                // switching options keeps it.
                chatRoomBean.optionReplies.get(chatRoomBean.optionRepliePostion).replyEdit = chatRoomBean.replyEdit;
                FileUtils.deleteFile(chatRoomDir + "/" + getVoiceFileName(chatRoomBean));//删除原来文件
                chatRoomAdapter.notifyDataSetChanged();
            }
            KeyboardUtil.hideKeyboardInActivity(getActivity());
        } else if ("chat/restart/restart.do".equals(urlPath)) {
            // After a restart, the cache is cleared and the list reloads from it.
            DBChatRoomUtil.deleteDBAllData(UserInfo.getInstance().userBean.id, roleItemBean.id);
            chatRoomAdapter.setData(DBChatRoomUtil.getData(UserInfo.getInstance().userBean.id, roleItemBean.id));
            recyclerView.scrollToPosition(chatRoomAdapter.getRefreshPosition(false));
        } else if ("chat/audio.do".equals(urlPath)) {
            if (!isActivity()) return;
            // An empty body means there is no audio URL, so the bubble goes back to idle.
            if (TextUtils.isEmpty(loadData)) {
                //调用结束声音错误
                setVoiceState(0);
            } else {
                ChatRoomBean chatRoomBean = chatRoomAdapter.getVoicBean();
                if (chatRoomBean == null) return;
                // If the URL does not contain the bubble's current option id, the user has
                // switched options since asking, so the audio is not downloaded.
                if (chatRoomBean.optionReplyId != null && loadData.indexOf(chatRoomBean.optionReplyId) == -1) {
                    return; //固定回复 如果当前气泡回复不是目标，不下载音频
                }

                String fileDirPath = FileUtils.getTempDirPath();
                String fileName = getVoiceFileName(chatRoomBean);
                // The temp copy is deleted before downloading, so a stale file with the same name
                // is not reused.
                FileUtils.deleteFile(fileDirPath + "/" + fileName);//删除原来文件
                FileDownloader.downloadFile(
                        loadData, fileDirPath, fileName, new FileDownloader.DownloadListener() {
                            @Override
                            public void onProgress(int progress) {
                            }

                            @Override
                            public void onError(Exception e) {
                                // Download callbacks check the activity themselves, since they can
                                // finish after the screen closes.
                                if (getActivity() == null || getActivity().isFinishing()) {
                                    return;
                                }
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        setVoiceState(0);
                                        ToastUtil.showCustomToast(R.string.Data_error);
                                    }
                                });
                            }

                            @Override
                            public void onDownloaded(File file) {
                                if (getActivity() == null || getActivity().isFinishing()) {
                                    return;
                                }
                                //移动到tache文件夹，方便下次加载
                                String chatRoomDir = FileUtils.getChatRoomDirPath(chatRoomBean.botId);
                                // fileName is "1" only for the greeting without an option id; its
                                // audio goes to the per-role path that requestVoiceData checks.
                                if ("1".equals(fileName)) { //开场白 这里需要同角色下载保存一份
                                    chatRoomBean.contentAudio = FileUtils.getRoleInfoDirPath() + "/" + roleItemBean.id;
                                } else {
                                    chatRoomBean.contentAudio = chatRoomDir + "/" + fileName;
                                }

                                // The destination is cleared and the temp file copied there, then
                                // the same path is played.
                                FileUtils.deleteFile(chatRoomBean.contentAudio);//删除原来文件
                                FileUtils.copyFile(file.getPath(), chatRoomBean.contentAudio);

                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        VoiceUrlPlayUtil.getInstance().play(chatRoomBean.contentAudio, mSoundPlayer2Listener, mSoundPlayer2ErrorListener);
                                    }
                                });
                                // The row is saved with its audio path only after a successful
                                // download and copy.
                                DBChatRoomUtil.saveUpdateItem(chatRoomBean); //下载语音成功才保存
                            }
                        });
            }
        }
    }

    /**
     * 按选中的选项回复填充气泡，空回复补一个空格
     */
    private void setListOptionReplie(List<ChatRoomBean> chatRoomBeans) {
        // For example, optionReplyId "b" with options [a, b, c] matches index 1. The bubble takes
        // b's reply, edit and rating, and its position becomes 2. A reply with no option id is
        // left as it is.
        if (chatRoomBeans == null || chatRoomBeans.size() == 0) return;
        for (ChatRoomBean chatRoomBean : chatRoomBeans) {
            if (!TextUtils.isEmpty(chatRoomBean.reply)) {
                if (chatRoomBean.optionReplyId != null) {
                    List<OptionReplieBean> optionReplieBeans = chatRoomBean.optionReplies;
                    //选项气泡填充
                    if (optionReplieBeans != null && optionReplieBeans.size() > 0) {

                        for (int i = 0; i < optionReplieBeans.size(); i++) {
                            OptionReplieBean optionReplieBean = optionReplieBeans.get(i);
                            if (chatRoomBean.optionReplyId.equals(optionReplieBean.id)) {
                                chatRoomBean.reply = optionReplieBean.reply;
                                chatRoomBean.replyEdit = optionReplieBean.replyEdit;
                                chatRoomBean.rating = optionReplieBean.rating;
                                chatRoomBean.setOptionRepliePostion(i + 1); //定位为i+1
                                break;
                            }

                        }
                    }
                }
            } else {
                // Empty replies become a single space, and option filling is skipped for them.
                chatRoomBean.reply = " ";
            }
        }
    }

    /**
     * An audio failure returns the bubble to idle. A query failure clears the flag so scrolling to
     * the top can retry.
     */
    @Override
    protected void requestFail(int code, String failPath, String errorMsg, String resendParam) {
        super.requestFail(code, failPath, errorMsg, resendParam);
        if ("chat/audio.do".equals(failPath)) {
            if (!isActivity()) return;
            setVoiceState(0);
        } else if ("chat/query.do".equals(failPath)) {
            isRequestChatlist = false;
        }
    }

    public int getLastPosition() {
        int lastIndex = 0;
        if (chatRoomAdapter != null)
            lastIndex = chatRoomAdapter.getLastItemIndex();
        // A negative index from the adapter is clamped; for example, -1 becomes 0, and 0 is also
        // returned before the adapter exists.
        return lastIndex >= 0 ? lastIndex : 0;
    }

    /**
     * Builds the custom-background card with id "2" and fixed text, or returns null unless the
     * logged-in user created this role and it has no bgUrl.
     */
    public ChatRoomBean addBackImgEmptyBean() {
        if (!isMyBot()) {
            return null;
        }

        ChatRoomBean chatRoomBean = new ChatRoomBean();
        chatRoomBean.id = "2";
        chatRoomBean.userId = UserInfo.getInstance().userBean.id;
        chatRoomBean.botId = roleItemBean.id;
        chatRoomBean.reply = "角色不好看？\n来试试云帆角色定制功能\n多种风格，创作无限！输出属于你得灵动角色~";
        chatRoomBean.createTime = System.currentTimeMillis();
        chatRoomBean.updateTime = System.currentTimeMillis();
        chatRoomBean.isReplying = true;
        chatRoomBean.isShowRating = true; //气泡是否显示评分
        return chatRoomBean;
    }


    /**
     * mybot 并且原图为空
     */
    private boolean isMyBot() {
        // A role with a null creatorId never counts, and the user must be logged in before
        // userBean is read.
        return UserInfo.getInstance().isLogin() && roleItemBean.creatorId != null
                && (roleItemBean.creatorId.equals(UserInfo.getInstance().userBean.id)) && TextUtils.isEmpty(roleItemBean.bgUrl);

    }

    private Bundle getRoleInfoParams() {
        // The tracking bundle comes from the host, so this also needs a ChatRoomActivity.
        return ((ChatRoomActivity) getActivity()).getRoleInfoParams();
    }

}
