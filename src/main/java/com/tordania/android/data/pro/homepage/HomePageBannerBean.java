/*
 * Banner response whose data holds one Content with bot counts and a botList.
 */
package com.tordania.android.data.pro.homepage;

import com.tordania.android.data.pro.BaseBean;
import com.tordania.android.data.pro.mine.RoleItemBean;

import java.io.Serializable;
import java.util.ArrayList;

public class HomePageBannerBean extends BaseBean {

    public Content data;

    /**
     * Serializable so that writing the outer bean, which is serializable through BaseBean, can
     * also write this nested object.
     */
    public static class Content implements Serializable {
        public String id;
        public String title;
        public String intro;
        public String botCount;
        public int dialogCount;
        public String pos;
        public ArrayList<RoleItemBean> botList;
    }

}
