/*
 * Five int unread counters, each 0 until set, grouped by BadgeSummaryBean under its counts field.
 */
package com.tordania.android.data.pro.dialogue;

public class UnreadSummaryBean {

    /**
     * unreadActivity : 0
     * unreadComment : 0
     * unreadLike : 0
     * unreadFollow : 0
     * unreadSystem:1
     */

    public int unreadActivity;
    public int unreadComment;
    public int unreadLike;
    public int unreadFollow;
    public int unreadSystem;
}
