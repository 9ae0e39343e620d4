/*
 * Runs a screen for posting or editing a name-to-face entry: the user picks kids in a grid
 * filtered by In/All segmented buttons, toggles location labels, sets a date and notes, then
 * saves. onCreate reads an optional "Status" extra, initValues copies its notes, date, kid ids and
 * labels, and getKids builds the grid list from the active user or a selected classroom. The
 * selectedKidIds set is the shared state carried across list rebuilds, and doSave turns it into
 * the saved entry's JSON and title. initSegmentedControl must run before getKids, which reads both
 * segmented buttons, and initValues before getKids, so that saved kids come back already selected.
 */
package com.ralmelor.bc.ui.post;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import com.google.android.flexbox.FlexboxLayout;
import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.app.BCSynchronizer;
import com.ralmelor.bc.app.CategoryLabels;
import com.ralmelor.bc.core.BCChildCare;
import com.ralmelor.bc.core.BCChildCareRoomInfo;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCKidLocalInfo;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.ui.BCActivity;
import com.ralmelor.bc.ui.BCReminderAlarmDialog;
import com.ralmelor.bc.ui.HomeActivity;
import com.ralmelor.bc.ui.KidTagGridViewAdapter;
import com.ralmelor.bc.ui.ListPostActivity;
import com.ralmelor.bc.ui.settings.CustomizeRow;
import com.ralmelor.bc.ui.slide.KidItem;
import com.ralmelor.bc.ui.status.StatusRoomHelper;
import com.ralmelor.bc.utils.BCDateUtils;
import com.ralmelor.bc.utils.BCUtils;
import com.ralmelor.widgets.DateTimePicker;
import com.ralmelor.widgets.SegmentedButtonView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.logging.Level;

import org.apache.commons.collections4.IterableUtils;
import org.apache.commons.collections4.Predicate;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity that also handles the clicks of its toolbar, cancel, customize and segmented buttons in
 * onClick.
 */
public class PostNameToFaceLayout extends BCActivity implements OnClickListener {

	/**
	 * Fixed category; it drives the toolbar title, the label set, the saved entry and the list
	 * filter.
	 */
	int category = BCStatus.SCSTATUS_NAMETOFACE;
	/**
	 * Null means a new post; otherwise the entry passed in as the "Status" extra, which doSave
	 * updates in place.
	 */
	BCStatus statusToEdit = null;
	Button buttonDate;
	EditText notes;
	Date dateActivity;

	SegmentedButtonView inButton;
	SegmentedButtonView allButton;
	private KidTagGridViewAdapter adapter;
	private List<KidItem> listKids;
	/**
	 * Kid ids chosen so far, kept across grid rebuilds; it can hold ids that have no item in the
	 * current listKids.
	 */
	HashSet<Long> selectedKidIds = new HashSet<>();
	/**
	 * Read once when the activity is built; 0 means no classroom, and getClassroomSelected then
	 * returns null.
	 */
	private long classroomSelectedId = BCPreferences.getLongSettings("PrefsLastClassroomSelectedId", 0);
	/**
	 * Labels in the order they were tapped; this order is used in both the title and the
	 * "locations" JSON.
	 */
	private List<String> selectedLabels = new ArrayList<>();
	private List<String> defaultLabels = new ArrayList<>();
	private FlexboxLayout locationLayout;

