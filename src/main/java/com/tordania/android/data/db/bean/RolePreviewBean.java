/*
 * Draft of a role being built, stored by xUtils in table RolePreviewBean1. Every field is a
 * column. Besides the role's name, gender, description and greeting texts, it holds the
 * image-setup state: local paths for the original, custom original, cropped and output images,
 * keys for the uploaded images, and the chosen image type and tab. It implements Serializable
 * rather than extending BaseBean, so whole instances can be serialized. exampleDialogue holds a
 * JSON list as plain text.
 */
package com.tordania.android.data.db.bean;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * The primary key is previewId, a long that the caller supplies because autoGen is false, not the
 * role id. Several preview rows can therefore share one role id, and saving a row with an existing
 * previewId targets that same row.
 */
@Table(name = "RolePreviewBean1")
public class RolePreviewBean implements Serializable {

    /**
     * 角色id
     */
    @Column(name = "id")
    public String id;

    /**
     * 预览id
     */
    @Column(name = "previewId",isId = true,autoGen = false)
    public long previewId;

    /**
     * 昵称
     */
    @Column(name = "name")
    public String name;
    /**
     * 关系
     */
    @Column(name = "relation")
    public String relation;
    /**
     * 角色性别：0未设定 1男 2女 其他
     */
    @Column(name = "gender")
    public int gender;
    /**
     * 角色简述
     */
    @Column(name = "desc")
    public String desc;


    /**
     * 头像地址
     */
    @Column(name = "avatarBig")
    public String avatarBig;

    /**
     * 图片设置 类型 0:使用头像 2:自定义设置 3;使用原图 4：自定义上传
     */
    @Column(name = "imgUploadType")
    public int imgUploadType;

    /**
     * 图片设置 类型 0:使用头像 2:自定义设置 3;使用原图 4：自定义上传
     */
    @Column(name = "imgSetCurrentType")
    public int imgSetCurrentType;



    /**
     * 选中的tab  0:头像 1:列表
     */
    @Column(name = "currentTab")
    public int currentTab;


    /**
     * 自定义上传的原图本地地址
     */
    @Column(name = "originPathCustom")
    public String originPathCustom;
    /**
     * 原图本地地址
     */
    @Column(name = "originPath")
    public String originPath;

    /**
     * 裁剪图片本地地址
     */
    @Column(name = "picturePath")
    public String picturePath;

    /**
     * 输出上传图片地址
     */
    @Column(name = "outPutPath")
    public String outPutPath;


    /**
     * 原图的key
     */
    @Column(name = "avatarPathKey")
    public String avatarPathKey;
    /**
     * 裁剪后的图片参数
     */
    @Column(name = "bgPathKey")
    public String bgPathKey;
    /**
     * 风格
     */
    @Column(name = "styleName")
    public String styleName;
    /**
     * 发型
     */
    @Column(name = "tags")
    public String tags;
    /**
     * 属性
     */
    @Column(name = "attrTags")
    public String attrTags;

    /**
     * 描述标签
     */
    @Column(name = "imgTags")
    public String imgTags;


    /**
     * 引用地址
     */
    @Column(name = "reference")
    public String reference;

    /**
     * 开场白
     */
    @Column(name = "prompt")
    public String prompt;


    /**
     * 初始风格设置，（list json）
     */
    @Column(name = "exampleDialogue")
    public String exampleDialogue;

    /***
     * 名字上下的卡片介绍
     */
    @Column(name = "intro")
    public String intro;
    /**
     * 声音类型
     */
    @Column(name = "voiceType")
    public int voiceType;

    /**
     * 是否建造角色 0=完成 1=建造中
     */
    @Column(name = "buildType")
    public int buildType;
    /**
     * 更新时间戳秒
     */
    @Column(name = "updateTime")
    public long updateTime;
    /**
     * 是否可见 0=不可见 1=可见
     */
    @Column(name = "visible")
    public int visible;

    /**
     * 背景图网络链接
     */
    @Column(name = "bgUrl")
    public String bgUrl;

    /**
     * 开场白
     */
    @Column(name = "greeting")
    public String greeting;

    /**
     * 用户类别
     */
    @Column(name = "ucate")
    public int ucate;

}
