/*
 * Runs a full-screen login dialog with four panels (welcome, credential form, saved-account
 * chooser, support) that are swapped by visibility. The constructor builds the views through
 * vInitUI and then calls vLogin. vLogin either shows the dialog or, if an access token is already
 * stored, checks it with getSoapUserInfo. Each login route (typed credentials, device id, or a
 * token arriving in intent extras) goes through vLoginConnector. It calls the server on a worker
 * thread and handles the reply on the UI thread. A successful login stores the token and ends in
 * getSoapUserInfo, which records the account, greets the user, notifies the listener and dismisses
 * the dialog.
 */
package vn.lorveno.sdk.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Point;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.login.widget.LoginButton;
import com.google.analytics.tracking.android.Log;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

import vn.lorveno.sdk.GsdkSDK;
import vn.lorveno.sdk.R;
import vn.lorveno.sdk.adapter.UserAdapter;
import vn.lorveno.sdk.adapter.UserAdapterItem;
import vn.lorveno.sdk.server.APIConnector;
import vn.lorveno.sdk.utils.AccountDB;
import vn.lorveno.sdk.utils.AppUtils;
import vn.lorveno.sdk.utils.ColorUtils;
import vn.lorveno.sdk.utils.DialogUtils;
import vn.lorveno.sdk.utils.LogUtils;
import vn.lorveno.sdk.utils.Logger;
import vn.lorveno.sdk.utils.NameSpace;
import vn.lorveno.sdk.utils.NetworkUtils;
import vn.lorveno.sdk.utils.ScreenUtils;
import vn.lorveno.sdk.utils.ServiceHelper;
import vn.lorveno.sdk.utils.TextUtils;
import vn.lorveno.sdk.utils.ToastUtils;
import vn.lorveno.sdk.utils.Utils;
import vn.lorveno.sdk.utils.VietTokenManager;

/**
 * One instance is the click listener for every view wired in vInitUI, and onClick dispatches on
 * the clicked view's id. Most fields are static, so static helpers can reach the dialog, its views
 * and the latest listener without an instance.
 */
public class DialogLogin implements View.OnClickListener{
    /**
     * Receives the outcome of every login route. Each constructor call replaces it, so the static
     * callbacks report to the listener passed most recently.
     */
    private static OnLoginListener mOnLoginListener;
    /**
     * Created once in vInitUI. vLogin shows it, and so does a failed user-info lookup. A
     * successful lookup in getSoapUserInfo dismisses it.
     */
    private static Dialog mDialog;
    /**
     * Context for preferences, resources, the account database and runOnUiThread. Each constructor
     * call overwrites it.
     */
    private static Activity mActivity;
    private RelativeLayout rlLogin;
    /**
     * The welcome panel. Back navigation, showui and the back buttons return here.
     */
    private static RelativeLayout rlWelcomeNormal;
    /**
     * Holds lvAccounts. vInitMultiAccount shows it only when saved accounts exist and the submit
     * status is 1.
     */
    private static RelativeLayout rlWelcomeChooseAccount;
    /**
     * The support panel with request, binding and password options. It opens from the hotro button
     * or from showhotro.
     */
    private static RelativeLayout rlHotro;
    private TextView tvGameVersion;
    private TextView tvSDKVersion;
    private static ListView lvAccounts;
    private TextView tvHeaderTitle;
    public static ImageView ivGameIcon;
    public static  ImageView ivGameIcon2;
    /**
     * Pre-filled by vLoginMultiAccount. It is read as the user name for a type 2 login.
     */
    public static EditText etEmailPhone;
    private static EditText etPassword;
    private static TextView tvCopyright;
    private Button btLogin;
    public static ImageButton btFacebook;
	public static ImageButton btRegister;
    public static Button btFooterMoreAccount;
    /**
     * Written by the worker thread in vLoginConnector and read by the runnable it posts to the UI
     * thread. Because it is static, overlapping login calls write to the same slot.
     */
    private static JSONObject jsonObjectLogin;
    /**
     * Guards showHelloDialog so greeting views do not stack. onAnimationEnd clears it.
     */
    private static boolean isShowingHello = false;
    private static boolean isSubmit = false;
    /**
     * Set on the first vInitUI call. While it is true, later vInitUI calls do nothing, so the
     * dialog and static views from that first run stay in use.
     */
    public static boolean alreadyInitGUI = false;
    public static Button btLienket,btHotro,btguiyeucau,btQuenMK,btRegister1,btQuaylai1;

    public static TextView Titledialog;
    public static ImageButton btChoingay,btLoginWelcome;
    private LoginButton loginButton;
    private CallbackManager callbackManager;
    private TextView info;
    private DialogRegisterByMail mRegisterDialog;
    boolean pendingRequestFacebookAccessToken;

    /**
     * vInitUI must run before vLogin, because vLogin may call mDialog.show() on the dialog that
     * vInitUI creates.
     */
    public DialogLogin(final Activity act, OnLoginListener onLoginListener)
    {
        mActivity = act;
        mOnLoginListener = onLoginListener;
        vInitUI();
        vLogin();
    }

