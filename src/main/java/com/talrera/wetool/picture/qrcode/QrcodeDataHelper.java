/*
 * Keeps the QR code image history in a SQLite table of file path and modified time, read back
 * newest first. Records are added through insert or insertConstraint. insertConstraint evicts the
 * oldest row once the table holds more than 20. qeuryQrcode returns only paths whose file still
 * exists, and it deletes the rows of the missing files after the read cursor is closed. A change
 * to VERSION drops and recreates the table, which loses all stored history.
 */
package com.talrera.wetool.picture.qrcode;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class QrcodeDataHelper extends SQLiteOpenHelper {

    /** 二维码数据库名 **/
    static final String DATABASE_NAME = "qrcord.db";
    public static final String TABLE_NAME = "qrcode";
    /**
     * These column names are the keys callers must use in the ContentValues they pass in.
     */
    public static final String QRCODE_PATH = "qrcde_path";
    public static final String MODIFIED_DATE = "modified";

    public static final int VERSION = 2;

    public QrcodeDataHelper(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
                "_id INTEGER PRIMARY KEY,"
                + QRCODE_PATH + " TEXT,"
                + MODIFIED_DATE + " INTEGER);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // An upgrade drops the table and rebuilds it instead of migrating the data.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(sqLiteDatabase);
    }

    public long insert(ContentValues values) {
        if (values == null) {
            // A null argument returns -1, the same value SQLiteDatabase.insert returns when it
            // fails.
            return -1;
        }
        SQLiteDatabase writableDatabase = getWritableDatabase();
        return writableDatabase.insert(TABLE_NAME, null, values);
    }

    /**
     * Inserts one row, then trims the history. Because query() sorts newest first, the last cursor
     * row is the oldest. Only that one row is deleted, and only when the count exceeds 20. For
     * example, the 21st insert removes the oldest row and leaves 20. The image file is not
     * touched, and the new row's id is returned.
     */
    public long insertConstraint(ContentValues values) {
        if (values == null) {
            return -1;
        }
        SQLiteDatabase writableDatabase = getWritableDatabase();
        long insert = writableDatabase.insert(TABLE_NAME, null, values);
        Cursor cursor = query();
        // The row count read here already includes the row just inserted.
        if (cursor != null && cursor.getCount() > 20) {
            cursor.moveToLast();
            long id = cursor.getLong(cursor.getColumnIndex("_id"));
            delete(id);
        }
        if (cursor != null) {
            cursor.close();
        }
        return insert;
    }

    public Cursor query(long id) {
        SQLiteDatabase database = getReadableDatabase();
        String sql = "select * from " + TABLE_NAME + " where _id=" + id;
        return database.rawQuery(sql, null);
    }

    /**
     * Rows are sorted by MODIFIED_DATE descending. Both the trimming and the order of the returned
     * paths depend on this sort.
     */
    public Cursor query() {
        SQLiteDatabase database = getReadableDatabase();
        String sql = "select * from " + TABLE_NAME + " order by " + MODIFIED_DATE + " desc";
        return database.rawQuery(sql, null);
    }

    /**
     * Walks every row newest first. It keeps the paths that point to a regular file and collects
     * the ids of the other rows. Those ids are deleted only after the cursor is closed, so the
     * table never changes while it is being iterated. An empty table returns an empty list.
     */
    public List<String> qeuryQrcode() {
        Cursor cursor = query();
        List<String> paths = new ArrayList<>();
        List<Long> ids = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                //过滤下，将数据库中二维码图片不存在的记录删除
                String qrcodePath = cursor.getString(cursor.getColumnIndex(QRCODE_PATH));
                File file = new File(qrcodePath);
                if (file.isFile()) {
                    paths.add(qrcodePath);
                } else {
                    long id = cursor.getLong(cursor.getColumnIndex("_id"));
                    ids.add(id);
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        SQLiteDatabase database = getWritableDatabase();
        for (long id : ids) {
            database.delete(TABLE_NAME, "_id=" + id, null);
        }
        return paths;
    }

    /**
     * Returns -1 for null values. Otherwise it returns the number of rows updated, which is 0 when
     * the id does not exist.
     */
    public int update(ContentValues values, long id) {
        if (values == null) {
            return -1;
        }
        SQLiteDatabase database = getWritableDatabase();
        return database.update(TABLE_NAME, values, "_id=" + id, null);
    }

    public int delete(long id) {
        SQLiteDatabase database = getWritableDatabase();
        return database.delete(TABLE_NAME, "_id=" + id, null);
    }

}
