/*
 * Serializable data holder for one moment: author info, like state, a page of comments, the chat
 * messages it contains as ChatRoomBean entries, and the bot as a RoleItemBean. MomentBean lists
 * these, and comments and replies embed one as chatShareInner.
 */
package com.tordania.android.data.pro.moment;

import com.tordania.android.data.db.bean.ChatRoomBean;
import com.tordania.android.data.pro.login.UserBean;
import com.tordania.android.data.pro.mine.RoleItemBean;

import java.io.Serializable;
import java.util.ArrayList;

public class MomentItemBean implements Serializable {
    public String id;
    public String userId;
    public String msgIds;
    public String commentId;
    public String title;
    public String botId;
    public int likeNum;
    public int check;
    public long createTime;
    public int status;
    public int commentType;
    public boolean isDelete;
    public UserBean userInfo;
    public MomentReplieBean comments;
    public ArrayList<ChatRoomBean> msgs;
    public int likeStatus;
    public RoleItemBean bot;
}
