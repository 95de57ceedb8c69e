/*
 * Reads this app's own package metadata: the version name, which is "" when the package lookup
 * fails, the icon resource id, and the label from the package manager as a string.
 */
package vn.lorveno.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtils {

    public static String getAppversionName(Context ctx) {
        try {
            // Flag 0 requests only the basic package info, which is all the version name needs.
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static int getAppIcon(Context ctx) {
        return ctx.getApplicationInfo().icon;
    }

    public static String getAppName(Context ctx) {
        return ctx.getPackageManager().getApplicationLabel(ctx.getApplicationInfo()).toString();
    }
}
