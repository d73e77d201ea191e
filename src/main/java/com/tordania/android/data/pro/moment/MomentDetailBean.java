/*
 * Page of top-level comments. pageNum starts at 1 unless set from outside, unlike the other page
 * beans, whose int fields default to 0.
 */
package com.tordania.android.data.pro.moment;

import com.tordania.android.data.pro.BaseBean;

import java.util.ArrayList;

public class MomentDetailBean extends BaseBean {
    public int pageNum = 1;
    public int total;
    public int pages;
    public ArrayList<MomentCommentBean> data;
}
