package vn.lorveno.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import dalvik.system.CloseGuard;

import com.syvelio.PanRacing.MainActivity;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import gameserver.GameServer;
import vn.lorveno.sdk.dialogs.DialogLogin;

/** Shared by the tests: the server stand-in, waiting for the SDK's threads, and the launch. */
@RunWith(RobolectricTestRunner.class)
public abstract class RobolectricBase {

	@BeforeClass
	public static void startServer() {
		GameServer.start();
	}

	@Before
	public void resetStatics() {
		// the first commit's dialogs leave cursors open: no leak reports in the output
		CloseGuard.setEnabled(false);
		// the sandbox keeps static fields between tests
		DialogLogin.aradyIniGUI = false;
		GsdkSDK.isInitedInfo = false;
	}

	public static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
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
}
