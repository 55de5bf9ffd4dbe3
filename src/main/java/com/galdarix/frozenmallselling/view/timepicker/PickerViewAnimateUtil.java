/*
 * Chooses the slide-in or slide-out animation for bottom-anchored pickers, and returns -1 for
 * every other gravity.
 */
package com.galdarix.frozenmallselling.view.timepicker;

import android.view.Gravity;

import com.galdarix.frozenmallselling.R;

public class PickerViewAnimateUtil {
	private static final int INVALID = -1;

	/**
	 * Get default animation resource when not defined by user
	 */
	public static int getAnimationResource(int gravity, boolean isInAnimation) {
		int resId = INVALID;
		switch (gravity) {
		// Only the exact Gravity.BOTTOM value matches; BOTTOM combined with another flag returns
		// INVALID.
		case Gravity.BOTTOM:
			resId = isInAnimation ? R.anim.slide_in_bottom
					: R.anim.slide_out_bottom;
			break;
		}
		return resId;
	}
}
