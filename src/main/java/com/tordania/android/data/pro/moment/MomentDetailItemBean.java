/*
 * Wrapper holding a single MomentCommentBean in data.
 */
package com.tordania.android.data.pro.moment;

import com.tordania.android.data.pro.BaseBean;

public class MomentDetailItemBean extends BaseBean {
    public MomentCommentBean data;
}
