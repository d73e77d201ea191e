/*
 * Returns the text of a message's selected reply, preferring the edited text over the raw reply.
 * It looks for the option whose id equals optionReplyId, unless that id is "0", and falls back to
 * the bean's own fields when there are no options or no option matches.
 */
package com.tordania.android.ui.chatroom.option;

import android.text.TextUtils;

import com.tordania.android.data.db.bean.ChatRoomBean;
import com.tordania.android.data.db.bean.OptionReplieBean;

/**
 * 获取当前选中回复的文本
 */
public class ChatRoomReplyText {

    public static String getReplyText(ChatRoomBean chatRoomBean) {
        if (chatRoomBean.optionReplies != null && chatRoomBean.optionReplies.size() > 0) {
            // A null optionReplyId is not "0", and TextUtils.equals treats two nulls as equal, so
            // it matches the option with a null id.
            if (!TextUtils.equals(chatRoomBean.optionReplyId, "0")) {
                for (OptionReplieBean optionReplieBean : chatRoomBean.optionReplies) {
                    if (TextUtils.equals(optionReplieBean.id, chatRoomBean.optionReplyId)) {
                        return !TextUtils.isEmpty(optionReplieBean.replyEdit) ? optionReplieBean.replyEdit : optionReplieBean.reply;
                    }
                }
            }
        }
        return !TextUtils.isEmpty(chatRoomBean.replyEdit) ? chatRoomBean.replyEdit : chatRoomBean.reply;
    }

}
