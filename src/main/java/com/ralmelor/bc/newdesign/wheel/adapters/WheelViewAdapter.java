package com.ralmelor.bc.newdesign.wheel.adapters;

import android.view.View;

/**
 * Adapter interface for wheel
 */
public interface WheelViewAdapter {

	/**
	 * Gets items count
	 * @return the count of wheel items
	 */
	int getItemsCount();

	/**
	 * Get a View that corresponds to the data at the specified
	 * position.
	 *
	 * @param index the item index
	 * @param convertView the old view to reuse if possible
	 * @return the wheel item View
	 */
	View getItem(int index, View convertView);
	/**
	 * Gets empty item View, or null if not required
	 *
	 * @param convertView the old view to reuse if possible
	 * @return the empty item View
	 */
	View getEmptyItem(View convertView);
	/**
	 * Gets empty extended item View, or null if not required
	 *
	 * @param convertView the old view to reuse if possible
	 * @return the empty extended item View
	 */
	View getEmptyExtendedItem(View convertView);

	/**
	 * Get a View that corresponds to the label item.
	 *
	 * @param label the label text, or null if no label is required
	 * @param convertView the old view to reuse if possible
	 * @return the label item View
	 */
    View getLabelItem(String label, View convertView);

	/**
	 * Colour string for the item at index; the room and hour adapters return null here.
	 */
	String getColor(final int index);

	/**
	 * True when items carry a colour from getColor.
	 */
	boolean isViewWithDrawable();

	/**
	 * Reports the onlyDrawables setting; the room and hour adapters always return false.
	 */
	boolean onlyDrawable();
}
