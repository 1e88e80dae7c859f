/*
 * Holds the process-wide greenDAO database. A single eager instance opens the database file
 * through DbOpenHelper on first use, then hands out one shared DaoSession until it is cleared.
 * setContext must run before the first getDaoMaster or getDaoSession call, because the helper is
 * built from that context.
 */
package com.dream.daanjun.config.database;

import android.content.Context;

import com.dream.daanjun.config.dao.gen.DaoMaster;
import com.dream.daanjun.config.dao.gen.DaoSession;

import org.greenrobot.greendao.query.QueryBuilder;

public class DatabaseManager {
    private static final String TAG = "b";
    private static final String DB_NAME = "daanjun";
    private static volatile DatabaseManager INSTANCE = new DatabaseManager();

    private static DaoMaster daoMaster;
    private static DaoSession daoSession;
    private Context context;

    private static DaoMaster.DevOpenHelper devHelper;

    public static DatabaseManager getInstance() {
        return INSTANCE;
    }

    public void closeAll() {
        closeHelper();
        clearSession();
    }

    /**
     * Clearing drops the session's cached entities and nulls it. The DaoMaster stays open, so the
     * next getDaoSession builds a fresh session on the same database.
     */
    public void clearSession() {
        if (daoSession != null) {
            daoSession.clear();
            daoSession = null;
        }
    }

    public void closeHelper() {
        if (devHelper != null) {
            devHelper.close();
            devHelper = null;
        }
    }
    public DaoMaster getDaoMaster() {
        if (daoMaster == null) {
            DbOpenHelper devOpenHelper = new DbOpenHelper(context, DB_NAME, null);
            daoMaster = new DaoMaster(devOpenHelper.getWritableDb());
        }
        return daoMaster;
    }

    public DaoSession getDaoSession() {
        if (daoSession == null) {
            if (daoMaster == null) {
                daoMaster = getDaoMaster();
            }
            daoSession = daoMaster.newSession();
        }
        return daoSession;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * 开启sql调试
     */
    public void enableSqlLog() {
        // These are greenDAO's global QueryBuilder flags, so every later query logs its SQL and
        // its bound values.
        QueryBuilder.LOG_SQL = true;
        QueryBuilder.LOG_VALUES = true;
    }
}
