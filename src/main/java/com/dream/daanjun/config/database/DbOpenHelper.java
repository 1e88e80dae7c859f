/*
 * Opens the greenDAO database and, when the schema version changes, hands the upgrade to
 * MigrationHelper instead of the generated dev helper's drop-and-recreate.
 */
package com.dream.daanjun.config.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dream.daanjun.config.dao.gen.DaoMaster;
import com.dream.daanjun.config.dao.gen.SchoolBeanDao;

import org.greenrobot.greendao.database.Database;

import com.github.yuweiguocn.library.greendao.MigrationHelper;

public class DbOpenHelper extends DaoMaster.DevOpenHelper {

    public DbOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // Migrates the SchoolBean table. The listener lets MigrationHelper drop and recreate every
        // generated table through DaoMaster during the migration.
        MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
            @Override
            public void onCreateAllTables(Database db, boolean ifNotExists) {
                DaoMaster.createAllTables(db, ifNotExists);
            }
            @Override
            public void onDropAllTables(Database db, boolean ifExists) {
                DaoMaster.dropAllTables(db, ifExists);
            }
        }, SchoolBeanDao.class);
    }
}
