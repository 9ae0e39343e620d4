/*
 * Renders calendar events as menu rows and highlights the row whose event id equals the id given
 * at construction. Each getView call inflates a new row and sets its title and optional
 * description. It then either applies fixed highlight colours and shows the disclosure view, or
 * colours the row from the owning PostFeedLayout's theme.
 */
package com.ralmelor.bc.ui.post.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ralmelor.bc.R;
import com.ralmelor.bc.core.BCCalendarEvent;
import com.ralmelor.bc.ui.post.PostFeedLayout;

import java.util.List;

public class MenuSelectorAdapter extends ArrayAdapter<BCCalendarEvent> {
	
	private PostFeedLayout context;
	private List<BCCalendarEvent> listMenus;
	/**
	 * This is the event id of the highlighted row, and nothing in this class changes it after
	 * construction.
	 */
	private long menuSelected;
	
	
	public MenuSelectorAdapter(PostFeedLayout context, List<BCCalendarEvent> listMenus, long menuSelected) {
		super(context, R.layout.kid_item, listMenus);
		this.context = context;
		this.menuSelected = menuSelected;
		this.listMenus = listMenus; 
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		BCCalendarEvent menu = listMenus.get(position);

		View rowView = inflater.inflate(R.layout.list_menu_item, parent, false);

		TextView title = (TextView) rowView.findViewById(R.id.menu_title);
		title.setText(menu.getTitle());
		TextView description = (TextView) rowView.findViewById(R.id.menu_description);
		// A null description leaves the layout's own text in place.
		if(menu.getDescription() != null){
			description.setText(menu.getDescription());
		}
		
		boolean isSelected = menu.getEventId() == menuSelected;
		
		if(isSelected){
			rowView.setBackgroundColor(Color.parseColor("#d9eefe"));
			title.setTextColor(Color.BLACK);
			description.setTextColor(Color.BLACK);
			rowView.findViewById(R.id.disclosure).setVisibility(View.VISIBLE);
		}else{
			rowView.setBackgroundColor(context.getThemeColor(28));
		}	

	
		return rowView;
	}
}
