/*
 * Stores and reads per-part download progress in the thread_info SQLite table through
 * DatabaseHelper. Each write method runs one parameterized SQL statement under this object's lock,
 * so writes from several download parts through the same dao run one at a time. The read method
 * builds ThreadInfo objects from the matching rows. Rows are keyed by url plus thread_id, and
 * deleting by url clears every part of one download at once.
 */
package com.bravonor.adsdk.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bravonor.adsdk.bean.ThreadInfo;

import java.util.ArrayList;
import java.util.List;

public class ThreadInfoDaoImpl implements ThreadInfoDao {

    private DatabaseHelper dbHelper = null;

    public ThreadInfoDaoImpl(Context context) {
        dbHelper = DatabaseHelper.getInstance(context);
    }


    @Override
    public synchronized void insertThreadInfo(ThreadInfo threadInfo) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        database.acquireReference();
        // Values bind to the placeholders in the listed column order, so the array order must
        // match the column list.
        database.execSQL(
                "insert into thread_info(thread_id,url,start,end,finished, downing) values(?,?,?,?,?,?)",
                new Object[]{threadInfo.getId(), threadInfo.getUrl(),
                        threadInfo.getStart(), threadInfo.getEnd(),
                        threadInfo.getFinished(),threadInfo.getDowning() });
        // The helper's database is shared by every dao; each call takes its own reference on it,
        // so its close() releases only that reference and never closes the database under another call.
        database.close();
    }


    @Override
    public synchronized void deleteThreadInfos(String url) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        database.acquireReference();
        database.execSQL("delete from thread_info where url = ?",
                new Object[] { url });
        database.close();

    }


    @Override
    public synchronized void updateThreadInfo(String url, int threadId,
                                              long finished, int downing) {

        SQLiteDatabase database = dbHelper.getWritableDatabase();
        database.acquireReference();
        // Only the row for this url and thread_id changes; if none matches, nothing is written and
        // no error is raised.
        database.execSQL(
                "update thread_info set finished = ? , downing = ? where url = ? and thread_id = ?",
                new Object[] { finished,downing, url, threadId });
        database.close();
    }


    @Override
    public List<ThreadInfo> getThreadInfos(String url) {
        // Returned even when no row matches, so callers get an empty list rather than null.
        List<ThreadInfo> threadInfoList = new ArrayList<ThreadInfo>();
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        database.acquireReference();
        Cursor cursor = database.rawQuery(
                "select * from thread_info where url = ?", new String[] { url });
        while (cursor.moveToNext()) {
            ThreadInfo threadInfo = new ThreadInfo();
            // Columns are looked up by name, so the column order of select * does not matter.
            threadInfo.setId(cursor.getInt(cursor.getColumnIndex("thread_id")));
            threadInfo.setUrl(cursor.getString(cursor.getColumnIndex("url")));
            // start, end and finished are read with getLong, so values above Integer.MAX_VALUE come
            // back intact.
            threadInfo.setStart(cursor.getLong(cursor.getColumnIndex("start")));
            threadInfo.setEnd(cursor.getLong(cursor.getColumnIndex("end")));
            threadInfo.setFinished(cursor.getLong(cursor.getColumnIndex("finished")));
            threadInfo.setDowning(cursor.getInt(cursor.getColumnIndex("downing")));
            threadInfoList.add(threadInfo);
        }
        // The cursor is closed before the database reference is released.
        cursor.close();
        database.close();
        return threadInfoList;
    }

}
