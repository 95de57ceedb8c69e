/*
 * Exercises the payment dialog that GsdkSDK.pay opens, against the GameServer: each test logs in a
 * fresh user and opens the dialog with a recorder that appends to events. It then drives tabs,
 * ViewPager pages, grids and confirmations. Results are read from the last "paid " event, the
 * count of "failed" events, toasts, alert dialogs and the rows of PaymentFailedDB. Google Play
 * purchases are faked through BillingService.setPurchaseForTest, using purchase JSON from
 * purchase() that is signed by GameServer.signPurchase or given a bad signature. resetPayment runs
 * before each test and clears the fake and the static pay-button flag.
 */
package vn.lorveno.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;

import com.android.vending.billing.BillingService;
import com.syvelio.PanRacing.MainActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import gameserver.GameServer;
import vn.lorveno.sdk.dialogs.DialogPayment;
import vn.lorveno.sdk.dialogs.DialogPaymentFailed;
import vn.lorveno.sdk.server.APIConnector;
import vn.lorveno.sdk.utils.NameSpace;
import vn.lorveno.sdk.utils.PaymentFailedDB;
import vn.lorveno.sdk.utils.ServiceHelper;
import vn.lorveno.sdk.utils.Utils;
import vn.lorveno.sdk.views.UIPaymentBank;
import vn.lorveno.sdk.views.UIPaymentGoogle;
import vn.lorveno.sdk.views.UIPaymentScoin;

public class PaymentTest extends RobolectricBase {
	/**
	 * Tab and page indexes, in the order the dialog lays them out: card, scoin, bank, Google Play.
	 */
	private static final int CARD = 0, SCOIN = 1, BANK = 2, IAP = 3;
	private MainActivity activity;
	/**
	 * Filled by the recorder passed to GsdkSDK.pay; JUnit makes a new instance for each test
	 * method, so the list starts empty in every test.
	 */
	private final List<String> events = new ArrayList<>();

	/**
	 * Removes any fake purchase and sets the private static isEnableButtonPay back to true through
	 * reflection, because static values survive between tests.
	 */
	@Before
	public void resetPayment() throws Exception {
		BillingService.setPurchaseForTest(null, null);
		Field enabled = UIPaymentGoogle.class.getDeclaredField("isEnableButtonPay");
		enabled.setAccessible(true);
		enabled.setBoolean(null, true);
	}

