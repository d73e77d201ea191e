/*
 * Data holder for one banner entry: image and click URLs, display time and channel strings,
 * requiredLogin stored as an int, a sort value and a type.
 */
package com.tordania.android.data.pro.search;

import com.tordania.android.data.pro.BaseBean;

public class AdsBannerBean extends BaseBean {
    public String id;
    public String name;
    public String imgUrl;
    public String clickUrl;
    public String showTime;
    public String channel;
    public int requiredLogin;
    public int sort;
    public int type;
}
