/*
 * Style entry with string id, name and img, plus int gender and type.
 */
package com.tordania.android.data.pro.create;

public class ImageStyleBean {

    public String id;
    public String name;
    public String img;
    public int gender;
    public int type;
}
