/*
 * Holds the most recent notification in last and the unread count as an int.
 */
package com.tordania.android.data.pro.notify;

import com.tordania.android.data.pro.BaseBean;

public class NotifySummaryBean extends BaseBean {
    public NotifyBean last;

    public int unread;

}
