/*
 * Serializable holder for one image attached to a comment or reply, listed in their imageList
 * fields.
 */
package com.tordania.android.data.pro.moment;

import java.io.Serializable;

public class CommentImageBean implements Serializable {

    public String imgBgUrl;//图片背景地址
    public String imgExt;//图片属性
    public String imgUrl;//图片地址
}
