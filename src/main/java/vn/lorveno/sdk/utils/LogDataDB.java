/*
 * Appends one row per logged request or page event to LogData.db, stamping it with the device's
 * local date and time as text at insert time. vGetByDate selects a day's rows by exact match on
 * that date string, in insertion order. The date format written here and the one callers pass must
 * therefore agree.
 */
package vn.lorveno.sdk.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Database luu log cac lan goi API / mo trang web (gui len server qua APIConnector.logSend).
 */
public class LogDataDB extends SQLiteOpenHelper {
    private static final String TAG = LogDataDB.class.getSimpleName();

    private static final String TABLE_NAME = "LOGDATA";

    /**
     * The column names are package-visible, so other classes in this package can read cursor
     * columns by name.
     */
    static final String LOGDATA_ID = TABLE_NAME + "_ID";
    static final String LOGDATA_URL = TABLE_NAME + "_URL";
    static final String LOGDATA_PARAMS = TABLE_NAME + "_PARAMS";
    static final String LOGDATA_TYPE = TABLE_NAME + "_TYPE";
    static final String LOGDATA_STEP = TABLE_NAME + "_STEP";
    static final String LOGDATA_STATUS = TABLE_NAME + "_STATUS";
    static final String LOGDATA_RESPONSE = TABLE_NAME + "_RESPONSE";
    static final String LOGDATA_DATE = TABLE_NAME + "_DATE";
    static final String LOGDATA_TIME = TABLE_NAME + "_TIME";

    /**
     * DATE holds yyyy-MM-dd (10 characters) and TIME holds HH:mm:ss (8 characters), which match
     * their declared widths.
     */
    private static final String TABLE_LOGDATA_CREATE =
            "CREATE TABLE " + TABLE_NAME + " ("
                    + LOGDATA_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + LOGDATA_URL + " VARCHAR(10000), "
                    + LOGDATA_PARAMS + " VARCHAR(10000), "
                    + LOGDATA_TYPE + " VARCHAR(10), "
                    + LOGDATA_STEP + " VARCHAR(10), "
                    + LOGDATA_STATUS + " VARCHAR(20), "
                    + LOGDATA_RESPONSE + " VARCHAR(10000), "
                    + LOGDATA_DATE + " VARCHAR(10), "
                    + LOGDATA_TIME + " VARCHAR(8)"
                    + ");";

    public LogDataDB(Context context) {
        super(context, "LogData.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(TABLE_LOGDATA_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Bumping the version discards all stored log rows.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    public void vInsert(String url, String params, String type, String step, String status, String response) {
        long rowId = -1;
        try {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues values = new ContentValues();
            // One Date feeds both formatters, so the date and time come from the same instant,
            // even across midnight.
            Date now = new Date();
            values.put(LOGDATA_URL, url);
            values.put(LOGDATA_PARAMS, params);
            values.put(LOGDATA_TYPE, type);
            values.put(LOGDATA_STEP, step);
            values.put(LOGDATA_STATUS, status);
            values.put(LOGDATA_RESPONSE, response);
            // Formatted in the device's default locale and time zone.
            values.put(LOGDATA_DATE, new SimpleDateFormat("yyyy-MM-dd").format(now));
            values.put(LOGDATA_TIME, new SimpleDateFormat("HH:mm:ss").format(now));
            rowId = db.insert(TABLE_NAME, null, values);
        } catch (SQLiteException e) {
            Log.e(TAG, "insert()", e);
        } finally {
            // Logged whether or not the insert succeeded. A rowId of -1 means no row was written.
            Log.i(TAG, "insert(): rowId=" + rowId + " | url = " + url);
        }
    }

    // cac dong cua mot ngay (yyyy-MM-dd)
    public Cursor vGetByDate(String date) {
        SQLiteDatabase db = getReadableDatabase();
        // Ordering by id returns the day's rows oldest first.
        String sql = "SELECT * FROM " + TABLE_NAME + " WHERE " + LOGDATA_DATE + " = ? ORDER BY " + LOGDATA_ID;
        return db.rawQuery(sql, new String[]{date});
    }
}
