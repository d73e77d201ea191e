/*
 * Search history entry stored by xUtils, holding a user id, the search text and a creation time in
 * seconds.
 */
package com.tordania.android.data.db.bean;

import com.tordania.android.data.pro.BaseBean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "SearchHistoryBean")
public class SearchHistoryBean extends BaseBean {
    /**
     * autoGen is true, so the database assigns the id when a new row is saved.
     */
    @Column(name = "id",isId = true,autoGen = true)
    public long id;

    /**
     * 用户id
     */
    @Column(name = "userId")
    public String userId;

    /**
     * 搜索输入内容
     */
    @Column(name = "searchInput")
    public String searchInput;
    /**
     * 创建时间戳秒
     */
    @Column(name = "createTime")
    public long createTime;
}
