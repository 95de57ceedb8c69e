/*
 * Receives Google Cloud Messaging events and turns each incoming message into a system
 * notification. Registration, unregistration and errors are only logged, and the registration id
 * is also passed to LogUtils.logDeviceId. onMessage hands the title and message extras to
 * generateNotification, which tries to read the message as a JSON object. Its isurl field decides
 * whether tapping the notification opens a browser on a url or relaunches the app.
 */
package vn.lorveno.sdk;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.google.analytics.tracking.android.Log;
import com.google.android.gcm.GCMBaseIntentService;

import org.json.JSONException;
import org.json.JSONObject;

import vn.lorveno.sdk.utils.LogUtils;
import vn.lorveno.sdk.utils.Logger;

public class GCMIntentService extends GCMBaseIntentService {

	@Override
	protected String[] getSenderIds(Context context) {
		String SENDER_ID = "YOUR_GCM_SENDER_ID";
		return new String[] { SENDER_ID };
	}

	@Override
	protected void onError(Context context, String errorId) {
		Logger.e("onError GCMBaseIntentService; string=" + errorId);
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		generateNotification(context, intent.getExtras().getString("title"), intent
				.getExtras().getString("message"));

	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		Logger.e("onRegistered GCMBaseIntentService; String=" + registrationId);
		LogUtils.logDeviceId(context, registrationId);
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Logger.e("onUnregistered GCMBaseIntentService; String=" + registrationId);

	}

	// //////////////////NOTIFICATION BAR////////////////////////////////
	public static void generateNotification(Context context, String title,
			String message) {
		// A message of five characters or fewer posts no notification; a six-character message
		// passes and goes on to parsing.
		if (message.length() > 5) {
			int icon = context.getApplicationInfo().icon;
			// Khong co url, intent se mo ve ban dau
			String url = null;
			String messageChild = message;
			String titleChild = title;
			int isurl = 0;
			// kiem tra truong hop co url hay khong; neu loi, giu cac gia tri da doc duoc
			try {
				// Drops the first and last character before parsing, so [{"msg":"Hi"}] becomes
				// {"msg":"Hi"}; a key absent from that object sets the title or text to null
				// rather than keeping the extras.
				String messageConvert = message.substring(1);
				messageConvert = messageConvert.substring(0,
						messageConvert.length() - 1);
				JSONObject jObject = new JSONObject(messageConvert);
				if (jObject.has("title")) {
					titleChild = jObject.getString("title");
					Log.e(titleChild);
				} else {
					titleChild = null;
				}
				if (jObject.has("msg")) {
					messageChild = jObject.getString("msg");
					Log.e(messageChild);
				} else {
					messageChild = null;
				}
				if (jObject.has("isurl")) {
					isurl = jObject.getInt("isurl");
				} else {
					isurl = 0;
				}

				if (jObject.has("url")) {
					url = jObject.getString("url");
					Log.e(url);
				}
			} catch (JSONException e) {
				e.printStackTrace();// xuat loi
			}
			// Kiem tra neu isurl = 1, se mo trinh duyet
			if (isurl == 1) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				// FLAG_CANCEL_CURRENT drops any earlier pending intent with request code 0, so the
				// new url is used.
				PendingIntent pIntent = PendingIntent.getActivity(context, 0,
						intent, PendingIntent.FLAG_CANCEL_CURRENT);
				// The light blinks green 3000 ms on and 3000 ms off; the vibration waits 1000 ms,
				// vibrates 1000 ms, then waits 1000 ms.
				NotificationCompat.Builder b = new NotificationCompat.Builder(context)
						.setSmallIcon(icon).setContentTitle(titleChild)
						.setContentText(messageChild)
						.setContentIntent(pIntent).setAutoCancel(true)
						.setSound(
								RingtoneManager
										.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
						.setLights(Color.GREEN, 3000, 3000)
						.setVibrate(new long[] { 1000, 1000, 1000 });

				Notification n = b.build();
				NotificationManager nm = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
				// Every notification uses id 0, so a new message replaces the one still shown.
				nm.notify(0, n);
			} else {// khong la url, se mo intent ban dau khi bam vao
				Intent temp = context.getPackageManager()
						.getLaunchIntentForPackage(context.getPackageName());
				temp.addCategory(Intent.CATEGORY_LAUNCHER);
				PendingIntent pIntent = PendingIntent.getActivity(context, 0,
						temp, PendingIntent.FLAG_UPDATE_CURRENT);
				NotificationCompat.Builder b = new NotificationCompat.Builder(context)
						.setSmallIcon(icon).setContentTitle(titleChild)
						.setContentText(messageChild)
						.setContentIntent(pIntent).setAutoCancel(true)
						.setSound(
								RingtoneManager
										.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
						.setLights(Color.GREEN, 3000, 3000)
						.setVibrate(new long[] { 1000, 1000, 1000 });

				Notification n = b.build();
				NotificationManager nm = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
				nm.notify(0, n);
			}
		}
	}

}
