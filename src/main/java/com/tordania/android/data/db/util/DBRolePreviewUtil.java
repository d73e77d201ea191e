/*
 * Keeps role-preview rows in the shared xUtils DbManager from DBManager.dbManager. It can list
 * them all, save or update one, or delete one. A null manager or bean makes the public methods
 * return null or do nothing. Each private helper prints any DbException instead of passing it on.
 */
package com.tordania.android.data.db.util;

import com.tordania.android.data.db.DBManager;
import com.tordania.android.data.db.bean.RolePreviewBean;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;

public class DBRolePreviewUtil {

    private static final String TAG = "DBRolePreviewUtil";

    public static List<RolePreviewBean> getData() {

        DbManager dbManager = DBManager.dbManager;
        if (dbManager == null) {
            return null;
        }

        return findAllData(dbManager);
    }

    public static void saveUpdateItem(RolePreviewBean item) {

        DbManager dbManager = DBManager.dbManager;
        if (dbManager == null || item == null) {
            return;
        }

        updateData(dbManager, item);
    }

    public static void deleteItem(RolePreviewBean item) {

        DbManager dbManager = DBManager.dbManager;
        if (dbManager == null || item == null) {
            return;
        }

        deleteItemData(dbManager, item);
    }

    /********************基本数据操作******************/

    private static List<RolePreviewBean> findAllData(DbManager dbManager){
        List<RolePreviewBean> allData = null;
        try {
            // There is no filter, so every stored preview is returned. The true flag makes orderBy
            // descending, so the most recently updated preview comes first.
            allData = dbManager.selector(RolePreviewBean.class).orderBy("updateTime", true).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return allData;
    }

    private static void saveData(DbManager dbManager, RolePreviewBean bean){
        try {
            dbManager.save(bean);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    private static void deleteItemData(DbManager dbManager, RolePreviewBean bean){
        try {
            dbManager.delete(bean);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * saveOrUpdate writes a new row or replaces the one with the same id. A failure is only
     * printed, so the caller cannot tell whether the write happened.
     */
    private static void updateData(DbManager dbManager, RolePreviewBean bean){
        try {
            dbManager.saveOrUpdate(bean);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
