/*
 * Opens bravonor_download.db through a single shared SQLiteOpenHelper and creates the thread_info
 * table the first time the database is opened.
 */
package com.bravonor.adsdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The one helper for the download progress database; it creates the thread_info table that
 * ThreadInfoDaoImpl reads and writes.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "bravonor_download.db";
    private static final int VERSION = 1;
    /**
     * _id is generated by SQLite, while thread_id is an ordinary column, so several rows may share
     * a thread_id.
     */
    private static final String SQL_CREATE = "create table thread_info(_id integer primary key autoincrement,"
            + "thread_id integer, url text, start integer, end integer, finished integer, downing integer)";

    private static DatabaseHelper sHelper = null;

    private DatabaseHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    public static synchronized DatabaseHelper getInstance(Context context) {
        if (sHelper == null) {
            // Keeps the application context, so the helper never holds on to an Activity that may
            // be destroyed.
            sHelper = new DatabaseHelper(context.getApplicationContext());
        }
        return sHelper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE);
    }

    /**
     * Raising VERSION calls this method, which changes nothing, so a schema change also needs code
     * here.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // There is only version 1.
    }
}
