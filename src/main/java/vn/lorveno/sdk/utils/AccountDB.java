/*
 * Keeps one SQLite row per username with its token in Account.db. vInsert replaces any earlier row
 * for the same username, so the new row gets a fresh, higher AUTOINCREMENT id. vGet orders by that
 * id descending, so the most recently saved account comes first. vDelete removes one row by its
 * id.
 */
package vn.lorveno.sdk.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Database luu cac tai khoan da dang nhap (username + access token).
 */
public class AccountDB extends SQLiteOpenHelper {
    private static final String TAG = AccountDB.class.getSimpleName();

    private static final String TABLE_NAME = "ACCOUNT";

    private static final String ACCOUNT_ID = TABLE_NAME + "_ID";
    private static final String ACCOUNT_USERNAME = TABLE_NAME + "_USERNAME";
    private static final String ACCOUNT_TOKEN = TABLE_NAME + "_TOKEN";

    /**
     * With AUTOINCREMENT, a deleted id is not reused, so a newer row always sorts above older
     * ones.
     */
    private static final String TABLE_ACCOUNT_CREATE =
            "CREATE TABLE " + TABLE_NAME + " ("
                    + ACCOUNT_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + ACCOUNT_USERNAME + " VARCHAR(200), "
                    + ACCOUNT_TOKEN + " VARCHAR(10000)"
                    + ");";

    public AccountDB(Context context) {
        super(context, "Account.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(TABLE_ACCOUNT_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change wipes every saved account instead of migrating it.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    // thay dong cu cung username
    public void vInsert(String username, String token) {
        long rowId = -1;
        try {
            SQLiteDatabase db = getWritableDatabase();
            // Deleting first keeps usernames unique. For example, save a, then b, then a again: a
            // gets id 3, so vGet lists a before b.
            db.delete(TABLE_NAME, ACCOUNT_USERNAME + " = ?", new String[]{username});
            ContentValues values = new ContentValues();
            values.put(ACCOUNT_USERNAME, username);
            values.put(ACCOUNT_TOKEN, token);
            rowId = db.insert(TABLE_NAME, null, values);
        } catch (SQLiteException e) {
            Log.e(TAG, "insert()", e);
        } finally {
            // Runs on success and failure alike. rowId stays -1 when the insert threw or reported
            // failure.
            Log.i(TAG, "insert(): rowId=" + rowId + " | username = " + username);
        }
    }

    public void vDelete(String rowID) {
        // rowID is the id column as text, as read from column 0 of vGet's cursor.
        int deleted = getWritableDatabase().delete(TABLE_NAME, ACCOUNT_ID + " = ?", new String[]{rowID});
        Log.i(TAG, (deleted > 0 ? "deleted: " : "delete fail: ") + rowID);
    }

    // cot 0, 1, 2 = id, username, token; moi nhat truoc
    public Cursor vGet() {
        SQLiteDatabase db = getWritableDatabase();
        String sql = "SELECT " + ACCOUNT_ID + ", " + ACCOUNT_USERNAME + ", " + ACCOUNT_TOKEN
                + " FROM " + TABLE_NAME + " ORDER BY " + ACCOUNT_ID + " DESC";
        // The caller owns the returned cursor and must close it.
        return db.rawQuery(sql, null);
    }
}
