// Stand-in for the Aliyun push SDK (CPushMessage): a pushed message with a title and a content.
package com.alibaba.sdk.android.push.notification;

public class CPushMessage {

    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
