/*
 * Shows one tab of packages paid with the in-app currency, built from a server JSON array, and
 * charges the chosen package after a confirmation alert. The Activity constructor stores the
 * Activity and tab index in static fields and inflates the views; vInitData then fills the adapter
 * and attaches the click listener. A confirmed tap posts the order info to the server on a worker
 * thread and, back on the UI thread, reports the outcome through DialogPayment's static listeners
 * and closes DialogPayment.mDialog.
 */
package vn.lorveno.sdk.views;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vn.lorveno.sdk.R;
import vn.lorveno.sdk.adapter.PaymentPackageAdapter;
import vn.lorveno.sdk.adapter.PaymentPackageAdapterItem;
import vn.lorveno.sdk.dialogs.DialogPayment;
import vn.lorveno.sdk.server.APIConnector;
import vn.lorveno.sdk.utils.AlertUtils;
import vn.lorveno.sdk.utils.DialogUtils;
import vn.lorveno.sdk.utils.NetworkUtils;
import vn.lorveno.sdk.utils.ScreenUtils;
import vn.lorveno.sdk.utils.TextUtils;
import vn.lorveno.sdk.utils.ToastUtils;
import vn.lorveno.sdk.utils.Utils;

public class UIPaymentScoin extends LinearLayout {
	/**
	 * Static like the fields below, so the latest constructed instance's views are the ones
	 * vInitData fills.
	 */
	private static View contentView;
	private static int index;

	private static PaymentPackageAdapter paymentPackageAdapter;
	private static TextView tvMessage;
	private static TextView tvMessageBonus;
	private static Activity mActivity;

	public UIPaymentScoin(Context context, AttributeSet attrs) {
		super(context, attrs);
		vInitUI();
	}

	public UIPaymentScoin(Activity activity, int i) {
		super(activity);
		mActivity = activity;
		index = i;
		vInitUI();
	}

	private void vInitUI() {
		contentView = mActivity.getLayoutInflater().inflate(
				R.layout.ui_payment_grid, null);
		addView(contentView, new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		tvMessage = (TextView) contentView.findViewById(R.id.tvMessage);
		tvMessageBonus = (TextView) contentView
				.findViewById(R.id.tvMessageBonus);
	}

	/**
	 * Confirms with the user before charging; without a connection it only shows the network
	 * toast.
	 */
	private static AdapterView.OnItemClickListener mOnItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long id) {
			if (NetworkUtils.isInternetConnected(mActivity)) {
				final PaymentPackageAdapterItem item = paymentPackageAdapter
						.getItem(pos);
				// Both branches open the same confirmation alert and pass the same item's order
				// info, so no_enough does not change what a tap does.
				if (item.noEnough.equals("0")) {
					AlertUtils.vOpenAlert(mActivity, mActivity
							.getString(R.string.textviewConfirmPayment),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									// The charge starts only after the positive answer in the
									// alert.
									vPaymentScoin(item.orderInfo);
								}
							});
				} else {
					final PaymentPackageAdapterItem item1 = paymentPackageAdapter
							.getItem(pos);
					AlertUtils.vOpenAlert(mActivity, mActivity
							.getString(R.string.textviewConfirmPayment),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									vPaymentScoin(item1.orderInfo);
								}
							});
				}
			} else {
				ToastUtils.vToastErrorNetwork(mActivity);
			}
		}
	};

	/**
	 * Reads entry index; an out-of-range index or any missing key throws JSONException and shows
	 * the server-error toast.
	 */
	public static void vInitData(JSONArray jsonArr) {
		try {
			JSONObject jsonObject = jsonArr.getJSONObject(index);
			if (jsonObject.getString("status").equals("available")) {
				String bonusMessage = jsonObject.getString("bonus_message");

				tvMessageBonus
						.setVisibility(TextUtils.isStringNull(bonusMessage) ? View.GONE
								: View.VISIBLE);
				tvMessageBonus.setText(bonusMessage);

				paymentPackageAdapter = new PaymentPackageAdapter(mActivity);
				JSONArray jsonArray = jsonObject.getJSONArray("list");
				for (int i = 0; i < jsonArray.length(); i++) {
					// Each item carries eight fields here, including old_price, no_enough and
					// buy_scoin.
					paymentPackageAdapter
							.add(new PaymentPackageAdapterItem(jsonArray
									.getJSONObject(i).getString("order_info"),
									jsonArray.getJSONObject(i).getString(
											"image"), jsonArray.getJSONObject(i)
											.getString("price"), jsonArray
											.getJSONObject(i).getString(
													"old_price"), jsonArray
											.getJSONObject(i).getString(
													"point"), jsonArray
											.getJSONObject(i).getString(
													"old_point"), jsonArray
											.getJSONObject(i).getString(
													"no_enough"), jsonArray
											.getJSONObject(i).getString(
													"buy_scoin")));
				}
				paymentPackageAdapter.notifyDataSetChanged();
				if (ScreenUtils.isPortrait(mActivity)) {
					GridView gridView = (GridView) contentView
							.findViewById(R.id.gv);
					gridView.setAdapter(paymentPackageAdapter);

					gridView.setOnItemClickListener(mOnItemClick);
				} else {
					Gallery gallery = (Gallery) contentView
							.findViewById(R.id.gallery);
					gallery.setAdapter(paymentPackageAdapter);

					gallery.setOnItemClickListener(mOnItemClick);
				}
			} else {
				// Unlike the billing tab, the unavailable text comes from the server's message
				// field.
				tvMessage.setText(jsonObject.getString("message"));
				tvMessage.setVisibility(VISIBLE);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			ToastUtils.vToastErrorServer(mActivity);
		}
	}

	/**
	 * No guard flag here, so each confirmed alert starts its own request.
	 */
	private static void vPaymentScoin(final String orderInfo) {
		DialogUtils.vDialogLoadingShowProcessing(mActivity, true);

		new Thread(new Runnable() {

			@Override
			public void run() {

				final JSONObject jsonObject = APIConnector.paymentScoin(
						mActivity, orderInfo);

				mActivity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						DialogUtils.vDialogLoadingDismiss();

						if (jsonObject != null)
							try {
								
								// Any status other than "success" only shows the server's message
								// and leaves the dialog open.
								if(jsonObject.getString("status").equals("success"))
								{
									// Passes the server order_id and the in-game listener to the
									// server-side listener, then reports processing, then closes
									// the payment dialog.
									DialogPayment.mOnPayServerSideListener.onPaySuccessful(jsonObject.getString("order_id"), DialogPayment.mOnTransactionInGameListener);
									DialogPayment.mOnTransactionInGameListener.onProcessing();
									DialogPayment.mDialog.dismiss();
								}
								else {
									Utils.toast(mActivity, jsonObject.getString("message"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
								ToastUtils.vToastErrorTryAgain(mActivity);
							}
						else {
							// A null reply counts as a failed payment and closes the dialog,
							// whereas a malformed reply only shows the retry toast.
							DialogPayment.mOnPayServerSideListener.onPayFailed();
							DialogPayment.mDialog.dismiss();
						}
					}
				});
			}
		}).start();
	}
}
