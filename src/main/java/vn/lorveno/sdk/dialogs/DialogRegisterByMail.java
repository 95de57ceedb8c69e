/*
 * Shows a full-screen dialog for registering an account with mail details. A
 * ListRegisterControlAdapter collects the field values, and the list's footer holds the register
 * and Facebook buttons. The constructor builds and shows the dialog in vInit, then initEvent
 * attaches the single onclick listener, so vInit must run first or those views are still null.
 * Pressing register sends the adapter's controls to APIConnector.registerByMail on a worker thread
 * and handles the JSON reply on the UI thread: it finishes through the OnRegisterListener, moves
 * to DialogVarifyOTP, or shows the server message. The dialog sits in a static field, so the
 * static dismiss acts on whichever instance was created last and then calls DialogLogin.showui.
 */
package vn.lorveno.sdk.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Handler;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.Log;

import org.json.JSONObject;

import vn.lorveno.sdk.R;
import vn.lorveno.sdk.adapter.ListRegisterControlAdapter;
import vn.lorveno.sdk.server.APIConnector;
import vn.lorveno.sdk.utils.DialogUtils;
import vn.lorveno.sdk.utils.NameSpace;
import vn.lorveno.sdk.utils.NetworkUtils;
import vn.lorveno.sdk.utils.ScreenUtils;
import vn.lorveno.sdk.utils.ToastUtils;
import vn.lorveno.sdk.utils.Utils;

public class DialogRegisterByMail {
    
    private TextView tvCopyright;
    private static Dialog mDialog;
    
    Button btnRegister, btnRegisterByFacebook, btback;
    ImageButton imgBack;
    ListView lvlistControl;
    TextView tvHeaderTitle, tvContentPolicy, tvMessage;
    LinearLayout lnRegisterContainer;

    private static RelativeLayout rlWelcomeNormal;
    
    private Activity mActivity;
    private DialogLogin mDialogLogin;
    OnRegisterListener registerListener;
    /**
     * Created with no Looper argument, so it posts to the looper of the thread that builds this
     * object; construct it on the main thread so showMessage can touch views.
     */
    Handler handler = new Handler();
    
    Boolean isValidMail, isValidUsername;
    Boolean isValidPassword = true;
    
    ListRegisterControlAdapter adapter;

    /**
     * Creating the object is enough to show the dialog; registerListener later receives the
     * Facebook or success outcome, or is passed on to the OTP dialog.
     */
    public DialogRegisterByMail(Activity mActivity, OnRegisterListener registerListener) {
        this.mActivity = mActivity;
        this.registerListener = registerListener;
        vInit();
        initEvent();
    }

