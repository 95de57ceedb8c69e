/*
 * Checks the invite-friend dialog and the in-app web page dialog. The SMS flow needs a logged-in
 * user: logged out, the server refuses; logged in, the server's message text is sent unchanged to
 * the typed number. The web page flow checks that page loads are logged. It also checks that
 * redirects to the scoin and ATM payment addresses close the page and act on the open payment
 * dialog.
 */
package vn.lorveno.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.telephony.SmsManager;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import gameserver.GameServer;
import vn.lorveno.sdk.dialogs.DialogInviteFriend;
import vn.lorveno.sdk.dialogs.DialogPayment;
import vn.lorveno.sdk.dialogs.DialogWebViewInviter;
import vn.lorveno.sdk.server.API;
import vn.lorveno.sdk.utils.JSONUtils;
import vn.lorveno.sdk.utils.NameSpace;
import vn.lorveno.sdk.utils.Utils;

public class InviteTest extends RobolectricBase {
	@Before
	public void resetUser() {
		// Clears the static user name so that a login from an earlier test does not carry over.
		GsdkSDK.mUserName = null;
	}

	@Test
	public void smsInviteSendsServerMessageToNumber() {
		Activity activity = launch();
		Dialog login = latestDialog();
		new DialogInviteFriend(activity);
		// Before login, the server's refusal arrives as an alert.
		waitFor("the server's refusal", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("Bạn chưa đăng nhập", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		String name = newUser("inv", "pw");
		logIn(login, name, "pw");
		new DialogInviteFriend(activity);
		Dialog invite = dialogWith(R.id.tvnoidung);
		String prefix = name + " mời bạn chơi PanRacing: " + NameSpace.SERVER + "/Invite.aspx?ref=";
		// Waits until the shown text is the user's invite line with its ref link.
		waitFor("the invite message", () -> text(invite, R.id.tvnoidung).startsWith(prefix));
		String message = text(invite, R.id.tvnoidung);
		// Send stays disabled until a phone number is typed.
		assertFalse(invite.findViewById(R.id.btSend).isEnabled());

		type(invite, R.id.etEmailPhone, "0912345678");
		assertTrue(invite.findViewById(R.id.btSend).isEnabled());
		invite.findViewById(R.id.btSend).performClick();
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("0912345678", sms.getDestinationAddress());
		// The SMS carries exactly the text shown in the dialog.
		assertEquals(message, sms.getText());
		AlertDialog refusal = ShadowAlertDialog.getLatestAlertDialog();
		// The server's confirmation is a new alert, told apart from the earlier refusal by
		// identity.
		waitFor("the server's answer", () -> ShadowAlertDialog.getLatestAlertDialog() != refusal);
		assertEquals("Đã gửi lời mời", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	private static Dialog dialogWith(int id) {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// Searches newest first, so the most recent dialog containing the view wins.
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).findViewById(id) != null) {
				return shown.get(i);
			}
		}
		throw new AssertionError("no dialog shows " + id);
	}

	/** A DialogWebViewInviter on the url, then its page navigating to next: the dialog. */
	private static Dialog follow(Activity activity, String url, String next) {
		new DialogWebViewInviter(activity, url);
		Dialog dialog = dialogWith(R.id.wv);
		WebView web = dialog.findViewById(R.id.wv);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		// Simulates the page starting to load next, which is how a redirect reaches the page's
		// client.
		shadowOf(web).getWebViewClient().onPageStarted(web, next, null);
		return dialog;
	}

	@Test
	public void webViewInviterLogsPagesAndHandlesRedirects() throws Exception {
		String name = newUser("wvi", "pw");
		Activity activity = loggedIn(name, "pw");
		List<String> events = new ArrayList<>();
		GsdkSDK.pay(recorder(events));
		Dialog payment = DialogPayment.mDialog;
		waitFor("the payment data", () -> text(payment, R.id.tvUserName).endsWith(name));

		String page = NameSpace.SERVER + "/Invite.aspx?ref=" + Utils.getUserId(activity);
		WebView web = follow(activity, page, page).findViewById(R.id.wv);
		shadowOf(web).getWebViewClient().onPageFinished(web, page);
		// Reads back today's log rows as JSON. The type 2 rows for this page should be step 1 and
		// step 2, both success, from page start and page finish.
		JSONArray rows = new JSONArray(JSONUtils.getLogJsonDataDay(activity));
		List<String> steps = new ArrayList<>();
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.getJSONObject(i);
			if (row.getString("url").equals(page) && row.getString("type").equals("2")) {
				steps.add(row.getString("step") + row.getString("status"));
			}
		}
		assertEquals(List.of("1success", "2success"), steps);

		// Counting payment-method calls beforehand lets the test see that the scoin redirect
		// reloads them.
		int loads = GameServer.calls("/api/GetPaymentMethod").size();
		assertFalse(follow(activity, NameSpace.SERVER + "/BuyScoin.aspx", API.redirectUriBuyScoin).isShowing());
		// Item 1 of the payment pager is the scoin tab.
		waitFor("the payment data reloaded on the scoin tab", () -> GameServer.calls("/api/GetPaymentMethod").size() > loads
				&& ((ViewPager) payment.findViewById(R.id.viewPager)).getCurrentItem() == 1);
		assertTrue(payment.isShowing());

		assertFalse(follow(activity, NameSpace.SERVER + "/PayATM.aspx", API.redirectUriPayATM + "?status=error&message=Giao+dich+khong+hop+le").isShowing());
		// The query's message is form-decoded, so Giao+dich+khong+hop+le shows as Giao dich khong
		// hop le. An error keeps payment open and reports no event.
		assertEquals("Giao dich khong hop le", ShadowToast.getTextOfLatestToast());
		assertTrue(payment.isShowing());
		assertEquals(List.of(), events);

		String order = unique("ATM");
		assertFalse(follow(activity, NameSpace.SERVER + "/PayATM.aspx", API.redirectUriPayATM + "?status=success&order_id=" + order).isShowing());
		assertFalse(payment.isShowing());
		// A success redirect closes payment and reports the order first, then the dismissal.
		waitFor("onPaySuccessful then onDismissDialog", () -> events.equals(List.of("paid " + order, "dismissed")));
	}
}
