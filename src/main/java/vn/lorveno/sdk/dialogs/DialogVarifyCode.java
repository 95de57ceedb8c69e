/*
 * Shows a full-screen dialog where the user types the code received after registering and submits
 * it with the active token passed in by the caller. The constructor builds the views first and
 * then wires the clicks; the submit button stays disabled until the text field holds at least one
 * character. Submitting, or asking for a new code, runs the network call on a background thread
 * and hands the JSON reply back to the UI thread. There the shared loading dialog is dismissed,
 * and then the reply message is shown in a sliding banner, success is reported to the listener, or
 * DialogVarifyOTP is opened. A successful resend replaces the stored active token, so later
 * submissions send the newest one.
 */
package vn.lorveno.sdk.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;

import vn.lorveno.sdk.R;
import vn.lorveno.sdk.adapter.ListRegisterControlAdapter;
import vn.lorveno.sdk.server.APIConnector;
import vn.lorveno.sdk.utils.ColorUtils;
import vn.lorveno.sdk.utils.DialogUtils;
import vn.lorveno.sdk.utils.NetworkUtils;
import vn.lorveno.sdk.utils.ScreenUtils;
import vn.lorveno.sdk.utils.ToastUtils;
import vn.lorveno.sdk.utils.Utils;

public class DialogVarifyCode {

    /**
     * Static, so each new instance replaces the dialog that the static dismiss() closes; only the
     * most recently built dialog can be closed from outside.
     */
    private static Dialog mDialog;
    ImageButton imgBack;

    /**
     * Bound to the looper of the thread that builds this object; showMessage posts the delayed
     * hide through it, so the hide runs on that thread.
     */
    Handler handler = new Handler();

    private Activity mActivity;
    LinearLayout lnVarifyCode;
    TextView tvMessage, tvHeaderTitle;
    ListRegisterControlAdapter adapter;
    OnRegisterListener registerListener;
    Button btnSendCodeAgain, btnVarifyCode;
    EditText edVarifyCode;
    Boolean isValidUsername, isValidMail;
    Boolean isValidPassword = true;
    /**
     * Sent with every verify request; replaced by the active_token of a successful resend.
     */
    String activeToken = "";

    /**
     * Builds and shows the dialog at once, so a caller can construct it without keeping the
     * reference.
     */
    public DialogVarifyCode(Activity mActivity, OnRegisterListener registerListener, String activeToken) {
        this.mActivity = mActivity;
        this.activeToken = activeToken;
        this.registerListener = registerListener;
        // init dialog
        vInit();
        // init dialog events
        initEvent();
    }

