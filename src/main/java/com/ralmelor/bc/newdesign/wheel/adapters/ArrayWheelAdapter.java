/*
 * Supplies wheel item text from an array, with an optional parallel array of color strings and a
 * flag for drawable-only display.
 */
package com.ralmelor.bc.newdesign.wheel.adapters;

import android.content.Context;

/**
 * The simple Array wheel adapter
 * @param <T> the element type
 */
public class ArrayWheelAdapter<T> extends AbstractWheelAdapter {
	
	// items
	private T items[];
	/**
	 * Parallel to items; when null or empty, isViewWithDrawable reports false.
	 */
	private String[] colors;
	private boolean onlyDrawables;


	/**
	 * Constructor
	 * @param context the current context
	 * @param items the items
	 */
	public ArrayWheelAdapter(Context context, T items[]) {
		super(context);

		this.items = items;
	}

	public ArrayWheelAdapter(Context context, T[] items, String[] colors) {
		super(context);

		this.items = items;
		this.colors = colors;
	}

	@Override
	public CharSequence getItemText(int index) {
		// Out-of-range indexes yield null; CharSequence elements are returned unchanged and any
		// other element through toString.
		if (index >= 0 && index < items.length) {
			T item = items[index];
			if (item instanceof CharSequence) {
				return (CharSequence) item;
			}
			return item.toString();
		}
		return null;
	}

	public boolean isOnlyDrawables() {
		return onlyDrawables;
	}

	public void setOnlyDrawables(boolean onlyDrawables) {
		this.onlyDrawables = onlyDrawables;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}
	@Override
	public boolean isViewWithDrawable() {
		return this.colors!=null && this.colors.length>0;
	}

	@Override
	public String getColor(final int index) {
		// Indexes outside the checked range get an empty string instead of a color.
		if (index>=0 && index<=items.length) {
			return colors[index];
		}

		return "";
	}

	@Override
	public boolean onlyDrawable() {
		return onlyDrawables;
	}
}
