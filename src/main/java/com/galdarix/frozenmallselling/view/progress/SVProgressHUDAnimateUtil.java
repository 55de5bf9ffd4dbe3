/*
 * Maps a gravity and a show/hide flag to an animation resource: a fade for CENTER and slides for
 * TOP and BOTTOM.
 */
package com.galdarix.frozenmallselling.view.progress;

import android.view.Gravity;

import com.galdarix.frozenmallselling.R;

public class SVProgressHUDAnimateUtil {
	private static final int INVALID = -1;

	/**
	 * The switch matches exact values only, so TOP|CENTER_HORIZONTAL falls to default and returns
	 * INVALID (-1), not a resource id.
	 */
	static int getAnimationResource(int gravity, boolean isInAnimation) {
		int resId = INVALID;
		switch (gravity) {
		case Gravity.CENTER:
			resId = isInAnimation ? R.anim.svfade_in_center
					: R.anim.svfade_out_center;
			break;
		case Gravity.TOP:
			resId = isInAnimation ? R.anim.svslide_in_top
					: R.anim.svslide_out_top;
			break;
		case Gravity.BOTTOM:
			resId = isInAnimation ? R.anim.svslide_in_bottom
					: R.anim.svslide_out_bottom;
			break;

		default:
			break;
		}
		return resId;
	}
}
