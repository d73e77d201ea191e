/*
 * Holds the voice list and the current voice type as static state: setVoiceData stores the list,
 * checkVoiceData reports whether one is stored, and the two getVoiceData overloads return the
 * first entry whose type matches curType or a given type, or null.
 */
package com.tordania.android.data.util;

import com.tordania.android.data.pro.homepage.RoleVoiceBean;

import java.util.List;

/**
 * 用户设置的声音
 */

public class RoleVoiceUtil {
    /**
     * 当前声音类型
     */
    public static int curType;
    public static RoleVoiceBean roleVoiceBean;
    private static List<RoleVoiceBean> voiceData;

    public static boolean checkVoiceData() {
        return (voiceData != null);
    }

    public static void setVoiceData(List<RoleVoiceBean> voiceData) {
        RoleVoiceUtil.voiceData = voiceData;
    }

    /**
     * 当前选择的声音类型
     */
    public static RoleVoiceBean getVoiceData() {
        // Both lookups iterate voiceData directly, so a non-null list must have been stored first;
        // callers can check this with checkVoiceData.
        for (RoleVoiceBean bean : voiceData) {
            if (bean.type == curType) {
                return bean;
            }
        }
        return null;
    }

    public static RoleVoiceBean getVoiceData(int roleType) {
        for (RoleVoiceBean bean : voiceData) {
            if (bean.type == roleType) {
                return bean;
            }
        }
        return null;
    }
}
