/*
 * Opens the xUtils database tordania.db at version 1 with transactions allowed and write-ahead
 * logging turned on at each open. The handle goes into the static dbManager, so initDB must run
 * before it is used.
 */
package com.tordania.android.data.db;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class DBManager {
    public static DbManager dbManager;
    public static final String DBName = "tordania";
    public static void initDB() {
        DbManager.DaoConfig daoConfig =new DbManager.DaoConfig();
        daoConfig.setDbVersion(1);
        daoConfig.setDbName(DBName+".db");
        daoConfig.setAllowTransaction(true);
        daoConfig.setDbOpenListener(new DbManager.DbOpenListener() {
            @Override
            public void onDbOpened(DbManager db) {
                // 开启WAL
                db.getDatabase().enableWriteAheadLogging();
            }
        });
        try {
            dbManager = x.getDb(daoConfig);
        } catch (DbException e) {
            // On failure the error is only printed, leaving dbManager at its previous value, which
            // is null on the first call.
            e.printStackTrace();
        }
    }
}
