/*
 * Static helpers for the moment and comment screens. Two methods show list dialogs and turn the
 * chosen label into an option code passed to OptionCallback. Two methods keep a
 * MomentCommentBean's reply list up to date: addReply inserts a reply the current user just
 * posted, and mergeReplies appends a fetched page while skipping ids already present. Both first
 * call ensureReplies so the reply container and its list exist. The name helpers choose a display
 * name from the comment's clickReplyPosition and childPosition.
 */
package com.tordania.android.ui.moment.callback;

import android.content.Context;

import com.tordania.android.data.pro.moment.CommentChildBean;
import com.tordania.android.data.pro.moment.MomentCommentBean;
import com.tordania.android.data.pro.moment.MomentItemBean;
import com.tordania.android.data.pro.moment.MomentReplieBean;
import com.tordania.android.data.util.UserInfo;
import com.tordania.android.ui.set.FeedBackActivity;
import com.tordania.android.util.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class CommentHelper {

    public interface OptionCallback {
        void onOptionSelected(int pos);      //0回复，1复制， 2举报， 3删除
    }

    public static void showCommentMenu(Context context, String userId, OptionCallback callback) {
        String[] items;
        // The third option depends on whether userId is the logged-in user's id: other people's
        // comments can be reported, your own can be deleted. userId must not be null.
        if (!userId.equals(UserInfo.getInstance().userBean.id)) {
            items = new String[]{"回复", "复制", "举报"};
        } else {
            items = new String[]{"回复", "复制", "删除"};
        }
        DialogUtils.showListDialog(context, items, new DialogUtils.OnItemClickListener() {
            @Override
            public void onItemClicked(int pos) {
                // With a null callback every choice does nothing. Options are matched by label
                // text, so the codes stay right in either menu layout.
                if (callback == null) {
                    return;
                }

                if (items[pos].equals("回复")) {
                    callback.onOptionSelected(0);
                } else if (items[pos].equals("复制")) {
                    callback.onOptionSelected(1);
                } else if (items[pos].equals("举报")) {
                    callback.onOptionSelected(2);
                } else if (items[pos].equals("删除")) {
                    // Delete reports code 3 only after the user confirms; a cancel sends nothing.
                    DialogUtils.showConfirmDeleteDialog(context, "是否删除该评论？", "删除后该内容将在全平台不可见，且不可恢复。", new DialogUtils.OnConfirmListener() {
                        @Override
                        public void onResult(boolean isOk) {
                            if (isOk) {
                                callback.onOptionSelected(3);
                            }
                        }
                    });
                }
            }
        });
    }

    public static void showMomentMenu(Context context, MomentItemBean item, OptionCallback callback) {
        String[] items;
        // Your own moment offers only delete, and anyone else's offers only report. Report skips
        // the callback and opens FeedBackActivity with the moment id.
        if (UserInfo.getInstance().userBean.id.equals(item.userInfo.id)) {
            items = new String[]{"删除"};
        } else {
            items = new String[]{"举报"};
        }

        DialogUtils.showListDialog(context, items, new DialogUtils.OnItemClickListener() {
            @Override
            public void onItemClicked(int pos) {
                if (items[pos].equals("删除")) {
                    if (callback != null) {
                        callback.onOptionSelected(3);
                    }
                } else {
                    FeedBackActivity.jump(context, 2, item.id);
                }
            }
        });
    }

    /**
     * A clickReplyPosition of 0 means the comment's author is the target. Any other value uses the
     * reply at childPosition. For example, clickReplyPosition 1 and childPosition 2 gives the name
     * of replies.data[2].user. A null comment returns the passed-in default.
     */
    public static String getCommentUserName(String userName, MomentCommentBean currCommentItem) {
        if (currCommentItem == null) {
            return userName;
        }

        if (currCommentItem.clickReplyPosition == 0) {
            userName = currCommentItem.user.name;
        } else {
            userName = currCommentItem.replies.data.get(currCommentItem.childPosition).user.name;
        }
        return userName;
    }

    public static void addReply(MomentCommentBean comment, MomentCommentBean replyComment) {                //添加回复
        CommentChildBean childBean = new CommentChildBean();
        childBean.id = replyComment.id;
        childBean.type = replyComment.type;
        childBean.targetId = replyComment.targetId;
        // The author is always the logged-in user, whatever user replyComment carries.
        childBean.user = UserInfo.getInstance().userBean;
        childBean.userId = childBean.user.id;
        childBean.botId = replyComment.botId;
        childBean.content = replyComment.content;
        childBean.createTime = replyComment.createTime;
        childBean.imageList = replyComment.imageList;
        ensureReplies(comment);
        // For example, with 5 replies, a nonzero clickReplyPosition and childPosition 2, the new
        // reply goes in at index 3, right after the reply it answers, with targetUser set. With
        // childPosition 5 it falls back to index 0 and has no targetUser. total goes up by one
        // either way.
        if (comment.clickReplyPosition == 0 || comment.childPosition >= comment.replies.data.size()) {
            //对评论的回复,或找不到指定要回复的人，直接插入到replies 数组的第一位
            comment.replies.data.add(0, childBean);
        } else {
            childBean.targetUser = comment.replies.data.get(comment.childPosition).user;
            comment.replies.data.add(comment.childPosition + 1, childBean);
        }
        comment.replies.total++;
    }

    public static void mergeReplies(MomentCommentBean commentItem, MomentReplieBean momentReplieBean) {                   //合并回复数组
        if (commentItem == null || momentReplieBean == null) {
            return;
        }
        ensureReplies(commentItem);
        // An empty list takes the whole fetched page. Otherwise each fetched item is checked only
        // against the list as it was before this merge. total, pages and pageNum are left
        // unchanged here.
        if (commentItem.replies.data.size() == 0) {
            commentItem.replies.data.addAll(momentReplieBean.data);
        } else {
            List<CommentChildBean> needAddList = new ArrayList<>();
            for (int i = 0; i < momentReplieBean.data.size(); i++) {
                CommentChildBean childItem = momentReplieBean.data.get(i);
                if (!containsReply(commentItem, childItem)) {
                    needAddList.add(childItem);
                }
            }
            commentItem.replies.data.addAll(needAddList);
        }

    }

    /**
     * A linear scan by id, so mergeReplies costs existing × fetched comparisons. The fetched
     * item's id must not be null.
     */
    private static boolean containsReply(MomentCommentBean commentItem, CommentChildBean childItem) {        //回复中是否包含
        boolean contains = false;
        for (int i = 0; i < commentItem.replies.data.size(); i++) {
            if (childItem.id.equals(commentItem.replies.data.get(i).id)) {
                contains = true;
                break;
            }
        }
        return contains;
    }

    private static void ensureReplies(MomentCommentBean commentBean) {                   //确认当前回复数组
        // A new container starts at total 0, pages 1 and pageNum 0. An existing container whose
        // data is null only gets an empty list, and its counters stay as they were.
        if (commentBean.replies == null) {
            commentBean.replies = new MomentReplieBean();
            commentBean.replies.total = 0;
            commentBean.replies.pages = 1;
            commentBean.replies.pageNum = 0;
        }
        if (commentBean.replies.data == null) {
            commentBean.replies.data = new ArrayList<>();
        }
    }

    public static String getChildUserName(String userName, CommentChildBean childItem) {             //用户名
        // A null child returns the passed-in default name.
        if (childItem != null) {
            userName = childItem.user.name;
        }
        return userName;
    }

    public interface CommentCallback {
        void onCommentSelected(MomentCommentBean commentItem);
    }

    public interface ChildCommentCallback {
        void onChildCommentSelected(CommentChildBean childBean);
    }
}