    public void vInit() {
        mDialog = new Dialog(mActivity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen); // full screen
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        Display display = mActivity.getWindowManager().getDefaultDisplay();

        Point size = new Point();
        display.getSize(size);

        int x = size.x;
        int y = size.y;

        // small screens get the compact layout
        if (y <= 480 & x <= 800) {
            // Both dimensions must be small: an 800x480 pixel display takes this compact layout,
            // while 1280x720 fails on y = 720 and gets the regular one.
            mDialog.setContentView(R.layout.dialog_register_by_mail_sieunho);
        } else {
            mDialog.setContentView(R.layout.dialog_register_by_mail);
        }
        mDialog.setCancelable(true);
        mDialog.show();
        
        lvlistControl = (ListView) mDialog.findViewById(R.id.lvlistControl);
        ScreenUtils.vSetPadding(mActivity, lvlistControl);
        // footer list
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with the list as parent but not attached, so the footer gets ListView layout
        // params; its buttons live in the footer, which is why they are looked up on footerView
        // rather than on the dialog.
        View footerView = inflater.inflate(R.layout.list_footer_register_by_mail_or_phone, lvlistControl, false);
        rlWelcomeNormal = (RelativeLayout)mDialog.findViewById(R.id.rlWelcomeNormal);
        tvCopyright = (TextView) mDialog.findViewById(R.id.tvCopyright);
        btnRegister = (Button) footerView.findViewById(R.id.btnRegister);
        btback = (Button) mDialog.findViewById(R.id.quaylai);
        btnRegisterByFacebook = (Button) footerView.findViewById(R.id.btnRegisterByFacebook);
        // The adapter checks the fields defined by Utils.listControlRegisterByMail and reports
        // through this callback, which enables btnRegister only while the data passes.
        adapter = new ListRegisterControlAdapter(Utils.listControlRegisterByMail, mActivity, new OnDataRegisterSuccess() {
            
            @Override
            public void checkDataOk() {
                btnRegister.setEnabled(true);
                
            }
            
            @Override
            public void checkDataFail() {
                btnRegister.setEnabled(false);
            }
        });
        // The Facebook button stays only when the configured login parameter string includes
        // "facebook"; otherwise GONE removes it from the layout.
        if (!Utils.getLoginBig4Param(mActivity).contains("facebook")) {
            btnRegisterByFacebook.setVisibility(View.GONE);
        }
        // The footer is added before setAdapter, the order older ListView versions require for
        // footers.
        lvlistControl.addFooterView(footerView);
        lvlistControl.setAdapter(adapter);
        
        imgBack = (ImageButton) mDialog.findViewById(R.id.ibHeaderLeft);
        tvHeaderTitle = (TextView) mDialog.findViewById(R.id.tvHeaderTitle);
        tvHeaderTitle.setText("");
        
        tvMessage = (TextView) mDialog.findViewById(R.id.tvMessage);
        tvContentPolicy = (TextView) mDialog.findViewById(R.id.tvContentPolicy);
        // Back calls the static dismiss, so DialogLogin.showui also runs, and returns true to
        // consume the key; every other key returns false and keeps its default handling.
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    DialogRegisterByMail.dismiss();
                } else {
                    return false;
                }
                return true;
            }
        });
    }

    /**
     * One listener serves all clickable views and tells them apart by id; the checks are separate
     * ifs, but a view has one id, so one branch runs per click.
     */
    View.OnClickListener onclick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.ibHeaderLeft) {
                DialogRegisterByMail.dismiss();
                
            }
            if (view.getId() == R.id.btnRegister) {
                // Read through a static call on the adapter class, not through this instance's
                // adapter field.
                String code = ListRegisterControlAdapter.getData();
                // Data containing "%20", the URL-encoded space, is rejected with a format toast
                // before any network check.
                if (!code.contains("%20")) {
                    if (NetworkUtils.isInternetConnected(mActivity)) {
                        // The loading dialog is shown before the worker thread starts; register()
                        // dismisses it on the UI thread in every outcome.
                        DialogUtils.vDialogLoadingShowProcessing(mActivity, false);
                        register();
                    } else {
                        ToastUtils.vToastErrorNetwork(mActivity);
                    }
                } else {
                    ToastUtils.vToastShort(mActivity, mActivity.getString(R.string.toastErrorRegFormat));
                    
                }
                
            }

            if (view.getId() == R.id.btnRegisterByFacebook) {
                if (NetworkUtils.isInternetConnected(mActivity)) {
                    // Closes only the dialog itself rather than going through the static dismiss,
                    // so DialogLogin.showui is not called before the listener takes over.
                    mDialog.dismiss();
                    registerListener.onRegisterFacebook();
                } else {
                    ToastUtils.vToastErrorNetwork(mActivity);
                }
            }
            if (view.getId() == R.id.tvContentPolicy) {
                if (NetworkUtils.isInternetConnected(mActivity)) {
                    // Opens the terms page at NameSpace.SERVER plus "/Dieukhoan.aspx" with the
                    // given title text.
                    new DialogContentPolicy(mActivity, NameSpace.SERVER + "/Dieukhoan.aspx", "\ufffd?i\ufffd?u kho\u1ea3n s\u1eed d\u1ee5ng");
                } else {
                    ToastUtils.vToastErrorNetwork(mActivity);
                }
            }
            if (view.getId() == R.id.quaylai) {
                Log.e("CALL QUAY LAI");
                // Closes the same way as the header back button, including the DialogLogin.showui
                // call.
                DialogRegisterByMail.dismiss();
            }
        }
    };
    
    void initEvent() {
        imgBack.setOnClickListener(onclick);
        btnRegister.setOnClickListener(onclick);
        btback.setOnClickListener(onclick);
        btnRegisterByFacebook.setOnClickListener(onclick);
        tvContentPolicy.setOnClickListener(onclick);
    }
    
    /**
     * Slides tvMessage in, then after delay milliseconds slides it out and hides it; with 1500 the
     * banner stays about one and a half seconds.
     */
    void showMessage(int delay) {
        Animation slide_down = AnimationUtils.loadAnimation(mActivity, R.anim.slide_down_in);
        tvMessage.setVisibility(View.VISIBLE);
        tvMessage.startAnimation(slide_down);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation slide_up = AnimationUtils.loadAnimation(mActivity, R.anim.slide_up_out);
                tvMessage.startAnimation(slide_up);
                tvMessage.setVisibility(View.GONE);
                
            }
        }, delay);
    }
    
    /**
     * The network call runs on a new thread because it blocks; the reply is handled inside
     * runOnUiThread because views and dialogs may only be touched on the main thread.
     */
    void register() {
        new Thread(new Runnable() {
            
            @Override
            public void run() {
                final JSONObject data = APIConnector.registerByMail(mActivity, adapter.getListControl());
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Dismissed first, so every branch below, including the catch, leaves
                            // the loading dialog closed.
                            DialogUtils.vDialogLoadingDismiss();
                            if (data != null) {
                                // getInt and getString throw JSONException when a key is missing,
                                // so a reply lacking error_code, status or a token ends in the
                                // catch with the generic registerFail toast.
                                int errorCode = data.getInt("error_code");
                                if (errorCode == 0) {
                                    String status = data.getString("status");
                                    // Any status other than "confirm_otp" counts as finished,
                                    // compared after trimming and ignoring case: " CONFIRM_OTP "
                                    // still leads to OTP, while "ok" hands access_token and
                                    // vietid_token straight to the listener.
                                    if (!status.trim().equalsIgnoreCase("confirm_otp")) {
                                        // Closed through the instance's dialog instead of the
                                        // static dismiss, so DialogLogin.showui is skipped on
                                        // success.
                                        mDialog.dismiss();
                                        String accessToken = data.getString("access_token");
                                        String vietIDToken = data.getString("vietid_token");
                                        registerListener.onRegisterSuccessful(accessToken, vietIDToken);
                                    } else {
                                        // server asks for OTP confirmation first
                                        mDialog.dismiss();
                                        String otpToken = data.getString("otp_token");
                                        String serverMessage = data.getString("message");
                                        // The OTP dialog receives the listener, otp_token and
                                        // server message, and continues the flow in place of this
                                        // one.
                                        new DialogVarifyOTP(mActivity, registerListener, otpToken, serverMessage);
                                    }
                                } else {
                                    // A nonzero error_code keeps the dialog open and shows the
                                    // server text in the tvMessage banner for 1500 ms, so the
                                    // fields can be corrected.
                                    String serverMessage = data.getString("message");
                                    tvMessage.setText(serverMessage);
                                    showMessage(1500);
                                }
                            } else {
                                // A null reply from APIConnector gets the same failure toast as a
                                // parse error.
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
     * Dismisses the last created dialog if there is one, then calls DialogLogin.showui even when
     * no dialog exists.
     */
    public static void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        DialogLogin.showui();
    }
    
}
