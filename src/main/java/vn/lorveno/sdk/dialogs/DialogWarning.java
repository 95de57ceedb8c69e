/*
 * Shows the warning message from the app configuration in a translucent dialog that opens as soon
 * as the object is built. The dialog can be closed with its close button, which plays the click
 * animation first, or with back, since it is cancelable. Both fields are static, so each new
 * instance replaces the dialog and activity that were reachable before.
 */
package vn.lorveno.sdk.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import vn.lorveno.sdk.R;
import vn.lorveno.sdk.utils.AnimationUtils;
import vn.lorveno.sdk.utils.Utils;

/**
 * Thông báo (warning_time_message trong cấu hình app) hiện trên màn hình chào.
 */
public class DialogWarning implements View.OnClickListener {
	public static Dialog mDialog;
	private static Activity mActivity;

	public DialogWarning(Activity activity) {
		mActivity = activity;
		vInitUI();
	}

	public void vInitUI() {
		mDialog = new Dialog(mActivity, android.R.style.Theme_Translucent_NoTitleBar);
		// The window animation is set before show so that it applies when the dialog opens.
		mDialog.getWindow().getAttributes().windowAnimations = R.style.dialogAnim;
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(R.layout.dialog_warning);
		mDialog.setCancelable(true);
		mDialog.show();

		// The views are looked up only after setContentView and show, because the layout's views
		// do not exist before setContentView.
		TextView tvWarning = (TextView) mDialog.findViewById(R.id.tvWarning);
		tvWarning.setText(Utils.getWarningTimeMessage(mActivity));

		mDialog.findViewById(R.id.ibClose).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ibClose) {
			AnimationUtils.vAnimationClick(v);
			mDialog.dismiss();
		}
	}

}
