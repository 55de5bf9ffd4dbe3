package com.galdarix.frozenmallselling.alert;

/**
 * An interface definition for a callback to be invoked when an item in the list
 * is clicked
 */
public interface OnItemClickListener {
	
	/**
	 * Called after a list item is clicked.
	 */
    void onItemClick(Object item, int position);
}
