/*
 * Thin data-access layer for SchoolBean rows over the shared greenDAO session from
 * DatabaseManager. getInstance stores the DatabaseManager in a static field and passes it the
 * context, so getting the instance is what makes the other methods usable. Every write except
 * insertSchool catches exceptions and reports success as a boolean. insertSchool and the query
 * methods let exceptions propagate.
 */
package com.dream.daanjun.config.database.manager;

import android.content.Context;

import com.dream.daanjun.config.dao.gen.SchoolBeanDao;
import com.dream.daanjun.config.database.DatabaseManager;
import com.dream.daanjun.config.database.entity.SchoolBean;

import java.util.List;

public class SchoolManager {

    private static final String TAG = "c";


    private static DatabaseManager databaseManager;

    private static final class SingletonHolder {
        private static final SchoolManager INSTANCE = new SchoolManager();
    }

    /**
     * The context only matters until the DaoMaster is first built, but every call still replaces
     * it on the shared DatabaseManager.
     */
    public static SchoolManager getInstance(Context context) {
        databaseManager = DatabaseManager.getInstance();
        databaseManager.setContext(context);
        return SingletonHolder.INSTANCE;
    }


    public boolean deleteAll() {
        boolean result;
        try {
            databaseManager.getDaoSession().deleteAll(SchoolBean.class);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    public boolean delete(SchoolBean schoolBean) {
        boolean result;
        try {
            databaseManager.getDaoSession().delete(schoolBean);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    public boolean insertSchool(SchoolBean schoolBean){
        long insertResult = databaseManager.getDaoSession().getSchoolBeanDao().insert(schoolBean);
        // greenDAO's insert returns the new row id. Comparing with -1 is the only failure check
        // here, since exceptions are not caught.
        return insertResult != -1;
    }

    public boolean insertOrReplaceAll(final List<SchoolBean> schoolBeans) {
        boolean result;
        try {
            // Runs all writes in one transaction. An exception from any bean ends it
            // unsuccessfully, so none of the batch is kept and false is returned. An empty list
            // gives true.
            databaseManager.getDaoSession().runInTx(() -> {
                for (SchoolBean schoolBean : schoolBeans) {
                    databaseManager.getDaoSession().insertOrReplace(schoolBean);
                }
            });
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }


    public List<SchoolBean> loadAll() {
        return databaseManager.getDaoSession().loadAll(SchoolBean.class);
    }

    public SchoolBean loadById(long id) {
        return databaseManager.getDaoSession().load(SchoolBean.class, id);
    }

    public List<SchoolBean> queryRaw(String where, String[] selectionArg) {
        return databaseManager.getDaoSession().queryRaw(SchoolBean.class, where, selectionArg);
    }

    /**
     * Matches the schoolId column, not the primary key. unique returns null when no row matches
     * and throws when more than one does.
     */
    public SchoolBean findById(String id) {
        return databaseManager.getDaoSession().queryBuilder(SchoolBean.class)
                .where(SchoolBeanDao.Properties.SchoolId.eq(id))
                .unique();
    }

    public boolean update(SchoolBean schoolBean) {
        boolean result;
        try {
            databaseManager.getDaoSession().update(schoolBean);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    private SchoolManager() {
    }
}
