/*
 * One page of search results as RoleItemBean entries, with the same paging fields as RolePageBean.
 */
package com.tordania.android.data.pro.search;

import com.tordania.android.data.pro.BaseBean;
import com.tordania.android.data.pro.mine.RoleItemBean;

import java.util.ArrayList;

public class SearchPageBean extends BaseBean {

    public int pageNum;
    public int pages;
    public int total;
    public ArrayList<RoleItemBean> data;
}
