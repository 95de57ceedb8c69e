package vn.lorveno.sdk;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import dalvik.system.CloseGuard;

import com.syvelio.PanRacing.MainActivity;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import gameserver.GameServer;
import vn.lorveno.sdk.dialogs.DialogLogin;
import vn.lorveno.sdk.dialogs.DialogPayment;

/** Shared by the tests: the server stand-in, waiting for the SDK's threads, and the launch. */
@RunWith(RobolectricTestRunner.class)
public abstract class RobolectricBase {
	protected static int seq;

	@BeforeClass
	public static void startServer() {
		GameServer.start();
	}

	@Before
	public void resetStatics() throws Exception {
		// the first commit's dialogs leave cursors open: no leak reports in the output
		CloseGuard.setEnabled(false);
		// the sandbox keeps static fields between tests
		DialogLogin.alreadyInitGUI = false;
		GsdkSDK.isInitedInfo = false;
		GameServer.setConfig("submit", "1");
		GameServer.setConfig("warning_time_message", "\"NULL\"");
		GameServer.setConfig("login_big4", "\"\"");
		Field hello = DialogLogin.class.getDeclaredField("isShowingHello");
		hello.setAccessible(true);
		hello.set(null, false);
	}

	public static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 60000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** The game's launch: the activity loads the config and opens the login dialog. */
	public static MainActivity launch() {
		ShadowDialog.reset();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor("the login dialog", () -> ShadowDialog.getLatestDialog() != null);
		return activity;
	}

	public static Dialog latestDialog() {
		return ShadowDialog.getLatestDialog();
	}

	public static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	public static boolean visible(View view) {
		return view.getVisibility() == View.VISIBLE;
	}

	/** A name no other test uses: the server is shared by all tests in the JVM. */
	protected static String unique(String prefix) {
		return prefix + (++seq);
	}

	/** Adds a user with a unique name and that password on the server: the name. */
	protected static String newUser(String prefix, String password) {
		String name = unique(prefix);
		GameServer.addUser(name, password, name + "@mail.vn");
		return name;
	}

	/** Asserts the dialog's view is enabled and clicks it. */
	protected static void tap(Dialog dialog, int id) {
		View button = dialog.findViewById(id);
		assertTrue("enabled: " + button.getResources().getResourceEntryName(id), button.isEnabled());
		button.performClick();
	}

	/** Types the value into the dialog's EditText. */
	protected static void type(Dialog dialog, int id, String value) {
		((EditText) dialog.findViewById(id)).setText(value);
	}

	/** Logs the user in through the login dialog's form and waits for the login. */
	protected static void logIn(Dialog login, String name, String password) {
		login.findViewById(R.id.btLoginWelcome).performClick();
		type(login, R.id.etEmailPhone, name);
		type(login, R.id.etPassword, password);
		login.findViewById(R.id.btLogin).performClick();
		waitFor("logged in as " + name, () -> name.equals(GsdkSDK.mUserName));
	}

	/** Launches the game and logs the user in through its login dialog. */
	protected static MainActivity loggedIn(String name, String password) {
		MainActivity activity = launch();
		logIn(latestDialog(), name, password);
		return activity;
	}

	/** A payment listener that appends "paid <orderId>", "failed" and "dismissed" to the events. */
	protected static DialogPayment.OnPayServerSideListener recorder(List<String> events) {
		return new DialogPayment.OnPayServerSideListener() {
			@Override
			public void onPaySuccessful(String orderId, DialogPayment.OnTransactInGameListener listener) {
				events.add("paid " + orderId);
			}

			@Override
			public void onPayFailed() {
				events.add("failed");
			}

			@Override
			public void onDismissDialog() {
				events.add("dismissed");
			}
		};
	}
}
