/*
 * Feeds intents to GCMIntentService through Robolectric's buildService and startCommand, then
 * checks the effects. A receive intent whose "message" extra holds a JSON array posts notification
 * 0; its content intent depends on isurl and url. A registration intent sends the registration id
 * to /api/LogDeviceId, which the test finds among the GameServer's recorded calls.
 */
package vn.lorveno.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.android.gcm.GCMBaseIntentService;
import com.syvelio.PanRacing.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import gameserver.GameServer;

public class PushTest extends RobolectricBase {

	@Test
	public void pushWithAUrlOpensItAndWithoutOpensTheGame() {
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// With isurl 1 the notification's content intent is a VIEW of the given url.
		push("[{\"title\":\"Khuyến mãi\",\"msg\":\"Nạp thẻ nhận x2\",\"isurl\":1,\"url\":\"https://panracing.example/event?id=7\"}]");
		waitFor("the url notification", () -> shadowOf(nm).getNotification(0) != null);
		Notification n = shadowOf(nm).getNotification(0);
		assertEquals("Khuyến mãi", shadowOf(n).getContentTitle().toString());
		assertEquals("Nạp thẻ nhận x2", shadowOf(n).getContentText().toString());
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("https://panracing.example/event?id=7", open.getDataString());
		push("[{\"title\":\"Giải đua\",\"msg\":\"Vào đua ngay hôm nay\"}]");
		// The second push reuses notification id 0, so the wait passes once the title has changed;
		// the new content intent then launches MainActivity with ACTION_MAIN.
		waitFor("the game notification", () -> "Giải đua".equals(String.valueOf(shadowOf(shadowOf(nm).getNotification(0)).getContentTitle())));
		open = shadowOf(shadowOf(nm).getNotification(0).contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_MAIN, open.getAction());
		assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
	}

	@Test
	public void registrationSendsTheIdToTheServer() {
		// A unique id lets the wait match this run's request among calls recorded by other tests.
		String id = unique("APA91b");
		Intent registration = new Intent(GCMBaseIntentService.ACTION_REGISTRATION).putExtra("registration_id", id);
		Robolectric.buildService(GCMIntentService.class, registration).create().startCommand(0, 1);
		waitFor("the device id on the server", () -> GameServer.calls("/api/LogDeviceId").stream()
				.anyMatch(q -> q.startsWith("reg_id=" + id + "&app_id=1001")));
	}

	private static void push(String message) {
		// The title and text that get asserted come from the JSON inside "message", not from the
		// "title" extra.
		Intent intent = new Intent(GCMBaseIntentService.ACTION_RECEIVE).putExtra("title", "PanRacing").putExtra("message", message);
		Robolectric.buildService(GCMIntentService.class, intent).create().startCommand(0, 1);
	}
}
