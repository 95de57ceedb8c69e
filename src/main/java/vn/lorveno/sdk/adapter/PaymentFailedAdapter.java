/*
 * Lists offline payment transactions that failed and lets the user retry the server check for one
 * by tapping its row. Items are kept in a private list that add fills alongside the ArrayAdapter's
 * own storage, and getCount and getItem read that list. A tap runs vVerifyGooglePay: the server
 * call runs on a new thread, its result is handled on the UI thread, and a success deletes the
 * stored row and hands the order id to the listeners held statically by DialogPayment.
 */
package vn.lorveno.sdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import vn.lorveno.sdk.R;
import vn.lorveno.sdk.dialogs.DialogPayment;
import vn.lorveno.sdk.dialogs.DialogPaymentFailed;
import vn.lorveno.sdk.server.APIConnector;
import vn.lorveno.sdk.utils.AlertUtils;
import vn.lorveno.sdk.utils.DialogUtils;
import vn.lorveno.sdk.utils.Logger;
import vn.lorveno.sdk.utils.PaymentFailedDB;
import vn.lorveno.sdk.utils.ToastUtils;

/**
 * ArrayAdapter cho list danh sách giao dịch thất bại
 * nếu là thanh toán offline -> thì được verify lại
 *
 */
public class PaymentFailedAdapter extends ArrayAdapter<PaymentFailedAdapterItem> {
	
	private Activity mActivity;
	private List<PaymentFailedAdapterItem> arrayList = new ArrayList<PaymentFailedAdapterItem>();
	
	public PaymentFailedAdapter(Activity activity) {
		super(activity, 0);
		this.mActivity = activity;
	}
	
	@Override
	public void add(PaymentFailedAdapterItem object) {
		arrayList.add(object);
		super.add(object);
	}

	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public PaymentFailedAdapterItem getItem(int position) {
		return arrayList.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call; convertView is not reused.
		View row = inflater.inflate(R.layout.row_payment_failed, parent, false);
		
		TextView tvTitle = (TextView) row.findViewById(R.id.tvTitle);
		TextView tvTime = (TextView) row.findViewById(R.id.tvTime);
		
		final PaymentFailedAdapterItem item = getItem(position);
		
		tvTitle.setText(String.format(mActivity.getString(R.string.textviewFormatPatmentFailed), item.devPayload));
		tvTime.setText(item.time);
		
		row.findViewById(R.id.rl).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The click handler captures this position's item, so the retry uses that item's
				// stored row id, payload, purchase data and signature.
				vVerifyGooglePay(item.DBRowId, item.devPayload, item.purchaseData, item.dataSignature);
			}
		});
		
		return row;
	}
	
	/**
	 * để verify lại giao dịch bị lỗi offline
	 */
	private void vVerifyGooglePay(final String id, final String developerPayload, final String purchaseData, final String dataSignature) {
		// The loading dialog goes up before the thread starts and is dismissed on the UI thread
		// once the server call returns, whatever the outcome.
		DialogUtils.vDialogLoadingShowProcessing(mActivity, true);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// get data result from server
				final JSONObject jsonObject = APIConnector.paymentIAPVerify(mActivity, developerPayload, purchaseData, dataSignature);
				// update UI
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						DialogUtils.vDialogLoadingDismiss();
						// xử lý data response
						if (jsonObject != null) {
							try {
								// getString throws JSONException when "status" or "order_id" is
								// missing, which lands in the catch and shows the try-again toast.
								if (jsonObject.getString("status").equals("success")) {
									// xóa data
									PaymentFailedDB odb = new PaymentFailedDB(mActivity);
									// Deleting the stored row after a success keeps the
									// transaction from being offered for retry again.
									odb.vDelete(id);
									odb.close();

									String orderId = jsonObject.getString("order_id");
									// Passes the order id to the pay listener, signals processing,
									// then closes both the payment dialog and the failed-payment
									// dialog.
									DialogPayment.mOnPayServerSideListener.onPaySuccessful(orderId, DialogPayment.mOnTransactionInGameListener);
									DialogPayment.mOnTransactionInGameListener.onProcessing();
									DialogPayment.mDialog.dismiss();
									DialogPaymentFailed.mDialog.dismiss();
									Logger.e("final orderId = "+orderId);
								} else {
									// Any other status shows the server's message in a one-button
									// alert whose button does nothing further.
									AlertUtils.vOpenAlert1Button(mActivity, jsonObject.getString("message"), new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {

										}
									});
								}
							} catch (JSONException e) {
								ToastUtils.vToastErrorTryAgain(mActivity);
								e.printStackTrace();
							}
						} else {
							// A null response gives no answer to act on; the stored row is kept,
							// so it can be retried.
							ToastUtils.vToastErrorServer(mActivity);
							Logger.e("reponse data = null, cannot verify payment");
						}
					}
				});
			}
		}).start();
	}

}
