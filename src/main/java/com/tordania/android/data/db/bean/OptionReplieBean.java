package com.tordania.android.data.db.bean;

import com.tordania.android.data.pro.BaseBean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 选择回复的选项
 */
@Table(name = "OptionReplieBean")
public class OptionReplieBean extends BaseBean {
    /**
     * 用户发布消息输入内容
     */
    @Column(name = "input")
    public String input;
    /**
     * 用户评分 0:未评分,1:点踩,2点赞
     */
    @Column(name = "rating")
    public int rating;
    /**
     * 选择契约语的Id
     */
    @Column(isId = true,autoGen = false,name = "id")
    public String id;


    /**
     * AI回复的内容
     */
    @Column(name = "reply")
    public String reply;

    /**
     * 聊天记录列表ID
     */
    @Column(name = "msgId")
    public String msgId;

    /**
     * 撤回的消息 编辑内容
     */
    @Column(name = "replyEdit")
    public String replyEdit;


    /**
     * 创建时间戳秒
     */
    @Column(name = "createTime")
    public long createTime;
    /**
     * 更新时间戳秒
     */
    @Column(name = "updateTime")
    public long updateTime;


}
