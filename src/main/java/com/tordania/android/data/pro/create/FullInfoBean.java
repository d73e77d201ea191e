/*
 * Adds name, intro, desc and greeting strings to the inherited code and msg.
 */
package com.tordania.android.data.pro.create;

import com.tordania.android.data.pro.BaseBean;

public class FullInfoBean extends BaseBean {
    public String name;
    public String intro;
    public String desc;
    public String greeting;
}
