package vn.lorveno.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import gameserver.GameServer;
import vn.lorveno.sdk.dialogs.DialogPayment;
import vn.lorveno.sdk.dialogs.DialogRegisterByPhone;
import vn.lorveno.sdk.dialogs.OnRegisterListener;
import vn.lorveno.sdk.utils.NameSpace;
import vn.lorveno.sdk.utils.Utils;

public class WebPagesTest extends RobolectricBase {
	@Before
	public void resetUser() {
		GsdkSDK.mUserName = null;
	}

	private static WebView page(Dialog dialog) {
		assertTrue(dialog.isShowing());
		return dialog.findViewById(R.id.wvContentPolicy);
	}

	@Test
	public void supportRequestPageGoesBackWhenItCan() {
		launch();
		Dialog login = latestDialog();
		login.findViewById(R.id.hotro).performClick();
		login.findViewById(R.id.guiyeucauhotro).performClick();
		Dialog support = latestDialog();
		WebView web = page(support);
		ShadowWebView shadow = shadowOf(web);
		assertEquals(NameSpace.SERVER + "/SendTicketSupport.aspx", shadow.getLastLoadedUrl());
		assertEquals("Submit request", text(support, R.id.tvHeaderTitle));

		support.findViewById(R.id.ibHeaderLeft).performClick();
		assertEquals(0, shadow.getGoBackInvocations());
		assertEquals("Aready Main Screen", ShadowToast.getTextOfLatestToast());

		shadow.pushEntryToHistory(NameSpace.SERVER + "/SendTicketSupport.aspx");
		shadow.pushEntryToHistory(NameSpace.SERVER + "/TicketSent.aspx");
		support.findViewById(R.id.ibHeaderLeft).performClick();
		assertEquals(1, shadow.getGoBackInvocations());
		assertEquals(NameSpace.SERVER + "/SendTicketSupport.aspx", web.getUrl());
		assertTrue(support.isShowing());
	}

	@Test
	public void termsOfTheRegisterDialogs() {
		Activity activity = launch();
		latestDialog().findViewById(R.id.dangky).performClick();
		Dialog mail = latestDialog();
		mail.findViewById(R.id.tvContentPolicy).performClick();
		assertTrue(latestDialog() != mail);
		assertEquals(NameSpace.SERVER + "/Dieukhoan.aspx", shadowOf(page(latestDialog())).getLastLoadedUrl());

		new DialogRegisterByPhone(activity, new OnRegisterListener() {
			@Override
			public void onRegisterSuccessful(String accessToken, String vietIdToken) {
			}

			@Override
			public void onRegisterFacebook() {
			}
		});
		Dialog register = latestDialog();
		register.findViewById(R.id.tvContentPolicy).performClick();
		Dialog terms = latestDialog();
		assertTrue(terms != register);
		assertEquals(NameSpace.SERVER + "/Dieukhoan.aspx", shadowOf(page(terms)).getLastLoadedUrl());
	}

	@Test
	public void accountPageFromPaymentAndGooglePayBackToPayment() {
		String name = newUser("web", "pw");
		Activity activity = loggedIn(name, "pw");
		List<String> events = new ArrayList<>();
		GsdkSDK.pay(recorder(events));
		Dialog payment = DialogPayment.mDialog;
		waitFor("the payment data", () -> text(payment, R.id.tvUserName).endsWith(name));

		payment.findViewById(R.id.ibHeaderLeft).performClick();
		assertFalse(payment.isShowing());
		waitFor("onDismissDialog", () -> events.equals(List.of("dismissed")));
		Dialog account = latestDialog();
		WebView web = page(account);
		String url = shadowOf(web).getLastLoadedUrl();
		assertTrue(url, url.startsWith(NameSpace.SERVER + "/Main.aspx?type=account&app_id="));
		assertTrue(url, url.contains("&access_token=" + Utils.getSoapAccessToken(activity) + "&"));
		assertEquals(GameServer.tokenOf(name), Utils.getSoapAccessToken(activity));

		shadowOf(web).getWebViewClient().onPageStarted(web, NameSpace.SERVER + "/GooglePay.aspx", null);
		assertFalse(account.isShowing());
		Dialog again = DialogPayment.mDialog;
		assertTrue(again != payment && again.isShowing());
		waitFor("the payment data again", () -> text(again, R.id.tvUserName).endsWith(name));
	}
}
