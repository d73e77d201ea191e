/*
 * Serializable holder for one notification: its text, image and click URLs, an int status,
 * timestamps, and extObj, which holds the related user, bot and comment references.
 */
package com.tordania.android.data.pro.notify;

import java.io.Serializable;

/**
 * 通知内容
 */
public class NotifyBean implements Serializable {
    public String id;
    public String userId;
    public String title;
    public String desc;
    public int type;
    public String imageUrl;
    public String clickUrl;
    public int status;//消息状态
    public long createTime;
    public long updateTime;
    public String content;
    public NotifyUserBean extObj;
}
