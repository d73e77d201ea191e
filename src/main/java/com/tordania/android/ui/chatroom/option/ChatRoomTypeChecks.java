/*
 * Null-safe checks of whether a type string is exactly "1" or "2"; any other value, including
 * null, gives false.
 */
package com.tordania.android.ui.chatroom.option;

public class ChatRoomTypeChecks {

    public static boolean isTypeOne(String typeStr) {
        return typeStr != null && "1".equals(typeStr);
    }

    public static boolean isTypeTwo(String typeStr) {
        return typeStr != null && "2".equals(typeStr);
    }

}
