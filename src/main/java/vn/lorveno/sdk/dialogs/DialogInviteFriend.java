/*
 * Shows a full-screen SMS invitation dialog with a phone-number field, a message field, a
 * contact-picker button and a send button. On construction it fetches the invite text from the
 * server on a worker thread and puts it into the message field on the UI thread. Sending repeats
 * that server call in the same way and also sends the SMS straight away through SmsManager. The
 * number and message fields are static so Setnumber can fill the number from outside the instance.
 * The send button is enabled only while the number field holds text.
 */
package vn.lorveno.sdk.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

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

public class DialogInviteFriend implements View.OnClickListener {
	private Dialog mDialog;
	private ImageButton imageButton;
	public static EditText smsnumber;
	private Button btSend;
	/**
	 * Static default that the picker button copies into the number field.
	 */
	public static String number = "";
	public static String msg = "";
	public static EditText etContent;
	/**
	 * This request code goes to startActivityForResult, so the host activity's onActivityResult
	 * receives the same value.
	 */
	public final int PICK_CONTACT = 2015;
	private Activity mActivity;

	public DialogInviteFriend(Activity mActivity) {
		super();
		this.mActivity = mActivity;
		vInitUI();
		vGetMsg();
	}

	public void vInitUI() {
		mDialog = new Dialog(mActivity, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
		mDialog.getWindow().getAttributes().windowAnimations = R.style.dialogAnim;
		// Keeps the soft keyboard hidden when the dialog first opens.
		mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(R.layout.dialog_invitersms);
		mDialog.setCancelable(true);
		mDialog.show();

		TextView tvHeaderTitle = (TextView) mDialog.findViewById(R.id.tvHeaderTitle);
		tvHeaderTitle.setText("M\ufffd?i b\u1ea1n ch\u01a1i qua SMS");

		smsnumber = (EditText) mDialog.findViewById(R.id.etEmailPhone);
		ColorUtils.vSetHintColor(mActivity, smsnumber);
		etContent = (EditText) mDialog.findViewById(R.id.tvnoidung);
		ColorUtils.vSetHintColor(mActivity, etContent);
		btSend = (Button) mDialog.findViewById(R.id.btSend);
		imageButton = (ImageButton) mDialog.findViewById(R.id.pickup);
		imageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
				// startActivityForResult returns at once, so the next line copies whatever number
				// already holds, not the contact being picked.
				mActivity.startActivityForResult(intent, PICK_CONTACT);
				smsnumber.setText(number);
			}
		});

		// Both fields share one watcher, but only the number field's length decides whether
		// sending is enabled.
		smsnumber.addTextChangedListener(mTextWatcher);
		etContent.addTextChangedListener(mTextWatcher);
		mDialog.findViewById(R.id.ibHeaderLeft).setOnClickListener(this);
		mDialog.findViewById(R.id.btSend).setOnClickListener(this);
		mDialog.findViewById(R.id.tvRuleOfUse).setOnClickListener(this);
		ScreenUtils.vSetPadding(mActivity, mDialog.findViewById(R.id.layoutParent), 0, 20);
	}

	private void vGetMsg() {
		// The loading dialog shown here is dismissed on the UI thread after the try/catch, so
		// every branch closes it, including a null reply and a JSON error.
		DialogUtils.vDialogLoadingShowProcessing(mActivity, true);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The network call runs off the UI thread; every view update is posted back
				// through runOnUiThread.
				final JSONObject jsonObject = APIConnector.LogsInviter(mActivity, "roleid");
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (jsonObject != null) {
							try {
								// getString throws if "status" or "data" is missing, and the catch
								// turns that into a retry toast.
								if (jsonObject.getString("status").equals("success")) {
									msg = jsonObject.getString("data");
									etContent.setText(msg);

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
						DialogUtils.vDialogLoadingDismiss();
					}
				});
			}
		}).start();
	}

	private void vSendInvite() {
		DialogUtils.vDialogLoadingShowProcessing(mActivity, true);
		new Thread(new Runnable() {
			@Override
			public void run() {
				final JSONObject jsonObject = APIConnector.LogsInviter(mActivity, "roleid");
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (jsonObject != null) {
							try {
								if (jsonObject.getString("status").equals("success")) {
									// Only a success reply closes the invite dialog, when OK is
									// tapped; a failure alert leaves it open.
									Utils.openAlert(mActivity, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											mDialog.dismiss();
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
						DialogUtils.vDialogLoadingDismiss();
					}
				});
			}
		}).start();
		// This runs right after the worker thread starts, without waiting for the server reply, so
		// the SMS is sent whatever the server answers.
		try {
			sendSMS(smsnumber.getText().toString(), etContent.getText().toString());
			// This toast only means sendTextMessage returned without throwing; the null sent and
			// delivery intents mean no delivery result comes back.
			Toast.makeText(mActivity.getApplicationContext(), "\ufffd?\u00e3 g\u1eedi tin nh\u1eafn", Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			Toast.makeText(mActivity.getApplicationContext(), "G\u1eedi tin nh\u1eafn th\u1ea5t b\u1ea1i!Vui l\u00f2ng th\u1eed l\u1ea1i sau", Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
	}

	/**
	 * Precondition: a DialogInviteFriend must already exist, since smsnumber is null until vInitUI
	 * runs.
	 */
	public static void Setnumber(String value) {
		smsnumber.setText(value);
	}

	private void sendSMS(String phoneNumber, String message) {
		SmsManager sms = SmsManager.getDefault();
		// The null service-center address uses the default centre; the two null PendingIntents ask
		// for no send or delivery callbacks.
		sms.sendTextMessage(phoneNumber, null, message, null, null);
	}

	TextWatcher mTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// For example, typing "0" enables Send, and clearing the field back to empty disables
			// it again.
			if (smsnumber.getText().length() > 0) {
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

	@Override
	public void onClick(View v) {
		AnimationUtils.vAnimationClick(v);
		if (v.getId() == R.id.ibHeaderLeft) {
			mDialog.dismiss();
		} else if (v.getId() == R.id.btSend) {
			if (NetworkUtils.isInternetConnected(mActivity)) {
				vSendInvite();
			} else {
				ToastUtils.vToastErrorNetwork(mActivity);
			}
		} else if (v.getId() == R.id.tvRuleOfUse) {

		}

	}

	class normalizePhoneNumberTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... number_to_test) {
			// Returns the first argument unchanged, and onPostExecute shows it in a toast on the
			// UI thread.
			return number_to_test[0];
		}

		@Override
		protected void onPostExecute(String result) {
			Toast.makeText(mActivity.getApplicationContext(), result, Toast.LENGTH_LONG).show();
		}
	}
}
