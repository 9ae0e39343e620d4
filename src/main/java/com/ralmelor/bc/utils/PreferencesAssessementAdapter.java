/*
 * Lists one level of a customizable assessment setup stored as JSON: the "Ages" array, the "Areas"
 * array, or the "Topics" strings of the area at index. Each row shows a name with delete and
 * reorder icons that follow night mode. Taps on the row or on its delete icon are passed to the
 * listener with the row position. Age rows hide both icons and drop the separator margins.
 */
package com.ralmelor.bc.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmelor.bc.R;
import com.ralmelor.bc.ui.settings.CustomizeAssessmentListener;

import java.util.logging.Level;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreferencesAssessementAdapter extends BaseAdapter {

	private JSONObject datas;
	private static LayoutInflater inflater = null;
	private Context context;
	/**
	 * Position of the area whose topics are listed. It is read only in TOPIC mode.
	 */
	private int index;
	private AssesmentStatus type;
	private CustomizeAssessmentListener listener;

	public PreferencesAssessementAdapter(Context c, CustomizeAssessmentListener l, JSONObject list, AssesmentStatus t, int i) {
		super();
		datas = list;
		type = t;
		context = c;
		index = i;
		listener = l;
	}

	/**
	 * A missing array, or an area index out of range, is logged and yields zero rows.
	 */
	public int getCount() {
		try {
			switch (type) {
			case AGE:
				JSONArray listAge = datas.getJSONArray("Ages");
				return listAge.length();
			case AREA:
				JSONArray list = datas.getJSONArray("Areas");
				return list.length();
			case TOPIC:
				JSONArray list2 = datas.getJSONArray("Areas").getJSONObject(index).getJSONArray("Topics");
				return list2.length();
			}
		} catch (JSONException e) {
			BCUtils.log(Level.SEVERE, e.getMessage());
		}
		return 0;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View contentView, ViewGroup parent) {
		View v;
		v = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.listitem_customize, null);
		LinearLayout ll = (LinearLayout) v.findViewById(R.id.listitem_layout);
		TextView tv = (TextView) v.findViewById(R.id.content);
		try {
			switch (type) {
			case AGE:
				JSONArray listAge = datas.getJSONArray("Ages");
				JSONObject ressourceAge = listAge.getJSONObject(position);
				tv.setText(ressourceAge.getString("name"));
				v.findViewById(R.id.delete).setVisibility(View.INVISIBLE);
				v.findViewById(R.id.grabber).setVisibility(View.GONE);
				LinearLayout l = (LinearLayout) v.findViewById(R.id.separator);
				LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) l.getLayoutParams();
				p.setMargins(0, 0, 0, 0);
				l.setLayoutParams(p);
				break;
			case AREA:
				JSONArray list = datas.getJSONArray("Areas");
				JSONObject ressource = list.getJSONObject(position);
				tv.setText(ressource.getString("name"));
				break;
			case TOPIC:
				JSONArray list2 = datas.getJSONArray("Areas").getJSONObject(index).getJSONArray("Topics");
				// Topics are plain strings, while ages and areas are objects with a "name".
				tv.setText(list2.getString(position));
				break;
			}

			// The listeners are set after the switch, so a JSON error skips them and leaves the
			// row without click handling.
			ll.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					listener.onClick(position);
				}
			});
			
			v.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// position is final, so each row's listener reports its own index.
					listener.onRemove(position);
				}
			});
			
			ImageView deleteImage = (ImageView) v.findViewById(R.id.delete);
			// Icons are chosen on every bind because each row is inflated fresh.
			deleteImage.setImageResource(ThemeUtils.getInstance().isNightModeEnabled() ? R.drawable.delete_white : R.drawable.delete_gray);		
			ImageView grabberImage = (ImageView) v.findViewById(R.id.grabber);
			grabberImage.setImageResource(ThemeUtils.getInstance().isNightModeEnabled() ? R.drawable.up_down_white : R.drawable.up_down_gray);

		} catch (JSONException e) {
			BCUtils.log(Level.SEVERE, e.getMessage());
			e.printStackTrace();
			tv.setText("");
		}

		return v;
	}
}
