/*
 * Builds the full-screen payment dialog and keeps its views and adapters in static fields, so the
 * static methods act on the most recently created instance. The constructor keeps the screen on,
 * starts Google billing, stores the server-side listener, builds the UI and loads the payment
 * methods. Loading fetches JSON on a background thread. The UI thread then fills the user header
 * and creates one tab, plus a page for known pay types, per "pay_list" entry. The tab list and
 * pager are linked both ways, so tapping a tab moves the pager and changing page re-marks the
 * selected tab. Every dismissal notifies the listener, stops billing and clears the keep-screen-on
 * flag.
 */
package vn.lorveno.sdk.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vn.lorveno.sdk.GsdkSDK;
import vn.lorveno.sdk.R;
import vn.lorveno.sdk.adapter.PaymentPagerAdapter;
import vn.lorveno.sdk.adapter.PaymentTabAdapter;
import vn.lorveno.sdk.adapter.PaymentTabAdapterItem;
import vn.lorveno.sdk.server.APIConnector;
import vn.lorveno.sdk.utils.AppUtils;
import vn.lorveno.sdk.utils.DialogUtils;
import vn.lorveno.sdk.utils.Logger;
import vn.lorveno.sdk.utils.NameSpace;
import vn.lorveno.sdk.utils.NetworkUtils;
import vn.lorveno.sdk.utils.PaymentFailedDB;
import vn.lorveno.sdk.utils.PhotoDownloader;
import vn.lorveno.sdk.utils.ServiceHelper;
import vn.lorveno.sdk.utils.ToastUtils;
import vn.lorveno.sdk.utils.Utils;
import vn.lorveno.sdk.views.CustomViewPager;
import vn.lorveno.sdk.views.HorizontalListView;
import vn.lorveno.sdk.views.UIPaymentBank;
import vn.lorveno.sdk.views.UIPaymentCard;
import vn.lorveno.sdk.views.UIPaymentGoogle;
import vn.lorveno.sdk.views.UIPaymentScoin;

public class DialogPayment implements View.OnClickListener
{
	/**
	 * Public and static, so other classes can reach it. Each new DialogPayment replaces it, along
	 * with the other static view fields.
	 */
	public static Dialog mDialog;
	private static TextView tvError;
	private static Activity mActivity;
	private static HorizontalListView lvTab;
	private static CustomViewPager viewPager;
	private static PaymentTabAdapter paymentTabAdapter;
	private static PaymentPagerAdapter paymentPagerAdapter;

	/**
	 * Set by each constructor. The dismiss listener calls it without a null check, so the listener
	 * passed in must not be null.
	 */
	public static OnPayServerSideListener mOnPayServerSideListener;
	/**
	 * Default transaction listener. onProcessing shows the processing overlay, and onFinished
	 * hides it without using the order ID.
	 */
	public static OnTransactInGameListener mOnTransactionInGameListener = new OnTransactInGameListener()
	{

		@Override
		public void onProcessing()
		{
			showProcessing();
		}

		@Override
		public void onFinished(String orderID)
		{
			hideProcessingDialog();
		}
	};

	/**
	 * onPaySuccessful receives the transaction listener so the implementer can show and hide the
	 * processing overlay around its own work.
	 */
	public interface OnPayServerSideListener
	{
		public void onPaySuccessful(String msg, OnTransactInGameListener mOnTransactionInGameListener);

		public void onPayFailed();

		public void onDismissDialog();
	}

	public interface OnTransactInGameListener
	{
		public void onProcessing();

		public void onFinished(String orderID);
	}

	/**
	 * mActivity must be set first, because billing start, vInitUI and vInitData all read it.
	 * vInitData(false, 0) leaves the pager on its first page.
	 */
	public DialogPayment(Activity ctx, OnPayServerSideListener listener)
	{
		mActivity = ctx;
		mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		GsdkSDK.vInitGoogleBillingStart(mActivity);
		mOnPayServerSideListener = listener;
		vInitUI();
		vInitData(false, 0);
	}

