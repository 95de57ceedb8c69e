/*
 * Lists card payment packages, one newly inflated row per item, each showing only its price and
 * point joined by " = ". Items are kept in a private list as well as in the ArrayAdapter's
 * storage, and getCount and getItem read the private list.
 */
package vn.lorveno.sdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import vn.lorveno.sdk.R;

public class PaymentPackageCardAdapter extends ArrayAdapter<PaymentPackageCardAdapterItem> {

    private Activity activity;
    private List<PaymentPackageCardAdapterItem> arrayList = new ArrayList<PaymentPackageCardAdapterItem>();

    public PaymentPackageCardAdapter(Activity activity) {
        super(activity, 0);
        this.activity = activity;
    }


    @Override
    public void add(PaymentPackageCardAdapterItem object) {
        arrayList.add(object);
        super.add(object);
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public PaymentPackageCardAdapterItem getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = inflater.inflate(R.layout.row_pay_item_card, parent, false);
        TextView tvInfo = (TextView) row.findViewById(R.id.tvInfo);
        PaymentPackageCardAdapterItem item = getItem(position);
        // For example price "10.000" and point "100" show as "10.000 = 100"; a null field appears
        // as "null".
        tvInfo.setText(item.price + " = " + item.point);
        return row;
    }

}
