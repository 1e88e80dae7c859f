package com.dream.daanjun.config.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dream.daanjun.config.dao.gen.DaoMaster;
import com.dream.daanjun.config.dao.gen.SchoolBeanDao;

import org.greenrobot.greendao.database.Database;

import d.g.b.a.a.b_2;

public class DbOpenHelper extends DaoMaster.DevOpenHelper {

    public DbOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        b_2.j(db, new b_2.a_2() {
            @Override
            public void a(Database db, boolean ifNotExists) {
                DaoMaster.createAllTables(db, ifNotExists);
            }
            @Override
            public void b(Database db, boolean ifExists) {
                DaoMaster.dropAllTables(db, ifExists);
            }
        }, SchoolBeanDao.class);
    }
}
