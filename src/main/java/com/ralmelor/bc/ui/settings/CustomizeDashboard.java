/*
 * Lets the user turn dashboard customization on or off and choose and order the dashboard
 * categories, saving each change to BCPreferences right away. The category ids live in one shared
 * array whose sign holds the checked state. Row checkboxes flip that sign, and drag-and-drop swaps
 * two entries. recalcIndexLimit counts the checked entries and rebuilds the adapter, so the
 * disabled state of the checkboxes stays current. The list is shown only while the enable checkbox
 * is ticked.
 */
package com.ralmelor.bc.ui.settings;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.widgets.TouchListView;

public class CustomizeDashboard extends  AbstractCustomizeActivity  implements View.OnClickListener, TouchListView.DropListener
{
	private TouchListView list;
	private CheckBox custoEnable;
	/**
	 * Category ids in display order: a positive value is a checked category, and its negative is
	 * the same category unchecked.
	 */
	private Integer[] categories;
	private LayoutInflater mInflater;
	/**
	 * True once three or more categories are checked, which locks every unchecked row.
	 */
	private boolean maxItemsChecked;
	
	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
	  super.onCreate(savedInstanceState);
	  setContentView(R.layout.customizedashboardlayout);

	  mInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	  
	  this.list = findViewById(R.id.customizeDashboardEnableList);
	  list.setDropListener(this);
	  
	  custoEnable = findViewById(R.id.customizeDashboardEnableCheckbox);
	  custoEnable.setChecked(BCPreferences.isDashBoardCustomizationEnable());
	  custoEnable.setOnClickListener(this);
	  if(isNightMode) {
	  	custoEnable.setButtonTintList(ColorStateList.valueOf(Color.WHITE));
	  }
		findViewById(R.id.actionBarMenu).setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				finish();
			}
		});
      // Header color
      findViewById(R.id.MainToolbar).setBackgroundColor(BCPreferences.getHeaderBackgroundColor(null));
	  
	  
 // classroom selection
   initClassroom();

   initCategories();
	 // recalcIndexLimit must run before rows are drawn so maxItemsChecked is set when getView
	 // disables checkboxes.
	 recalcIndexLimit();
   resetList();
   updateListVisibility();

	}
	private  void initCategories(){

    categories = BCPreferences.getDashBoardCustomizationItems();
  }
  protected void resetList ()
	{
    final ArrayAdapter<Integer> adapter = new ArrayAdapter<Integer>(this, R.layout.listitem_customizehome, R.id.content, categories)
		{
			public View getView(final int row, View v, final ViewGroup parent)
			{
				if (v == null)
					v= mInflater.inflate(R.layout.listitem_customizehome, parent, false);
				// The absolute value is used because the stored sign only carries the checked
				// state.
				final int categoryId = getCategoryForRow(row);
				((ImageView)v.findViewById(R.id.icon)).setImageBitmap(BCStatus.getIcon(categoryId));
				((TextView)v.findViewById(R.id.name)).setText(BCStatus.getCategoryLabel(categoryId));
				final CheckBox checkBox = v.findViewById(R.id.check);
				checkBox.setChecked(isRowChecked(row));
				if(isNightMode) {
					checkBox.setButtonTintList(ColorStateList.valueOf(Color.WHITE));
				}
				// A checked box always stays enabled so the user can still uncheck it when the
				// limit is reached.
				if(!checkBox.isChecked() && maxItemsChecked){
					checkBox.setEnabled(false);
				} else {
					checkBox.setEnabled(true);
				}
				v.findViewById(R.id.check).setOnClickListener(new View.OnClickListener() {
					public void onClick(final View v){
						// A negative value marks an unchecked category
						categories[row] = -categories[row];
						save();
						// Recounting rebuilds the adapter, so other rows become enabled or
						// disabled to match the new count.
						recalcIndexLimit();
					}
				});
				((ImageView)v.findViewById(R.id.grabber)).setImageResource(isNightMode ? R.drawable.up_down_white : R.drawable.up_down_gray);
				
				return v;
			}
		};
		list.setAdapter(adapter);
	}
	protected boolean isRowChecked (final int row)
	{
    return (row >=0 && row <categories.length && categories[row]>0);
	}

	protected int getCategoryForRow (final int pos)
	{
		// An out-of-range or null entry gives 0. Otherwise the sign is dropped, so -7 and 7 both
		// give 7.
		final int category = pos >=0 && pos<categories.length && categories[pos]!= null ? categories[pos] : 0;
    return category>0 ? category: -category;
	}

  @Override
  public void drop(int from, int to) {
		Integer item = categories[from];
    categories[from]= categories[to];
    categories[to]= item;
    save();
    resetList();
  }

  @Override
  public void onClick(View v) {

    if(v.getId() == R.id.customizeDashboardEnableCheckbox){
      BCPreferences.setDashBoardCustomizationEnable(custoEnable.isChecked());
      updateListVisibility();
    }
  }

  protected void updateListVisibility(){
    if(custoEnable.isChecked()){
      list.setVisibility(View.VISIBLE);
    }
    else {
      list.setVisibility(View.GONE);
    }
  }


	protected void recalcIndexLimit() {
		int maxCheckedItems = 0;
		// Example: [5, -7, 9, 11] counts 3, so maxItemsChecked is true and row 1 is drawn
		// disabled.
		for(int i=0; i< categories.length; i++){
			if(categories[i]>0){
				maxCheckedItems = maxCheckedItems+1;
			}
		}

		if(maxCheckedItems >= 3){
			maxItemsChecked = true;
		}else {
			maxItemsChecked = false;
		}
    resetList();
	}

	protected  void save(){
    BCPreferences.setDashBoardCustomizationItems(categories);
	}

  @Override
  protected void updateClassroomName() {
    super.updateClassroomName();
    custoEnable.setChecked(BCPreferences.isDashBoardCustomizationEnable());
    updateListVisibility();
    initCategories();
    recalcIndexLimit();
    resetList();
  }
}
