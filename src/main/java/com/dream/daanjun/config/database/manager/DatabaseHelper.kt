package com.dream.daanjun.config.database.manager

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.dream.daanjun.config.MyApp
import com.dream.daanjun.mhome.model.bean.HomeBookshelfItem
import com.google.gson.Gson

/**
 * Local history: table "search" holds the searches made (type "text" or "img", the text or the
 * image path, the time in ms), table "record" the books opened recently in an area (type).
 */
class DatabaseHelper(context: Context) : SQLiteOpenHelper(context, "search_record.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("create table search (id integer primary key autoincrement, type text, text text, img text, time text)")
        db.execSQL("create table record (id integer primary key autoincrement, type text, bookId text, item text, time integer)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    companion object {
        @JvmStatic
        val instance: DatabaseHelper by lazy { DatabaseHelper(MyApp.instance) }

        private val gson = Gson()

        /** Stores a text search; searching the same text again moves it to the top. */
        @JvmStatic
        fun addSearchRecord(text: String) {
            val db = instance.writableDatabase
            db.delete("search", "type=? and text=?", arrayOf("text", text))
            db.insert("search", null, ContentValues().apply {
                put("type", "text")
                put("text", text)
                put("img", "")
                put("time", System.currentTimeMillis().toString())
            })
        }

        /** Stores a book opened in an area; opening it again moves it to the top. */
        @JvmStatic
        fun addRecord(type: String, item: HomeBookshelfItem) {
            val db = instance.writableDatabase
            db.delete("record", "type=? and bookId=?", arrayOf(type, item.id))
            db.insert("record", null, ContentValues().apply {
                put("type", type)
                put("bookId", item.id)
                put("item", gson.toJson(item))
                put("time", System.currentTimeMillis())
            })
        }

        /** The books opened in an area, the latest first, marked as records. */
        @JvmStatic
        fun getRecords(type: String): MutableList<HomeBookshelfItem> {
            val records = ArrayList<HomeBookshelfItem>()
            instance.readableDatabase.rawQuery("select item from record where type=? order by time desc, id desc", arrayOf(type)).use {
                while (it.moveToNext()) {
                    records.add(gson.fromJson(it.getString(0), HomeBookshelfItem::class.java).copy(isRecord = true))
                }
            }
            return records
        }

        @JvmStatic
        fun deleteRecord(item: HomeBookshelfItem) {
            instance.writableDatabase.delete("record", "bookId=?", arrayOf(item.id))
        }
    }
}
