package com.tordania.android.data.pro.chatroom;

public class ChatListBean {

    public String botId; //机器人ID
    public String userId; //用户ID
    public String id; //记录ID
    public String reply; // 回答
    public String input; // 输入内容
    /**
     * updateTime is a long, so an unset value reads as 0.
     */
    public long updateTime;

}
