/*
 * Holds the list of role-type rows in the shared xUtils DbManager from DBManager.dbManager, mostly
 * as a whole. setAllData replaces the stored list and getData reads it back. Public methods return
 * null or do nothing when that manager or their argument is null. Each database call catches
 * DbException and only prints it, so a failed step does not stop the steps after it.
 */
package com.tordania.android.data.db.util;

import com.tordania.android.data.db.DBManager;
import com.tordania.android.data.db.bean.RoleTypeBean;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;

public class DBRoleTypeUtil {

    private static final String TAG = "DBChatRoomUtil";

    public static List<RoleTypeBean> getData () {

        DbManager dbManager = DBManager.dbManager;
        if (dbManager == null) {
            return null;
        }

        return findAllData(dbManager);
    }

    /**
     * Replaces the stored types with the given list. Old rows are deleted first and then each new
     * bean is saved, so afterwards only the new list is stored. For example, stored A and B with
     * input [C] leave only C. A null or empty list leaves the old rows in place.
     */
    public static void setAllData (List<RoleTypeBean> DatBean) {

        // 首先删除旧数据
        if (DatBean != null && DatBean.size() > 0) {

            deleteDBAllData();

            for (int i = 0; i < DatBean.size(); i ++){
                saveUpdateItem(DatBean.get(i));
            }
        }
    }

    public static void saveUpdateItem(RoleTypeBean item) {

        DbManager dbManager = DBManager.dbManager;
        if (dbManager == null || item == null) {
            return;
        }

        updateData(dbManager, item);
    }

    public static void deleteItem(RoleTypeBean item) {

        DbManager dbManager = DBManager.dbManager;
        if (dbManager == null || item == null) {
            return;
        }

        deleteItemData(dbManager, item);
    }

    /********************基本数据操作******************/

    private static List<RoleTypeBean> findAllData(DbManager dbManager){
        List<RoleTypeBean> allData = null;
        try {
            // No where clause or orderBy is applied, so rows come back in whatever order the
            // database returns them.
            allData = dbManager.selector(RoleTypeBean.class).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return allData;
    }

    /**
     * Loads every stored type and deletes each one through deleteDBItemData. With nothing stored,
     * or if the load fails, it returns at once.
     */
    public static void deleteDBAllData(){

        DbManager dbManager = DBManager.dbManager;
        if (dbManager == null) {
            return;
        }

        List<RoleTypeBean> allData = findAllData(dbManager);
        if (allData == null || allData.isEmpty())
            return;

        for (RoleTypeBean item: allData) {
            deleteDBItemData(item);
        }
    }

    /**
     * Deletes the given beans one at a time and returns at once for a null or empty list. An error
     * on one bean is printed and the loop continues.
     */
    public static void deleteDBListData(List<RoleTypeBean> items){

        DbManager dbManager = DBManager.dbManager;
        if (dbManager == null || items == null || items.size() == 0) {
            return;
        }

        for (RoleTypeBean item: items) {
            deleteDBItemData(item);
        }
    }

    public static void deleteDBItemData(RoleTypeBean item){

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

    private static void saveData(DbManager dbManager, RoleTypeBean bean){
        try {
            dbManager.save(bean);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    private static void deleteItemData(DbManager dbManager, RoleTypeBean bean){
        try {
            dbManager.delete(bean);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * saveOrUpdate inserts the bean or overwrites the stored row with the same id. Because
     * setAllData first clears the table, each save there inserts a new row.
     */
    private static void updateData(DbManager dbManager, RoleTypeBean bean){
        try {
            dbManager.saveOrUpdate(bean);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first row whose type column equals the given value. It returns null when no row
     * matches or the query fails.
     */
    private static RoleTypeBean findItemData(DbManager dbManager, int type){
        RoleTypeBean localBean = null;
        try {
            localBean =(RoleTypeBean) dbManager.selector(RoleTypeBean.class).where("type", "=", type).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return localBean;
    }
}
