/*
 * Keeps a current item index and a pixel offset for an unfinished drag. onDraw places rows around
 * the centre from these two values. onTouchEvent moves the offset, rolls currentItem whenever the
 * offset passes half a row, and resets the offset on release. The listener receives the index; the
 * adapter's getItem turns it into a value.
 */
package com.galdarix.frozenmallselling.view.timepicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.galdarix.frozenmallselling.R;

/**
 * A vertical wheel of the items of a WheelAdapter: five rows show, the middle one is the current
 * item; dragging turns the wheel and releasing it reports the new item.
 */
public class WheelView extends View {
	private static final int VISIBLE_ITEMS = 5;

	private WheelAdapter<?> adapter;
	private OnItemSelectedListener onItemSelectedListener;
	private String label;
	private boolean cyclic = true;
	private int currentItem;
	private float offset;
	private float lastY;
	private final int itemHeight;
	private final Paint paintOut = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint paintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint paintDivider = new Paint();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
				getResources().getDisplayMetrics());
		// The row height is 2.2 times the text size, which leaves room above and below each value.
		itemHeight = (int) (textSize * 2.2f);
		paintOut.setTextSize(textSize);
		paintOut.setTextAlign(Paint.Align.CENTER);
		paintOut.setColor(getResources().getColor(R.color.pickerview_wheelview_textcolor_out));
		paintCenter.setTextSize(textSize);
		paintCenter.setTextAlign(Paint.Align.CENTER);
		paintCenter.setColor(getResources().getColor(R.color.pickerview_wheelview_textcolor_center));
		paintDivider.setColor(getResources().getColor(R.color.pickerview_wheelview_textcolor_divider));
	}

	public void setAdapter(WheelAdapter<?> adapter) {
		this.adapter = adapter;
		invalidate();
	}

	public WheelAdapter<?> getAdapter() {
		return adapter;
	}

	public void setCurrentItem(int currentItem) {
		this.currentItem = currentItem;
		offset = 0;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		this.onItemSelectedListener = listener;
	}

	private int count() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	// The item index shown at a row, or -1 for an empty row of a non-cyclic wheel.
	private int indexAt(int row) {
		// The cyclic wrap handles negative indexes: with 12 items and currentItem 0, row -1 gives
		// ((-1 % 12) + 12) % 12 = 11. The count must be above 0, which onDraw and onTouchEvent
		// check before calling this.
		int index = currentItem + row;
		int count = count();
		if (cyclic) {
			return ((index % count) + count) % count;
		}
		return index >= 0 && index < count ? index : -1;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height defaults to five rows, but the parent's spec can still limit it.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float centerY = getHeight() / 2f;
		float centerX = getWidth() / 2f;
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paintDivider);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paintDivider);
		if (count() == 0) {
			return;
		}
		// Half of descent plus ascent is the baseline shift that centres the text vertically on y.
		float textMiddle = (paintCenter.descent() + paintCenter.ascent()) / 2;
		// Rows run from -3 to 3, one beyond the five visible rows on each side, so a row sliding
		// in during a drag is already drawn.
		for (int row = -VISIBLE_ITEMS / 2 - 1; row <= VISIBLE_ITEMS / 2 + 1; row++) {
			int index = indexAt(row);
			if (index < 0) {
				continue;
			}
			float y = centerY + row * itemHeight + offset;
			// A row gets the centre paint when it lies within half a row of the centre line.
			boolean center = Math.abs(y - centerY) < itemHeight / 2f;
			String text = String.valueOf(adapter.getItem(index));
			Paint paint = center ? paintCenter : paintOut;
			canvas.drawText(text, centerX, y - textMiddle, paint);
			if (center && label != null) {
				Paint.Align align = paint.getTextAlign();
				// The label is drawn left-aligned 4 pixels to the right of the centred value; the
				// alignment is restored because the same paint draws every row.
				paint.setTextAlign(Paint.Align.LEFT);
				canvas.drawText(label, centerX + paint.measureText(text) / 2 + 4, y - textMiddle, paint);
				paint.setTextAlign(align);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (count() == 0) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			// This stops a scrolling parent from taking over the drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			offset += event.getY() - lastY;
			lastY = event.getY();
			// Example with rows 40 high: an offset of 25 moves to the previous item and leaves an
			// offset of -15.
			while (offset > itemHeight / 2f && (cyclic || currentItem > 0)) {
				currentItem = indexAt(-1);
				offset -= itemHeight;
			}
			while (offset < -itemHeight / 2f && (cyclic || currentItem < count() - 1)) {
				currentItem = indexAt(1);
				offset += itemHeight;
			}
			// A non-cyclic wheel at either end cannot be pulled past it.
			if (!cyclic && ((currentItem == 0 && offset > 0) || (currentItem == count() - 1 && offset < 0))) {
				offset = 0;
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// On release the wheel snaps to the row now at the centre and reports its index, even
			// when the index did not change.
			offset = 0;
			invalidate();
			if (event.getAction() == MotionEvent.ACTION_UP) {
				performClick();
			}
			if (onItemSelectedListener != null) {
				onItemSelectedListener.onItemSelected(currentItem);
			}
			break;
		}
		return true;
	}
}
