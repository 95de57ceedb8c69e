package vn.lorveno.sdk.dialogs;

public interface OnRegisterListener {
    void onRegisterSuccessfull(String accessToken, String vietIdToken);

    void onRegisterFacebook();
}
