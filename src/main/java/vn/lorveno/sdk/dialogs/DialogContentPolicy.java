/*
 * Shows a full-screen dialog whose WebView loads the given URL under the given title, with a
 * header button that steps back through the WebView history. A WebViewClient shows a progress
 * dialog as each page starts and hides it when the page finishes. When a page URL equals the
 * server's GooglePay.aspx address, the dialog closes and GsdkSDK.pay runs with this class's pay
 * listener instead. The URL, title and dialog are static, so each new instance replaces the
 * previous values, and the static dismiss() closes whichever dialog was created last.
 */
package vn.lorveno.sdk.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import vn.lorveno.sdk.GsdkSDK;
import vn.lorveno.sdk.R;
import vn.lorveno.sdk.utils.Logger;
import vn.lorveno.sdk.utils.NameSpace;
import vn.lorveno.sdk.utils.ToastUtils;
import vn.lorveno.sdk.utils.Utils;

public class DialogContentPolicy {
	Handler handler = new Handler();
	WebView wvContentPolicy;
	Button btnVarifyCode;
	Button btnSendCodeAgain;
	private static Dialog mDialog;
	LinearLayout lnVarifyCode;
	TextView tvMessage;
	ImageButton imgBack;
	TextView tvHeaderTitle;
	/**
	 * Static and assigned in the constructor before vInit runs, because vInit reads both the URL
	 * and the title from these fields.
	 */
	public static String noidungurl;
	public static String txtTitle;
	ProgressDialog mProgressDialog;
	private DialogLogin.OnLogoutListener mLogoutListener = new DialogLogin.OnLogoutListener() {

		@Override
		public void onLogoutSuccessful() {
		}
	};
	private DialogPayment.OnPayServerSideListener mOnPayListener = new DialogPayment.OnPayServerSideListener() {

		@Override
		public void onPaySuccessful(final String orderId, final DialogPayment.OnTransactInGameListener onTransactInGameListener) {
			// On a successful payment, a toast shows the order id, and after a 3000 ms delay the
			// game listener's onFinished receives that same id.
			Utils.toast(mActivity, "성공 | ID : " + orderId);
			// wait 3 seconds before finishing the transaction
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					onTransactInGameListener.onFinished(orderId);
				}
			}, 3000);
		}

		@Override
		public void onPayFailed() {
		}

		@Override
		public void onDismissDialog() {
		}
	};

	View.OnClickListener onclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.ibHeaderLeft) {
				// With no WebView history left, the button shows a toast and keeps the dialog
				// open.
				if (wvContentPolicy.canGoBack()) {
					wvContentPolicy.goBack();
				} else {
					ToastUtils.vToastLong(mActivity, "Aready Main Screen");
				}
			}
		}
	};
	private Activity mActivity;

	public DialogContentPolicy(Activity mActivity, String noidung, String title) {
		super();
		this.mActivity = mActivity;
		noidungurl = noidung;
		txtTitle = title;
		// vInit must run before initEvent, because initEvent attaches the click listener to
		// imgBack, which only vInit looks up.
		vInit();
		initEvent();
		mProgressDialog = new ProgressDialog(mActivity);
		mProgressDialog.setMessage("로드 중..");
	}

	public void vInit() {
		mDialog = new Dialog(mActivity, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
		mDialog.getWindow().getAttributes().windowAnimations = R.style.dialogAnim;
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(R.layout.dialog_content_policy);
		mDialog.setCancelable(true);
		mDialog.show();

		imgBack = (ImageButton) mDialog.findViewById(R.id.ibHeaderLeft);
		tvHeaderTitle = (TextView) mDialog.findViewById(R.id.tvHeaderTitle);
		tvHeaderTitle.setText(txtTitle);
		wvContentPolicy = (WebView) mDialog.findViewById(R.id.wvContentPolicy);
		wvContentPolicy.getSettings().setJavaScriptEnabled(true);
		wvContentPolicy.loadUrl(noidungurl);
		wvContentPolicy.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				Logger.e(DialogWebViewInviter.class.getSimpleName() + ": " + url);
				// the payment page is replaced by the SDK payment flow
				if (url.equals(NameSpace.SERVER + "/GooglePay.aspx")) {
					mDialog.dismiss();

					GsdkSDK.pay(mOnPayListener);
					// Returning here skips the progress dialog, since the WebView dialog has
					// already been dismissed.
					return;
				} else {
					mActivity.runOnUiThread(new Runnable() {
						public void run() {
							mProgressDialog.show();
						}
					});

				}

			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				mActivity.runOnUiThread(new Runnable() {
					public void run() {
						// hide() rather than dismiss() keeps the same ProgressDialog, so the next
						// onPageStarted can show it again.
						mProgressDialog.hide();
					}
				});
			}

		});
	}

	void initEvent() {
		imgBack.setOnClickListener(onclick);
	}

	/**
	 * time is the delay in milliseconds between sliding tvMessage in and sliding it out and
	 * setting it to GONE.
	 */
	void showMessage(int time) {
		Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.slide_down_in);
		tvMessage.setVisibility(View.VISIBLE);
		tvMessage.startAnimation(animation);

		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.slide_up_out);
				tvMessage.startAnimation(animation);
				tvMessage.setVisibility(View.GONE);
			}
		}, time);
	}

	/**
	 * Works on the most recently created dialog and does nothing if no instance has been built
	 * yet.
	 */
	public static void dismiss() {
		if (mDialog != null) {
			mDialog.dismiss();
		}

	}

}
