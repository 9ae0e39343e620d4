package com.ralmelor.bc.newdesign.wheel;

/**
 * Wheel changed listener interface.
 * <p>
 * The onChanged() method is called whenever current wheel positions is changed: 
 * oldValue and newValue represents old and new wheel values
 */
public interface OnWheelChangedListener {
	/**
	 * Callback method to be invoked when view values changed
	 * @param view the wheel views whose state has changed
	 * @param oldValue the old view value
	 * @param newValue the new view value
	 */
	void onChanged(WheelView view, int oldValue, int newValue);
}
