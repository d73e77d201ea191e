/*
 * Attribute entry holding an int cate and name, prompt and cascade strings.
 */
package com.tordania.android.data.pro.create;

public class RoleAttrBean {

    public int cate;     //分类
    public String name;
    public String prompt;
    public String cascade;   //关联
}
