/*
 * Supplies the role category lists used as titles, tabs and filters; every entry is a RoleTypeBean
 * with an integer type, a name resolved from string resources or written inline, and a drawable
 * id, made by getDialogueBean. getData holds the full flat catalogue. getHomeData wraps it with a
 * leading recommend entry and a trailing Other entry, and getTypeName and getRoleTypeBean search
 * it to map a type code back to a name or bean. getSecondData returns one of three sub-lists for
 * parent event codes 1 to 3. getTitleData prefers titles from DBRoleTypeUtil and falls back to a
 * fixed set; every other list is built once into a static field and then reused.
 */
package com.tordania.android.data.util;

import com.tordania.android.R;
import com.tordania.android.app.BaseApplication;
import com.tordania.android.data.db.bean.RoleTypeBean;
import com.tordania.android.data.db.util.DBRoleTypeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * RoleType类型描述
 */
public class RoleTyeUtil {

    //虚拟角色
    public final static int virtualRoleType = 1000;
    //名人角色
    public final static int famousFigureType = 2000;
    //生活娱乐
    public final static int lifeRecreationType = 3000;

    /**
     * Lazily built caches: each getter rebuilds its list only while the field is null or empty,
     * then returns that same instance, so anything a caller adds to or removes from it persists
     * for later callers. The names inside are resolved from resources once, when the list is
     * built.
     */
    private static List<RoleTypeBean> data;
    private static List<RoleTypeBean> avatarData;
    private static List<RoleTypeBean> famousData;
    private static List<RoleTypeBean> lifeData;
    private static List<RoleTypeBean> homeData;

    //获取标题的数据，初始建议检查数据库
    public static List<RoleTypeBean> getTitleData() {
        // In both branches a type 0 recommend entry is inserted at index 0, so it always comes
        // first. The result is not cached here, so each call asks DBRoleTypeUtil again.
        List<RoleTypeBean> list = DBRoleTypeUtil.getData();
        if (list == null || list.size() <= 0) {
            if (list == null) {
                list = new ArrayList<>();
            }

            // Fallback when the database gives nothing: seven entries, type 0 first, then 4000 to
            // 8000 in steps of 1000, then the tool entry with type 9.
            list.add(0, getDialogueBean(0, BaseApplication.getStringById(R.string.Recommend), R.drawable.ic_launcher));
            list.add(getDialogueBean(4000, "情感陪伴", R.drawable.ic_launcher));
            list.add(getDialogueBean(5000, "游戏动漫", R.drawable.ic_launcher));
            list.add(getDialogueBean(6000, "影视小说", R.drawable.ic_launcher));
            list.add(getDialogueBean(7000, "知名人物", R.drawable.ic_launcher));
            list.add(getDialogueBean(8000, "趣味娱乐", R.drawable.ic_launcher));

            list.add(getDialogueBean(9, "AI工具", R.drawable.icon_tool_assistant));
        } else {
            list.add(0, getDialogueBean(0, BaseApplication.getStringById(R.string.Recommend), R.drawable.ic_launcher));
        }
        return list;
    }

    /**
     * 根据点击 父级标题 后的事件进行分页展示
     */
    public static List<RoleTypeBean> getSecondData(int event) {
        // Event codes are 1, 2 and 3, not the 1000-series constants above; any other value returns
        // null, so callers must handle null.
        switch (event) {
            case 1://虚拟角色
                return getAvatarData();
            case 2://名人角色
                return getFamousFigureData();
            case 3://生活娱乐
                return getLifeData();
            default:
                break;
        }
        return null;
    }

