/*
 * Covers registration: by mail through the login dialog's dangky button, with a form whose fields
 * come from the server config register_by_mail; by phone through DialogRegisterByPhone; and the
 * OTP dialog's wrong-code and correct-code paths. The config is set to MAIL_FORM before and after
 * every test, and GsdkSDK.mUserName is cleared so that waits on it only pass for this test's
 * login. rows() collects the EditTexts of the form's lvlistControl rows in order, and fill() types
 * values into them by position.
 */
package vn.lorveno.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import gameserver.GameServer;
import vn.lorveno.sdk.dialogs.DialogRegisterByPhone;
import vn.lorveno.sdk.dialogs.OnRegisterListener;
import vn.lorveno.sdk.utils.Utils;

public class RegisterTest extends RobolectricBase {
	/**
	 * Three required fields; only the password is flagged for base64 encoding. A required field's
	 * hint gets a "* " prefix, as in "* Username".
	 */
	private static final String MAIL_FORM = "[{\"name\":\"username\",\"label\":\"Username\",\"is_require\":1,\"is_encode_base64\":0},"
			+ "{\"name\":\"password\",\"label\":\"Password\",\"is_require\":1,\"is_encode_base64\":1},"
			+ "{\"name\":\"email\",\"label\":\"Email\",\"is_require\":1,\"is_encode_base64\":0}]";

	@Before
	public void resetUser() {
		GsdkSDK.mUserName = null;
		GameServer.setConfig("register_by_mail", MAIL_FORM);
	}

	/**
	 * Putting the config back after each test undoes a change such as the optional email at 768.
	 */
	@After
	public void resetConfig() {
		GameServer.setConfig("register_by_mail", MAIL_FORM);
	}

	/** The launched login dialog's register button → DialogRegisterByMail; its rows' EditTexts in order. */
	private static Dialog openMailRegister() {
		launch();
		Dialog login = latestDialog();
		login.findViewById(R.id.dangky).performClick();
		Dialog register = latestDialog();
		assertTrue(register != login && register.isShowing());
		return register;
	}

