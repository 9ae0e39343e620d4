/*
 * Renders a list of strings as single-choice rows, one row layout for every item. The row whose
 * index equals itemSelected gets black text on the tint color, and every other row gets a theme
 * color background.
 */
package com.ralmelor.bc.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;

import java.util.List;

public class SingleChoiceListAdapter extends ArrayAdapter<String>
{	
	private Context 	context;
	private int 		itemSelected;
	private List<String> items;
	
	
    
	public SingleChoiceListAdapter(Context context, List<String> items, int itemSelected) {
		super(context, R.layout.singlechoice_item, items);
		this.context = context;
		this.items = items;
		this.itemSelected=itemSelected;
	}
	
	public void setItemSelected(int itemSelected) {
		this.itemSelected = itemSelected;
	}
	
	@Override
	 public int getViewTypeCount() {        
	     return 1;    
	 }
		    
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		String item = items.get(position);

	    View result=null;		    	
		// A new row is inflated on every call and convertView is not reused.
		result = inflater.inflate(R.layout.singlechoice_item, parent, false);
		TextView itemViewTitle = (TextView) result.findViewById(R.id.itemTitle);
		itemViewTitle.setText(item);

		// An itemSelected of -1 or past the end highlights no row; setItemSelected only changes
		// the field, so the list redraws only after notifyDataSetChanged.
		if (position == itemSelected) {
			itemViewTitle.setTextColor(Color.BLACK);
			result.setBackgroundColor(BCPreferences.getTintColor(null));
		} else {
            result.setBackgroundColor(BCActivity.getThemeColor(context, 28));
        }

		
	    return result;
	}
}
