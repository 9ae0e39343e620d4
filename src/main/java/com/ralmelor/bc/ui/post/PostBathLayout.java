/*
 * Posts a bath status with a timer, photos and a set of labels that can be toggled. The label
 * titles for the category are reloaded on each resume and drawn as chips in a FlexboxLayout.
 * Tapping a chip adds or removes its title in selectedLabels and recomputes the status text. When
 * editing, selectedLabels is first filled from the status's JSON parameter, and on save the
 * selection is written back in the same form.
 */
package com.ralmelor.bc.ui.post;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import com.google.android.flexbox.FlexboxLayout;
import com.ralmelor.bc.R;
import com.ralmelor.bc.app.CategoryLabels;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.ui.BCActivity;
import com.ralmelor.bc.utils.BCDateUtils;
import com.ralmelor.bc.utils.BCUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostBathLayout extends PostGenericWithTimerLayout2 implements View.OnClickListener {
	private FlexboxLayout bathLayout;

	private List<String> selectedLabels = new ArrayList<>();
	private List<String> defaultLabels = new ArrayList<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		category = BCStatus.SCSTATUS_BATH;
		MAX_DURATION = 3 * 60 * 60;
		TIMER_ID = 13;

		disableShare = true;
		showCustomizeButton = true;

		super.onCreate(savedInstanceState);

		// Init photo
		for (int i = 0; i < NB_MAX_PHOTOS; i++)
			listPhotos.add(null);

		initGridView();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Reloaded on every resume rather than once, and the chips are then rebuilt from this
		// list.
		defaultLabels = Arrays.asList(CategoryLabels.getLabelsTitle(category, getApplicationContext(), false));
		initCustomLayout();
	}

	public void initControls() {
		super.initControls();
	}

	public void redrawTintedView() {
		super.redrawTintedView();
	}

	@Override
	public int getLayoutId() {
		return R.layout.postbathlayout;
	}

	public void initValues() {
		super.initValues();

		// A new status, or one without parameters, starts with nothing selected.
		if (statusToEdit == null || statusToEdit.params == null) return ;

		try {
			// Expects an array such as [{"t":"Soap"}]. On a parse error the failure is logged, and
			// titles read before the bad entry stay selected.
			JSONArray mealParams = new JSONArray(statusToEdit.params);
			for (int i = 0; i < mealParams.length(); i++) {
				JSONObject obj = mealParams.getJSONObject(i);
				selectedLabels.add(obj.getString("t"));
			}
		} catch (JSONException e) {
			BCUtils.log(Level.SEVERE, String.format(("Error parsing bath labels: %s"), e.getMessage()));
		}
	}

	public void initCustomLayout() {
		if (bathLayout == null) {
			bathLayout = (FlexboxLayout) findViewById(R.id.bathLayout);
		}
		// Clearing first stops repeated resumes from stacking duplicate chips.
		bathLayout.removeAllViews();

		for (int i = 0; i < defaultLabels.size(); i++) {
			String currentLabel = defaultLabels.get(i);
			final TextView label = new TextView(this);
			label.setText(currentLabel);
			// A selected title with no matching chip stays in selectedLabels and is still saved,
			// but it cannot be toggled here.
			if (selectedLabels.contains(currentLabel)) {
				label.setTextColor(Color.WHITE);
				label.setBackground(AppCompatResources.getDrawable(this, R.drawable.item_label_selected));
			} else {
				label.setTextColor(BCActivity.getThemeColor(this, 3));
				label.setBackground(AppCompatResources.getDrawable(this, R.drawable.item_label_unselected));
			}

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(BCUtils.dpToPixel(5), BCUtils.dpToPixel(5), BCUtils.dpToPixel(5), BCUtils.dpToPixel(5));
			label.setLayoutParams(layoutParams);
			label.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Toggles by title, so the list order follows the order in which labels were
					// selected.
					if (selectedLabels.contains(currentLabel)) {
						selectedLabels.remove(currentLabel);
						label.setTextColor(BCActivity.getThemeColor(PostBathLayout.this, 3));
						label.setBackground(AppCompatResources.getDrawable(PostBathLayout.this, R.drawable.item_label_unselected));

					} else {
						selectedLabels.add(currentLabel);
						label.setTextColor(Color.WHITE);
						label.setBackground(AppCompatResources.getDrawable(PostBathLayout.this, R.drawable.item_label_selected));

					}
					recalcStatusText();
				}
			});
			bathLayout.addView(label);
		}
	}

	@Override
	public void recalcStatusText() {
		// Builds the text from its parts. For example, selecting "Soap" then "Hair" gives " (soap,
		// hair)", and the duration and reaction parts are appended only when they are positive.
		String labels = "";
		if (selectedLabels.size() > 0) {
			labels = " (";
			for (int i = 0; i < selectedLabels.size(); i++) {
				labels += selectedLabels.get(i).toLowerCase();
				if (i < selectedLabels.size() - 1)
					labels += ", ";
			}
			labels += ")";
		}

		// Kid
		BCKid kid = getKid();
		// Without a kid, the name tag label is shown in angle brackets instead of a name.
		String kidName = kid == null ? "<" + BCUtils.getLabel(R.string.nameTag) + ">" : kid.name;

		// Duration
		int totalSec = getDuration();
		String duration = "";
		if (totalSec > 0)
			duration = " (" + BCDateUtils.formatDuration(totalSec) + ")";

		// Reaction
		String reactionStr = "";
		if (reaction > 0) {
			reactionStr = " " + getReactionSmiley(reaction);
		}

		text.setText(kidName + ": " + BCUtils.getLabel(R.string.bath) + labels
				+ duration + reactionStr);
	}

	public String getStatusParam() {
		// Each selected title becomes {"t": title}, in selection order; an empty selection saves
		// "[]".
		JSONArray jsonParams = new JSONArray();
		for (int i = 0; i < selectedLabels.size(); i++) {
			try {
				jsonParams.put(new JSONObject().put("t", selectedLabels.get(i)));
			} catch (JSONException e) {
				BCUtils.log(Level.SEVERE, String.format(("Error generating bath labels: %s"), e.getMessage()));
			}
		}
		return jsonParams.toString();
	}

	public boolean doSave() {
		return super.doSaveWithPhotos();
	}

}
