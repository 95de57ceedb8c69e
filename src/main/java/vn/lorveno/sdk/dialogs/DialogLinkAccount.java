/*
 * Shows a form for account name, password and email that links this device's ANDROID_ID to that
 * account through APIConnector.LinkAccount. Send is enabled only while all three fields hold text.
 * The request runs on a worker thread, and its result appears in an alert on the UI thread.
 * dismiss(), the back key, the quaylai button and the OK button after a success all close the form
 * and call DialogLogin.showhotro(); the header back button does the same inline.
 */
package vn.lorveno.sdk.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Point;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;

import vn.lorveno.sdk.R;
import vn.lorveno.sdk.server.APIConnector;
import vn.lorveno.sdk.utils.AnimationUtils;
import vn.lorveno.sdk.utils.ColorUtils;
import vn.lorveno.sdk.utils.DialogUtils;
import vn.lorveno.sdk.utils.NetworkUtils;
import vn.lorveno.sdk.utils.ScreenUtils;
import vn.lorveno.sdk.utils.ToastUtils;
import vn.lorveno.sdk.utils.Utils;

public class DialogLinkAccount implements View.OnClickListener {

	private Dialog mDialog;
	private Activity mActivity;
	private Button btSend;
	private Button btQuaylai;
	private EditText etAccountName;
	private EditText etMatKhau;
	private EditText etEMail;
	private DialogLogin mDialogLogin;

	public DialogLinkAccount(Activity activity) {
		mActivity = activity;
		vInitUI();
	}

	public void vInitUI() {
		// The translucent full-screen theme lets the activity show behind the form.
		mDialog = new Dialog(mActivity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Display display = mActivity.getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		int height = size.y;
		// small screens get the compact layout
		if (height <= 480 & width <= 800)
			mDialog.setContentView(R.layout.dialog_linkaccount_sieunho);
		else
			mDialog.setContentView(R.layout.dialog_linkaccount);

		mDialog.setCancelable(true);
		mDialog.show();

		// The back key goes through dismiss() so that showhotro runs too; returning true consumes
		// the key, so the default cancel handling does not also run.
		mDialog.setOnKeyListener(new Dialog.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dismiss();
					return true;
				}
				return false;
			}
		});
		TextView tvHeaderTitle = (TextView) mDialog.findViewById(R.id.tvHeaderTitle);
		tvHeaderTitle.setText("");

		etAccountName = (EditText) mDialog.findViewById(R.id.etTaiKhoan);
		ColorUtils.vSetHintColor(mActivity, etAccountName);
		etMatKhau = (EditText) mDialog.findViewById(R.id.etMatKhau);
		ColorUtils.vSetHintColor(mActivity, etMatKhau);
		etEMail = (EditText) mDialog.findViewById(R.id.etEmail);
		ColorUtils.vSetHintColor(mActivity, etEMail);

		btSend = (Button) mDialog.findViewById(R.id.btSend);
		btQuaylai = (Button) mDialog.findViewById(R.id.quaylai);
		etAccountName.addTextChangedListener(mTextWatcher);
		etMatKhau.addTextChangedListener(mTextWatcher);
		etEMail.addTextChangedListener(mTextWatcher);
		
		mDialog.findViewById(R.id.ibHeaderLeft).setOnClickListener(this);
		mDialog.findViewById(R.id.btSend).setOnClickListener(this);
		mDialog.findViewById(R.id.quaylai).setOnClickListener(this);
		mDialog.findViewById(R.id.tvRuleOfUse).setOnClickListener(this);
		ScreenUtils.vSetPadding(mActivity, mDialog.findViewById(R.id.layoutParent), 0, 20);
	}

	private void vLinkAccount() {
		DialogUtils.vDialogLoadingShowProcessing(mActivity, true);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// ANDROID_ID and the three field values are all read on the worker thread just
				// before the request.
				String uuid = Settings.Secure.getString(mActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
				final JSONObject jsonObject = APIConnector.LinkAccount(mActivity, uuid, etAccountName.getText().toString(), etMatKhau.getText().toString(), etEMail.getText().toString());
				
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {

						if (jsonObject != null) {
							try {
								// Only a success reply closes the form, when OK is tapped; a
								// failure alert leaves the fields filled in for correction.
								if (jsonObject.getString("status").equals("success")) {
									Utils.openAlert(mActivity, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dismiss();
										}
									}, jsonObject.getString("message"), mActivity.getString(R.string.buttonOk));
								} else {
									Utils.openAlert(mActivity, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
										}
									}, jsonObject.getString("message"), mActivity.getString(R.string.buttonOk));

								}
							} catch (Exception e) {
								e.printStackTrace();
								ToastUtils.vToastErrorTryAgain(mActivity);
							}
						} else {
							ToastUtils.vToastErrorTryAgain(mActivity);
						}
						// Placed after the try/catch so the loading dialog closes on success,
						// failure, a null reply and a parse error alike.
						DialogUtils.vDialogLoadingDismiss();
					}
				});
			}
		}).start();
	}

	TextWatcher mTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

			// All three must be non-empty; for example, filling name and password but leaving
			// email blank keeps Send disabled.
			if ((etAccountName.getText().length() > 0) & (etMatKhau.getText().length() > 0) & (etEMail.getText().length() > 0)) {
				btSend.setEnabled(true);
			} else {
				btSend.setEnabled(false);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * Calls showhotro even when mDialog is null, so DialogLogin's view is restored in every case.
	 */
	public void dismiss() {
		if (mDialog != null) {
			mDialog.dismiss();

		}
		DialogLogin.showhotro();
	}

	@Override
	public void onClick(View v) {
		AnimationUtils.vAnimationClick(v);
		if (v.getId() == R.id.ibHeaderLeft) {
			// Has the same effect as dismiss() but calls mDialog.dismiss() without the null check.
			mDialog.dismiss();
			DialogLogin.showhotro();
		} else if (v.getId() == R.id.btSend) {
			if (NetworkUtils.isInternetConnected(mActivity)) {
				vLinkAccount();
			} else {
				ToastUtils.vToastErrorNetwork(mActivity);
			}
		} else if (v.getId() == R.id.tvRuleOfUse) {

		} else if (v.getId() == R.id.quaylai) {
			DialogLinkAccount.this.dismiss();
		}
	}

}
