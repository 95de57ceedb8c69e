/*
 * Writes every SDK message to Android's error log under the tag GSDK, whatever its severity.
 */
package vn.lorveno.sdk.utils;

import android.util.Log;

public class Logger {
    private static final String TAG = "GSDK";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
