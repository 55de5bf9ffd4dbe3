/*
 * Builds a five-wheel picker into an overlay that show adds to the activity's content view and
 * dismiss removes after a slide-out animation. Every wheel change, setTime and setRange all go
 * through update. update refills the wheels in order from year to minute, so each wheel offers
 * only values allowed by the wheels before it and by the optional minimum. The wheels hold months
 * 1 to 12 while minimum and Calendar use 0 to 11, so every crossing between them adds or subtracts
 * one.
 */
package com.galdarix.frozenmallselling.view.timepicker;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.galdarix.frozenmallselling.R;

import java.util.Calendar;
import java.util.Date;

/**
 * Date and time picker (year, month, day, hour, minute wheels) that slides up over the activity
 * inside its content view. The submit button reports the picked time and closes it.
 */
public class TimePickerView {
	public enum Type {
		ALL
	}

	public interface OnTimeSelectListener {
		void onTimeSelect(Date date);
	}

	private static final int START_YEAR = 1990, END_YEAR = 2100;

	private final Context context;
	private final ViewGroup rootView;
	private final ViewGroup outmostView;
	private final ViewGroup contentContainer;
	private final WheelView[] wheels = new WheelView[5];
	// The earliest time that can be picked: year, month (0-based), day, hour, minute; or null.
	private int[] minimum;
	private OnTimeSelectListener timeSelectListener;
	private boolean dismissing;

