/*
 * Pager adapter over a list of views built in advance, one per page. instantiateItem attaches the
 * stored view and returns that view as the page key, so isViewFromObject is an identity check.
 * destroyItem only detaches the view, so it stays in the list for reuse. add appends a page
 * without notifying the pager.
 */
package vn.lorveno.sdk.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * PagerAdapter cho các trang thanh toán (mỗi phương thức một trang)
 */
public class PaymentPagerAdapter extends PagerAdapter {

	private List<View> arrayList = new ArrayList<View>();

	public PaymentPagerAdapter(Activity activity) {
	}

	public void add(View view) {
		arrayList.add(view);
	}

	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = arrayList.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
