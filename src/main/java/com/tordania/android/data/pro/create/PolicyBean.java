/*
 * Adds eight string fields, from accessKeyId to url, to the inherited code and msg; expire is a
 * String, not a number.
 */
package com.tordania.android.data.pro.create;

import com.tordania.android.data.pro.BaseBean;

public class PolicyBean extends BaseBean {

    public String accessKeyId;
    public String host;   //域名
    public String acl;
    public String signature;
    public String policy;
    public String expire;    //过期时间
    public String key;
    public String url;    //绝对路径
}
