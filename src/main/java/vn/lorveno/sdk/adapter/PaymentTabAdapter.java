/*
 * Lists the payment method tabs, inflating a fresh row for each item. Items are kept in a private
 * list that add fills next to the ArrayAdapter's own storage, and getCount and getItem read that
 * list.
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

/**
 *
 * ArrayAdapter cho tab thanh toán
 * 
 */
public class PaymentTabAdapter extends ArrayAdapter<PaymentTabAdapterItem> {

	private List<PaymentTabAdapterItem> arrayList = new ArrayList<PaymentTabAdapterItem>();
	
	public PaymentTabAdapter(Activity activity) {
		super(activity, 0);
	}
	
	
	@Override
	public void add(PaymentTabAdapterItem object) {
		arrayList.add(object);
		super.add(object);
	}

	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public PaymentTabAdapterItem getItem(int position) {
		return arrayList.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View row = inflater.inflate(R.layout.row_tab_payment, parent, false);
		
		TextView tvPaymentMethod = (TextView) row.findViewById(R.id.tvPaymentMethod);
		TextView tvPaymentMethod2 = (TextView) row.findViewById(R.id.tvPaymentMethod2);
		
		PaymentTabAdapterItem item = getItem(position);
		
		// Both views carry the same label; only the second is toggled, becoming visible when the
		// item is selected, so a selected tab shows its label in both views.
		tvPaymentMethod.setText(item.paymentMethod);
		tvPaymentMethod2.setText(item.paymentMethod);

		tvPaymentMethod2.setVisibility(item.isSelected ? View.VISIBLE : View.GONE);
		
		return row;
	}

}
