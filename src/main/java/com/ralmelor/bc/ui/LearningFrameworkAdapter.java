/*
 * Shows learning frameworks, one row per JSON object, with its "name" as the title. A new row is
 * inflated for every position. The row whose "id" equals the current id gets the tint background
 * and black text; when the current id is null, the first row is highlighted instead.
 * setCurrentLearningFwk only changes the stored id, so the caller must call notifyDataSetChanged
 * to redraw.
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

import org.json.JSONException;
import org.json.JSONObject;

public class LearningFrameworkAdapter extends ArrayAdapter<JSONObject> {

	private Context context;
	private List<JSONObject> listLearningFwkItem;
	private String currentLearningFwk;

	public LearningFrameworkAdapter(Context ctx,
			List<JSONObject> learningFwkItems, String currentLearningFwk) {
		super(ctx, R.layout.learningfwk_item, learningFwkItems);

		this.context = ctx;
		this.listLearningFwkItem = learningFwkItems;
		this.currentLearningFwk = currentLearningFwk;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		JSONObject learningFwk = listLearningFwkItem.get(position);
		
		// convertView is not reused, so highlight colors from an earlier row never carry over to
		// an unselected one.
		View rowView = inflater.inflate(R.layout.learningfwk_item, parent, false);

		TextView title = (TextView) rowView.findViewById(R.id.learningFwkTitle);
		
		try {
			title.setText(learningFwk.getString("name"));
			
			// A null current id means no framework is stored, which the first ("Custom") row
			// stands for.
			if(currentLearningFwk == null && position == 0){
				rowView.setBackgroundColor(BCPreferences.getTintColor(null));
				title.setTextColor(Color.BLACK);
			}
			else if (learningFwk.getString("id").equals(currentLearningFwk)){
				rowView.setBackgroundColor(BCPreferences.getTintColor(null));
				title.setTextColor(Color.BLACK);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}		
		
		return rowView;
	}
	
	public void setCurrentLearningFwk(String currentLearningFwk){
		this.currentLearningFwk = currentLearningFwk;
	}
	
	@Override
	public int getViewTypeCount() {
		return 1;
	}

}
