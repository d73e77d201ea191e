/*
 * Holds a list of choices, each wrapping a delta whose content field carries a string.
 */
package com.tordania.android.data.pro.chatroom;

import java.util.List;

public class ChatContentBean {
    public List<Choices> choices;

    public static class Choices {
        public Delta delta;
    }

    public static class Delta {
        public String content;
    }
}
