package vn.lorveno.sdk.utils;

public class NameSpace {
	// Dia chi server game; -Dgsdk.server=... tro toi may khac (mac dinh la server that)
	public static final String SERVER = System.getProperty("gsdk.server", "http://203.0.113.10:8889");

	public static final String API_APP_INFO = SERVER + "/api/GetAppsInfo?app_id=";
	public static final String API_USER_INFO = SERVER + "/api/GetUserInfo?device_type=android";
	public static final String API_CONFIRM_ORDER = SERVER + "/api/ConfirmOrder?type=%s&order_id=%s";
}
