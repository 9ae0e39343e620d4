/*
 * Builds the rows of a list of medical categories, one row per Integer category code. For each
 * row, getView asks getLastStatus which status to summarise and turns it into a line of text
 * through getText. Both methods read the active kid's local info, so the rows follow whichever kid
 * is active when the list is drawn. Each row has two buttons. One hands the category to
 * StatusUIHelper.editStatus. The other starts ListPostActivity filtered to the normalized
 * category.
 */
package com.ralmelor.bc.ui.post.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCKidLocalInfo;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.ui.BCActivity;
import com.ralmelor.bc.ui.ListPostActivity;
import com.ralmelor.bc.ui.post.StatusUIHelper;
import com.ralmelor.bc.utils.BCDateUtils;
import com.ralmelor.bc.utils.BCKidUtils;
import com.ralmelor.bc.utils.BCTimeStamp;
import com.ralmelor.bc.utils.BCUtils;
import com.ralmelor.bc.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class ListMedicalAdapter extends ArrayAdapter<Integer> {
	
	private BCActivity context;
	/**
	 * This is the same list given to the superclass, and getView indexes it directly by position.
	 */
	private List<Integer> listCategories;

	public ListMedicalAdapter(BCActivity context, List<Integer> listCategories) {
		super(context, R.layout.kid_item, listCategories);
		this.context = context;
		this.listCategories = listCategories;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// convertView is never reused, so every call inflates a fresh row.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final int category = listCategories.get(position);

		View rowView = inflater.inflate(R.layout.list_medical_item, parent, false);
		
		ImageView image = rowView.findViewById(R.id.categoryImage);
		image.setImageBitmap(BCStatus.getIcon(category));
		
		TextView title = rowView.findViewById(R.id.categoryName);
		title.setText(BCStatus.getCategoryLabel(category));
		
		BCKid kid = BCKid.getActiveKid();
		
		BCStatus shortStatus = getLastStatus(category);

		TextView timesince = rowView.findViewById(R.id.agoText);
		// The elapsed-time label is filled only when this setting is on, with true passed as its
		// fallback value. Otherwise agoText keeps whatever the layout gives it.
		if (BCPreferences.getBooleanSettings("PrefsShowTimeSinceLastOnHome", true))
			BCKidUtils.recalcLabelAgoForCategory(category, kid ==null? null:kid.getLocalInfo(),timesince);
		
		TextView text = rowView.findViewById(R.id.fullText);
		String textlabel="";
		// With no status the text stays empty, so getText is never called with null from here.
		if(shortStatus != null){
			textlabel = getText(category, shortStatus);
		}
		
		text.setText(textlabel);

		final ImageButton buttonEdit1 = rowView.findViewById(R.id.buttonAdd);
		buttonEdit1.setImageResource(ThemeUtils.getInstance().isNightModeEnabled() ? R.drawable.add_circle_white : R.drawable.add_circle);
		buttonEdit1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				StatusUIHelper.editStatus(category, null, context, 0);
			}
		});
		
		final ImageButton buttonEdit2 = rowView.findViewById(R.id.buttonList);
        buttonEdit2.setImageResource(ThemeUtils.getInstance().isNightModeEnabled() ? R.drawable.list_icon_white : R.drawable.list_icon);
		buttonEdit2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent startListPostActivity = new Intent(context, ListPostActivity.class);
				// The filter uses the normalized category code, but the back title is always the
				// medical category's label, not this row's label.
				startListPostActivity.putExtra("filter", BCStatus.normalizeCategory(category));
				startListPostActivity.putExtra("titleBack", BCStatus.getCategoryLabel(BCStatus.SCSTATUS_MEDICAL));
				context.startActivity(startListPostActivity);			
			}
		});
		
		return rowView;
	}
	
	/**
	 * Returns the status to show for the category: for category 2000 the earliest
	 * upcoming entry, otherwise the last status of the category.
	 */
	public BCStatus getLastStatus(int category){
		BCStatus shortStatus= null;
		
		BCKid activeKid = BCKid.getActiveKid();
		BCKidLocalInfo localInfo = activeKid==null?null:activeKid.getLocalInfo();
		
		// Without an active kid or its local info, the result is null for every category.
		if (localInfo != null) {
			
			// Doctor visits show the soonest future entry rather than the latest one.
			if (category == BCStatus.SCSTATUS_DOCTORVISIT) {
				Date now = new Date();
				List<BCStatus> listProgramMedical = new ArrayList<BCStatus>();
				
				List<BCStatus> listsTodo = localInfo.getListForCategory(category, false);
				//keep only the entries starting in the future
				
				if(listsTodo  != null){
					for (BCStatus status : listsTodo) {
						
						if(status != null){
							BCTimeStamp ts = status.getStartTime();
							// Entries without a start time are dropped here. This is why the
							// comparator below can call getStartTime().getDate() with no checks.
							if( ts != null && ts.getDate().after(now) ){
								listProgramMedical.add(status);
							}
						}
						
					}
				
					if(listProgramMedical.size() > 0){
						//now sort it
						Collections.sort(listProgramMedical, new Comparator<BCStatus>() {
				            @Override
				            public int compare(BCStatus o1, BCStatus o2) {
				                return o1.getStartTime().getDate().compareTo(o2.getStartTime().getDate());
				            }
				        });
						
						shortStatus = listProgramMedical.get(0);
					}
				}
			}else{
				shortStatus = localInfo.lastStatusOfCategory(category, 2);	
			}
			
		}
		
		return shortStatus;
	}
	
	/**
	 * Builds the row text. Doctor visits show the start date, followed by the localized pattern
	 * with %1 replaced by the start time. Vaccines join the texts of every vaccine status on the
	 * same start day. Other categories use the status text unchanged.
	 */
	public String getText(int category, BCStatus status){
		String textLabel = "", pattern="";
		if(category == BCStatus.SCSTATUS_DOCTORVISIT){
			pattern = BCUtils.getLabel(R.string.at);
			pattern =  pattern.replace("%1", BCDateUtils.formatTime(status.getStartTime()));
			textLabel = BCDateUtils.formatDate(status.getStartTime().getDate()) + " " + pattern;
		}else if(category == BCStatus.SCSTATUS_VACCINE){
			BCKidLocalInfo kinfo = BCKid.getActiveKid().getLocalInfo();
			List<BCStatus> listDiaper = kinfo.getAllStatusOfCategoryForDay(category, status.startDate);
			if(listDiaper != null && listDiaper.size() > 0){
				for(int i=0; i < listDiaper.size(); i++){
					BCStatus stDiaper = listDiaper.get(i);
					String text = stDiaper.text();
					// Blank texts are skipped, and the separator goes only between kept texts. For
					// example, "A", "" and "B" give "A, B" with no stray commas.
					if(text != null && !text.isEmpty()){
						if(textLabel.length() > 0){
							textLabel +=", ";
						}
						textLabel += text;
					}
				}
			}
			
		}else{
			textLabel = status.text();
		}
		
		return textLabel;
	}
}
