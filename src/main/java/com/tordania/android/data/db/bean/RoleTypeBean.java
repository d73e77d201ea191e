package com.tordania.android.data.db.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Only id, code and name are columns. type, iconDrableId and isSelect are lost when read back.
 */
@Table(name = "RoleTypeBean")
public class RoleTypeBean {
    /**
     * 类型ID
     */
    @Column(isId = true,autoGen = false,name = "id")
    public String id;

    /**
     * 编码 "encode": "character", //编码
     */
    @Column(name = "code")
    public String code;

    /**
     * 名字 "name": "角色",
     */
    @Column(name = "name")
    public String name;

    /**
     * 类型0：精选 1：角色 2:动漫 3：游戏  4:影视 5：三次元 6: 独立游戏 7：虚拟人 8：欧美动漫
     */
    public int type;

    /**
     * icon type为数字
     */
    public int iconDrableId;

    /**
     * 是否选中
     */
    public boolean isSelect;

}
