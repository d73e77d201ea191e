/*
 * Adds data, bgPathKey, filePath and url strings to the inherited code and msg.
 */
package com.tordania.android.data.pro.create;

import com.tordania.android.data.pro.BaseBean;

public class AiImgBean extends BaseBean {
    public String data;  //OSS上传的BucketXML数据
    public String bgPathKey;
    public String filePath;
    public String url;
}
