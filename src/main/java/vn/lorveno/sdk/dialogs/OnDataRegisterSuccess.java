/*
 * Callback interface with two outcomes and no arguments: checkDataOk and checkDataFail.
 */
package vn.lorveno.sdk.dialogs;

public interface OnDataRegisterSuccess {
    void checkDataOk();

    void checkDataFail();
}
