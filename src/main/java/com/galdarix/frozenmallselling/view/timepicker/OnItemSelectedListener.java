/*
 * Callback with one method that receives the selected item's index.
 */
package com.galdarix.frozenmallselling.view.timepicker;

public interface OnItemSelectedListener {
	public void onItemSelected(int index);
}
