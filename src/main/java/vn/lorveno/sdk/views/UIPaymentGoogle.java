/*
 * Shows one tab of purchasable packages from a server JSON array and starts an in-app purchase
 * when the player taps a package. The Activity constructor stores the Activity and tab index in
 * static fields and inflates the views; vInitData must run after it to fill the adapter and attach
 * the click listener. A tap sends the package's order info to the server on a worker thread, then
 * back on the UI thread checks the returned token against an MD5 of key, order info and time. Only
 * a matching token with billing ready reaches GsdkSDK.BuyItem. The isEnableButtonPay flag blocks
 * new taps while a request is in flight.
 */
package vn.lorveno.sdk.views;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vn.lorveno.sdk.GsdkSDK;
import vn.lorveno.sdk.R;
import vn.lorveno.sdk.adapter.PaymentPackageAdapter;
import vn.lorveno.sdk.adapter.PaymentPackageAdapterItem;
import vn.lorveno.sdk.server.APIConnector;
import vn.lorveno.sdk.utils.DialogUtils;
import vn.lorveno.sdk.utils.Logger;
import vn.lorveno.sdk.utils.NetworkUtils;
import vn.lorveno.sdk.utils.ScreenUtils;
import vn.lorveno.sdk.utils.TextUtils;
import vn.lorveno.sdk.utils.ToastUtils;

public class UIPaymentGoogle extends LinearLayout {
    /**
     * All fields are static, so every instance shares one set of views and one adapter; vInitData
     * fills whichever views the most recently constructed instance inflated.
     */
    private static View contentView;
    private static int index;

    private static PaymentPackageAdapter paymentPackageAdapter;
    private static TextView tvMessage;
    private static TextView tvMessageBonus;
    private static Activity mActivity;
    private static JSONObject jsonObjectLogin;
    /**
     * Used as the prefix of the string hashed in vPaymentCreate to check the server's tokensing
     * value.
     */
    private static String key = "YOUR_PAYMENT_SIGN_KEY";
    /**
     * Cleared when a request starts and set again after it finishes, so taps made in between only
     * show a retry toast.
     */
    private static boolean isEnableButtonPay = true;

    public UIPaymentGoogle(Context context, AttributeSet attrs) {
        super(context, attrs);
        vInitUI();
    }

    public UIPaymentGoogle(Activity activity, int i) {
        super(activity);
        mActivity = activity;
        index = i;
        vInitUI();
    }

