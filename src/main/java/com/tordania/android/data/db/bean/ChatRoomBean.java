/*
 * Chat message row persisted by xUtils in table ChatRoomBeanThree. Only fields marked with Column
 * are stored. Display and session state such as isShowRating, isSelect, isEditReply, isReplying,
 * audioUrl, parentId, sessionId and the option-reply fields exist only in memory and come back
 * with default values after a reload.
 */
package com.tordania.android.data.db.bean;

import com.tordania.android.data.pro.BaseBean;

import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * id is the primary key with autoGen false, so each message must be given its own id before
 * saving.
 */
@Table(name = "ChatRoomBeanThree")
public class ChatRoomBean extends BaseBean {
    /**
     * 用户发布消息输入内容
     */
    @Column(name = "input")
    public String input;
    /**
     * 消息类型：0-点击契约语，1-发送聊天框消息，2-系统消息，3-AI回复的消息，4-AI仪式感发送的消息，5-右侧我的消息，6-撤回并编辑,7-删除消息,8-回溯消息
     */
    @Column(name = "msgType")
    public int msgType;
    /**
     * 用户评分 0:未评分,1:点踩,2点赞
     */
    @Column(name = "rating")
    public int rating;
    /**
     * 聊天记录列表ID
     */
    @Column(isId = true,autoGen = false,name = "id")
    public String id;

    /**
     * AI回复的内容
     */
    @Column(name = "reply")
    public String reply;
    /**
     * 是否需要评分/复制功选项
     */
    public boolean isShowRating;

    /**
     * 是否选中（选中更换内容（选中样式，选中）选项）
     */
    public boolean isSelect;
    /**
     * 撤回的消息 编辑内容
     */
    @Column(name = "replyEdit")
    public String replyEdit;
    /**
     * 是否处于编辑内容
     */
    public boolean isEditReply;

    /**
     * 是否正在重试
     */
    public boolean isReplying;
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

    /**
     * 音频路径
     */
    @Column(name = "contentAudio")
    public String contentAudio;


    /**
     * 音频资源路径
     */
    public String audioUrl;
    /**
     * 灵感模式开关，0关 1开
     */
    @Column(name = "inspire")
    public int inspire;

    /**
     * Persisted without further rules here, alongside botId, so rows can be filtered per user and
     * bot.
     */
    @Column(name = "userId")
    public String userId;

    @Column(name = "botId")
    public String botId;

    /**
     * 仪式感发送的消息溯源id
     */
    public long parentId;
    /**
     * Not a column, so it is lost when the row is read back from the database.
     */
    public String sessionId;//会话Id


    /**
     * These three fields have no Column, so the chosen option and the option list are kept only in
     * memory.
     */
    public String optionReplyId;//选择契约语的id
    public int optionRepliePostion;//选中选项的位置
    public List<OptionReplieBean> optionReplies;//选择契约语



    /**
     * Plain assignment with no bounds check against optionReplies.
     */
    public void setOptionRepliePostion(int optionRepliePostion) {
        this.optionRepliePostion = optionRepliePostion;
    }
}
