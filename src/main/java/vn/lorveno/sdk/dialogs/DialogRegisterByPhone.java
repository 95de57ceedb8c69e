/*
 * Shows a full-screen phone registration dialog that reuses the mail registration layout and
 * footer. It relabels the register button to request a code and turns the footer's btRegister
 * button into a switch to DialogRegisterByMail. vInit builds and shows the dialog and initEvent
 * then attaches the shared onclick listener, so the constructor's order matters. A code request
 * sends the adapter's controls to APIConnector.registerByPhone on a worker thread. On success the
 * server's active_token goes to DialogVarifyCode; otherwise the server message is shown in a
 * banner, and the static dismiss only closes the dialog without calling DialogLogin.showui.
 */
package vn.lorveno.sdk.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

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

public class DialogRegisterByPhone {
    
    private static Dialog mDialog;
    Button btnRegister, btnRegisterByMail, btnRegisterByFacebook;
    ImageButton imgBack;
    ListView lvlistControl;
    TextView tvHeaderTitle, tvContentPolicy, tvMessage;
    LinearLayout lnRegisterContainer;
    private Activity mActivity;
    OnRegisterListener registerListener;
    Handler handler = new Handler();
    
    Boolean isValidMail, isValidUsername;
    Boolean isValidPassword = true;
    
    ListRegisterControlAdapter adapter;
    
    public DialogRegisterByPhone(Activity mActivity, OnRegisterListener registerListener) {
        this.mActivity = mActivity;
        this.registerListener = registerListener;
        vInit();
        initEvent();
    }
    
    public void vInit() {
        mDialog = new Dialog(mActivity, android.R.style.Theme_Light_NoTitleBar_Fullscreen);// full screen
        // The window animation is set before show, so the dialog enters with dialogAnim.
        mDialog.getWindow().getAttributes().windowAnimations = R.style.dialogAnim;
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Uses the same layout as the mail dialog, with no small-screen variant; no key listener
        // is set, so back falls to the cancelable dialog's default, which closes it without the
        // static dismiss.
        mDialog.setContentView(R.layout.dialog_register_by_mail);
        mDialog.setCancelable(true);
        mDialog.show();
        
        lvlistControl = (ListView) mDialog.findViewById(R.id.lvlistControl);
        ScreenUtils.vSetPadding(mActivity, lvlistControl);
        // footer list
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View footerView = inflater.inflate(R.layout.list_footer_register_by_mail_or_phone, lvlistControl, false);
        // footer list
        btnRegister = (Button) footerView.findViewById(R.id.btnRegister);
        // In the shared footer, btnRegister is relabelled to request a code, and btRegister, a
        // different id, becomes the switch to mail registration.
        btnRegister.setText(mActivity.getString(R.string.getCode));
        btnRegisterByFacebook = (Button) footerView.findViewById(R.id.btnRegisterByFacebook);
        btnRegisterByMail = (Button) footerView.findViewById(R.id.btRegister);
        btnRegisterByMail.setText(R.string.email);
        // The fields come from Utils.listControlRegisterByPhone; the callback enables the code
        // button only while the adapter reports valid data.
        adapter = new ListRegisterControlAdapter(Utils.listControlRegisterByPhone, mActivity, new OnDataRegisterSuccess() {
            
            @Override
            public void checkDataOk() {
                btnRegister.setEnabled(true);
                
            }
            
            @Override
            public void checkDataFail() {
                btnRegister.setEnabled(false);
            }
        });
        // The Facebook button is hidden unless the login parameter string contains "facebook".
        if (!Utils.getLoginBig4Param(mActivity).contains("facebook")) {
            btnRegisterByFacebook.setVisibility(View.GONE);
        }
        // The footer is added before setAdapter, as older ListView versions require.
        lvlistControl.addFooterView(footerView);
        lvlistControl.setAdapter(adapter);
        
        imgBack = (ImageButton) mDialog.findViewById(R.id.ibHeaderLeft);
        tvHeaderTitle = (TextView) mDialog.findViewById(R.id.tvHeaderTitle);
        tvHeaderTitle.setText(mActivity.getString(R.string.register));
        tvMessage = (TextView) mDialog.findViewById(R.id.tvMessage);
        tvContentPolicy = (TextView) mDialog.findViewById(R.id.tvContentPolicy);
    }
    
