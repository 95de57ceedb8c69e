/*
 * Builds a list of text fields, one per RegisterControlModel, and keeps each model's data in step
 * with what the user types. The constructor blanks every model's data. getView binds a row to a
 * model and attaches a watcher that stores each edit back into that model, runs checkData over the
 * whole list and reports the result through OnDataRegisterSuccess. The list is held in a static
 * field, so getData and every instance read whichever list was set last.
 */
package vn.lorveno.sdk.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;

import java.util.List;

import vn.lorveno.sdk.R;
import vn.lorveno.sdk.dialogs.OnDataRegisterSuccess;
import vn.lorveno.sdk.model.RegisterControlModel;
import vn.lorveno.sdk.utils.ColorUtils;

public class ListRegisterControlAdapter extends BaseAdapter {
    /**
     * Static, so the last list passed to the constructor or to setListControl is the one that
     * getCount, checkData, getData and getView all read.
     */
    public static List<RegisterControlModel> listControl;
    LayoutInflater inflater;
    Context mContext;
    OnDataRegisterSuccess onDataOk;

    public List<RegisterControlModel> getListControl() {
        return listControl;
    }

    public void setListControl(List<RegisterControlModel> listControl) {
        ListRegisterControlAdapter.listControl = listControl;
    }

    public ListRegisterControlAdapter(List<RegisterControlModel> listControl, Context mContext, OnDataRegisterSuccess data) {
        // Every field starts empty, so with any required control checkData fails until the user
        // types into it.
        for (int i = 0; i < listControl.size(); i++) {
            listControl.get(i).setData("");
        }
        ListRegisterControlAdapter.listControl = listControl;
        this.mContext = mContext;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        onDataOk = data;
    }

    @Override
    public int getCount() {
        return listControl.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Walks the list in order and stops at the first control with isRequire 1 whose data is null
     * or only whitespace; for example a required value of "  " trims to length 0 and gives false.
     * Optional controls never fail, and an empty list gives true.
     */
    Boolean checkData() {
        for (int i = 0; i < listControl.size(); i++) {
            RegisterControlModel controlModel = listControl.get(i);
            if (controlModel.getIsRequire() == 1 && (controlModel.getData() == null || controlModel.getData().trim().length() == 0)) {
                return false;
            }
            Log.e("check data", controlModel.getName() + " : " + i);
        }
        return true;
    }

    /**
     * Joins every control's data in list order with no separator, so "ab" followed by "12" gives
     * "ab12"; a null data is appended as the text "null".
     */
    public static String getData() {
        String str = "";
        for (int i = 0; i < listControl.size(); i++) {
            RegisterControlModel controlModel = listControl.get(i);
            str += controlModel.getData();
        }
        return str;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final RegisterControlModel control = listControl.get(position);
        final Holder holder;
        // A fresh row gets a Holder stored as its tag, while a recycled row gives back the Holder
        // it already carries.
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.item_register_control, parent, false);
            holder.edControl = (EditText) convertView.findViewById(R.id.edControl);
            ColorUtils.vSetHintColor(mContext, holder.edControl);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // dong tai su dung: bo watcher, chu va icon cua control cu
        holder.edControl.removeTextChangedListener(holder.watcher);
        holder.edControl.setText(control.getData());
        // Clears any icon left from the previous model, because each branch below sets an icon
        // only when the label matches.
        holder.edControl.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        // Required controls get a "* " prefix on the hint. The label checks run in sequence, so a
        // label containing both "Username" and "Email" ends up with the mail icon.
        if (control.getIsRequire() == 1) {
            holder.edControl.setHint("* " + control.getLabel());
            // add icon EditText
            if (control.getLabel().contains("Username")) {
                int logo = R.drawable.dangnhap;
                holder.edControl.setCompoundDrawablesWithIntrinsicBounds(logo, 0, 0, 0);
            }
            if (control.getLabel().contains("Password")) {
                int logo = R.drawable.key;
                holder.edControl.setCompoundDrawablesWithIntrinsicBounds(logo, 0, 0, 0);
            }
            if (control.getLabel().contains("Email")) {
                int logo = R.drawable.mail;
                holder.edControl.setCompoundDrawablesWithIntrinsicBounds(logo, 0, 0, 0);
            }
        } else {
            // add icon EditText
            if (control.getLabel().contains("Email")) {
                int logo = R.drawable.mail;
                holder.edControl.setCompoundDrawablesWithIntrinsicBounds(logo, 0, 0, 0);
            }
            holder.edControl.setHint(control.getLabel());
        }

        // The watcher is added only after setText, so binding does not count as an edit; it
        // captures this position's control and holder, and each text change stores the text and
        // reruns checkData over all controls.
        holder.edControl.addTextChangedListener(holder.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                control.setData(holder.edControl.getText().toString());
                if (checkData()) {
                    Log.e("check ok", "___________");
                    onDataOk.checkDataOk();
                } else {
                    Log.e("check fail", "___________");
                    onDataOk.checkDataFail();
                }
            }
        });


        return convertView;
    }

    /**
     * Holds the row's EditText and the watcher currently attached to it, so the next bind can
     * detach exactly that watcher.
     */
    class Holder {
        EditText edControl;
        TextWatcher watcher;
    }

}
