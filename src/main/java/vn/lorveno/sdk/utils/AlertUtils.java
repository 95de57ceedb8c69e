/*
 * Two helpers that build an AlertDialog on the activity and show it at once. The OK button uses
 * the SDK's own string and calls onOk. Neither helper returns the dialog, so callers cannot close
 * it in code.
 */
package vn.lorveno.sdk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import vn.lorveno.sdk.R;

public class AlertUtils {

    // hoi xac nhan: OK + Huy
    public static void vOpenAlert(Activity activity, String message, DialogInterface.OnClickListener onOk) {
        // The Cancel button has a null listener, so pressing it only closes the dialog.
        new AlertDialog.Builder(activity).setMessage(message)
                .setPositiveButton(R.string.buttonOk, onOk)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public static void vOpenAlert1Button(Activity activity, String message, DialogInterface.OnClickListener onOk) {
        new AlertDialog.Builder(activity).setMessage(message)
                .setPositiveButton(R.string.buttonOk, onOk)
                .show();
    }
}
