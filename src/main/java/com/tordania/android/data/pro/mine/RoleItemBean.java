/*
 * Plain data holder for one role entry, with public mutable fields and a nested Stat for its
 * counters. RolePageBean and SearchPageBean list these entries, MomentItemBean embeds one as bot,
 * and DataUtil converts to and from DialogueItemBean, where id is carried as botId.
 */
package com.tordania.android.data.pro.mine;

import com.tordania.android.data.pro.BaseBean;

import java.io.Serializable;

public class RoleItemBean extends BaseBean {

    public String id;
    public String name;
    public String nickname;
    public int gender;
    public String avatarBig;
    public String bgUrl;
    public String bgPath;
    public String intro;
    public String desc;
    public String exampleDialogue;
    public String score;
    public String tags;
    public String imgTags;
    public String tag;
    public String attrTags;
    public int follow;
    public int status;
    public int visible;
    public String creatorType;
    public String creatorId;
    public String creatorName;
    public String avatarUrl;
    public String avatarPath;
    public String bgThumb;
    public int prove;
    public String relation;
    public int cate;
    public int ucate;
    public int voiceType;
    public String greeting;
    public String versionName;
    public int buildType;//机器人创建方式
    public long createTime;

    public String temperature;
    public String lable_content;

    public String recallChannel;//召回渠道
    /**
     * This int is separate from Stat.msgCount, which is a String.
     */
    public int msgCount;
    public Stat stat;
    public String abtest;

    public int fromPage;//来源页
    public String roleStayId;//角色停留id

    public int imgUploadType;


    /**
     * Stat is Serializable itself and mixes types: userCount, msgCount, shareCount, clickCount and
     * showCount are Strings, while commentCount and dialogCount are ints, so the string counters
     * must be parsed before any arithmetic.
     */
    public static class Stat implements Serializable {
        public String id;
        public String botId;
        public String userCount;
        public String msgCount;
        public String shareCount;
        public int commentCount;
        public int dialogCount;
        public String clickCount;
        public String showCount;
    }
}
