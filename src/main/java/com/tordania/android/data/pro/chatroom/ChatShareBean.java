/*
 * Share record of IDs and msgIds; code and msg are inherited from BaseBean.
 */
package com.tordania.android.data.pro.chatroom;

import com.tordania.android.data.pro.BaseBean;

public class ChatShareBean extends BaseBean {

    public String id;     //ID
    public String botId;  //机器人ID
    public String userId; //用户ID
    public String sid;    //分享id
    public String msgIds; //分享的消息IDs的数据
}