	private static List<EditText> rows(Dialog dialog) {
		// Form rows are added after the config loads, so the test waits for more than one; rows
		// without edControl are skipped, so the indexes count input fields only.
		waitFor("the register rows", () -> ((ViewGroup) dialog.findViewById(R.id.lvlistControl)).getChildCount() > 1);
		ViewGroup list = dialog.findViewById(R.id.lvlistControl);
		List<EditText> fields = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			EditText field = list.getChildAt(i).findViewById(R.id.edControl);
			if (field != null) {
				fields.add(field);
			}
		}
		return fields;
	}

	/**
	 * Fills only the first values.length fields, and throws if more values than fields are given.
	 */
	private static void fill(List<EditText> fields, String... values) {
		for (int i = 0; i < values.length; i++) {
			fields.get(i).setText(values[i]);
		}
	}

	@Test
	public void registerByMailFromLoginDialogLogsIn() {
		String name = unique("mail");
		Dialog register = openMailRegister();
		List<EditText> fields = rows(register);
		assertEquals(3, fields.size());
		assertEquals("* Username", fields.get(0).getHint().toString());
		fill(fields, name, "secret1", name + "@mail.vn");
		tap(register, R.id.btnRegister);
		// mUserName was cleared in resetUser, so this only passes once this registration has
		// logged the new user in.
		waitFor("logged in as " + name, () -> name.equals(GsdkSDK.mUserName));
		assertFalse(register.isShowing());
		assertEquals(GameServer.tokenOf(name), Utils.getSoapAccessToken(RuntimeEnvironment.getApplication()));
	}

	@Test
	public void registerByMailShowsServerErrorAndAsksOtp() {
		String taken = newUser("taken", "pw");
		Dialog register = openMailRegister();
		List<EditText> fields = rows(register);
		fill(fields, taken, "secret1", taken + "@mail.vn");
		tap(register, R.id.btnRegister);
		waitFor("the server's error", () -> visible(register.findViewById(R.id.tvMessage)));
		// A name that already exists is refused with the server's message, and the form stays
		// open.
		assertEquals("Tên tài khoản " + taken + " đã tồn tại", text(register, R.id.tvMessage));
		assertTrue(register.isShowing());

		// A name with the otp prefix registers into the OTP step, which replaces the register
		// dialog.
		String otp = unique("otp");
		fields.get(0).setText(otp);
		tap(register, R.id.btnRegister);
		waitFor("the OTP dialog", () -> latestDialog().findViewById(R.id.edVarifyOTP) != null);
		assertFalse(register.isShowing());
		assertEquals("Mã OTP đã được gửi tới điện thoại của " + otp, text(latestDialog(), R.id.tvOtpMessage));
	}

	@Test
	public void requiredFieldsEnableRegisterButtonOptionalOnesDoNot() {
		// Making only the email optional shows that its hint loses the "* " prefix and that it no
		// longer blocks the button.
		GameServer.setConfig("register_by_mail", MAIL_FORM.replace("\"Email\",\"is_require\":1", "\"Email\",\"is_require\":0"));
		Dialog register = openMailRegister();
		View button = register.findViewById(R.id.btnRegister);
		List<EditText> fields = rows(register);
		assertEquals("Email", fields.get(2).getHint().toString());
		assertFalse(button.isEnabled());
		fill(fields, "someone");
		assertFalse("password still empty", button.isEnabled());
		// Whitespace counts as empty for a required field.
		fill(fields, "someone", "   ");
		assertFalse("blank password", button.isEnabled());
		fill(fields, "someone", "secret1");
		assertTrue("optional email left empty", button.isEnabled());
		fields.get(0).setText("");
		assertFalse(button.isEnabled());
	}

	@Test
	public void registerByPhoneVerifiesCodeSentAgain() {
		Activity activity = launch();
		// "09" followed by eight digits of the shared counter, e.g. seq 42 gives 0900000042, so
		// each run uses a new number.
		String phone = String.format("09%08d", ++seq);
		// A one-element array lets the anonymous listener hand the access token back to the test.
		String[] tokens = new String[1];
		new DialogRegisterByPhone(activity, new OnRegisterListener() {
			@Override
			public void onRegisterSuccessful(String accessToken, String vietIdToken) {
				tokens[0] = accessToken;
			}

			@Override
			public void onRegisterFacebook() {
			}
		});
		Dialog register = latestDialog();
		fill(rows(register), phone, "secret1");
		tap(register, R.id.btnRegister);
		waitFor("the code dialog", () -> latestDialog().findViewById(R.id.edVarifyCode) != null);
		Dialog verify = latestDialog();
		assertFalse(register.isShowing());

		tap(verify, R.id.btSendCodeAgain);
		waitFor("the code sent again", () -> visible(verify.findViewById(R.id.tvMessage)));
		// Asking for the code again reports that it was sent to this phone number.
		assertEquals("Mã xác nhận đã được gửi tới " + phone, text(verify, R.id.tvMessage));

		// The server's last issued code is typed in, so the verification succeeds and
		// onRegisterSuccessful receives this phone's token.
		type(verify, R.id.edVarifyCode, GameServer.lastCode());
		tap(verify, R.id.btVarify);
		waitFor("onRegisterSuccessful", () -> tokens[0] != null);
		assertEquals(GameServer.tokenOf(phone), tokens[0]);
		assertFalse(verify.isShowing());
	}

	@Test
	public void phoneFormRecycledRowsKeepTheirOwnControlAndEmailButtonOpensTheMailForm() {
		Activity activity = launch();
		new DialogRegisterByPhone(activity, null);
		Dialog phone = latestDialog();
		List<EditText> fields = rows(phone);
		fill(fields, "0900000001", "secret1");
		// the list hands the password row's view back for the phone number
		ListView list = phone.findViewById(R.id.lvlistControl);
		// Rebinding the password row's view to position 0 makes it show the phone number, its
		// required hint and no left drawable. Typing in it then updates control 0, while control 1
		// keeps "secret1".
		list.getAdapter().getView(0, list.getChildAt(1), list);
		EditText field = fields.get(1);
		assertEquals("0900000001", field.getText().toString());
		assertEquals("* Phone number", field.getHint().toString());
		assertNull(field.getCompoundDrawables()[0]);
		field.setText("0911111111");
		assertEquals("0911111111", Utils.listControlRegisterByPhone.get(0).getData());
		assertEquals("secret1", Utils.listControlRegisterByPhone.get(1).getData());

		// btRegister on the phone form closes it and opens the mail form, whose first field is the
		// required Username.
		tap(phone, R.id.btRegister);
		assertFalse(phone.isShowing());
		assertEquals("* Username", rows(latestDialog()).get(0).getHint().toString());
	}

	@Test
	public void otpDialogShowsWrongCodeMessageThenLogsIn() {
		String name = newUser("otp", "pw");
		launch();
		Dialog login = latestDialog();
		login.findViewById(R.id.btLoginWelcome).performClick();
		type(login, R.id.etEmailPhone, name);
		type(login, R.id.etPassword, "pw");
		tap(login, R.id.btLogin);
		waitFor("the OTP dialog", () -> latestDialog().findViewById(R.id.edVarifyOTP) != null);
		Dialog otp = latestDialog();
		EditText code = otp.findViewById(R.id.edVarifyOTP);

		code.setText("wrong");
		tap(otp, R.id.btSendOtp);
		waitFor("the server's message", () -> visible(otp.findViewById(R.id.tvMessage)));
		// A wrong code shows the server's message and keeps the OTP dialog open.
		assertEquals("Mã OTP không đúng", text(otp, R.id.tvMessage));
		assertTrue(otp.isShowing());

		code.setText(GameServer.lastCode());
		tap(otp, R.id.btSendOtp);
		waitFor("logged in as " + name, () -> name.equals(GsdkSDK.mUserName));
		List<String> confirms = GameServer.calls("/api/ConfirmOTP");
		String query = confirms.get(confirms.size() - 1);
		// The confirm query starts with the app id and the code, and split yields exactly two
		// parts, so access_token appears exactly once.
		assertTrue(query, query.startsWith("app_id=1001&code=") && query.split("access_token=").length == 2);
		assertFalse(otp.isShowing());
		assertEquals(GameServer.tokenOf(name), Utils.getSoapAccessToken(RuntimeEnvironment.getApplication()));
	}
}
