/*
 * Builds a choice sheet from inflated layouts and attaches it to the activity's
 * android.R.id.content, so the context passed in must be an Activity. Buttons are numbered in
 * order through destructive and then others; cancel reports -1, and the edit button uses -2 and
 * gets no listener. show() adds the view and plays the in animation. dismiss() sets dismissing, so
 * isShowing() turns false at once, and removes the view after the out animation. setCancelable
 * decides whether a tap on the outer view dismisses the sheet.
 */
package com.galdarix.frozenmallselling.alert;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdarix.frozenmallselling.R;

/**
 * A choice sheet drawn over the activity inside its content view: Style.ActionSheet slides up
 * from the bottom with a cancel button, Style.Alert fades in at the centre. A tap on a button
 * dismisses it and reports the button's index in destructive + others (-1 for cancel).
 */
public class AlertView {
	public enum Style {
		ActionSheet, Alert
	}

	/** The confirm button of the edit form (constructor with isEdit); its text is the result. */
	public TextView product_unit;
	/** The view given to addExtView. */
	public View addEditView;

	private final Context context;
	private final Style style;
	private final OnItemClickListener onItemClickListener;
	/**
	 * The activity's content view; the sheet is added to it in show() and removed from it in
	 * dismiss().
	 */
	private final ViewGroup rootView;
	private final ViewGroup outmostView;
	private final ViewGroup contentContainer;
	private final LinearLayout loAlertHeader;
	private final LinearLayout loAlertButtons;
	/**
	 * True from dismiss() until the view is removed. show() clears it, so a sheet shown again
	 * during its out animation is not removed when that animation ends.
	 */
	private boolean dismissing;

