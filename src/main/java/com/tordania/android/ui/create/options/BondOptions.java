/*
 * Builds the relationship labels for a picker, in display order.
 */
package com.tordania.android.ui.create.options;

import java.util.ArrayList;

public class BondOptions {

    /**
     * 关系选项：sex 为 2 时追加女性关系，为 1 时追加男性关系
     */
    public static ArrayList<String> getBondOptions(int sex) {
        // Each call returns a new list that starts with the "不选" entry and ends with "自定义".
        ArrayList<String> bond = new ArrayList<>();
        bond.add("不选");
        bond.add("恋人");
        bond.add("朋友");
        bond.add("偶像");
        bond.add("粉丝");
        bond.add("情人");
        bond.add("同学");
        // Each gender adds eight entries, giving 16 in total; any other sex value yields only the
        // 8 shared entries.
        if (sex == 2) {
            bond.add("母亲");
            bond.add("姐姐");
            bond.add("妹妹");
            bond.add("青梅");
            bond.add("女儿");
            bond.add("妻子");
            bond.add("学姐");
            bond.add("学妹");
        } else if (sex == 1) {
            bond.add("父亲");
            bond.add("哥哥");
            bond.add("弟弟");
            bond.add("竹马");
            bond.add("儿子");
            bond.add("丈夫");
            bond.add("学长");
            bond.add("学弟");
        }
        bond.add("自定义");
        return bond;
    }
}
