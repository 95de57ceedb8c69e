/*
 * Builds JSON strings for server calls. getLogJsonDataDay turns today's LogDataDB rows into an
 * array of objects with eight string fields. getReceiptIAP wraps a purchase's data and signature
 * in one object.
 */
package vn.lorveno.sdk.utils;

import android.content.Context;
import android.database.Cursor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

public class JSONUtils {

    // Log API cua ngay hom nay (LogDataDB) dang JSON array
    public static String getLogJsonDataDay(Context ctx) {
        JSONArray array = new JSONArray();
        LogDataDB db = new LogDataDB(ctx);
        // Rows are selected by the device's current local date in yyyy-MM-dd form; when there are
        // no rows the result is "[]".
        Cursor cursor = db.vGetByDate(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        try {
            // Each cursor row becomes one object whose keys map to the LogDataDB column constants.
            while (cursor.moveToNext()) {
                JSONObject row = new JSONObject();
                row.put("url", cursor.getString(cursor.getColumnIndex(LogDataDB.LOGDATA_URL)));
                row.put("params", cursor.getString(cursor.getColumnIndex(LogDataDB.LOGDATA_PARAMS)));
                row.put("type", cursor.getString(cursor.getColumnIndex(LogDataDB.LOGDATA_TYPE)));
                row.put("step", cursor.getString(cursor.getColumnIndex(LogDataDB.LOGDATA_STEP)));
                row.put("status", cursor.getString(cursor.getColumnIndex(LogDataDB.LOGDATA_STATUS)));
                row.put("response", cursor.getString(cursor.getColumnIndex(LogDataDB.LOGDATA_RESPONSE)));
                row.put("date", cursor.getString(cursor.getColumnIndex(LogDataDB.LOGDATA_DATE)));
                row.put("time", cursor.getString(cursor.getColumnIndex(LogDataDB.LOGDATA_TIME)));
                array.put(row);
            }
        } catch (JSONException e) {
            // A JSONException ends the loop, but the rows already added stay in the result and the
            // cursor and database are still closed below.
            e.printStackTrace();
        }
        cursor.close();
        db.close();
        return array.toString();
    }

    public static String getReceiptIAP(Context ctx, String purchaseData, String signature) {
        JSONObject receipt = new JSONObject();
        try {
            // With org.json, putting a null value removes the key, so a null purchaseData or
            // signature is left out of the receipt.
            receipt.put("data", purchaseData);
            receipt.put("signature", signature);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return receipt.toString();
    }
}
