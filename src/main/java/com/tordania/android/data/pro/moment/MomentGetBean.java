/*
 * Wrapper holding a single MomentItemBean in data.
 */
package com.tordania.android.data.pro.moment;

import com.tordania.android.data.pro.BaseBean;

public class MomentGetBean extends BaseBean {
    public MomentItemBean data;
}
