/*
 * Draws the content description as centred text over the button's image, in the textColor
 * attribute's colour or black if unset. The text starts at 12sp and shrinks to fit the width.
 */
package vn.lorveno.sdk.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * Nút ảnh ghi chữ (contentDescription) lên ảnh giữ chỗ, màu chữ lấy từ android:textColor.
 */
public class LabeledImageButton extends ImageButton {
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float mTextSize;

	public LabeledImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.textColor });
		mPaint.setColor(a.getColor(0, Color.BLACK));
		a.recycle();
		mPaint.setTextAlign(Paint.Align.CENTER);
		mTextSize = 12 * getResources().getDisplayMetrics().scaledDensity;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		String word = getContentDescription().toString();
		// Reset on each draw, because a shrink from an earlier, narrower draw would otherwise
		// stick.
		mPaint.setTextSize(mTextSize);
		float width = mPaint.measureText(word);
		if (width > getWidth() - 4) {
			// Leaves 2px on each side. For example, at 24px a 120px-wide word on an 84px button
			// becomes 24*80/120 = 16px.
			mPaint.setTextSize(mTextSize * (getWidth() - 4) / width);
		}
		// ascent is negative, so this baseline centres the text box vertically.
		canvas.drawText(word, getWidth() / 2f, (getHeight() - mPaint.ascent() - mPaint.descent()) / 2f, mPaint);
	}
}
