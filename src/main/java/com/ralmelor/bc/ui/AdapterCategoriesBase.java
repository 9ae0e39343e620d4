package com.ralmelor.bc.ui;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.utils.BCUtils;

/**
 * Entry categories to pick a filter from. Row 0 is the "no filter" entry (item 0, the label given),
 * the next rows the categories given (a negative code, as the parents' assessment, shows as its
 * positive one).
 */
public abstract class AdapterCategoriesBase extends ArrayAdapter<Integer> {

	public static final int NO_FILTER = 0;

	private final String noFilterLabel;

	protected AdapterCategoriesBase(Context context, int layoutId, int noFilterLabelId, Integer[] categories) {
		super(context, layoutId, withNoFilter(categories));
		noFilterLabel = BCUtils.getLabel(noFilterLabelId);
	}

	private static Integer[] withNoFilter(Integer[] categories) {
		Integer[] items = new Integer[categories.length + 1];
		items[0] = NO_FILTER;
		System.arraycopy(categories, 0, items, 1, categories.length);
		return items;
	}

	/**
	 * All the categories of entries, in the order the lists of entries use
	 * (BCStatus.getAllCategoriesWithNew(ALL_STATUS_CATEGORIES)).
	 */
	public static Integer[] getCategories() {
		int[] categories = BCStatus.getAllCategoriesWithNew(BCStatus.ALL_STATUS_CATEGORIES);
		Integer[] result = new Integer[categories.length];
		for (int i = 0; i < categories.length; i++) {
			result[i] = categories[i];
		}
		return result;
	}

	protected String getLabel(int position) {
		return position == 0 ? noFilterLabel : BCStatus.getCategoryLabel(Math.abs(getItem(position)));
	}

	/** The category's icon; 0 for the "no filter" row. */
	protected int getIcon(int position) {
		return position == 0 ? 0 : BCStatus.getDrawableId(Math.abs(getItem(position)));
	}
}