    /**
     * 虚拟角色
     */
    private static List<RoleTypeBean> getAvatarData() {
        if (avatarData != null && avatarData.size() > 0) {
            return avatarData;
        } else {
            avatarData = new ArrayList<>();
            String titleGame = BaseApplication.getStringById(R.string.Game_character);
            String titleAnime = BaseApplication.getStringById(R.string.Anime_character);

            String titleNovel = BaseApplication.getStringById(R.string.Internet_novel);
            String titleInternetOC = BaseApplication.getStringById(R.string.OC_original);

            avatarData.add(getDialogueBean(1, titleGame, R.drawable.icon_game_character));
            avatarData.add(getDialogueBean(2, titleAnime, R.drawable.icon_anime_character));
            // Type codes here match those of the same titles in getData (1, 2, 7, 13), which lets
            // getTypeName and getRoleTypeBean resolve entries picked from this list.
            avatarData.add(getDialogueBean(7, titleNovel, R.drawable.icon_internet_novel));
            avatarData.add(getDialogueBean(13, titleInternetOC, R.drawable.icon_oc_original));
        }
        return avatarData;
    }

    /**
     * 名人角色
     */
    private static List<RoleTypeBean> getFamousFigureData() {
        if (famousData != null && famousData.size() > 0) {
            return famousData;
        } else {
            famousData = new ArrayList<>();
            String titleEntertainmentCharacter = BaseApplication.getStringById(R.string.Film_variety);
            String titleHistoricalPeopleCharacter = BaseApplication.getStringById(R.string.History_figure);
            String titleCelebrities = BaseApplication.getStringById(R.string.Celebritie);
            String titleNetRed = BaseApplication.getStringById(R.string.Internet_blogger);

            famousData.add(getDialogueBean(3, titleEntertainmentCharacter, R.drawable.icon_film_variety));
            famousData.add(getDialogueBean(6, titleHistoricalPeopleCharacter, R.drawable.icon_history_figure));
            famousData.add(getDialogueBean(4, titleCelebrities, R.drawable.icon_celebritie));
            famousData.add(getDialogueBean(5, titleNetRed, R.drawable.icon_internet_blogger));
        }
        return famousData;
    }

    /**
     * 生活娱乐
     */
    private static List<RoleTypeBean> getLifeData() {
        if (lifeData != null && lifeData.size() > 0) {
            return lifeData;
        } else {
            lifeData = new ArrayList<>();
            String titleToolAssistant = BaseApplication.getStringById(R.string.Tool_assistant);
            String titleWordPlay = BaseApplication.getStringById(R.string.Word_game);
            String titleRiddle = BaseApplication.getStringById(R.string.Hunt_joke);

            String titleOther = BaseApplication.getStringById(R.string.Other);

            lifeData.add(getDialogueBean(12, titleWordPlay, R.drawable.icon_word_game));
            lifeData.add(getDialogueBean(9, titleToolAssistant, R.drawable.icon_tool_assistant));
            lifeData.add(getDialogueBean(11, titleRiddle, R.drawable.icon_hunt_joke));

            // Type 100 does not appear in getData, so getTypeName(100) returns the recommend name
            // rather than Other, and getRoleTypeBean(100) returns null.
            lifeData.add(getDialogueBean(100, titleOther, R.drawable.ic_launcher));
        }
        return lifeData;
    }

    public static List<RoleTypeBean> getHomeData() {
        if (homeData != null && homeData.size() > 0) {
            return homeData;
        } else {
            int otherIndex;
            homeData = new ArrayList<>();
            // Only the bean references are copied from getData, so a change to one of these beans
            // shows in both lists.
            homeData.addAll(getData());
            String tittleRecommend = BaseApplication.getStringById(R.string.Recommend);
            homeData.add(0, getDialogueBean(0, tittleRecommend, R.drawable.ic_launcher));
            String titleOther = BaseApplication.getStringById(R.string.Other);
            // otherIndex equals the current size, so Other is appended last. With the 11 entries
            // of getData the home list has 13: recommend at index 0, the catalogue at 1 to 11 and
            // Other at 12.
            otherIndex = homeData.size();
            homeData.add(otherIndex, getDialogueBean(100, titleOther, R.drawable.ic_launcher));

        }
        return homeData;
    }