	@Test
	public void paymentDialogShowsAccountAndATabPerMethodFollowingThePages() {
		String name = login("pay");
		openPayment();
		Dialog d = DialogPayment.mDialog;
		assertTrue(text(d, R.id.tvUserName).endsWith(name));
		assertEquals("50000 DMpay", text(d, R.id.tvUserScoin));
		assertEquals("1900 1234", text(d, R.id.tvPhone));
		ViewGroup tabs = (ViewGroup) d.findViewById(R.id.lvTab);
		// The four tabs match the four pager pages, one per method.
		assertEquals(4, tabs.getChildCount());
		assertEquals(4, pager().getAdapter().getCount());
		assertEquals("Scoin", tabLabel(SCOIN));
		assertEquals("Google Play", tabLabel(IAP));
		assertTrue(tabMarked(CARD));
		View bankTab = tabs.getChildAt(BANK);
		// Aims at the bank tab's horizontal centre and half the height of the container; a DOWN
		// and then an UP 50 ms later, dispatched to the container, forms a tap.
		float x = bankTab.getLeft() + bankTab.getWidth() / 2f, y = bankTab.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		tabs.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		tabs.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		assertEquals(BANK, pager().getCurrentItem());
		assertTrue(tabMarked(BANK));
		assertFalse(tabMarked(CARD));
		// Moving the pager from code moves the tab marker as well, so the marker follows the page
		// both ways.
		pager().setCurrentItem(SCOIN);
		assertTrue(tabMarked(SCOIN));
		assertFalse(tabMarked(BANK));
		// The header's right button stays hidden here; it shows up in the tests that store a
		// failed purchase.
		assertFalse(visible(d.findViewById(R.id.ibHeaderRight)));
		d.findViewById(R.id.tvPhone).performClick();
		assertEquals("tel:1900 1234", shadowOf(activity).getNextStartedActivity().getDataString());
		d.findViewById(R.id.tvEmail).performClick();
		WebView page = (WebView) latestDialog().findViewById(R.id.wvContentPolicy);
		// The email link opens the policy web view on the support-ticket page with pay=error and
		// the app id.
		assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(NameSpace.SERVER + "/SendTicketSupport.aspx?pay=error&app_id=1001"));
	}

	@Test
	public void cardPaymentReportsTheOrder() {
		login("card");
		openPayment();
		Dialog d = DialogPayment.mDialog;
		Spinner types = (Spinner) d.findViewById(R.id.spCardType);
		// Three card types are offered; selecting index 1 makes the request carry card_type=VMS,
		// as checked at 388.
		assertEquals(3, types.getAdapter().getCount());
		types.setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		// A 13-digit number made from the shared counter, e.g. seq 7 gives "0000000000007", so
		// each run submits a card number that has not been used before.
		type(d, R.id.etCardNumber, String.format("%013d", ++seq));
		type(d, R.id.etCardSerial, "SR1234567890");
		assertTrue(d.findViewById(R.id.btConfirm).isEnabled());
		d.findViewById(R.id.btConfirm).performClick();
		waitFor("the card payment", () -> paid() != null);
		// The reported order id has the CARD prefix followed by digits.
		assertTrue(paid(), paid().matches("CARD\\d+.*"));
		assertTrue(last(GameServer.calls("/api/PaymentCard")).contains("card_type=VMS"));
		assertFalse(d.isShowing());
	}

	@Test
	public void cardNeedsBothFieldsAndABadCardShowsTheServerMessage() {
		login("card");
		openPayment();
		Dialog d = DialogPayment.mDialog;
		View confirm = d.findViewById(R.id.btConfirm);
		assertFalse(confirm.isEnabled());
		// A number of only three digits still enables the button once the serial is filled; the
		// rejection comes from the server, not from the form.
		type(d, R.id.etCardNumber, "123");
		assertFalse(confirm.isEnabled());
		type(d, R.id.etCardSerial, "SR1234567890");
		assertTrue(confirm.isEnabled());
		confirm.performClick();
		waitFor("the card error", () -> visible(d.findViewById(R.id.tvError)));
		assertEquals("Thẻ cào sai.Sai mã thẻ cào", text(d, R.id.tvError));
		assertNull(paid());
		assertTrue(d.isShowing());
	}

	@Test
	public void scoinPackIsPaidAfterConfirmationUnlessScoinIsShort() {
		login("scoin");
		openPayment();
		// Pack 3 costs more than the 50000 balance, so the server refuses it with a message and no
		// paid event is recorded; pack 0 then succeeds.
		tapPack(SCOIN, UIPaymentScoin.class, 3);
		confirm();
		waitFor("the server's message", () -> "Số scoin không đủ (còn 50000)".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(paid());
		tapPack(SCOIN, UIPaymentScoin.class, 0);
		confirm();
		waitFor("the scoin payment", () -> paid() != null);
		assertTrue(paid(), paid().matches("SC\\d+"));
		assertFalse(DialogPayment.mDialog.isShowing());
	}

	@Test
	public void bankPackOpensTheBankPageWhoseRedirectReportsThePayment() {
		String name = unique("bank");
		// The user is created with an email so that the bank URL's customer_email parameter can be
		// checked against it.
		GameServer.addUser(name, "pw123", name + "+atm@mail.vn");
		activity = loggedIn(name, "pw123");
		openPayment();
		tapPack(BANK, UIPaymentBank.class, 0);
		waitFor("the bank page", () -> latestDialog().findViewById(R.id.wv) != null);
		Dialog web = latestDialog();
		WebView wv = (WebView) web.findViewById(R.id.wv);
		String url = shadowOf(wv).getLastLoadedUrl();
		assertTrue(url, url.startsWith(NameSpace.SERVER + "/PayATM.aspx?merchant_id=1001&"));
		// Pack 0 on the bank page requests an amount of 10000.
		assertEquals("10000", Uri.parse(url).getQueryParameter("amount"));
		assertEquals(name + "+atm@mail.vn", Uri.parse(url).getQueryParameter("customer_email"));
		String orderCode = Uri.parse(url).getQueryParameter("order_code");
		// follow the bank page's pay button back to the return_url
		String page = ServiceHelper.get(url);
		int at = page.indexOf("href=\"") + 6;
		String back = page.substring(at, page.indexOf('"', at)).replace("&amp;", "&");
		assertEquals(NameSpace.SERVER + "/PayATMResult.aspx?status=success&order_id=" + orderCode, back);
		// Instead of loading the page, the WebViewClient's onPageStarted is called with the return
		// URL, which is the event the app reacts to.
		shadowOf(wv).getWebViewClient().onPageStarted(wv, back, null);
		// The reported payment id is the order_code the bank URL carried, and both the web dialog
		// and the payment dialog close.
		assertEquals(orderCode, paid());
		assertFalse(web.isShowing());
		assertFalse(DialogPayment.mDialog.isShowing());
	}

	@Test
	public void googlePlayPurchaseIsVerifiedWithTheServer() {
		login("iap");
		openPayment();
		String data = purchase("pack_10k");
		BillingService.setPurchaseForTest(data, GameServer.signPurchase(data));
		tapPack(IAP, UIPaymentGoogle.class, 0);
		waitFor("the verified purchase", () -> paid() != null);
		assertTrue(paid(), paid().matches("IAP\\d+"));
		// The newest PaymentIAPCreate call names the product bought, and a verified purchase
		// leaves no failed row.
		assertTrue(last(GameServer.calls("/api/PaymentIAPCreate")).contains("order_info=pack_10k"));
		assertEquals(0, failedRows());
		assertFalse(DialogPayment.mDialog.isShowing());
	}

	@Test
	public void unverifiablePurchaseIsKeptAndItsRetryShowsTheServerMessage() {
		login("iap");
		openPayment();
		String data = purchase("pack_20k");
		// A bad signature fails server verification, so the purchase is stored in PaymentFailedDB
		// and the header's failed-payment button appears.
		BillingService.setPurchaseForTest(data, "bad-signature");
		tapPack(IAP, UIPaymentGoogle.class, 1);
		View failedButton = DialogPayment.mDialog.findViewById(R.id.ibHeaderRight);
		waitFor("the failed-payment button", () -> visible(failedButton));
		assertNull(paid());
		assertEquals(activity.getString(R.string.textviewReVerifyPaymentIAP), ShadowToast.getTextOfLatestToast());
		assertEquals(1, failedRows());
		failedButton.performClick();
		ListView rows = (ListView) DialogPaymentFailed.mDialog.findViewById(R.id.lv);
		// getChildCount counts laid-out rows, which appear asynchronously, so the test waits for
		// exactly one before clicking it.
		waitFor("the failed purchase listed", () -> rows.getChildCount() == 1);
		rows.getChildAt(0).findViewById(R.id.rl).performClick();
		waitFor("the retry's answer", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// A retry with the same bad signature shows the server's message in an alert and leaves
		// the row in place.
		assertEquals("Chữ ký giao dịch không hợp lệ", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(1, failedRows());
		assertNull(paid());
	}

	@Test
	public void failedPurchaseListedAndRetriedIsRemovedOnSuccess() {
		login("iap");
		// Creating the order first and storing a correctly signed row before the dialog opens
		// means the failed button is visible at once and the retry can verify.
		APIConnector.paymentIAPCreate(activity, "pack_50k");
		String data = purchase("pack_50k");
		PaymentFailedDB db = new PaymentFailedDB(activity);
		db.vInsert("pack_50k", data, GameServer.signPurchase(data));
		db.close();
		openPayment();
		View failedButton = DialogPayment.mDialog.findViewById(R.id.ibHeaderRight);
		assertTrue(visible(failedButton));
		failedButton.performClick();
		Dialog list = DialogPaymentFailed.mDialog;
		ListView rows = (ListView) list.findViewById(R.id.lv);
		waitFor("the failed purchase listed", () -> rows.getChildCount() == 1);
		assertEquals(activity.getString(R.string.textviewFormatPatmentFailed, "pack_50k"), text(list, R.id.tvTitle));
		rows.getChildAt(0).findViewById(R.id.rl).performClick();
		waitFor("the verified retry", () -> paid() != null);
		assertTrue(paid(), paid().matches("IAP\\d+"));
		// A successful retry deletes the row, reports the order and closes the failed-payment
		// list.
		assertEquals(0, failedRows());
		assertFalse(list.isShowing());
	}

	@Test
	public void googlePlayNeedsAMatchingOrderSignatureAndAPaidPurchase() {
		login("iap");
		openPayment();
		String token = Utils.getSoapAccessToken(activity);
		// an expired session: the server creates no order and signs nothing (empty tokensing)
		Utils.saveSoapAccessToken(activity, unique("expired"));
		// With the replaced token, the server's expired-session message is toasted and no failed
		// event is recorded.
		tapPack(IAP, UIPaymentGoogle.class, 2);
		waitFor("the server's msg", () -> "Phiên đăng nhập đã hết hạn".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, failed());
		Utils.saveSoapAccessToken(activity, token);
		// Advances the paused main looper clock by one second before the second tap, running any
		// delayed tasks queued for that interval.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		tapPack(IAP, UIPaymentGoogle.class, 2);
		// No fake purchase is set in this test, so the second tap reports failed once with the
		// unpaid toast and stores no row.
		waitFor("the unpaid purchase", () -> failed() == 1);
		assertEquals("Giao dịch chưa được thanh toán", ShadowToast.getTextOfLatestToast());
		assertNull(paid());
		assertEquals(0, failedRows());
	}

	private String login(String prefix) {
		String name = newUser(prefix, "pw123");
		activity = loggedIn(name, "pw123");
		return name;
	}

	private void openPayment() {
		// pay works from the static GsdkApplication.mActivity, so it is pointed at the logged-in
		// activity first.
		GsdkApplication.mActivity = activity;
		GsdkSDK.pay(recorder(events));
		// The dialog is ready once its loading view is hidden, which means the methods have been
		// loaded.
		waitFor("the payment methods", () -> !visible(DialogPayment.mDialog.findViewById(R.id.vLoading)));
	}

	/**
	 * Returns the text after "paid " of the latest such event, or null if there is none; e.g.
	 * ["paid A", "failed", "paid B"] gives "B".
	 */
	private String paid() {
		String paid = null;
		for (String event : events) {
			paid = event.startsWith("paid ") ? event.substring(5) : paid;
		}
		return paid;
	}

	private int failed() {
		// Counts only events that are exactly "failed".
		return Collections.frequency(events, "failed");
	}

	private static ViewPager pager() {
		return (ViewPager) DialogPayment.mDialog.findViewById(R.id.viewPager);
	}

	private static View tab(int i) {
		return ((ViewGroup) DialogPayment.mDialog.findViewById(R.id.lvTab)).getChildAt(i);
	}

	private static String tabLabel(int i) {
		return ((android.widget.TextView) tab(i).findViewById(R.id.tvPaymentMethod)).getText().toString();
	}

	private static boolean tabMarked(int i) {
		return visible(tab(i).findViewById(R.id.tvPaymentMethod2));
	}

	/**
	 * Selects the page and idles so the pager creates its views, then finds the child view of the
	 * wanted class, because pager children are not kept in page order. It clicks grid item pack,
	 * which must already be laid out.
	 */
	private static void tapPack(int page, Class<? extends View> type, int pack) {
		pager().setCurrentItem(page);
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < pager().getChildCount(); i++) {
			if (type.isInstance(pager().getChildAt(i))) {
				GridView grid = (GridView) pager().getChildAt(i).findViewById(R.id.gv);
				grid.performItemClick(grid.getChildAt(pack), pack, pack);
				return;
			}
		}
		fail("no page " + type.getSimpleName());
	}

	private static void confirm() {
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Bạn có chắc muốn thanh toán gói này?", shadowOf(alert).getMessage().toString());
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	private static String purchase(String productId) {
		// purchaseState 0 and a unique orderId give each fake purchase its own order.
		return "{\"orderId\":\"" + unique("GPA.") + "\",\"packageName\":\"com.syvelio.PanRacing\",\"productId\":\"" + productId
				+ "\",\"purchaseState\":0}";
	}

	/**
	 * Counts every row in PaymentFailedDB, without filtering by user or product.
	 */
	private int failedRows() {
		PaymentFailedDB db = new PaymentFailedDB(activity);
		Cursor c = db.vGet();
		int n = c.getCount();
		c.close();
		db.close();
		return n;
	}

	private static String last(List<String> calls) {
		// Returns the newest recorded call and throws if the list is empty.
		return calls.get(calls.size() - 1);
	}
}
