package com.zaltanix.cdt.db;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * The app's xUtils database (search history, hidden fleet ships). xUtils must be initialised
 * first (CommonSDKInit).
 */
public class DBHelper {

    private static DbManager dbManager;

    public static synchronized DbManager getDbManager() throws DbException {
        if (dbManager == null) {
            dbManager = x.getDb(new DbManager.DaoConfig().setDbName("cdt.db").setDbVersion(1));
        }
        return dbManager;
    }
}
