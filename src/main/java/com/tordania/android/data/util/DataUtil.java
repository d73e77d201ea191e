/*
 * Converts bot entries between DialogueItemBean and RoleItemBean, and keeps a once-per-day
 * throttle for a version dialog through PreferenceUtil. The two converters copy the same thirteen
 * fields in opposite directions, so a round trip keeps only those and resets every other field to
 * its default. isEnoughTime reads the timestamp that updateVersionTime writes under the same key,
 * so updateVersionTime must be called to start a new 24-hour window.
 */
package com.tordania.android.data.util;

import com.tordania.android.data.pro.dialogue.DialogueItemBean;
import com.tordania.android.data.pro.mine.RoleItemBean;
import com.tordania.android.util.PreferenceUtil;

public class DataUtil {

    //DialogueItemBean 转 RoleItemBean
    public static RoleItemBean getRoleItemBean(DialogueItemBean bean) {

        // Each call builds a fresh object. Every field not copied below, such as nickname, tags,
        // stat and createTime, keeps its Java default of null or 0. A null bean throws
        // NullPointerException on the first read.
        RoleItemBean roleItemBean = new RoleItemBean();

        roleItemBean.id = bean.botId;//bot id
        roleItemBean.follow = bean.follow;
        roleItemBean.avatarBig = bean.avatarBig;// avatar
        roleItemBean.bgUrl = bean.bgUrl;// bgurl
        roleItemBean.name = bean.botName;
        roleItemBean.intro = bean.intro;// intro
        roleItemBean.voiceType = bean.voiceType;
        roleItemBean.prove = bean.prove;//prove
        roleItemBean.greeting = bean.greeting;//greeting
        roleItemBean.versionName = bean.botVersion;
        roleItemBean.creatorId = bean.creatorId;
        roleItemBean.visible = bean.botVisible;//visible
        roleItemBean.status = bean.botStatus;//status

        return roleItemBean;
    }

    /**
     * Inverse of getRoleItemBean over the same fields: id goes to botId, name to botName,
     * versionName to botVersion, visible to botVisible and status to botStatus.
     */
    public static DialogueItemBean getDialogueItemBean(RoleItemBean roleItemBean) {

        DialogueItemBean dialogueItemBean = new DialogueItemBean();
        dialogueItemBean.botId = roleItemBean.id;//bot id
        dialogueItemBean.follow = roleItemBean.follow;
        dialogueItemBean.avatarBig = roleItemBean.avatarBig;// avatar
        dialogueItemBean.bgUrl = roleItemBean.bgUrl;// bgurl
        dialogueItemBean.botName = roleItemBean.name;
        dialogueItemBean.intro = roleItemBean.intro;// intro
        dialogueItemBean.voiceType = roleItemBean.voiceType;
        dialogueItemBean.prove = roleItemBean.prove;//prove
        dialogueItemBean.greeting = roleItemBean.greeting; //greeting
        dialogueItemBean.botVersion = roleItemBean.versionName;
        dialogueItemBean.creatorId = roleItemBean.creatorId;

        dialogueItemBean.botVisible = roleItemBean.visible;//visible
        dialogueItemBean.botStatus = roleItemBean.status;//status

        return dialogueItemBean;
    }


    public static boolean isEnoughTime() {

        // Reads 0 when the key was never written, so the first check after install returns true.
        long l = PreferenceUtil.getInstance().getLong("key_version_dialog_time", 0);

        long l2 = System.currentTimeMillis();

        boolean result = false;
        // 60*60*24*1000 is 86,400,000 ms, one day, which fits in an int. The test is strictly
        // greater: a stamp saved exactly 86,400,000 ms ago still gives false, and one saved
        // 90,000,000 ms ago gives true. A clock set backwards makes the difference negative, which
        // gives false.
        if (l2 - l > 60 * 60 * 24 * 1000) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }


    public static void updateVersionTime() {
        // Stamps the current time under the key that isEnoughTime reads, which restarts the
        // one-day window.
        PreferenceUtil.getInstance().putLong("key_version_dialog_time", System.currentTimeMillis());
    }

}