    /**
     * Ids are tested in turn and each view has one, so one branch runs per click.
     */
    View.OnClickListener onclick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.ibHeaderLeft) {
                DialogRegisterByPhone.dismiss();
            }
            if (view.getId() == R.id.btnRegister) {
                // No "%20" check is made on the data here before the request.
                if (NetworkUtils.isInternetConnected(mActivity)) {
                    DialogUtils.vDialogLoadingShowProcessing(mActivity, false);
                    register();
                } else {
                    ToastUtils.vToastErrorNetwork(mActivity);
                }
            }
            if (view.getId() == R.id.btnRegisterByFacebook) {
                if (NetworkUtils.isInternetConnected(mActivity)) {
                	DialogRegisterByPhone.mDialog.dismiss();
                    registerListener.onRegisterFacebook();// login faceBook theo
                                                             // on nghĩa đăng ký.
                } else {
                    ToastUtils.vToastErrorNetwork(mActivity);
                }
            }
            if (view.getId() == R.id.btRegister) {
                // The phone dialog is closed before the mail dialog is built, and the same
                // listener is passed on so the outcome reaches the original caller.
                mDialog.dismiss();
                new DialogRegisterByMail(mActivity, registerListener);
            }
            if (view.getId() == R.id.tvContentPolicy) {
                if (NetworkUtils.isInternetConnected(mActivity)) {
                    // Opens the terms page at NameSpace.SERVER plus "/Dieukhoan.aspx" with the
                    // given title text.
                    new DialogContentPolicy(mActivity, NameSpace.SERVER + "/Dieukhoan.aspx", "\uc774\uc6a9 \uc57d\uad00");
                } else {
                    ToastUtils.vToastErrorNetwork(mActivity);
                }
            }
        }
    };
    
    /**
     * Must run after vInit, which assigns every view used here.
     */
    void initEvent() {
        imgBack.setOnClickListener(onclick);
        btnRegister.setOnClickListener(onclick);
        btnRegisterByMail.setOnClickListener(onclick);
        tvContentPolicy.setOnClickListener(onclick);
        btnRegisterByFacebook.setOnClickListener(onclick);
    }
    
    /**
     * Slides tvMessage in and, after delay milliseconds, slides it out and hides it.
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
     * The blocking request runs on a new thread; the reply is handled in runOnUiThread because
     * views may only change on the main thread.
     */
    void register() {
        new Thread(new Runnable() {
            
            @Override
            public void run() {
                final JSONObject data = APIConnector.registerByPhone(mActivity, adapter.getListControl());
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Dismissed before any branch, so the loading dialog closes even when
                            // parsing throws.
                            DialogUtils.vDialogLoadingDismiss();
                            if (data != null) {
                                int errorCode = data.getInt("error_code");
                                if (errorCode == 0) {
                                	// Both keys are read before the dialog closes, so a reply
                                	// missing active_token or message throws first, leaving this
                                	// dialog open with the registerFail toast.
                                	String activeToken = data.getString("active_token");
                                	String serverMessage = data.getString("message"); 
                                	ToastUtils.vToastShort(mActivity, serverMessage);
                                	mDialog.dismiss();
                                	// The verification dialog gets the listener and active_token
                                	// and carries the flow on.
                                	new DialogVarifyCode(mActivity, registerListener, activeToken);
                                } else {
                                    // A nonzero error_code keeps the dialog open and shows the
                                    // server text in the banner for 1500 ms.
                                    String serverMessage = data.getString("message");
                                    tvMessage.setText(serverMessage);
                                    showMessage(1500);
                                }
                            } else {
                                // A null reply from APIConnector gets the same toast as a parse
                                // failure.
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
     * Only closes the dialog; unlike the mail dialog's dismiss, it does not call
     * DialogLogin.showui.
     */
    public static void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}
