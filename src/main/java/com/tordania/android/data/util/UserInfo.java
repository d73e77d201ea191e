/*
 * Keeps the user as a process-wide singleton whose UserBean is rebuilt from preferences. Login
 * state rests on the stored token: getUserBean reloads every stored field when a token exists and
 * clears the bean otherwise, and isLogin calls it only while the bean is null. The setters write
 * values to preferences first and then call getUserBean, so the in-memory bean reflects what was
 * stored; profile values are also sent to GrowingIO. logoOut blanks the token and drops the bean,
 * so the next isLogin finds no token.
 */
package com.tordania.android.data.util;

import android.text.TextUtils;

import com.growingio.android.sdk.collection.GrowingIO;
import com.tordania.android.app.PrefKeys;
import com.tordania.android.data.pro.login.UserBean;
import com.tordania.android.util.PreferenceUtil;
import com.tordania.android.util.DeviceUtils;

public class UserInfo {

    private final static UserInfo sUserInfo = new UserInfo();
    public UserBean userBean;

    private UserInfo() {

    }

    public static UserInfo getInstance() {
        return sUserInfo;
    }

    /**
     * 是否登录了
     */
    public boolean isLogin() {
        // Once a bean is loaded it is used without checking the token again, until logoOut or a
        // reload without a token sets it back to null.
        if (userBean == null) {
            userBean = getUserBean();
        }
        return userBean != null;
    }

    /**
     * Returns a step code: 0 when not logged in, 1 when the name is empty or the birthday is 0, 2
     * when those are set but no role types are stored, otherwise 3. For example, a logged-in user
     * with a name and birthday but empty roletypes gets 2.
     */
    public int goToHomePage() {
        if (isLogin()) {
            if (TextUtils.isEmpty(userBean.name) || userBean.birthday == 0) {
                return 1;
            } else if (TextUtils.isEmpty(userBean.roletypes)) {
                return 2;
            } else {
                return 3;
            }
        } else {
            return 0;
        }
    }

    /**
     * An existing bean object is reused, so references held elsewhere see the updated fields,
     * while stat is replaced with a new object on every reload. Missing numeric values default to
     * 0.
     */
    private UserBean getUserBean() {
        //去缓存文件中拿缓存，如果有才返回userBean，没有就清空userBean然后返回null
        String token = PreferenceUtil.getInstance().getString(PrefKeys.getLoginTokenKey());
        if (!TextUtils.isEmpty(token)) {
            if (userBean == null) {
                userBean = new UserBean();
            }

            userBean.token = token;
            userBean.id = PreferenceUtil.getInstance().getString(PrefKeys.getUserIdKey());
            userBean.name = PreferenceUtil.getInstance().getString(PrefKeys.getUserNameKey());
            userBean.avatarUrl = PreferenceUtil.getInstance().getString(PrefKeys.getAvatarUrlKey());
            userBean.phone = PreferenceUtil.getInstance().getString(PrefKeys.getPhoneKey());
            userBean.gender = PreferenceUtil.getInstance().getInt(PrefKeys.getSexKey(), 0);
            userBean.birthday = PreferenceUtil.getInstance().getLong(PrefKeys.getBirthdayKey(), 0L);
            userBean.roletypes = PreferenceUtil.getInstance().getString(PrefKeys.getRoleTypesKey());
            userBean.avatarBorder = PreferenceUtil.getInstance().getInt(PrefKeys.getAvatarBorderKey(), 0);
            userBean.avatarBig = PreferenceUtil.getInstance().getString(PrefKeys.getAvatarBigKey());
            userBean.stat = new UserBean.Stat();
            userBean.stat.botCount = PreferenceUtil.getInstance().getInt(PrefKeys.getBotCountKey(), 0);
            userBean.stat.botFollowCount = PreferenceUtil.getInstance().getInt(PrefKeys.getBotFollowCountKey(), 0);
            userBean.stat.shareInnerCount = PreferenceUtil.getInstance().getInt(PrefKeys.getMomentCountKey(), 0);

            return userBean;
        } else {
            userBean = null;
            return null;
        }
    }

