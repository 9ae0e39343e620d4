/*
 * Shows each category's label in the platform's simple spinner layouts. It takes the TextViews
 * that ArrayAdapter builds and replaces their text.
 */
package com.ralmelor.bc.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The categories as the choices of a spinner, by title.
 */
public class AdapterCategoriesSpinner extends AdapterCategoriesBase {

	public AdapterCategoriesSpinner(Context context, int noFilterLabelId, Integer[] categories) {
		super(context, android.R.layout.simple_spinner_item, noFilterLabelId, categories);
		// Without this call the drop-down list would reuse the closed spinner's layout.
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// ArrayAdapter writes the Integer's toString, which is the raw code. Overwriting it with
		// the label makes the "no filter" row read its label instead of "0".
		TextView view = (TextView) super.getView(position, convertView, parent);
		view.setText(getLabel(position));
		return view;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) super.getDropDownView(position, convertView, parent);
		view.setText(getLabel(position));
		return view;
	}
}
