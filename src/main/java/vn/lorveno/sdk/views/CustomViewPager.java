/*
 * ViewPager whose swiping can be switched off. When it is off, both touch methods return false
 * without calling the superclass, so drags pass through and the page does not move; pages can
 * still be changed in code, since setCurrentItem is not overridden.
 */
package vn.lorveno.sdk.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager có thể tắt vuốt chuyển trang (DialogPayment.vSetPagerEnable).
 */
public class CustomViewPager extends ViewPager {
	private boolean isPagingEnabled = true;

	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPagingEnabled(boolean enabled) {
		isPagingEnabled = enabled;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Short-circuit evaluation: the superclass only sees the event while paging is enabled.
		return isPagingEnabled && super.onTouchEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return isPagingEnabled && super.onInterceptTouchEvent(event);
	}
}
