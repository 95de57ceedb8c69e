/*
 * Drives the app's main activity under Robolectric against the in-process GameServer and checks
 * what the login dialog does: password login, OTP routing, play now by device id, saved-account
 * choosing and deleting, the stored VietId token, and the loginMySoha hand-off. Each test creates
 * a fresh user or seeds AccountDB rows, launches MainActivity, clicks views in the newest dialog
 * and uses waitFor for results that arrive asynchronously. It then asserts on views, saved tokens
 * and preferences, AccountDB rows and the query strings GameServer recorded. The private helpers
 * read the hello banner, build list rows through the adapter and dump the account table.
 */
package vn.lorveno.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syvelio.PanRacing.MainActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import gameserver.GameServer;
import vn.lorveno.sdk.dialogs.DialogLogin;
import vn.lorveno.sdk.dialogs.DialogViewMoreAccount;
import vn.lorveno.sdk.utils.AccountDB;
import vn.lorveno.sdk.utils.Utils;
import vn.lorveno.sdk.utils.VietTokenManager;

/** Login, play now, saved accounts, the MySoha hand-off and the rules under them. */
public class LoginTest extends RobolectricBase {

	/**
	 * Running both before and after each test means the static DialogViewMoreAccount.mDialog is
	 * null on entry, however the previous test ended.
	 */
	@Before
	@After
	public void resetState() {
		DialogViewMoreAccount.mDialog = null;
	}

	/**
	 * Follows the whole happy path: the login closes the dialog, shows the greeting, attaches the
	 * floating support button and stores the account.
	 */
	@Test
	public void loginShowsHelloSavesAccountAndShowsButton() {
		String user = newUser("u", "pw123");
		MainActivity activity = launch();
		Dialog d = latestDialog();
		logIn(d, user, "pw123");
		waitFor("the hello banner", () -> activity.findViewById(R.id.tv_hello) != null);
		assertEquals("Xin chào " + user, hello(activity));
		assertFalse(d.isShowing());
		assertTrue(supportButtonShown(activity));
		// A one-element list means exactly one saved row, formatted by accounts() as the name, a
		// space and the token the server issued for that user.
		assertEquals(List.of(user + " " + GameServer.tokenOf(user)), accounts(activity));
	}

	@Test
	public void loginFormErrors() {
		String user = newUser("e", "right1");
		MainActivity activity = launch();
		Dialog d = latestDialog();
		View btLogin = d.findViewById(R.id.btLogin);
		// The welcome button is clicked first, as in the other password-login tests, before the
		// form fields are filled.
		d.findViewById(R.id.btLoginWelcome).performClick();
		type(d, R.id.etEmailPhone, user);
		// Login stays disabled until both fields are non-empty, and clearing the user field at 83
		// disables it again.
		assertFalse(btLogin.isEnabled());
		type(d, R.id.etPassword, "wrong1");
		assertTrue(btLogin.isEnabled());
		type(d, R.id.etEmailPhone, "");
		assertFalse(btLogin.isEnabled());
		type(d, R.id.etEmailPhone, user);

		// The current NetworkInfo is kept so it can be restored at 95 after going offline.
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		int logins = GameServer.calls("/api/Login").size();
		// A null active network makes the app see no connection.
		shadowOf(cm).setActiveNetworkInfo(null);
		btLogin.performClick();
		assertEquals(activity.getString(R.string.toastErrorNetwork), ShadowToast.getTextOfLatestToast());
		// Comparing the /api/Login call count from before and after the click proves that the
		// offline click sent no request.
		assertEquals(logins, GameServer.calls("/api/Login").size());

		shadowOf(cm).setActiveNetworkInfo(network);
		btLogin.performClick();
		TextView tvError = d.findViewById(R.id.tvError);
		// The wrong password is rejected by the server asynchronously, so the test waits for
		// tvError to become visible.
		waitFor("the error", () -> visible(tvError));
		assertEquals("Sai tên đăng nhập hoặc mật khẩu", tvError.getText().toString());
		assertTrue(d.isShowing());
		assertNull(activity.findViewById(R.id.tv_hello));
		// After a failed login no access token has been stored, so the saved token reads back as
		// empty.
		assertEquals("", Utils.getSoapAccessToken(activity));
	}

	/**
	 * The characters '+', '&' and space would change meaning in a form-encoded body, so a
	 * successful login shows that the password reaches the server intact.
	 */
	@Test
	public void loginWithSpecialCharactersInPassword() {
		String user = newUser("s", "a+b&c 1");
		MainActivity activity = loggedIn(user, "a+b&c 1");
		waitFor("the hello banner", () -> activity.findViewById(R.id.tv_hello) != null);
		assertEquals("Xin chào " + user, hello(activity));
	}

