/*
 * Groups a tag with botIds, kept as a single String, and a bots list of RoleItemBean.
 */
package com.tordania.android.data.pro.homepage;

import com.tordania.android.data.pro.BaseBean;
import com.tordania.android.data.pro.mine.RoleItemBean;

import java.util.ArrayList;

public class PreferTagBean extends BaseBean {

    public String tag;
    public String botIds;
    public ArrayList<RoleItemBean> bots;
}