	/**
	 * @param width the picker's width in pixels
	 * @param time  text shown as the picker's title
	 */
	public TimePickerView(Context context, Type type, int width, String time) {
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		// The context must be an Activity, because the cast fails otherwise.
		rootView = (ViewGroup) ((Activity) context).getWindow().getDecorView()
				.findViewById(android.R.id.content);
		// Inflated with attachToRoot false so nothing appears until show adds it.
		outmostView = (ViewGroup) inflater.inflate(R.layout.layout_basepickerview, rootView, false);
		contentContainer = (ViewGroup) outmostView.findViewById(R.id.content_container);
		if (width > 0) {
			contentContainer.getLayoutParams().width = width;
		}
		View content = inflater.inflate(R.layout.pickerview_time, contentContainer, true);
		((TextView) content.findViewWithTag("title")).setText(time);
		int[] ids = { R.id.year, R.id.month, R.id.day, R.id.hour, R.id.min };
		int[] labels = { R.string.pickerview_year, R.string.pickerview_month, R.string.pickerview_day,
				R.string.pickerview_hours, R.string.pickerview_minutes };
		OnItemSelectedListener relink = new OnItemSelectedListener() {
			@Override
			public void onItemSelected(int index) {
				// The selected index is ignored: all wheels are read and refilled, so a new month
				// also rebuilds the range of days.
				update(readValues());
			}
		};
		for (int i = 0; i < wheels.length; i++) {
			wheels[i] = (WheelView) content.findViewById(ids[i]);
			wheels[i].setLabel(context.getString(labels[i]));
			wheels[i].setOnItemSelectedListener(relink);
		}
		content.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (timeSelectListener != null) {
					timeSelectListener.onTimeSelect(getTime());
				}
				dismiss();
			}
		});
		// Starting at the current time gives every wheel an adapter before anything reads it.
		setTime(new Date());
	}

	/** Sets the earliest time that can be picked (month 0-based, as in Calendar). */
	public void setRange(int year, int month, int day, int hour, int minute) {
		minimum = new int[] { year, month, day, hour, minute };
		// Values already on the wheels are kept where allowed and raised to the new minimum where
		// they fall below it.
		update(readValues());
	}

	public void setTime(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		update(new int[] { calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
				calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY),
				calendar.get(Calendar.MINUTE) });
	}

	public void setCyclic(boolean cyclic) {
		for (WheelView wheel : wheels) {
			wheel.setCyclic(cyclic);
		}
	}

	/** Whether a tap outside the picker closes it. */
	public void setCancelable(boolean isCancelable) {
		if (isCancelable) {
			// The listener sits on outmostView, the whole overlay that holds the picker.
			outmostView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		} else {
			outmostView.setOnClickListener(null);
		}
	}

	public void setOnTimeSelectListener(OnTimeSelectListener listener) {
		this.timeSelectListener = listener;
	}

	private Date getTime() {
		int[] v = readValues();
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		// clear() also resets the milliseconds, and seconds are set to 0, so the result is always
		// a whole minute.
		calendar.set(v[0], v[1] - 1, v[2], v[3], v[4], 0);
		return calendar.getTime();
	}

	// {year, month 1-12, day, hour, minute} as the wheels show them
	private int[] readValues() {
		int[] v = new int[wheels.length];
		for (int i = 0; i < wheels.length; i++) {
			NumericAdapter adapter = (NumericAdapter) wheels[i].getAdapter();
			// A wheel without an adapter reads as 0.
			v[i] = adapter == null ? 0 : adapter.getItem(wheels[i].getCurrentItem());
		}
		return v;
	}

	/** Fills each wheel with the values allowed by those before it and selects v in it. */
	private void update(int[] v) {
		boolean atMin = minimum != null;
		v[0] = fill(0, atMin ? minimum[0] : START_YEAR, END_YEAR, v[0]);
		// atMin stays true only while every earlier wheel sits exactly on the minimum; for
		// example, once the year is past the minimum year, the month wheel starts at 1 again.
		atMin = atMin && v[0] == minimum[0];
		v[1] = fill(1, atMin ? minimum[1] + 1 : 1, 12, v[1]);
		atMin = atMin && v[1] == minimum[1] + 1;
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(v[0], v[1] - 1, 1);
		// The last day comes from the chosen year and month, so February offers 29 days in a leap
		// year.
		v[2] = fill(2, atMin ? minimum[2] : 1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH), v[2]);
		atMin = atMin && v[2] == minimum[2];
		v[3] = fill(3, atMin ? minimum[3] : 0, 23, v[3]);
		atMin = atMin && v[3] == minimum[3];
		fill(4, atMin ? minimum[4] : 0, 59, v[4]);
	}

	private int fill(int wheel, int min, int max, int value) {
		// Raising max to min keeps the adapter at least one item long; the value is then clamped
		// into range, so fill(2, 1, 30, 31) selects 30, at index 29.
		max = Math.max(min, max);
		value = Math.max(min, Math.min(max, value));
		wheels[wheel].setAdapter(new NumericAdapter(min, max));
		wheels[wheel].setCurrentItem(value - min);
		return value;
	}

	public void show() {
		if (isShowing()) {
			return;
		}
		// Resetting dismissing lets a show during the slide-out cancel the removal that is still
		// pending.
		dismissing = false;
		contentContainer.clearAnimation();
		if (outmostView.getParent() == null) {
			rootView.addView(outmostView);
		}
		int animId = PickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, true);
		contentContainer.startAnimation(AnimationUtils.loadAnimation(context, animId));
	}

	public boolean isShowing() {
		// A picker that is still sliding out already counts as hidden.
		return outmostView.getParent() != null && !dismissing;
	}

	/** Plays the slide-out animation, then takes the picker off the screen. */
	public void dismiss() {
		if (!isShowing()) {
			return;
		}
		dismissing = true;
		Animation out = AnimationUtils.loadAnimation(context,
				PickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, false));
		out.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The removal is posted and checks dismissing again, so a show called in the
				// meantime keeps the view attached.
				rootView.post(new Runnable() {
					@Override
					public void run() {
						if (dismissing) {
							rootView.removeView(outmostView);
						}
					}
				});
			}
		});
		contentContainer.startAnimation(out);
	}

	/** The whole numbers from min to max. */
	private static class NumericAdapter implements WheelAdapter<Integer> {
		private final int min, max;

		NumericAdapter(int min, int max) {
			this.min = min;
			this.max = max;
		}

		@Override
		public int getItemsCount() {
			return max - min + 1;
		}

		@Override
		public Integer getItem(int index) {
			return min + index;
		}

		@Override
		public int indexOf(Integer item) {
			return item - min;
		}
	}
}
