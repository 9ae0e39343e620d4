/*
 * Lets the user edit the observation categories, which are stored as one JSON object: a "values"
 * array of areas (name, color, id and a "values" array of topics with name, id and age) plus an
 * "ages" map of labels. The activity runs in one of two modes taken from its intent: AREA lists
 * the areas and opens a new instance of itself in TOPIC mode for the area that was tapped, while
 * TOPIC edits one area's title, color and topics and has an inline topic editor. Every edit
 * changes the in-memory `datas` tree and then goes through doSend and performSave, which store the
 * whole tree and, when the new customization flag is on, queue it for the synchronizer. onResume
 * reloads `datas` from storage, so changes made in a child instance show up when the user returns.
 * In AREA mode the screen also shows the learning framework that applies; when one is set, the
 * custom list is hidden.
 */
package com.ralmelor.bc.ui.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.app.BCSynchronizer;
import com.ralmelor.bc.app.CategoryLabels;
import com.ralmelor.bc.business.user.GetUserPrivilegesUseCaseKt;
import com.ralmelor.bc.business.user.model.Privilege;
import com.ralmelor.bc.core.BCChildCare;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.ui.BCActivity;
import com.ralmelor.bc.ui.HomeActivity;
import com.ralmelor.bc.ui.LearningFrameworkActivity;
import com.ralmelor.bc.ui.enums.ColorPickerType;
import com.ralmelor.bc.ui.login.LoginActivity;
import com.ralmelor.bc.utils.AssesmentStatus;
import com.ralmelor.bc.utils.BCConnect;
import com.ralmelor.bc.utils.BCConnectAsynchResult;
import com.ralmelor.bc.utils.BCUtils;
import com.ralmelor.bc.utils.CustomizationHelper;
import com.ralmelor.bc.utils.PreferencesObservationAdapter;
import com.ralmelor.widgets.ColorPickerDialog;
import com.ralmelor.widgets.ColorPickerListener;
import com.ralmelor.widgets.TouchListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomizeObservation extends BCActivity implements TouchListView.DropListener,
        ColorPickerListener, TouchListView.RemoveListener, CustomizeAssessmentListener, View.OnClickListener {

	/**
	 * Read from the intent; when true, initView appends a blank area at `index` and the screen
	 * acts as an "add area" form until the title is saved.
	 */
	boolean newArea;
	/**
	 * True while the inline topic editor is showing; `txtEdit` then holds the topic name instead
	 * of the area or category title.
	 */
	boolean editTopic;
	/**
	 * Position of the area being edited within `datas` "values"; only meaningful in TOPIC mode.
	 */
	int index;
	AssesmentStatus currentState;
	/**
	 * Root of the observation JSON, rebuilt by initView on each resume; all edits change it in
	 * place and then save the whole tree.
	 */
	JSONObject datas;
	/**
	 * Entry 0 is a local "Custom" item with an empty id, followed by every framework from the
	 * server, flattened across age groups.
	 */
	JSONArray listLearningFwk;
	TouchListView listView;
	ImageButton colorButton;
	String currentColor;
	TextView toolBarTitle;
	Button titleSaveButton, buttonAddNew, learningFwkButton, learningFwkRoomButton;
	TextView txtEdit, topicId;
	/**
	 * Topic being edited within the current area; -1 means a new topic that will be appended.
	 */
	int colorIndex, position;
	/**
	 * Either "ALL" or one of `sortedAgeKeys`; passed to the list adapter and used as the default
	 * age for new topics.
	 */
	String filterAge;
	String learningFwkId;
	String learningFwkRoomId;
	Spinner topicAgeButton, filterAgeButton;
	String topicAge;

	/**
	 * Fixed order of the age spinners; a spinner position maps back to a key by index (shifted by
	 * one in the filter spinner because of its "All" entry).
	 */
	List<String> sortedAgeKeys = Arrays.asList("0-6", "6-12", "12-24", "24-36",
			"36-48", "48-60");

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customizeobservation);
		txtEdit = findViewById(R.id.categorieLabelEdit);
		buttonAddNew = findViewById(R.id.ButtonAddNew);
		toolBarTitle = findViewById(R.id.toolBarName);
		titleSaveButton = findViewById(R.id.ButtonExtra);
		titleSaveButton.setText(BCUtils.getLabel(R.string.Save));
		learningFwkButton = (Button)findViewById(R.id.learninFwkButton);
        learningFwkRoomButton = (Button) findViewById(R.id.learninFwkRoomButton);

		// With no extras, `index` stays 0 and `currentState` falls back to AREA below.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			index = extras.getInt("index");
			currentState = (AssesmentStatus) extras.get("currentState");
			newArea = extras.getBoolean("newArea");
			colorIndex = extras.getInt("colorIndex");

		}

		if (currentState == null)
			currentState = AssesmentStatus.AREA;

		if (filterAge == null)
			filterAge = "ALL";

		listView = findViewById(R.id.touch_list_assessment_datas);
		listView.setDropListener(this);
		listView.setRemoveListener(this);

		// Saves the area or category title when the field loses focus, but not while the topic
		// editor is open, since the field then holds a topic name that must pass checkValues
		// first.
		txtEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus && !editTopic)
					saveTitleIfNeeded();

			}
		});

		// getInt returns 0 when the extra is missing, so 0 means "not passed" and the active kid's
		// color is used.
		if (colorIndex == 0) {
			colorIndex = BCPreferences
					.getColorIndexForKid(BCKid.getActiveKid());
		}

		redrawTintedView();

		setTitle();

		BCUtils.safeSetOnClickListener(R.id.ButtonCancel, this, this);
		BCUtils.safeSetOnClickListener(R.id.ButtonExtra, this, this);
        BCUtils.safeSetOnClickListener(R.id.learninFwkButton, this, this);
        BCUtils.safeSetOnClickListener(R.id.learninFwkRoomButton, this, this);

	}

	/**
	 * Applies the header color and tints the edit field and buttons with the palette entry chosen
	 * by `colorIndex`.
	 */
	public void redrawTintedView() {
		findViewById(R.id.MainToolbar).setBackgroundColor(
				BCPreferences.getHeaderBackgroundColor(null));

		if (txtEdit != null) {
			txtEdit.getBackground().setColorFilter(
					BCPreferences.getColorNavBar(colorIndex), PorterDuff.Mode.SRC_ATOP);
		}

		if (buttonAddNew != null) {
			buttonAddNew.getBackground().setColorFilter(
					BCPreferences.getColorButtonText(colorIndex), PorterDuff.Mode.SRC_ATOP);
		}
		
		if (learningFwkButton != null) {
            learningFwkButton.setTextColor(
                    BCPreferences.getColorButtonText(colorIndex));
        }
		
		if (learningFwkRoomButton != null) {
            learningFwkRoomButton.setTextColor(
                    BCPreferences.getColorButtonText(colorIndex));
        }
	}

	@Override
	public void onBackPressed() {
		// In the topic editor, a non-empty but invalid entry blocks leaving. An empty name skips
		// validation, and saveTitleIfNeeded ignores blank text, so the editor just closes without
		// saving.
		if (editTopic && txtEdit.getText().toString().trim().length() > 0 && !checkValues())
			return;
		saveTitleIfNeeded();
		// Back first closes the topic editor and returns to the topic list; only the next back
		// leaves the activity.
		if (editTopic) {
			editTopic = false;
			updateCategoryLabel();
			setTitle();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads `datas` from storage, which drops any unsaved in-memory state; this also picks
		// up areas saved by a child instance.
		initView();
		updateCategoryLabel();
		// Learning frameworks apply only to the area list, so the topic screen never fetches them.
		if (currentState != AssesmentStatus.TOPIC) {
            getLearningFramework();
			getLearningFrameworkList();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ButtonCancel:
			if (editTopic) {
				editTopic = false;
				updateCategoryLabel();
				setTitle();
			} else {
				finish();
			}
			break;
		case R.id.ButtonExtra:
			// On invalid input checkValues has already shown an alert, so the form stays open.
			if (checkValues()) {
				saveTitleIfNeeded();
				// Clearing `newArea` switches the screen from the add-area form to the normal
				// topic list once the area has a saved title.
				newArea = false;
				editTopic = false;
				setTitle();
			}
			break;
        case R.id.learninFwkButton:
            Intent intent = new Intent(this, LearningFrameworkActivity.class);
            startActivity(intent);
            break;
        case R.id.learninFwkRoomButton:
            Intent intentRoomFwk = new Intent(this, LearningFrameworkActivity.class);
            intentRoomFwk.putExtra("forRoom", true);
            startActivity(intentRoomFwk);
            break;
		}
	}

	/**
	 * The title must be non-empty. In the topic editor the id must also be non-empty and unused
	 * across all areas. `topicId` is assigned only in editTopic, so it is set whenever `editTopic`
	 * is true.
	 */
	private boolean checkValues() {
		if (txtEdit.getText().toString().length() == 0) {
			BCUtils.showAlert(this, R.string.error_title);
			return false;
		} else if (editTopic) {
			if (topicId.getText().toString().length() == 0) {
				BCUtils.showAlert(this, R.string.error_topic_id);
				return false;
			} else if (!isUniqueTopic(topicId.getText().toString())) {
				BCUtils.showAlert(this, getString(R.string.duplicate_topic_id, topicId.getText().toString()));
				return false;
			}
		}

		return true;
	}

    /**
     * Picks the framework ids and decides whether the custom area list is shown. A childcare admin
     * with a selected childcare uses that childcare's framework plus the selected classroom's
     * framework. Everyone else uses the user's own framework. Once a framework is set, the
     * editable list and its footer are hidden.
     */
    private void getLearningFramework() {
		BCUser user = BCUser.getActiveUser();
		TextView text = (TextView)findViewById(R.id.title);
		if (user.isAdminChildCare() && HomeActivity.classroomSelectedCCid > 0) {
			BCChildCare cc;
			if (HomeActivity.classroomSelectedCCid > 0)
                cc = user.getChildCare(HomeActivity.classroomSelectedCCid);
            else
                cc = user.getChildCare();
			learningFwkId = cc.learningFwk;
            learningFwkRoomId = HomeActivity.getClassroomSelected().learningFwk;
		}
		else
			learningFwkId = user.learningFwk;
		if (learningFwkId != null && learningFwkId.length() > 0) {		
			findViewById(R.id.touch_list_assessment_datas).setVisibility(View.GONE);
			findViewById(R.id.footer).setVisibility(View.GONE);
			// A non-admin whose childcare has a framework cannot choose another, so the button is
			// greyed out.
			if (!user.isAdminChildCare() && user.getChildCare() != null && user.getChildCare().learningFwk != null && user.getChildCare().learningFwk.length() > 0) {
				text.setText(BCUtils.getLabel(R.string.SettingsObservationDescDisable));
				learningFwkButton.setEnabled(false);
				learningFwkButton.setTextColor(Color.GRAY);
			}
			else if (user.isAdminChildCare()) {
				text.setText(BCUtils.getLabel(R.string.SettingsObservationDescChildCare));
			}
			else 
				text.setText(BCUtils.getLabel(R.string.SettingsObservationDesc));
            if (user.isAdminChildCare()) {
                findViewById(R.id.learningFwkRoomLayout).setVisibility(View.GONE);
            }
		}
		else if (user.isAdminChildCare()) {
		    BCChildCare cc;
            if (HomeActivity.classroomSelectedCCid > 0)
                cc = user.getChildCare(HomeActivity.classroomSelectedCCid);
            else
                cc = user.getChildCare();
            TextView title = (TextView) findViewById(R.id.learningFwkTitle);
            title.setText(getString(R.string.LearningFrameworkFor, cc.name));
            title = (TextView) findViewById(R.id.learningFwkRoomTitle);
            title.setText(getString(R.string.LearningFrameworkFor, HomeActivity.getClassroomSelected().name));
            findViewById(R.id.learningFwkRoomLayout).setVisibility(View.VISIBLE);
			TextView view = (TextView) findViewById(R.id.title);
			view.setText(BCUtils.getLabel(R.string.SettingsObservationDescChildCare));
			if (learningFwkRoomId == null || learningFwkRoomId.length() == 0) {
				findViewById(R.id.touch_list_assessment_datas).setVisibility(View.VISIBLE);
				findViewById(R.id.footer).setVisibility(View.VISIBLE);
				TextView textView = (TextView) findViewById(R.id.title);
				textView.setText(BCUtils.getLabel(R.string.settingsCustomizeDesc));
			}
			else {
				findViewById(R.id.touch_list_assessment_datas).setVisibility(View.GONE);
                findViewById(R.id.footer).setVisibility(View.GONE);
			}
		}
		else {
			findViewById(R.id.touch_list_assessment_datas).setVisibility(View.VISIBLE);
			findViewById(R.id.footer).setVisibility(View.VISIBLE);
			TextView view = (TextView) findViewById(R.id.title);
			view.setText(BCUtils.getLabel(R.string.settingsCustomizeDesc));
		}

		// Runs last so that a missing privilege can still disable buttons that the branches above
		// left enabled.
		applyLearningFrameworkEditPrivilege(user);

	}

	/**
	 * Uses the selected childcare when one is chosen, otherwise the user's default. Without the
	 * EDIT_CHILDCARE_SETTINGS privilege, both framework buttons are disabled. The callback returns
	 * Unit.INSTANCE because withPrivileges takes a Kotlin function.
	 */
	private void applyLearningFrameworkEditPrivilege(BCUser user) {
		if (user == null) return;

		BCChildCare currentChildCare;
		if (HomeActivity.classroomSelectedCCid > 0)
			currentChildCare = user.getChildCare(HomeActivity.classroomSelectedCCid);
		else
			currentChildCare = user.getChildCare();

		if (currentChildCare != null) {
			GetUserPrivilegesUseCaseKt.withPrivileges(this, currentChildCare.ccId, privileges -> {
				if (!privileges.has(Privilege.EDIT_CHILDCARE_SETTINGS)) {
					disableLearningFwkButton(learningFwkButton);
					disableLearningFwkButton(learningFwkRoomButton);
				}
				return Unit.INSTANCE;
			});
		}
	}

	private void disableLearningFwkButton(Button button) {
		if (button != null) {
			button.setEnabled(false);
			button.setTextColor(Color.GRAY);
		}
	}

    private void setLearningFrameworkButton()
    {
        // A null id means no framework, which is shown as "Custom"; a JSON error leaves the button
        // text unchanged.
        if (learningFwkId == null)
            learningFwkButton.setText(BCUtils.getLabel(R.string.Custom));
        else {
            try {
                learningFwkButton.setText(getLearningFrameworkName(learningFwkId));
            } catch (Exception ex) {
            }
        }
    }

    private void setLearningFrameworkRoomButton()
    {
        if (learningFwkRoomId == null)
            learningFwkRoomButton.setText(BCUtils.getLabel(R.string.Custom));
        else {
            try {
                learningFwkRoomButton.setText(getLearningFrameworkName(learningFwkRoomId));
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Linear search of `listLearningFwk` by id. An empty id matches the local entry at position 0
     * and so also yields "Custom". An unknown id or a list that is not loaded yet falls back to
     * "Custom" as well.
     */
    private String getLearningFrameworkName(String id) throws JSONException {
	    if (listLearningFwk != null) {
            for (int i = 0; i < listLearningFwk.length(); i++) {
                JSONObject item = listLearningFwk.getJSONObject(i);
                if (item.getString("id").equals(id))
                    return item.getString("name");
            }
        }
        return BCUtils.getLabel(R.string.Custom);
    }

    /**
     * Expects a response whose "values" holds age groups, each with its own "values" array of
     * frameworks. The button labels are set only after the list arrives, which relies on
     * getLearningFramework having already set the ids.
     */
    private void getLearningFrameworkList() {
		BCConnect.asynchCommandRequest(this, R.string.pleaseWait, "LearningFwkGetList",
				new BCConnectAsynchResult() {

					@Override
					public void onSuccess(JSONObject result)
							throws JSONException {
						listLearningFwk = new JSONArray();
						JSONObject custom = new JSONObject();
						custom.put("id", "");
						custom.put("name", BCUtils.getLabel(R.string.Custom));
						listLearningFwk.put(0, custom);
						JSONArray ages = result.optJSONArray("values");
						for (int i = 0; i < ages.length(); i++) {
							JSONObject obj = ages.getJSONObject(i);
							JSONArray frameworks = obj.optJSONArray("values");
							for (int  x = 0; x < frameworks.length(); x++) {
								listLearningFwk.put(frameworks.getJSONObject(x));
							}

						}
						// Cached so that onError can still label the buttons from the last good
						// list when the request fails.
						BCPreferences.setStringSettings("LearningFramework", listLearningFwk.toString());
                        setLearningFrameworkButton();
                        setLearningFrameworkRoomButton();
					}

					@Override
					public void redirectToLogin() {
						startActivity(new Intent(CustomizeObservation.this, LoginActivity.class));
					}

					@Override
					public void onError(String errMessage, int statusCode) {
						// With no usable cache, the server error message is shown; a cache that
						// cannot be parsed also ends in that message.
						String learningFramework = BCPreferences.getStringSettings("LearningFramework", null);
						if (learningFramework != null) {
							try {
								listLearningFwk = new JSONArray(learningFramework);
								setLearningFrameworkButton();
								setLearningFrameworkRoomButton();
							} catch (Exception ex) {
								BCUtils.showError(CustomizeObservation.this, errMessage);
							}
						}
						else
							BCUtils.showError(CustomizeObservation.this, errMessage);
					}
				}, null);
	}

    /**
     * Searches the topics of every area, not just the current one. A new topic (position -1) has
     * no current id, so any match rejects the candidate. For example, editing a topic whose id is
     * "A1" and keeping "A1" always passes. A JSON error counts as not unique.
     */
    private boolean isUniqueTopic(String id) {
	    try {
	        String indicatorId;
	        if (position >= 0) {
                JSONObject currentTopic = datas.getJSONArray("values").getJSONObject(index).getJSONArray("values").getJSONObject(position);
                indicatorId = currentTopic.getString("id");
            }
            else
                indicatorId = null;
            JSONArray areas = datas.getJSONArray("values");
            for (int i = 0; i < areas.length(); i++) {
                JSONObject area = areas.getJSONObject(i);
                JSONArray topics = area.getJSONArray("values");
                for (int x = 0; x < topics.length(); x++) {
                    JSONObject topic = topics.getJSONObject(x);
                    // the topic being edited may keep its own id
                    if (topic.getString("id").equals(id) && (indicatorId == null || !indicatorId.equals(id))) {
                        return false;
                    }
                }
            }

            return true;
        }
        catch (JSONException ex) {
	        return false;
        }
    }

	private void initView() {
		try {
			String jsondata;
			jsondata = CategoryLabels.loadObservationDatas(this).getString(0);
			datas = new JSONObject(jsondata);
			// The blank area is appended at the end, which matches the index the parent passed
			// (the old length of "values"). It exists only in memory until its title is saved.
			if (newArea) {
				JSONObject firstArea = new JSONObject();
				firstArea.put("name", "");
				firstArea.put("color", "1");
				JSONArray emptyList = new JSONArray();
				firstArea.put("values", emptyList);
				datas.getJSONArray("values").put(firstArea);
			}
			// The topic screen hides the framework rows and shows the area toolbar with its color
			// swatch.
			if (currentState == AssesmentStatus.TOPIC) {
				findViewById(R.id.learningFwkRoomLayout).setVisibility(View.GONE);
				findViewById(R.id.learningFwkLayout).setVisibility(View.GONE);
				findViewById(R.id.areaToolbar).setVisibility(View.VISIBLE);
				colorButton = findViewById(R.id.colorImage);
				// The area stores its color as a palette index string, which BCUtils turns into a
				// color string for parseColor.
				String color = datas.getJSONArray("values")
						.getJSONObject(index).getString("color");

				colorButton.setBackgroundColor(Color.parseColor(BCUtils
						.getIndicatorColorFromIndex(color)));

				colorButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ColorPickerDialog dlg = new ColorPickerDialog(
								CustomizeObservation.this,
								ColorPickerType.OBSERVATION_COLOR,
								CustomizeObservation.this);
						dlg.show();
					}
				});
				// A brand-new area has no topics yet, so the age filter is shown only for existing
				// areas.
				if (!newArea) {
					findViewById(R.id.ageFilterLayout).setVisibility(
							View.VISIBLE);
					filterAgeButton = findViewById(R.id.ageFilterButton);
					initSpinnerAgeFilter();
				}

			}

		} catch (JSONException e) {

			e.printStackTrace();
		}

		Button btn = findViewById(R.id.ButtonAddNew);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// In TOPIC mode "add" opens the inline editor for a new topic; in AREA mode it
				// starts a child instance that will append a new area.
				if (currentState == AssesmentStatus.TOPIC) {
					editTopic(-1);
				} else {
					try {
						Intent areaIntent = new Intent(CustomizeObservation.this,
								CustomizeObservation.class);
						// The current number of areas becomes the new area's index in the child,
						// where initView appends it.
						areaIntent.putExtra("index",
								datas.getJSONArray("values").length());
						areaIntent.putExtra("newArea", true);						
						areaIntent.putExtra("currentState",
								AssesmentStatus.TOPIC);
						areaIntent.putExtra("colorIndex", colorIndex);
						startActivity(areaIntent);
					} catch (JSONException e) {

						e.printStackTrace();
					}
				}

			}
		});

		resetList();
	}

	/**
	 * Builds a fresh adapter from the current `datas`, mode, area index and age filter; it is
	 * called after every change so that the list shows the tree as it is now.
	 */
	protected void resetList() {
		PreferencesObservationAdapter adapter = new PreferencesObservationAdapter(
				CustomizeObservation.this, this, datas, currentState, index, filterAge);
		listView.setAdapter(adapter);

	}

	/**
	 * Row tap reported by the adapter: in AREA mode it opens that area's topics in a new instance,
	 * and in TOPIC mode it opens the topic editor for that row.
	 */
	@Override
	public void onClick(int index) {
		if (currentState == AssesmentStatus.AREA) {
			Intent areaIntent = new Intent(CustomizeObservation.this,
					CustomizeObservation.class);
			areaIntent.putExtra("index", index);
			areaIntent.putExtra("currentState", AssesmentStatus.TOPIC);
			areaIntent.putExtra("colorIndex", colorIndex);			
			startActivity(areaIntent);
		} else {
			editTopic(index);
		}

	}

	@Override
	public void onRemove(int which) {
		remove(which);
	}

	/**
	 * Loads the topic at `index` within the current area into the editor fields, or clears them
	 * for a new topic when `index` is negative. The age spinner starts on the topic's age, or on
	 * the current filter age for a new topic.
	 */
	private void editTopic(int index) {
		position = index;
		editTopic = true;
		topicId = findViewById(R.id.topicIdEdit);

		if (index >= 0) {
			try {
				JSONObject topic = datas.getJSONArray("values")
						.getJSONObject(this.index).getJSONArray("values")
						.getJSONObject(index);
				txtEdit.setText(topic.getString("name"));
				topicId.setText(topic.getString("id"));
				String age = topic.getString("age");
				initSpinnerAgeTopic(age);

			} catch (JSONException e) {

				e.printStackTrace();
			}

		} else {
			txtEdit.setText("");
			topicId.setText("");
			initSpinnerAgeTopic(null);

		}

		setTitle();
	}

	/**
	 * TOPIC mode shows the current area's name in the title field; AREA mode shows the observation
	 * category label.
	 */
	private void updateCategoryLabel() {
		try {
			if (currentState == AssesmentStatus.TOPIC) {
				TextView txtLabel = findViewById(R.id.categorieLabelEdit);
				JSONObject area = datas.getJSONArray("values").getJSONObject(
						this.index);
				txtLabel.setText(area.getString("name"));

			} else {
				TextView txtLabel = findViewById(R.id.categorieLabelEdit);
				String label = BCStatus.getCategoryLabel(BCStatus.SCSTATUS_OBSERVATION);
				txtLabel.setText(label);
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}

	}


	/**
	 * Compares area ids without regard to case; an area with no id compares as an empty string.
	 */
	boolean isIdAlreadyExisting(String id) {
		JSONArray areas = datas.optJSONArray("values");
		for (int i = 0; i < areas.length(); i++) {
			JSONObject ojArea = areas.optJSONObject(i);
			if (ojArea.optString("id", "")
					.equalsIgnoreCase(id))
				return true;
		}
		return false;
	}

	/**
	 * Saves whatever the title field holds, and what that means depends on the mode. In AREA mode
	 * it renames the observation category. In the topic editor it writes the topic. Otherwise it
	 * renames the current area. Blank text is always ignored.
	 */
	public void saveTitleIfNeeded() {
		String currentTitle = txtEdit.getText().toString();
		try {
			if (currentState == AssesmentStatus.AREA) {
				// Skipped when the text is blank or still equal to the current category label, so
				// refocusing without edits does not queue a customization.
				if (currentTitle != null
						&& !currentTitle.trim().equals("")
						&& !currentTitle.equals(BCStatus
								.getCategoryLabel(BCStatus.SCSTATUS_OBSERVATION))) {
					if (BCPreferences.hasNewCustomizationEnable()) {
						CustomizationHelper helper = new CustomizationHelper();
						JSONObject newCusto = helper.buildNewCategoryCustomization(currentTitle, null, null, BCStatus.SCSTATUS_OBSERVATION);
						BCSynchronizer.getSynchronizer().addCustoEntryToSend(newCusto);
					}
					CustomCategoryLabel.getInstance().putCustomLabel(BCStatus.SCSTATUS_OBSERVATION, currentTitle);
					updateCategoryLabel();
					// Sets the home screen's `enabled_buttons` to null after a rename.
					if (HomeActivity.gMainActivity != null)
						HomeActivity.gMainActivity.enabled_buttons = null;

				}
				

			} else {
				if (editTopic && currentTitle != null
						&& !currentTitle.trim().equals("")) {
					// Builds a new object, so replacing an existing topic keeps only name, id and
					// age. The age is the key at the spinner's position, for example position 2
					// gives "12-24".
					JSONObject topic = new JSONObject();
					topic.put("name", currentTitle);
					topic.put("id", topicId.getText().toString());
					topic.put("age", sortedAgeKeys.get(topicAgeButton
							.getSelectedItemPosition()));
					if (position >= 0) {
						datas.getJSONArray("values")
								.getJSONObject(this.index)
								.getJSONArray("values")
								.put(position, topic);
					} else {
						datas.getJSONArray("values")
								.getJSONObject(this.index)
								.getJSONArray("values").put(topic);
					}
					doSend();
					resetList();

				} else {

					JSONArray indexes = datas.getJSONArray("values");
					// Skipped when `index` falls outside the areas, for example in AREA mode.
					if (this.index >= 0
							&& this.index < indexes.length()) {
						String areaTitle = indexes
								.getJSONObject(this.index).getString(
										"name");
						if (currentTitle != null
								&& !currentTitle.trim().equals("")
								&& !currentTitle.equals(areaTitle)) {
							JSONObject jsonArea = indexes
									.getJSONObject(this.index);
							jsonArea.put("name", currentTitle);
							if (!jsonArea.has("id")) {
								// suggest an id from the first letters of the name, then with a number suffix
								String sugId = currentTitle.substring(0, 1).toUpperCase();
								if (isIdAlreadyExisting(sugId)) {
									sugId = currentTitle.substring(0, Math.min(2, currentTitle.length())).toUpperCase();
									if (isIdAlreadyExisting(sugId)) {
										for (int i = 1; i < 100; i++) {
											if (!isIdAlreadyExisting(sugId + i)) {
												sugId = sugId + i;
												break;
											}
										}
									}

								}
								jsonArea.put("id", sugId);
							}
							doSend();
						}

					}
				}
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}
		// Runs on every path, so the title field always shows the stored name after a save
		// attempt.
		updateCategoryLabel();

	}

	/**
	 * Sends the whole observation tree as one serialized string rather than as a diff.
	 */
	private void sendNewCustomizationToServer() {
		CustomizationHelper helper = new CustomizationHelper();
		JSONObject newCusto = helper.buildNewCategoryCustomization(null, null,
				new String[] { datas.toString() }, BCStatus.SCSTATUS_OBSERVATION);

		BCSynchronizer.getSynchronizer().addCustoEntryToSend(newCusto);
	}

	/**
	 * When two areas share a name, the user is asked whether to merge them. performSave runs right
	 * away and again after the user answers, so a merge is stored on the second call.
	 */
	private void doSend() {
		final String duplicateAreaName = getDuplicateAreaName();
		if (duplicateAreaName != null) {
			BCUtils.showYesNoAlert(this, getString(R.string.DuplicateAreaName, duplicateAreaName),
					BCUtils.getLabel(R.string.Yes), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							if (which == DialogInterface.BUTTON_POSITIVE) {
								mergeSameArea(duplicateAreaName);
								resetList();
							}
							performSave();

						}
					});
		}
		performSave();
	}

	/**
	 * Stores the tree locally and, when the flag is on, also queues it for the server.
	 */
	private void performSave() {
		if (BCPreferences.hasNewCustomizationEnable()) {
			sendNewCustomizationToServer();
		}
		CategoryLabels.saveLabelsTitleAndText(BCStatus.SCSTATUS_OBSERVATION, null,
				new String[]{datas.toString()}, true);
	}

	/**
	 * Returns the first name that appears a second time, compared exactly and with case. For
	 * example, ["A","B","A"] gives "A"; with no repeat it returns null.
	 */
	private String getDuplicateAreaName() {
		List<String> previosAddedName = new ArrayList<String>();
		try {
			for (int i = 0; i < datas.getJSONArray("values").length(); i++) {
				String areaName = datas.getJSONArray("values")
						.getJSONObject(i).getString("name");
				if (previosAddedName.contains(areaName))
					return areaName;
				previosAddedName.add(areaName);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Appends the topics of the second area with the given name to the first one and removes the
	 * second. Each call merges only one pair, so a third area with the same name remains.
	 */
	private void mergeSameArea(String duplicateAreaName) {
		try {
			boolean first = false;
			int indexFirst = 0;
			for (int i = 0; i < datas.getJSONArray("values").length(); i++) {
				JSONObject area = datas.getJSONArray("values")
						.getJSONObject(i);
				if (area.getString("name").equals(duplicateAreaName)) {
					if (first) {
						JSONArray values = datas.getJSONArray("values")
								.getJSONObject(i).getJSONArray("values");
						for (int x = 0; x < values.length(); x++) {
							datas.getJSONArray("values")
									.getJSONObject(indexFirst)
									.getJSONArray("values")
									.put(values.getJSONObject(x));
						}
						datas.getJSONArray("values").remove(i);
						return;
					} else {
						first = true;
						indexFirst = i;
					}

				}

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Both cases swap the two rows rather than shifting the rows between them; the result is then
	 * stored and the list rebuilt.
	 */
	@Override
	public void drop(int from, int to) {
		switch (currentState) {
		case AREA:
			moveArea(from, to);
			break;

		case TOPIC:
			moveTopic(from, to);
			break;
		}
		doSend();
		resetList();

	}

	/**
	 * Deletion happens only after the user confirms. The area or topic array is replaced with a
	 * copy that leaves out row `which`.
	 */
	@Override
	public void remove(final int which) {
		BCUtils.showYesNoAlert(this,
				BCUtils.getLabel(R.string.ConfirmDeleteRow),
				BCUtils.getLabel(R.string.Confirm), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int clickedButton) {
						dialog.cancel();
						if (clickedButton == DialogInterface.BUTTON_POSITIVE) {
							try {
								switch (currentState) {
								case AREA:
									datas.put("values", removeArea(which));
									break;

								case TOPIC:
									datas.getJSONArray("values")
											.getJSONObject(index)
											.put("values", removeTopic(which));
									break;
								}
							} catch (JSONException e) {

								e.printStackTrace();
							}
							doSend();
							resetList();
						}
					}
				});

	}

	private JSONArray removeArea(int which) {
		JSONArray newDatas = new JSONArray();
		try {
			for (int i = 0; i < datas.getJSONArray("values").length(); i++) {
				if (i != which) {
					newDatas.put(datas.getJSONArray("values")
							.getJSONObject(i));
				}

			}
		} catch (JSONException e) {

			e.printStackTrace();
		}
		return newDatas;
	}

	/**
	 * Swap example: drop(0, 2) on [A, B, C] gives [C, B, A], not [B, C, A].
	 */
	private void moveArea(int from, int to) {
		try {
			JSONObject objectFrom = datas.getJSONArray("values").getJSONObject(
					from);
			JSONObject objectTo = datas.getJSONArray("values").getJSONObject(
					to);
			datas.getJSONArray("values").put(from, objectTo);
			datas.getJSONArray("values").put(to, objectFrom);
		} catch (JSONException e) {

			e.printStackTrace();
		}

	}

	private void moveTopic(int from, int to) {
		try {
			JSONObject objectFrom = datas.getJSONArray("values")
					.getJSONObject(index).getJSONArray("values")
					.getJSONObject(from);
			JSONObject objectTo = datas.getJSONArray("values")
					.getJSONObject(index).getJSONArray("values")
					.getJSONObject(to);
			datas.getJSONArray("values").getJSONObject(index)
					.getJSONArray("values").put(from, objectTo);
			datas.getJSONArray("values").getJSONObject(index)
					.getJSONArray("values").put(to, objectFrom);
		} catch (JSONException e) {

			e.printStackTrace();
		}

	}

	/**
	 * The copy holds the same topic objects, minus the one at `which`.
	 */
	private JSONArray removeTopic(int which) {
		JSONArray newDatas = new JSONArray();
		try {
			for (int i = 0; i < datas.getJSONArray("values")
					.getJSONObject(index).getJSONArray("values").length(); i++) {
				if (i != which) {
					newDatas.put(datas.getJSONArray("values")
							.getJSONObject(index).getJSONArray("values")
							.getJSONObject(i));
				}

			}
		} catch (JSONException e) {

			e.printStackTrace();
		}
		return newDatas;
	}

	/**
	 * Sets the toolbar title and shows the panels for the current state: the area list, the
	 * add-area form, the topic editor (add when `position` is -1, edit otherwise) or the topic
	 * list.
	 */
	private void setTitle() {
		switch (currentState) {
		case AREA:
			toolBarTitle.setText(BCUtils.getLabel(R.string.EditAreas));
			findViewById(R.id.areaToolbar).setVisibility(View.GONE);
			findViewById(R.id.topicToolbar).setVisibility(View.GONE);
			break;

		case TOPIC:
			if (newArea) {
				toolBarTitle.setText(BCUtils.getLabel(R.string.AddNewArea));

				titleSaveButton.setVisibility(View.VISIBLE);
				findViewById(R.id.footer).setVisibility(View.GONE);
				findViewById(R.id.transparentView).setVisibility(View.VISIBLE);
				findViewById(R.id.titleLabel).setVisibility(View.GONE);
				findViewById(R.id.areaToolbar).setVisibility(View.VISIBLE);
				findViewById(R.id.topicToolbar).setVisibility(View.GONE);
				txtEdit.setHint(R.string.AddArea);
			} else if (editTopic) {
				if (position == -1) {
					toolBarTitle
							.setText(BCUtils.getLabel(R.string.AddNewTopic));
				} else {
					toolBarTitle
							.setText(BCUtils.getLabel(R.string.EditTopic));
				}
				titleSaveButton.setVisibility(View.VISIBLE);
				findViewById(R.id.footer).setVisibility(View.GONE);
				findViewById(R.id.transparentView).setVisibility(View.VISIBLE);
				findViewById(R.id.titleLabel).setVisibility(View.GONE);
				findViewById(R.id.areaToolbar).setVisibility(View.GONE);
				findViewById(R.id.topicToolbar).setVisibility(View.VISIBLE);
				txtEdit.setHint(R.string.AddTopic);
			} else {
				toolBarTitle.setText(BCUtils.getLabel(R.string.EditTopic));
				titleSaveButton.setVisibility(View.GONE);
				findViewById(R.id.footer).setVisibility(View.VISIBLE);
				findViewById(R.id.transparentView).setVisibility(View.GONE);
				findViewById(R.id.titleLabel).setVisibility(View.VISIBLE);
				findViewById(R.id.areaToolbar).setVisibility(View.VISIBLE);
				findViewById(R.id.topicToolbar).setVisibility(View.GONE);
				txtEdit.setHint("");
				Button btn = findViewById(R.id.ButtonAddNew);
				btn.setText(BCUtils.getLabel(R.string.AddNewTopic));
			}

			break;
		}

	}

	@Override
	public void onReturnColor(int colorPicked, ColorPickerType type) {
		// The picker reports a zero-based choice while areas store a one-based index string, so a
		// pick of 0 is stored as "1".
		currentColor = String.valueOf(colorPicked + 1);

		colorButton.setBackgroundColor(Color.parseColor(BCUtils
				.getIndicatorColorFromIndex(currentColor)));
		try {
			datas.getJSONArray("values").getJSONObject(index)
					.put("color", currentColor);
			// A new area is stored only once its title is saved; until then the color change stays
			// in memory.
			if (!newArea) {
				doSend();
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}

	}

	/**
	 * Fills the topic age spinner with the labels from `datas` "ages" in `sortedAgeKeys` order. It
	 * preselects `age`, or the filter age when `age` is null. With filter "ALL" nothing matches,
	 * so the first age is selected. A missing label key leaves the spinner as it was.
	 */
	public void initSpinnerAgeTopic(String age) {
		List<String> ageGroupFull = new ArrayList<String>();
		topicAgeButton = findViewById(R.id.topicAgeButton);
		try {
			JSONObject ages = datas.getJSONObject("ages");

			int ii = 0, selectItem = 0;
			for (String key : sortedAgeKeys) {
				if (age != null) {
					if (key.equals(age))
						selectItem = ii;
				} else if (key.equals(filterAge)) {
					selectItem = ii;
				}
				String ageGroup = ages.getString(key);
				ageGroupFull.add(ageGroup);
				ii++;
			}

			ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this,
					R.layout.spinner_items_age, ageGroupFull);
			spinnerAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			topicAgeButton.setAdapter(spinnerAdapter);
			topicAgeButton.setSelection(selectItem);

		} catch (JSONException e3) {
		}
	}

	/**
	 * Entry 0 is "All", so age keys start at position 1. For example, filter "6-12" selects
	 * position 2, and choosing position 3 sets the filter to "12-24" and rebuilds the list.
	 */
	public void initSpinnerAgeFilter() {

		try {
			JSONObject ages = datas.getJSONObject("ages");
			List<String> ageGroupFull = new ArrayList<String>();
			ageGroupFull.add(BCUtils.getLabel(R.string.All));
			int ii = 1, selectItem = 0;
			for (String key : sortedAgeKeys) {
				if (key.equals(filterAge))
					selectItem = ii;
				String ageGroup = ages.getString(key);
				ageGroupFull.add(ageGroup);
				ii++;
			}

			ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this,
					R.layout.spinner_items_age, ageGroupFull);
			spinnerAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			filterAgeButton.setAdapter(spinnerAdapter);
			filterAgeButton.setSelection(selectItem);
			filterAgeButton
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> parent,
								View view, int position, long id) {
							if (position == 0) {
								filterAge = "ALL";
							} else {
								filterAge = sortedAgeKeys.get(position - 1);

							}
							resetList();

						}

						@Override
						public void onNothingSelected(
								AdapterView<?> parent) {
						}
					});

		} catch (JSONException e) {
		}
	}

}
