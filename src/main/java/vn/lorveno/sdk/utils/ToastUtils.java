/*
 * Toast helpers: three show fixed error string resources as short toasts, and two show the
 * caller's text as long or short toasts. Toasts need a thread with a looper, so these are called
 * on the UI thread.
 */
package vn.lorveno.sdk.utils;

import android.app.Activity;
import android.widget.Toast;

import vn.lorveno.sdk.R;

public class ToastUtils {

    public static void vToastErrorNetwork(Activity activity) {
        Toast.makeText(activity, R.string.toastErrorNetwork, Toast.LENGTH_SHORT).show();
    }

    public static void vToastErrorServer(Activity activity) {
        Toast.makeText(activity, R.string.toastErrorServer, Toast.LENGTH_SHORT).show();
    }

    public static void vToastErrorTryAgain(Activity activity) {
        Toast.makeText(activity, R.string.toastErrorTryAgain, Toast.LENGTH_SHORT).show();
    }

    public static void vToastLong(Activity activity, String text) {
        Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
    }

    public static void vToastShort(Activity activity, String text) {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }
}
