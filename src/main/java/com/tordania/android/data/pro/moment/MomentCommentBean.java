/*
 * Data holder for a top-level comment on a moment: its content, images, like state, author and a
 * page of replies. The int fields at the end track list positions on the client side and are
 * separate from the comment content itself.
 */
package com.tordania.android.data.pro.moment;

import com.tordania.android.data.pro.BaseBean;
import com.tordania.android.data.pro.login.UserBean;

import java.util.ArrayList;

public class MomentCommentBean extends BaseBean {
    public String botId;
    public String id;
    public String userId;
    public String replyId;
    public int type;
    public String content;
    public ArrayList<CommentImageBean> imageList;
    public String targetUserId;
    public String targetId;
    public int likeNum;
    public int likeStatus;
    public int status;
    public long createTime;
    public long updateTime;
    public UserBean user;
    /**
     * Replies arrive as a paged MomentReplieBean of CommentChildBean entries, not as a flat list.
     */
    public MomentReplieBean replies;

    public int queryType;//查询类型
    public int groupPosition;//二级评论隶属的一级评论位置
    public int childTop;//二级评论当前位置距离顶部的距离
    public int childBottom;//二级评论当前位置距离底部的距离
    public int clickReplyPosition;//点击喜欢或回复的position
    public int childPosition;//是从多少开始的数据
    public MomentItemBean chatShareInner;
}
