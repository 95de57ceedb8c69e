/*
 * Keeps failed payment records in a local SQLite table so they can be read and removed later.
 * vInsert adds a row stamped with the current time. vGet returns all rows, newest first, as a
 * Cursor for the caller to read. vDelete and vDeleteAll first select the matching rows, then
 * delete each one by the id read from that row.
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
 * Database lưu các giao dịch thanh toán bị lỗi.
 */
public class PaymentFailedDB extends SQLiteOpenHelper {
    private static final String TAG = PaymentFailedDB.class.getSimpleName();

    private static final String TABLE_NAME = "PAYMENTFAILED";

    /**
     * Column names carry the table name as a prefix; the id column comes first, so the delete
     * loops read it with getString(0).
     */
    private static final String PAYMENTFAILED_ID = TABLE_NAME + "_ID";
    private static final String PAYMENTFAILED_TIME = TABLE_NAME + "_TIME";
    private static final String PAYMENTFAILED_DEVELOPERPAYLOAD = TABLE_NAME + "_DEVELOPERPAYLOAD";
    private static final String PAYMENTFAILED_PURCHASEDATA = TABLE_NAME + "_PURCHASEDATA";
    private static final String PAYMENTFAILED_DATASIGNATURE = TABLE_NAME + "_DATASIGNATURE";

    private static final String TABLE_PAYMENTFAILED_CREATE =
            "CREATE TABLE " + TABLE_NAME + " ("
                    + PAYMENTFAILED_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + PAYMENTFAILED_TIME + " VARCHAR(20), "
                    + PAYMENTFAILED_DEVELOPERPAYLOAD + " VARCHAR(10000), "
                    + PAYMENTFAILED_PURCHASEDATA + " VARCHAR(10000), "
                    + PAYMENTFAILED_DATASIGNATURE + " VARCHAR(10000)"
                    + ");";

    public PaymentFailedDB(Context context) {
        // Schema version 1; raising this number makes the helper run onUpgrade on existing
        // databases.
        super(context, "PaymentFailed.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(TABLE_PAYMENTFAILED_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading keeps no data: the table is dropped and recreated empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    public void vInsert(String developerPayload, String purchaseData, String dataSignature) {
        // Stays -1 if getWritableDatabase or insert throws; insert also returns -1 when it fails,
        // so the log shows -1 in both cases.
        long rowId = -1;
        try {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues values = new ContentValues();
            // The time is stored as formatted text, so vGet sorts by id rather than by this
            // column.
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm");
            values.put(PAYMENTFAILED_TIME, sdf.format(new Date()));
            values.put(PAYMENTFAILED_DEVELOPERPAYLOAD, developerPayload);
            values.put(PAYMENTFAILED_PURCHASEDATA, purchaseData);
            values.put(PAYMENTFAILED_DATASIGNATURE, dataSignature);
            rowId = db.insert(TABLE_NAME, null, values);
        } catch (SQLiteException e) {
            // The exception is logged and swallowed, so callers get no sign that the insert
            // failed.
            Log.e(TAG, "insert()", e);
        } finally {
            Log.i(TAG, "insert(): rowId=" + rowId + " | developerPayload = " + developerPayload);
        }
    }

    public void vDelete(String rowID) {
        int count = 0;
        // rowID is bound as a parameter; if it holds no wildcard, LIKE matches only the id equal
        // to that text.
        String sql = "SELECT * FROM " + TABLE_NAME + " WHERE " + PAYMENTFAILED_ID + " LIKE ?";
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(rowID)});
        if (cursor.getCount() > 0) {
            if (cursor != null) cursor.moveToFirst();
            // count stops the loop after as many steps as the cursor has rows.
            while (!cursor.isAfterLast() && count < cursor.getCount()) {
                count++;
                // Issues one delete statement for each matched row, keyed by the id in column 0.
                db.delete(TABLE_NAME, PAYMENTFAILED_ID + "=" + cursor.getString(0), null);
                cursor.moveToNext();
            }
            Log.i(TAG, "deleted: " + rowID);
        } else {
            Log.i(TAG, "delete fail: " + rowID);
        }
    }

    /**
     * Uses the same select-then-delete loop as vDelete, but over every row; an empty table only
     * logs.
     */
    public void vDeleteAll() {
        int count = 0;
        String sql = "SELECT * FROM " + TABLE_NAME;
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.getCount() > 0) {
            if (cursor != null) cursor.moveToFirst();
            while (!cursor.isAfterLast() && count < cursor.getCount()) {
                count++;
                db.delete(TABLE_NAME, PAYMENTFAILED_ID + "=" + cursor.getString(0), null);
                cursor.moveToNext();
            }
            Log.i(TAG, "deleted all");
        } else {
            Log.i(TAG, "delete all fail");
        }
    }

    public Cursor vGet() {
        SQLiteDatabase db = getWritableDatabase();
        // AUTOINCREMENT ids grow with each insert, so DESC puts the newest rows first. The caller
        // reads the returned Cursor.
        String sql = "SELECT * FROM " + TABLE_NAME + " ORDER BY " + PAYMENTFAILED_ID + " DESC LIMIT 1000000";
        return db.rawQuery(sql, null);
    }
}
