/*
 * Pairs the user's line, myConversatio, with the role's line, botConversatio.
 */
package com.tordania.android.data.pro.homepage;

public class RoleConversationBean {

    public String myConversatio;    //我的对话
    public String botConversatio;   //角色发送
}
