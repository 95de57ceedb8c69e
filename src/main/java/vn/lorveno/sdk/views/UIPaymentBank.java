/*
 * Shows the bank-card payment page, with a grid in portrait or a gallery in landscape listing the
 * payment packages of one payment method. The Activity constructor stores the activity and the
 * method's index in static fields and inflates the layout; vInitData must run afterwards, because
 * it reads those statics and the views found by vInitUI. Clicking a package requests an order from
 * APIConnector on a background thread, builds a payment URL from the reply on the UI thread and
 * opens it in a DialogWebViewInviter. All state is static, so the most recently built instance's
 * activity, views and adapter are the ones every call uses.
 */
package vn.lorveno.sdk.views;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vn.lorveno.sdk.R;
import vn.lorveno.sdk.adapter.PaymentPackageAdapter;
import vn.lorveno.sdk.adapter.PaymentPackageAdapterItem;
import vn.lorveno.sdk.dialogs.DialogWebViewInviter;
import vn.lorveno.sdk.server.APIConnector;
import vn.lorveno.sdk.utils.NetworkUtils;
import vn.lorveno.sdk.utils.ScreenUtils;
import vn.lorveno.sdk.utils.TextUtils;
import vn.lorveno.sdk.utils.ToastUtils;
import vn.lorveno.sdk.utils.Utils;

public class UIPaymentBank extends LinearLayout {
	private static Activity mActivity;
	private static View layoutView;
	private static PaymentPackageAdapter paymentPackageAdapter;
	private static TextView tvMessage;
	private static TextView tvMessageBonus;
	private static int itemIndex;

	public UIPaymentBank(Context context, AttributeSet attrs) {
		super(context, attrs);
		vInitUI();
	}

	/**
	 * The static fields are set before vInitUI, because vInitUI inflates through mActivity.
	 */
	public UIPaymentBank(Activity activity, int itemIndex) {
		super(activity);
		mActivity = activity;
		UIPaymentBank.itemIndex = itemIndex;
		vInitUI();
	}

