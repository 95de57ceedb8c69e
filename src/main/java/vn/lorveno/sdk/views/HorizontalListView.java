/*
 * AdapterView that lays all of its adapter's views out side by side in one row and scrolls them
 * horizontally. Every data change rebuilds one child per item, with no recycling. Layout places
 * the children from the left edge, shifted by mScrollX. Dragging moves them through vScrollBy, and
 * a tap is turned into an item click on the child under it. Dividers are drawn in the gaps after
 * the children have been drawn.
 */
package vn.lorveno.sdk.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import vn.lorveno.sdk.R;

/**
 * Hàng tab nằm ngang (tab thanh toán trong DialogPayment), cuộn ngang khi rộng hơn view.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter mAdapter;
	/**
	 * Drawn in each gap between children; it can be null, in which case the gaps stay empty.
	 */
	private Drawable mDivider;
	/**
	 * Gap in pixels between adjacent children, read from the dividerWidth attribute, 0 by default.
	 */
	private int mDividerWidth;
	/**
	 * Current scroll offset, kept between 0 and getMaxScrollX.
	 */
	private int mScrollX = 0;
	/**
	 * Total width of the children plus the gaps between them, recomputed on every layout.
	 */
	private int mContentWidth = 0;
	private GestureDetector mGesture;

	private DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			vInitChildren();
		}

		@Override
		public void onInvalidated() {
			vInitChildren();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HorizontalListView);
		mDivider = a.getDrawable(R.styleable.HorizontalListView_android_divider);
		mDividerWidth = a.getDimensionPixelSize(R.styleable.HorizontalListView_dividerWidth, 0);
		// The TypedArray is recycled once both values have been read.
		a.recycle();
		mGesture = new GestureDetector(context, mOnGesture);
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The observer is removed from the previous adapter so that its changes no longer rebuild
		// this view. The new adapter must not be null.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mAdapter = adapter;
		mAdapter.registerDataSetObserver(mDataObserver);
		vInitChildren();
	}

	@Override
	public View getSelectedView() {
		// This view has no selection: getSelectedView always returns null and setSelection does
		// nothing.
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	private void vInitChildren() {
		// Children are rebuilt from scratch with no convertView each time the data changes.
		removeAllViewsInLayout();
		for (int i = 0; i < mAdapter.getCount(); i++) {
			View child = mAdapter.getView(i, null, this);
			LayoutParams params = child.getLayoutParams();
			if (params == null) {
				// Children without layout params fill the height and wrap their content's width.
				params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			}
			// Adding inside layout skips a layout request for each child; one requestLayout
			// follows once all are added.
			addViewInLayout(child, -1, params, true);
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int paddingV = getPaddingTop() + getPaddingBottom();
		int height = MeasureSpec.getSize(heightMeasureSpec);
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			// wrap_content: cao bằng item cao nhất
			int maxHeight = 0;
			for (int i = 0; i < getChildCount(); i++) {
				getChildAt(i).measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				maxHeight = Math.max(maxHeight, getChildAt(i).getMeasuredHeight());
			}
			// Example: the tallest child is 48 px and the padding is 8 + 8. With AT_MOST 100 the
			// height is min(100, 64) = 64; with UNSPECIFIED it is 64.
			height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST ? Math.min(height, maxHeight + paddingV) : maxHeight + paddingV;
		}
		int childHeightSpec = MeasureSpec.makeMeasureSpec(Math.max(0, height - paddingV), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			// Children are measured again at exactly the inner height, with their width
			// unconstrained, so each one keeps its natural width.
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeightSpec);
		}
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		mContentWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			// Example: child widths 100, 120 and 80 with a 4 px divider give 100 + 124 + 84 = 308.
			mContentWidth += getChildAt(i).getMeasuredWidth() + (i > 0 ? mDividerWidth : 0);
		}
		// Clamped again here because a resize or new data can leave the old offset past the new
		// end.
		mScrollX = Math.max(0, Math.min(getMaxScrollX(), mScrollX));
		int x = getPaddingLeft() - mScrollX;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
			x += child.getMeasuredWidth() + mDividerWidth;
		}
	}

	private int getMaxScrollX() {
		// Example: content 308 px in a 220 px view with 10 px padding on each side leaves 200 px
		// visible, so the maximum is 108; content that fits gives 0.
		return Math.max(0, mContentWidth - (getWidth() - getPaddingLeft() - getPaddingRight()));
	}

	private void vScrollBy(int dx) {
		// Example: with mScrollX 100, dx 20 and a maximum of 108, newX is 108 and every child
		// moves 8 px left. Children are moved directly instead of being laid out again.
		int newX = Math.max(0, Math.min(getMaxScrollX(), mScrollX + dx));
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).offsetLeftAndRight(mScrollX - newX);
		}
		mScrollX = newX;
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Dividers are drawn after the children so that they appear on top, each at the right edge
		// of every child except the last.
		super.dispatchDraw(canvas);
		if (mDivider != null) {
			for (int i = 0; i < getChildCount() - 1; i++) {
				int l = getChildAt(i).getRight();
				mDivider.setBounds(l, getPaddingTop(), l + mDividerWidth, getHeight() - getPaddingBottom());
				mDivider.draw(canvas);
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Children get the event first; the gesture detector still sees every event, and the event
		// counts as handled if either one used it.
		boolean handled = super.dispatchTouchEvent(ev);
		return mGesture.onTouchEvent(ev) || handled;
	}

	private GestureDetector.OnGestureListener mOnGesture = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			// Returning true claims each gesture from its start, which lets the scroll and tap
			// callbacks fire.
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// The parent is told not to intercept, so a horizontal drag here is not taken over by
			// a parent such as a pager.
			getParent().requestDisallowInterceptTouchEvent(true);
			// distanceX is positive when the finger moves left, which raises mScrollX and shifts
			// the content left; the fractional part is dropped.
			vScrollBy((int) distanceX);
			return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				// Hit testing uses x only, with the left edge inclusive and the right edge
				// exclusive, so taps in the gaps or the padding hit nothing. The child index
				// equals the adapter position because there is one child per item.
				if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
					performItemClick(child, i, mAdapter.getItemId(i));
					return true;
				}
			}
			return false;
		}
	};
}
