/*
 * Performs a blocking HTTP GET and returns the whole body as a UTF-8 string, or null on any
 * exception. This includes error HTTP statuses, because getInputStream throws for them. On Android
 * it must run off the main thread, which is how all the callers shown here use it.
 */
package vn.lorveno.sdk.utils;

import org.apache.commons.io.IOUtils;

import java.net.HttpURLConnection;
import java.net.URL;

public class ServiceHelper {
    /**
     * Applies separately to connecting and to reading, so a call can take up to about 30 seconds
     * before it returns null.
     */
    private static final int TIMEOUT = 15000;

    public static String get(String url) {
        return get(url, false);
    }

    // isLog: ghi response ra log
    public static String get(String url, boolean isLog) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            String response = IOUtils.toString(conn.getInputStream(), "UTF-8");
            conn.disconnect();
            if (isLog) Logger.e("ServiceHelper.get: " + url + " : " + response);
            return response;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
