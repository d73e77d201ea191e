/*
 * Plain holder pairing a cmd string with a data string.
 */
package com.tordania.android.data.pro.chatroom;

public class ChatIdBean {
    public String cmd;
    public String data;
}
