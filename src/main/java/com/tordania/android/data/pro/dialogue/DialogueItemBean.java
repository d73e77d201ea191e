/*
 * Entry for one dialogue in a list; unlike DialogueInfoBean it does not extend BaseBean, so it has
 * no code or msg.
 */
package com.tordania.android.data.pro.dialogue;

public class DialogueItemBean {

    public String id;
    public String userId;
    public String botId;
    public String creatorId;
    public String botName;
    public String avatarBig;
    public String avatarPath;
    public String avatarUrl;
    public String bgUrl;
    public int unread;
    public String msg;
    public String intro;
    public String greeting;
    public String status;
    public int read;
    public int follow;
    public int prove;
    public String botVersion;
    public int botVisible;
    public int botStatus;
    public int voiceType;
    public int msgCount;
    /**
     * Timestamps are longs here, unlike the String times in ConvModelItemBean.
     */
    public long createTime;
    public long updateTime;

}
