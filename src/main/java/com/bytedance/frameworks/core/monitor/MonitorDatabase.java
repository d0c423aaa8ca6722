/*
 * Keeps pending monitor logs in one SQLite table, monitor_log; each row has an autoincrement _id,
 * a type and a JSON value. One process-wide instance is created lazily. If the database cannot be
 * opened, the handle stays null and every operation returns -1 or does nothing. LogSender uses the
 * table as a queue: insert appends rows, count2 decides when to upload, loadLogs builds a batch
 * from the 100 oldest rows grouped by type, and delete removes everything up to the batch's
 * highest id. The instance methods are synchronized, so these calls do not interleave.
 */
package com.bytedance.frameworks.core.monitor;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MonitorDatabase {

    private static MonitorDatabase instance;
    private SQLiteDatabase database;
    /**
     * Class-level lock that guards lazy creation of the instance in getInstance.
     */
    private static final Object lock = new Object();
    /**
     * This column order fixes the cursor indexes loadLogs reads: 0 is the id, 1 the type and 2 the
     * value.
     */
    private static String[] columns = {"_id", "monitor_log_type", "monitor_value"};

    static final class DatabaseHelper extends SQLiteOpenHelper {

        public DatabaseHelper(final Context context) {
            // Version 1 with an empty onUpgrade, so the schema is built only by onCreate on a
            // fresh database file.
            super(context, "ss_app_monitor.db", null, 1);
        }

        @Override
        public final void onCreate(final SQLiteDatabase db) {
            try {
                // A failed create is only logged, and the helper still hands back the database.
                db.execSQL("CREATE TABLE monitor_log ( "
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "monitor_log_type VARCHAR, "
                        + "monitor_value TEXT )");
            } catch (Exception e) {
                Log.e("monitorDBHelper",
                        "monitorDB create failed:" + e);
            }
        }

        @Override
        public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * Catches Throwable so that a failure to open leaves database null instead of failing the
     * caller; the methods check for null before use.
     */
    private MonitorDatabase(Context context) {
        try {
            database = new DatabaseHelper(context).getWritableDatabase();
        } catch (Throwable e) {
            Log.i("monitorDBHelper", "monitor DB build failed");
        }
    }

    /**
     * The first context passed wins; later calls return the same instance whatever context they
     * pass.
     */
    public static MonitorDatabase getInstance(Context context) {
        synchronized (lock) {
            if (instance == null) {
                instance = new MonitorDatabase(context);
            }
        }
        return instance;
    }

    private static void closeCursor(final Cursor cursor) {
        try {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {
            Log.e("monitorDBHelper","cursor close error:" + e);
        }
    }

    /**
     * Returns the row count, or -1 when the database is missing or closed or the query throws.
     */
    final synchronized long count2() {
        String sql = "select count(*) from monitor_log";
        long number = -1;
        Cursor cursor = null;
        if (database != null && database.isOpen()) {
            try {
                String condStr = null;
                if (!TextUtils.isEmpty(condStr)) {
                    sql = sql + " " + condStr;
                }
                cursor = database.rawQuery(sql, null);
                if (cursor.moveToNext()) {
                    number = cursor.getLong(0);
                }
            } catch (Exception e) {
            } finally {
                closeCursor(cursor);
            }
        }
        return number;
    }

    /**
     * Returns the new row id, or -1 when the database is missing; SQLiteDatabase.insert also
     * returns -1 when it fails.
     */
    public final synchronized long insert(String type, String value) {
        long r = -1L;
        if (database != null) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("monitor_log_type", type);
            contentValues.put("monitor_value", value);
            r = database.insert("monitor_log", null, contentValues);
        }
        return r;
    }

    /**
     * Fills info with up to 100 of the oldest rows under the keys data, count, timer and store,
     * and omits empty groups. It returns the largest _id read, or -1 when no row was read.
     */
    public final synchronized long loadLogs(final JSONObject info) {

        long id = -1L;
        Cursor c = null;
        if (database != null) {
            try {
                try {
                    c = database.query("monitor_log", columns, null, null, null, null, "_id ASC",
                            String.valueOf("100"));
                    JSONArray dataArray = new JSONArray();
                    JSONArray countArray = new JSONArray();
                    JSONArray timerArray = new JSONArray();
                    JSONArray storeArray = new JSONArray();
                    id = -1;
                    while (c.moveToNext()) {
                        long _id = c.getLong(0);
                        String logType = c.getString(1);
                        String logValue = c.getString(2);

                        // The id is tracked before parsing. A row whose value is not valid JSON,
                        // or whose type is null, is skipped by the inner catch but still counts,
                        // so delete(id) removes it along with the batch.
                        if (id < _id) {
                            id = _id;
                        }
                        try {
                            JSONObject json = new JSONObject(logValue);
                            if (logType.equals("count")) {
                                countArray.put(json);
                            } else if (logType.equals("timer")) {
                                timerArray.put(json);
                            } else if (logType.equals("store")) {
                                storeArray.put(json);
                            } else {
                                // Only rows of other types get their _id added as log_id; count,
                                // timer and store entries are sent without it.
                                json.put("log_id", _id);
                                dataArray.put(json);
                            }
                        } catch (Exception e) {
                        }
                    }
                    if (dataArray.length() > 0) {
                        info.put("data", dataArray);
                    }
                    if (countArray.length() > 0) {
                        info.put("count", countArray);
                    }
                    if (timerArray.length() > 0) {
                        info.put("timer", timerArray);
                    }
                    if (storeArray.length() > 0) {
                        info.put("store", storeArray);
                    }
                } catch (Throwable throwable) {
                    Log.e("monitorDBHelper", "obtain monitor logs failed:" + throwable.toString());
                }
            } finally {
                closeCursor(c);
            }
        }
        return id;
    }

    /**
     * Deletes every row whose _id is up to and including id. loadLogs reads in ascending _id order
     * and AUTOINCREMENT gives new rows larger ids, so passing its return value removes exactly the
     * loaded rows. For example, a batch with ids 5 to 104 returns 104 and deletes ids 5 through
     * 104.
     */
    public final synchronized void delete(long id) {
        if (database != null) {
            String delLogWhereClause = "_id<= ? ";
            String[] delLogWhereId = new String[]{"0"};
            delLogWhereId[0] = String.valueOf(id);
            database.delete("monitor_log", delLogWhereClause, delLogWhereId);
        }
    }
}
