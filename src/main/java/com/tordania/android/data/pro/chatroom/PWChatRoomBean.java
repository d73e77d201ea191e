/*
 * Plain holder of a name, an int type and an icon drawable ID.
 */
package com.tordania.android.data.pro.chatroom;

public class PWChatRoomBean {

    public String name;   //名称
    public int type;      //类型
    public int iconDrawId;  //图标资源id
}
