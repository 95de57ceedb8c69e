/*
 * Two GET reports to the server, each sent on its own new thread; the values are escaped and the
 * response is only logged, or is null when the request fails.
 */
package vn.lorveno.sdk.utils;

import android.content.Context;

public class LogUtils {

    // gui device id (GCM registration id) len server
    public static void logDeviceId(final Context ctx, final String registrationId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String response = ServiceHelper.get(NameSpace.SERVER + "/api/LogDeviceId?reg_id=" + Utils.encodeUTF8(registrationId)
                        + Utils.createDefaultSOAPParams(ctx));
                Logger.e("logDeviceId: " + response);
            }
        }).start();
    }

    public static void logGameState(final Context ctx, final String state) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String response = ServiceHelper.get(NameSpace.SERVER + "/api/LogGameState?state=" + Utils.encodeUTF8(state)
                        + Utils.createDefaultSOAPParams(ctx));
                Logger.e("logGameState: " + response);
            }
        }).start();
    }
}
