package vn.lorveno.sdk.utils;

import android.content.Context;

public class TextUtils {

    // null, rong hoac chuoi "null" (server tra ve)
    public static boolean isStringNull(String s) {
        return s == null || s.trim().length() == 0 || s.equals("null");
    }

    public static String getAppId(Context ctx) {
        return Utils.getAppId(ctx);
    }
}
