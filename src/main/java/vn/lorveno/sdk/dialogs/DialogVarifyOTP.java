/*
 * Shows a full-screen dialog for the one-time password step that follows code verification,
 * displaying the server message it is given and sending the typed password together with the OTP
 * token. The constructor stores its inputs, builds the views, then wires the clicks. Submitting
 * checks connectivity, shows the shared loading dialog and calls the server on a background
 * thread. The reply is handled on the UI thread: a "success" status closes the dialog and passes
 * both tokens to the listener, and anything else shows the server message in a sliding banner. The
 * submit button is never disabled, so an empty password can be submitted.
 */
package vn.lorveno.sdk.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.util.Log;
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

public class DialogVarifyOTP {

    /**
     * Static, so a new instance replaces the dialog that the static dismiss() closes.
     */
    private static Dialog mDialog;
    ImageButton imgBack;

    Handler handler = new Handler();

    private Activity mActivity;
    LinearLayout lnVarifyOTP;
    TextView tvMessage, tvHeaderTitle,tvOtpMessage;
    ListRegisterControlAdapter adapter;
    OnRegisterListener registerListener;
    Button btnVarifyCode;
    EditText edVarifyOTP;
    Boolean isValidUsername, isValidMail;
    Boolean isValidPassword = true;
    /**
     * Taken from the previous step's reply and sent unchanged with every attempt; this dialog
     * offers no resend.
     */
    String otpToken = "";
    String message = "";

    public DialogVarifyOTP(Activity mActivity, OnRegisterListener registerListener, String otpToken, String message) {
        this.mActivity = mActivity;
        this.otpToken = otpToken;
        this.registerListener = registerListener;
        Log.e("message",message);
        // Stored before vInit runs, because vInit copies this field into tvOtpMessage.
        this.message=message;
        // init dialog
        vInit();
        // init dialog events
        initEvent();
    }

    /**
     * The window animation and the no-title feature are set before setContentView, as
     * requestWindowFeature must precede adding content; views are looked up only after that.
     */
    public void vInit() {
        mDialog = new Dialog(mActivity, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        mDialog.getWindow().getAttributes().windowAnimations = R.style.dialogAnim;
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        mDialog.setContentView(R.layout.dialog_varify_otp);

        mDialog.setCancelable(true);
        mDialog.show();

        edVarifyOTP = (EditText) mDialog.findViewById(R.id.edVarifyOTP);
        lnVarifyOTP = (LinearLayout) mDialog.findViewById(R.id.lnVarifyOTP);

        ColorUtils.vSetHintColor(mActivity, edVarifyOTP);
        ScreenUtils.vSetPadding(mActivity, lnVarifyOTP);
        // The submit button, whose id btSendOtp is what onclick matches.
        btnVarifyCode = (Button) mDialog.findViewById(R.id.btSendOtp);
        imgBack = (ImageButton) mDialog.findViewById(R.id.ibHeaderLeft);

        tvHeaderTitle = (TextView) mDialog.findViewById(R.id.tvHeaderTitle);
        tvHeaderTitle.setText(mActivity.getString(R.string.varifyOtp));
        tvMessage = (TextView) mDialog.findViewById(R.id.tvMessage);
        tvOtpMessage = (TextView) mDialog.findViewById(R.id.tvOtpMessage);
        tvOtpMessage.setText(message);
    }

    void initEvent() {
        // init event
        imgBack.setOnClickListener(onclick);
        btnVarifyCode.setOnClickListener(onclick);
    }

    /**
     * Slides the banner in and hides it again after timeDelay milliseconds; the only caller passes
     * 1500.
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


    /**
     * Dispatches by view id: back closes the dialog; submit checks connectivity first so an
     * offline tap only shows a toast and no spinner.
     */
    View.OnClickListener onclick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.ibHeaderLeft) {
                dismiss();

            }
            if (view.getId() == R.id.btSendOtp) {
                if (NetworkUtils.isInternetConnected(mActivity)) {
                    DialogUtils.vDialogLoadingShowProcessing(mActivity, false);
                    varifyOTP();
                } else {
                    ToastUtils.vToastErrorNetwork(mActivity);
                }

            }
        }
    };



    /**
     * Sends the typed text and otpToken from a worker thread, then returns to the UI thread to
     * touch views.
     */
    void varifyOTP() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final JSONObject data = APIConnector.varifyOTPCode(mActivity, edVarifyOTP.getText().toString(),otpToken);
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Closed before any key is read, so a reply that throws still leaves
                            // no spinner open.
                            DialogUtils.vDialogLoadingDismiss();
                            if (data != null) {// Neu response tra ve khong empty

                                // Success is decided only by the status string, ignoring case, so
                                // "SUCCESS" also passes; a reply without status throws into the
                                // catch and shows the generic failure toast.
                                if (data.getString("status").equalsIgnoreCase("success")) {// Su ly khi dang ky
                                        mDialog.dismiss();
                                        String access_token = data.getString("access_token");
                                        String vietid_token = data.getString("vietid_token");
                                        registerListener.onRegisterSuccessful(access_token, vietid_token);

                                }

                                else {
                                    // Any other status keeps the dialog open with the server
                                    // message, so the user can correct the password and submit
                                    // again.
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


    public static void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}
