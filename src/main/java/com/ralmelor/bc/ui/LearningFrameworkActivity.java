/*
 * Lets the user pick a learning framework from a list and saves the choice to one of three
 * targets: the selected classroom, the selected child care (for child-care admins), or the user's
 * own default. The list comes from the "LearningFramework" preference cache when it exists;
 * otherwise a "LearningFwkGetList" request fetches it, flattens it, puts a "Custom" entry first
 * and caches it. The same three-way branch picks the current id, the previous id when saving, and
 * the local update in onSuccess, so the three must stay in step. Tapping a row only changes
 * learningFwkId and the highlight. Save either closes when nothing changed or sends a request
 * whose success updates local copies, starts a sync and closes.
 */
package com.ralmelor.bc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.app.BCSynchronizer;
import com.ralmelor.bc.core.BCChildCare;
import com.ralmelor.bc.core.BCChildCareRoomInfo;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.ui.login.LoginActivity;
import com.ralmelor.bc.utils.BCConnect;
import com.ralmelor.bc.utils.BCConnectAsynchResult;
import com.ralmelor.bc.utils.BCUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LearningFrameworkActivity extends BCActivity implements
		AdapterView.OnItemClickListener, BCConnectAsynchResult, View.OnClickListener {

	ListView listView;
	LearningFrameworkAdapter listAdapter;
	List<JSONObject> listLearningFwk;
	boolean forRoom;

	private BCUser user;
	private String learningFwkId;
	private Button buttonSave;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// forRoom is read before super.onCreate; with no extras it stays false, so the child care
		// or user branch is used.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			forRoom = extras.getBoolean("forRoom");
		}

		super.onCreate(savedInstanceState);

		setContentView(R.layout.listlearningfwklayout);

		listView = (ListView) findViewById(R.id.ListView);
		listView.setOnItemClickListener(this);

		findViewById(R.id.MainToolbar).setBackgroundColor(
				BCPreferences.getHeaderBackgroundColor(null));
		((TextView) findViewById(R.id.toolBarName)).setText(BCUtils
				.getLabel(R.string.ChooseLearningFramework));

		user = BCUser.getActiveUser();

		// Manage the 'Cancel' button
		BCUtils.safeSetOnClickListener(R.id.ButtonCancel, this, this);

		// get the button "Save"
		buttonSave = (Button) findViewById(R.id.ButtonExtra);
		buttonSave.setVisibility(View.VISIBLE);
		buttonSave.setText(BCUtils.getLabel(R.string.Save));
		buttonSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveLearningFramework();
			}
		});

		// A cached list is used without refetching, and onStart attaches the adapter because
		// listLearningFwk is already set; with no cache the request callback fills the list and
		// attaches it.
		String list = BCPreferences.getStringSettings("LearningFramework",
				null);
		if (list != null) {
			try {
				JSONArray learningFrameworkList = new JSONArray(list);
				listLearningFwk = new ArrayList<JSONObject>();
				for (int i = 0; i < learningFrameworkList.length(); i++)
					listLearningFwk.add(learningFrameworkList.getJSONObject(i));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			getLearningFrameworkList();
		}

		// onStart runs after onCreate, so the adapter built there receives the id resolved here.
		getLearningFramework();
	}

	/**
	 * Classroom mode uses the selected classroom's id, or the user's id when no classroom is
	 * selected; an admin with a positive selected child-care id uses that child care's id;
	 * otherwise the user's default id is used.
	 */
	private void getLearningFramework() {

		BCUser user = BCUser.getActiveUser();
		if (forRoom) {
			// Learning framework of the selected classroom
			BCChildCareRoomInfo cc = HomeActivity.getClassroomSelected();
			learningFwkId = cc == null ? user.learningFwk : cc.learningFwk;
		} else if (user.isAdminChildCare() && HomeActivity.classroomSelectedCCid > 0) {
			// Learning framework of the selected child care
			BCChildCare cc = (HomeActivity.classroomSelectedCCid > 0)?user.getChildCare(HomeActivity.classroomSelectedCCid):user.getChildCare();
			learningFwkId = cc.learningFwk;
		} else {
			// Learning framework default id
			learningFwkId = user.learningFwk;
		}
	}

	private void getLearningFrameworkList() {

		BCConnect.asynchCommandRequest(LearningFrameworkActivity.this,
				R.string.pleaseWait, "LearningFwkGetList",
				new BCConnectAsynchResult() {

					@Override
					public void onError(String error, int responseCode) {
						BCUtils.showError(LearningFrameworkActivity.this,
								error);
					}

					@Override
					public void redirectToLogin() {
						LearningFrameworkActivity.this
								.startActivity(new Intent(
										LearningFrameworkActivity.this,
										LoginActivity.class));
					}

					@Override
					public void onSuccess(JSONObject result)
							throws JSONException {
						// The custom entry sits at position 0 with an empty id; the adapter also
						// highlights position 0 when the current id is null.
						listLearningFwk = new ArrayList<JSONObject>();

						// Add custom learning framework
						JSONObject jsonCustom = new JSONObject();
						jsonCustom.put("id", "");
						jsonCustom.put("name",
								BCUtils.getLabel(R.string.Custom));
						listLearningFwk.add(jsonCustom);

						// Add learning framework in their differents level
						JSONArray values = result.optJSONArray("values");
						// The response holds a "values" array of groups, each with its own
						// "values" array of frameworks; groups are flattened in order and the
						// group objects themselves are not listed.
						for (int i = 0; i < values.length(); i++) {
							JSONArray tmpArray = values.getJSONObject(i)
									.optJSONArray("values");
							for (int y = 0; y < tmpArray.length(); y++)
								listLearningFwk.add(tmpArray.getJSONObject(y));
						}
						// Create preferences for the learning framework list
						BCPreferences.setStringSettings("LearningFramework",
								new JSONArray(listLearningFwk).toString());
						setAdpater();

					}
				}, null);
	}

	@Override
	public void onStart() {
		super.onStart();
		// The list is still null when there was no cache and the request has not completed; the
		// request callback attaches the adapter in that case.
		if (listLearningFwk != null) {
			setAdpater();
		}
	}

	private void setAdpater() {
		// Set an adapter to the listview
		listAdapter = new LearningFrameworkAdapter(
				LearningFrameworkActivity.this, listLearningFwk, learningFwkId);

		listView.setAdapter(listAdapter);
		listAdapter.notifyDataSetChanged();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			// Tapping "Custom" yields the empty id; nothing is sent until Save.
			learningFwkId = listLearningFwk.get(position).getString("id");
			listAdapter.setCurrentLearningFwk(learningFwkId);
			listAdapter.notifyDataSetChanged();

		} catch (JSONException e) {

			e.printStackTrace();
		}
	}

	private void saveLearningFramework() {
		String prevLearningFwkId = null;

		if (forRoom) {
			// Learning framework of the selected classroom
			BCChildCareRoomInfo classroomSelected = HomeActivity
					.getClassroomSelected();
			prevLearningFwkId = classroomSelected == null ? user.learningFwk
					: classroomSelected.learningFwk;
		} else if (user.isAdminChildCare() && HomeActivity.classroomSelectedCCid > 0) {
			// Learning framework of the selected child care
			BCChildCare cc = (HomeActivity.classroomSelectedCCid > 0)?user.getChildCare(HomeActivity.classroomSelectedCCid):user.getChildCare();
			prevLearningFwkId = cc.learningFwk;
		} else {
			// Learning framework default id
			prevLearningFwkId = user.learningFwk;
		}
		// Counts as unchanged when nothing is set, when the id equals the stored one, or when
		// "Custom" ("") is chosen while the stored id is null. Example: stored null, "Custom"
		// tapped gives "", so the activity just finishes without a request.
		if (learningFwkId == null || learningFwkId.equals(prevLearningFwkId)
				|| (prevLearningFwkId == null && learningFwkId.length() == 0)) {
			// learning framework not changed
			finish();
		} else {
			// Update LearningFwk id
			Map<String, String> dataMap = new HashMap<String, String>();
			dataMap.put("LearningFwk", learningFwkId);
			// forceCusto is sent as "0" on every save path.
			dataMap.put("forceCusto", "0");
			if (forRoom) {
				// forid is added only for a positive classroom id; otherwise the request carries
				// no forid, matching the fallback to the user's id in the current-id lookup.
				if (HomeActivity.classroomSelectedId > 0) {
					dataMap.put("forid", String
							.valueOf(HomeActivity.classroomSelectedId));
				}
				BCConnect.asynchCommandRequest(LearningFrameworkActivity.this,
						R.string.pleaseWait, "UserSetInfo", this, dataMap);
			} else if (user.isAdminChildCare() && HomeActivity.classroomSelectedCCid > 0) {
				// The child-care path sends the child-care id and uses ChildCareSet instead of
				// UserSetInfo.
				dataMap.put("id", String.valueOf(HomeActivity.classroomSelectedCCid));
				// Save the childcare params to the server
				BCConnect.asynchCommandRequest(LearningFrameworkActivity.this,
						R.string.pleaseWait, "ChildCareSet", this, dataMap);
			} else {
				BCConnect.asynchCommandRequest(LearningFrameworkActivity.this,
						R.string.pleaseWait, "UserSetInfo", this, dataMap);
			}
		}
	}

	/*
	 * Manage UI buttons
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ButtonCancel:
			finish();
			break;
		}
	}

	@Override
	public void redirectToLogin() {
		startActivity(new Intent(this, LoginActivity.class));
	}

	@Override
	public void onError(String error, int responseCode) {
		BCUtils.showError(LearningFrameworkActivity.this, error);
	}

	@Override
	public void onSuccess(JSONObject result) throws JSONException {
		// Local state is updated along the same branch used to send the request, so the screens
		// reflect the new id before the sync finishes.
		if (forRoom) {
			setClassroomLearningFrameWork();
		} else if (user.isAdminChildCare() && HomeActivity.classroomSelectedCCid > 0) {
			// Update the learningFwk variable into CCL list
			BCChildCare cc = (HomeActivity.classroomSelectedCCid > 0)?user.getChildCare(HomeActivity.classroomSelectedCCid):user.getChildCare();
			cc.learningFwk = learningFwkId;

			setClassroomLearningFrameWork();

			// Refresh the user from the server
			BCPreferences.updateUserFromServer();
		} else {
			// Only the user-default path replaces the active user with the server's result.
			BCUser.setAndSaveActiveUser(result);
		}

		// Synch server with client
		BCSynchronizer.getSynchronizer().synchronizeNow();
		finish();
	}

	/**
	 * Writes learningFwkId into every room, across all child cares, whose userId equals the
	 * selected classroom id, then into the selected classroom object (or the user when none is
	 * selected), and saves the user.
	 */
	private void setClassroomLearningFrameWork() {
		List<BCChildCare> ccl = user.getCcl();

		if (ccl != null && ccl.size() > 0) {
			for (BCChildCare e : ccl) {

				if (e.rooms != null) {
					List<BCChildCareRoomInfo> rooms = e.rooms;
					for (BCChildCareRoomInfo room : rooms) {
						if (room.userId == HomeActivity.classroomSelectedId)
							room.learningFwk = learningFwkId;
					}
				}
			}
		}

		BCChildCareRoomInfo classroomSelected = HomeActivity
				.getClassroomSelected();
		if (classroomSelected == null)
			user.learningFwk = learningFwkId;
		else
			classroomSelected.learningFwk = learningFwkId;

		
		// Saving after all the in-memory changes keeps the stored user in step with them.
		user.Save();
	}

}
