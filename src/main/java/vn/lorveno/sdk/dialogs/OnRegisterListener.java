/*
 * Two callbacks: one receives both tokens of a successful registration, the other takes no
 * arguments.
 */
package vn.lorveno.sdk.dialogs;

public interface OnRegisterListener {
    void onRegisterSuccessful(String accessToken, String vietIdToken);

    void onRegisterFacebook();
}
