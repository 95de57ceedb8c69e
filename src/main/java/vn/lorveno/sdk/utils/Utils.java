/*
 * Static helpers around the app's default SharedPreferences: account id, name and token, a button
 * position, conversion values, and the app configuration from the app-info response. It also
 * provides device and build details, URL encoding, string-resource lookup, simple dialogs and an
 * MD5 hex digest. vSaveAppInfo writes the configuration keys and refills two static register-form
 * lists, which start empty.
 */
package vn.lorveno.sdk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import vn.lorveno.sdk.R;
import vn.lorveno.sdk.model.RegisterControlModel;

public class Utils {
    // form dang ky, lay tu app info (vSaveAppInfo)
    public static List<RegisterControlModel> listControlRegisterByMail = new ArrayList<RegisterControlModel>();
    /**
     * Shared mutable state. vSaveAppInfo clears and refills both lists, so a reader sees the
     * latest app info's controls, or none if its array was absent.
     */
    public static List<RegisterControlModel> listControlRegisterByPhone = new ArrayList<RegisterControlModel>();

    private static SharedPreferences getPref(Context ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx);
    }

    private static void vSave(Context ctx, String key, String value) {
        // commit writes synchronously, so the value is stored before the call returns.
        getPref(ctx).edit().putString(key, value).commit();
    }

    // ===== Tai khoan =====
    public static String getSoapAccessToken(Context ctx) {
        // An empty string means no token is saved.
        return getPref(ctx).getString("soap_access_token", "");
    }

    public static void saveSoapAccessToken(Context ctx, String token) {
        vSave(ctx, "soap_access_token", token);
    }

    public static void saveUserId(Context ctx, String userId) {
        vSave(ctx, "user_id", userId);
    }

    public static void saveUserName(Context ctx, String userName) {
        vSave(ctx, "user_name", userName);
    }

    public static String getUserId(Context ctx) {
        return getPref(ctx).getString("user_id", "");
    }

    public static boolean getPendingLoginMySoha(Context ctx) {
        return getPref(ctx).getBoolean("pending_login_mysoha", false);
    }

    public static void setPendingLoginMySoha(Context ctx, boolean pending) {
        getPref(ctx).edit().putBoolean("pending_login_mysoha", pending).commit();
    }

    // ===== Nut MySoha =====
    public static int getMySohaButtonPositionX(Context ctx) {
        return getPref(ctx).getInt("mysoha_button_x", 0);
    }

    public static int getMySohaButtonPositionY(Context ctx) {
        return getPref(ctx).getInt("mysoha_button_y", 0);
    }

    public static void vSaveMySohaButtonPosition(Context ctx, int x, int y) {
        // Both coordinates go into one commit, so they are written together.
        getPref(ctx).edit().putInt("mysoha_button_x", x).putInt("mysoha_button_y", y).commit();
    }

    // ===== Conversion tracking =====
    public static void vSaveConversionid(Context ctx, String conversionId) {
        vSave(ctx, "gg_conversionid", conversionId);
    }

    public static void vSavegg_label(Context ctx, String label) {
        vSave(ctx, "gg_label", label);
    }

    // ===== Cau hinh app (API GetAppsInfo) =====
    public static void vSaveAppInfo(Context ctx, JSONObject info) {
        // The defaults here match the getters below (submit 1, warning text "NULL"). A response
        // missing a key therefore reads the same as no saved app info.
        getPref(ctx).edit()
                .putInt("submit", info.optInt("submit", 1))
                .putString("login_big4", info.optString("login_big4", ""))
                .putString("warning_time_message", info.optString("warning_time_message", "NULL"))
                .commit();
        vFillRegisterControls(listControlRegisterByMail, info.optJSONArray("register_by_mail"));
        vFillRegisterControls(listControlRegisterByPhone, info.optJSONArray("register_by_phone"));
    }

    private static void vFillRegisterControls(List<RegisterControlModel> list, JSONArray controls) {
        list.clear();
        if (controls == null) return;
        // Each element becomes one RegisterControlModel in array order. The name and label default
        // to empty text, and the two int flags default to 0, when a key is absent.
        for (int i = 0; i < controls.length(); i++) {
            JSONObject c = controls.optJSONObject(i);
            list.add(new RegisterControlModel(c.optString("name"), c.optString("label"),
                    c.optInt("is_require"), c.optInt("is_encode_base64")));
        }
    }

    public static int getSubmitStatus(Context ctx) {
        return getPref(ctx).getInt("submit", 1);
    }

    public static String getLoginBig4Param(Context ctx) {
        return getPref(ctx).getString("login_big4", "");
    }

    public static String getWarningTimeMessage(Context ctx) {
        return getPref(ctx).getString("warning_time_message", "NULL");
    }

    // ===== Thong tin app / game / thiet bi =====
    public static String getAppId(Context ctx) {
        try {
            // Reads the GSDK_APP_ID meta-data of the app's manifest entry. String.valueOf turns a
            // number there into its digits and a missing key into the text null.
            return String.valueOf(ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.get("GSDK_APP_ID"));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // An unknown package name yields an empty app id.
            return "";
        }
    }

    public static String GetServerId(Context ctx) {
        return getPref(ctx).getString("server_id", "");
    }

    public static String getAreaId(Context ctx) {
        return getPref(ctx).getString("area_id", "");
    }

    public static String getRoleId(Context ctx) {
        return getPref(ctx).getString("role_id", "");
    }

    public static String getExtrasId(Context ctx) {
        return getPref(ctx).getString("extras_id", "");
    }

    public static String getClientName(Context ctx) {
        return ctx.getPackageName();
    }

    public static String getSdkVersion(Context ctx) {
        return ctx.getString(R.string.sdkVersion);
    }

    public static String getGameVersion(Context ctx) {
        return AppUtils.getAppversionName(ctx);
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String createDefaultSOAPParams(Context ctx) {
        // Starts with '&', so it fits after a URL that already has a query, such as
        // NameSpace.API_USER_INFO. Each value is URL-encoded on its own.
        return "&app_id=" + encodeUTF8(getAppId(ctx))
                + "&access_token=" + encodeUTF8(getSoapAccessToken(ctx))
                + "&sdk_version=" + encodeUTF8(getSdkVersion(ctx))
                + "&game_version=" + encodeUTF8(getGameVersion(ctx))
                + "&server_id=" + encodeUTF8(GetServerId(ctx))
                + "&client_name=" + encodeUTF8(getClientName(ctx));
    }

    public static String encodeUTF8(String s) {
        try {
            // Form-style encoding turns a space into '+' and '&' into %26, so "a b&c" becomes
            // a+b%26c.
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return s;
        }
    }

    // ===== Giao dien =====
    // chuoi resource co ten nay neu app co, neu khong thi chinh chuoi do
    public static String getString(Context ctx, String name) {
        // getIdentifier returns 0 when the app has no string with that name, so getString(ctx,
        // "unknown_key") returns "unknown_key" itself.
        int id = ctx.getResources().getIdentifier(name, "string", ctx.getPackageName());
        return id != 0 ? ctx.getString(id) : name;
    }

    public static void openAlert(Activity activity, DialogInterface.OnClickListener listener, String message, String buttonText) {
        // The positive button runs listener. A null listener just closes the alert.
        new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(buttonText, listener).show();
    }

    public static void toast(Activity activity, String text) {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }

    public static String MD5(String s) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        // Hashes the UTF-8 bytes. The 16-byte digest becomes 32 lowercase hex characters.
        byte[] hash = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
        StringBuilder hex = new StringBuilder();
        for (byte b : hash) {
            // Masking with 0xff makes the byte unsigned, and %02x keeps the leading zero, so byte
            // -1 gives "ff" and byte 5 gives "05".
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
