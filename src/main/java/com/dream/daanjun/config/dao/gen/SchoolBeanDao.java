/*
 * Maps SchoolBean to a seven-column table: the id key and six text fields. bindValues writes an
 * entity into insert and update statements, readEntity builds or refreshes one from a cursor, and
 * updateKeyAfterInsert copies the new row id back. All of them rely on one column order, the one
 * in Properties.
 */
package com.dream.daanjun.config.dao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dream.daanjun.config.database.entity.SchoolBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO access to table "SCHOOL_BEAN" (written by hand in the generator's form).
 */
public class SchoolBeanDao extends AbstractDao<SchoolBean, Long> {

    public static final String TABLENAME = "SCHOOL_BEAN";

    /** The columns; DaoConfig reads them by reflection. */
    public static class Properties {
        /**
         * The ordinals 0 to 6 are the column positions used by the CREATE TABLE, the bind indexes
         * minus one, and the cursor offsets; a new column must keep all four in step.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property SchoolId = new Property(2, String.class, "schoolId", false, "SCHOOL_ID");
        public final static Property Logo = new Property(3, String.class, "logo", false, "LOGO");
        public final static Property FirstInitial = new Property(4, String.class, "firstInitial", false, "FIRST_INITIAL");
        public final static Property AllInitial = new Property(5, String.class, "allInitial", false, "ALL_INITIAL");
        public final static Property Pinyin = new Property(6, String.class, "pinyin", false, "PINYIN");
    }

    public SchoolBeanDao(DaoConfig config) {
        super(config);
    }

    public SchoolBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // _id is AUTOINCREMENT, so an id left NULL on insert gets a new value, and values of
        // deleted rows are not reused.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"SCHOOL_BEAN\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"NAME\" TEXT,\"SCHOOL_ID\" TEXT,"
                + "\"LOGO\" TEXT,\"FIRST_INITIAL\" TEXT,\"ALL_INITIAL\" TEXT,\"PINYIN\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCHOOL_BEAN\"");
    }

    private static String[] values(SchoolBean entity) {
        // The order matches columns 1 to 6: name, schoolId, logo, firstInitial, allInitial,
        // pinyin.
        return new String[]{entity.getName(), entity.getSchoolId(), entity.getLogo(),
                entity.getFirstInitial(), entity.getAllInitial(), entity.getPinyin()};
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SchoolBean entity) {
        // Statements are reused, so the bindings are cleared first; otherwise a null field would
        // keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
        if (entity.getId() != null) {
            // A null id stays unbound, which binds NULL and lets the database assign the key.
            stmt.bindLong(1, entity.getId());
        }
        String[] values = values(entity);
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                // Bind indexes start at 1 and the id takes 1: values[0], the name, goes to 2, and
                // values[5], the pinyin, goes to 7.
                stmt.bindString(i + 2, values[i]);
            }
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SchoolBean entity) {
        // The same binding as in the DatabaseStatement form, for the plain SQLiteStatement path.
        stmt.clearBindings();
        if (entity.getId() != null) {
            stmt.bindLong(1, entity.getId());
        }
        String[] values = values(entity);
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                stmt.bindString(i + 2, values[i]);
            }
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row; a NULL key reads as null.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    private static String text(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    @Override
    public SchoolBean readEntity(Cursor cursor, int offset) {
        // The columns follow the key: offset+1 is the name, through offset+6, the pinyin, in
        // constructor order.
        return new SchoolBean(readKey(cursor, offset), text(cursor, offset + 1), text(cursor, offset + 2),
                text(cursor, offset + 3), text(cursor, offset + 4), text(cursor, offset + 5), text(cursor, offset + 6));
    }

    @Override
    public void readEntity(Cursor cursor, SchoolBean entity, int offset) {
        entity.setId(readKey(cursor, offset));
        entity.setName(text(cursor, offset + 1));
        entity.setSchoolId(text(cursor, offset + 2));
        entity.setLogo(text(cursor, offset + 3));
        entity.setFirstInitial(text(cursor, offset + 4));
        entity.setAllInitial(text(cursor, offset + 5));
        entity.setPinyin(text(cursor, offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(SchoolBean entity, long rowId) {
        // Writes the row id assigned on insert back into the entity, so it can be updated or
        // deleted later.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SchoolBean entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(SchoolBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