    /**
     * Role types are not written here, so the reload keeps whatever role types were stored before.
     * bean.stat must be non-null because its counts are read directly.
     */
    public void setUserInfo(UserBean bean) {
        if (bean == null) {
            return;
        }

        //这几个参数是一开始登录取得的
        PreferenceUtil.getInstance().putString(PrefKeys.getLoginTokenKey(), bean.token);
        PreferenceUtil.getInstance().putString(PrefKeys.getUserIdKey(), bean.id);
        PreferenceUtil.getInstance().putString(PrefKeys.getUserNameKey(), bean.name);
        PreferenceUtil.getInstance().putString(PrefKeys.getAvatarUrlKey(), bean.avatarUrl);
        PreferenceUtil.getInstance().putString(PrefKeys.getPhoneKey(), bean.phone);
        PreferenceUtil.getInstance().putInt(PrefKeys.getSexKey(), bean.gender);
        PreferenceUtil.getInstance().putLong(PrefKeys.getBirthdayKey(), bean.birthday);
        PreferenceUtil.getInstance().putInt(PrefKeys.getAvatarBorderKey(), bean.avatarBorder);
        PreferenceUtil.getInstance().putString(PrefKeys.getAvatarBigKey(), bean.avatarBig);

        //统计信息
        PreferenceUtil.getInstance().putInt(PrefKeys.getBotCountKey(), bean.stat.botCount);
        PreferenceUtil.getInstance().putInt(PrefKeys.getBotFollowCountKey(), bean.stat.botFollowCount);
        PreferenceUtil.getInstance().putInt(PrefKeys.getMomentCountKey(), bean.stat.shareInnerCount);

        // The reload must run before setGrowingIOId, which reads userBean.id.
        getUserBean();
        setGrowingIOId();

        GrowingIO growingIO = GrowingIO.getInstance();

        // These values come from the bean that was passed in, not from the reloaded one.
        growingIO.setPeopleVariable("brithday", bean.birthday);//生日
        growingIO.setPeopleVariable("nickname", bean.name);//昵称
        growingIO.setPeopleVariable("sex", bean.gender);//性别
        growingIO.setPeopleVariable("deviceid", DeviceUtils.getAndroidId());//设备识别码
    }

    public void setGrowingIOId() {
        if (userBean != null && userBean.id != null) {
            GrowingIO.getInstance().setUserId(userBean.id);
        }
    }

    /**
     * 首次选择性别
     */
    public void setSexInfo(int sex, String name, long birthday) {
        PreferenceUtil.getInstance().putInt(PrefKeys.getSexKey(), sex);
        PreferenceUtil.getInstance().putString(PrefKeys.getUserNameKey(), name);
        PreferenceUtil.getInstance().putLong(PrefKeys.getBirthdayKey(), birthday);
        getUserBean();

        GrowingIO growingIO = GrowingIO.getInstance();

        growingIO.setPeopleVariable("sex", userBean.gender);//性别
        growingIO.setPeopleVariable("brithday", userBean.birthday);//生日
        growingIO.setPeopleVariable("nickname", userBean.name);//昵称
    }

    /**
     * 即使信息是空的也可以
     *
     * @param roleType
     */
    public void setRoleType(String roleType) {
        PreferenceUtil.getInstance().putString(PrefKeys.getRoleTypesKey(), roleType);
        getUserBean();
    }

    /**
     * Only the token is blanked and the other stored fields remain, but with an empty token
     * getUserBean returns null, so isLogin reports false.
     */
    public void logoOut() {
        PreferenceUtil.getInstance().putString(PrefKeys.getLoginTokenKey(), "");
        userBean = null;
        GrowingIO.getInstance().clearUserId();
    }

}
