/*
 * Shows a web page in a full-screen dialog and watches each page the WebView starts loading, so a
 * payment flow can be closed when it reaches a known redirect address. A loading overlay (rl) is
 * shown when a page starts and hidden when it finishes, and each start and finish is written to
 * LogDataDB with the URL and page title. A URL equal to API.redirectUriBuyScoin closes this dialog
 * and reloads the payment data. An ATM redirect URL that carries a status closes it after
 * reporting the result through DialogPayment's static listeners.
 */
package vn.lorveno.sdk.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import vn.lorveno.sdk.R;
import vn.lorveno.sdk.server.API;
import vn.lorveno.sdk.utils.AnimationUtils;
import vn.lorveno.sdk.utils.LogDataDB;
import vn.lorveno.sdk.utils.Logger;
import vn.lorveno.sdk.utils.ToastUtils;

public class DialogWebViewInviter implements View.OnClickListener{

	private Dialog mDialog;
	private Activity mActivity;
	private String mURL;

	public DialogWebViewInviter(Activity activity,String url) {
		this.mActivity = activity;
		this.mURL=url;
		vInit();
	}

	public void vInit() {
		mDialog = new Dialog(mActivity, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
		mDialog.getWindow().getAttributes().windowAnimations = R.style.dialogAnim;
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		mDialog.setContentView(R.layout.dialog_webview);

		mDialog.setCancelable(true);
		mDialog.show();

		TextView tvHeaderTitle=(TextView) mDialog.findViewById(R.id.tvHeaderTitle);
		tvHeaderTitle.setText("M\ufffd?i b\u1ea1n ch\u01a1i qua SMS");
		mDialog.findViewById(R.id.ibHeaderLeft).setOnClickListener(this);

		WebView webView=(WebView) mDialog.findViewById(R.id.wv);
		WebSettings webSettings=webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Shown at every page start and hidden again in onPageFinished.
				mDialog.findViewById(R.id.rl).setVisibility(View.VISIBLE);
				Logger.e(DialogWebViewInviter.class.getSimpleName() + ": " + url);
				// An exact match is needed here, not a prefix.
				if (url.equals(API.redirectUriBuyScoin)) {
					mDialog.dismiss();
					// Reload trang web nap scoin
					DialogPayment.vInitData(true, 1);
				} else if (url.contains(API.redirectUriPayATM) && url.contains("status") && !url.contains("https://payment.example/dialog/PayMobile/Atm?app_id=")) {// Neu link redirect=>kiem tra ket qua
					// Reached only when the URL contains the ATM redirect base and the text
					// "status" but not the fixed payment-page prefix in the condition, so only
					// returned redirects are parsed.
					Uri uri = Uri.parse(url);
					// For example, a redirect with status=success&order_id=42 reports "42" to the
					// server-side listener, marks the in-game transaction as processing and closes
					// the payment dialog; any other status shows the message parameter as a long
					// toast.
					if (uri.getQueryParameter("status").equals("success")) {
						DialogPayment.mOnPayServerSideListener.onPaySuccessful(uri.getQueryParameter("order_id"), DialogPayment.mOnTransactionInGameListener);
						DialogPayment.mOnTransactionInGameListener.onProcessing();
						DialogPayment.mDialog.dismiss();
					} else {
						ToastUtils.vToastLong(mActivity, uri.getQueryParameter("message"));
					}
					// This dialog closes after either outcome.
					mDialog.dismiss();
				}
				// Logged for every started page, including one that just closed the dialog; the
				// fourth argument is "1" here and "2" in onPageFinished.
				LogDataDB logdata = new LogDataDB(mActivity);
				logdata.vInsert(url, url, "2", "1", "success", view.getTitle());
				logdata.close();

			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				mDialog.findViewById(R.id.rl).setVisibility(View.GONE);
				LogDataDB logdata = new LogDataDB(mActivity);
				logdata.vInsert(url, url, "2", "2", "success", view.getTitle());
				logdata.close();
			}
		});
		// Loading starts only after the client is set, so the first page's start is seen as well.
		webView.loadUrl(mURL);

	}

	@Override
	public void onClick(View v) {
		AnimationUtils.vAnimationClick(v);
		if(v.getId() == R.id.ibHeaderLeft){
			mDialog.dismiss();
		}
	}
}
