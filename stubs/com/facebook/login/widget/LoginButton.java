// Plain stand-in for the Facebook SDK's login button (a sign-in service, not rebuilt here; see README): the SDK only names the type.
package com.facebook.login.widget;

public class LoginButton {
}
