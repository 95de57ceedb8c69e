/*
 * One input field of the registration form. name and label are fixed when it is built, and data
 * holds what the user enters. isRequire and isEncodeBase64 are int flags that are stored here but
 * never read by this class.
 */
package vn.lorveno.sdk.model;

/**
 * Mot o nhap trong form dang ky (lay tu app info: register_by_mail / register_by_phone).
 */
public class RegisterControlModel {
    private String name;
    private String label;
    /**
     * Starts as an empty string, so an unedited field returns "" rather than null.
     */
    private String data = "";
    private int isRequire;
    private int isEncodeBase64;

    public RegisterControlModel(String name, String label, int isRequire, int isEncodeBase64) {
        this.name = name;
        this.label = label;
        this.isRequire = isRequire;
        this.isEncodeBase64 = isEncodeBase64;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getIsRequire() {
        return isRequire;
    }

    public int getIsEncodeBase64() {
        return isEncodeBase64;
    }
}
