/*
 * Static helpers that call the SDK backend over HTTP and turn each reply into a JSONObject.
 * Account, registration and code-check calls build a GET URL, run it on a fresh DefaultHttpClient
 * with 15-second timeouts, trim wrapper characters off the body and parse it. They catch every
 * exception and return null. Payment and log calls instead pass a name/value list, filled mostly
 * from Utils session values, to the shared JsonParser, and have no catch of their own. Most calls
 * write a request row and a reply row to a LogDataDB they open and close themselves.
 */
package vn.lorveno.sdk.server;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

import vn.lorveno.sdk.model.RegisterControlModel;
import vn.lorveno.sdk.utils.AppUtils;
import vn.lorveno.sdk.utils.JSONUtils;
import vn.lorveno.sdk.utils.JsonParser;
import vn.lorveno.sdk.utils.LogDataDB;
import vn.lorveno.sdk.utils.Logger;
import vn.lorveno.sdk.utils.TextUtils;
import vn.lorveno.sdk.utils.Utils;

public class APIConnector
{
    /**
     * Connect timeout in milliseconds (15 seconds), applied through HttpConnectionParams to every
     * GET-based call; the list-based calls go through jsonParser and never read it.
     */
    public static final int TIMEOUT_CONNECTION = 15000;
    /**
     * Socket read timeout in milliseconds, set next to TIMEOUT_CONNECTION on the same HttpParams
     * for each GET call.
     */
    public static final int TIMEOUT_SOCKET     = 15000;

    /**
     * One parser instance shared by every list-based call in this class; each of them hands it a
     * URL and a parameter list and gets a JSONObject back.
     */
    private static JsonParser jsonParser = new JsonParser();

    /**
     * Public and mutable: getPaymentMethod sends whatever value this holds at call time as its
     * redirect_uri parameter, so callers can reassign it first.
     */
    public static String redirectUri = "redirect_uri";

