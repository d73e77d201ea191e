/*
 * Reads, writes and deletes chat-room rows through the shared xUtils DbManager held in
 * DBManager.dbManager. Public methods first check that manager and their arguments for null, then
 * hand off to private helpers that each run one query or write. Every helper catches DbException
 * and only prints it, so a failed read reaches the caller as a null list and a failed write or
 * delete as a silent no-op. Bulk deletes load the matching rows first and then delete them one at
 * a time through deleteDBItemData.
 */
package com.tordania.android.data.db.util;

import com.tordania.android.data.db.DBManager;
import com.tordania.android.data.db.bean.ChatRoomBean;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;

public class DBChatRoomUtil {

    private static final String TAG = "DBChatRoomUtil";

    /**
     * Returns the rooms of one user with one bot, ordered by updateTime. The result is null when
     * the manager or either id is null, or when the query fails.
     */
    public static List<ChatRoomBean> getData(String userId, String botId) {

        DbManager dbManager = DBManager.dbManager;
        if (dbManager == null || userId == null || botId == null) {
            return null;
        }
        return findAllData(dbManager, userId, botId);
    }

    /**
     * saveOrUpdate stores the bean as a new row or overwrites the stored row with the same id, so
     * one call serves both new and edited rooms.
     */
    public static void saveUpdateItem(ChatRoomBean item) {

        DbManager dbManager = DBManager.dbManager;
        if (dbManager == null || item == null) {
            return;
        }

        updateData(dbManager, item);
    }

    public static void deleteItem(ChatRoomBean item) {

        DbManager dbManager = DBManager.dbManager;
        if (dbManager == null || item == null) {
            return;
        }

        deleteItemData(dbManager, item);
    }

    /********************基本数据操作******************/

    private static List<ChatRoomBean> findAllData(DbManager dbManager, String userId, String botId){
        List<ChatRoomBean> allData = null;
        try {
            // Both ids must match. The false flag in orderBy is xUtils' descending switch, so rows
            // come back with the oldest updateTime first.
            allData = dbManager.selector(ChatRoomBean.class).where("userId", "=", userId).and("botId", "=", botId).orderBy("updateTime", false).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return allData;
    }

    /**
     * Deletes every room of one user-bot pair by reading them through findAllData and deleting
     * each in turn. An exception on one row is printed and the loop goes on with the next row.
     */
    public static void deleteDBAllData(String userId, String botId){

        DbManager dbManager = DBManager.dbManager;
        if (dbManager == null || userId == null || botId == null) {
            return;
        }

        List<ChatRoomBean> allData = findAllData(dbManager, userId, botId);
        if (allData == null || allData.isEmpty())
            return;

        for (ChatRoomBean item: allData) {
            deleteDBItemData(item);
        }
    }

    /**
     * Deletes the given beans one by one, returning at once for a null or empty list. An error on
     * one bean is printed and the remaining beans are still deleted.
     */
    public static void deleteDBListData(List<ChatRoomBean> items){

        DbManager dbManager = DBManager.dbManager;
        if (dbManager == null || items == null || items.size() == 0) {
            return;
        }

        for (ChatRoomBean item: items) {
            deleteDBItemData(item);
        }
    }

    /**
     * Each row delete re-reads DBManager.dbManager, so bulk callers also pass through this null
     * check for every item.
     */
    public static void deleteDBItemData(ChatRoomBean item){

        DbManager dbManager = DBManager.dbManager;
        if (dbManager == null || item == null) {
            return;
        }

        try {
            dbManager.delete(item);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    private static void saveData(DbManager dbManager, ChatRoomBean bean){
        try {
            dbManager.save(bean);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    private static void deleteItemData(DbManager dbManager, ChatRoomBean bean){
        try {
            dbManager.delete(bean);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    private static void updateData(DbManager dbManager, ChatRoomBean bean){
        try {
            dbManager.saveOrUpdate(bean);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first row whose id equals the given value, or null when none matches or the
     * query fails.
     */
    private static ChatRoomBean findItemData(DbManager dbManager, long id){
        ChatRoomBean localBean = null;
        try {
            localBean =(ChatRoomBean) dbManager.selector(ChatRoomBean.class).where("id", "=", id).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return localBean;
    }

    /**
     * Null-safe string equality: two nulls count as equal, a single null is never equal, and
     * otherwise String.equals decides. For example (null, null) gives true, ("a", null) gives
     * false and ("a", "a") gives true.
     */
    private static boolean isStringValueEquals(String val1, String val2) {
        if (val1 == null && val2 == null) {
            return true;
        }else if (val1 == null && val2 != null) {
            return false;
        }else if (val1 != null && val2 == null) {
            return false;
        }else if (val1.equals(val2)) {
            return true;
        }else {
            return false;
        }
    }

}