	private void vInitUI()
	{
		// Uses a light full-screen theme with the dialogAnim window animation for opening and
		// closing.
		mDialog = new Dialog(mActivity, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
		mDialog.getWindow().getAttributes().windowAnimations = R.style.dialogAnim;
		mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(R.layout.dialog_payment);
		mDialog.setCancelable(true);
		mDialog.show();
		// Back dismisses directly, which still triggers the dismiss listener below.
		mDialog.setOnKeyListener(new Dialog.OnKeyListener()
		{
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
			{
				if (keyCode == KeyEvent.KEYCODE_BACK)
				{
					mDialog.dismiss();
					return true;
				}
				return false;
			}
		});
		// Runs on every dismissal path: back, the header-left button, or any code that dismisses
		// mDialog. It releases the billing started in the constructor and clears the flag added
		// there.
		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface dialog)
			{
				mOnPayServerSideListener.onDismissDialog();
				GsdkSDK.vInitGoogleBillingStop(mActivity);
				mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
		});
		TextView tvHeaderTitle = (TextView) mDialog.findViewById(R.id.tvHeaderTitle);
		tvHeaderTitle.setText(mActivity.getString(R.string.textviewPayment));
		// Must be assigned before vInitButtonRight at the end of this method, which reads it.
		ibHeaderRight = (ImageButton) mDialog.findViewById(R.id.ibHeaderRight);

		mDialog.findViewById(R.id.ibHeaderLeft).setOnClickListener(this);
		mDialog.findViewById(R.id.ibHeaderRight).setOnClickListener(this);

		lvTab = (HorizontalListView) mDialog.findViewById(R.id.lvTab);
		viewPager = (CustomViewPager) mDialog.findViewById(R.id.viewPager);
		tvError = (TextView) mDialog.findViewById(R.id.tvError);
		mDialog.findViewById(R.id.tvEmail).setOnClickListener(this);
		mDialog.findViewById(R.id.tvPhone).setOnClickListener(this);

