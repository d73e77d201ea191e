/*
 * One page of role entries: the total, the current page number, the page count and that page's
 * entries in data.
 */
package com.tordania.android.data.pro.mine;

import com.tordania.android.data.pro.BaseBean;

import java.util.ArrayList;

public class RolePageBean extends BaseBean {
    public int total;
    public int pageNum;
    public int pages;
    public ArrayList<RoleItemBean> data;
}
