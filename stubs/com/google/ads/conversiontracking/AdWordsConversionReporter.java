// Plain stand-in for AdWords conversion tracking (an ad service, not rebuilt here; see README): the report goes to the Android log.
package com.google.ads.conversiontracking;

import android.content.Context;

public class AdWordsConversionReporter {
	public static void reportWithConversionId(Context context, String conversionId, String label, String value, boolean isRepeatable) {
		android.util.Log.i("AdWordsConversion", "report " + conversionId + " label=" + label + " value=" + value + " repeatable=" + isRepeatable);
	}
}
