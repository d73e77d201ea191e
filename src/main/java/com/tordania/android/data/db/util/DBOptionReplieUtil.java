/*
 * Stores, lists and deletes option-reply rows keyed by a message id through the shared xUtils
 * DbManager in DBManager.dbManager. Public methods return null or do nothing when that manager or
 * their argument is null. Otherwise they call private helpers that each run one query or write.
 * Every helper catches DbException and only prints it, so a failed read surfaces as null and a
 * failed write as a silent no-op.
 */
package com.tordania.android.data.db.util;

import com.tordania.android.data.db.DBManager;
import com.tordania.android.data.db.bean.OptionReplieBean;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;

public class DBOptionReplieUtil {

    private static final String TAG = "DBOptionReplieUtil";

    /**
     * Lists all replies of one message. The result is null for a null manager or msgId, or when
     * the query fails.
     */
    public static List<OptionReplieBean> getData(String msgId) {

        DbManager dbManager = DBManager.dbManager;
        if (dbManager == null || msgId == null) {
            return null;
        }
        return findAllData(dbManager, msgId);
    }

    public static void saveUpdateItem(OptionReplieBean item) {

        DbManager dbManager = DBManager.dbManager;
        if (dbManager == null || item == null) {
            return;
        }

        updateData(dbManager, item);
    }

    public static void deleteItem(OptionReplieBean item) {

        DbManager dbManager = DBManager.dbManager;
        if (dbManager == null || item == null) {
            return;
        }

        deleteItemData(dbManager, item);
    }

    /********************基本数据操作******************/

    private static List<OptionReplieBean> findAllData(DbManager dbManager, String msgId){
        List<OptionReplieBean> allData = null;
        try {
            // A false flag in orderBy means ascending in xUtils, so the reply with the oldest
            // createTime comes first.
            allData = dbManager.selector(OptionReplieBean.class).where("msgId", "=", msgId).orderBy("createTime", false).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return allData;
    }

    /**
     * Clears the replies of one message row by row. It loads them with findAllData, returns early
     * on null or empty, and deletes each through deleteDBItemData, which checks the manager again
     * for every row.
     */
    public static void deleteDBAllData(String msgId){

        DbManager dbManager = DBManager.dbManager;
        if (dbManager == null || msgId == null) {
            return;
        }

        List<OptionReplieBean> allData = findAllData(dbManager, msgId);
        if (allData == null || allData.isEmpty())
            return;

        for (OptionReplieBean item: allData) {
            deleteDBItemData(item);
        }
    }

    /**
     * Deletes the given beans in list order and returns at once for a null or empty list. An error
     * on one bean is printed and the rest are still deleted.
     */
    public static void deleteDBListData(List<OptionReplieBean> items){

        DbManager dbManager = DBManager.dbManager;
        if (dbManager == null || items == null || items.size() == 0) {
            return;
        }

        for (OptionReplieBean item: items) {
            deleteDBItemData(item);
        }
    }

    public static void deleteDBItemData(OptionReplieBean item){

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

    private static void saveData(DbManager dbManager, OptionReplieBean bean){
        try {
            dbManager.save(bean);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    private static void deleteItemData(DbManager dbManager, OptionReplieBean bean){
        try {
            dbManager.delete(bean);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * saveOrUpdate inserts the bean or overwrites the stored row with the same id, so a reply that
     * was saved before is replaced rather than duplicated.
     */
    private static void updateData(DbManager dbManager, OptionReplieBean bean){
        try {
            dbManager.saveOrUpdate(bean);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first reply whose id equals the given value, or null when nothing matches or the
     * query fails.
     */
    private static OptionReplieBean findItemData(DbManager dbManager, long id){
        OptionReplieBean localBean = null;
        try {
            localBean =(OptionReplieBean) dbManager.selector(OptionReplieBean.class).where("id", "=", id).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return localBean;
    }
}
