/*
 * Sends a form-encoded UTF-8 POST and parses the whole response body as one JSON object. Each call
 * builds a fresh HTTP client with 15-second connect and read timeouts.
 */
package vn.lorveno.sdk.utils;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

import java.util.List;

public class JsonParser {
    private static final int TIMEOUT = 15000;

    // POST form, tra ve JSONObject rong neu loi
    public JSONObject getJSONFromUrl(String url, List<NameValuePair> params) {
        HttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT);
        HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT);
        DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
        try {
            HttpPost httpPost = new HttpPost(url);
            httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            HttpResponse response = httpClient.execute(httpPost);
            // A body that is not a JSON object makes the constructor throw, and the catch turns
            // that into the empty result.
            String json = IOUtils.toString(response.getEntity().getContent(), "UTF-8");
            return new JSONObject(json);
        } catch (Exception e) {
            Logger.e("JsonParser: " + url + " : " + e);
            // Network, body and parse failures all give an empty object instead of an exception,
            // so callers must allow for missing keys.
            return new JSONObject();
        } finally {
            // Runs on every path, including after the return above, so no connection stays open.
            httpClient.getConnectionManager().shutdown();
        }
    }
}
