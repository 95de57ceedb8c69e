/*
 * Sets up shared services when the app process starts. onCreate initializes the global ImageLoader
 * with default settings, logs device info while the log_open_app preference is unset, then starts
 * a background thread that fetches app info and reports an AdWords conversion.
 */
package vn.lorveno.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.json.JSONObject;

import vn.lorveno.sdk.utils.LogStat;
import vn.lorveno.sdk.utils.Logger;
import vn.lorveno.sdk.utils.NameSpace;
import vn.lorveno.sdk.utils.ServiceHelper;
import vn.lorveno.sdk.utils.Utils;

public class GsdkApplication extends Application {
	int retryGetConfig = 0;
	public static Activity mActivity;

	@Override
	public void onCreate() {
		super.onCreate();
		Logger.e("BAT DAU VAO HAM");
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		// Log soap open Install
		logInstallSOAP();
		// conversion Tracking (Google Play)
		vInitGoogleACTrackingAndPartyTrack();
	}

	public void logInstallSOAP() {
		// Log Install
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		String logOpen = pref.getString("log_open_app", null);
			// A null value means no app open has been recorded yet.
			if (logOpen == null) {
			Logger.e("PlayApplication; Log OPEN APP first time");
			LogStat.logDeviceInfo(getApplicationContext());
		} else {
			Logger.e("PlayApplication; Log OPEN APP already done");
		}
	}

	/**
	 * conversion Tracking (Google Play)
	 */
	private void vInitGoogleACTrackingAndPartyTrack() {
		// The network call runs on its own thread because Android forbids network access on the
		// main thread; onCreate returns without waiting for it.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					String url = NameSpace.API_APP_INFO + Utils.getAppId(getApplicationContext());
					String logApp = ServiceHelper.get(url);
					// Strips one character from each end of the response before parsing it as
					// JSON.
					String convert = logApp.substring(1);
					convert = convert.substring(0, convert.length() - 1);
					JSONObject response = new JSONObject(convert);
					String gg_conversionid;
					String gg_label;
					String gg_value;
					// getString throws if any of the three keys is missing, so nothing is saved or
					// reported unless all are present.
					gg_conversionid = response.getString("gg_conversionid");
					gg_label = response.getString("gg_label");
					gg_value = response.getString("gg_value");
					Utils.vSaveConversionid(getApplicationContext(), gg_conversionid);
					Utils.vSavegg_label(getApplicationContext(), gg_label);
					AdWordsConversionReporter.reportWithConversionId(getApplicationContext(), gg_conversionid,
							gg_label, gg_value, true);
					Logger.e("Google App Conversion Tracking already init:  gg_conversionid = " + gg_conversionid
							+ ", gg_label = " + gg_label + ", gg_value = " + gg_value);

				} catch (Exception e) {
					// Any failure, such as a network error or malformed JSON, is only printed, and
					// the app runs on without conversion tracking.
					e.printStackTrace();
				}

			}
		}).start();
	}
}
