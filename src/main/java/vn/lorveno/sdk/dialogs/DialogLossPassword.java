/*
 * Shows a full-screen translucent dialog where the user types an email or phone number and asks
 * the server to recover the password. The constructor builds and shows the dialog at once. A text
 * watcher keeps the Send button enabled only while the field has text. Send first checks
 * connectivity, then runs the request on a background thread and hands the JSON result to the UI
 * thread, which shows the server's message in an alert. Every close path except a successful
 * alert's OK ends with DialogLogin.showhotro().
 */
package vn.lorveno.sdk.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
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

public class DialogLossPassword implements View.OnClickListener
{
	private Activity mActivity;
	private EditText etEmailPhone;
	private DialogLogin mDialogLogin;
	private Dialog mDialog;
	private Button btSend, btQuaylai;



	public DialogLossPassword(Activity ctx)
	{
		mActivity = ctx;
		vInitUI();
	}

	public void vInitUI()
	{

		// The dialog is shown before the listeners are attached and the views are looked up. The
		// lookups still work because setContentView has already inflated the layout.
		mDialog = new Dialog(mActivity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(R.layout.dialog_losspassword);
		mDialog.setCancelable(true);
		mDialog.show();
		// Back is routed through dismiss() rather than the default cancel, so
		// DialogLogin.showhotro() also runs. Returning true consumes the key.
		mDialog.setOnKeyListener(new Dialog.OnKeyListener()
		{
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
			{
				if (keyCode == KeyEvent.KEYCODE_BACK)
				{
					dismiss();
					return true;
				}
				return false;
			}
		});
		TextView tvHeaderTitle = (TextView) mDialog.findViewById(R.id.tvHeaderTitle);
		tvHeaderTitle.setText("");
		etEmailPhone = (EditText)mDialog.findViewById(R.id.etEmailPhone);
		ColorUtils.vSetHintColor(mActivity,etEmailPhone);
		btSend = (Button)mDialog.findViewById(R.id.btSend);
		btQuaylai = (Button)mDialog.findViewById(R.id.quaylai);

		// mTextWatcher is already non-null here: field initializers run before the constructor
		// body that calls vInitUI.
		etEmailPhone.addTextChangedListener(mTextWatcher);

		mDialog.findViewById(R.id.ibHeaderLeft).setOnClickListener(this);
		mDialog.findViewById(R.id.btSend).setOnClickListener(this);
		mDialog.findViewById(R.id.quaylai).setOnClickListener(this);
		mDialog.findViewById(R.id.tvRuleOfUse).setOnClickListener(this);

		ScreenUtils.vSetPadding(mActivity, mDialog.findViewById(R.id.layoutParent), 0, 20);
	}

	private void vRecoverPassword()
	{
		// The loading indicator opened here is closed on the UI thread at the end of every result
		// branch below, including errors.
		DialogUtils.vDialogLoadingShowProcessing(mActivity, true);
		new Thread(new Runnable()
		{

			@Override
			public void run()
			{
				// The network call runs off the UI thread. Only the result crosses back to the UI
				// thread through runOnUiThread.
				final JSONObject jsonObject = APIConnector.recoverPassword(mActivity, etEmailPhone.getText().toString());
				mActivity.runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						// A null result means the request produced nothing usable and only shows
						// the retry toast.
						if (jsonObject != null)
						{
							try
							{
								// A missing "status" or "message" key makes getString throw. That
								// jumps to the catch, which shows the retry toast instead of an
								// alert.
								if (jsonObject.getString("status").equals("success"))
								{
									// On success, OK on the alert closes this dialog through
									// dismiss(), so showhotro also runs.
									Utils.openAlert(mActivity, new DialogInterface.OnClickListener()
									{
										@Override
										public void onClick(DialogInterface dialog, int which)
										{
											dismiss();
										}
									}, jsonObject.getString("message"), mActivity.getString(R.string.buttonOk));
								}
								else
								{
									// On any other status, the alert's OK does nothing, leaving
									// this dialog open so the user can edit the field and retry.
									Utils.openAlert(mActivity, new DialogInterface.OnClickListener()
									{

										@Override
										public void onClick(DialogInterface dialog, int which)
										{

										}
									}, jsonObject.getString("message"), mActivity.getString(R.string.buttonOk));
								}
							}
							catch (Exception ex)
							{
								ex.printStackTrace();
								ToastUtils.vToastErrorTryAgain(mActivity);
							}
						}
						else
						{
							ToastUtils.vToastErrorTryAgain(mActivity);
						}
						DialogUtils.vDialogLoadingDismiss();
					}
				});
			}
		}).start();
	}

	TextWatcher mTextWatcher = new TextWatcher()
	{

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			// The button follows the field's current length: "" disables Send, "a" enables it.
			// Clearing the field disables it again.
			if ((etEmailPhone.getText().length() > 0))
			{
				btSend.setEnabled(true);
			}
			else
			{
				btSend.setEnabled(false);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{

		}

		@Override
		public void afterTextChanged(Editable s)
		{

		}
	};

	/**
	 * The null check guards only the dialog. DialogLogin.showhotro() is called either way.
	 */
	public void dismiss()
	{
		if (mDialog != null)
		{
			mDialog.dismiss();
		}
		DialogLogin.showhotro();
	}

	@Override
	public void onClick(View v)
	{
		AnimationUtils.vAnimationClick(v);
		// This has the same effect as dismiss(), minus the null check on mDialog.
		if (v.getId() == R.id.ibHeaderLeft)
		{
			mDialog.dismiss();
			DialogLogin.showhotro();
		}
		else if(v.getId() == R.id.btSend)
		{
			// Connectivity is checked before any loading UI or thread starts. With no connection,
			// only the network toast appears.
			if (NetworkUtils.isInternetConnected(mActivity))
			{
				vRecoverPassword();
			}
			else
			{
				ToastUtils.vToastErrorNetwork(mActivity);
			}
		}
		else if (v.getId() == R.id.tvRuleOfUse)
		{

		}
		else if (v.getId() == R.id.quaylai)
		{
			dismiss();
		}
	}

}
