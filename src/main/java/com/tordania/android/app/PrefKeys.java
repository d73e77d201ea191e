/*
 * Returns fixed preference key strings for the signed-in user's profile and counts, the
 * environment flag read through PreferenceUtil, and two fixed display texts. Readers and writers
 * must use the same keys, because changing a string leaves values already stored under the old key
 * unread.
 */
package com.tordania.android.app;

import com.tordania.android.util.PreferenceUtil;

/**
 * Preference keys of the logged-in user, and the texts that stand for the user in bot text.
 */
public class PrefKeys {

    public static String getLoginTokenKey() {
        return "key_login_token";
    }

    public static String getUserIdKey() {
        return "key_user_id";
    }

    public static String getUserNameKey() {
        return "key_user_name";
    }

    public static String getAvatarUrlKey() {
        return "key_avatar_url";
    }

    public static String getPhoneKey() {
        return "key_phone";
    }

    public static String getSexKey() {
        return "key_sex";
    }

    public static String getBirthdayKey() {
        return "key_birthday";
    }

    public static String getRoleTypesKey() {
        return "key_role_types";
    }

    public static String getAvatarBorderKey() {
        return "key_avatar_border";
    }

    public static String getAvatarBigKey() {
        return "key_avatar_big";
    }

    public static String getBotCountKey() {
        return "key_bot_count";
    }

    public static String getBotFollowCountKey() {
        return "key_bot_follow_count";
    }

    public static String getMomentCountKey() {
        return "key_moment_count";
    }

    /**
     * 0 is the staging environment, any other value release. Release (1) unless another value was
     * stored, in line with ApiUrls.baseUrl, which defaults to the release host.
     */
    public static int getEnvType() {
        // A device that has never stored the key gets 1.
        return PreferenceUtil.getInstance().getInt("key_env_type", 1);
    }

    /**
     * Label of the user's lines in the example dialogue, as "name：" is for the role's lines.
     */
    public static String getPrefixText() {
        return "用户：";
    }

    /**
     * Stands for the user in bot text when no name is known.
     */
    public static String getSuffixText() {
        return "你";
    }
}
