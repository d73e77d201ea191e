/*
 * All seven fields, including gender and timestamp, are Strings here, unlike the int gender fields
 * of other beans.
 */
package com.tordania.android.data.pro.create;

import com.tordania.android.data.pro.BaseBean;

public class AIGenUrlBean extends BaseBean {

    public String gender;
    public String image_url;
    public String prompt;
    public String requestId;
    public String sign;
    public String timestamp;
    public String genUrl;
}
