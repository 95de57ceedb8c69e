/*
 * Shows a full-screen list of the payments stored in PaymentFailedDB. The constructor builds the
 * dialog, shows it and loads the rows. Each row's first five columns become one adapter item. If
 * the table is empty, the dialog dismisses itself right after showing. The header-left button
 * closes it.
 */
package vn.lorveno.sdk.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import vn.lorveno.sdk.R;
import vn.lorveno.sdk.adapter.PaymentFailedAdapter;
import vn.lorveno.sdk.adapter.PaymentFailedAdapterItem;
import vn.lorveno.sdk.utils.AnimationUtils;
import vn.lorveno.sdk.utils.PaymentFailedDB;
import vn.lorveno.sdk.utils.ScreenUtils;

public class DialogPaymentFailed implements View.OnClickListener
{
	private Activity mActivity;
	/**
	 * Static, so it always points at the most recently created instance's dialog.
	 */
	public static Dialog mDialog;
	private ListView lv;
	private PaymentFailedAdapter adapter;

	public DialogPaymentFailed(Activity mActivity)
	{
		this.mActivity = mActivity;
		vInitUI();
	}

	public void vInitUI()
	{
		mDialog = new Dialog(mActivity, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
		mDialog.getWindow().getAttributes().windowAnimations = R.style.dialogAnim;
		mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(R.layout.dialog_payment_failed);
		mDialog.setCancelable(true);
		mDialog.show();

		TextView tvHeaderTitle = (TextView) mDialog.findViewById(R.id.tvHeaderTitle);
		tvHeaderTitle.setText(mActivity.getString(R.string.textviewRecharge));

		lv = (ListView) mDialog.findViewById(R.id.lv);

		mDialog.findViewById(R.id.ibHeaderLeft).setOnClickListener(this);

		ScreenUtils.vSetPadding(mActivity, mDialog.findViewById(R.id.layoutParent), 0, 20);
		vInitData();
	}

	private void vInitData()
	{
		adapter = new PaymentFailedAdapter(mActivity);
		PaymentFailedDB db = new PaymentFailedDB(mActivity);
		Cursor cursor = db.vGet();
		if (cursor.getCount() > 0)
		{
			cursor.moveToFirst();
			// The loop stops at whichever comes first, the cursor's end or its row count. For
			// three rows, it reads rows 0, 1 and 2.
			for (int i = 0; !cursor.isAfterLast() && i < cursor.getCount(); i++, cursor.moveToNext())
			{
				// Columns 0 to 4 are passed in cursor order, so the adapter item's constructor
				// depends on the column order of the query in PaymentFailedDB.vGet.
				adapter.add(new PaymentFailedAdapterItem(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4)));
			}
		}
		else
		{
			// With no rows, the dialog closes at once. The empty adapter is still attached below.
			mDialog.dismiss();
		}
		// The cursor and DB are closed after reading, because the adapter items hold only the
		// copied strings.
		cursor.close();
		db.close();
		adapter.notifyDataSetChanged();
		lv.setAdapter(adapter);
	}

	@Override
	public void onClick(View v)
	{
		AnimationUtils.vAnimationClick(v);
		if (v.getId() == R.id.ibHeaderLeft)
		{
			mDialog.dismiss();
		}
	}
}
