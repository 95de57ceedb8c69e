/*
 * GridView that wraps any adapter set on it so that one full-width footer row follows the items.
 * FooterAdapter pads the last item row with invisible cells, puts the footer container in the
 * first cell of the next row, and fills the rest of that row with more invisible cells. The footer
 * container stretches itself to the grid's inner width. addFooterView has to be called before the
 * grid lays out the footer position, because mFooterContainer is null until then.
 */
package vn.lorveno.sdk.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * GridView có footer trải hết chiều rộng grid, nằm dưới các item (form nạp thẻ của UIPaymentCard).
 */
public class GridViewWithHeaderAndFooter extends GridView {
	private FrameLayout mFooterContainer;

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addFooterView(View v) {
		mFooterContainer = new FrameLayout(getContext()) {
			@Override
			protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
				// The footer ignores the column width it is given and takes the grid's inner
				// width. For example, a 600 px grid with 20 px padding on each side gives a 560 px
				// footer, which spans every column although it sits in the first cell.
				int width = GridViewWithHeaderAndFooter.this.getMeasuredWidth() - GridViewWithHeaderAndFooter.this.getPaddingLeft() - GridViewWithHeaderAndFooter.this.getPaddingRight();
				super.onMeasure(MeasureSpec.makeMeasureSpec(Math.max(0, width), MeasureSpec.EXACTLY), heightMeasureSpec);
			}
		};
		mFooterContainer.addView(v, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Every adapter set on the grid is wrapped, so the grid's own adapter is always a
		// FooterAdapter.
		super.setAdapter(new FooterAdapter(adapter));
	}

	private int getColumns() {
		// Values below 1 count as one column, which keeps the modulo arithmetic below from
		// dividing by zero.
		return getNumColumns() < 1 ? 1 : getNumColumns();
	}

	/**
	 * Adapter bọc: các item, ô trống cho đủ hàng cuối, rồi một hàng footer (ô đầu là footer, các ô sau trống).
	 */
	private class FooterAdapter extends BaseAdapter {
		private ListAdapter mAdapter;

		FooterAdapter(ListAdapter adapter) {
			mAdapter = adapter;
			// Changes in the wrapped adapter are passed on, so the grid recounts the filler and
			// footer cells.
			mAdapter.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					notifyDataSetInvalidated();
				}
			});
		}

		private int getFooterPosition() {
			int count = mAdapter.getCount();
			// Rounds the item count up to a multiple of the column count. With 7 items and 3
			// columns: 7 % 3 = 1, (3 - 1) % 3 = 2, so the footer is at 9; with 6 items, (3 - 0) %
			// 3 = 0 and it is at 6; with 0 items it is at 0.
			return count + (getColumns() - count % getColumns()) % getColumns();
		}

		@Override
		public int getCount() {
			// One full extra row: with 7 items and 3 columns the count is 12, where 7 and 8 are
			// filler cells, 9 is the footer and 10 and 11 are filler cells.
			return getFooterPosition() + getColumns();
		}

		@Override
		public Object getItem(int position) {
			return position < mAdapter.getCount() ? mAdapter.getItem(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position < mAdapter.getCount() ? mAdapter.getItemId(position) : -1;
		}

		@Override
		public boolean hasStableIds() {
			return mAdapter.hasStableIds();
		}

		@Override
		public boolean areAllItemsEnabled() {
			// The filler and footer cells are disabled, so not all positions are enabled.
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			return position < mAdapter.getCount() && mAdapter.isEnabled(position);
		}

		@Override
		public int getViewTypeCount() {
			return mAdapter.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			// IGNORE keeps filler and footer views out of recycling, so they are never passed to
			// the wrapped adapter as a convertView.
			return position < mAdapter.getCount() ? mAdapter.getItemViewType(position) : ITEM_VIEW_TYPE_IGNORE;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (position < mAdapter.getCount()) {
				return mAdapter.getView(position, convertView, parent);
			}
			if (position == getFooterPosition()) {
				// The same container is returned each time, so the footer view is never built
				// twice.
				return mFooterContainer;
			}
			// ô trống: cao bằng ô bên trái (GridView lấy chiều cao ô cuối hàng làm chiều cao hàng)
			View empty = new View(getContext()) {
				@Override
				protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
					// The index is among the views currently on screen. A filler cell after the
					// footer takes the footer's height, and at index 0 the height is 0.
					int index = GridViewWithHeaderAndFooter.this.indexOfChild(this);
					int height = index > 0 ? GridViewWithHeaderAndFooter.this.getChildAt(index - 1).getMeasuredHeight() : 0;
					setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
				}
			};
			// Invisible but still laid out, so the cell keeps its space without drawing.
			empty.setVisibility(INVISIBLE);
			return empty;
		}
	}
}
