/*
 * Wraps a RoleItemBean in data beside the inherited code and msg.
 */
package com.tordania.android.data.pro.create;

import com.tordania.android.data.pro.BaseBean;
import com.tordania.android.data.pro.mine.RoleItemBean;

public class CreateRoleBean extends BaseBean {

    public RoleItemBean data;  //获取的数据信息

}
