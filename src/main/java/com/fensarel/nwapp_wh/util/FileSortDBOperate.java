/*
 * Keeps one row per name in a SQLite table, holding a data time and a sort number. Writes go
 * through upsert, which updates a row in place or inserts a new one, so each setter changes only
 * its own column. Reads come back as FileSortDao lists in sort order or in insertion order. A
 * single instance opened with the application context holds the writable database for the app's
 * lifetime.
 */
package com.fensarel.nwapp_wh.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fensarel.nwapp_wh.MyApplication;
import com.fensarel.nwapp_wh.dao.FileSortDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载资料排序记录的数据库读写 (file_sort.db). 每个名称一条记录.
 */
public class FileSortDBOperate {

    private static final String TABLE = "file_sort";
    /**
     * Created lazily under the class lock in getInstance. Every caller shares this instance and
     * its open database.
     */
    private static FileSortDBOperate fileSortDBOperate;

    private final SQLiteDatabase db;

    private FileSortDBOperate(Context context) {
        db = new Helper(context).getWritableDatabase();
    }

    public static synchronized FileSortDBOperate getInstance() {
        if (fileSortDBOperate == null) {
            fileSortDBOperate = new FileSortDBOperate(MyApplication.getContext());
        }
        return fileSortDBOperate;
    }

    /**
     * Records in sort order (1 first).
     */
    public List<FileSortDao> loadFileSorts() {
        // Ties in sort fall back to id, so rows with equal sort keep their write order.
        return load("sort, id");
    }

    /**
     * Records in the order they were written.
     */
    public List<FileSortDao> loadFileSortDao() {
        return load("id");
    }

    /**
     * Stores the data time of the name, keeping its sort.
     */
    public void updateFileSort(FileSortDao dao) {
        ContentValues v = new ContentValues();
        v.put("fileTime", dao.getFileTime());
        // A new name is inserted with only fileTime set, so its sort takes the column default of
        // 0.
        upsert(dao.getName(), v);
    }

    /**
     * Stores the sort of the name, keeping its data time.
     */
    public void updateFileSort(FileSortDao dao, int sort) {
        ContentValues v = new ContentValues();
        v.put("sort", sort);
        upsert(dao.getName(), v);
    }

    public void deleteFileName(String name) {
        db.delete(TABLE, "name = ?", new String[]{name});
    }

    public void deleteAllFileName() {
        db.delete(TABLE, null, null);
    }

    /**
     * The data time stored for the file name (records are kept under the name without its
     * extension), null when there is none.
     */
    public String queryFileTime(String name) {
        // Strips only the last extension: "a.b.pdf" is looked up as "a.b", and a name without a
        // dot is used as it is.
        String key = name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
        try (Cursor c = db.query(TABLE, new String[]{"fileTime"}, "name = ?", new String[]{key}, null, null, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    private void upsert(String name, ContentValues v) {
        // update returns the number of rows changed. 0 means the name is new, so it is inserted
        // with the name added. The unique name column keeps one row per name.
        if (db.update(TABLE, v, "name = ?", new String[]{name}) == 0) {
            v.put("name", name);
            db.insert(TABLE, null, v);
        }
    }

    private List<FileSortDao> load(String order) {
        List<FileSortDao> list = new ArrayList<>();
        try (Cursor c = db.query(TABLE, null, null, null, null, null, order)) {
            while (c.moveToNext()) {
                // Only name and fileTime are copied into each FileSortDao; the sort column is used
                // only for ordering.
                FileSortDao dao = new FileSortDao(c.getString(c.getColumnIndexOrThrow("name")));
                dao.setFileTime(c.getString(c.getColumnIndexOrThrow("fileTime")));
                list.add(dao);
            }
        }
        return list;
    }

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            // Version 1 of file_sort.db: onCreate runs only when the file does not exist yet.
            super(context, "file_sort.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("create table " + TABLE + " (id integer primary key autoincrement, name text unique, "
                    + "fileTime text, sort integer default 0)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
