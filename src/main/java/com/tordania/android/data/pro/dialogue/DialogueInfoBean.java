/*
 * Dialogue detail with user, bot and display fields, long createTime and updateTime, and int
 * voiceType and restartNum.
 */
package com.tordania.android.data.pro.dialogue;

import com.tordania.android.data.pro.BaseBean;

public class DialogueInfoBean extends BaseBean {

    public String id;
    public String userId;
    public String relation;
    public String status;
    public int voiceType;
    public String botId;
    public String botName;
    public String nickname;
    /**
     * Kept as a string separate from avatarUrl, and nothing here derives one from the other.
     */
    public String avatarPath;
    public String bgPath;
    public String avatarUrl;
    public String bgUrl;
    public long createTime;
    public long updateTime;
    public String intro;
    public String greeting;
    public int restartNum;
}