    /**
     * Initialises the Facebook SDK and a new callback manager on every call. Then, when
     * Utils.getSoapAccessToken returns an empty string, it shows the dialog. Otherwise it
     * validates the saved token with getSoapUserInfo without showing anything.
     */
    public void vLogin()
    {
        FacebookSdk.sdkInitialize(mActivity);
        callbackManager = CallbackManager.Factory.create();
        //Kiểm tra access_token nếu token rỗng ,kiểm tra cờ xuất Banner => Login.
        if (Utils.getSoapAccessToken(mActivity).equals(""))
        {
            mDialog.show();

            // A stored warning message equal to the literal "NULL" means no warning dialog. Any
            // other value opens a DialogWarning over the login dialog.
            if(Utils.getWarningTimeMessage(mActivity).equals("NULL")){
                Log.e("Banner =false");//Khong xuat banner
            }
            else{
                Log.e("Banner =true");//xuat banner
                new DialogWarning(mActivity);
            }
        }
        //Nếu != null , call api sau đó đăng nhập luôn
        else{

            // A stored token skips the form. If the server rejects it, getSoapUserInfo clears it
            // and shows the dialog then.
            getSoapUserInfo();
        }
    }

    /**
     * Static so other dialogs can bring back the welcome panel. It restores the default background
     * and clears the title, but leaves the other panels' visibility as it is.
     */
    public static void  showui()
    {
        mDialog.findViewById(R.id.layoutParentWelcome).setBackground(mActivity.getResources().getDrawable(R.drawable.bg));
        rlWelcomeNormal.setVisibility(View.VISIBLE);
        Titledialog.setText("");
    }
    /**
     * Static entry point for other dialogs to reopen the support panel with its title.
     */
    public static void showhotro(){

        rlHotro.setVisibility(View.VISIBLE);
        Titledialog.setText("계정 관리");
    }


    private Point getPointOfView(View view)
    {
        int[] loc = new int[2];
        view.getLocationInWindow(loc);
        return new Point(loc[0], loc[1]);
    }

