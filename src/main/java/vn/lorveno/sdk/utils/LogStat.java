/*
 * Reports the device name and OS version to the server on a new thread each time it is called.
 * When the server sends any response, the current time in milliseconds is stored as a string under
 * "log_open_app" in the default shared preferences.
 */
package vn.lorveno.sdk.utils;

import android.content.Context;
import android.preference.PreferenceManager;

public class LogStat {

    // log thiet bi khi mo app lan dau; thanh cong thi ghi "log_open_app" (GsdkApplication doc)
    public static void logDeviceInfo(final Context ctx) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String response = ServiceHelper.get(NameSpace.SERVER + "/api/LogDeviceInfo?device_name=" + Utils.encodeUTF8(Utils.getDeviceName())
                        + "&os_version=" + Utils.encodeUTF8(Utils.getOSVersion()) + Utils.createDefaultSOAPParams(ctx));
                Logger.e("logDeviceInfo: " + response);
                // ServiceHelper.get returns null when the request fails, so the timestamp is
                // written only after the server has answered; the content of the answer is not
                // checked.
                if (response != null) {
                    PreferenceManager.getDefaultSharedPreferences(ctx).edit()
                            .putString("log_open_app", String.valueOf(System.currentTimeMillis())).commit();
                }
            }
        }).start();
    }
}
