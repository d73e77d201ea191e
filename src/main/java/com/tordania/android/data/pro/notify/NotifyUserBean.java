/*
 * Extra data attached to a notification: ids, names and avatars of the user and bot involved, URLs
 * for the target and the comment, and an int status.
 */
package com.tordania.android.data.pro.notify;

public class NotifyUserBean {

    public String subTitle;

    public String  userId;
    public String botId;
    public String botName;
    public String botAvatar;
    public String userAvatar;

    public String targetUrl;
    public String commentId;
    public String commentUrl;

    public String innerShareId;
    public int status;//动态或评论是否被删除
}
