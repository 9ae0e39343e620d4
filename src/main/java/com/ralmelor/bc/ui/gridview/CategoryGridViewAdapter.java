/*
 * Feeds a grid of category cells, where each Integer in the list is a category code. For each
 * position, getView inflates a new cell and fills its image and label from BCStatus lookups for
 * that code. The list is kept by reference, so the adapter shows whatever the list holds when the
 * grid next asks for views.
 */
package com.ralmelor.bc.ui.gridview;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmelor.bc.R;
import com.ralmelor.bc.core.BCStatus;

import java.util.List;

public class CategoryGridViewAdapter extends BaseAdapter {
	//region Fields --------------------------------------------------------------------------------
	private final Activity context;
	/**
	 * Category codes in display order; getCount and getItem read this list directly.
	 */
	private final List<Integer> listButtons;
	//endregion ------------------------------------------------------------------------------------

	//region Constructor ---------------------------------------------------------------------------

	public CategoryGridViewAdapter(Activity context, List<Integer> listButtons) {
		this.context = context;
		this.listButtons = listButtons;
	}
	//endregion ------------------------------------------------------------------------------------

	//region Overriden Methods ---------------------------------------------------------------------

	@Override
	public int getCount() {
		return listButtons.size();
	}

	@Override
	public Object getItem(int position) {
		return listButtons.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every position reports id 0, so ids cannot tell cells apart; use the position or getItem
		// instead.
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		class ViewHolder {
            ImageView imageBackground;
            TextView label;
        }
		// The recycled view argument is not reused, so every call inflates a fresh cell, and the
		// local ViewHolder only groups the lookups within this call.
		View rowView = LayoutInflater.from(context).inflate(R.layout.category_grid_cell_layout, null, false);
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.imageBackground = rowView.findViewById(R.id.newEntrieImageBackground);
		viewHolder.label = rowView.findViewById(R.id.newEntrieLabel);
		Integer customButtonChildren = listButtons.get(position);
		// A null kid is passed here, whereas the home grid passes the active kid for the same
		// lookup.
		viewHolder.imageBackground.setImageResource(BCStatus.get2020DrawableIdForCategory(customButtonChildren, null));
		viewHolder.label.setText(BCStatus.getCategoryLabel(customButtonChildren));

		return rowView;
	}
	//endregion ------------------------------------------------------------------------------------
}