    /**
     * Reads mActivity, so it only works once the Activity constructor has stored it.
     */
    private void vInitUI() {
        contentView = mActivity.getLayoutInflater().inflate(R.layout.ui_payment_grid,
                null);
        addView(contentView, new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        tvMessage = (TextView) contentView.findViewById(R.id.tvMessage);
        tvMessageBonus = (TextView) contentView
                .findViewById(R.id.tvMessageBonus);
    }

    //Khi click vào sản phẩm mua thì vào đây
    private static AdapterView.OnItemClickListener mOnItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long id) {
            // The network check comes first, so an offline tap shows the network toast even while
            // a request is pending.
            if (NetworkUtils.isInternetConnected(mActivity)) {
                if (isEnableButtonPay) {
                    final PaymentPackageAdapterItem item = paymentPackageAdapter
                            .getItem(pos);
                    // Only the package's order info is sent; the product ID given to billing comes
                    // from the server's reply.
                    vPaymentCreate(item.orderInfo);
                    Logger.e("orderInfo = " + item.orderInfo);
                } else
                    ToastUtils.vToastErrorTryAgain(mActivity);
            } else {
                ToastUtils.vToastErrorNetwork(mActivity);
            }
        }
    };

    //Sau Json trên server trả về được chuyển vào View
    public static void vInitData(JSONArray jsonArr) {
        try {
            // index picks this tab's entry; an index past the array end throws JSONException and
            // ends in the server-error toast below.
            JSONObject jsonObject = jsonArr.getJSONObject(index);
            if (jsonObject.getString("status").equals("available")) {
                String bonusMessage = jsonObject.getString("bonus_message");

                // A blank bonus message hides its view instead of leaving an empty line.
                tvMessageBonus
                        .setVisibility(TextUtils.isStringNull(bonusMessage) ? View.GONE
                                : View.VISIBLE);
                tvMessageBonus.setText(bonusMessage);

                // A fresh adapter on each call replaces the previous packages rather than adding
                // to them.
                paymentPackageAdapter = new PaymentPackageAdapter(mActivity);
                JSONArray jsonArray = jsonObject.getJSONArray("list");
                for (int i = 0; i < jsonArray.length(); i++) {
                    // The price is turned back into bytes as ISO-8859-1 and read as UTF-8, which
                    // repairs UTF-8 text that was decoded as Latin-1, e.g. "Ã©" (bytes C3 A9)
                    // becomes "é".
                    try {
                        // A missing key in any item throws JSONException out of the whole loop, so
                        // the adapter is never attached; old_price, no_enough and buy_scoin are
                        // passed as empty strings here.
                        paymentPackageAdapter
                                .add(new PaymentPackageAdapterItem(jsonArray
                                        .getJSONObject(i).getString("order_info"),
                                        jsonArray.getJSONObject(i).getString(
                                                "image"), new String(jsonArray.getJSONObject(i)
                                        .getString("price")
                                        .getBytes("ISO-8859-1"), "UTF-8"), "",
                                        jsonArray.getJSONObject(i).getString("point"),
                                        jsonArray.getJSONObject(i).getString(
                                                "old_point"), "", ""));
                    } catch (UnsupportedEncodingException e) {
                        // Only this item is skipped; the loop goes on with the rest.
                        e.printStackTrace();
                    }
                }
                paymentPackageAdapter.notifyDataSetChanged();
                // Orientation is read once, here: portrait uses the GridView, landscape the
                // Gallery, and both share the same adapter and listener.
                if (ScreenUtils.isPortrait(mActivity)) {
                    GridView gridView = (GridView) contentView
                            .findViewById(R.id.gv);
                    gridView.setAdapter(paymentPackageAdapter);

                    gridView.setOnItemClickListener(mOnItemClick);
                } else {
                    Gallery gallery = (Gallery) contentView
                            .findViewById(R.id.gallery);
                    gallery.setAdapter(paymentPackageAdapter);

                    gallery.setOnItemClickListener(mOnItemClick);
                }
            } else {
                // Shown when the tab's status is anything other than "available".
                tvMessage.setText("현재 결제 시스템이 유지 관리 중입니다");
                tvMessage.setVisibility(VISIBLE);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.vToastErrorServer(mActivity);
        }
    }


    /**
     * Returns the MD5 of the input's bytes in the platform default charset as 32 lowercase hex
     * digits, or null if MD5 is unavailable.
     */
    public static String MD5(String md5) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] array = md.digest(md5.getBytes());
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < array.length; ++i) {
                // OR-ing 0x100 forces three hex digits so substring(1, 3) keeps a leading zero:
                // byte 0x0A gives 0x10A, "10a", then "0a".
                sb.append(Integer.toHexString((array[i] & 0xFF) | 0x100).substring(1, 3));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
        }
        return null;
    }


    //Nút tạo thanh toán khi người chơi bấm vào nút thanh toán
    private static void vPaymentCreate(final String orderInfo) {
        // Cleared before the dialog and thread start, so a second tap in this window cannot start
        // another request.
        isEnableButtonPay = false;

        DialogUtils.vDialogLoadingShowProcessing(mActivity, true);

        new Thread(new Runnable() {

            @Override
            public void run() {

                // Runs the network call off the UI thread; the result is handled only inside
                // runOnUiThread below.
                final JSONObject jsonObject = APIConnector.paymentIAPCreate(mActivity, orderInfo);

                mActivity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        DialogUtils.vDialogLoadingDismiss();

                        if (jsonObject != null) {
                            try {
                                // A missing tokensing, time, status, msg or order_info key throws
                                // JSONException and shows the retry toast.
                                String tokenSingServer  = jsonObject.getString("tokensing").trim();
                                String time             = jsonObject.getString("time");
                                jsonObject.getString("status");
                                String msg              = jsonObject.getString("msg");
                                String orderInfoServer  = jsonObject.getString("order_info");

                                // The expected token is MD5(key + order_info + time) from the
                                // reply's own fields; billing starts only when it equals
                                // tokensing.
                                String loginCheck = MD5(key + orderInfoServer + time).trim();

                                Logger.e("tokensing = " + tokenSingServer + "Check:" + loginCheck);

                                if (tokenSingServer.equals(loginCheck)) {
                                    Logger.e("CALL GOOGLE PAY");
                                    // Returning here skips the delayed re-enable at the end, so
                                    // the flag is restored directly.
                                    if (!GsdkSDK.readyToPurchase) {
                                        Logger.e("Billing not initialized.");
                                        isEnableButtonPay = true;
                                        return;
                                    }
                                    Logger.e("Mua sản phẩm có ID là :" + orderInfoServer);
                                    GsdkSDK.BuyItem(orderInfoServer);
                                } else { //check ko chinh xac
                                    // On a token mismatch the server's msg is shown and no
                                    // purchase starts.
                                    ToastUtils.vToastLong(mActivity, msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtils.vToastErrorTryAgain(mActivity);
                            }
                        }
                        else
                            ToastUtils.vToastErrorTryAgain(mActivity);

                        // The Handler is created on the UI thread, so the flag is set back there
                        // 500 ms after any outcome that reaches this line.
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                isEnableButtonPay = true;
                            }
                        }, 500);
                    }
                });
            }
        }).start();
    }
}