	public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
			Context context, Style style, OnItemClickListener onItemClickListener) {
		this(title, msg, false, cancel, destructive, others, context, style, onItemClickListener);
	}

	/** With isEdit, the sheet also gets the product_unit confirm button and room for addExtView. */
	public AlertView(String title, String msg, boolean isEdit, String cancel, String[] destructive,
			String[] others, Context context, Style style) {
		this(title, msg, isEdit, cancel, destructive, others, context, style, null);
	}

	private AlertView(String title, String msg, boolean isEdit, String cancel, String[] destructive,
			String[] others, Context context, Style style, OnItemClickListener listener) {
		this.context = context;
		this.style = style;
		this.onItemClickListener = listener;
		LayoutInflater inflater = LayoutInflater.from(context);
		// The cast throws ClassCastException for any Context that is not an Activity.
		rootView = (ViewGroup) ((Activity) context).getWindow().getDecorView()
				.findViewById(android.R.id.content);
		// Inflated with rootView as parent but not attached, so the view gets proper layout params
		// but joins the screen only in show().
		outmostView = (ViewGroup) inflater.inflate(R.layout.layout_alertview, rootView, false);
		contentContainer = (ViewGroup) outmostView.findViewById(R.id.content_container);
		// The cast requires content_container's parent in layout_alertview to be a FrameLayout,
		// which lets the gravity choose bottom or centre placement.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentContainer.getLayoutParams();
		params.gravity = getGravity();
		View content = inflater.inflate(style == Style.ActionSheet ? R.layout.layout_alertview_actionsheet
				: R.layout.layout_alertview_alert, contentContainer, false);
		contentContainer.addView(content);
		loAlertHeader = (LinearLayout) content.findViewById(R.id.loAlertHeader);
		loAlertButtons = (LinearLayout) content.findViewById(R.id.loAlertButtons);
		setText((TextView) content.findViewById(R.id.tvAlertTitle), title);
		setText((TextView) content.findViewById(R.id.tvAlertMsg), msg);

		// Numbering continues from destructive into others. For example, destructive {"Delete"}
		// and others {"Edit", "Share"} report 0, 1 and 2.
		int position = 0;
		if (destructive != null) {
			for (String text : destructive) {
				addButton(text, position++, R.color.textColor_alert_button_destructive);
			}
		}
		if (others != null) {
			for (String text : others) {
				addButton(text, position++, R.color.textColor_alert_button_others);
			}
		}
		if (isEdit) {
			// Passing -2 makes addButton skip the listener; the caller sets product_unit's click
			// and reads its text itself.
			product_unit = addButton("", -2, R.color.textColor_alert_button_others);
			product_unit.setHint("确定");
		}
		TextView tvAlertCancel = (TextView) content.findViewById(R.id.tvAlertCancel);
		// When the layout has no tvAlertCancel, cancel is appended after the other buttons as a -1
		// button.
		if (tvAlertCancel != null) {
			// Action sheet: the cancel button sits apart at the bottom.
			if (cancel != null) {
				tvAlertCancel.setText(cancel);
				tvAlertCancel.setOnClickListener(new ItemClick(-1));
			} else {
				tvAlertCancel.setVisibility(View.GONE);
			}
		} else if (cancel != null) {
			addButton(cancel, -1, R.color.textColor_alert_button_cancel);
		}
	}

	private int getGravity() {
		return style == Style.ActionSheet ? Gravity.BOTTOM : Gravity.CENTER;
	}

	private static void setText(TextView view, String text) {
		if (text == null || text.length() == 0) {
			view.setVisibility(View.GONE);
		} else {
			view.setText(text);
		}
	}

	// position -2: a button whose click the caller sets itself
	private TextView addButton(String text, int position, int colorId) {
		// A one-pixel divider goes between buttons and never before the first.
		if (loAlertButtons.getChildCount() > 0) {
			View divider = new View(context);
			divider.setBackgroundColor(context.getResources().getColor(R.color.bgColor_divier));
			loAlertButtons.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
		}
		TextView button = (TextView) LayoutInflater.from(context).inflate(R.layout.item_alertbutton,
				loAlertButtons, false);
		button.setText(text);
		button.setTextColor(context.getResources().getColor(colorId));
		if (position != -2) {
			button.setOnClickListener(new ItemClick(position));
		}
		loAlertButtons.addView(button);
		return button;
	}

	private class ItemClick implements View.OnClickListener {
		private final int position;

		ItemClick(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// The listener runs before dismiss(), while the sheet still counts as showing.
			if (onItemClickListener != null) {
				onItemClickListener.onItemClick(AlertView.this, position);
			}
			dismiss();
		}
	}

	/** Adds a view (such as a form) under the title and message; it is kept as addEditView. */
	public AlertView addExtView(ViewGroup extView) {
		addEditView = extView;
		// Appended to the header after the title and message views, so it appears below them.
		loAlertHeader.addView(extView);
		return this;
	}

	/** Whether a tap outside the sheet dismisses it. */
	public AlertView setCancelable(boolean isCancelable) {
		if (isCancelable) {
			outmostView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		} else {
			outmostView.setOnClickListener(null);
		}
		return this;
	}

	public void show() {
		// A second show() while the sheet is visible does nothing. During the out animation
		// isShowing() is false, so show() restarts the in animation and keeps the attached view.
		if (isShowing()) {
			return;
		}
		dismissing = false;
		contentContainer.clearAnimation();
		// The view can still be attached while it is being dismissed, so it is added only when it
		// has no parent.
		if (outmostView.getParent() == null) {
			rootView.addView(outmostView);
		}
		int animId = AlertAnimateUtil.getAnimationResource(getGravity(), true);
		if (animId != AlertAnimateUtil.INVALID) {
			contentContainer.startAnimation(AnimationUtils.loadAnimation(context, animId));
		}
	}

	public boolean isShowing() {
		return outmostView.getParent() != null && !dismissing;
	}

	/** Plays the out animation, then takes the sheet off the screen. */
	public void dismiss() {
		// Returns at once if the sheet is not attached or is already dismissing.
		if (!isShowing()) {
			return;
		}
		dismissing = true;
		int animId = AlertAnimateUtil.getAnimationResource(getGravity(), false);
		if (animId == AlertAnimateUtil.INVALID) {
			// With no out animation, the view is removed at once.
			rootView.removeView(outmostView);
			return;
		}
		Animation out = AnimationUtils.loadAnimation(context, animId);
		out.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Removal is posted to run after the animation callback. Checking dismissing again
				// skips it if show() was called in the meantime.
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
}
