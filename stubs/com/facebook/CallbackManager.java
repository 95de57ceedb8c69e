// Plain stand-in for the Facebook SDK (a sign-in service, not rebuilt here; see README): only what the SDK calls.
package com.facebook;

public interface CallbackManager {
	class Factory {
		public static CallbackManager create() {
			return new CallbackManager() {
			};
		}
	}
}
