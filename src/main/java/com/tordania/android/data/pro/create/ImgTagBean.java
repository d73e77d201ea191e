/*
 * Tag entry with long id and parentId, string parentName, name, img and prompt, and int gender and
 * type.
 */
package com.tordania.android.data.pro.create;

public class ImgTagBean {
    public long id;
    public long parentId;
    public String parentName;
    public String name;
    public String img;
    public int gender;
    public int type;
    public String prompt;

}
