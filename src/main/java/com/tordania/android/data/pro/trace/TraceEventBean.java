/*
 * Flat holder for one tracked event: the event name and data, the page and referer, the user, bot,
 * device and client identifiers, the app and bot versions, abtest and the creation time.
 */
package com.tordania.android.data.pro.trace;

public class TraceEventBean {
    public String data;
    public String eventName;
    //页面id
    public String pageId;
    public String runtime;
    public String userId;
    public String botId;
    public String channel;
    public String deviceId;
    public String appVersion;
    //abtest实验
    public String abtest;
    //当前页面路由
    public String referer;
    public String client;
    public String botVersion;
    public long createTime;
}
