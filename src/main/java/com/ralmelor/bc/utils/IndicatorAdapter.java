/*
 * Feeds a list view from the "values" array of a JSON object. Each entry is either a group holding
 * its own "values" or a leaf indicator with an id. Each row shows the name, an optional color
 * swatch, the age and the description. Leaves also hide the disclosure arrow, show a selection
 * mark when the selected object has their id as a key, and show a badge with the latest assessment
 * label and date. Rows that fail the age filter are collapsed and hidden rather than removed, so
 * positions stay aligned with the array.
 */
package com.ralmelor.bc.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.app.CategoryLabels;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.widgets.ObservationDatasDialog;
import com.ralmelor.widgets.RoundedImageView;

import java.text.DateFormat;
import java.util.Date;
import java.util.logging.Level;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndicatorAdapter extends BaseAdapter {

	private JSONObject datas;
	private static LayoutInflater inflater = null;
	private Context context;
	private ObservationDatasDialog activity;
	/**
	 * Keyed by indicator id. Only the presence of a key is checked to mark a row as selected.
	 */
	private JSONObject seletectedIndicator;
	/**
	 * Either "ALL" or an age string compared with each item's "age". Rows that carry an age read
	 * it, so it is set before the list draws.
	 */
	private String ageFilter;
	/**
	 * Maps an indicator id to an object with a 1-based "assessment" index and an optional "date"
	 * in milliseconds.
	 */
	private JSONObject lastAssessments;

	public IndicatorAdapter(Context c, JSONObject list, ObservationDatasDialog a, JSONObject selected, JSONObject assessments) {
		super();
		datas = list;
		context = c;
		activity = a;
		seletectedIndicator = selected;
		lastAssessments = assessments;
	}

	public void setAgeFilter(String filter) {
		this.ageFilter = filter;
	}
	
	public void setDatas(JSONObject list) {
		datas = list;
	}
	
	/**
	 * A missing "values" array is logged and counts as zero rows.
	 */
	public int getCount() {
		try {
			JSONArray list = datas.getJSONArray("values");
			return list.length();
		} catch (JSONException e) {
			BCUtils.log(Level.SEVERE, e.getMessage());
		}
		return 0;
	}

	/**
	 * Returns the position itself, not the JSON entry.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		View currentView;
		// A new row is inflated on every call and contentView is ignored, so nothing set for one
		// item carries over to another.
		currentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.observation_datas_dialog_item, null);

		TextView tv = (TextView) currentView.findViewById(R.id.title);

		// If the inflated row starts out gone, it is made visible with wrap-content height before
		// the filters below may hide it again.
		if (currentView.getVisibility() == View.GONE) {
			currentView.setVisibility(View.VISIBLE);
			currentView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		}

		try {
			JSONArray list = datas.getJSONArray("values");
			JSONObject ressource = list.getJSONObject(position);
			
			if (ressource.has("color")) {
				RoundedImageView color = (RoundedImageView) currentView.findViewById(R.id.indicatorColor);
				color.setVisibility(View.VISIBLE);

				// The swatch is a 50 by 40 bitmap filled with one color. That color comes from
				// passing the "color" value through BCUtils.getIndicatorColorFromIndex and parsing
				// the result.
				Bitmap colorBitmap = Bitmap.createBitmap(50, 40, Bitmap.Config.ARGB_8888);
				Canvas canvasColor = new Canvas(colorBitmap);
				String indicatorColor = ressource.getString("color");
				canvasColor.drawColor(Color.parseColor(BCUtils.getIndicatorColorFromIndex(indicatorColor)));
				color.setImageBitmap(colorBitmap);
			}

			if (ressource.has("age")) {
				// An item whose age differs from a filter other than ALL is collapsed to 1 pixel
				// high and made gone, which keeps its position. Its age label is still filled in.
				if (!ageFilter.equals("ALL")) {
					if (!ageFilter.equals(ressource.getString("age"))) {
						currentView.setVisibility(View.GONE);
						currentView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1));
					}
				}
				TextView age = (TextView) currentView.findViewById(R.id.age);
				age.setVisibility(View.VISIBLE);
				age.setText(activity.getAgeLabel(ressource.getString("age")));
			}
			
			if (ressource.has("desc")) {
				TextView desc = (TextView) currentView.findViewById(R.id.desc);
				desc.setVisibility(View.VISIBLE);
				desc.setText(ressource.getString("desc"));
			}
			
			// Leaves, which have no nested "values", hide the disclosure arrow and show "id:
			// name": id "A1" with name "Counts" gives "A1: Counts". Groups show only the name.
			if (!ressource.has("values")) {
				View disclosure = currentView.findViewById(R.id.disclosure);
				disclosure.setVisibility(View.GONE);
				tv.setText(ressource.getString("id") + ": " + ressource.getString("name"));
			} else {
				tv.setText(ressource.getString("name"));
			}

			// A group with no child matching the current age is collapsed in the same way as a
			// filtered leaf.
			if (ressource.has("values")) {
				if (!hasItemsForAge(ressource)) {
					currentView.setVisibility(View.GONE);
					currentView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1));
				}
			}

			// selection
			if (!ressource.has("values"))
				if (ressource.has("id")) {
					// Selection applies only to leaves. The background takes the kid color from
					// preferences, with no kid given.
					if (seletectedIndicator.has(ressource.getString("id"))) {
						currentView.setBackgroundColor(BCPreferences.getColorBgndForKid(null));
						currentView.findViewById(R.id.selected).setVisibility(View.VISIBLE);
					}
				}

			// load last assessment badge
			if (!ressource.has("values") && ressource.has("id")) {
				String iid = ressource.getString("id");
				showAssessmentBadge(currentView, iid);
			}

		} catch (JSONException e) {
			// A missing key or a wrong type stops filling the row and empties the title. Anything
			// set before the failure stays.
			BCUtils.log(Level.SEVERE, e.getMessage());
			e.printStackTrace();
			tv.setText("");
		}

		return currentView;
	}

	// child: by age
	public boolean hasItemsForAge(JSONObject ressource) {
		// Returns true for the ALL filter, for any child without an "age", or for a child whose
		// age equals the filter. With filter "3" and child ages "2" then "3", it returns at the
		// second child. A JSON error also counts as true, so the group stays visible.
		if (ageFilter.equals("ALL"))
			return true;
		try {
			JSONArray list = ressource.getJSONArray("values");
			for (int i = 0; i < list.length(); i++) {
				JSONObject indicator = list.getJSONObject(i);
				if (!indicator.has("age"))
					return true;
				if (indicator.has("age")) {
					if (indicator.getString("age").equals(ageFilter))
						return true;
				}
			}
			return false;
		} catch (JSONException e) {
			return true;
		}
	}

	private void showAssessmentBadge(View root, String indicatorId) {
		TextView badge = root.findViewById(R.id.assessmentBadge);
		TextView date = root.findViewById(R.id.assessmentDate);
		// With no badge view or no assessment data, nothing is shown.
		if ((badge == null) || lastAssessments == null) {
			return;
		}
		try {
			JSONObject info = lastAssessments.optJSONObject(indicatorId);
			if (info != null) {
				int idx = info.optInt("assessment", 0);
				// An index of 0 or an absent one means no assessment. Otherwise idx is 1-based
				// into the custom observation labels, so 2 shows labels[1]. An index past the end
				// of the array shows nothing.
				if (idx > 0) {
					// map 1-based index to label
					String[] labels = CategoryLabels.getLabelsTitle(BCStatus.SCSTATUS_OBSERVATION_CUSTOM, context, false);
					if (idx <= labels.length) {
						badge.setVisibility(View.VISIBLE);
						badge.setText(labels[idx - 1]);
						// The date appears only when it is positive and the row has a date view.
						long dateMs = info.optLong("date", 0);
						if (dateMs > 0 && date != null) {
							date.setVisibility(View.VISIBLE);
							DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT);
							date.setText(df.format(new Date(dateMs)));
						}
					}
				}
			}
		} catch (Exception e) {
			// Any failure, including one from the label lookup, is logged as a warning and does
			// not stop the row from being returned.
			BCUtils.log(Level.WARNING, "showAssessmentBadge", e);
		}
	}
}
