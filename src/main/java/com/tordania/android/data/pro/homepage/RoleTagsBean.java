/*
 * Tag name with a mutable isSelect flag that is false by default.
 */
package com.tordania.android.data.pro.homepage;

public class RoleTagsBean {

    public String name;
    public boolean isSelect;    //是否选中

}