    /**
     * Fetches app info from the URL given by API.getAPIAppInfo and returns the parsed object, or
     * null on any network, string or JSON failure.
     */
    public static JSONObject getAppInfo(Context mContext)
    {
        try
        {

            // Trimmed so stray whitespace around the URL returned by API does not reach HttpGet,
            // which rejects illegal URI characters.
            String apiUrl = API.getAPIAppInfo(mContext).trim();
            // The log database is opened before the request, and its single reply row is written
            // only after the body has been read.
            LogDataDB dblog = new LogDataDB(mContext);
            HttpParams params = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(params, TIMEOUT_CONNECTION);
            HttpConnectionParams.setSoTimeout(params, TIMEOUT_SOCKET);

            HttpClient httpClient = new DefaultHttpClient(params);
            HttpGet httpGet = new HttpGet(apiUrl);

            // Blocking call; at most TIMEOUT_CONNECTION to connect and TIMEOUT_SOCKET between
            // reads before an exception lands in the catch below.
            HttpResponse response = httpClient.execute(httpGet);
            HttpEntity entity = response.getEntity();
            String responseString = IOUtils.toString(entity.getContent());
            // Only a URL containing GetAppsInfo gets its first and last characters removed, for
            // example "[{\"id\":1}]" becomes "{\"id\":1}"; other replies are parsed as returned,
            // and a body shorter than two characters throws here and yields null.
            if (apiUrl.contains("GetAppsInfo"))
            {
                responseString = responseString.substring(1, responseString.length() - 1);
            }
            Logger.e("APPURLLLLLLLLLLLLLLLLLLLL:" + apiUrl);
            Logger.e(responseString);
            // The fourth LogDataDB argument is "2" for rows that hold a reply; the other methods
            // also write an earlier row with "1" and an empty reply before sending.
            if (responseString != null)
            {
                dblog.vInsert(apiUrl, apiUrl, "1", "2", "success", responseString);
            }
            else
            {
                dblog.vInsert(apiUrl, apiUrl, "1", "2", "error", "null");
            }

            dblog.close();

            // JSONObject throws JSONException unless the remaining text is a single JSON object,
            // and the catch turns that into a null result.
            return new JSONObject(responseString);
        }

        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds its URL from API.ChoiNgay with the device id and returns the parsed reply, or null on
     * failure; it writes nothing to LogDataDB.
     */
    public static JSONObject ChoiNgay(Context mContext, String deviceId)
    {
        try
        {

            String apiUrl = API.ChoiNgay(mContext, deviceId).trim();
            HttpParams params = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(params, TIMEOUT_CONNECTION);
            HttpConnectionParams.setSoTimeout(params, TIMEOUT_SOCKET);

            HttpClient httpClient = new DefaultHttpClient(params);
            HttpGet httpGet = new HttpGet(apiUrl);

            HttpResponse response = httpClient.execute(httpGet);
            HttpEntity entity = response.getEntity();
            String responseString = IOUtils.toString(entity.getContent());

            // Every square bracket in the body is removed, not only the outer pair, so a reply of
            // [{"code":1}] becomes {"code":1}; brackets inside nested arrays or string values are
            // removed as well.
            responseString = responseString.replace("[", "");
            responseString = responseString.replace("]", "");
            Logger.e("CHOI NGAY" + apiUrl);
            Logger.e("REP TRA VE :" + responseString);

            return new JSONObject(responseString);
        }

        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Appends order_info, URL-encoded, and server_id, inserted as given, to the base URL from
     * API.ATMYEUCAU, then parses the bracket-stripped reply the same way ChoiNgay does.
     */
    public static JSONObject AtmRequest(Context mContext, String OrderInfo, String ServerID)
    {
        try
        {

            // Only OrderInfo passes through encodeUTF8, so a ServerID holding & or spaces changes
            // the query string as sent.
            String apiUrl = API.ATMYEUCAU(mContext) + "&order_info=" + encodeUTF8(OrderInfo) + "&server_id=" + ServerID;
            apiUrl = apiUrl.trim();
            HttpParams params = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(params, TIMEOUT_CONNECTION);
            HttpConnectionParams.setSoTimeout(params, TIMEOUT_SOCKET);

            HttpClient httpClient = new DefaultHttpClient(params);
            HttpGet httpGet = new HttpGet(apiUrl);

            HttpResponse response = httpClient.execute(httpGet);
            HttpEntity entity = response.getEntity();
            String responseString = IOUtils.toString(entity.getContent());

            responseString = responseString.replace("[", "");
            responseString = responseString.replace("]", "");
            Logger.e("CHOI NGAY" + apiUrl);
            Logger.e("REP TRA VE :" + responseString);

            return new JSONObject(responseString);
        }

        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Passes all four values straight to API.LinkAccount to build the URL; nothing is encoded in
     * this method, and the reply has every square bracket removed before parsing.
     */
    public static JSONObject LinkAccount(Context mContext, String deviceId, String username, String password, String email)
    {
        try
        {
            String apiUrl = API.LinkAccount(mContext, deviceId, username, password, email).trim();
            HttpParams params = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(params, TIMEOUT_CONNECTION);
            HttpConnectionParams.setSoTimeout(params, TIMEOUT_SOCKET);

            HttpClient httpClient = new DefaultHttpClient(params);
            HttpGet httpGet = new HttpGet(apiUrl);

            HttpResponse response = httpClient.execute(httpGet);
            HttpEntity entity = response.getEntity();
            String responseString = IOUtils.toString(entity.getContent());

            responseString = responseString.replace("[", "");
            responseString = responseString.replace("]", "");
            Logger.e("CHOI NGAY" + apiUrl);
            Logger.e("REP TRA VE :" + responseString);

            return new JSONObject(responseString);
        }

        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Logs in with the given credentials; the username is URL-encoded here while the password
     * reaches API.getAPILogin unchanged.
     */
    public static JSONObject login(Context mContext, String username, String password)
    {
        try
        {
            String apiUrl = API.getAPILogin(mContext, encodeUTF8(username), password).trim();
            // logUrl differs from apiUrl only in the empty password, and it is the one used in
            // every LogDataDB row and log line below, while apiUrl goes only to HttpGet.
            String logUrl = API.getAPILogin(mContext, encodeUTF8(username), "").trim(); // khong ghi mat khau vao log
            LogDataDB dblog = new LogDataDB(mContext);
            // Request row written before the network call, so a failed login still leaves this row
            // with an empty reply.
            dblog.vInsert(logUrl, logUrl, "1", "1", "success", "");

            HttpParams params = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(params, TIMEOUT_CONNECTION);
            HttpConnectionParams.setSoTimeout(params, TIMEOUT_SOCKET);

            HttpClient httpClient = new DefaultHttpClient(params);
            HttpGet httpGet = new HttpGet(apiUrl);

            HttpResponse response = httpClient.execute(httpGet);
            HttpEntity entity = response.getEntity();
            String responseString = IOUtils.toString(entity.getContent());
            // As in ChoiNgay, all square brackets are removed before parsing, including any inside
            // the object.
            responseString = responseString.replace("[", "");
            responseString = responseString.replace("]", "");
            Logger.e(logUrl);

            Log.e("URL", logUrl);
            Logger.e(responseString);
            if (responseString != null)
            {
                dblog.vInsert(logUrl, logUrl, "1", "2", "success", responseString);
            }
            else
            {
                dblog.vInsert(logUrl, logUrl, "1", "2", "error", "null");
            }

            dblog.close();

            return new JSONObject(responseString);
        }

        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Exchanges an external login token and its type for a session via API.getAPILoginBig4; both
     * values go into the URL without encodeUTF8.
     */
    public static JSONObject loginBig4(Context mContext, String big4Token, String big4Type)
    {
        try
        {
            String apiUrl = API.getAPILoginBig4(mContext, big4Token, big4Type).trim();
            LogDataDB dblog = new LogDataDB(mContext);
            dblog.vInsert(apiUrl, apiUrl, "1", "1", "success", "");

            HttpParams params = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(params, TIMEOUT_CONNECTION);
            HttpConnectionParams.setSoTimeout(params, TIMEOUT_SOCKET);

            HttpClient httpClient = new DefaultHttpClient(params);
            HttpGet httpGet = new HttpGet(apiUrl);

            HttpResponse response = httpClient.execute(httpGet);
            HttpEntity entity = response.getEntity();
            String responseString = IOUtils.toString(entity.getContent());
            // The two substring calls drop exactly one character from each end, so "[{...}]"
            // becomes "{...}"; an empty body throws at the first call and the method returns null.
            responseString = responseString.substring(1);
            responseString = responseString.substring(0, responseString.length() - 1);
            Logger.e("URL FACEBOOK :" + apiUrl);
            Logger.e("REP: " + responseString);
            if (responseString != null)
            {
                dblog.vInsert(apiUrl, apiUrl, "1", "2", "success", responseString);
            }
            else
            {
                dblog.vInsert(apiUrl, apiUrl, "1", "2", "error", "null");
            }

            dblog.close();

            return new JSONObject(responseString);
        }

        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Requests password recovery for a URL-encoded email and returns the parsed reply with its
     * first and last characters dropped.
     */
    public static JSONObject recoverPassword(Context mContext, String email)
    {
        try
        {
            String apiUrl = API.getAPIRecoverPassword(mContext, encodeUTF8(email)).trim();
            Log.e("RECOVERY PAS URL :", apiUrl);
            LogDataDB dblog = new LogDataDB(mContext);
            dblog.vInsert(apiUrl, apiUrl, "1", "1", "success", "");

            HttpParams params = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(params, TIMEOUT_CONNECTION);
            HttpConnectionParams.setSoTimeout(params, TIMEOUT_SOCKET);

            HttpClient httpClient = new DefaultHttpClient(params);
            HttpGet httpGet = new HttpGet(apiUrl);

            HttpResponse response = httpClient.execute(httpGet);
            HttpEntity entity = response.getEntity();
            String responseString = IOUtils.toString(entity.getContent());
            responseString = responseString.substring(1);
            responseString = responseString.substring(0, responseString.length() - 1);
            Log.e("REP :", responseString);
            if (responseString != null)
            {
                dblog.vInsert(apiUrl, apiUrl, "1", "2", "success", responseString);
            }
            else
            {
                dblog.vInsert(apiUrl, apiUrl, "1", "2", "error", "null");
            }
            dblog.close();
            return new JSONObject(responseString);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sends a URL-encoded role id to the URL from API.LogsInviter; the request, reply trimming and
     * logging follow recoverPassword step for step.
     */
    public static JSONObject LogsInviter(Context mContext, String roleId)
    {
        try
        {
            String apiUrl = API.LogsInviter(mContext, encodeUTF8(roleId)).trim();
            Log.e("RECOVERY PAS URL :", apiUrl);
            LogDataDB dblog = new LogDataDB(mContext);
            dblog.vInsert(apiUrl, apiUrl, "1", "1", "success", "");

            HttpParams params = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(params, TIMEOUT_CONNECTION);
            HttpConnectionParams.setSoTimeout(params, TIMEOUT_SOCKET);

            HttpClient httpClient = new DefaultHttpClient(params);
            HttpGet httpGet = new HttpGet(apiUrl);

            HttpResponse response = httpClient.execute(httpGet);
            HttpEntity entity = response.getEntity();
            String responseString = IOUtils.toString(entity.getContent());
            responseString = responseString.substring(1);
            responseString = responseString.substring(0, responseString.length() - 1);
            Log.e("REP :", responseString);
            if (responseString != null)
            {
                dblog.vInsert(apiUrl, apiUrl, "1", "2", "success", responseString);
            }
            else
            {
                dblog.vInsert(apiUrl, apiUrl, "1", "2", "error", "null");
            }
            dblog.close();
            return new JSONObject(responseString);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds a registration URL from API.registerByMail plus the app id, then appends each model
     * as &name=value in list order. An empty list sends only the app id. Unlike registerByPhone,
     * it adds no default SOAP parameters and drops one character from each end of the reply.
     */
    public static JSONObject registerByMail(Context mContext, List<RegisterControlModel> params)
    {
        try
        {
            String apiUrl = API.registerByMail + TextUtils.getAppId(mContext);
            for (int i = 0; i < params.size(); i++)
            {
                RegisterControlModel param = params.get(i);
                // A flag value of exactly 1 selects Base64; for example data "abc" with the flag
                // set is sent as YWJj, while "a b" without it is sent as a+b. Names are appended
                // without encoding in both cases.
                if (param.getIsEncodeBase64() == 1)
                {
                    // trim removes the line break that Base64.DEFAULT appends to its output;
                    // getBytes uses the platform default charset.
                    apiUrl = apiUrl + "&" + param.getName() + "=" + Base64.encodeToString(param.getData().getBytes(), Base64.DEFAULT).trim();
                }
                else
                {
                    apiUrl = apiUrl + "&" + param.getName() + "=" + encodeUTF8(param.getData());
                }
            }
            LogDataDB dblog = new LogDataDB(mContext);
            // The logged URL holds every appended field in the same form it is sent.
            dblog.vInsert(apiUrl, apiUrl, "1", "1", "success", "");

            Log.e("Regiester url", apiUrl);
            HttpParams httpParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT_CONNECTION);
            HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_SOCKET);

            HttpClient httpClient = new DefaultHttpClient(httpParams);
            HttpGet httpGet = new HttpGet(apiUrl);

            HttpResponse response = httpClient.execute(httpGet);
            HttpEntity entity = response.getEntity();
            String responseString = IOUtils.toString(entity.getContent());
            responseString = responseString.substring(1);
            responseString = responseString.substring(0, responseString.length() - 1);
            Logger.e(responseString);
            if (responseString != null)
            {
                dblog.vInsert(apiUrl, apiUrl, "1", "2", "success", responseString);
            }
            else
            {
                dblog.vInsert(apiUrl, apiUrl, "1", "2", "error", "null");
            }
            dblog.close();
            return new JSONObject(responseString);
        }

        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same parameter loop as registerByMail against API.registerByPhone, but
     * Utils.createDefaultSOAPParams is appended after all model fields and the reply body is
     * parsed without any trimming.
     */
    public static JSONObject registerByPhone(Context mContext, List<RegisterControlModel> params)
    {
        try
        {

            String apiUrl = API.registerByPhone + TextUtils.getAppId(mContext);
            for (int i = 0; i < params.size(); i++)
            {
                RegisterControlModel param = params.get(i);
                if (param.getIsEncodeBase64() == 1)
                {
                    apiUrl = apiUrl + "&" + param.getName() + "=" + Base64.encodeToString(param.getData().getBytes(), Base64.DEFAULT).trim();
                }
                else
                {
                    apiUrl = apiUrl + "&" + param.getName() + "=" + encodeUTF8(param.getData());
                }
            }

            // Appended last, so these default fields follow the caller's fields in the query
            // string.
            apiUrl = apiUrl + Utils.createDefaultSOAPParams(mContext);
            Log.e("Regiester url", apiUrl);

            LogDataDB dblog = new LogDataDB(mContext);
            dblog.vInsert(apiUrl, apiUrl, "1", "1", "success", "");

            HttpParams httpParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT_CONNECTION);
            HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_SOCKET);

            HttpClient httpClient = new DefaultHttpClient(httpParams);
            HttpGet httpGet = new HttpGet(apiUrl);

            HttpResponse response = httpClient.execute(httpGet);
            HttpEntity entity = response.getEntity();
            String responseString = IOUtils.toString(entity.getContent());
            Logger.e(apiUrl + " : " + responseString);
            if (responseString != null)
            {
                dblog.vInsert(apiUrl, apiUrl, "1", "2", "success", responseString);
            }
            else
            {
                dblog.vInsert(apiUrl, apiUrl, "1", "2", "error", "null");
            }
            dblog.close();
            return new JSONObject(responseString);

        }

        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Checks a code against an active token; the code is URL-encoded but active_token is inserted
     * as given, default SOAP parameters are appended, and the reply is parsed untrimmed.
     */
    public static JSONObject varifyCode(Context mContext, String code, String active_token)
    {
        try
        {
            String apiUrl = API.varifyCode + TextUtils.getAppId(mContext) + "&code=" + encodeUTF8(code) + "&active_token=" + active_token;
            apiUrl += Utils.createDefaultSOAPParams(mContext);
            Log.e("Regiester url", apiUrl);
            LogDataDB dblog = new LogDataDB(mContext);
            dblog.vInsert(apiUrl, apiUrl, "1", "1", "success", "");

            HttpParams httpParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT_CONNECTION);
            HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_SOCKET);

            HttpClient httpClient = new DefaultHttpClient(httpParams);
            HttpGet httpGet = new HttpGet(apiUrl);

            HttpResponse response = httpClient.execute(httpGet);
            HttpEntity entity = response.getEntity();
            String responseString = IOUtils.toString(entity.getContent());
            Logger.e(apiUrl + " : " + responseString);
            if (responseString != null)
            {
                dblog.vInsert(apiUrl, apiUrl, "1", "2", "success", responseString);
            }
            else
            {
                dblog.vInsert(apiUrl, apiUrl, "1", "2", "error", "null");
            }
            dblog.close();
            return new JSONObject(responseString);
        }

        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Confirms an OTP code with its otp_token through API.confirmOTP; it builds the URL the same
     * way varifyCode does and also parses the reply untrimmed.
     */
    public static JSONObject varifyOTPCode(Context mContext, String code, String otp_token)
    {
        try
        {
            String apiUrl = API.confirmOTP + TextUtils.getAppId(mContext)
                    + "&code=" + encodeUTF8(code) + "&otp_token=" + otp_token;
            apiUrl = apiUrl + Utils.createDefaultSOAPParams(mContext);
            Log.e("Regiester url", apiUrl);
            LogDataDB dblog = new LogDataDB(mContext);
            dblog.vInsert(apiUrl, apiUrl, "1", "1", "success", "");

            HttpParams httpParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT_CONNECTION);
            HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_SOCKET);

            HttpClient httpClient = new DefaultHttpClient(httpParams);
            HttpGet httpGet = new HttpGet(apiUrl);

            HttpResponse response = httpClient.execute(httpGet);
            HttpEntity entity = response.getEntity();
            String responseString = IOUtils.toString(entity.getContent());
            Log.e("response:", responseString);

            if (responseString != null)
            {
                dblog.vInsert(apiUrl, apiUrl, "1", "2", "success", responseString);
            }
            else
            {
                dblog.vInsert(apiUrl, apiUrl, "1", "2", "error", "null");
            }
            dblog.close();
            return new JSONObject(responseString);
        }

        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Form-encodes a string as UTF-8, for example "a b@c" becomes a+b%40c. If the charset is
     * reported unsupported, the input comes back unchanged. A null argument makes URLEncoder
     * throw, which the calling method's catch turns into a null result.
     */
    private static String encodeUTF8(String string)
    {
        try
        {
            string = URLEncoder.encode(string, "utf-8");
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        return string;
    }

    /**
     * Requests the payment methods for the current session by sending app, server, role, version
     * and token values from Utils to API.getPaymentMethod through jsonParser.
     */
    public static JSONObject getPaymentMethod(Context mContext)
    {

        List<NameValuePair> params = new ArrayList<NameValuePair>();

        // Sends the current value of the static redirectUri, which is "redirect_uri" unless a
        // caller has reassigned it.
        params.add(new BasicNameValuePair("redirect_uri", redirectUri));
        params.add(new BasicNameValuePair("areaid", Utils.getAreaId(mContext)));
        params.add(new BasicNameValuePair("roleid", Utils.getRoleId(mContext)));
        // rolename and rolelevel are always sent as empty strings here and in the other payment
        // calls that include them.
        params.add(new BasicNameValuePair("rolename", ""));
        params.add(new BasicNameValuePair("rolelevel", ""));
        params.add(new BasicNameValuePair("gver", AppUtils.getAppversionName(mContext)));
        params.add(new BasicNameValuePair("sdkver", Utils.getSdkVersion(mContext)));
        params.add(new BasicNameValuePair("clientname", Utils.getClientName(mContext)));
        params.add(new BasicNameValuePair("access_token", Utils.getSoapAccessToken(mContext)));
        params.add(new BasicNameValuePair("server_id", Utils.GetServerId(mContext)));
        params.add(new BasicNameValuePair("app_id", Utils.getAppId(mContext)));

        String API_URL = API.getPaymentMethod;
        Logger.e("URL :" + API_URL);
        LogDataDB dblog = new LogDataDB(mContext);
        // List-based calls log the endpoint as the first argument and the parameter list's
        // toString as the second, where the GET calls pass the URL twice.
        dblog.vInsert(API_URL, params.toString(), "1", "1", "success", "");
        // There is no try block, so anything thrown while collecting the parameters or by the
        // parser reaches the caller, and json.toString below assumes the parser returned an
        // object.
        JSONObject json = jsonParser.getJSONFromUrl(API_URL, params);
        String responseString = json.toString();
        Logger.e("responseString" + responseString);
        if (responseString != null)
        {
            dblog.vInsert(API_URL, params.toString(), "1", "2", "success", responseString);
        }
        else
        {
            dblog.vInsert(API_URL, params.toString(), "1", "2", "error", "null");
        }
        dblog.close();
        return json;

    }

    /**
     * Submits a card's code, serial and type together with the session fields; device_id_vcc comes
     * from Utils.getDeviceName.
     */
    public static JSONObject paymentCard(Context mContext, String CardCode, String CardSeri, String CardType)
    {
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        params.add(new BasicNameValuePair("card_code", CardCode));
        params.add(new BasicNameValuePair("card_seri", CardSeri));
        params.add(new BasicNameValuePair("card_type", CardType));
        params.add(new BasicNameValuePair("extras_id", Utils.getExtrasId(mContext)));
        params.add(new BasicNameValuePair("server_id", Utils.GetServerId(mContext)));
        params.add(new BasicNameValuePair("app_id", Utils.getAppId(mContext)));
        params.add(new BasicNameValuePair("areaid", Utils.getAreaId(mContext)));
        params.add(new BasicNameValuePair("roleid", Utils.getRoleId(mContext)));
        params.add(new BasicNameValuePair("rolename", ""));
        params.add(new BasicNameValuePair("rolelevel", ""));
        params.add(new BasicNameValuePair("gver", AppUtils.getAppversionName(mContext)));
        params.add(new BasicNameValuePair("sdkver", Utils.getSdkVersion(mContext)));
        params.add(new BasicNameValuePair("clientname", Utils.getClientName(mContext)));
        params.add(new BasicNameValuePair("access_token", Utils.getSoapAccessToken(mContext)));
        params.add(new BasicNameValuePair("device_id_vcc", Utils.getDeviceName()));

        String API_URL = API.paymentCard;

        Logger.e("URL :" + API_URL);
        LogDataDB dblog = new LogDataDB(mContext);
        dblog.vInsert(API_URL, params.toString(), "1", "1", "success", "");
        // The returned JSONObject is passed back to the caller exactly as jsonParser produced it;
        // the string form is used only for logging.
        JSONObject json = jsonParser.getJSONFromUrl(API_URL, params);
        String responseString = json.toString();
        Logger.e("responseString :" + responseString);
        if (responseString != null)
        {
            dblog.vInsert(API_URL, params.toString(), "1", "2", "success", responseString);
        }
        else
        {
            dblog.vInsert(API_URL, params.toString(), "1", "2", "error", "null");
        }
        dblog.close();
        return json;

    }

    /**
     * Pays with the given order_info using the same session fields and device name as paymentCard,
     * but without card fields.
     */
    public static JSONObject paymentScoin(Context mContext, String OrderInfo)
    {
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        params.add(new BasicNameValuePair("order_info", OrderInfo));
        params.add(new BasicNameValuePair("extras_id", Utils.getExtrasId(mContext)));
        params.add(new BasicNameValuePair("server_id", Utils.GetServerId(mContext)));
        params.add(new BasicNameValuePair("app_id", Utils.getAppId(mContext)));
        params.add(new BasicNameValuePair("areaid", Utils.getAreaId(mContext)));
        params.add(new BasicNameValuePair("roleid", Utils.getRoleId(mContext)));
        params.add(new BasicNameValuePair("rolename", ""));
        params.add(new BasicNameValuePair("rolelevel", ""));
        params.add(new BasicNameValuePair("gver", AppUtils.getAppversionName(mContext)));
        params.add(new BasicNameValuePair("sdkver", Utils.getSdkVersion(mContext)));
        params.add(new BasicNameValuePair("clientname", Utils.getClientName(mContext)));
        params.add(new BasicNameValuePair("access_token", Utils.getSoapAccessToken(mContext)));
        params.add(new BasicNameValuePair("device_id_vcc", Utils.getDeviceName()));

        String apiUrl = API.paymentScoin;

        Logger.e("apiUrl :" + apiUrl);
        LogDataDB dblog = new LogDataDB(mContext);
        dblog.vInsert(apiUrl, params.toString(), "1", "1", "success", "");
        JSONObject json = jsonParser.getJSONFromUrl(apiUrl, params);
        String responseString = json.toString();
        Logger.e("responseString :" + responseString);
        if (responseString != null)
        {
            dblog.vInsert(apiUrl, params.toString(), "1", "2", "success", responseString);
        }
        else
        {
            dblog.vInsert(apiUrl, params.toString(), "1", "2", "error", "null");
        }
        dblog.close();
        return json;

    }

    /**
     * Creates an in-app purchase order on the server; unlike paymentScoin, device_id_vcc is the
     * fixed literal DEVICEINSERDAY rather than the device name.
     */
    public static JSONObject paymentIAPCreate(Context mContext, String orderInfo)
    {
        // Logs the endpoint before the parameters are collected, so this line runs even if a Utils
        // call below throws.
        Logger.e(API.paymentIAPCreate);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("order_info", orderInfo));
        params.add(new BasicNameValuePair("extras_id", Utils.getExtrasId(mContext)));
        params.add(new BasicNameValuePair("app_id", Utils.getAppId(mContext)));
        params.add(new BasicNameValuePair("server_id", Utils.GetServerId(mContext)));
        params.add(new BasicNameValuePair("areaid", Utils.getAreaId(mContext)));
        params.add(new BasicNameValuePair("roleid", Utils.getRoleId(mContext)));
        params.add(new BasicNameValuePair("rolename", ""));
        params.add(new BasicNameValuePair("rolelevel", ""));
        params.add(new BasicNameValuePair("gver", AppUtils.getAppversionName(mContext)));
        params.add(new BasicNameValuePair("sdkver", Utils.getSdkVersion(mContext)));
        params.add(new BasicNameValuePair("clientname", Utils.getClientName(mContext)));
        params.add(new BasicNameValuePair("access_token", Utils.getSoapAccessToken(mContext)));
        params.add(new BasicNameValuePair("device_id_vcc", "DEVICEINSERDAY"));

        String API_URL = API.paymentIAPCreate;
        Logger.e("apiUrl :" + API_URL);
        LogDataDB dblog = new LogDataDB(mContext);
        dblog.vInsert(API_URL, params.toString(), "1", "1", "success", "");

        JSONObject json = jsonParser.getJSONFromUrl(API_URL, params);
        String responseString = json.toString();
        Logger.e("responseString :" + responseString);
        if (responseString != null)
        {
            dblog.vInsert(API_URL, params.toString(), "1", "2", "success", responseString);
        }
        else
        {
            dblog.vInsert(API_URL, params.toString(), "1", "2", "error", "null");
        }
        dblog.close();
        return json;

    }

    /**
     * Sends a payment log entry with the caller's time and tokenpay values; it includes no
     * rolename or rolelevel fields.
     */
    public static JSONObject PayLogs(Context mContext, String order_info, String time, String tokenPay)
    {
        Logger.e(API.PayLogs);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("order_info", order_info));
        params.add(new BasicNameValuePair("extras_id", Utils.getExtrasId(mContext)));
        params.add(new BasicNameValuePair("server_id", Utils.GetServerId(mContext)));
        params.add(new BasicNameValuePair("app_id", Utils.getAppId(mContext)));
        params.add(new BasicNameValuePair("areaid", Utils.getAreaId(mContext)));
        params.add(new BasicNameValuePair("roleid", Utils.getRoleId(mContext)));
        params.add(new BasicNameValuePair("time", time));
        params.add(new BasicNameValuePair("tokenpay", tokenPay));
        params.add(new BasicNameValuePair("gver", AppUtils.getAppversionName(mContext)));
        params.add(new BasicNameValuePair("sdkver", Utils.getSdkVersion(mContext)));
        params.add(new BasicNameValuePair("clientname", Utils.getClientName(mContext)));
        params.add(new BasicNameValuePair("access_token", Utils.getSoapAccessToken(mContext)));
        params.add(new BasicNameValuePair("device_id_vcc", "DEVICEINSERDAY"));

        String API_URL = API.PayLogs;
        Logger.e("apiUrl :" + API_URL);
        LogDataDB dblog = new LogDataDB(mContext);
        dblog.vInsert(API_URL, params.toString(), "1", "1", "success", "");

        JSONObject json = jsonParser.getJSONFromUrl(API_URL, params);
        String responseString = json.toString();
        Logger.e("responseString :" + responseString);
        if (responseString != null)
        {
            dblog.vInsert(API_URL, params.toString(), "1", "2", "success", responseString);
        }
        else
        {
            dblog.vInsert(API_URL, params.toString(), "1", "2", "error", "null");
        }
        dblog.close();
        return json;

    }

    /**
     * Sends an order to API.PayPack with money fixed at "0", using the extras_id argument instead
     * of Utils.getExtrasId, plus an md5 field.
     */
    public static JSONObject PayMoney(Context mContext, String extras_id, String order_info)
    {
        Logger.e(API.PayPack);
        // Writes the extras id and order info to the Android log before the request is built.
        Log.e("CREATE PAY ::::: ", "PRODUCTION : " + extras_id + order_info);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("order_info", order_info));
        params.add(new BasicNameValuePair("money", "0"));
        params.add(new BasicNameValuePair("extras_id", extras_id));
        params.add(new BasicNameValuePair("app_id", Utils.getAppId(mContext)));
        params.add(new BasicNameValuePair("server_id", Utils.GetServerId(mContext)));
        params.add(new BasicNameValuePair("areaid", Utils.getAreaId(mContext)));
        params.add(new BasicNameValuePair("roleid", Utils.getRoleId(mContext)));
        params.add(new BasicNameValuePair("access_token", Utils.getSoapAccessToken(mContext)));

        try
        {
            // md5 is computed over extras_id followed by a constant suffix. If Utils.MD5 throws
            // either checked exception, the field is left out and the request is still sent
            // without it.
            params.add(new BasicNameValuePair("md5", Utils.MD5(extras_id + "MD5_SALT_PLACEHOLDER")));
        }
        catch (NoSuchAlgorithmException e2)
        {
            e2.printStackTrace();
        }
        catch (UnsupportedEncodingException e2)
        {
            e2.printStackTrace();
        }

        String apiUrl = API.PayPack;
        Logger.e("apiUrl :" + apiUrl);
        LogDataDB dblog = new LogDataDB(mContext);
        dblog.vInsert(apiUrl, params.toString(), "1", "1", "success", "");
        JSONObject json = jsonParser.getJSONFromUrl(apiUrl, params);
        String responseString = json.toString();
        Logger.e("responseString :" + responseString);
        if (responseString != null)
        {
            dblog.vInsert(apiUrl, params.toString(), "1", "2", "success", responseString);
        }
        else
        {
            dblog.vInsert(apiUrl, params.toString(), "1", "2", "error", "null");
        }
        dblog.close();
        return json;
    }

    /**
     * Asks the server to verify a purchase. The receipt field is built by JSONUtils.getReceiptIAP
     * from the order id and purchase token, and platform is always "android".
     */
    public static JSONObject paymentIAPVerify(Context mContext, String transactionID, String orderID,
            String purchaseToken)
    {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("platform", "android"));
        params.add(new BasicNameValuePair("trans_id", transactionID));
        params.add(new BasicNameValuePair("receipt", JSONUtils.getReceiptIAP(mContext, orderID, purchaseToken)));
        params.add(new BasicNameValuePair("roleid", Utils.getRoleId(mContext)));
        params.add(new BasicNameValuePair("rolename", ""));
        params.add(new BasicNameValuePair("rolelevel", ""));
        params.add(new BasicNameValuePair("gver", AppUtils.getAppversionName(mContext)));
        params.add(new BasicNameValuePair("sdkver", Utils.getSdkVersion(mContext)));
        params.add(new BasicNameValuePair("clientname", Utils.getClientName(mContext)));
        params.add(new BasicNameValuePair("access_token", Utils.getSoapAccessToken(mContext)));
        params.add(new BasicNameValuePair("device_id_vcc", "DEVICEINSERDAY"));
        params.add(new BasicNameValuePair("server_id", Utils.GetServerId(mContext)));
        params.add(new BasicNameValuePair("app_id", Utils.getAppId(mContext)));

        String apiUrl = API.paymentIAPVerify;
        Logger.e("LOG GUI TICKKETLEN SERVER" + apiUrl);
        LogDataDB dblog = new LogDataDB(mContext);
        dblog.vInsert(apiUrl, params.toString(), "1", "1", "success", "");
        JSONObject json = jsonParser.getJSONFromUrl(apiUrl, params);
        // The reply's string form is logged and stored in the reply row, and the JSONObject itself
        // is returned unchanged.
        String tra = json.toString();
        Logger.e("TRAVE" + tra);
        if (tra != null)
        {
            dblog.vInsert(apiUrl, params.toString(), "1", "2", "success", tra);
        }
        else
        {
            dblog.vInsert(apiUrl, params.toString(), "1", "2", "error", "null");
        }
        dblog.close();
        return json;
    }

    /**
     * Uploads the day's collected log data with device and session details; it is the one
     * list-based call here that writes nothing to LogDataDB.
     */
    public static JSONObject logSend(Context mContext)
    {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("data", JSONUtils.getLogJsonDataDay(mContext)));
        // SimpleDateFormat uses the device's default time zone, so the date field is the local
        // calendar day in yyyy-MM-dd form.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Date today = new Date();
        params.add(new BasicNameValuePair("date", df.format(today)));
        params.add(new BasicNameValuePair("app_id", Utils.getAppId(mContext)));
        params.add(new BasicNameValuePair("areaid", Utils.getAreaId(mContext)));
        params.add(new BasicNameValuePair("roleid", Utils.getRoleId(mContext)));
        params.add(new BasicNameValuePair("rolename", ""));
        params.add(new BasicNameValuePair("rolelevel", ""));
        params.add(new BasicNameValuePair("gver", AppUtils.getAppversionName(mContext)));
        params.add(new BasicNameValuePair("sdkver", Utils.getSdkVersion(mContext)));
        params.add(new BasicNameValuePair("clientname", Utils.getClientName(mContext)));
        params.add(new BasicNameValuePair("access_token", Utils.getSoapAccessToken(mContext)));
        params.add(new BasicNameValuePair("phone_model", Utils.getDeviceName()));
        params.add(new BasicNameValuePair("os_version", Utils.getOSVersion()));
        params.add(new BasicNameValuePair("device_id_vcc", "DEVICEINSERDAY"));

        String apiUrl = API.logSend;

        JSONObject json = jsonParser.getJSONFromUrl(apiUrl, params);
        Logger.e("Log send: API = " + apiUrl);
        // getLogJsonDataDay runs a second time here, so the logged data can differ from the data
        // already sent if the log store changed in between.
        Logger.e("Log send: Data = " + JSONUtils.getLogJsonDataDay(mContext));
        return json;
    }
}
