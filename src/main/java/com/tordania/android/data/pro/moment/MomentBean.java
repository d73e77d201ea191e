/*
 * One page of moments: paging counters plus the MomentItemBean entries in data.
 */
package com.tordania.android.data.pro.moment;

import com.tordania.android.data.pro.BaseBean;

import java.util.List;

public class MomentBean extends BaseBean {
    public int pageNum;
    public int total;
    public int pages;
    public List<MomentItemBean> data;
}
