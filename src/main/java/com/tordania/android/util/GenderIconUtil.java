/*
 * Maps an integer gender code onto a gender icon in an ImageView. One set of drawables is used for
 * general lists and another for the role detail page.
 */
package com.tordania.android.util;

import android.view.View;
import android.widget.ImageView;

import com.tordania.android.R;

public class GenderIconUtil {
    /**
     * 统一性别图标样式，需要的ImageView上调用此方法进行填充
     */
    public static void setGenderIcon(int gender, ImageView iv_gender) {
        // 1 shows the male icon and 2 shows the female icon. Any other value, including 0, hides
        // the view with GONE so it takes no space.
        switch (gender) {
            case 1:
                iv_gender.setVisibility(View.VISIBLE);
                iv_gender.setImageResource(R.drawable.icon_male);
                break;
            case 2:
                iv_gender.setVisibility(View.VISIBLE);
                iv_gender.setImageResource(R.drawable.icon_female);
                break;
            default:
                iv_gender.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 统一性别图标样式（角色详情），需要的ImageView上调用此方法进行填充
     */
    public static void setRoleInfoGenderIcon(int gender, ImageView iv_gender) {
        // Uses the same codes as setGenderIcon, with the role-detail drawables.
        switch (gender) {
            case 1:
                iv_gender.setVisibility(View.VISIBLE);
                iv_gender.setImageResource(R.drawable.icon_roleinfo_male);
                break;
            case 2:
                iv_gender.setVisibility(View.VISIBLE);
                iv_gender.setImageResource(R.drawable.icon_roleinfo_female);
                break;
            default:
                iv_gender.setVisibility(View.GONE);
                break;
        }
    }
}
