/*
 * Keeps one shared loading dialog that shows the "processing" text. Each show first closes the
 * dialog that was tracked before, so the static field always refers to the newest one. Dismiss
 * does nothing when no dialog exists or none is showing.
 */
package vn.lorveno.sdk.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.TextView;

import vn.lorveno.sdk.R;

public class DialogUtils {
    private static Dialog mDialogLoading;

    public static void vDialogLoadingShowProcessing(Activity activity, boolean cancelable) {
        // The old dialog is closed before its reference is replaced; otherwise it would stay on
        // screen with no way to close it.
        vDialogLoadingDismiss();
        mDialogLoading = new Dialog(activity);
        mDialogLoading.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialogLoading.setContentView(R.layout.dialog_loadding);
        ((TextView) mDialogLoading.findViewById(R.id.tvDialogLoading)).setText(R.string.textviewProcessing);
        mDialogLoading.setCancelable(cancelable);
        mDialogLoading.show();
    }

    public static void vDialogLoadingDismiss() {
        if (mDialogLoading != null && mDialogLoading.isShowing()) {
            mDialogLoading.dismiss();
        }
    }
}