	/**
	 * A user created with the otp prefix gets the OTP dialog instead of the hello banner, and no
	 * greeting appears.
	 */
	@Test
	public void otpUserGetsVarifyOTP() {
		String user = newUser("otp", "pw123");
		MainActivity activity = launch();
		Dialog login = latestDialog();
		login.findViewById(R.id.btLoginWelcome).performClick();
		type(login, R.id.etEmailPhone, user);
		type(login, R.id.etPassword, "pw123");
		login.findViewById(R.id.btLogin).performClick();
		// The wait must skip the login dialog and only passes once a newer dialog containing
		// tvOtpMessage is the latest.
		waitFor("the OTP dialog", () -> latestDialog() != login && latestDialog().findViewById(R.id.tvOtpMessage) != null);
		assertEquals("Mã OTP đã được gửi tới điện thoại của " + user, text(latestDialog(), R.id.tvOtpMessage));
		assertNull(activity.findViewById(R.id.tv_hello));
	}

	@Test
	public void playNowLogsInAsGuestByDeviceId() {
		// A unique ANDROID_ID lets this run's /api/PlayNow request be told apart from calls
		// recorded by other tests.
		String device = unique("dev");
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, device);
		MainActivity activity = launch();
		latestDialog().findViewById(R.id.btMySoha).performClick();
		waitFor("the hello banner", () -> activity.findViewById(R.id.tv_hello) != null);
		List<String> calls = GameServer.calls("/api/PlayNow");
		// Only the newest PlayNow call is checked, and its query must begin with device_id=<id>&.
		assertTrue(calls.get(calls.size() - 1).startsWith("device_id=" + device + "&"));
		// The guest name is read back from the banner by removing the greeting prefix.
		String guest = hello(activity).replace("Xin chào ", "");
		assertTrue(guest.startsWith("guest_"));
		assertEquals(GameServer.tokenOf(guest), Utils.getSoapAccessToken(activity));
		assertTrue(supportButtonShown(activity));
	}

	@Test
	public void savedAccountsListedViewMoreDeleteAndChoose() {
		// Three accounts are inserted before launch, so the first dialog opens in its
		// choose-account view.
		AccountDB db = new AccountDB(RuntimeEnvironment.getApplication());
		db.vInsert("acc1", "t1");
		db.vInsert("acc2", "t2");
		db.vInsert("acc3", "t3");
		db.close();
		MainActivity activity = launch();
		Dialog d = latestDialog();
		assertTrue(visible(d.findViewById(R.id.rlWelcomeChooseAccount)));
		ListView lv = d.findViewById(R.id.lvAccounts);
		// With three saved accounts the inline list shows the two newest (acc3, acc2) and then a
		// view-more row, so older accounts are only reachable through it.
		assertEquals(List.of("acc3", "acc2", activity.getString(R.string.buttonViewMore)), rows(lv));

		row(lv, 2).findViewById(R.id.ibRemove).performClick(); // the arrow of "view more" opens the list as well
		// The remove arrow on the view-more row opens the all-accounts dialog as well; it is
		// dismissed so that the row click at 158 can open it again.
		assertTrue(latestDialog() != d && latestDialog().findViewById(R.id.lvAccounts) != null);
		latestDialog().dismiss();
		row(lv, 2).findViewById(R.id.rlAccount).performClick();
		Dialog more = latestDialog();
		assertTrue(more != d && more.isShowing());
		ListView all = more.findViewById(R.id.lvAccounts);
		assertEquals(List.of("acc3", "acc2", "acc1"), rows(all));
		// In the full list, position 2 is acc1, the oldest account, because rows are ordered
		// newest first.
		row(all, 2).findViewById(R.id.ibRemove).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.textviewConfirmDeleteAccount), shadowOf(confirm).getMessage().toString());
		// Until the confirmation is accepted the database still holds all three rows.
		assertEquals(3, accounts(activity).size());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work posted by the positive button before the list and
		// the table are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("acc3", "acc2"), rows(more.findViewById(R.id.lvAccounts)));
		// Only acc1 is gone; the remaining rows keep their tokens and their newest-first order.
		assertEquals(List.of("acc3 t3", "acc2 t2"), accounts(activity));

		// The header's left button closes the all-accounts dialog and returns to the first dialog.
		more.findViewById(R.id.ibHeaderLeft).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(more.isShowing());
		ListView lv2 = d.findViewById(R.id.lvAccounts);
		// With only two accounts left, the inline list no longer ends in a view-more row.
		assertEquals(List.of("acc3", "acc2"), rows(lv2));
		// Choosing a saved account puts its name in etEmailPhone and switches the dialog to the
		// rlLogin form.
		row(lv2, 1).findViewById(R.id.rlAccount).performClick();
		assertEquals("acc2", text(d, R.id.etEmailPhone));
		assertTrue(visible(d.findViewById(R.id.rlLogin)));
	}

	@Test
	public void loginSavesVietIdTokenDeletingTheAccountClearsBoth() {
		String user = newUser("v", "pw123");
		MainActivity first = loggedIn(user, "pw123");
		waitFor("the hello banner", () -> first.findViewById(R.id.tv_hello) != null);
		// A password login stores exactly one VietId token, and it starts with "vid".
		String[] tokens = VietTokenManager.getVietIdToken();
		assertEquals(1, tokens.length);
		assertTrue(tokens[0].startsWith("vid"));

		Utils.saveSoapAccessToken(first, ""); // signed out: the next launch lists the saved account
		// Clears the static DialogLogin flag before the second launch, because static state
		// outlives the first activity.
		DialogLogin.alreadyInitGUI = false;
		MainActivity next = launch();
		Dialog d = latestDialog();
		ListView lv = d.findViewById(R.id.lvAccounts);
		assertEquals(List.of(user), rows(lv));
		row(lv, 0).findViewById(R.id.ibRemove).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Deleting the only saved account empties both AccountDB and the VietId token store, and
		// the welcome area falls back to its normal layout.
		assertEquals(List.of(), accounts(next));
		assertEquals(0, VietTokenManager.getVietIdToken().length);
		assertTrue(visible(d.findViewById(R.id.rlWelcomeNormal)));
		assertFalse(visible(d.findViewById(R.id.rlWelcomeChooseAccount)));
	}

	@Test
	public void mySohaHandOffLogsInWithReturnedToken() throws Exception {
		String user = newUser("soha", "pw123");
		// A second user is made for the resume path at 229, so that its login can be told apart
		// from the first one.
		String user2 = newUser("soha", "pw123");
		// Clears Robolectric's record of shown dialogs before the activity is built through a
		// controller, which the test keeps for newIntent, pause and resume.
		ShadowDialog.reset();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		waitFor("the login dialog", () -> latestDialog() != null);
		// mDialogLogin is private, so it is read through reflection in order to call loginMySoha
		// directly.
		Field f = MainActivity.class.getDeclaredField("mDialogLogin");
		f.setAccessible(true);
		DialogLogin dialogLogin = (DialogLogin) f.get(activity);

		dialogLogin.loginMySoha();
		// loginMySoha starts a VIEW intent for the install page and sets the pending flag that the
		// return path checks.
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("http://portal.example/install", started.getDataString());
		assertTrue(Utils.getPendingLoginMySoha(activity));
		// The token extra delivered through newIntent stands for the hand-off's return; it logs
		// that user in and clears the pending flag.
		controller.newIntent(new Intent().putExtra("vcc.com.sohagame.EXTRA_TOKEN", GameServer.tokenOf(user)));
		waitFor("the hello banner", () -> activity.findViewById(R.id.tv_hello) != null);
		assertEquals("Xin chào " + user, hello(activity));
		assertFalse(Utils.getPendingLoginMySoha(activity));
		assertTrue(supportButtonShown(activity));

		dialogLogin.loginMySoha();
		// The second hand-off goes through setIntent and pause/resume instead, so the token is
		// picked up on resume.
		activity.setIntent(new Intent().putExtra("vcc.com.sohagame.EXTRA_TOKEN", GameServer.tokenOf(user2)));
		controller.pause().resume();
		// The banner is already shown from the first login, so the wait watches the user_name
		// preference for the second user instead.
		waitFor("the second login", () -> user2.equals(PreferenceManager.getDefaultSharedPreferences(activity).getString("user_name", "")));
		assertFalse(Utils.getPendingLoginMySoha(activity));
		assertEquals(GameServer.tokenOf(user2), Utils.getSoapAccessToken(activity));
	}

	private static String hello(MainActivity activity) {
		return ((TextView) activity.findViewById(R.id.tv_hello)).getText().toString();
	}

	/**
	 * Looks through every view attached via the window manager, not just the activity's content,
	 * and returns true if any contains rl_support_button.
	 */
	private static boolean supportButtonShown(MainActivity activity) {
		ShadowWindowManagerImpl wm = Shadow.extract(activity.getWindowManager());
		for (View v : wm.getViews()) {
			if (v.findViewById(R.id.rl_support_button) != null) {
				return true;
			}
		}
		return false;
	}

	private static View row(ListView lv, int position) {
		// A fresh row is built with a null convertView, so it reflects the adapter's current data
		// whether or not the list has laid out its children.
		return lv.getAdapter().getView(position, null, lv);
	}

	private static List<String> rows(ListView lv) {
		List<String> list = new ArrayList<>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// Every row, including the view-more row, is read through its tvUserEmail text.
			list.add(((TextView) row(lv, i).findViewById(R.id.tvUserEmail)).getText().toString());
		}
		return list;
	}

	/**
	 * Reads every AccountDB row as column 1 and column 2 joined by a space, e.g. "acc3 t3", in the
	 * order vGet returns them.
	 */
	private static List<String> accounts(Context ctx) {
		AccountDB db = new AccountDB(ctx);
		List<String> list = new ArrayList<>();
		try (Cursor c = db.vGet()) {
			while (c.moveToNext()) {
				list.add(c.getString(1) + " " + c.getString(2));
			}
		}
		db.close();
		return list;
	}
}
