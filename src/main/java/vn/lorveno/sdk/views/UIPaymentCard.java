/*
 * Shows the prepaid-card top-up page: a grid of packages with a footer form of card type spinner,
 * card number, serial and confirm button. The Activity constructor stores the activity and the
 * method's index in static fields and builds the views; vInitData must then run to fill the grid
 * and the card types. The confirm button is enabled only when the number, the serial and a card
 * type value are all non-empty. Confirming sends the card to APIConnector.paymentCard on a
 * background thread and reports the result through DialogPayment's static listeners and dialog.
 */
package vn.lorveno.sdk.views;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vn.lorveno.sdk.R;
import vn.lorveno.sdk.adapter.PaymentPackageCardAdapter;
import vn.lorveno.sdk.adapter.PaymentPackageCardAdapterItem;
import vn.lorveno.sdk.dialogs.DialogPayment;
import vn.lorveno.sdk.server.APIConnector;
import vn.lorveno.sdk.utils.ColorUtils;
import vn.lorveno.sdk.utils.DialogUtils;
import vn.lorveno.sdk.utils.Logger;
import vn.lorveno.sdk.utils.NetworkUtils;
import vn.lorveno.sdk.utils.ScreenUtils;
import vn.lorveno.sdk.utils.TextUtils;
import vn.lorveno.sdk.utils.ToastUtils;

public class UIPaymentCard extends LinearLayout implements View.OnClickListener {
	private static Activity mActivity;
	private static GridViewWithHeaderAndFooter gv;
	private static PaymentPackageCardAdapter paymentPackageCardAdapter;

	private static EditText etCardNumber;
	private static EditText etCardSerial;
	private static Spinner spCardType;
	private static Button btConfirm;
	/**
	 * Starts empty, so the text watcher keeps the button disabled until the spinner reports a
	 * selection.
	 */
	private static String cardTypeValue = "";
	private static TextView tvMessage;
	private static int itemIndex;
	private static TextView tvMessageBonus;

	private View footerView;

	public UIPaymentCard(Context context, AttributeSet attrs) {
		super(context, attrs);
		vInitUI();
	}

	/**
	 * The static fields are set before vInitUI, which inflates through mActivity.
	 */
	public UIPaymentCard(Activity activity, int itemIndex) {
		super(activity);
		mActivity = activity;
		UIPaymentCard.itemIndex = itemIndex;
		vInitUI();
	}

