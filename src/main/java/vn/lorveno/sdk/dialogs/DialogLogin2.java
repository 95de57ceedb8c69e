/*
 * Shows a full-screen welcome dialog with the game and SDK version texts and Login and Register
 * buttons. Each of those buttons closes this dialog and hands control to DialogLogin by calling
 * performClick on one of DialogLogin's static buttons. DialogLogin's static views must therefore
 * already be set up before either button is pressed.
 */
package vn.lorveno.sdk.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import vn.lorveno.sdk.R;
import vn.lorveno.sdk.utils.AnimationUtils;
import vn.lorveno.sdk.utils.AppUtils;
import vn.lorveno.sdk.utils.ScreenUtils;

public class DialogLogin2 implements View.OnClickListener {
	/**
	 * Static, so the most recently created dialog can be reached from other classes.
	 */
	public static Dialog mDialog;
	private static Activity mActivity;

	public DialogLogin2(Activity activity) {
		mActivity = activity;
		vInitUI();
	}

	public void vInitUI() {
		mDialog = new Dialog(mActivity, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
		mDialog.getWindow().getAttributes().windowAnimations = R.style.dialogAnim;
		mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(R.layout.dialog_login2);
		mDialog.setCancelable(true);
		mDialog.show();

		TextView tvHeaderTitle = (TextView) mDialog.findViewById(R.id.tvHeaderTitle);
		tvHeaderTitle.setText("");

		mDialog.findViewById(R.id.ibHeaderLeft).setOnClickListener(this);
		ScreenUtils.vSetPadding(mActivity, mDialog.findViewById(R.id.layoutParent), 0, 20);

		TextView tvGameVersion = (TextView) mDialog.findViewById(R.id.tvGameVersion);
		TextView tvSdkVersion = (TextView) mDialog.findViewById(R.id.tvSDKVersion);

		// The version texts come from format resources filled with the app's version name and the
		// sdkVersion string resource.
		tvGameVersion.setText(String.format(mActivity.getString(R.string.textviewFormatGameVersion), AppUtils.getAppversionName(mActivity)));
		tvSdkVersion.setText(String.format(mActivity.getString(R.string.textviewFormatSDKVersion), mActivity.getString(R.string.sdkVersion)));

		mDialog.findViewById(R.id.btLogin).setOnClickListener(this);
		mDialog.findViewById(R.id.btRegister).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ibHeaderLeft) {
			// Only the header back button plays the click animation.
			AnimationUtils.vAnimationClick(v);
			mDialog.dismiss();
		} else if (v.getId() == R.id.btLogin) {
			mDialog.dismiss();
			// performClick runs DialogLogin's own listener for that button, and the email/phone
			// field is cleared after it.
			DialogLogin.btLoginWelcome.performClick();
			DialogLogin.etEmailPhone.setText("");
		} else if (v.getId() == R.id.btRegister) {
			mDialog.dismiss();
			DialogLogin.btRegister.performClick();
		}
	}

}
