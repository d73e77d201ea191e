/*
 * Plain holder of a name, a position index and a drawable resource ID.
 */
package com.tordania.android.data.pro.chatroom;

public class ChatRoomBottomItem {

    public String name;
    public int index;   //当前item的index
    public int drawableId;  //图片资源ID
}
