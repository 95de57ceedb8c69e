/*
 * Drives the account dialogs reached from the login screen on Robolectric: lost password and
 * account linking from the support panel, and the second login dialog with its two buttons. Each
 * flow types into fields, taps send and checks the server's reply in a new alert. OK on a success
 * alert must then close the dialog.
 */
package vn.lorveno.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import gameserver.GameServer;
import vn.lorveno.sdk.dialogs.DialogLogin2;

public class AccountDialogsTest extends RobolectricBase {
	/** From the launched login dialog: the support panel (R.id.hotro), then one of its buttons. */
	private static Dialog fromSupportPanel(int button) {
		launch();
		Dialog login = latestDialog();
		login.findViewById(R.id.hotro).performClick();
		assertTrue(visible(login.findViewById(R.id.rHotro)));
		login.findViewById(button).performClick();
		Dialog dialog = latestDialog();
		// The new dialog must differ from the login dialog, which shows that the button opened its
		// own.
		assertTrue(dialog != login && dialog.isShowing());
		return dialog;
	}

	/** Taps the button, waits for a new alert and returns its message. */
	private static AlertDialog alertAfter(Dialog dialog, int button) {
		// The alert from before the tap is kept, because getLatestAlertDialog keeps returning an
		// old alert until a new one appears. Comparing identity detects the reply.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		tap(dialog, button);
		waitFor("the server's answer", () -> ShadowAlertDialog.getLatestAlertDialog() != before);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String message(AlertDialog alert) {
		return shadowOf(alert).getMessage().toString();
	}

	@Test
	public void lossPasswordShowsServerMessages() {
		String name = newUser("lost", "pw");
		Dialog dialog = fromSupportPanel(R.id.btquenmatkhau);
		// Send stays disabled while the email field is empty.
		assertFalse(dialog.findViewById(R.id.btSend).isEnabled());

		type(dialog, R.id.etEmailPhone, "nobody" + name + "@mail.vn");
		// An unknown address gets the server's not-found message. The nobody prefix keeps it
		// distinct from the real user's email.
		assertEquals("Không tìm thấy tài khoản với email nobody" + name + "@mail.vn", message(alertAfter(dialog, R.id.btSend)));

		type(dialog, R.id.etEmailPhone, name + "@mail.vn");
		AlertDialog alert = alertAfter(dialog, R.id.btSend);
		assertEquals("Mật khẩu mới đã được gửi tới email của tài khoản " + name, message(alert));
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// OK on the success alert also closes the lost-password dialog.
		waitFor("the dialog closed by OK", () -> !dialog.isShowing());
	}

	@Test
	public void linkAccountShowsSuccessOrTakenName() {
		String taken = newUser("link", "pw");
		Dialog dialog = fromSupportPanel(R.id.lienket);
		type(dialog, R.id.etTaiKhoan, taken);
		type(dialog, R.id.etMatKhau, "secret1");
		// Send stays disabled until name, password and email are all filled.
		assertFalse("email still empty", dialog.findViewById(R.id.btSend).isEnabled());
		type(dialog, R.id.etEmail, taken + "@mail.vn");
		// Reusing an existing name gets the server's taken-name message, and the same dialog is
		// then used for a second try.
		assertEquals("Tên tài khoản " + taken + " đã tồn tại", message(alertAfter(dialog, R.id.btSend)));

		String name = unique("link");
		type(dialog, R.id.etTaiKhoan, name);
		AlertDialog alert = alertAfter(dialog, R.id.btSend);
		assertEquals("Liên kết thành công tài khoản " + name, message(alert));
		// Success means the server now holds a token for the new name.
		assertNotNull(GameServer.tokenOf(name));
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor("the dialog closed by OK", () -> !dialog.isShowing());
	}

	@Test
	public void linkedAccountEmailFindsItForLostPassword() {
		String name = unique("plus");
		// The '+' in the address must reach the server intact, or the later lookup by this email
		// would not find the account.
		String email = name + "+panracing@mail.vn";
		Dialog link = fromSupportPanel(R.id.lienket);
		type(link, R.id.etTaiKhoan, name);
		type(link, R.id.etMatKhau, "secret1");
		type(link, R.id.etEmail, email);
		AlertDialog linked = alertAfter(link, R.id.btSend);
		assertEquals("Liên kết thành công tài khoản " + name, message(linked));
		linked.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor("back to the support panel", () -> !link.isShowing());

		// The first shown dialog is the login one, and its lost-password button is tapped
		// directly.
		Dialog login = ShadowDialog.getShownDialogs().get(0);
		login.findViewById(R.id.btquenmatkhau).performClick();
		Dialog lost = latestDialog();
		type(lost, R.id.etEmailPhone, email);
		assertEquals("Mật khẩu mới đã được gửi tới email của tài khoản " + name, message(alertAfter(lost, R.id.btSend)));
	}

	@Test
	public void login2LeadsToLoginFormAndRegister() {
		Activity activity = launch();
		Dialog login = latestDialog();
		type(login, R.id.etEmailPhone, "typed before");
		new DialogLogin2(activity);
		Dialog second = latestDialog();
		second.findViewById(R.id.btLogin).performClick();
		assertFalse(second.isShowing());
		assertTrue(visible(login.findViewById(R.id.rlLogin)));
		assertFalse(visible(login.findViewById(R.id.rlWelcomeNormal)));
		// Choosing login switches the first dialog to its login form and clears what was typed
		// earlier.
		assertEquals("", text(login, R.id.etEmailPhone));

		new DialogLogin2(activity);
		Dialog third = latestDialog();
		third.findViewById(R.id.btRegister).performClick();
		assertFalse(third.isShowing());
		Dialog register = latestDialog();
		assertTrue(register != login && register.isShowing());
		assertNotNull(register.findViewById(R.id.lvlistControl));
		// Register opens a separate form dialog with the control list, while the login dialog
		// stays up.
		assertTrue(login.isShowing());
	}
}