	private void vInitUI() {
		// Inflated without a parent and then added with MATCH_PARENT params, so the page fills
		// this layout.
		layoutView = mActivity.getLayoutInflater().inflate(R.layout.ui_payment_grid, null);
		addView(layoutView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		tvMessage = (TextView) layoutView.findViewById(R.id.tvMessage);
		tvMessageBonus = (TextView) layoutView.findViewById(R.id.tvMessageBonus);
	}

	/**
	 * Expects an array of payment methods; the entry at itemIndex needs "status", and when it is
	 * "available" it also needs "bonus_message" and a "list" of packages. Any missing key throws
	 * JSONException, which is printed and leaves the page partly filled.
	 */
	public static void vInitData(JSONArray jsonPayments) {
		try {
			final JSONObject jsonPayment = jsonPayments.getJSONObject(itemIndex);
			// Any status other than "available" only shows the fixed maintenance text in
			// tvMessage.
			if (jsonPayment.getString("status").equals("available")) {
				String bonusMessage = jsonPayment.getString("bonus_message");

				// The bonus line is hidden when TextUtils.isStringNull reports the message as
				// empty.
				tvMessageBonus.setVisibility(TextUtils.isStringNull(bonusMessage) ? View.GONE : View.VISIBLE);
				tvMessageBonus.setText(bonusMessage);

				// A new adapter replaces the old one on every call, and the click listener reads
				// whichever adapter is current.
				paymentPackageAdapter = new PaymentPackageAdapter(mActivity);
				JSONArray jsonArray = jsonPayment.getJSONArray("list");
				for (int i = 0; i < jsonArray.length(); i++) {
					try {
						// Price strings are re-read by taking their characters as ISO-8859-1 bytes
						// and decoding those bytes as UTF-8, which turns UTF-8 text misread as
						// Latin-1 back into the right characters, for example "Ã©" into "é". The
						// last two constructor arguments are always empty strings.
						paymentPackageAdapter.add(new PaymentPackageAdapterItem(jsonArray.getJSONObject(i).getString("order_info"), jsonArray.getJSONObject(i).getString("image"), new String(jsonArray.getJSONObject(i).getString("price").getBytes("ISO-8859-1"), "UTF-8"), new String(jsonArray.getJSONObject(i).getString("old_price").getBytes("ISO-8859-1"), "UTF-8"), jsonArray.getJSONObject(i).getString("point"), jsonArray.getJSONObject(i).getString("old_point"), "", ""));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				paymentPackageAdapter.notifyDataSetChanged();

				// Both views come from the same inflated layout; the orientation at load time
				// decides which one gets the adapter and the click listener.
				if (ScreenUtils.isPortrait(mActivity)) {
					GridView lvType1 = (GridView) layoutView.findViewById(R.id.gv);
					lvType1.setAdapter(paymentPackageAdapter);
					lvType1.setOnItemClickListener(mOnItemClick);
				} else {
					Gallery lvType2 = (Gallery) layoutView.findViewById(R.id.gallery);
					lvType2.setAdapter(paymentPackageAdapter);
					lvType2.setOnItemClickListener(mOnItemClick);
				}
			} else {
				tvMessage.setText("H\u1ec7 th\u1ed1ng thanh to\u00e1n b\u1eb1ng th\u1ebb ng\u00e2n h\u00e0ng \u0111ang b\u1ea3o tr\u00ec");
				tvMessage.setVisibility(View.VISIBLE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Static, so it is created once and always acts on the current static adapter and activity.
	 */
	private static AdapterView.OnItemClickListener mOnItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
			// The connectivity check happens before any request; without a connection only the
			// network error toast is shown.
			if (NetworkUtils.isInternetConnected(mActivity)) {
				final PaymentPackageAdapterItem item = paymentPackageAdapter.getItem(i);
				// The request runs on a new thread and its reply is handed to runOnUiThread,
				// because toasts and dialogs must be created on the UI thread.
				Thread thread = new Thread(new Runnable() {
					@Override
					public void run() {
						final JSONObject response = APIConnector.AtmRequest(mActivity, item.orderInfo, Utils.GetServerId(mActivity));
						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (response != null) {
									try {
										// Only the status "OK" builds the payment URL; any other
										// status shows a fixed error toast.
										if (response.getString("status").equals("OK")) {
											String sp_packbuy = response.getString("packbuy").trim();
											String sp_signature = response.getString("signature");

											String sp_merchant_id = response.getString("merchant_id");
											String sp_return_url = response.getString("return_url");
											String sp_notify_url = response.getString("notify_url");
											String sp_customer_mobile = response.getString("customer_mobile");
											String sp_customer_email = response.getString("customer_email");
											String sp_customer_firstname = response.getString("customer_firstname");
											String sp_customer_lastname = response.getString("customer_lastname");
											String sp_bill_to_address1 = response.getString("bill_to_address1");
											String sp_bill_to_address2 = response.getString("bill_to_address2");
											String sp_city_name = response.getString("city_name");
											String sp_address_country = response.getString("address_country");
											String sp_order_des = response.getString("order_des");
											// The reply key is "oder_code" as spelled here, and
											// its value is sent as the order_code parameter.
											String sp_order_code = response.getString("oder_code");

											// Every value except currency, which is always 1, is
											// passed through Utils.encodeUTF8 before it is
											// appended as a query parameter to the reply's "url".
											String uri = response.getString("url")
													+ "?merchant_id=" + Utils.encodeUTF8(sp_merchant_id) + "&currency=" + 1 + "&order_code=" + Utils.encodeUTF8(sp_order_code) + "&amount=" + Utils.encodeUTF8(sp_packbuy) + "&return_url=" + Utils.encodeUTF8(sp_return_url) + "&notify_url=" + Utils.encodeUTF8(sp_notify_url)
													+ "&customer_mobile=" + Utils.encodeUTF8(sp_customer_mobile) + "&customer_email=" + Utils.encodeUTF8(sp_customer_email) + "&customer_firstname=" + Utils.encodeUTF8(sp_customer_firstname) + "&customer_lastname=" + Utils.encodeUTF8(sp_customer_lastname)
													+ "&bill_to_address1=" + Utils.encodeUTF8(sp_bill_to_address1) + "&bill_to_address2=" + Utils.encodeUTF8(sp_bill_to_address2) + "&city_name=" + Utils.encodeUTF8(sp_city_name) + "&address_country=" + Utils.encodeUTF8(sp_address_country)
													+ "&order_des=" + Utils.encodeUTF8(sp_order_des) + "&signature=" + Utils.encodeUTF8(sp_signature);

											new DialogWebViewInviter(mActivity, uri);
										} else {
											ToastUtils.vToastLong(mActivity, "C\u00f3 l\u1ed7i khi y\u00eau c\u1ea7u \u0111\u01b0\u1ee3c thanh to\u00e1n!");
										}
									} catch (JSONException e) {
										e.printStackTrace();
										ToastUtils.vToastErrorTryAgain(mActivity);
									}
								} else {
									ToastUtils.vToastErrorTryAgain(mActivity);
								}
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {

									}
								}, 500);
							}
						});
					}
				});
				thread.start();
			} else {
				ToastUtils.vToastErrorNetwork(mActivity);
			}
		}
	};
}
