/*
 * Conversation template entry whose timestamps and useCount are stored as Strings.
 */
package com.tordania.android.data.pro.create;

import com.tordania.android.data.pro.BaseBean;

public class ConvModelItemBean extends BaseBean {

    public String content;     //对话模板内容
    public String createTime;     //创建时间
    public String updateTime;     //更新时间
    /**
     * Because this is a String, comparing two values orders them as text, so "10" sorts before
     * "9".
     */
    public String useCount;     //使用次数

    public String intro;  //机器人描述
    public String cate;   //类型：name=名称；intro=描述；persona=人格
    public String name;            //名称
}
