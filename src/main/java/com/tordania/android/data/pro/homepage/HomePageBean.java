/*
 * Page of RoleItemBean entries with total, pageNum and pages, laid out like DialoguePageBean.
 */
package com.tordania.android.data.pro.homepage;

import com.tordania.android.data.pro.BaseBean;
import com.tordania.android.data.pro.mine.RoleItemBean;

import java.util.ArrayList;

public class HomePageBean extends BaseBean {

    public int total;
    public int pageNum;
    public int pages;
    public ArrayList<RoleItemBean> data;
}
