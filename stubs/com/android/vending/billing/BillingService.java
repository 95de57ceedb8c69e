// Plain stand-in for Google Play in-app billing (the Play billing service is not rebuilt here; see README).
// It answers unpaid (purchaseData null) unless a test's own call to setPurchaseForTest sets the purchase.
package com.android.vending.billing;

import android.app.Activity;
import android.content.Context;

public class BillingService {
	private static String sPurchaseData;
	private static String sSignature;

	public interface OnSetupFinishedListener {
		void onSetupFinished();
	}

	public interface OnPurchaseFinishedListener {
		// purchaseData null = chưa thanh toán
		void onPurchaseFinished(String purchaseData, String signature);
	}

	public BillingService(Context context) {
	}

	public void startSetup(OnSetupFinishedListener listener) {
		listener.onSetupFinished();
	}

	// reports the purchase a test set (once), else unpaid
	public void launchPurchaseFlow(Activity activity, String sku, String developerPayload, OnPurchaseFinishedListener listener) {
		String purchaseData = sPurchaseData;
		sPurchaseData = null;
		listener.onPurchaseFinished(purchaseData, sSignature);
	}

	public static void setPurchaseForTest(String purchaseData, String signature) {
		sPurchaseData = purchaseData;
		sSignature = signature;
	}

	public void dispose() {
	}
}
