/*
 * Covers app start and the first screen: the one-time device log and the conversion report, and
 * the login dialog with its versions and server-configured buttons. It also covers what a saved
 * token does on the next launch, whether valid or expired.
 */
package vn.lorveno.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.syvelio.PanRacing.MainActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import gameserver.GameServer;
import vn.lorveno.sdk.utils.Utils;

/** App start, launch and saved token. */
public class LaunchTest extends RobolectricBase {

	@Test
	public void appStartLogsDeviceOnceAndReportsConversion() {
		Application app = RuntimeEnvironment.getApplication();
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(app);
		// log_open_app being set marks the device as logged. The conversion values land in the
		// gg_conversionid and gg_label keys.
		waitFor("the device log", () -> pref.getString("log_open_app", null) != null);
		waitFor("the conversion report", () -> pref.getString("gg_label", null) != null
				&& !ShadowLog.getLogsForTag("AdWordsConversion").isEmpty());
		List<String> calls = GameServer.calls("/api/LogDeviceInfo");
		assertTrue(calls.get(calls.size() - 1).contains("device_name="));
		assertEquals("987654321", pref.getString("gg_conversionid", null));
		assertEquals("PanRacingInstall", pref.getString("gg_label", null));
		assertTrue(ShadowLog.getLogsForTag("AdWordsConversion").get(0).msg.startsWith("report 987654321 label=PanRacingInstall"));

		((GsdkApplication) app).onCreate(); // the next start: device already logged
		waitFor("the second report", () -> ShadowLog.getLogsForTag("AdWordsConversion").size() == 2);
		// Equal call counts show that the restart made no device-log request, while the conversion
		// report ran a second time.
		assertEquals(calls.size(), GameServer.calls("/api/LogDeviceInfo").size());
	}

	@Test
	public void launchOpensLoginDialogWithVersions() throws Exception {
		MainActivity activity = launch();
		Dialog d = latestDialog();
		assertTrue(d.isShowing());
		// Exactly one dialog is open at launch: the login dialog.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		String gameVersion = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
		// Both version lines come from the package info and the sdkVersion string.
		assertEquals("Game version: " + gameVersion, text(d, R.id.tvGameVersion));
		assertEquals("SDK version: " + activity.getString(R.string.sdkVersion), text(d, R.id.tvSDKVersion));
		assertTrue(visible(d.findViewById(R.id.rlWelcomeNormal)));
		assertTrue(visible(d.findViewById(R.id.btLoginWelcome)));
		assertTrue(visible(d.findViewById(R.id.dangky)));
		assertTrue(visible(d.findViewById(R.id.btMySoha)));
	}

	@Test
	public void configuredWarningAndLockedSubmit() {
		// The warning is given as a quoted JSON string literal. Submit 0 locks the normal login
		// and register buttons.
		GameServer.setConfig("warning_time_message", "\"Bảo trì lúc 10h\"");
		GameServer.setConfig("submit", "0");
		launch();
		// The warning dialog opens over the login dialog, which is the first one shown.
		Dialog warning = latestDialog();
		assertEquals("Bảo trì lúc 10h", text(warning, R.id.tvWarning));
		Dialog login = ShadowDialog.getShownDialogs().get(0);
		assertTrue(login.isShowing());
		assertFalse(visible(login.findViewById(R.id.btLoginWelcome)));
		assertFalse(visible(login.findViewById(R.id.dangky)));
		// The MySoha button stays visible while submit is 0.
		assertTrue(visible(login.findViewById(R.id.btMySoha)));
	}

	@Test
	public void savedTokenLogsInOnNextLaunchWithoutDialog() throws Exception {
		String user = newUser("saved", "pw123");
		MainActivity first = loggedIn(user, "pw123");
		int logins = GameServer.calls("/api/Login").size();

		// Clears static state and the recorded dialogs, so only what was saved carries over to the
		// next launch.
		resetStatics();
		ShadowDialog.reset();
		ShadowWindowManagerImpl wm = Shadow.extract(first.getWindowManager());
		// Counts window views now, to detect the floating support button that a saved login adds.
		int views = wm.getViews().size();
		MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor("the hello banner", () -> next.findViewById(R.id.tv_hello) != null);
		assertEquals("Xin chào " + user, ((TextView) next.findViewById(R.id.tv_hello)).getText().toString());
		assertNull(ShadowDialog.getLatestDialog());
		// No login dialog and no new Login call: the saved token alone restores the session.
		assertEquals(logins, GameServer.calls("/api/Login").size());
		List<View> added = wm.getViews();
		assertTrue(added.size() > views && added.get(added.size() - 1).findViewById(R.id.rl_support_button) != null);
	}

	@Test
	public void expiredSavedTokenShowsServerMessageAndTheLoginDialog() {
		// A token the server does not recognise gets its session-expired reply.
		Utils.saveSoapAccessToken(RuntimeEnvironment.getApplication(), unique("expired"));
		ShadowDialog.reset();
		Robolectric.buildActivity(MainActivity.class).setup();
		waitFor("the server's message", () -> "Phiên đăng nhập đã hết hạn".equals(ShadowToast.getTextOfLatestToast()));
		// The rejected token is cleared from preferences, and the normal login dialog returns.
		assertEquals("", Utils.getSoapAccessToken(RuntimeEnvironment.getApplication()));
		Dialog login = latestDialog();
		assertTrue(login.isShowing());
		assertTrue(visible(login.findViewById(R.id.btLoginWelcome)));
	}
}
