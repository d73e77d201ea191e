/*
 * One page of NotifyBean entries, with the total and the page count.
 */
package com.tordania.android.data.pro.notify;

import com.tordania.android.data.pro.BaseBean;

import java.util.List;

public class NotifyListBean extends BaseBean {

    public int total;
    public int pageNum;//页码
    public int pages;
    public List<NotifyBean> data;
}
