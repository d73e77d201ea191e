/*
 * Manages the alternative replies for one chat message. It keeps a copy of the message's reply
 * options and shows the chosen one by copying its fields onto the ChatRoomBean. Moving past the
 * last option asks the adapter for a new reply, and the chosen option and any rating are posted to
 * the server. bindOptions must run before switchOption, applyOption, clearOptions or setPagerItem,
 * because those read currentBean, optionReplyList or replyPager. Server results go through
 * ResponseHandler to handler, whose callback ignores every message.
 */
package com.tordania.android.ui.chatroom.option;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.tordania.android.R;
import com.tordania.android.app.BaseApplication;
import com.tordania.android.data.db.bean.ChatRoomBean;
import com.tordania.android.data.db.bean.OptionReplieBean;
import com.tordania.android.data.pro.mine.RoleItemBean;
import com.tordania.android.net.HttpClient;
import com.tordania.android.net.ResponseHandler;
import com.tordania.android.ui.chatroom.adapter.ChatRoomAdapter;
import com.tordania.android.ui.view.WrapContentHeightViewPager;
import com.tordania.android.util.CharacterTracker;
import com.tordania.android.util.ToastUtil;
import com.tordania.android.util.VoiceUrlPlayUtil;
import com.tordania.android.util.WeakHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 与角色对话
 * <p>
 * 多个回复
 */
public class ChatRoomReplyPresenter {
    /**
     * A copy of currentBean.optionReplies taken in bindOptions, and applyOption indexes into this
     * copy, not the bean's list.
     */
    public List<OptionReplieBean> optionReplyList;

    private WrapContentHeightViewPager replyPager;

    public ChatRoomBean currentBean;
    public int optionPosition;
    /**
     * Stores the position given to requestVoiceAt.
     */
    public int voicePosition;
    public boolean isPending;
    public ChatRoomAdapter adapter;
    private RoleItemBean roleItem;
    /**
     * sendRequest does nothing while this is null.
     */
    public WeakHandler handler;

    public ChatRoomReplyPresenter(ChatRoomAdapter adapter, RoleItemBean roleItem) {
        this.adapter = adapter;
        this.roleItem = roleItem;

        optionReplyList = new ArrayList<>();
        handler = new WeakHandler((Message msg) -> {
        });
    }

    /**
     * 绑定回复选项
     */
    public void bindOptions(WrapContentHeightViewPager replyPager, ChatRoomBean chatRoomBean, int optionPosition) {
        this.replyPager = replyPager;
        this.currentBean = chatRoomBean;
        this.optionPosition = optionPosition;

        // Cleared and refilled, so options later added to or removed from the bean's own list are
        // not seen here until bindOptions runs again.
        optionReplyList.clear();
        if (currentBean.optionReplies != null) {
            optionReplyList.addAll(currentBean.optionReplies);
        }
    }

    /**
     * 默认有回复选项
     */
    public void ensureDefaultOption(ChatRoomBean chatRoomBean) {
        if (chatRoomBean.optionReplies == null) {
            chatRoomBean.optionReplies = new ArrayList<>();
        }
        // Puts a copy of the message's own reply at the front when the list is empty or the first
        // option has a non-null id other than "0". For example, options with ids [null, "5"] stay
        // as they are, while ["5"] becomes [new, "5"].
        if (chatRoomBean.optionReplies.size() == 0 || (chatRoomBean.optionReplies.get(0).id != null && !"0".equals(chatRoomBean.optionReplies.get(0).id))) {
            OptionReplieBean optionReplieBean = new OptionReplieBean();
            // A null id stands for the message's own reply; selectReply and rateReply send it as
            // "0".
            optionReplieBean.id = null;
            optionReplieBean.msgId = chatRoomBean.id;
            optionReplieBean.input = chatRoomBean.input;
            optionReplieBean.reply = chatRoomBean.reply;
            optionReplieBean.replyEdit = chatRoomBean.replyEdit;
            optionReplieBean.rating = chatRoomBean.rating;
            chatRoomBean.optionReplies.add(0, optionReplieBean);
        }
    }

    /**
     * 空回复
     */
    public void addEmptyOption(ChatRoomBean chatRoomBean) {
        // The new option is added at the end, holding the input but no reply text, and with rating
        // 0.
        OptionReplieBean optionReplieBean = new OptionReplieBean();
        optionReplieBean.id = null;
        optionReplieBean.msgId = chatRoomBean.id;
        optionReplieBean.input = chatRoomBean.input;
        optionReplieBean.reply = null;
        optionReplieBean.replyEdit = null;
        optionReplieBean.rating = 0;
        if (chatRoomBean.optionReplies == null) {
            chatRoomBean.optionReplies = new ArrayList<>();
        }
        chatRoomBean.optionReplies.add(optionReplieBean);
    }

    /**
     * 删除回复
     */
    public boolean removeLastOption(ChatRoomBean chatRoomBean) {
        // Cleared first so requestOptionReply can run again even when nothing is removed.
        chatRoomBean.isReplying = false;
        if (chatRoomBean.optionReplies != null && chatRoomBean.optionReplies.size() > 0) {
            // The last remaining option is never removed, and the method returns false.
            if (chatRoomBean.optionReplies.size() == 1) {
                return false;
            }
            int lastPosition = chatRoomBean.optionReplies.size() - 1;
            chatRoomBean.optionReplies.remove(lastPosition);
            // With 3 options, index 2 is removed and the option at index 1 is applied. That lookup
            // uses optionReplyList, which still holds the removed entry until bindOptions runs
            // again.
            applyOption(chatRoomBean, lastPosition - 1);
            return true;
        }
        return false;
    }

