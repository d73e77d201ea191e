/*
 * Bottom input bar of the chat room: a text box that can be swapped for a voice control, a
 * send/add button, a grid of extra actions, and a panel of suggested replies fetched from the
 * server. The int panelMode, together with isFullscreen and whether the text box has text, decides
 * what setData shows and how tall bottomEmptyView is. Each click handler changes those fields and
 * then calls setData, and typing calls it through a TextWatcher. setInitData must supply roleItem
 * before comment labels, suggestion requests or tracking bundles can carry role data. Suggestion
 * requests go out through requestPostUrl and come back in requestSuccessData or requestFail, which
 * fill the suggestion list.
 */
package com.tordania.android.ui.chatroom.view;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tordania.android.R;
import com.tordania.android.data.pro.mine.RoleItemBean;
import com.tordania.android.data.util.UserInfo;
import com.tordania.android.net.JsonUtil;
import com.tordania.android.ui.LoginActivity;
import com.tordania.android.ui.base.BaseView;
import com.tordania.android.ui.chatroom.ChatRoomActivity;
import com.tordania.android.ui.chatroom.RoleInfoActivity;
import com.tordania.android.ui.chatroom.adapter.ChatRoomBottomItemAdapter;
import com.tordania.android.ui.chatroom.adapter.InspDialogAdapter;
import com.tordania.android.ui.chatroom.option.ChatRoomMenu;
import com.tordania.android.ui.view.RoundRelativeLayout;
import com.tordania.android.util.CharacterTracker;
import com.tordania.android.util.KeyboardUtil;
import com.tordania.android.util.ToastUtil;

import java.util.HashMap;
import java.util.List;

/**
 * Extends BaseView, which supplies requestPostUrl and the success and fail callbacks overridden
 * below, and inflates the layout named by getLayoutResID.
 */
public class ChatRoomBottomView extends BaseView {

    /**
     * Spacer whose height setData sets to zero, to the extra-actions height or to the
     * suggestion-panel height, reserving room for whichever panel is open.
     */
    @BindView(R.id.view_chatroombottom_bottomEmptyView)
    View bottomEmptyView;
    @BindView(R.id.view_chatroombottom_commentText)
    TextView commentText;
    @BindView(R.id.view_chatroombottom_editRel)
    RoundRelativeLayout editRel;
    @BindView(R.id.view_chatroombottom_editText)
    EditText editText;
    @BindView(R.id.view_chatroombottom_inspDialogChangeImg)
    ImageView inspDialogChangeImg;
    @BindView(R.id.view_chatroombottom_inspDialogRecycler)
    RecyclerView inspDialogRecycler;
    @BindView(R.id.view_chatroombottom_inspDialogText)
    TextView inspDialogText;
    @BindView(R.id.view_chatroombottom_inspDialogEmptyLinear)
    LinearLayout inspDialogEmptyLinear;
    @BindView(R.id.view_chatroombottom_otherRel)
    RelativeLayout otherRel;
    /**
     * One button with three icons: send when there is text, close while the extra-actions panel is
     * open, and add otherwise; onClick branches on hasInputText, not on the icon.
     */
    @BindView(R.id.view_chatroombottom_rightAddImg)
    ImageView rightAddImg;
    //空回复
    @BindView(R.id.view_chatroombottom_inspDialogRel)
    RelativeLayout inspDialogRel;
    @BindView(R.id.view_chatroombottom_inspDialogImg)
    ImageView inspDialogImg;
    @BindView(R.id.view_chatroombottom_voiceImg)
    ImageView voiceImg;
    /**
     * Shown in place of editText while isVoiceMode is true.
     */
    @BindView(R.id.view_chatroombottom_voiceText)
    public TextView voiceText;
    @BindView(R.id.view_chatroombottom_otherRecycler)
    RecyclerView otherRecycler;


    /**
     * Set only through setInitData; while it is null, requestInspire does nothing and
     * setCommentData shows the bare label.
     */
    private RoleItemBean roleItem;
    private String fromPage;  //来自哪个页面

