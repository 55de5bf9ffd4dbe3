/*
 * Callback with one method that receives a plain Object on dismissal.
 */
package com.galdarix.frozenmallselling.view.timepicker;

public interface OnDismissListener {
	public void onDismiss(Object o);
}
