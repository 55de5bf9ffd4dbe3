package com.galdarix.frozenmallselling.alert;

import android.view.Gravity;

import com.galdarix.frozenmallselling.R;

public class AlertAnimateUtil {

    static final int INVALID = -1;

    /**
     * Picks the in or out animation for the dialog's gravity.
     * 
     * @param gravity
     *            the alertDialog's gravity
     * @param isInAnimation
     *            in or out animation?
     * 
     * @return the animation resource, or -1 if the gravity has none
     */
    static int getAnimationResource(int gravity, boolean isInAnimation) {
        int animId = INVALID;
        // The switch matches the whole value, so a combined gravity such as
        // BOTTOM|CENTER_HORIZONTAL gets no animation and returns INVALID.
        switch (gravity) {
        case Gravity.BOTTOM:
            animId = isInAnimation ? R.anim.slide_in_bottom : R.anim.slide_out_bottom;
            break;
        case Gravity.CENTER:
            animId = isInAnimation ? R.anim.fade_in_center : R.anim.fade_out_center;
            break;
        }
        return animId;
    }
}
