/*
 * Posts an assessment status in which the user picks an age band, an area and a topic through
 * AssessmentDatasDialog. The picks are kept in the age, area and topic fields, shown on the two
 * buttons, and joined into the status text, which stays hidden. On every resume, init does one of
 * two things: for a new status with a missing pick it opens the dialog, and for an edited status
 * it reads the picks once from the status text and JSON parameter. Cancelling the dialog closes
 * the screen while area or topic is still unset. The age band is what gets saved as the status
 * parameter.
 */
package com.ralmelor.bc.ui.post;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.app.CategoryLabels;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.ui.settings.CustomizeAreaTopicAssessment;
import com.ralmelor.bc.ui.settings.CustomizeAssessment;
import com.ralmelor.bc.utils.AssesmentStatus;
import com.ralmelor.bc.utils.BCDateUtils;
import com.ralmelor.bc.utils.BCUtils;
import com.ralmelor.widgets.AssessmentDatasDialog;
import com.ralmelor.widgets.AssessmentDatasListener;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class PostAssessmentLayout extends PostGenericLayout2 {
	Button topicButton;
	Button areaButton;

	private String area;
	private String topic;
	private String age;
	private boolean statusLoaded;

	public void onCreate(Bundle savedInstanceState) {
		// Both values are assigned before super.onCreate so they are already in place when the
		// base setup runs.
		category = BCStatus.SCSTATUS_ASSESSMENT;
		showAgeWithDate = true;

		super.onCreate(savedInstanceState);

		// On cache le texte
		text.setVisibility(View.GONE);
		
		// One null slot is added for each possible photo before initGridView is called.
		for (int i = 0; i < NB_MAX_PHOTOS; i++)
			listPhotos.add(null);
		
		initGridView();
	}

	public void initControls() {
		// The buttons are looked up before super.initControls runs, so they are set by the time
		// the base class continues.
		areaButton = (Button)findViewById(R.id.areaButton);
		topicButton = (Button)findViewById(R.id.topicButton);
		
		super.initControls();

		areaButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Opens the picker on the area step with the current picks. A confirmed pick is
				// stored and redrawn. A cancel may finish the activity through checkDatas. A
				// customise request is routed to showCusto.
				new AssessmentDatasDialog(PostAssessmentLayout.this, loadAssessmentDatas(), new AssessmentDatasListener() {
					public void onReturn(String age, String area, String topic) {
						updateDatas(age, area, topic);
						updateButtons();
					}

					public void onCancel() {
						checkDatas();
					}

					public void doCusto(String age, int index) {
						showCusto(age, index);
					}
				}, PostAssessmentLayout.this.age, area, topic, AssesmentStatus.AREA, BCPreferences.getColorIndexForKid(getKid())).show();
			}
		});
		topicButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Same dialog as the area button, but it opens on the topic step.
				new AssessmentDatasDialog(PostAssessmentLayout.this, loadAssessmentDatas(), new AssessmentDatasListener() {
					public void onReturn(String age, String area, String topic) {
						updateDatas(age, area, topic);
						updateButtons();
					}

					public void onCancel() {
						checkDatas();
					}

					public void doCusto(String age, int index) {
						showCusto(age, index);
					}
				}, PostAssessmentLayout.this.age, area, topic, AssesmentStatus.TOPIC, BCPreferences.getColorIndexForKid(getKid())).show();
			}
		});
	}
	
	// ===============================================
	// Theme
	// ===============================================
	public void redrawTintedView() {
		super.redrawTintedView();
		int color = getTintColor();

		findViewById(R.id.separatorDate).setBackgroundColor(color);
		findViewById(R.id.separatorArea).setBackgroundColor(color);
		findViewById(R.id.separatorTopic).setBackgroundColor(color);
		
		color = getBorderlessButtonTextColor();
		areaButton.setTextColor(color);
		topicButton.setTextColor(color);		
	}

	/**
	 * Chooses a customisation screen from the arguments. A null age opens the general
	 * CustomizeAssessment screen. An index of -1 opens area editing for that age, and any other
	 * index opens topic editing for that entry. The age is kept so that the dialog reopened by
	 * init on resume starts at the same band.
	 */
	public void showCusto(String age, int index) {
		if (age == null) {
			Intent intent = new Intent(PostAssessmentLayout.this, CustomizeAssessment.class);
			intent.putExtra("colorIndex", BCPreferences.getColorIndexForKid(getKid()));
			startActivity(intent);
			return;
		}
		if (index == -1) {
			Intent intent = new Intent(this, CustomizeAreaTopicAssessment.class);
			intent.putExtra("age", age);
			intent.putExtra("index", -1);
			intent.putExtra("currentState", AssesmentStatus.AREA);
			intent.putExtra("colorIndex", BCPreferences.getColorIndexForKid(getKid()));
			startActivity(intent);

			this.age = age;
		} else {
			Intent intent = new Intent(this, CustomizeAreaTopicAssessment.class);
			intent.putExtra("age", age);
			intent.putExtra("index", index);
			intent.putExtra("currentState", AssesmentStatus.TOPIC);
			intent.putExtra("colorIndex", BCPreferences.getColorIndexForKid(getKid()));
			startActivity(intent);

			this.age = age;
		}
	}

	public void initValues() {
		super.initValues();

		// The default age band is derived from the kid's birthday (see getAge).
		age = getAge();
	}

	@Override
	public void onResume() {
		super.onResume();
		// init runs on every resume, so the picker reappears after returning from a customisation
		// screen while the picks are still incomplete.
		init();		
	}
	
	public void init() {
		if (statusToEdit == null && (area == null || topic == null || age == null)) {
			new AssessmentDatasDialog(this, loadAssessmentDatas(), new AssessmentDatasListener() {
				public void onReturn(String age, String area, String topic) {
					updateDatas(age, area, topic);
					updateButtons();
				}

				public void onCancel() {
					checkDatas();
				}

				public void doCusto(String age, int index) {
					showCusto(age, index);
				}
			}, age, AssesmentStatus.AREA, BCPreferences.getColorIndexForKid(getKid())).show();
		} else {
			// statusLoaded makes the edited status parse only once, so later resumes do not
			// overwrite picks made since.
			if (statusToEdit != null && !statusLoaded) { // Edition => on affiche l'état de l'assessment
				statusLoaded = true;
				this.age = statusToEdit.params;

				// This reverses recalcStatusText. With label L, the text "Motor L: Walking" splits
				// on "L:" into "Motor " and " Walking", which trim to area "Motor" and topic
				// "Walking".
				String[] str = statusToEdit.text().split(BCUtils.getLabel(R.string.Assessment) + ":");
				if (str.length > 1) {
					this.area = str[0].trim();
					this.topic = str[1].trim();
				}
				// When present, the JSON parameter overrides the values parsed from the text.
				// optString returns "" for a missing key, so the field becomes empty rather than
				// null.
				if (statusToEdit.jsonParam != null) {
					try {
						JSONObject json = new JSONObject(statusToEdit.jsonParam);
						area = json.optString("area");
						topic = json.optString("topic");
						age = json.optString("age");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				updateButtons();
			}
		}
	}

	public void checkDatas() {
		// Only area and topic are checked; a set age alone does not keep the screen open.
		if (area == null || topic == null) {
			finish();
		}
	}

	public void updateDatas(String age, String area, String topic) {
		this.age = age;
		this.area = area;
		this.topic = topic;
	}

	public void updateButtons() {
		this.areaButton.setText(area);
		this.topicButton.setText(topic);

		recalcStatusText();
	}

	@Override
	public void recalcStatusText() {
		// Until both picks exist, the previous text is left unchanged.
		if (area != null && topic != null) {
			text.setText(area + " " + BCUtils.getLabel(R.string.Assessment) + ": " + topic);
		}
	}

	@Override
	public int getStatusCategory() {
		return BCStatus.SCSTATUS_ASSESSMENT;
	}

	public String getStatusParam() {
		return age;
	}

	public JSONObject loadAssessmentDatas() {
		return CategoryLabels.loadAssessementDatas(this);
	}

	/**
	 * Counts whole months from the birthday to now, which is 0 with no kid or no birthday and so
	 * gives "0-6". For example, 30 months falls in "24-36". The last band is open-ended, so 70
	 * months still gives "48-60".
	 */
	public String getAge() {
		long nbMonth = 0;
		if (getKid() != null && getKid().birthday != null) {
			nbMonth = BCDateUtils.getNbMonthBetween2Date(getKid().birthday, new Date());
		}

		if (nbMonth < 6) { // < 6 mois
			return "0-6";
		} else if (nbMonth >= 6 && nbMonth < 12) { // >= 6mois et < 12 mois
			return "6-12";
		} else if (nbMonth >= 12 && nbMonth < 24) { // < 2
			return "12-24";
		} else if (nbMonth >= 24 && nbMonth < 36) { // < 3
			return "24-36";
		} else if (nbMonth >= 36 && nbMonth < 48) { // < 4
			return "36-48";
		} else if (nbMonth >= 48) { // >= 4
			return "48-60";
		}

		return "0-6";
	}

	public boolean doSave() {
		return doSaveWithPhotos();
	}

	@Override
	public int getLayoutId() {
		return R.layout.postassessmentlayout;
	}

}
