/*
 * Pairs an int totals value with a nested UnreadSummaryBean held in counts.
 */
package com.tordania.android.data.pro.dialogue;

import com.tordania.android.data.pro.BaseBean;

public class BadgeSummaryBean extends BaseBean {

    public int totals;

    public UnreadSummaryBean counts;

}
