/*
 * Records search inputs in the shared xUtils DbManager from DBManager.dbManager. It reads, finds
 * and clears them either for one user or across all users. Most operations come in pairs: the
 * overload that takes a userId adds a userId filter, and the one without it matches every row.
 * Public methods return null or do nothing when the manager or a required argument is null. Every
 * database call catches DbException and only prints it.
 */
package com.tordania.android.data.db.util;

import com.tordania.android.data.db.DBManager;
import com.tordania.android.data.db.bean.SearchHistoryBean;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;

public class DBSearchHistoryUtil {

    private static final String TAG = "DBSearchHistoryUtil";

    /**
     * Returns the searches of one user. The result is null for a null manager or userId, or when
     * the query fails.
     */
    public static List<SearchHistoryBean> getData(String userId) {

        DbManager dbManager = DBManager.dbManager;
        if (dbManager == null || userId == null) {
            return null;
        }
        return findAllData(dbManager, userId);
    }

    /**
     * Returns the rows of every user rather than one, in the same order and with the same null
     * cases.
     */
    public static List<SearchHistoryBean> getData() {

        DbManager dbManager = DBManager.dbManager;
        if (dbManager == null) {
            return null;
        }
        return findAllData(dbManager);
    }

    /********************基本数据操作******************/

    private static List<SearchHistoryBean> findAllData(DbManager dbManager, String userId){
        List<SearchHistoryBean> allData = null;
        try {
            // The true flag makes orderBy descending, so the newest createTime comes first.
            allData = dbManager.selector(SearchHistoryBean.class).where("userId", "=", userId).orderBy("createTime", true).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return allData;
    }

    private static List<SearchHistoryBean> findAllData(DbManager dbManager){
        List<SearchHistoryBean> allData = null;
        try {
            allData = dbManager.selector(SearchHistoryBean.class).orderBy("createTime", true).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return allData;
    }

    /**
     * saveOrUpdate inserts the entry or overwrites the stored row with the same id. It does not
     * look for an existing row with the same searchInput.
     */
    public static void saveUpdateItem(SearchHistoryBean item) {

        DbManager dbManager = DBManager.dbManager;
        if (dbManager == null || item == null) {
            return;
        }

        updateData(dbManager, item);
    }

    private static void updateData(DbManager dbManager, SearchHistoryBean bean){
        try {
            dbManager.saveOrUpdate(bean);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the history of one user row by row through findAllData and deleteDBItemData. An
     * error on one row is printed and the remaining rows are still deleted.
     */
    public static void deleteDBAllData(String userId){

        DbManager dbManager = DBManager.dbManager;
        if (dbManager == null || userId == null) {
            return;
        }

        List<SearchHistoryBean> allData = findAllData(dbManager, userId);
        if (allData == null || allData.isEmpty())
            return;

        for (SearchHistoryBean item: allData) {
            deleteDBItemData(item);
        }
    }

    /**
     * Deletes the history of all users in the same row-by-row way. It returns early when nothing
     * is stored or the load fails.
     */
    public static void deleteDBAllData(){

        DbManager dbManager = DBManager.dbManager;
        if (dbManager == null) {
            return;
        }

        List<SearchHistoryBean> allData = findAllData(dbManager);
        if (allData == null || allData.isEmpty())
            return;

        for (SearchHistoryBean item: allData) {
            deleteDBItemData(item);
        }
    }

    public static void deleteDBItemData(SearchHistoryBean item){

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

    /**
     * Both searchInput and userId must match. findFirst gives the first matching row, or null when
     * none does.
     */
    private static SearchHistoryBean findDBItemData(DbManager dbManager, String searchInput, String userId){
        SearchHistoryBean localBean = null;
        try {
            localBean =(SearchHistoryBean) dbManager.selector(SearchHistoryBean.class).where("searchInput", "=", searchInput).and("userId", "=", userId).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return localBean;
    }

    private static SearchHistoryBean findDBItemData(DbManager dbManager, String searchInput){
        SearchHistoryBean localBean = null;
        try {
            localBean =(SearchHistoryBean) dbManager.selector(SearchHistoryBean.class).where("searchInput", "=", searchInput).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return localBean;
    }

    /**
     * Returns the first stored entry with this exact input for this user. It returns null when the
     * manager or input is null, nothing matches, or the query fails. Only searchInput is
     * null-checked here, and userId is passed to the where clause as given.
     */
    public static SearchHistoryBean findData(String searchInput, String userId){

        DbManager dbManager = DBManager.dbManager;
        if (dbManager == null || searchInput == null) {
            return null;
        }

        return findDBItemData(dbManager, searchInput, userId);
    }

    /**
     * Matches the input across all users and returns whichever matching row findFirst yields
     * first. It returns null on no match, a failed query, or a null input.
     */
    public static SearchHistoryBean findData(String searchInput){

        DbManager dbManager = DBManager.dbManager;
        if (dbManager == null || searchInput == null) {
            return null;
        }

        return findDBItemData(dbManager, searchInput);
    }
}
