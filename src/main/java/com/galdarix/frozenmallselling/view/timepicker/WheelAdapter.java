package com.galdarix.frozenmallselling.view.timepicker;

/**
 * Interface for wheel view adapters.
 * 
 */
public interface WheelAdapter<T> {

	/**
	 * Gets count of items
	 * 
	 * @return the count of wheel items
	 */
	public abstract int getItemsCount();

	/**
	 * Gets a wheel item by index.
	 * 
	 * @param index
	 *            the item index
	 * @return the wheel item text or null
	 */
	T getItem(int index);
	
	/**
	 * Return index of the wheel
	 * @param wheelItem the wheel item
	 * @return index of the item
	 */
	int indexOf(T wheelItem);
}