    private InspDialogAdapter inspAdapter;
    /**
     * Recomputed at the start of every setData from the text box length; onClick reads this cached
     * value to choose between sending and toggling the panel.
     */
    private boolean hasInputText;
    /**
     * True only while the TextWatcher's setData call runs, so that call keeps the text box focus.
     */
    private boolean isTyping;
    /**
     * Only setData reads it to lay out the bar; the click handlers, resetPanel and closePanel
     * switch it between 0 and the panel each one owns.
     */
    public int panelMode;  //0:隐藏状态  1：外部面板 2：空回复
    public boolean isVoiceMode;   //是否是语音回复状态
    /**
     * Never assigned in this class; when true, open panels get a zero-height spacer, setData keeps
     * focus, and the toggles hide the keyboard instead of calling setData.
     */
    public boolean isFullscreen;

    public ChatRoomBottomView(Context context) {
        super(context);
    }

    public ChatRoomBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.view_chatroombottom;
    }

    @Override
    protected void initContentView() {
        // Suggested replies are listed vertically, one per row.
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        inspDialogRecycler.setLayoutManager(manager);
        inspAdapter = new InspDialogAdapter(getContext());
        inspDialogRecycler.setAdapter(inspAdapter);

        // Every edit, including the setText calls this class makes, runs setData, so the button
        // icon and panels follow whether there is text.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Raised around setData so its focus-clearing step skips this call; finally lowers
                // it even if setData throws, so later refreshes still clear focus.
                isTyping = true;
                try {
                    setData();
                } finally {
                    isTyping = false;
                }
            }
        });

        // Extra actions are laid out in three columns; a tap forwards its position and the current
        // roleItem to ChatRoomMenu.
        otherRecycler.setLayoutManager(new GridLayoutManager(getContext(), 3));
        ChatRoomBottomItemAdapter bottomAdapter = new ChatRoomBottomItemAdapter(getContext(), new ChatRoomBottomItemAdapter.BottomItemClickListener() {
            @Override
            public void clickBottomItem(int position) {
                ChatRoomMenu.onBottomItemClick(getChatRoomActivity(), position, roleItem);
            }
        });
        otherRecycler.setAdapter(bottomAdapter);
        // Starts in text mode and lays out the bar once, with panelMode at its default of 0.
        isVoiceMode = false;
        setData();
    }

    /**
     * Switches the bar to the text look and fills the box; setText fires the TextWatcher, so the
     * send icon appears when the text is not empty.
     */
    public void setVoiceText(String text) {
        voiceImg.setImageResource(R.drawable.icon_input_voice);
        editText.setVisibility(VISIBLE);
        voiceText.setVisibility(GONE);
        editText.setText(text);
    }

    /**
     * 初始化底部布局
     */
    public void setData() {
        // A zero length means no text, which gives the suggestion button and the add or close
        // icon; with text, the send icon shows, the suggestion button hides, and panel visibility
        // and spacer height keep their previous values.
        if (editText.getText().length() == 0) {
            hasInputText = false;
        } else {
            hasInputText = true;
        }
        otherRel.setVisibility(VISIBLE);
        //底部留白
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomEmptyView.getLayoutParams();
        if (hasInputText) {
            //有文字
            rightAddImg.setImageResource(R.drawable.icon_sendmsg);
            inspDialogImg.setVisibility(GONE);
        } else {
            inspDialogImg.setVisibility(VISIBLE);
            rightAddImg.setImageResource(R.drawable.icon_add_white);
            //高度的设置
            if (panelMode == 0) {
                if (!isFullscreen) {
                    layoutParams.height = Math.abs(0);
                }
            } else if (panelMode == 1) {
                //隐藏空白回复
                inspDialogRel.setVisibility(GONE);
                otherRel.setVisibility(VISIBLE);
                rightAddImg.setImageResource(R.drawable.icon_close_circlewhite);
                if (isFullscreen) {
                    layoutParams.height = Math.abs(0);
                } else {
                    //外部弹框
                    layoutParams.height = (int) getResources().getDimension(R.dimen.chatroom_otherheight);
                }
            } else if (panelMode == 2) {
                // Example: panelMode 2, not full screen, no text gives the suggestion panel shown,
                // extra actions hidden, the add icon, and a spacer as tall as
                // chatroom_inspDialogHeight.
                rightAddImg.setImageResource(R.drawable.icon_add_white);
                //空回复
                inspDialogRel.setVisibility(VISIBLE);
                otherRel.setVisibility(GONE);
                if (isFullscreen) {
                    layoutParams.height = Math.abs(0);
                } else {
                    layoutParams.height = (int) getResources().getDimension(R.dimen.chatroom_inspDialogHeight);
                }
            }
        }
        // The params were edited in place; setting them back makes the view measure again with the
        // new height.
        bottomEmptyView.setLayoutParams(layoutParams);
        // Outside full screen, every refresh drops the text box focus, except the refresh run
        // by typing.
        if (!isFullscreen && !isTyping) {
            clearEditFocus();
        }
    }


    /**
     * roleItem feeds the request body, the login jump and the tracking bundle, and fromPage is
     * added to tracking bundles.
     */
    public void setInitData(RoleItemBean item, String pageName) {
        this.roleItem = item;
        this.fromPage = pageName;
    }

    /**
     * 设置评论数据
     */
    public void setCommentData() {
        // A non-zero count is shown before the label, e.g. 12 gives "12条评论"; a missing role, a
        // missing stat or a zero count gives the plain label.
        if (roleItem != null && roleItem.stat != null && roleItem.stat.commentCount != 0) {
            commentText.setText(roleItem.stat.commentCount + "条评论");
        } else {
            commentText.setText("评论");
        }
    }

    /**
     * 清空推荐回复并重置面板
     */
    public void initView() {
        // Empties the suggestion list so the next tap on the suggestion button fetches afresh,
        // then closes any panel.
        if (inspAdapter != null) {
            inspAdapter.clearData();
        }
        resetPanel();
    }

    /**
     * 设置默认状态
     */
    public void resetPanel() {
        panelMode = 0;
        // In full screen the layout is not recomputed here; only the keyboard is hidden.
        if (!isFullscreen) {
            setData();
        } else {
            KeyboardUtil.hideKeyboard(this);
        }
    }

    @OnClick({R.id.view_chatroombottom_commentText, R.id.view_chatroombottom_inspDialogChangeImg, R.id.view_chatroombottom_inspDialogRefreshBtn, R.id.view_chatroombottom_inspDialogImg, R.id.view_chatroombottom_rightAddImg, R.id.view_chatroombottom_voiceImg})
    public void onClick(View view) {
        switch (view.getId()) {
            // Opening the role info page needs a login; otherwise the login page opens instead.
            case R.id.view_chatroombottom_commentText: {
                if (!UserInfo.getInstance().isLogin()) {
                    jumpToLogin();
                    return;
                }
                RoleInfoActivity.jump(getContext(), roleItem, 1);
            }
            break;
            case R.id.view_chatroombottom_voiceImg: {
                // Toggles between text and voice input; entering voice mode also closes any open
                // panel so the spacer shrinks, and hides the keyboard in full screen.
                if (isVoiceMode) {
                    //改变状态
                    voiceImg.setImageResource(R.drawable.icon_input_voice);
                    editText.setVisibility(VISIBLE);
                    voiceText.setVisibility(GONE);
                } else {
                    //改变状态
                    voiceImg.setImageResource(R.drawable.icon_input_keyboard);
                    editText.setVisibility(GONE);
                    voiceText.setVisibility(VISIBLE);
                    if (isFullscreen) {
                        //收起键盘
                        KeyboardUtil.hideKeyboard(this);
                    }
                    if (panelMode != 0) {
                        panelMode = 0;
                        setData();
                    }
                }
                // Flipped after the branch, so the branch reads the mode being left.
                isVoiceMode = !isVoiceMode;
                CharacterTracker.trackEventWithData("VioceButton", getRoleInfoParams());
            }
            break;
            case R.id.view_chatroombottom_rightAddImg: {
                // While the activity has input disabled, the button only shows a toast, whatever
                // its icon.
                if (!getChatRoomActivity().isEnableInpute) {
                    ToastUtil.showCustomToast(R.string.Replying);
                    return;
                }
                // hasInputText comes from the last setData, which the TextWatcher keeps current.
                if (hasInputText) {
                    //有文字 发送
                    if (!UserInfo.getInstance().isLogin()) {
                        jumpToLogin();
                        return;
                    }
                    // Any non-zero role status blocks sending.
                    if (roleItem != null && roleItem.status != 0) {
                        //角色异常
                        ToastUtil.showCustomToast(R.string.Character_abnormal_chat);
                        return;
                    }
                    // The text is sent as typed; clearing the box afterwards fires the
                    // TextWatcher, which swaps the send icon back to add.
                    String text = editText.getText().toString();
                    getChatRoomActivity().sendMsg(text, null, 0);
                    // 清空输入框
                    clearInput();
                    return;
                }
                // Outside full screen a tap toggles the extra-actions panel: 1 goes to 0, and 0 or
                // 2 goes to 1; the bar is then laid out again and the chat scrolled to its end.
                if (!isFullscreen) {
                    if (panelMode == 1) {
                        panelMode = 0;
                    } else {
                        panelMode = 1;
                    }
                    setData();
                    scrollToBottom();
                    return;
                }
                //全屏模式下 修改状态并收起键盘
                if (panelMode == 1) {
                    panelMode = 0;
                } else {
                    panelMode = 1;
                }
                // In full screen only the mode changes and the keyboard hides; setData is not
                // called on this path.
                KeyboardUtil.hideKeyboard(this);
            }
            break;
            case R.id.view_chatroombottom_inspDialogImg: {
                if (!UserInfo.getInstance().isLogin()) {
                    jumpToLogin();
                    return;
                }
                if (!((ChatRoomActivity) getContext()).isEnableInpute) {
                    ToastUtil.showCustomToast(R.string.Replying);
                    return;
                }
                //空回复
                if (!isFullscreen) {
                    // Same toggle as the add button but for the suggestion panel: 2 goes to 0, and
                    // 0 or 1 goes to 2.
                    if (panelMode == 2) {
                        panelMode = 0;
                    } else {
                        panelMode = 2;
                    }
                    setData();
                    scrollToBottom();
                } else {
                    if (panelMode == 2) {
                        panelMode = 0;
                    } else {
                        panelMode = 2;
                    }
                    KeyboardUtil.hideKeyboard(this);
                }
                // The fetch happens only when the list is empty, and this check runs after both
                // opening and closing, so a tap that closes the panel with an empty list also
                // sends a request.
                if (inspAdapter == null || inspAdapter.data.size() == 0) {
                    //如果data的长度为0 则重新请求
                    requestInspire();
                }
                CharacterTracker.trackEventWithData("ClickAIReply", getRoleInfoParams());
            }
            break;
            // Refresh and change both refetch unconditionally; they differ only in the tracking
            // event.
            case R.id.view_chatroombottom_inspDialogRefreshBtn:
                //重新请求
                requestInspire();
                CharacterTracker.trackEventWithData("ReloadAIReply", getRoleInfoParams());
                break;
            case R.id.view_chatroombottom_inspDialogChangeImg:
                //重新请求推荐回复
                requestInspire();
                CharacterTracker.trackEventWithData("RecreateAIReply", getRoleInfoParams());
                break;
        }
    }

    /**
     * Asks the activity to scroll the message list to its end after a panel opens.
     */
    public void scrollToBottom() {
        ChatRoomActivity activity = getChatRoomActivity();
        activity.scrollToChatBottom();
    }

    /**
     * 请求成功数据
     */
    private void setInspData(List<String> response) {
        // Returns early when the adapter or the list view is null, as after unbind has nulled the
        // view fields.
        if (inspAdapter == null || inspDialogRecycler == null) {
            return;
        }
        inspAdapter.setData(response);
        // An empty result shows the empty layout; INVISIBLE rather than GONE keeps the list and
        // title holding their space.
        if (inspAdapter.data.size() == 0) {
            //隐藏数据
            inspDialogEmptyLinear.setVisibility(VISIBLE);
            inspDialogRecycler.setVisibility(INVISIBLE);
            inspDialogText.setVisibility(INVISIBLE);
            inspDialogChangeImg.setVisibility(GONE);
        } else {
            //显示数据
            inspDialogEmptyLinear.setVisibility(GONE);
            inspDialogRecycler.setVisibility(VISIBLE);
            inspDialogText.setVisibility(VISIBLE);
            inspDialogChangeImg.setVisibility(VISIBLE);
        }
    }

    /**
     * Without a role there is no request, since the body needs the role id.
     */
    public void requestInspire() {
        if (roleItem == null) {
            return;
        }
        // Clears old suggestions and shows the list area before posting, and hides the change
        // button until a result arrives.
        inspAdapter.clearData();
        inspDialogEmptyLinear.setVisibility(GONE);
        inspDialogChangeImg.setVisibility(GONE);
        inspDialogRecycler.setVisibility(VISIBLE);
        inspDialogText.setVisibility(VISIBLE);
        HashMap<String, String> params = new HashMap<>();
        params.put("botId", roleItem.id);
        requestPostUrl("chat/inspire.do", params);
    }

    @Override
    protected void requestSuccessData(String url, String str, String msg) {
        super.requestSuccessData(url, str, msg);
        // Only the suggestion request is handled here; other urls get only the BaseView handling.
        if ("chat/inspire.do".equals(url)) {
            // The response body is parsed as a JSON array of strings.
            List<String> response = JsonUtil.fromJsonArray(str, String[].class);
            setInspData(response);
            Bundle params = getRoleInfoParams();
            // The count is read after setInspData, so it reflects the new list.
            if (params != null && inspAdapter != null) {
                //获取请求成功后的标签数量
                params.putString("lable_num", inspAdapter.data.size() + "");
            }
            CharacterTracker.trackEventWithData("CreateAIReply", params);
        }
    }

    @Override
    protected void requestFail(int errCode, String url, String errInfo, String msg) {
        super.requestFail(errCode, url, errInfo, msg);
        // On failure null goes to the adapter, and the empty layout appears if the adapter's list
        // is then empty.
        if ("chat/inspire.do".equals(url)) {
            //请求推荐回复文字失败
            setInspData(null);
            CharacterTracker.trackEventWithData("CreateAIReplyError", getRoleInfoParams());
        }
    }

    /**
     * 获取角色信息参数
     */
    public Bundle getRoleInfoParams() {
        // Returns whatever CharacterTracker builds from roleItem, possibly null, with frompage
        // added only when both the bundle and fromPage exist; callers pass the result to tracking
        // even when it is null.
        Bundle bundle = CharacterTracker.buildCharacterBundle(roleItem);
        if (bundle != null) {
            if (fromPage != null) {
                bundle.putString("frompage", fromPage);
            }
        }
        return bundle;
    }

    /**
     * 清空输入框
     */
    public void clearInput() {
        editText.setText("");
    }

    /**
     * 设置编辑框的文字 并且移动光标
     */
    public void setInputText(String text) {
        // Null is ignored; the cursor moves to the end of the new text, and setText fires the
        // TextWatcher.
        if (text != null) {
            editText.setText(text);
            editText.setSelection(text.length());
        }
    }

    /**
     * 关闭面板
     */
    public boolean closePanel() {
        // Returns true only when a panel was open and has now been closed and laid out again.
        if (panelMode != 0) {
            panelMode = 0;
            setData();
            return true;
        }
        return false;
    }

    /**
     * 清除EditText的焦点
     */
    public void clearEditFocus() {
        if (editText != null) {
            editText.clearFocus();
        }
    }

    /**
     * 跳转至登录页
     */
    public void jumpToLogin() {
        // Passes the current context's class name and the role to the login page.
        LoginActivity.jump(getContext().getClass().getName(), getContext(), roleItem);
    }

    private ChatRoomActivity getChatRoomActivity() {
        // Uses the host context when it is a ChatRoomActivity; otherwise a newly constructed
        // ChatRoomActivity object is returned.
        if (getContext() instanceof ChatRoomActivity) {
            return (ChatRoomActivity) getContext();
        }
        return new ChatRoomActivity();
    }
}
