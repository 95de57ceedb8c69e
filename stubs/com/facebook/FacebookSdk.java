// Plain stand-in for the Facebook SDK (a sign-in service, not rebuilt here; see README): only what the SDK calls.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
	public static void sdkInitialize(Context context) {
		// the stand-in has no session to set up
	}
}
