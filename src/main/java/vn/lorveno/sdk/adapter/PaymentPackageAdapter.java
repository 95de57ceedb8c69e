/*
 * Shows a price list of payment packages, one newly inflated row per item, with an icon loaded
 * from the item's image. Items go into a private list alongside the ArrayAdapter's storage, and
 * getCount and getItem read that list. Each row switches between a plain layout and a discounted
 * one depending on whether oldPoint and oldPrice are set.
 */
package vn.lorveno.sdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import vn.lorveno.sdk.R;
import vn.lorveno.sdk.utils.PhotoDownloader;
import vn.lorveno.sdk.utils.TextUtils;

public class PaymentPackageAdapter extends ArrayAdapter<PaymentPackageAdapterItem> {

	private Activity activity;
	private List<PaymentPackageAdapterItem> arrayList = new ArrayList<PaymentPackageAdapterItem>();
	
	public PaymentPackageAdapter(Activity activity) {
		super(activity, 0);
		this.activity = activity;
	}
	
	
	@Override
	public void add(PaymentPackageAdapterItem object) {
		arrayList.add(object);
		super.add(object);
	}

	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public PaymentPackageAdapterItem getItem(int position) {
		return arrayList.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View row = inflater.inflate(R.layout.row_pay_item, parent, false);
		
		TextView tvPoint = (TextView) row.findViewById(R.id.tvPoint);
		TextView tvPointOld = (TextView) row.findViewById(R.id.tvPointOld);
		TextView tvPrice = (TextView) row.findViewById(R.id.tvPrice);
		TextView tvPrice2 = (TextView) row.findViewById(R.id.tvPrice2);
		TextView tvPriceOld = (TextView) row.findViewById(R.id.tvPriceOld);
		View v1 = row.findViewById(R.id.v1);
		View v2 = row.findViewById(R.id.v2);
		ImageView ivIcon = (ImageView) row.findViewById(R.id.ivIcon);
		
		PaymentPackageAdapterItem item = getItem(position);
		
		tvPoint.setText(item.point);
		
		// The old point text and its divider view v1 are shown only when TextUtils.isStringNull
		// does not hold for oldPoint.
		tvPointOld.setVisibility(TextUtils.isStringNull(item.oldPoint) ? View.GONE : View.VISIBLE);
		tvPointOld.setText(item.oldPoint);
		v1.setVisibility(TextUtils.isStringNull(item.oldPoint) ? View.GONE : View.VISIBLE);

		// The price goes into one of two text views: with no oldPrice, price "40.000" fills
		// tvPrice, the others stay blank and v2 is gone; with oldPrice "50.000", tvPrice is blank,
		// tvPrice2 shows "40.000", tvPriceOld shows "(50.000)" and v2 is visible.
		tvPrice.setText(TextUtils.isStringNull(item.oldPrice) ? item.price : "");
		tvPrice2.setText(TextUtils.isStringNull(item.oldPrice) ? "" : item.price);
		tvPriceOld.setText(TextUtils.isStringNull(item.oldPrice) ? "" : "("+item.oldPrice+")");
		v2.setVisibility(TextUtils.isStringNull(item.oldPrice) ? View.GONE : View.VISIBLE);
		
		PhotoDownloader.vLoadPhotoCenterInside(activity, item.image, ivIcon);
		
		return row;
	}

}
