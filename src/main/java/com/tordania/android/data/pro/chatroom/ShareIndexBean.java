/*
 * Same shape as ChatRoomBottomItem: a name, an index and a drawable resource ID.
 */
package com.tordania.android.data.pro.chatroom;

public class ShareIndexBean {

    public String name;   //名称
    public int index;   //当前item的index
    public int drawableId;  //图片资源ID
}
