/*
 * Static entry point that keeps the SDK's shared state and runs its app-info and in-app purchase
 * flows. vInitAppInfo loads the app configuration once on a background thread, stores it through
 * Utils, then posts the callback to the UI thread. Purchases need vInitGoogleBillingStart first,
 * because it sets the mActivity and mBillingService that BuyItem uses. BuyItem hands each
 * completed purchase to vVerifyPurchase, which checks it with the server off the UI thread and
 * reports back on it through DialogPayment's static listeners and dialog; a purchase the server
 * rejects is stored in PaymentFailedDB for a later retry.
 */
package vn.lorveno.sdk;

import android.app.Activity;

import com.android.vending.billing.BillingService;

import org.json.JSONException;
import org.json.JSONObject;

import vn.lorveno.sdk.dialogs.DialogPayment;
import vn.lorveno.sdk.server.APIConnector;
import vn.lorveno.sdk.utils.Logger;
import vn.lorveno.sdk.utils.PaymentFailedDB;
import vn.lorveno.sdk.utils.ToastUtils;
import vn.lorveno.sdk.utils.Utils;

public class GsdkSDK {
	/**
	 * Becomes true only after a non-null app info response is saved; while it is false, each
	 * vInitAppInfo call makes a new request.
	 */
	public static boolean isInitedInfo = false;
	/**
	 * True from the end of billing setup until vInitGoogleBillingStop.
	 */
	public static boolean readyToPurchase = false;
	public static String mUserId;
	public static String mUserName;

	/**
	 * Set only by vInitGoogleBillingStart; the purchase callbacks use it for UI-thread work,
	 * toasts and the failure database, separately from GsdkApplication.mActivity.
	 */
	private static Activity mActivity;
	private static BillingService mBillingService;

	public static void setUserConfig(String userId, String username) {
		mUserId = userId;
		mUserName = username;
	}

	/**
	 * Tải cấu hình app (1 lần), xong thì chạy onLoaded trên UI thread
	 */
	public static void vInitAppInfo(final Activity activity, final Runnable onLoaded) {
		// When the info is already loaded, the callback runs right away on the caller's thread
		// instead of being posted.
		if (isInitedInfo) {
			onLoaded.run();
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				JSONObject jo = APIConnector.getAppInfo(activity);
				// A null response leaves the flag false, so the next call tries the request again.
				if (jo != null) {
					Utils.vSaveAppInfo(activity, jo);
					isInitedInfo = true;
				}
				// The callback also runs after a failed load, so it must not assume the
				// configuration was saved.
				activity.runOnUiThread(onLoaded);
			}
		}).start();
	}

	public static void pay(DialogPayment.OnPayServerSideListener listener) {
		new DialogPayment(GsdkApplication.mActivity, listener);
	}

	public static void vInitGoogleBillingStart(Activity activity) {
		mActivity = activity;
		mBillingService = new BillingService(activity);
		mBillingService.startSetup(new BillingService.OnSetupFinishedListener() {
			@Override
			public void onSetupFinished() {
				Logger.e("GsdkSDK: Google billing ready");
				readyToPurchase = true;
			}
		});
	}

	public static void vInitGoogleBillingStop(Activity activity) {
		// Needs an earlier vInitGoogleBillingStart, because mBillingService is null until then.
		mBillingService.dispose();
		readyToPurchase = false;
	}

	public static void BuyItem(final String productId) {
		// productId is passed twice to the billing service and later goes to the server as the
		// developer payload.
		mBillingService.launchPurchaseFlow(mActivity, productId, productId, new BillingService.OnPurchaseFinishedListener() {
			@Override
			public void onPurchaseFinished(String purchaseData, String signature) {
				// A null purchaseData means nothing was paid, so the payment listener hears of the
				// failure and no server check is made.
				if (purchaseData == null) {
					Logger.e("GsdkSDK: BuyItem(); chua thanh toan, productId=" + productId);
					ToastUtils.vToastShort(mActivity, "Giao dịch chưa được thanh toán");
					DialogPayment.mOnPayServerSideListener.onPayFailed();
				} else {
					vVerifyPurchase(productId, purchaseData, signature);
				}
			}
		});
	}

	/**
	 * verify giao dịch Google Play với server; lỗi thì lưu lại để verify lại sau (DialogPaymentFailed)
	 */
	private static void vVerifyPurchase(final String developerPayload, final String purchaseData, final String signature) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final JSONObject jo = APIConnector.paymentIAPVerify(mActivity, developerPayload, purchaseData, signature);
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// optString returns an empty string when status is missing, so anything
						// other than an exact "success" goes to the retry branch.
						if (jo.optString("status").equals("success")) {
							try {
								// The order: notify the game with the order id, mark the in-game
								// transaction as processing, then close the payment dialog. A
								// missing order_id throws before the dialog closes.
								DialogPayment.mOnPayServerSideListener.onPaySuccessful(jo.getString("order_id"), DialogPayment.mOnTransactionInGameListener);
								DialogPayment.mOnTransactionInGameListener.onProcessing();
								DialogPayment.mDialog.dismiss();
							} catch (JSONException e) {
								e.printStackTrace();
								ToastUtils.vToastErrorTryAgain(mActivity);
							}
						} else {
							Logger.e("GsdkSDK: verify IAP failed, saved for retry: " + jo.toString());
							// The same three values sent to the server are stored, so a later
							// retry can send them again unchanged.
							PaymentFailedDB db = new PaymentFailedDB(mActivity);
							db.vInsert(developerPayload, purchaseData, signature);
							db.close();
							DialogPayment.vInitButtonRight();
							ToastUtils.vToastLong(mActivity, mActivity.getString(R.string.textviewReVerifyPaymentIAP));
						}
					}
				});
			}
		}).start();
	}
}
