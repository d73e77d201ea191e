/*
 * One page of results: total, pageNum, pages and a data list of DialogueItemBean entries.
 */
package com.tordania.android.data.pro.dialogue;

import com.tordania.android.data.pro.BaseBean;

import java.util.ArrayList;

public class DialoguePageBean extends BaseBean {
    public int total;
    public int pageNum;
    public int pages;
    public ArrayList<DialogueItemBean> data;
}
