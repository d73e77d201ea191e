/*
 * Selectable option with a type, a name and an icon drawable ID.
 */
package com.tordania.android.data.pro.create;

public class ConversationTypeBean {

    public boolean isSelect;
    public int type;
    public String name;
    public int iconDrableId;

}
