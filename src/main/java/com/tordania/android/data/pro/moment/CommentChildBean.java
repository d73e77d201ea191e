/*
 * Serializable data holder for one reply under a comment. It carries the author (user) and the
 * user replied to (targetUser) as UserBean, plus attached images, like state and an embedded
 * MomentItemBean. MomentReplieBean lists these replies and MomentReplieItemBean returns one.
 */
package com.tordania.android.data.pro.moment;

import com.tordania.android.data.pro.login.UserBean;

import java.io.Serializable;
import java.util.ArrayList;

public class CommentChildBean implements Serializable {
    public String id;
    public String userId;
    public String targetUserId;
    public String botId;
    public String shareId;
    public String sourceId;
    public String level;
    public String targetId;
    public String content;
    public String replyId;//关联回复id
    public ArrayList<CommentImageBean> imageList;
    public int type;
    public int likeStatus;
    public int likeNum;
    public int position;
    public long createTime;
    public long updateTime;
    public UserBean user;
    public UserBean targetUser;
    public MomentItemBean chatShareInner;

}
