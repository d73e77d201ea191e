/*
 * Holder for an avatar frame entry with an id, name, desc, type, icon and data.
 */
package com.tordania.android.data.pro.set;

public class AvatarFrameBean {
    public int id;
    public String name;
    public String desc;
    public int type;
    public String icon;
    public String data;

    /**
     * Sets id to 0 and name and desc to empty strings, so those start non-null; type is 0 and icon
     * and data stay null.
     */
    public AvatarFrameBean() {
        this.id = 0;
        this.name = "";
        this.desc = "";
    }

    /**
     * Sets only id, name and desc; type stays 0 and icon and data stay null.
     */
    public AvatarFrameBean(String name, String desc, int id) {
        this.id = id;
        this.name = name;
        this.desc = desc;
    }
}
