package vn.lorveno.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import gameserver.GameServer;
import vn.lorveno.sdk.server.APIConnector;
import vn.lorveno.sdk.utils.Utils;

public class ServerCallsTest extends RobolectricBase {

	@Test
	public void payCallsReachTheServerAndLogSendCarriesTheDaysLog() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		String tokenPay = unique("tp");
		assertEquals("success", APIConnector.PayLogs(app, "pack_20k", "1700000000", tokenPay).optString("status"));
		assertTrue(param(last("/api/PayLogs"), "order_info").equals("pack_20k") && param(last("/api/PayLogs"), "tokenpay").equals(tokenPay));
		String extras = unique("ex");
		assertEquals("success", APIConnector.PayMoney(app, extras, "pack_50k").optString("status"));
		assertEquals("1", APIConnector.getAppInfo(app).getString("submit"));
		String name = unique("log"), password = unique("Secret-");
		GameServer.addUser(name, password, name + "@mail.vn");
		ShadowLog.clear();
		assertEquals(0, APIConnector.login(app, name, password).getInt("error_code"));
		APIConnector.logSend(app);
		String sent = last("/api/LogSend");
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), param(sent, "date"));
		assertEquals(Utils.getOSVersion(), param(sent, "os_version"));
		assertEquals(2, sent.split("access_token=").length);
		JSONArray log = new JSONArray(param(sent, "data"));
		boolean payLogs = false, payPack = false, appInfo = false, login = false;
		for (int i = 0; i < log.length(); i++) {
			JSONObject row = log.getJSONObject(i);
			payLogs |= row.getString("url").endsWith("/api/PayLogs") && row.getString("step").equals("2")
					&& row.getString("params").contains(tokenPay) && row.getString("response").contains("success");
			payPack |= row.getString("url").endsWith("/api/PayPack") && row.getString("params").contains(extras);
			appInfo |= row.getString("url").contains("/api/GetAppsInfo") && row.getString("response").matches("\\{.*\\}");
			login |= row.getString("url").contains("/api/Login?username=" + name + "&password=&");
		}
		assertTrue(log.toString(), payLogs && payPack && appInfo && login);
		// the login's password stays out of the day's log and the system log
		assertFalse(log.toString().contains(password));
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			assertFalse(item.msg, String.valueOf(item.msg).contains(password));
		}
	}

	private static String last(String path) {
		List<String> calls = GameServer.calls(path);
		return calls.get(calls.size() - 1);
	}

	private static String param(String form, String name) {
		for (String pair : form.split("&")) {
			if (pair.startsWith(name + "=")) {
				return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
			}
		}
		return null;
	}
}
