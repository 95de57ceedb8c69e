/*
 * Builds the server URLs for the SDK from NameSpace.SERVER. The constants are fixed endpoints: the
 * registration ones end in "app_id=" for the caller to complete, and the payment and log ones have
 * no query string. The methods build full GET URLs and append Utils.createDefaultSOAPParams at the
 * end. Only the values passed through Utils.encodeUTF8 are escaped; all other arguments are
 * inserted as given, so callers must pass text that is already safe to use in a URL.
 */
package vn.lorveno.sdk.server;

import android.content.Context;

import vn.lorveno.sdk.utils.NameSpace;
import vn.lorveno.sdk.utils.Utils;

public class API {
	/**
	 * The caller appends the app id directly after "app_id=".
	 */
	public static final String registerByMail = NameSpace.SERVER + "/api/RegisterByMail?app_id=";
	public static final String registerByPhone = NameSpace.SERVER + "/api/RegisterByPhone?app_id=";
	public static final String varifyCode = NameSpace.SERVER + "/api/VerifyCode?app_id=";
	public static final String confirmOTP = NameSpace.SERVER + "/api/ConfirmOTP?app_id=";

	/**
	 * These endpoints carry no parameters; whatever a request needs has to be added by the caller.
	 */
	public static final String getPaymentMethod = NameSpace.SERVER + "/api/GetPaymentMethod";
	public static final String paymentCard = NameSpace.SERVER + "/api/PaymentCard";
	public static final String paymentScoin = NameSpace.SERVER + "/api/PaymentScoin";
	public static final String paymentIAPCreate = NameSpace.SERVER + "/api/PaymentIAPCreate";
	public static final String paymentIAPVerify = NameSpace.SERVER + "/api/PaymentIAPVerify";
	public static final String PayLogs = NameSpace.SERVER + "/api/PayLogs";
	public static final String PayPack = NameSpace.SERVER + "/api/PayPack";
	public static final String logSend = NameSpace.SERVER + "/api/LogSend";

	/**
	 * These are server pages rather than API calls.
	 */
	public static final String redirectUriBuyScoin = NameSpace.SERVER + "/BuyScoinDone.aspx";
	public static final String redirectUriPayATM = NameSpace.SERVER + "/PayATMResult.aspx";

	/**
	 * API_APP_INFO already ends in "app_id=", so appending the id completes the query.
	 */
	public static String getAPIAppInfo(Context ctx) {
		return NameSpace.API_APP_INFO + Utils.getAppId(ctx);
	}

	/**
	 * deviceId is inserted unencoded, followed by the default parameters.
	 */
	public static String ChoiNgay(Context ctx, String deviceId) {
		return NameSpace.SERVER + "/api/PlayNow?device_id=" + deviceId + Utils.createDefaultSOAPParams(ctx);
	}

	public static String ATMYEUCAU(Context ctx) {
		return NameSpace.SERVER + "/api/AtmRequest?device_type=android" + Utils.createDefaultSOAPParams(ctx);
	}

	/**
	 * username, password and email are escaped; deviceId is inserted as given.
	 */
	public static String LinkAccount(Context ctx, String deviceId, String username, String password, String email) {
		return NameSpace.SERVER + "/api/LinkAccount?device_id=" + deviceId + "&username=" + Utils.encodeUTF8(username) + "&password=" + Utils.encodeUTF8(password)
				+ "&email=" + Utils.encodeUTF8(email) + Utils.createDefaultSOAPParams(ctx);
	}

	/**
	 * Only the password is escaped; the username goes in as given.
	 */
	public static String getAPILogin(Context ctx, String username, String password) {
		return NameSpace.SERVER + "/api/Login?username=" + username + "&password=" + Utils.encodeUTF8(password) + Utils.createDefaultSOAPParams(ctx);
	}

	/**
	 * Both token and type are inserted as given.
	 */
	public static String getAPILoginBig4(Context ctx, String big4Token, String big4Type) {
		return NameSpace.SERVER + "/api/LoginBig4?big4_token=" + big4Token + "&big4_type=" + big4Type + Utils.createDefaultSOAPParams(ctx);
	}

	public static String getAPIRecoverPassword(Context ctx, String email) {
		return NameSpace.SERVER + "/api/RecoverPassword?email=" + email + Utils.createDefaultSOAPParams(ctx);
	}

	public static String LogsInviter(Context ctx, String roleId) {
		return NameSpace.SERVER + "/api/LogsInviter?roleid=" + roleId + Utils.createDefaultSOAPParams(ctx);
	}
}
