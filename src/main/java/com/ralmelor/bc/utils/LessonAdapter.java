/*
 * Shows a list of lessons, each row with a title, an optional description and a disclosure arrow
 * that is hidden when the type is 3. setDatas and setType only replace the fields, and rows pick
 * up the new values when they are next drawn.
 */
package com.ralmelor.bc.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralmelor.bc.R;
import com.ralmelor.bc.core.BCLesson;
import com.ralmelor.widgets.LessonsDatasDialog;

import java.util.List;

public class LessonAdapter extends BaseAdapter {

	private List<BCLesson> datas;
	private static LayoutInflater inflater = null;
	private Context context;
	private LessonsDatasDialog activity;
	/**
	 * Only compared with 3, which hides the disclosure arrow on every row.
	 */
	private int type;

	public LessonAdapter(Context c, List<BCLesson> list, int t,
			LessonsDatasDialog a) {
		super();
		datas = list;
		context = c;
		activity = a;
		type = t;
	}

	public void setDatas(List<BCLesson> list) {
		datas = list;
	}

	public void setType(int t) {
		type = t;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		View currentView;
		// A new row is inflated on each call and contentView is ignored, so the description and
		// arrow start from the layout defaults.
		currentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.lesson_datas_dialog_item, null);

		TextView tv = (TextView) currentView.findViewById(R.id.title);

		// A row that the layout inflates as gone is reset to visible with wrap-content height.
		if (currentView.getVisibility() == View.GONE) {
			currentView.setVisibility(View.VISIBLE);
			currentView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT));
		}

		BCLesson ressource = datas.get(position);
		tv.setText(ressource.getTitle());

		// A null or empty description leaves the desc view as the layout defines it.
		if (ressource.getDescription() != null
				&& ressource.getDescription().length() > 0) {
				TextView desc = (TextView) currentView.findViewById(R.id.desc);
				desc.setVisibility(View.VISIBLE);
				desc.setText(ressource.getDescription());
			}

		if (type == 3) {
			View disclosure = currentView.findViewById(R.id.disclosure);
			disclosure.setVisibility(View.GONE);
		} else {
			View disclosure = currentView.findViewById(R.id.disclosure);
			disclosure.setVisibility(View.VISIBLE);
		}

		return currentView;
	}

}
