/*
 * Keeps watermark image history in a SQLite table of file path and creation time, read back newest
 * first. insertConstraint adds a row and, once the table holds more than 20, removes the oldest
 * row and deletes its image file from disk. qeuryWatmark returns the paths whose file still exists
 * and deletes the rows of the missing files after the cursor is closed. A change to VERSION drops
 * and recreates the table, which loses all stored history.
 */
package com.talrera.wetool.picture.watermark;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WatmarkDataHelper extends SQLiteOpenHelper {

    /** 水印数据库名 **/
    public static final String DATABASE_NAME = "watmark.db";
    public static final String TABLE_NAME = "watermark";
    /**
     * These column names are the keys callers must use in their ContentValues.
     */
    public static final String WATMARK_PAth = "res_path";
    public static final String CREATE_TIME = "create_time";

    public static final int VERSION = 2;

    public WatmarkDataHelper(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
                "_id INTEGER PRIMARY KEY,"
                + WATMARK_PAth + " TEXT,"
                + CREATE_TIME + " INTEGER);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // An upgrade discards all stored rows instead of migrating them.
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
     * Builds the ContentValues from the two values and goes through the plain insert, so no
     * trimming happens here.
     */
    public long insert(String watmark_path, long createTime) {
        ContentValues cv = new ContentValues();
        cv.put(WATMARK_PAth, watmark_path);
        cv.put(CREATE_TIME, createTime);
        return insert(cv);
    }

    /**
     * Inserts the row, then re-reads everything sorted newest first. The last row is the oldest.
     * When the count, which includes the new row, exceeds 20, that one row is deleted along with
     * its file if it is still a regular file. Only one row is removed per call. The new row's id
     * is returned.
     */
    public long insertConstraint(ContentValues values) {
        if (values == null) {
            return -1;
        }
        SQLiteDatabase writableDatabase = getWritableDatabase();
        long id = writableDatabase.insert(TABLE_NAME, null, values);
        Cursor cursor = query();
        if (cursor != null && cursor.getCount() > 20) {
            cursor.moveToLast();
            // The path is read before the row is deleted, because the file is removed after the
            // delete.
            String watPath = cursor.getString(cursor.getColumnIndex(WATMARK_PAth));
            long delId = cursor.getLong(cursor.getColumnIndex("_id"));
            delete(delId);
            File watmark = new File(watPath);
            if (watmark.isFile()) {
                watmark.delete();
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return id;
    }

    public Cursor query(long id) {
        SQLiteDatabase database = getReadableDatabase();
        String sql = "select * from " + TABLE_NAME + " where _id=" + id;
        return database.rawQuery(sql, null);
    }

    public Cursor query() {
        SQLiteDatabase database = getReadableDatabase();
        // The descending CREATE_TIME order makes moveToLast reach the oldest row and makes the
        // returned paths run newest first.
        String sql = "select * from " + TABLE_NAME + " order by " + CREATE_TIME + " desc";
        return database.rawQuery(sql, null);
    }

    /**
     * Collects the existing paths newest first and gathers the ids of the rows whose file is gone.
     * Those rows are deleted only after the cursor is closed, so the table does not change during
     * iteration. An empty table returns an empty list.
     */
    public List<String> qeuryWatmark() {
        Cursor cursor = query();
        List<String> paths = new ArrayList<>();
        List<Long> ids = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String watmarkPath = cursor.getString(cursor.getColumnIndex(WATMARK_PAth));
                File file = new File(watmarkPath);
                if (file.isFile()) {
                    paths.add(watmarkPath);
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
     * Returns -1 for null values. Otherwise it returns the number of rows changed.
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
