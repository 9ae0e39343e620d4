/*
 * Feeds the DayItem cells that CalendarActivity.reloadCalendar builds into the month GridView;
 * setListDates replaces the list, and a null list counts as zero cells.
 */
package com.ralmelor.bc.ui.calendar;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public class CalendarGridViewAdapter extends BaseAdapter
{
	private CalendarActivity contextActivity;
	private List<DayItem> listDates;
	
	public CalendarGridViewAdapter(CalendarActivity contextActivity)
	{
		this.contextActivity = contextActivity;
	}
	
	@Override
	public int getCount()
	{
		if(listDates == null)
		 return 0;
		
		return listDates.size();
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Builds a new cell on every call and never uses convertView; getItem returns null, so day
		// items are read through getListDates.
		return new CalendarGridViewCell(contextActivity, listDates.get(position));
	}

	public List<DayItem> getListDates()
	{
		return listDates;
	}

	public void setListDates(List<DayItem> listDates)
	{
		this.listDates = listDates;
	}
	
	

}