    /**
     * Builds the dialog, picks a layout for the screen size, looks up views and wires listeners.
     * Everything runs only while alreadyInitGUI is false.
     */
    public void vInitUI()
    {
        if(!alreadyInitGUI)
        {
            alreadyInitGUI = true;
            // The translucent full-screen theme makes the dialog cover the activity. The hidden
            // soft-input mode keeps the keyboard closed until a field is tapped.
            mDialog = new Dialog(mActivity,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            mDialog.getWindow().getAttributes().windowAnimations = R.style.dialogAnim;
            mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            Point size = new Point();
            Display d = mActivity.getWindowManager().getDefaultDisplay();
            d.getSize(size);
            int  height = size.y;
            int  width = size.x;
            Log.e("KICH THUOC LA : height :"+height+"width:"+width);
            // The layout is chosen from the default display's pixel size, which follows the
            // current orientation. For example, a landscape 800x480 screen (width 800, height 480)
            // gets dialog_login_sieunho, exactly 2560x1440 gets dialog_login_2k, and 1920x1080 or
            // a portrait 480x800 screen gets dialog_login.
            if((height <= 480)  & (width <=800)){
                mDialog.setContentView(R.layout.dialog_login_sieunho);
            }
            else if((height == 1440) & (width == 2560)){
                mDialog.setContentView(R.layout.dialog_login_2k);
            }
            else {
                mDialog.setContentView(R.layout.dialog_login);
            }
            // The dialog cannot be cancelled by touch or back. The key listener below is the only
            // handler for back.
            mDialog.setCancelable(false);
            mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface arg0, int keyCode,
                                     KeyEvent arg2) {
                    // Back is always consumed, so it never closes the dialog. When the login form
                    // is visible, back steps to the welcome panel. In any other panel it does
                    // nothing.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if(rlLogin.getVisibility() == View.VISIBLE){
                            rlLogin.setVisibility(View.GONE);
                            rlWelcomeNormal.setVisibility(View.VISIBLE);
                            Titledialog.setText("");
                        }
                        return true;
                    }

                    return false;
                }
            });

            // Every lookup below depends on setContentView having run above. If the chosen layout
            // lacks one of these ids, findViewById returns null and the later calls on that view
            // throw.
            rlLogin = (RelativeLayout) mDialog.findViewById(R.id.rlLogin);
            rlWelcomeNormal = (RelativeLayout) mDialog.findViewById(R.id.rlWelcomeNormal);
            rlWelcomeChooseAccount = (RelativeLayout) mDialog.findViewById(R.id.rlWelcomeChooseAccount);
            rlHotro = (RelativeLayout) mDialog.findViewById(R.id.rHotro);
            lvAccounts = (ListView) mDialog.findViewById(R.id.lvAccounts);
            tvGameVersion = (TextView) mDialog.findViewById(R.id.tvGameVersion);
            tvSDKVersion = (TextView) mDialog.findViewById(R.id.tvSDKVersion);
            btLoginWelcome = (ImageButton) mDialog.findViewById(R.id.btLoginWelcome);
            btRegister = (ImageButton) mDialog.findViewById(R.id.dangky);
            btFacebook = (ImageButton) mDialog.findViewById(R.id.facebookLogin);
             btChoingay = (ImageButton) mDialog.findViewById(R.id.btMySoha);
            btQuaylai1 = (Button) mDialog.findViewById(R.id.quaylai1);
             btQuenMK = (Button) mDialog.findViewById(R.id.btquenmatkhau);
            btLienket = (Button) mDialog.findViewById(R.id.lienket);

             Titledialog =(TextView) mDialog.findViewById(R.id.lOGIN);
            Titledialog.setText("");
            btguiyeucau = (Button) mDialog.findViewById(R.id.guiyeucauhotro);

            ScreenUtils.vSetPadding(mActivity, mDialog.findViewById(R.id.layoutParentWelcome));

            // Fills the version labels from format strings, using the app's version name and the
            // SDK version resource.
            tvGameVersion.setText(String.format(
                    mActivity.getString(R.string.textviewFormatGameVersion),
                    AppUtils.getAppversionName(mActivity)));
            tvSDKVersion.setText(String.format(
                    mActivity.getString(R.string.textviewFormatSDKVersion),
                    mActivity.getString(R.string.sdkVersion)));

            // Every button routes to this instance's onClick, which tells them apart by view id.
            mDialog.findViewById(R.id.btLoginWelcome).setOnClickListener(this);
            mDialog.findViewById(R.id.dangky).setOnClickListener(this);
            mDialog.findViewById(R.id.btquenmatkhau).setOnClickListener(this);
            mDialog.findViewById(R.id.lienket).setOnClickListener(this);
            mDialog.findViewById(R.id.guiyeucauhotro).setOnClickListener(this);
            mDialog.findViewById(R.id.quaylai1).setOnClickListener(this);
            mDialog.findViewById(R.id.hotro).setOnClickListener(this);

            mDialog.findViewById(R.id.btFooterMoreAccount).setOnClickListener(this);

            tvHeaderTitle = (TextView) mDialog.findViewById(R.id.tvHeaderTitle);
            etEmailPhone = (EditText) mDialog.findViewById(R.id.etEmailPhone);
            etPassword = (EditText) mDialog.findViewById(R.id.etPassword);
            btLogin = (Button) mDialog.findViewById(R.id.btLogin);

            tvHeaderTitle.setText("");
            // Both fields share one watcher, so btLogin is enabled only while both fields hold
            // text.
            etEmailPhone.addTextChangedListener(mTextWatcher);
            etPassword.addTextChangedListener(mTextWatcher);

            ColorUtils.vSetHintColor(mActivity, etEmailPhone);
            ColorUtils.vSetHintColor(mActivity, etPassword);

            ScreenUtils.vSetPadding(mActivity, mDialog.findViewById(R.id.layoutParentLogin), 0, 20);

            mDialog.findViewById(R.id.ibHeaderLeft).setOnClickListener(this);
            mDialog.findViewById(R.id.quaylai).setOnClickListener(this);
            mDialog.findViewById(R.id.btLogin).setOnClickListener(this);
            mDialog.findViewById(R.id.btMySoha).setOnClickListener(this);
            mDialog.findViewById(R.id.btMySoha2).setOnClickListener(this);
            mDialog.findViewById(R.id.facebookLogin).setOnClickListener(this);
            mDialog.findViewById(R.id.tvLossPass).setOnClickListener(this);
            mDialog.findViewById(R.id.tvLossPass2).setOnClickListener(this);
            mDialog.findViewById(R.id.tvLossPass3).setOnClickListener(this);
            mDialog.findViewById(R.id.tvLossPass4).setOnClickListener(this);

            Log.e("VI TRIIII x,y (" + btChoingay.getLeft() + ", " + btChoingay.getRight() + ")");

            // Sets the default background that showui and the back buttons restore. The login,
            // sign-up and back branches of onClick swap it.
            mDialog.findViewById(R.id.layoutParentWelcome).setBackground(mActivity.getResources().getDrawable(R.drawable.bg));
            // These run last because they toggle views found above. vInitMultiAccount may replace
            // the welcome panel with the account chooser.
            vInitMultiAccount();
            vCheckSubmit();
            Log.e("ĐÃ CALLL GIAO DIỆN SDKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKK");
        }

    }

   /**
    * Submit status 0 hides the register, Facebook and login buttons. Status 1 shows them. Any
    * other value leaves them as they are.
    */
   public static void vCheckSubmit(){
       if(Utils.getSubmitStatus(mActivity) == 0 ){//Login đang khóa =>  Ẩn nút đăng ký, Facebook, đăng nhập
           Log.e("VAO GIA TRI =0");
           btRegister.setVisibility(View.GONE);
           btFacebook.setVisibility(View.GONE);
           btLoginWelcome.setVisibility(View.GONE);
       }else   if(Utils.getSubmitStatus(mActivity) == 1 ){//Login đang mở
           Log.e("VAO GIA TRI =1");
           btRegister.setVisibility(View.VISIBLE);
           btFacebook.setVisibility(View.VISIBLE);
           btLoginWelcome.setVisibility(View.VISIBLE);
       }
    }

    /**
     * Fills lvAccounts from AccountDB. Columns 0 to 2 of each row become one UserAdapterItem. For
     * example, 2 saved rows give 2 items, while 5 rows give the first 2 plus a view-more item.
     * With no rows, or with a submit status other than 1, the plain welcome panel stays visible.
     */
    public static void vInitMultiAccount()
    {
        AccountDB accountDb = new AccountDB(mActivity);
        Cursor cursor = accountDb.vGet();

        if (cursor.getCount() > 0)
        {
            UserAdapter adapter = new UserAdapter(mActivity);

            if (cursor.getCount() <= 2)
            {
                int count = 0;
                if (cursor != null) {
                    cursor.moveToFirst();
                }
                // With at most two rows this reads them all. The count check stops the loop after
                // getCount() items even if the cursor has not reached the end.
                while (!cursor.isAfterLast() && count < cursor.getCount()) {
                    count++;
                    adapter.add(new UserAdapterItem(cursor.getString(0), cursor.getString(1), cursor.getString(2), false));
                    cursor.moveToNext();
                }
            }
            else if (cursor.getCount() > 2)
            {
                int count = 0;
                if (cursor != null) {
                    cursor.moveToFirst();
                }
                // Only the first two accounts are listed, followed by a "view more" entry
                while (!cursor.isAfterLast() && count < 2) {
                    count++;
                    adapter.add(new UserAdapterItem(cursor.getString(0), cursor.getString(1), cursor.getString(2), false));
                    cursor.moveToNext();
                }
                // The view-more item has empty first and third fields and its flag set to true,
                // which sets it apart from real accounts.
                adapter.add(new UserAdapterItem("", mActivity.getString(R.string.buttonViewMore), "", true));
            }
            // Accounts are offered only when login is open (status 1). Otherwise the adapter is
            // built but never attached.
            if (Utils.getSubmitStatus(mActivity) == 1){

                rlWelcomeNormal.setVisibility(View.GONE);
                rlWelcomeChooseAccount.setVisibility(View.VISIBLE);
                lvAccounts.setAdapter(adapter);
            }else {
                rlWelcomeNormal.setVisibility(View.VISIBLE);
                rlWelcomeChooseAccount.setVisibility(View.GONE);
            }
        }
        else
        {
            rlWelcomeNormal.setVisibility(View.VISIBLE);
            rlWelcomeChooseAccount.setVisibility(View.GONE);
        }
        // The cursor and the database are closed on both paths, after all rows have been copied
        // into the adapter.
        cursor.close();
        accountDb.close();

    }

    /**
     * Called with a chosen account's user name. performClick runs the btLoginWelcome branch of
     * onClick, which opens the form. The chooser is then hidden and the name pre-filled, and the
     * password is left to the user.
     */
    public static void vLoginMultiAccount(String user)
    {
        Log.e("CLICK ME VAO DAY");
        btLoginWelcome.performClick();
        rlWelcomeChooseAccount.setVisibility(View.GONE);
        etEmailPhone.setText(user);
    }



    /**
     * Type 1 logs in with an external token and its kind, type 2 with the typed user name and
     * password, and type 3 with the device's ANDROID_ID. The request runs on a new thread, and its
     * result is handled on the UI thread. showLoading only controls whether the loading dialog
     * opens, because the dismiss call below always runs.
     */
    public static void vLoginConnector(final int type, final String big4AccessToken, final String big4Type, boolean showLoading)
    {
        if (showLoading)
        {
            DialogUtils.vDialogLoadingShowProcessing(mActivity, true);
        }
        new Thread(new Runnable() {

            @Override
            public void run()
            {
                if (type == 1)
                {
                    //force login big4

                    jsonObjectLogin = APIConnector.loginBig4(mActivity, big4AccessToken, big4Type);

                }
                else if(type == 2)
                {
                    jsonObjectLogin = APIConnector.login(mActivity, etEmailPhone.getText().toString(), etPassword.getText().toString());
                }
                else if(type == 3)
                {
                    // ANDROID_ID stays the same for this device and app signing key across
                    // launches, so type 3 maps the device to the same account each time.
                    String android_id = Settings.Secure.getString(mActivity.getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                    jsonObjectLogin = APIConnector.ChoiNgay(mActivity, android_id);
                }



                // View updates, preference writes and listener calls must happen on the UI thread,
                // so the reply is handled in a runnable posted there.
                mActivity.runOnUiThread(new Runnable() {

                    @Override
                    public void run()
                    {
                        if (jsonObjectLogin != null)
                        {
                            try
                            {
                                // The reply's status field picks the branch: "success" logs in,
                                // "confirm_otp" asks for a code, "1003" is only logged, and any
                                // other status shows the server's message.
                                if (jsonObjectLogin.getString("status").equals("success"))
                                {
                                    // Types 1 and 3 store only access_token. Type 2 also stores
                                    // vietid_token. A missing vietid_token is caught on its own so
                                    // the access token is still saved.
                                    if(type ==3 || type ==1){
                                        Log.e("TYPE 3 khong luu token");
                                        Utils.saveSoapAccessToken(mActivity, jsonObjectLogin.getString("access_token"));
                                    }else {
                                        try {

                                            VietTokenManager.saveVietIdToken(jsonObjectLogin.getString("vietid_token"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        Utils.saveSoapAccessToken(mActivity, jsonObjectLogin.getString("access_token"));
                                    }
                                    // Each successful route ends here, so the dialog closes and
                                    // the listener hears of success only after the user-info
                                    // lookup succeeds.
                                    getSoapUserInfo();

                                }
                                else if(jsonObjectLogin.getString("status").equals("confirm_otp"))
                                {
                                    // Both otp_token and message are required. If either is
                                    // missing, getString throws, and the catch below reports "Data
                                    // error".
                                    String otp_token = jsonObjectLogin.getString("otp_token");
                                    String message = jsonObjectLogin.getString("message");
                                    // After the code is verified, the callback repeats the success
                                    // branch's token handling, keyed by the same login type, and
                                    // continues into getSoapUserInfo.
                                    new DialogVarifyOTP(mActivity, new OnRegisterListener() {
                                        @Override
                                        public void onRegisterSuccessful(String accessToken, String vietIdToken) {
                                            if(type ==3 || type ==1){
                                                Utils.saveSoapAccessToken(mActivity, accessToken);
                                            }else {
                                                VietTokenManager.saveVietIdToken(vietIdToken);
                                                Utils.saveSoapAccessToken(mActivity, accessToken);
                                            }
                                            getSoapUserInfo();
                                        }

                                        @Override
                                        public void onRegisterFacebook() {

                                        }
                                    }, otp_token, message);
                                }

                                else if(jsonObjectLogin.getString("status").equals("1003")){

                                    // Status 1003 produces no message and no listener call. Only
                                    // the loading dialog is dismissed.
                                    Log.e("Bạn nhập thiếu thông itn roofii..............");
                                }
                                else
                                {
                                    // The error banner slides in only if it is hidden, and it
                                    // hides again after 3000 ms. A second failure within those 3
                                    // seconds leaves the first message showing.
                                    TextView tvError = (TextView) mDialog.findViewById(R.id.tvError);
                                    if(tvError.getVisibility() == View.GONE)
                                    {
                                        tvError.setText(jsonObjectLogin.getString("message"));
                                        tvError.setVisibility(View.VISIBLE);
                                        tvError.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.slide_down_in));

                                        new Handler().postDelayed(new Runnable() {

                                            @Override
                                            public void run() {
                                                tvError.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.slide_up_out));
                                                tvError.setVisibility(View.GONE);
                                            }
                                        }, 3000);
                                    }
                                }
                            }
                            catch (Exception e)
                            {
                                // A reply missing status or another required field lands here, and
                                // the listener gets "Data error".
                                mOnLoginListener.onLoginFailed("Data error");
                                e.printStackTrace();
                            }
                        }
                        else
                        {
                            // A null reply means the request failed, and the listener is told it
                            // could not connect.
                            mOnLoginListener.onLoginFailed("Cannot connect to server");
                        }
                        // Runs after every branch, including the error and exception paths.
                        DialogUtils.vDialogLoadingDismiss();
                    }
                });
            }
        }).start();

    }

    /**
     * Requires a stored access token and returns early with a toast when it is empty. The lookup
     * URL is built from NameSpace.API_USER_INFO and Utils.createDefaultSOAPParams.
     */
    private static void getSoapUserInfo() {

        if (Utils.getSoapAccessToken(mActivity).equals("")) {
            Toast.makeText(mActivity, "Error : Token needed.", Toast.LENGTH_SHORT).show();
            return;
        }
        LogUtils.logGameState(mActivity, "login");


        new Thread(new Runnable() {
            @Override
            public void run() {
                // A blocking network call, which is why it runs on the worker thread.
                final String apiResponse = ServiceHelper.get(NameSpace.API_USER_INFO + Utils.createDefaultSOAPParams(mActivity));
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (apiResponse != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(apiResponse);

                                // On success, the user id and name are saved to preferences and
                                // inserted into AccountDB with the current token, so the account
                                // appears in the chooser next time.
                                if (jsonObject.get("status").equals("success")) {
                                    JSONObject jsonObject2 = jsonObject.getJSONObject("user_info");
                                    String user_id = jsonObject2.getString("id");
                                    String username = jsonObject2.getString("username");

                                    Utils.saveUserId(mActivity, jsonObject2.getString("id"));
                                    Utils.saveUserName(mActivity, jsonObject2.getString("username"));
                                    AccountDB accountDb = new AccountDB(mActivity);
                                    accountDb.vInsert(username, Utils.getSoapAccessToken(mActivity));
                                    accountDb.close();
                                    showHelloDialog(username);

                                    // The listener is told before GsdkSDK receives the user
                                    // config, and the dialog is dismissed last.
                                    mOnLoginListener.onLoginSuccessful(user_id, Utils.getSoapAccessToken(mActivity));

                                    GsdkSDK.setUserConfig(user_id, username);
                                    GsdkSDK.isInitedInfo = false;
                                    mDialog.dismiss();

                                } else {
                                    // Show error message
                                    Utils.saveSoapAccessToken(mActivity, "");
                                    String errorMessage = jsonObject.getString("message");
                                    Toast.makeText(mActivity, errorMessage,
                                            Toast.LENGTH_SHORT).show();

                                    DialogLogin.btRegister.setVisibility(View.VISIBLE);
                                    DialogLogin.btFacebook.setVisibility(View.VISIBLE);
                                    DialogLogin.btLoginWelcome.setVisibility(View.VISIBLE);
                                    mDialog.show();
                                }
                            } catch (Exception e) {
                                // Malformed JSON or a missing user_info field reports "Data error"
                                // and leaves the dialog as it was.
                                mOnLoginListener.onLoginFailed("Data error");
                                e.printStackTrace();
                            }
                        } else {
                            mOnLoginListener.onLoginFailed("Cannot connect to server");
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Adds a greeting view on top of the activity's content root and plays the top_in_then_out
     * animation on it. The view is hidden when the animation ends.
     */
    private static void showHelloDialog(String username)
    {
        if (isShowingHello) {
            return;
        }
        isShowingHello = true;
        ViewGroup rootView = (ViewGroup) mActivity.findViewById(android.R.id.content);
        LayoutInflater mLayoutInflater = LayoutInflater.from(mActivity);
        // Inflated with a null parent, so it takes no layout parameters from the content root.
        final View helloView = mLayoutInflater.inflate(R.layout.layout_hello, null);
        TextView tvHello = (TextView) helloView.findViewById(R.id.tv_hello);
        tvHello.setText(String.format(mActivity.getString(R.string.textviewFormatHello), username));
        Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.top_in_then_out);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation)
            {

            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                isShowingHello = false;
                helloView.setVisibility(View.GONE);
            }
        });
        helloView.startAnimation(animation);
        // The animation was started before the view was added. It runs once the view is attached
        // and drawn.
        rootView.addView(helloView);


    }

    /**
     * Callback for the host app. onLoginFailed carries the text "Data error" or "Cannot connect to
     * server".
     */
    public interface OnLoginListener
    {
        public void onLoginSuccessful(String userId,String accessToken);
        public void onLoginFailed(String message);
    }

    public interface OnLogoutListener
    {
        public void onLogoutSuccessful();
    }

    /**
     * Runs after each edit to either field and checks both fields' current lengths, so which field
     * changed does not matter.
     */
    TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            if(etEmailPhone.getText().length() > 0 && etPassword.getText().length() > 0)
            {
                btLogin.setEnabled(true);
            }
            else
            {
                btLogin.setEnabled(false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Set by loginMySoha when no launch intent was found for the target package.
     */
    private boolean waitingInstallMysoha = false;
    String  Token = "";

    /**
     * Sets the pending-login flag that onResume and onNewIntent check. Without a launch intent for
     * the package returned by Utils.getString, it writes a JSON login request to external storage
     * and opens the address from Utils.getString with ACTION_VIEW. Otherwise it starts the target
     * LoginActivity with this game's package, class, current token and app id.
     */
    public void loginMySoha() {
        Logger.e("DialogLogin.loginMySoha");
        Utils.setPendingLoginMySoha(mActivity, true);
        PackageManager pm = mActivity.getPackageManager();
        Intent launchIntent = pm.getLaunchIntentForPackage(Utils.getString(mActivity, "vcc.com.gsdk.dev"));

        if (launchIntent == null) {
            try {
                waitingInstallMysoha = true;
                // The request records the action, this app's package and activity class, and the
                // creation time in milliseconds.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("action", "login");
                jsonObject.put("packagegame", mActivity.getPackageName());
                jsonObject.put("classgame", mActivity.getClass().getName());
                jsonObject.put("timecreate", System.currentTimeMillis());
                File mysoha = new File(Environment.getExternalStorageDirectory() + "/MySoha/");
                if (!mysoha.exists()) {
                    mysoha.mkdirs();
                }
                File logsdk = new File(mysoha, "logSDK.soha");
                if (!logsdk.exists()) {
                    logsdk.createNewFile();
                }
                // FileOutputStream truncates the file, so each call replaces the previous request
                // instead of appending to it.
                FileOutputStream stream = new FileOutputStream(logsdk);
                stream.write(jsonObject.toString().getBytes());
                stream.close();
                // Any failure while writing the file is only printed. The ACTION_VIEW intent still
                // starts.
                Logger.e(Environment.getExternalStorageDirectory() + "/MySoha/");
            } catch (Exception e) {
                e.printStackTrace();
            }
            Intent googlePlayIntent = new Intent(Intent.ACTION_VIEW);
            googlePlayIntent.setData(Uri.parse(Utils.getString(mActivity, "http://portal.example/install")));
            mActivity.startActivity(googlePlayIntent);
        } else {
            // An explicit component targets the named activity directly. The custom action and
            // extras tell it which game to return to.
            Intent loginByMysohaIntent = new Intent();
            loginByMysohaIntent.setComponent(new ComponentName(Utils.getString(mActivity, "vcc.com.gsdk.dev"), Utils.getString(mActivity, "vcc.com.gsdk.LoginActivity")));
            loginByMysohaIntent.putExtra("vcc.com.sohagame.EXTRA_PACKAGE_NAME", mActivity.getPackageName());
            loginByMysohaIntent.putExtra("vcc.com.sohagame.EXTRA_CLASS_NAME", mActivity.getClass().getName());
            loginByMysohaIntent.putExtra("vcc.com.sohagame.EXTRA_TOKEN", Utils.getSoapAccessToken(mActivity));
            loginByMysohaIntent.putExtra("vcc.com.sohagame.EXTRA_APP_KEY", Utils.getAppId(mActivity));
            loginByMysohaIntent.setAction("vcc.com.sohagame.ACTION_LOGIN");
            mActivity.startActivity(loginByMysohaIntent);
        }
    }

    /**
     * Call from the host activity's onResume. When a login is pending and the activity's intent
     * carries a token extra, the flag is cleared before the type 1 login with kind "6", so the
     * same intent is not consumed twice.
     */
    public void onResume() {
        Logger.e("Dialog onResume; pendingLoginMysoha=" + Utils.getPendingLoginMySoha(mActivity));
        if (mActivity.getIntent() != null
                && mActivity.getIntent().getExtras() != null
                && Utils.getPendingLoginMySoha(mActivity)
                ) {
            String token = mActivity.getIntent().getExtras().getString("vcc.com.sohagame.EXTRA_TOKEN");
            if (token != null) {
                Utils.setPendingLoginMySoha(mActivity, false);

                vLoginConnector(1, token, "6", true);

            }
        }
        Logger.e("DialogLogin: waiting installMysoha=" + waitingInstallMysoha);
        if (waitingInstallMysoha) {
            mActivity.getPackageManager().getLaunchIntentForPackage(Utils.getString(mActivity, "vcc.com.gsdk.dev"));
        }
    }

    /**
     * Call from the host activity's onNewIntent. It applies the same pending-flag and token check
     * as onResume, but to the intent that was just delivered.
     */
    public void onNewIntent(Intent intent) {
        Logger.e("Dialog onNewIntent; pendingLoginMysoha=" + Utils.getPendingLoginMySoha(mActivity));

        if (intent.getExtras() != null && Utils.getPendingLoginMySoha(mActivity)) {
            String token = intent.getExtras().getString("vcc.com.sohagame.EXTRA_TOKEN");

            if (token != null) {
                Utils.setPendingLoginMySoha(mActivity, false);
                vLoginConnector(1, token, "6", true);
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        // Every click plays the shared click animation before its branch runs.
        vn.lorveno.sdk.utils.AnimationUtils.vAnimationClick(v);
        if(v.getId() == R.id.btLoginWelcome)
        {
            // Opens the login form and picks its extra buttons from the stored login parameter.
            // When TextUtils.isStringNull reports it, they are all hidden. "sohagame" shows only
            // llMySoha, "facebook" shows only llFacebook, and any other value shows rlCenterButton
            // with both of those rows hidden. Every branch hides the four password-loss links.
            Titledialog.setText("Login");
            rlWelcomeNormal.setVisibility(View.GONE);
            rlLogin.setVisibility(View.VISIBLE);
            mDialog.findViewById(R.id.layoutParentWelcome).setBackground(mActivity.getResources().getDrawable(R.drawable.bg111));
            rlLogin.startAnimation(AnimationUtils.loadAnimation(mActivity, android.R.anim.fade_in));
            if (TextUtils.isStringNull(Utils.getLoginBig4Param(mActivity)))
            {
                mDialog.findViewById(R.id.rlCenterButton).setVisibility(View.GONE);
                mDialog.findViewById(R.id.llMySohaFacebook).setVisibility(View.GONE);
                mDialog.findViewById(R.id.llMySoha).setVisibility(View.GONE);
                mDialog.findViewById(R.id.llFacebook).setVisibility(View.GONE);
                mDialog.findViewById(R.id.tvLossPass).setVisibility(View.GONE);
                mDialog.findViewById(R.id.tvLossPass2).setVisibility(View.GONE);
                mDialog.findViewById(R.id.tvLossPass3).setVisibility(View.GONE);
                mDialog.findViewById(R.id.tvLossPass4).setVisibility(View.GONE);
            }
            else if (Utils.getLoginBig4Param(mActivity).equals("sohagame"))
            {
                mDialog.findViewById(R.id.rlCenterButton).setVisibility(View.VISIBLE);
                mDialog.findViewById(R.id.llMySohaFacebook).setVisibility(View.GONE);
                mDialog.findViewById(R.id.llMySoha).setVisibility(View.VISIBLE);
                mDialog.findViewById(R.id.llFacebook).setVisibility(View.GONE);
                mDialog.findViewById(R.id.tvLossPass).setVisibility(View.GONE);
                mDialog.findViewById(R.id.tvLossPass2).setVisibility(View.GONE);
                mDialog.findViewById(R.id.tvLossPass3).setVisibility(View.GONE);
                mDialog.findViewById(R.id.tvLossPass4).setVisibility(View.GONE);
            }
            else if (Utils.getLoginBig4Param(mActivity).equals("facebook"))
            {
                mDialog.findViewById(R.id.rlCenterButton).setVisibility(View.VISIBLE);
                mDialog.findViewById(R.id.llMySohaFacebook).setVisibility(View.GONE);
                mDialog.findViewById(R.id.llMySoha).setVisibility(View.GONE);
                mDialog.findViewById(R.id.llFacebook).setVisibility(View.VISIBLE);
                mDialog.findViewById(R.id.tvLossPass).setVisibility(View.GONE);
                mDialog.findViewById(R.id.tvLossPass2).setVisibility(View.GONE);
                mDialog.findViewById(R.id.tvLossPass3).setVisibility(View.GONE);
                mDialog.findViewById(R.id.tvLossPass4).setVisibility(View.GONE);

            }
            else
            {
                mDialog.findViewById(R.id.rlCenterButton).setVisibility(View.VISIBLE);
                mDialog.findViewById(R.id.llMySoha).setVisibility(View.GONE);
                mDialog.findViewById(R.id.llFacebook).setVisibility(View.GONE);
                mDialog.findViewById(R.id.tvLossPass).setVisibility(View.GONE);
                mDialog.findViewById(R.id.tvLossPass2).setVisibility(View.GONE);
                mDialog.findViewById(R.id.tvLossPass3).setVisibility(View.GONE);
                mDialog.findViewById(R.id.tvLossPass4).setVisibility(View.GONE);
            }
        }
        else if (v.getId() == R.id.dangky)
        {
            rlWelcomeNormal.setVisibility(View.GONE);
            Titledialog.setText("Sign up");
            mDialog.findViewById(R.id.layoutParentWelcome).setBackground(mActivity.getResources().getDrawable(R.drawable.bg111));


            // Registration success stores both tokens and goes through getSoapUserInfo, like a
            // successful type 2 login.
            OnRegisterListener mOnRegisterListener = new OnRegisterListener()
            {

                @Override
                public void onRegisterSuccessful(String accessToken, String vietIdToken)
                {
                    VietTokenManager.saveVietIdToken(vietIdToken);
                    Utils.saveSoapAccessToken(mActivity, accessToken);
                    getSoapUserInfo();
                    Log.e("ĐÃ ĐĂNG KÝ THÀNH CÔNG!!!!!!!!!!!!!!!!!!!!!!!!!!");
                    mRegisterDialog.dismiss();
                }

                @Override
                public void onRegisterFacebook() {
                    Log.e("CALL TOI LGIN FACEBOOK");

                }
            };

            new DialogRegisterByMail(mActivity, mOnRegisterListener);

        }
        else if (v.getId() == R.id.ibHeaderLeft || v.getId() == R.id.quaylai || v.getId() == R.id.quaylai1)
        {
            // All three back buttons restore the welcome panel with its default background and
            // hide the login and support panels.
            mDialog.findViewById(R.id.layoutParentWelcome).setBackground(mActivity.getResources().getDrawable(R.drawable.bg));
            Titledialog.setText("");
            rlWelcomeNormal.setVisibility(View.VISIBLE);
            rlHotro.setVisibility(View.GONE);
            rlLogin.setVisibility(View.GONE);
        }
        else if (v.getId() == R.id.btLogin)
        {
            // The network is checked before a type 2 login. Without it, an error toast is shown
            // and no request is sent.
            if (NetworkUtils.isInternetConnected(mActivity))
                vLoginConnector(2, "", "", true);
            else
                ToastUtils.vToastErrorNetwork(mActivity);
        }

        else if (v.getId() == R.id.btMySoha || v.getId() == R.id.btMySoha2 ) {
            // Both buttons start a type 3 login, keyed only by the device id, with no network
            // check first.
            vLoginConnector(3, "", "", true);
        }else if (v.getId() == R.id.facebookLogin || v.getId() == R.id.btFacebook2) {
            // Facebook buttons do nothing here
        }
        else if (v.getId() == R.id.tvLossPass || v.getId() == R.id.tvLossPass2 || v.getId() == R.id.btquenmatkhau || v.getId() == R.id.tvLossPass4)
        {
            // Hides the support panel and opens DialogLossPassword over the login dialog.
            rlHotro.setVisibility(View.GONE);
            Titledialog.setText("Password Request");
            new DialogLossPassword(mActivity);

        }
        else if (v.getId() == R.id.btFooterMoreAccount)
        {
            // Leaves the account chooser for the plain welcome panel, so the user can log in with
            // another account.
            rlWelcomeNormal.setVisibility(View.VISIBLE);
            rlWelcomeChooseAccount.setVisibility(View.GONE);
        }
        else if (v.getId() == R.id.hotro) {
            Titledialog.setText("Account Support");
            rlWelcomeNormal.setVisibility(View.GONE);
            rlHotro.setVisibility(View.VISIBLE);
        }
        else if (v.getId() == R.id.guiyeucauhotro) {
            // Without a connection, a network error toast is shown instead of the request form.
            if (NetworkUtils.isInternetConnected(mActivity)){

                // Opens the support request page, built from NameSpace.SERVER, in a
                // DialogContentPolicy titled "Submit request".
                new DialogContentPolicy(mActivity,NameSpace.SERVER + "/SendTicketSupport.aspx","Submit request");

            }
            else
                ToastUtils.vToastErrorNetwork(mActivity);
        }
        else if (v.getId() == R.id.lienket) {

            // Hides the support panel and opens DialogLinkAccount over the login dialog.
            rlHotro.setVisibility(View.GONE);
            Titledialog.setText("Account Binding");
            new DialogLinkAccount(mActivity);

        }
	}
}