    /**
     * The window animation and the no-title feature are set before setContentView, because
     * requestWindowFeature must come before content is added; the views are looked up only after
     * the content view is set.
     */
    public void vInit() {
        mDialog = new Dialog(mActivity, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        mDialog.getWindow().getAttributes().windowAnimations = R.style.dialogAnim;
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        mDialog.setContentView(R.layout.dialog_varify_code);

        mDialog.setCancelable(true);
        mDialog.show();

        edVarifyCode = (EditText) mDialog.findViewById(R.id.edVarifyCode);
        lnVarifyCode = (LinearLayout) mDialog.findViewById(R.id.lnVarifyCode);

        ColorUtils.vSetHintColor(mActivity, edVarifyCode);
        ScreenUtils.vSetPadding(mActivity, lnVarifyCode);
        btnVarifyCode = (Button) mDialog.findViewById(R.id.btVarify);
        btnSendCodeAgain = (Button) mDialog.findViewById(R.id.btSendCodeAgain);
        imgBack = (ImageButton) mDialog.findViewById(R.id.ibHeaderLeft);

        tvHeaderTitle = (TextView) mDialog.findViewById(R.id.tvHeaderTitle);
        tvHeaderTitle.setText(mActivity.getString(R.string.varify));
        tvMessage = (TextView) mDialog.findViewById(R.id.tvMessage);
        edVarifyCode.addTextChangedListener(mTextWatcher);
        // Starts disabled because the field is empty; mTextWatcher toggles it on every edit.
        btnVarifyCode.setEnabled(false);
    }

    /**
     * Must run after vInit, since the buttons it wires are only looked up there.
     */
    void initEvent() {
        // init event
        imgBack.setOnClickListener(onclick);
        btnVarifyCode.setOnClickListener(onclick);
        btnSendCodeAgain.setOnClickListener(onclick);
    }

    /**
     * Slides the banner in, then after timeDelay milliseconds slides it out and hides it; every
     * caller here passes 1500, so a message stays about one and a half seconds.
     */
    void showMessage(int timeDelay) {
        Animation anim_slide_down_in = AnimationUtils.loadAnimation(mActivity, R.anim.slide_down_in);
        tvMessage.setVisibility(View.VISIBLE);
        tvMessage.startAnimation(anim_slide_down_in);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation anim_slide_down_out = AnimationUtils.loadAnimation(mActivity, R.anim.slide_up_out);
                tvMessage.startAnimation(anim_slide_down_out);
                tvMessage.setVisibility(View.GONE);

            }
        }, timeDelay);
    }

    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the field itself rather than s; for example, deleting the last character gives
            // length 0 and disables the button again.
            if (edVarifyCode.getText().length() > 0) {
                btnVarifyCode.setEnabled(true);
            } else {
                btnVarifyCode.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    /**
     * One listener serves the back button and both action buttons, told apart by view id.
     */
    View.OnClickListener onclick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.ibHeaderLeft) {
                dismiss();

            }
            if (view.getId() == R.id.btVarify) {
                // Connectivity is checked before the loading dialog is shown, so an offline tap
                // only shows a toast and leaves no spinner open.
                if (NetworkUtils.isInternetConnected(mActivity)) {
                    DialogUtils.vDialogLoadingShowProcessing(mActivity, false);
                    varify();
                } else {
                    ToastUtils.vToastErrorNetwork(mActivity);
                }

            }
            if (view.getId() == R.id.btSendCodeAgain) {
                if (NetworkUtils.isInternetConnected(mActivity)) {
                    DialogUtils.vDialogLoadingShowProcessing(mActivity, false);
                    sendCodeAgain();
                } else {
                    ToastUtils.vToastErrorNetwork(mActivity);
                }
            }
        }
    };


    /**
     * Repeats the phone registration request with the controls saved in
     * Utils.listControlRegisterByPhone, then shows the server's message either way.
     */
    void sendCodeAgain() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final JSONObject data = APIConnector.registerByPhone(mActivity, Utils.listControlRegisterByPhone);
                // Views and toasts may only be touched on the UI thread, so the reply is handled
                // there.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Closed before any JSON key is read, so a reply missing a key still
                            // leaves no spinner behind.
                            DialogUtils.vDialogLoadingDismiss();
                            if (data != null) {// Neu response tra ve khong empty

                                if (data.getInt("error_code") == 0) {// Su ly khi dang ky
                                    // error_code 0 means the request was accepted; the new token
                                    // replaces activeToken, so the next varify() sends it.
                                    activeToken = data.getString("active_token");
                                    String msg = data.getString("message");
                                    tvMessage.setText(msg);
                                    showMessage(1500);
                                }

                                else {
                                    String msg = data.getString("message");
                                    tvMessage.setText(msg);
                                    showMessage(1500);
                                }
                            } else {
                                ToastUtils.vToastShort(mActivity, mActivity.getString(R.string.registerFail));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.vToastShort(mActivity, mActivity.getString(R.string.registerFail));
                        }
                    }
                });

            }
        }).start();


    }

    /**
     * Sends the typed text and the current activeToken; the field is read on the worker thread
     * before the call.
     */
    void varify() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final JSONObject data = APIConnector.varifyCode(mActivity, edVarifyCode.getText().toString(),activeToken);
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            DialogUtils.vDialogLoadingDismiss();
                            if (data != null) {// Neu response tra ve khong empty

                                // Only error_code 0 moves on; any other value keeps the dialog
                                // open and shows the server message so the user can try again.
                                if (data.getInt("error_code") == 0) {// Su ly khi dang ky
                                    String status = data.getString("status");
                                    // The status is trimmed and compared ignoring case: "
                                    // CONFIRM_OTP " matches and leads to the OTP step, while any
                                    // other status finishes registration here with both tokens.
                                    if (!status.trim().equalsIgnoreCase("confirm_otp")) {
                                        mDialog.dismiss();
                                        String access_token = data.getString("access_token");
                                        String vietid_token = data.getString("vietid_token");
                                        registerListener.onRegisterSuccessful(access_token, vietid_token);
                                    } else {
                                        mDialog.dismiss();
                                        String otp_token = data.getString("otp_token");
                                        String message = data.getString("message");
                                        // The OTP dialog shows itself in its constructor, so no
                                        // reference is kept; it receives the same listener, so
                                        // final success still reaches the caller.
                                        new DialogVarifyOTP(mActivity, registerListener, otp_token, message);

                                    }
                                }

                                else {
                                    String msg = data.getString("message");
                                    tvMessage.setText(msg);
                                    showMessage(1500);
                                }
                            } else {
                                ToastUtils.vToastShort(mActivity, mActivity.getString(R.string.registerFail));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.vToastShort(mActivity, mActivity.getString(R.string.registerFail));
                        }
                    }
                });

            }
        }).start();


    }


    /**
     * Acts on the shared static dialog and does nothing if none has been built yet.
     */
    public static void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}