	private void vInitUI() {
		View layoutView = mActivity.getLayoutInflater().inflate(R.layout.ui_payment_card, null);
		addView(layoutView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		gv = (GridViewWithHeaderAndFooter) layoutView.findViewById(R.id.gv);
		tvMessage = (TextView) layoutView.findViewById(R.id.tvMessage);
		tvMessageBonus = (TextView) layoutView.findViewById(R.id.tvMessageBonus);

		LayoutInflater inflater = LayoutInflater.from(mActivity);
		// The form is inflated on its own and added as the grid footer, so it scrolls below the
		// packages.
		footerView = inflater.inflate(R.layout.ui_footer_payment_card, null);

		spCardType = (Spinner) footerView.findViewById(R.id.spCardType);
		etCardNumber = (EditText) footerView.findViewById(R.id.etCardNumber);
		etCardSerial = (EditText) footerView.findViewById(R.id.etCardSerial);
		btConfirm = (Button) footerView.findViewById(R.id.btConfirm);

		ScreenUtils.vSetPadding(mActivity, footerView.findViewById(R.id.layoutParent), 0, 20);
		gv.addFooterView(footerView);

		// Both fields share one watcher, so editing either one re-checks all three inputs.
		etCardNumber.addTextChangedListener(mTextWatcher);
		etCardSerial.addTextChangedListener(mTextWatcher);

		ColorUtils.vSetHintColor(mActivity, etCardNumber);
		ColorUtils.vSetHintColor(mActivity, etCardSerial);
		btConfirm.setOnClickListener(this);
	}

	/**
	 * Expects the entry at itemIndex to have "status"; when it is "available" it also needs
	 * "bonus_message", "list" and "card_types" with "value" and "display" keys, and a missing key
	 * stops filling at that point.
	 */
	public static void vInitData(JSONArray jsonPayments) {
		try {
			final JSONObject jsonPayment = jsonPayments.getJSONObject(itemIndex);
			if (jsonPayment.getString("status").equals("available")) {
				String bonusMessage = jsonPayment.getString("bonus_message");
				tvMessageBonus.setVisibility(TextUtils.isStringNull(bonusMessage) ? View.GONE : View.VISIBLE);
				tvMessageBonus.setText(bonusMessage);

				paymentPackageCardAdapter = new PaymentPackageCardAdapter(mActivity);
				JSONArray jsonArray = jsonPayment.getJSONArray("list");
				for (int i = 0; i < jsonArray.length(); i++) {
					try {
						// Only the price is re-decoded from ISO-8859-1 bytes as UTF-8; point and
						// old_point are passed unchanged.
						paymentPackageCardAdapter.add(new PaymentPackageCardAdapterItem(jsonArray.getJSONObject(i).getString("order_info"), jsonArray.getJSONObject(i).getString("image"), new String(jsonArray.getJSONObject(i).getString("price").getBytes("ISO-8859-1"), "UTF-8"), jsonArray.getJSONObject(i).getString("point"), jsonArray.getJSONObject(i).getString("old_point")));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}

				paymentPackageCardAdapter.notifyDataSetChanged();
				gv.setAdapter(paymentPackageCardAdapter);

				// The two lists stay parallel: the spinner shows displayList, and the same
				// position picks the value to send, for example selecting position 1 stores
				// valueList.get(1).
				final List<String> valueList = new ArrayList<String>();
				final List<String> displayList = new ArrayList<String>();
				JSONArray cards = jsonPayment.getJSONArray("card_types");
				for (int i = 0; i < cards.length(); i++) {
					valueList.add(cards.getJSONObject(i).getString("value"));
					displayList.add(cards.getJSONObject(i).getString("display"));
				}

				ArrayAdapter<String> adapter = new ArrayAdapter<String>(mActivity, R.layout.spinner_view, R.id.spinnerItem, displayList);
				spCardType.setAdapter(adapter);
				spCardType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
						// The selected value is stored and the button state is re-checked here,
						// since the text watcher only runs when the text changes.
						cardTypeValue = valueList.get(position);
						if (TextUtils.isStringNull(etCardNumber.getText().toString()) || TextUtils.isStringNull(etCardSerial.getText().toString())) {
							btConfirm.setEnabled(false);
						} else {
							btConfirm.setEnabled(true);
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
			} else {
				// A status other than "available" shows only the fixed maintenance text.
				tvMessage.setText("Hi\u1ec7n \u0111ang b\u1ea3o tr\u00ec th\u1ebb n\u1ea1p");
				tvMessage.setVisibility(View.VISIBLE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * An instance field initializer runs before the constructor body, so the watcher already
	 * exists when vInitUI attaches it.
	 */
	TextWatcher mTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// The button is enabled only when all three inputs are non-empty.
			if (TextUtils.isStringNull(etCardNumber.getText().toString()) || TextUtils.isStringNull(etCardSerial.getText().toString()) || TextUtils.isStringNull(cardTypeValue)) {
				btConfirm.setEnabled(false);
			} else {
				btConfirm.setEnabled(true);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

		@Override
		public void afterTextChanged(Editable s) {}
	};

	/**
	 * Maps codes 0 to 12 and 99 to fixed messages; any other code returns "", for example 13 gives
	 * an empty string.
	 */
	public static String geterrorcode(int code) {
		String message = "";
		switch (code) {
		case 0:
			message = "KNP bảo trì hệ thống";
			break;
		case 1:
			message = "Key mã hóa md5 không đúng";
			break;
		case 2:
			message = "Không tồn tại nhà cung cấp dịch vụ thẻ trả trước";
			break;
		case 3:
			message = "Sai định dạng mã thẻ";
			break;
		case 4:
			message = "Không tồn tại mã đối tác PartnerId";
			break;
		case 5:
			message = "Thẻ đã bị sử dụng";
			break;
		case 6:
			message = "Thẻ cào sai.Sai mã thẻ cào";
			break;
		case 7:
			message = "Thẻ cào bị khóa,hết hạn sử dụng, chưa kích  hoạt ";
			break;
		case 8:
			message = "Mã thẻ và Seri đã có trong hệ thống rồi, ko thể gửi tiếp";
			break;
		case 9:
			message = "Tài khoản đối tác chưa kích hoạt dịch vụ";
			break;
		case 10:
			message = "Nạp thành công";
			break;
		case 11:
			message = "Thẻ trễ vui lòng liên hệ bộ phận chăm sóc khách hàng để được giúp đỡ";
			break;
		case 12:
			message = "Sai định dạng Seri ( Seri có độ dài từ 9 đến 15 kí tự )";
			break;
		case 99:
			message = "IP không được phép truy cập";
			break;
		}
		return message;
	}

	/**
	 * The loading dialog is shown before the request starts and is dismissed first on the UI
	 * thread, so each outcome closes it.
	 */
	private static void vPaymentCard() {
		DialogUtils.vDialogLoadingShowProcessing(mActivity, true);
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				final JSONObject response = APIConnector.paymentCard(mActivity, etCardNumber.getText().toString(), etCardSerial.getText().toString(), cardTypeValue);
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						DialogUtils.vDialogLoadingDismiss();
						
						if (response != null) {
							try {
								// On success the order id is passed to onPaySuccessful, then
								// onProcessing is called and only after both calls is the payment
								// dialog dismissed.
								if (response.getString("status").equals("success")) {
									String orderId = response.getString("order_id");
									DialogPayment.mOnPayServerSideListener.onPaySuccessful(orderId + " VN\ufffd?", DialogPayment.mOnTransactionInGameListener);
									DialogPayment.mOnTransactionInGameListener.onProcessing();
									DialogPayment.mDialog.dismiss();
								} else {
									Logger.e("Lỗi ở else");
									// The server message is re-decoded from ISO-8859-1 bytes as
									// UTF-8 before DialogPayment shows it.
									DialogPayment.vShowError(new String(response.getString("message").getBytes("ISO-8859-1"), "UTF-8"));
								}
							} catch (JSONException e) {
								// A missing key shows the try-again toast and leaves the payment
								// dialog open.
								Logger.e("Lỗi ở catch");
								e.printStackTrace();
								ToastUtils.vToastErrorTryAgain(mActivity);
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						} else {
							// A null response counts as a failed payment and closes the dialog.
							DialogPayment.mOnPayServerSideListener.onPayFailed();
							DialogPayment.mDialog.dismiss();
						}
					}
				});
			}
		});
		thread.start();
	}

	/**
	 * URL-encodes in form style, so "a b&c" becomes "a+b%26c"; if encoding fails, the input is
	 * returned unchanged.
	 */
	private static String encodeUTF8(String str) {
		try {
			str = URLEncoder.encode(str, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return str;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Only the confirm button is handled; without a connection no request is sent and a
		// network error toast is shown.
		if (id == R.id.btConfirm) {
			if (NetworkUtils.isInternetConnected(mActivity)) {
				vPaymentCard();
			} else {
				ToastUtils.vToastErrorNetwork(mActivity);
			}
		}
	}
}