    public void applyOption(ChatRoomBean chatRoomBean, int position) {
        // Throws IndexOutOfBoundsException when position is outside optionReplyList.
        OptionReplieBean optionReplieBean = optionReplyList.get(position);
        chatRoomBean.reply = optionReplieBean.reply;
        chatRoomBean.replyEdit = optionReplieBean.replyEdit;
        chatRoomBean.rating = optionReplieBean.rating;

        chatRoomBean.optionReplyId = optionReplieBean.id;
        chatRoomBean.setOptionRepliePostion(position);
        // Both beans are updated, since chatRoomBean may be a different object from the bound one.
        currentBean.setOptionRepliePostion(position);
    }

    public void switchOption(int targetPosition) {
        // A target at or past the end does not switch. It asks for a new reply and tracks the
        // requested position as lable_num.
        if (targetPosition >= optionReplyList.size()) {
            requestOptionReply();

            Bundle bundle = getRoleBundle();
            bundle.putString("lable_num", "" + targetPosition);
            CharacterTracker.trackEventWithData("SwitchReply", bundle);
        } else {
            // Choosing the option already shown does nothing, so playback keeps going and no
            // request is sent.
            if (currentBean.optionRepliePostion != targetPosition) {
                if (VoiceUrlPlayUtil.getInstance().isPlaying()) {
                    VoiceUrlPlayUtil.getInstance().stop();
                }
                if (targetPosition >= optionReplyList.size()) {
                    targetPosition = optionReplyList.size() - 1;
                }
                currentBean.setOptionRepliePostion(targetPosition);
                applyOption(currentBean, currentBean.optionRepliePostion);
                OptionReplieBean optionReplieBean = optionReplyList.get(currentBean.optionRepliePostion);
                // Tells the server which option is now selected.
                selectReply(optionReplieBean.msgId, optionReplieBean.id);
            }
        }
    }

    private void requestOptionReply() {
        // Stays true while a new reply is pending, which blocks duplicate requests until
        // removeLastOption resets it.
        if (currentBean.isReplying) {
            return;
        }
        currentBean.isReplying = true;
        adapter.optionReplyMsg(currentBean.input, currentBean.id);
    }

    /**
     * 清除后的回复恢复为单一回复
     */
    public void clearOptions() {
        // The local options are dropped and position 0 is set before the adapter sends the message
        // again.
        optionReplyList.clear();
        currentBean.setOptionRepliePostion(0);
        adapter.resendMsg(currentBean);
    }

    public void setPagerItem(int position) {
        replyPager.setCurrentItem(position, true);
    }

    public void requestVoiceAt(int position) {
        // Refused while the adapter has a selected voice item whose voiceState is 1, with a toast
        // instead of a request.
        if (adapter.voiceSelectPostion >= 0 && adapter.voiceState == 1) {
            ToastUtil.showCustomToast(R.string.Audio_file_downloading);
            return;
        }
        voicePosition = position;
        // The voice data is requested for the adapter's last item, and position is only stored in
        // voicePosition.
        adapter.requestVoiceData(adapter.getLastItemIndex());
    }

    /**
     * 回复评分
     */
    public void rateReply(String msgId, String replyId, int rate, String content) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", msgId);
        // A null or empty replyId is sent as "0", matching the message's own reply.
        if (!TextUtils.isEmpty(replyId)) {
            params.put("replyId", replyId);
        } else {
            params.put("replyId", "0");
        }
        params.put("rating", "" + rate);
        // comment is sent only when non-empty.
        if (!TextUtils.isEmpty(content)) {
            params.put("comment", content);
        }
        postRequest("chat/rating.do", params);
    }

    /**
     * 选择回复记录
     */
    public void selectReply(String msgId, String replyId) {
        // A null msgId means there is nothing to select on the server, so no request is made.
        if (msgId == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("msgId", msgId);
        if (!TextUtils.isEmpty(replyId)) {
            params.put("replyId", replyId);
        } else {
            params.put("replyId", "0");
        }
        postRequest("chat/selectReply.do", params);
    }

    public void postRequest(String url, HashMap<String, String> params) {
        // Uses method code 1 and no tag.
        sendRequest(1, url, params, null);
    }

    public void sendRequest(int method, final String url, HashMap<String, String> params, final String tag) {
        if (handler == null) {
            return;
        }
        HttpClient.getInstance().request(method, url, params, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(int code, String body) {
                // A success callback with any code other than 200 is reported as an error with a
                // generic HTTP error string.
                if (code == 200) {
                    ResponseHandler.sendRequestStart(handler, url, body, tag);
                } else {
                    ResponseHandler.sendResultError(handler, code, url, BaseApplication.getStringById(R.string.Http_error), tag);
                }
            }

            @Override
            public void onError(int code, String body) {
                Log.e("HttpRequestUtil", "onFailure: response.code() ==" + code + ", " + body);
                // Checked again because the handler may have been cleared before the request
                // finished.
                if (handler == null) {
                    return;
                }
                ResponseHandler.sendResultError(handler, code, url, body, tag);
            }
        });
    }

    public Bundle getRoleBundle() {
        return CharacterTracker.buildCharacterBundle(roleItem);
    }

}