		vInitButtonRight();
	}

	private static ImageButton ibHeaderRight;
	/**
	 * The alert icon is shown only when the failed-payment table has at least one row, and hidden
	 * otherwise. Being public and static, it can be called again after the table changes. The
	 * cursor and the DB are both closed after the count.
	 */
	public static void vInitButtonRight()
	{
		PaymentFailedDB db = new PaymentFailedDB(mActivity);
		Cursor cursor = db.vGet();
		if(cursor.getCount() > 0)
		{
			ibHeaderRight.setImageResource(R.drawable.ic_alert_white);
			ibHeaderRight.setVisibility(View.VISIBLE);
		}
		else
		{
			ibHeaderRight.setVisibility(View.GONE);
		}
		cursor.close();
		db.close(); 
	}
	
	/**
	 * When isReload is true, the pager jumps to currentTab after the adapters are rebuilt. The
	 * loading indicator and the vLoading view are hidden before the content is built.
	 */
	public static void vInitData(final boolean isReload, final int currentTab)
	{
		DialogUtils.vDialogLoadingShowProcessing(mActivity, true);
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				final JSONObject jo = APIConnector.getPaymentMethod(mActivity);
				mActivity.runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						DialogUtils.vDialogLoadingDismiss();
						mDialog.findViewById(R.id.vLoading).setVisibility(View.GONE);
						// vInitMain must run before the phone text is set, because it fills
						// phonetxt from the response.
						vInitMain(jo, isReload, currentTab);
						vInitListener();
						((TextView) mDialog.findViewById(R.id.tvPhone)).setText(phonetxt);
					}
				});
			}
		}).start();
	}

	private static String hotroemail="";
	/**
	 * Holds the "hotline" value from the payment response. It supplies the tvPhone label and the
	 * dial intent in onClick.
	 */
	private static String phonetxt="";
	/**
	 * Each call builds fresh tab and pager adapters from "pay_list". Any missing key throws
	 * JSONException, which skips the rest, including attaching the adapters, and shows the
	 * server-error toast.
	 */
	public static void vInitMain(JSONObject jo, boolean isReload, int currentTab)
	{
		try
		{
			// The assignment to phonetxt happens inside the log call's argument. A missing
			// "hotline" key aborts before the header is filled.
			Log.e("PHONE", phonetxt = jo.getString("hotline"));
			
			JSONObject userInfo = jo.getJSONObject("user_info");
			PhotoDownloader.vLoadPhotoCenterInside(mActivity, userInfo.getString("avatar"), (ImageView) mDialog.findViewById(R.id.ivUserAvatar));
			((ImageView) mDialog.findViewById(R.id.ivGameAvatar)).setImageResource(AppUtils.getAppIcon(mActivity));

			TextView tvUserName = (TextView) mDialog.findViewById(R.id.tvUserName);
			TextView tvUserScoin = (TextView) mDialog.findViewById(R.id.tvUserScoin);
			TextView tvGameName = (TextView) mDialog.findViewById(R.id.tvGameName);

			tvUserName.setText("아이디 : " + userInfo.getString("username"));
			tvUserScoin.setText(userInfo.getString("scoin") + " DMpay");
			tvGameName.setText(AppUtils.getAppName(mActivity));

			paymentTabAdapter = new PaymentTabAdapter(mActivity);
			paymentPagerAdapter = new PaymentPagerAdapter(mActivity);

			JSONArray ja = jo.getJSONArray("pay_list");

			for (int i = 0; i < ja.length(); i++)
			{
				String paymentMethod = ja.getJSONObject(i).getString("title");
				String payType = ja.getJSONObject(i).getString("pay_type");
				boolean isDefault = false;
				// Only the first entry starts selected. With three entries, the flags are true,
				// false, false.
				if (i == 0)
				{
					isDefault = true;
				}
				// The "card" and "bank" types get fixed tab labels. Every other type uses the
				// entry's "title".
				if (payType.equals("card"))
				{
					paymentTabAdapter.add(new PaymentTabAdapterItem("\uc2e0\uc6a9\uce74\ud2b8", isDefault));
				}
				else if (payType.equals("bank"))
				{
					paymentTabAdapter.add(new PaymentTabAdapterItem("\ub370\ube57\uce74\ub4dc", isDefault));
				}
				else
				{
					paymentTabAdapter.add(new PaymentTabAdapterItem(paymentMethod, isDefault));
				}

				// PaymentPagerAdapter

				if (payType.equals("card"))
				{
					paymentPagerAdapter.add(new UIPaymentCard(mActivity, i));
					// Each page gets its position i and the whole "pay_list" array. Only "card",
					// "scoin", "bank" and "iap" add a page, so any other type adds a tab only.
					UIPaymentCard.vInitData(ja);
				}
				if (payType.equals("scoin"))
				{
					paymentPagerAdapter.add(new UIPaymentScoin(mActivity, i));
					UIPaymentScoin.vInitData(ja);
				}
				if (payType.equals("bank"))
				{
					paymentPagerAdapter.add(new UIPaymentBank(mActivity, i));
					UIPaymentBank.vInitData(ja);
				}
				if (payType.equals("iap"))
				{
					paymentPagerAdapter.add(new UIPaymentGoogle(mActivity, i));
					UIPaymentGoogle.vInitData(ja);
				}
			}

			lvTab.setAdapter(paymentTabAdapter);
			viewPager.setAdapter(paymentPagerAdapter);

			// Only a reload restores a tab. A first load stays on page 0.
			if (isReload)
			{
				viewPager.setCurrentItem(currentTab);
			}

		}
		catch (JSONException e)
		{
			e.printStackTrace();
			ToastUtils.vToastErrorServer(mActivity);
		}
	}


	/**
	 * Tab taps move the pager. On each page change, the tab list is rebuilt from
	 * paymentTabAdapter's labels with only the new position selected. For example, three tabs and
	 * position 2 give the flags false, false, true. paymentTabAdapter itself keeps its original
	 * flags.
	 */
	private static void vInitListener()
	{
		lvTab.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				viewPager.setCurrentItem(position);
			}
		});

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageSelected(int position)
			{
				PaymentTabAdapter adapter = new PaymentTabAdapter(mActivity);
				for (int i = 0; i < paymentTabAdapter.getCount(); i++)
				{
					PaymentTabAdapterItem temp = paymentTabAdapter.getItem(i);
					boolean selected = (i == position);
					adapter.add(new PaymentTabAdapterItem(temp.paymentMethod, selected));
				}
				lvTab.setAdapter(adapter);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2)
			{
			}

			@Override
			public void onPageScrollStateChanged(int arg0)
			{
			}
		});
	}

	/**
	 * Logs the order ID and sends the confirm-order GET built from NameSpace.API_CONFIRM_ORDER and
	 * the default params on a background thread. The response is discarded.
	 */
	private static void confirmAfter(final String orderID)
	{
		Logger.e("DialogPayment: confirmAfter(); orderId=" + orderID);
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				ServiceHelper.get(String.format(NameSpace.API_CONFIRM_ORDER, "2", orderID) + Utils.createDefaultSOAPParams(mActivity), true);
			}
		}).start();
	}

	/**
	 * A single overlay attached to the activity's content view, not to the dialog.
	 */
	private static View processingView;
	
	/**
	 * Removing the previous overlay first keeps at most one attached. This touches views directly,
	 * so it must be called on the UI thread.
	 */
	private static void showProcessing()
	{
		ViewGroup content = (ViewGroup) mActivity.findViewById(android.R.id.content);
		if (processingView != null) content.removeView(processingView);
		processingView = LayoutInflater.from(mActivity).inflate(R.layout.layout_processing, null);
		processingView.findViewById(R.id.pb_loading).startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.rotate_spinner));
		processingView.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.top_in));
		content.addView(processingView);
	}

	/**
	 * Posting to the UI thread lets this be called from any thread. processingView must already
	 * exist. After the top_out animation it is only hidden, and the next showProcessing removes
	 * it.
	 */
	private static void hideProcessingDialog()
	{
		mActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				Animation anim = AnimationUtils.loadAnimation(mActivity, R.anim.top_out);
				anim.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						processingView.setVisibility(View.GONE);
					}
				});
				processingView.startAnimation(anim);
			}
		});
	}

	/**
	 * Turns swipe paging of the custom pager on or off.
	 */
	public static void vSetPagerEnable(boolean enable)
	{
		viewPager.setPagingEnabled(enable);
	}

	/**
	 * A message is shown only while tvError is hidden, so a second call within the 3000 ms window
	 * is dropped, not queued. The Handler binds to the calling thread's looper, so this must be
	 * called on the UI thread.
	 */
	public static void vShowError(final String status)
	{
		if (tvError.getVisibility() == View.GONE)
		{
			tvError.setText(status);
			tvError.setVisibility(View.VISIBLE);
			tvError.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.slide_down_in));
			new Handler().postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					tvError.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.slide_up_out));
					tvError.setVisibility(View.GONE);
				}
			}, 3000);
		}
	}

	@Override
	public void onClick(View v)
	{
		vn.lorveno.sdk.utils.AnimationUtils.vAnimationClick(v);

		if (v.getId() == R.id.ibHeaderLeft)
		{
			// Dismissing here fires the dismiss listener before the account page opens. On a
			// 1080×1920 screen, the URL ends with "&screenWidth=1080&screenHeight=1920".
			mDialog.dismiss();
			int widthPixels = mActivity.getResources().getDisplayMetrics().widthPixels;
			int heightPixels = mActivity.getResources().getDisplayMetrics().heightPixels;
			new DialogContentPolicy(mActivity, NameSpace.SERVER + "/Main.aspx?type=account" + Utils.createDefaultSOAPParams(mActivity)+ "&screenWidth=" + widthPixels + "&screenHeight=" + heightPixels, "Main");
		}
		else if (v.getId() == R.id.ibHeaderRight)
		{
			// Opens the list of stored failed payments over this dialog.
			new DialogPaymentFailed(mActivity);		
		}
		else if (v.getId() == R.id.tvEmail)
		{
			// The support page is opened only when a connection is available. Otherwise the
			// network toast is shown.
			if (NetworkUtils.isInternetConnected(mActivity))
			{
				new DialogContentPolicy(mActivity, NameSpace.SERVER + "/SendTicketSupport.aspx?pay=error" + Utils.createDefaultSOAPParams(mActivity), "Gửi yêu cầu hỗ trợ");
			}
			else
			{
				ToastUtils.vToastErrorNetwork(mActivity);
			}
		}
		else if (v.getId() == R.id.tvPhone)
		{
			// ACTION_VIEW with a "tel:" URI opens the dialer prefilled with phonetxt, without
			// placing the call.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("tel:" + phonetxt));
			mActivity.startActivity(intent);
		}
	}
	
}
