/*
 * Adds an images list of strings to the inherited code and msg.
 */
package com.tordania.android.data.pro.create;

import com.tordania.android.data.pro.BaseBean;

import java.util.List;

public class AiGenImgBean extends BaseBean {
    public List<String> images;

}
