package com.galdarix.frozenmallselling.alert;

/**
 * An interface definition for a callback to be invoked when an alert is
 * dismissed.
 */
public interface OnDismissListener {
	/**
	 * Called when an alert has been dismissed.
	 * 
	 * @param view
	 *            the alert
	 */
	void onDismiss(Object view);
}
