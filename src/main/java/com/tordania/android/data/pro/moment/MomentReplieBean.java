/*
 * Page of CommentChildBean replies with paging counters, used as the replies of a comment and the
 * comments of a moment.
 */
package com.tordania.android.data.pro.moment;

import com.tordania.android.data.pro.BaseBean;

import java.util.ArrayList;

public class MomentReplieBean extends BaseBean{
    public int pageNum;
    public int pages;
    public int total;
    public ArrayList<CommentChildBean> data;
}