	@Override
	public void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.postnametofacelayout);

		Bundle extras = getIntent().getExtras();
		if (extras != null)
			statusToEdit = (BCStatus) extras.getSerializable("Status");

		notes = (EditText) findViewById(R.id.NotesEditText);
		buttonDate = (Button) findViewById(R.id.ButtonDate);

		// toolbar
		View toolbarView = findViewById(R.id.MainToolbar);
		toolbarView.setBackgroundColor(BCPreferences.getHeaderBackgroundColor(null));

		TextView title = (TextView) findViewById(R.id.toolBarName);
		title.setText(BCStatus.getCategoryLabel(category));

		// The order matters: buttons and segmented controls must exist before initValues and
		// getKids use them, and the grid needs listKids built first.
		initButtons();
		initSegmentedControl();

		initValues();

		getKids(true);

		initGridView();

		recalcTitle();

		BCUtils.safeSetOnClickListener(R.id.ButtonCancel, this, this);

		BCUtils.safeSetOnClickListener(R.id.buttonCustomize, this, this);
		BCUser user = BCUser.getActiveUser();
		BCChildCare cc = user == null ? null : user.getChildCare();
		// The customize button is hidden when the child care blocks label customization for
		// teachers; onClick checks again.
		if (cc != null && cc.labelsCustomizationBlockedForTeacher()) {
			findViewById(R.id.buttonCustomize).setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloaded on each resume so that labels changed in CustomizeRow show up on return;
		// Arrays.asList gives a fixed-size list.
		defaultLabels = Arrays.asList(CategoryLabels.getLabelsTitle(category, getApplicationContext(), false));
		initCustomLayout();
	}

	public void initValues() {
		// Defaults to now for a new post; edit mode replaces it with the saved start date and
		// time.
		dateActivity = new Date();

		if (statusToEdit == null) {
			buttonDate.setText(BCDateUtils.formatDateTimeForButton(dateActivity, false));

		} else {// We are in edit mode, update the values
			if (statusToEdit.notes() != null) {
				// Notes with a link get their web links linkified so the links can be tapped.
				if (statusToEdit.notes().indexOf("https://") >= 0 || statusToEdit.notes().indexOf("http://") >= 0) {
					notes.setLinksClickable(true);
					notes.setAutoLinkMask(Linkify.WEB_URLS);
					notes.setText(statusToEdit.notes());
					notes.setMovementMethod(LinkMovementMethod.getInstance());
				} else
					notes.setText(statusToEdit.notes());
			}

			dateActivity = BCDateUtils.getDateWithDayTimeStamp(statusToEdit.startDate, statusToEdit.startTime);
			buttonDate.setText(BCDateUtils.formatDateTimeForButton(dateActivity, false));

			// A missing "kids" array throws before "locations" is read, and the empty catch keeps
			// whatever was added so far.
			if (statusToEdit.jsonParam != null) {
				try {
					JSONObject jsonObject = new JSONObject(statusToEdit.jsonParam);
					JSONArray array = jsonObject.getJSONArray("kids");
					for (int i = 0; i < array.length(); i++) {
						final JSONObject objectKid = array.getJSONObject(i);
						selectedKidIds.add(objectKid.getLong("Id"));
					}
					array = jsonObject.getJSONArray("locations");
					for (int i = 0; i < array.length(); i++) {
						final JSONObject objectLabel = array.getJSONObject(i);
						selectedLabels.add(objectLabel.getString("t"));
					}
				} catch (Exception e) {
				}
			}
		}
	}

	private void initButtons() {
		BCUtils.safeSetOnClickListener(R.id.ButtonHome, this, this);
		BCUtils.safeSetOnClickListener(R.id.ButtonList, this, this);

		// This local button shadows the allButton field, which is the All segmented control.
		Button allButton = (Button)findViewById(R.id.selectAllButton);
		allButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Only kids in the current, possibly In-filtered, list are selected.
				for (KidItem item : listKids) {
					item.setSelected(true);
				}
				getAdapter().notifyDataSetChanged();
				recalcTitle();
			}
		});
		allButton.setTextColor(BCPreferences.getColorButtonTextForKid(null));

		Button saveButton = (Button)findViewById(R.id.ButtonSave);
		saveButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Ids of selected items are added and those of deselected items removed. Other ids
				// stay in the set, but getStatusParam writes only ids that match an item in listKids.
				for (KidItem item : listKids) {
					if (item.isSelected())
						selectedKidIds.add(item.getKid().kidId);
					else
						selectedKidIds.remove(item.getKid().kidId);
				}
				doSave();
			}
		});

		// Set on the date button
		buttonDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDateTimeDialog();
			}
		});
	}

	/**
	 * Builds one chip per default label; chips start selected when the label is already in
	 * selectedLabels.
	 */
	public void initCustomLayout() {
		if(locationLayout == null)
			locationLayout = findViewById(R.id.locationLayout);

		// Views are cleared first because this runs on every resume and would otherwise add the
		// chips twice.
		locationLayout.removeAllViews();
		for (int i = 0; i < defaultLabels.size(); i++) {
			final String currentLabel = defaultLabels.get(i);
			final TextView label = new TextView(this);
			label.setText(currentLabel);
			// Selected labels that are not among the defaults get no chip but stay in
			// selectedLabels and are still saved.
			if (selectedLabels.contains(currentLabel)) {
				label.setTextColor(Color.WHITE);
				label.setBackground(AppCompatResources.getDrawable(this, R.drawable.item_label_selected));
			} else {
				label.setTextColor(getThemeColor(this, 3));
				label.setBackground(AppCompatResources.getDrawable(this, R.drawable.item_label_unselected));
			}
			final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(BCUtils.dpToPixel(5), BCUtils.dpToPixel(5), BCUtils.dpToPixel(5), BCUtils.dpToPixel(5));
			label.setLayoutParams(layoutParams);

			label.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// Each chip toggles its label in selectedLabels and restyles itself without
					// rebuilding the layout.
					if (selectedLabels.contains(currentLabel)) {
						selectedLabels.remove(currentLabel);
						label.setTextColor(getThemeColor(PostNameToFaceLayout.this, 3));
						label.setBackground(AppCompatResources.getDrawable(PostNameToFaceLayout.this, R.drawable.item_label_unselected));
					} else {
						selectedLabels.add(currentLabel);
						label.setTextColor(Color.WHITE);
						label.setBackground(AppCompatResources.getDrawable(PostNameToFaceLayout.this, R.drawable.item_label_selected));
					}
				}
			});
			locationLayout.addView(label);
		}
	}

	/**
	 * Handler for the date button
	 */
	private void showDateTimeDialog() {
		showDateTimeDialog(buttonDate, dateActivity);
	}

	/**
	 * Will open a date time dialog for one of the buttons with a default date.
	 */
	void showDateTimeDialog(Button buttonToSetOnOk, Date dateToShowIncaseOfError) {
		// Launch the multi picker
		final Dialog mDateTimeDialog = new Dialog(this);
		RelativeLayout mDateTimeDialogView = (RelativeLayout)getLayoutInflater().inflate(R.layout.date_time_dialog, null);

		// Date time picker
		final DateTimePicker mDateTimePicker = (DateTimePicker)mDateTimeDialogView.findViewById(R.id.DateTimePicker);

		// In case of tablet, change dimensions
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();

		// The picker and its buttons are capped at 480dp on wide screens; at 2x density the cap is
		// 960px, so a 1200px-wide screen is narrowed to it.
		int width = BCUtils.dpToPixel(480);
		if (screenWidth > width) {
			ViewGroup.LayoutParams datePickerParams = mDateTimePicker.getLayoutParams();
			datePickerParams.width = width;
			mDateTimePicker.setLayoutParams(datePickerParams);

			View controlView = mDateTimeDialogView.findViewById(R.id.ControlButtons);
			ViewGroup.LayoutParams controlParams = controlView.getLayoutParams();
			controlParams.width = width;
			controlView.setLayoutParams(controlParams);
		}

		mDateTimePicker.setIs24HourView(BCDateUtils.isTimeFormat24h());
		// The deprecated Date constructor counts years from 1900 and months from 0, so this is 1
		// January 2000.
		mDateTimePicker.setMinDate(new Date(2000 - 1900, 0, 1));
		final Date theDate = dateToShowIncaseOfError == null ? new Date() : dateToShowIncaseOfError;
		mDateTimePicker.setDateTime(theDate);

		View.OnClickListener okListener = new View.OnClickListener() {
			public void onClick(View w) {
				Date dateChosen = mDateTimePicker.getDateTime().getTime();
				mDateTimeDialog.dismiss();

				// The dialog is dismissed before the date is applied to the button that opened it.
				onDateChanged(buttonToSetOnOk, dateChosen);
			}
		};

		Button button = (Button)mDateTimeDialogView.findViewById(R.id.SetDateTime);
		button.setOnClickListener(okListener);
		button.getBackground().setColorFilter(BCPreferences.getColorButtonTextForKid(null), PorterDuff.Mode.SRC_ATOP);

		button = (Button)mDateTimeDialogView.findViewById(R.id.CancelDialog);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mDateTimeDialog.cancel();
			}
		});
		mDateTimeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDateTimeDialog.setContentView(mDateTimeDialogView);
		mDateTimePicker.setIs24HourView(BCDateUtils.isTimeFormat24h());

		mDateTimeDialog.show();
	}

	/**
	 * Set the start date of the activity.
	 */
	public void setStartTime(Date newDate) {
		// Null falls back to the current time so the button always shows a date.
		if(newDate==null)
			newDate = new Date();

		dateActivity = newDate;
		buttonDate.setText(BCDateUtils.formatDateTimeForButton(dateActivity, false));
	}

	void onDateChanged(Button buttonToSetOnOk, Date dateChosen) {
		// Only the date button is handled; a date chosen for any other button is ignored.
		if(buttonToSetOnOk==buttonDate) {
			setStartTime(dateChosen);
		}
	}

	/**
	 * Builds or updates the entry from the screen state, stores it locally, queues it for sync,
	 * then closes unless a reminder dialog opens.
	 */
	private void doSave() {
		BCStatus status = this.statusToEdit;
		if (status == null)
			status = new BCStatus();

		BCUser user = BCUser.getActiveUser();
		status.category = category;
		status.duration = 0;
		status.endTime = null;
		// Notes, the JSON and the title are all read from the current selectedKidIds and
		// selectedLabels, so the save button syncs the set first.
		status.setNotes(getNotesForSave());
		status.jsonParam = getStatusParam();
		status.setText(getStatusTitle());

		// Only new entries get a local id; an edited entry keeps its own.
		if(statusToEdit==null)
			status.localId= BCStatus.generateNewLocalId();

		// The staff id comes from the user's own staffId if set, then from the user's room info,
		// and last from the classroom selected on the home screen; only in that last case is
		// postedById replaced by the room's userId, and only if that room has an active staff id.
		status.postedById = user.userId;

		// Retrieve the staff Id
		if (user.staffId != 0)
			status.staffId = user.staffId;

		else {
			// Custom case with the admin as a staff which belongs to
			// several clasrooms
			if (user.roomInfo != null)
				status.staffId = user.roomInfo.activeStaffId;

		else {
			// Check for the selected classroom
			if (HomeActivity.getClassroomSelected() != null) {
				BCChildCareRoomInfo roomInfo = HomeActivity.getClassroomSelected();
				status.staffId = roomInfo.activeStaffId;
				if (status.staffId != 0)
					status.postedById = roomInfo.userId;
			}
		}
		}

		status.startDate = BCDateUtils.getDayTimeStampFromDate(this.dateActivity);
		status.startTime = BCDateUtils.getTimeTimeStampFromDate(this.dateActivity);
		status.ccid = getCcId();
		status.roomId = BCPreferences.getIdOfRoomStatus();
		// Users whose sub starts with "P" get "u" plus their user id (for example "u42"); others
		// get "c" plus the child care id.
		status.priv = user.getSub()!=null && user.getSub().startsWith("P")?"u"+user.userId:"c"+status.ccid;

		StatusRoomHelper.getInstance().addOrReplaceStatus(status);

		// The server id is used as the queue key once it is positive; otherwise the local id is
		// used.
		String statusKey=String.valueOf(status.statusId>0?status.statusId:status.localId);
		BCSynchronizer.getSynchronizer().addEntryToSend(status, statusKey, true);

		BCKidLocalInfo.onPostAddEntryToSend();

		BCUtils.showToast(this, BCUtils.getLabel(R.string.EntrySaved));

		// finish runs only when no reminder dialog was shown.
		if(!BCReminderAlarmDialog.showReminderAlarmDialogIfNeeded(PostNameToFaceLayout.this, null, category, null, null, true))
			finish();
	}

	public long getCcId() {
		// The child care id of the classroom selected on the home screen wins; 0 falls back to the
		// user's own child care.
		long ccId = HomeActivity.classroomSelectedCCid;
		if(ccId==0) {
			BCUser user = BCUser.getActiveUser();
			if (user.getChildCare() != null)
				ccId = user.getChildCare().ccId;
		}
		return ccId;
	}

	public void doClose() {
	}
	public String getStatusTitle() {
		// Example: labels "Snack" and "Outside" with three kids give "<category> (snack, outside)"
		// formatted with nb_children and 3.
		String label = BCStatus.getCategoryLabel(category);
		if (selectedLabels.size() > 0) {
			label = label + " (";
			for (int i = 0; i < selectedLabels.size(); i++) {
				label = label + selectedLabels.get(i).toLowerCase();
				if (i < selectedLabels.size() - 1)
					label = label + ", ";
			}
			label = label + ")";
		}
		// The count is the size of selectedKidIds, which can differ from the number of kids that
		// getStatusParam writes.
		if (selectedKidIds != null && selectedKidIds.size() > 1)
			return String.format(BCUtils.getLabel(R.string.nb_children), label, selectedKidIds.size());
		return String.format(BCUtils.getLabel(R.string.nb_child), label, selectedKidIds.size());
	}

	public String getNotesForSave() {
		if (notes == null)
			return null;
		// Trimmed text; blank notes are saved as null.
		String notes1 = notes.getText().toString().trim();
		if (notes1 == null || notes1.length() == 0)
			return null;
		return notes1;
	}

	public String getStatusParam() {
		// Produces {"kids":[{"Id","Name","Photo"}],"locations":[{"t"}]}; "Photo" is left out when
		// photoId is 0.
		final JSONObject statusParam = new JSONObject();
		JSONArray objects = new JSONArray();
		try {
			if (selectedKidIds != null && selectedKidIds.size() > 0) {
				// HashSet iteration order is unspecified, so the kids come out in no fixed order,
				// and ids with no item in listKids are skipped.
				for (final Long i : selectedKidIds) {
					final KidItem item = IterableUtils.find(listKids, new Predicate<KidItem>() {
						@Override
						public boolean evaluate(KidItem kidItem) {
							return kidItem.getKid().kidId == i;
						}
					});
					if (item == null)
						continue;
					JSONObject object = new JSONObject();
					object.put("Id", item.getKid().kidId);
					object.put("Name", item.getKid().name);
					if (item.getKid().photoId != 0)
						object.put("Photo", item.getKid().photoId);
					objects.put(object);
				}
			}
			statusParam.put("kids", objects);
			JSONArray labels = new JSONArray();
			if (selectedLabels.size() > 0) {
				for (int i = 0; i < selectedLabels.size(); i++) {
					JSONObject object =  new JSONObject();
					object.put("t", selectedLabels.get(i));
					labels.put(object);
				}
			}
			statusParam.put("locations", labels);
		} catch (Exception e) {

		}
		// On an exception, the JSON built up to that point is returned.
		return statusParam.toString();
	}

	private void initSegmentedControl() {
		inButton = (SegmentedButtonView) findViewById(R.id.inButton);
		// The In count starts at 0 and is set by getKids once the kids are counted.
		inButton.setMainText(String.format(BCUtils.getLabel(R.string.dashboard_in) + " (%1$d)", 0));
		inButton.setTintColor(BCPreferences.getTintColor(null));

		allButton = (SegmentedButtonView) findViewById(R.id.allButton);
		allButton.setMainText(BCUtils.getLabel(R.string.dashboard_all));
		allButton.setTintColor(BCPreferences.getTintColor(null));
		// All is the default filter.
		allButton.setSelected(true);

		inButton.setOnClickListener(this);
		allButton.setOnClickListener(this);
	}

	private void initGridView() {
		GridView gridView = (GridView) findViewById(R.id.kidGridview);
		adapter = new KidTagGridViewAdapter(this);
		// The adapter keeps this list object, so onClick has to pass the new list again after
		// getKids replaces it.
		adapter.setListKids(listKids);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// A tap toggles the kid at that grid position, then refreshes the grid and the
				// count label.
				KidItem item = listKids.get(i);
				item.setSelected(!item.isSelected());
				getAdapter().notifyDataSetChanged();
				recalcTitle();
			}
		});
	}

	private void getKids(boolean first) {
		// The selection in the old list is copied into selectedKidIds before the list is replaced,
		// so switching between In and All keeps the choices.
		if (listKids != null)
			for (KidItem item : listKids) {
				if (item.isSelected())
					selectedKidIds.add(item.getKid().kidId);
				else
					selectedKidIds.remove(item.getKid().kidId);
			}
		listKids = new ArrayList<>();
		int count = 0;

		BCUser user = BCUser.getActiveUser();
		// With no active user, the list stays empty and the In count label is left unchanged.
		if (user == null) {
			BCUtils.log(Level.WARNING, "getActiveUser() returned null in PostNameToFaceLayout.getKids");
			return;
		}

		List<BCKid> listKidsTemp = user.kids;
		// The classroom's kids replace the user's own kids only when the user has child cares and
		// the saved classroom is found.
		if (user.getCcl() != null && user.getCcl().size() > 0) {
			BCChildCareRoomInfo classroomSelected = getClassroomSelected();
			if (classroomSelected != null) {
				listKidsTemp = classroomSelected.getKids();
			}
		}

		for (BCKid kid : listKidsTemp) {
			final KidItem item = new KidItem(kid);
			BCStatus status = kid.getLocalInfo().lastInOutStatusToday();

			// The In filter keeps only kids who have an in/out status today; All keeps every kid.
			if (inButton.isSelected() && status != null) {
				listKids.add(item);
			} else if (allButton.isSelected())
				listKids.add(item);

			if (selectedKidIds.contains(kid.kidId))
				item.setSelected(true);

			// The In count includes every kid with a status today, whichever filter is active.
			if (status != null)
				count++;
		}
		// If editing a status, add the kids of the status to the list to make sure they are present.
		if (statusToEdit != null) {
			if (statusToEdit.jsonParam != null) {
				try {
					JSONObject jsonObject = new JSONObject(statusToEdit.jsonParam);
					JSONArray array = jsonObject.getJSONArray("kids");
					for (int i = 0; i < array.length(); i++) {
						JSONObject objectKid = array.getJSONObject(i);
						final BCKid kid = new BCKid();
						kid.kidId = objectKid.getLong("Id");
						kid.name = objectKid.getString("Name");
						if (objectKid.has("Photo"))
							kid.photoId = objectKid.getLong("Photo");

						KidItem kidItem = IterableUtils.find(listKids, new Predicate<KidItem>() {
							@Override
							public boolean evaluate(KidItem kidItem) {
								return kidItem.getKid().kidId == kid.kidId;
							}
						});
						if (kidItem == null) {
							kidItem = new KidItem(kid);
							kidItem.setSelected(selectedKidIds.contains(kid.kidId));
							listKids.add(kidItem);
						}
					}
				} catch (Exception e) {
				}
			}
		}

		// In edit mode, selected kids come first, and each group is sorted by name ignoring case.
		if (statusToEdit != null)
			Collections.sort(listKids, new Comparator<KidItem>() {
				@Override
				public int compare(KidItem item1, KidItem item2) {
					if (item1.isSelected() && item2.isSelected())
						return item1.getKid().name.toLowerCase().compareTo(item2.getKid().name.toLowerCase());
					if (item1.isSelected())
						return -1;
					if (item2.isSelected())
						return 1;
					else
						return item1.getKid().name.toLowerCase().compareTo(item2.getKid().name.toLowerCase());
				}
			});
		inButton.setMainText(String.format(BCUtils.getLabel(R.string.dashboard_in) + " (%1$d)", count));
	}

	public KidTagGridViewAdapter getAdapter() {
		return adapter;
	}

	/**
	 * Looks for a room whose userId equals the saved classroom id, searching only child cares
	 * where the user is admin.
	 */
	public BCChildCareRoomInfo getClassroomSelected() {
		if (classroomSelectedId == 0)
			return null;

		BCUser user = BCUser.getActiveUser();
		// getCcl is iterated with no null check here; getKids calls this only after checking it is
		// non-null.
		for (BCChildCare cc : user.getCcl()) {
			if (cc != null && cc.rooms != null && cc.isAdmin()) {
				for (BCChildCareRoomInfo room : cc.rooms) {
					if (room.userId == classroomSelectedId)
						return room;
				}
			}
		}
		return null;
	}

	public void setAdapter(KidTagGridViewAdapter adapter) {
		this.adapter = adapter;
	}

	public void doHome() {
		Intent intent = new Intent(this, HomeActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);

		finish();
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.ButtonHome) {
			doHome();
			return;
		}

		if (view.getId() == R.id.ButtonCancel) {
			finish();
			return;
		}

		// There is no return after the list button, so control falls through to the later checks
		// and ends at the final else.
		if (view.getId() == R.id.ButtonList) {
			Intent intent = new Intent(this, ListPostActivity.class);
			intent.putExtra("filter", BCStatus.normalizeCategory(category));
			intent.putExtra("titleBack", BCStatus.getCategoryLabel(BCStatus.SCSTATUS_NAMETOFACE));
			startActivity(intent);
		}

		if (view.getId() == R.id.buttonCustomize) {
			BCUser user = BCUser.getActiveUser();
			BCChildCare cc = user == null ? null : user.getChildCare();
			if(cc!=null && cc.labelsCustomizationBlockedForTeacher())
				return;

			Intent intent = new Intent(this, CustomizeRow.class);
			intent.putExtra("Category", category);
			intent.putExtra("Row", -1);
			intent.putExtra("tintColor", getTintColor());
			startActivity(intent);
		}

		// Switching the filter rebuilds listKids, so the adapter is given the new list before the
		// grid is refreshed.
		if (view == inButton) {
			inButton.setSelected(true);
			allButton.setSelected(false);
		} else if (view == allButton) {
			inButton.setSelected(false);
			allButton.setSelected(true);
		} else
			return;
		getKids(false);
		adapter.setListKids(listKids);
		getAdapter().notifyDataSetChanged();
		recalcTitle();
	}

	public int getTintColor() {
		return BCPreferences.getTintColor(null);
	}

	public int getSelectedKidsCount() {
		// Counts selected items in the visible list, not the size of selectedKidIds.
		int nb = 0;
		if (listKids != null)
			for (KidItem item : listKids) {
				if (item.isSelected())
					nb++;
			}
		return nb;
	}


	public void recalcTitle() {
		int nbSelected = getSelectedKidsCount();
		TextView selectedTextView = (TextView) findViewById(R.id.selectedTextView);
		// The "%1" in the Selected label is replaced with the count, for example 3 gives "3" in
		// its place.
		selectedTextView.setText(BCUtils.getLabel(R.string.Selected).replaceAll("%1", String.valueOf(nbSelected)));
	}
}
