/*
 * Mutable holder for one role-type choice: display name, icon, type code and selection flag.
 */
package com.tordania.android.data.pro.homepage;

public class RoleTypeBean {
    public String name;
    public int iconDrableId;
    public int type;
    public boolean isSelect;
}
