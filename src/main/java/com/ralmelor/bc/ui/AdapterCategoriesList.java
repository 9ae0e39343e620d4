/*
 * Fills one R.layout.category_item row per position with the base class's label and icon. Because
 * rows are recycled, each call sets the title, the icon and the icon's visibility again.
 */
package com.ralmelor.bc.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmelor.bc.R;

/**
 * The categories as a list of icons and titles, for a dialog's list.
 */
public class AdapterCategoriesList extends AdapterCategoriesBase {

	public AdapterCategoriesList(Context context, int noFilterLabelId, Integer[] categories) {
		super(context, R.layout.category_item, noFilterLabelId, categories);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is. Only a missing row is inflated, with the parent's
		// layout params but not attached to it.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.category_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.categoryListItemTitle)).setText(getLabel(position));
		ImageView image = convertView.findViewById(R.id.categoryListItemImage);
		int icon = getIcon(position);
		// Position 0, the "no filter" row, has icon 0. Its image is made INVISIBLE rather than
		// GONE, so it keeps its space and the title lines up with the rows that have icons.
		if (icon != 0) {
			image.setImageResource(icon);
			image.setVisibility(View.VISIBLE);
		} else {
			image.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}
}
