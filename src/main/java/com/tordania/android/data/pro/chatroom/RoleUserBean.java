package com.tordania.android.data.pro.chatroom;

import com.tordania.android.data.pro.BaseBean;

/**
 * 文件：RoleUserBean
 * 描述：用户信息
 */
public class RoleUserBean extends BaseBean {

    /**
     * Extends BaseBean, so code and msg arrive in the same object as the user fields.
     */
    public String id;   //用户ID
    public String name;  //昵称
    public String avatarBig;    //头像大图URL
    public String avatarUrl;    //头像小图URL
    public String avatarBorderUrl;    //头像框URL
    public int block;    //身份类型
    public int avatarBorder;    //头像框
    public int gender;    //性别
}
