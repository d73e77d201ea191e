/*
 * User profile with the inherited code and msg, identity, avatar, token and roletypes fields, plus
 * a nested Stat holding counts.
 */
package com.tordania.android.data.pro.login;

import com.tordania.android.data.pro.BaseBean;

import java.io.Serializable;

public class UserBean extends BaseBean {

    public String id;
    public String name;
    public int gender;
    public long birthday;
    public String avatarBig;
    public String avatarUrl;
    public int avatarBorder;
    public String avatarBorderUrl;
    public long createTime;
    public String phone;
    public int block;
    public String token;
    public String roletypes;
    public Stat stat;
    public int follow;

    /**
     * Serializable so that writing a UserBean, which is serializable through BaseBean, can also
     * write its stat value.
     */
    public static class Stat implements Serializable {
        public int botCount;
        public int botFollowCount;
        public int shareInnerCount;
    }
}