    /**
     * 构造数据
     */
    public static List<RoleTypeBean> getData() {
        if (data != null && data.size() > 0) {
            return data;
        } else {
            // Entries are kept in display order, not type order; both lookups scan in this order
            // and stop at the first match.
            data = new ArrayList<>();
            String titleInternetOC = BaseApplication.getStringById(R.string.OC_original);
            String titleHuntJokeChat = BaseApplication.getStringById(R.string.Hunt_joke);
            String titleGame = BaseApplication.getStringById(R.string.Game_character);
            String titleAnime = BaseApplication.getStringById(R.string.Anime_character);
            String titleWordPlay = BaseApplication.getStringById(R.string.Word_game);

            String titleToolAssistant = BaseApplication.getStringById(R.string.Tool_assistant);
            String titleEntertainmentCharacter = BaseApplication.getStringById(R.string.Film_variety);
            String titleCelebrities = BaseApplication.getStringById(R.string.Celebritie);
            String titleHistoricalPeopleCharacter = BaseApplication.getStringById(R.string.History_figure);
            String titleNovel = BaseApplication.getStringById(R.string.Internet_novel);
            String titleNetRed = BaseApplication.getStringById(R.string.Internet_blogger);

            //生活、娱乐
            data.add(getDialogueBean(11, titleHuntJokeChat, R.drawable.icon_hunt_joke));

            data.add(getDialogueBean(3, titleEntertainmentCharacter, R.drawable.icon_film_variety));
            data.add(getDialogueBean(1, titleGame, R.drawable.icon_game_character));
            data.add(getDialogueBean(2, titleAnime, R.drawable.icon_anime_character));
            data.add(getDialogueBean(12, titleWordPlay, R.drawable.icon_word_game));

            data.add(getDialogueBean(4, titleCelebrities, R.drawable.icon_celebritie));
            data.add(getDialogueBean(6, titleHistoricalPeopleCharacter, R.drawable.icon_history_figure));
            data.add(getDialogueBean(7, titleNovel, R.drawable.icon_internet_novel));
            data.add(getDialogueBean(5, titleNetRed, R.drawable.icon_internet_blogger));

            data.add(getDialogueBean(13, titleInternetOC, R.drawable.icon_oc_original));

            data.add(getDialogueBean(9, titleToolAssistant, R.drawable.icon_tool_assistant));
        }
        return data;
    }

    /**
     * 把类型文字转换了吧
     */
    public static String getTypeName(int type) {
        // This default is returned for any type not found in getData, including 0, 100 and the
        // 4000-series title codes.
        String typeString = BaseApplication.getStringById(R.string.Recommend);
        List<RoleTypeBean> typeBeans = getData();
        if (typeBeans != null && typeBeans.size() > 0) {
            for (RoleTypeBean bean : typeBeans) {
                if (type == bean.type) {
                    typeString = bean.name;
                    break;
                }
            }
        }
        return typeString;
    }

    /**
     * Returns the shared cached bean itself, not a copy, so changes made through it affect every
     * list holding it. Returns null when no entry has the type.
     */
    public static RoleTypeBean getRoleTypeBean(int type) {
        List<RoleTypeBean> typeBeans = getData();
        if (typeBeans != null && typeBeans.size() > 0) {
            for (RoleTypeBean bean : typeBeans) {
                if (type == bean.type) {
                    return bean;
                }
            }
        }
        return null;
    }

    /**
     * Each call creates a new bean. Only type, name and icon are set; every other field keeps its
     * RoleTypeBean default.
     */
    public static RoleTypeBean getDialogueBean(int type, String name, int iconDrableId) {
        RoleTypeBean bean = new RoleTypeBean();
        bean.type = type;
        bean.name = name;
        bean.iconDrableId = iconDrableId;
        return bean;
    }
}
