// Stands in for the game's own activity (PanRacing, which calls the SDK): the shortest launcher
// that sets the SDK going the way the game does.
package com.syvelio.PanRacing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import vn.lorveno.sdk.GsdkApplication;
import vn.lorveno.sdk.GsdkSDK;
import vn.lorveno.sdk.dialogs.DialogLogin;
import vn.lorveno.sdk.mygame.MyGsdkButton;
import vn.lorveno.sdk.utils.Logger;

public class MainActivity extends Activity {
	private DialogLogin mDialogLogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// GsdkSDK.pay opens its payment dialog on this static activity, so it is set before any
		// SDK call.
		GsdkApplication.mActivity = this;
		// The login dialog is built only in this callback, which runs on the UI thread once the
		// app info request ends, whether it succeeded or not, or at once if the info was already
		// loaded.
		GsdkSDK.vInitAppInfo(this, new Runnable() {
			@Override
			public void run() {
				mDialogLogin = new DialogLogin(MainActivity.this, new DialogLogin.OnLoginListener() {
					@Override
					public void onLoginSuccessful(String userId, String accessToken) {
						// userId and accessToken are not used here; a successful login only
						// creates a MyGsdkButton for this activity.
						new MyGsdkButton(MainActivity.this);
					}

					@Override
					public void onLoginFailed(String message) {
						Logger.e("Login failed: " + message);
					}
				});
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// mDialogLogin is assigned in the asynchronous callback, so onResume can arrive before it
		// exists.
		if (mDialogLogin != null) {
			mDialogLogin.onResume();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this intent instead of the one that
		// launched the activity.
		setIntent(intent);
		if (mDialogLogin != null) {
			mDialogLogin.onNewIntent(intent);
		}
	}
}
