/*
 * Wraps a UserBean in data beside the inherited code and msg.
 */
package com.tordania.android.data.pro.login;

import com.tordania.android.data.pro.BaseBean;

/**
 * 文件：LoginBean
 * 描述：用户登陆
 */
public class LoginBean extends BaseBean {

    public UserBean data;

}
