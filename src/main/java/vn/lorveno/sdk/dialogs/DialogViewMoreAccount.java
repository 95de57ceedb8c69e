/*
 * Shows a full-screen list of the accounts saved in the local AccountDB so the user can pick one,
 * with the game and SDK versions in the footer. The list view, dialog and activity are static, so
 * vInitData can be called from elsewhere to reload the list without a reference to the instance,
 * and it acts on whichever dialog was built last. Every dismissal runs
 * DialogLogin.vInitMultiAccount through the dismiss listener, and an empty table closes the dialog
 * straight away.
 */
package vn.lorveno.sdk.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import vn.lorveno.sdk.R;
import vn.lorveno.sdk.adapter.UserAdapter;
import vn.lorveno.sdk.adapter.UserAdapterItem;
import vn.lorveno.sdk.utils.AccountDB;
import vn.lorveno.sdk.utils.AnimationUtils;
import vn.lorveno.sdk.utils.AppUtils;
import vn.lorveno.sdk.utils.ScreenUtils;

public class DialogViewMoreAccount implements View.OnClickListener {

	private static ListView lvAccounts;
	public static Dialog mDialog;

	private static Activity mActivity;

	public DialogViewMoreAccount(Activity activity) {
		mActivity = activity;
		vInitUI();
	}

	public void vInitUI() {
		mDialog = new Dialog(mActivity,
				android.R.style.Theme_Light_NoTitleBar_Fullscreen);
		mDialog.getWindow().getAttributes().windowAnimations = R.style.dialogAnim;
		mDialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		mDialog.setContentView(R.layout.dialog_view_more_account);

		mDialog.setCancelable(true);
		mDialog.show();

		TextView tvHeaderTitle = (TextView) mDialog
				.findViewById(R.id.tvHeaderTitle);
		tvHeaderTitle
				.setText(mActivity.getString(R.string.textviewChooseAccount));

		lvAccounts = (ListView) mDialog.findViewById(R.id.lvAccounts);

		mDialog.findViewById(R.id.ibHeaderLeft).setOnClickListener(this);

		ScreenUtils.vSetPadding(mActivity, mDialog.findViewById(R.id.layoutParent), 0, 20);

		// Runs on every dismissal, whether from the back key, the header button or the empty-table
		// case in vInitData.
		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				DialogLogin.vInitMultiAccount();
			}
		});
		TextView tvGameVersion=(TextView) mDialog.findViewById(R.id.tvGameVersion);
		TextView tvSDKVersion=(TextView) mDialog.findViewById(R.id.tvSDKVersion);
		tvGameVersion.setText(String.format(mActivity.getString(R.string.textviewFormatGameVersion), AppUtils.getAppversionName(mActivity)));
		tvSDKVersion.setText(String.format(mActivity.getString(R.string.textviewFormatSDKVersion), mActivity.getString(R.string.sdkVersion)));
		// Called last, after lvAccounts has been found, because vInitData sets its adapter.
		vInitData();
	}

	/**
	 * Copies the first three columns of each row into a UserAdapterItem with the flag false, in
	 * cursor order.
	 */
	public static void vInitData() {

		UserAdapter userAdapter = new UserAdapter(mActivity);
		AccountDB account = new AccountDB(mActivity);
		Cursor cursor = account.vGet();
		int count = cursor.getCount();
		if (count > 0) {
			if (cursor != null)
				cursor.moveToFirst();
			int i = 0;
			// Stops at the end of the cursor or after getCount rows, whichever comes first.
			while (!cursor.isAfterLast() && i < cursor.getCount()) {

				userAdapter.add(new UserAdapterItem(cursor.getString(0), cursor
						.getString(1), cursor.getString(2), false));
				i++;
				cursor.moveToNext();
			}
		} else {
			// With no saved accounts the dialog closes at once, which also fires the dismiss
			// listener; the empty adapter is still set below.
			mDialog.dismiss();
		}

		// The cursor and database are closed before binding; the rows have already been copied
		// into the adapter.
		cursor.close();
		account.close();
		lvAccounts.setAdapter(userAdapter);

	}

	@Override
	public void onClick(View v) {
		AnimationUtils.vAnimationClick(v);
		if (v.getId() == R.id.ibHeaderLeft) {
			mDialog.dismiss();
		}
	}
}
