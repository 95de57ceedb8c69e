/*
 * Lists stored accounts, plus a possible "view more accounts" row, for picking an account to log
 * in with or deleting one. Items live in a private list that add fills next to the ArrayAdapter's
 * storage. Tapping an account row closes DialogViewMoreAccount if it is showing and logs in with
 * that email, while the more row opens DialogViewMoreAccount instead. Deleting asks for
 * confirmation, removes the AccountDB row and refreshes whichever account list is on screen.
 */
package vn.lorveno.sdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import vn.lorveno.sdk.R;
import vn.lorveno.sdk.dialogs.DialogLogin;
import vn.lorveno.sdk.dialogs.DialogViewMoreAccount;
import vn.lorveno.sdk.utils.AccountDB;
import vn.lorveno.sdk.utils.AlertUtils;
import vn.lorveno.sdk.utils.AnimationUtils;
import vn.lorveno.sdk.utils.VietTokenManager;

/**
 * ArrayAdapter cho list tài khoản
 *
 */
public class UserAdapter extends ArrayAdapter<UserAdapterItem> {

    private List<UserAdapterItem> arrayList = new ArrayList<UserAdapterItem>();
    private Activity mActivity;

    public UserAdapter(Activity activity) {
        super(activity, 0);
        this.mActivity = activity;
    }

    @Override
    public void add(UserAdapterItem object) {
        arrayList.add(object);
        super.add(object);
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public UserAdapterItem getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = inflater.inflate(R.layout.row_account, parent, false);

        RelativeLayout rl = (RelativeLayout) row.findViewById(R.id.rlAccount);
        TextView tvUserEmail = (TextView) row.findViewById(R.id.tvUserEmail);
        ImageButton ibRemove = (ImageButton) row.findViewById(R.id.ibRemove);

        final UserAdapterItem item = getItem(position);

        tvUserEmail.setText(item.userEmail);
        // Account rows are bold and get the close icon on a button_close background described as
        // "Xóa"; the more row is normal weight with a next arrow on a transparent background
        // described as "Xem".
        tvUserEmail.setTypeface(null, item.isMoreAccount ? Typeface.NORMAL : Typeface.BOLD);

        ibRemove.setImageResource(item.isMoreAccount ? R.drawable.ic_small_next_green : R.drawable.ic_small_close_green);
        ibRemove.setContentDescription(item.isMoreAccount ? "Xem" : "Xóa");
        ibRemove.setBackgroundColor(mActivity.getResources().getColor(item.isMoreAccount ? R.color.transparent : R.color.button_close));

        row.findViewById(R.id.v).setVisibility(item.isMoreAccount ? View.GONE : View.VISIBLE);
        // The top separator is hidden only for the first row.
        row.findViewById(R.id.vTop).setVisibility(position == 0 ? View.GONE : View.VISIBLE);

        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationUtils.vAnimationClick(v);

                // item xem thêm tài khoản
                if (item.isMoreAccount) {
                    new DialogViewMoreAccount(mActivity);
                } else {
                    // The account list may be showing inside DialogViewMoreAccount, so that dialog
                    // is closed before the login starts.
                    if(DialogViewMoreAccount.mDialog != null && DialogViewMoreAccount.mDialog.isShowing()) {
                        DialogViewMoreAccount.mDialog.dismiss();
                    }
                    // login với tài khoản đã chọn
                    DialogLogin.vLoginMultiAccount(item.userEmail);
                }
            }
        });

        ibRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationUtils.vAnimationClick(v);
                // mui ten cua dong "xem them tai khoan"
                if (item.isMoreAccount) {
                    // For the more row the button acts like the row tap and skips the delete
                    // confirmation.
                    new DialogViewMoreAccount(mActivity);
                    return;
                }
                AlertUtils.vOpenAlert(mActivity, mActivity.getString(R.string.textviewConfirmDeleteAccount), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // On confirmation VietTokenManager.deleteVietIdToken runs first, then the
                        // account row is deleted by its DB id.
                        VietTokenManager.deleteVietIdToken();
                        // delete
                        AccountDB adb = new AccountDB(mActivity);
                        adb.vDelete(item.DBRowId);
                        adb.close();
                        // update dialog
                        if(DialogViewMoreAccount.mDialog != null && DialogViewMoreAccount.mDialog.isShowing()) {
                            // Reloads the list in DialogViewMoreAccount when that dialog is
                            // showing, otherwise the account list in DialogLogin, so the deleted
                            // account leaves the visible list.
                            DialogViewMoreAccount.vInitData();
                        } else {
                            DialogLogin.vInitMultiAccount();
                        }
                    }
                });
            }
        });

        return row;
    }

}
