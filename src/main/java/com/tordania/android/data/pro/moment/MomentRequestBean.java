/*
 * Plain holder for comment content, image strings, a target id, a level and a reply id; unlike the
 * response beans it extends nothing.
 */
package com.tordania.android.data.pro.moment;

public class MomentRequestBean {

    public String content;
    public String imgs;
    public String imgsExt;
    public String targetId;
    public int level;//评论层级
    public String replyId;
}
