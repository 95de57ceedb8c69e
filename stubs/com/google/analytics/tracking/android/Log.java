// Plain stand-in for Google Analytics v2's logger (not served by any registry here; see README): writes to the Android log.
package com.google.analytics.tracking.android;

public class Log {
	public static void e(String message) {
		android.util.Log.e("GAV2", message);
	}
}
