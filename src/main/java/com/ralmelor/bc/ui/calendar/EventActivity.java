/*
 * Screen for creating, viewing, editing and deleting one calendar entry: a general event (type 1),
 * a food menu (type 2) or a lesson (type 3). onCreate reads the intent extras, works out whether
 * the user may edit, and sizes the window on tablets. It then runs initLayout, initValues and
 * addOnClickListener, in that order, and all three read and write the same fields. Saving goes
 * askForModification → doSend, and deleting goes doDelete → performDelete. Both queue event JSON
 * on BCSynchronizer, refresh the CalendarHelper cache and finish. Attachments and reminder values
 * live in JSONArray fields that the rebuild methods turn into button rows.
 */
package com.ralmelor.bc.ui.calendar;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.core.graphics.ColorUtils;

import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.app.BCSynchronizer;
import com.ralmelor.bc.app.CategoryLabels;
import com.ralmelor.bc.core.BCCalendarEvent;
import com.ralmelor.bc.core.BCChildCare;
import com.ralmelor.bc.core.BCLesson;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.newdesign.wheel.WheelView;
import com.ralmelor.bc.newdesign.wheel.adapters.NumericWheelAdapter;
import com.ralmelor.bc.ui.BCActivity;
import com.ralmelor.bc.ui.HomeActivity;
import com.ralmelor.bc.ui.enums.ColorPickerType;
import com.ralmelor.bc.ui.lesson.LessonHelper;
import com.ralmelor.bc.ui.login.LoginActivity;
import com.ralmelor.bc.ui.post.StatusUIHelper;
import com.ralmelor.bc.utils.BCConnect;
import com.ralmelor.bc.utils.BCConnectAsynchResult;
import com.ralmelor.bc.utils.BCDateUtils;
import com.ralmelor.bc.utils.BCUtils;
import com.ralmelor.bc.utils.ThemeUtils;
import com.ralmelor.widgets.ColorPickerDialog;
import com.ralmelor.widgets.ColorPickerListener;
import com.ralmelor.widgets.DateTimePicker;
import com.ralmelor.widgets.LessonsDatasDialog;
import com.ralmelor.widgets.LessonsDatasListener;
import com.ralmelor.widgets.SelectMultipleRoomDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ColorPickerListener so that the event-color dialog opened by openColor reports its
 * choice back through onReturnColor.
 */
public class EventActivity extends BCActivity implements ColorPickerListener {

	/**
	 * Null while a new entry is being created. Many methods use this null check to tell create
	 * from edit.
	 */
	private BCCalendarEvent eventToEdit;
	/**
	 * endDate stays null when the entry has no end; doSend then uses startDate's day as the end
	 * day.
	 */
	private Date startDate, endDate;
	/**
	 * color is a color string handed to Color.parseColor. menuType is the food-type label picked
	 * in onButtonSolidFoodType.
	 */
	private String color, menuType;
	/**
	 * Index of the highlighted row in the food-type list, recomputed from menuType each time that
	 * list opens.
	 */
	private int menuTypeSelection;
	private TextView title, text, notes;
	private CheckBox allDayCheckBox, notificationCheckbox, reminderCheckbox, privateCheckbox;
	private Button buttonStartDate, buttonEndDate, buttonSave, buttonSolidFoodType, buttonClassrooms, notificationTextButton, addReminderButton, openNewPostButton;
	private ImageButton buttonDelete;

	/**
	 * Ids of the classrooms the entry is saved to. It stays null unless the user is a child-care
	 * admin with a classroom selected (new entry) or the entry has a group id (existing entry).
	 */
	private List<Long> classrooms;
	private boolean isLandscapeOrientation = false;
	private boolean isInDialog = false;
	/**
	 * When true and the entry is not private, doSend and performDelete add "notify" and
	 * "notifyTitle" to the queued JSON.
	 */
	private boolean notificationEnable;
	private boolean reminderEnable;
	/**
	 * Reminder values, one per row. onReminderChange refills it with a single 1 whenever it is
	 * null or empty.
	 */
	private JSONArray remindersValue;
	private String notificationTitle;
	/**
	 * Whether the user may change this entry. It is true for new entries and comes from
	 * canEditEvent otherwise; read-only mode hides Save and disables inputs.
	 */
	private boolean editMode;
	/**
	 * Lesson picked from the lesson dialog. Once set, it hides the lesson row, disables title and
	 * notes, and gives its id to the saved event.
	 */
	private BCLesson lessonSelected;
	/**
	 * Set by showWheel, then read by the OK handler of the reminder picker, so each picker dialog
	 * must call showWheel before it is shown.
	 */
	private WheelView wheelReminder;
	/**
	 * Entry kind taken from the "type" extra, then replaced by the event's own type in initLayout.
	 */
	private long type;
    /**
     * Room JSON objects for the selected child care, searched by getRoomName on "id" to get
     * "name".
     */
    ArrayList<JSONObject> roomList;

	//document extension
	private BCStatus notificationStatus;
	/**
	 * Attachment objects keyed "n" (file name). Server copies also carry "id" and optionally "mt"
	 * (mime type).
	 */
	private JSONArray attachments;
	/**
	 * True while attachments are in edit mode: tapping one asks to remove it, rows show a delete
	 * icon and the add button may appear.
	 */
	private boolean editDocument;
	/**
	 * Whether the user may add or remove documents. It is forced false when the attachments come
	 * from the linked lesson.
	 */
	private boolean canEditAttachement;
	private Button documentEditButton;
	private boolean canOpenNewPost;
	private boolean isSaving = false;

	/**
	 * Several steps run before super.onCreate on purpose: the extras, the orientation lock and the
	 * first editMode value must be ready before the layout is built.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The extras can be absent, for example on a plain launch. Every field then keeps its
		// default, so a new type-0 entry is started.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			eventToEdit = (BCCalendarEvent) extras.getSerializable("eventToEdit");

			// round the start date to next 15 min
			startDate = BCDateUtils.roundNextQuarterHour((Date) extras.get("startDate"));

			// canOpenNewPost is only honoured with a non-null eventToEdit, because initLayout and
			// its click handler call eventToEdit.getType() directly.
			canOpenNewPost = extras.getBoolean("canOpenNewPost", false);
			notificationStatus = (BCStatus) extras.getSerializable("status");
			// getInt defaults to 0 when "type" is missing, which matches none of the cases in
			// initLayout's switch.
			type = extras.getInt("type");
		}
		
		// Raw display size in pixels, used below both for the orientation test and for the
		// dialog-like sizing on tablets.
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int sw =  display.getWidth();
		int sh =  display.getHeight();
		
		// Locks portrait before the window is created, so the layout is not built twice.
		initOrientation();
		
		//set edit Mode default to true
		if(eventToEdit == null){
			editMode = true;
		}
		else{
			// This is a first estimate from the event passed in. initLayout computes it again
			// after swapping in the cached copy of the event.
			editMode = canEditEvent();
		}
		
		super.onCreate(savedInstanceState);
		
		// Orientation is judged only by comparing height and width, for example 1920x1200 px is
		// landscape.
		isLandscapeOrientation = sh < sw;
		
		//do we a are a phone or tablet portrait
		int min = BCUtils.dpToPixel(800);
		// Tablets show this screen as a centered box instead of full screen.
		isInDialog = BCUtils.isTablet(this);
		
		setContentView(R.layout.eventlayout);
		
		//header background color
		findViewById(R.id.MainToolbar).setBackgroundColor(BCPreferences.getHeaderBackgroundColor(null));
		
		//set the event activity dimensions so it doesn't take up the entire screen for tablets and phones in landscape orientation
		if (isInDialog){
			// In landscape the box is 40dp shorter than the screen, and its width is the screen
			// height divided by 1.5. For example, a 1200 px tall screen gives an 800 px wide box.
			View v = findViewById(android.R.id.content);
			int minHeight = BCUtils.dpToPixel(600);
			int minWidth = BCUtils.dpToPixel(600);
			
			//make sure that we have a good app tree
			if(v != null && v instanceof ViewGroup && ((ViewGroup)v).getChildCount() > 0){
				ViewGroup.LayoutParams la = v.getLayoutParams();
				
				// In portrait each side takes one of three sizes. The side is compared with 800dp
				// and 600dp in pixels and then set to 550/450/400dp wide or 700/600/500dp tall.
				if (isLandscapeOrientation){
					la.height = sh-BCUtils.dpToPixel(40);
					la.width = (int)(sh/1.5);
				}
				else{
					//width
					if (sw > min)
						la.width = BCUtils.dpToPixel(550);
					else if (sw > minWidth )
						la.width = BCUtils.dpToPixel(450);
					else
						la.width = BCUtils.dpToPixel(400);
					
					//height
					if (sh > min)
						la.height = BCUtils.dpToPixel(700);
					else if (sh > minHeight )
						la.height = BCUtils.dpToPixel(600);
					else
						la.height = BCUtils.dpToPixel(500);
				}
				
				//center the layout
				if (la instanceof LinearLayout.LayoutParams ){
					((LinearLayout.LayoutParams)la).gravity = Gravity.CENTER;
				}
				else if (la instanceof FrameLayout.LayoutParams ){
					((FrameLayout.LayoutParams)la).gravity = Gravity.CENTER;
				}
				
				// Gravity is only set for LinearLayout and FrameLayout parameters; any other
				// parent type leaves the box where its parent puts it.
				v.setLayoutParams(la);
			}
			
		}
		
		buttonStartDate = (Button) findViewById(R.id.ButtonStartDate);
		buttonEndDate = (Button) findViewById(R.id.ButtonEndDate);
		text = (TextView) findViewById(R.id.TextEntry);
		notes = (EditText) findViewById(R.id.NotesEditText);
		allDayCheckBox = (CheckBox) findViewById(R.id.allDayCheckbox);
		title = (TextView) findViewById(R.id.toolBarName);
		TextView pickerTextTitle = (TextView) findViewById(R.id.pickerTextTitle);
		pickerTextTitle.setText(BCUtils.getLabel(R.string.Classrooms));

		buttonClassrooms = (Button) findViewById(R.id.pickerTextValue);
		buttonSave = (Button) findViewById(R.id.ButtonSave);
		buttonDelete = (ImageButton) findViewById(R.id.ButtonDelete);
		
		notificationCheckbox = (CheckBox) findViewById(R.id.NotifiyCheckbox);
        notificationTextButton = (Button)findViewById(R.id.NotifiyTextButton);
        
        reminderCheckbox = (CheckBox) findViewById(R.id.ReminderCheckbox);
        addReminderButton = (Button) findViewById(R.id.AddReminderButton);


		privateCheckbox = (CheckBox) findViewById(R.id.privateCheckbox);
        // The private checkbox is optional in the layout. Every later use either checks it for
        // null or, in askForModification, relies on it being there.
        if ( privateCheckbox != null ) {
			safeSetVisibility(R.id.privateLayout, hasAccessToPrivateFeature() ? View.VISIBLE : View.GONE);

			privateCheckbox.setOnCheckedChangeListener((buttonView, isChecked) -> onPrivateChange());
		}

        // Room names come from the classroom's child-care id held on HomeActivity, not from the
        // event.
        roomList = BCUser.getActiveUser().getRoomList(HomeActivity.classroomSelectedCCid);
		
		// Only startDate survives recreation, as saved in onSaveInstanceState. It overrides the
		// rounded extra, while endDate is rebuilt from the event.
		if(savedInstanceState != null){
			startDate = (Date) savedInstanceState.getSerializable("startDate");
		}
		
		// Order matters: initLayout may replace eventToEdit and type, and initValues reads both.
		// updateColorRow needs the color that initValues sets, and the listeners need views
		// initValues filled.
		initLayout();
		initValues();
		updateColorRow();
		addOnClickListener();
		redrawTintedView();
	}

	/**
	 * Private entries hide reminders and the notify option. Unchecking brings back the reminder
	 * section only for type 1 and the notify row only for new entries.
	 */
	private void onPrivateChange() {
		if (privateCheckbox.isChecked()) {
			findViewById(R.id.ReminderValueLayout).setVisibility(View.GONE);
			findViewById(R.id.ReminderLayout).setVisibility(View.GONE);
			findViewById(R.id.notifyLayout).setVisibility(View.GONE);
		} else {
			if ( type == 1 ) {
				findViewById(R.id.ReminderLayout).setVisibility(View.VISIBLE);

				// Called again so that the reminder values row goes back to the state given by
				// reminderEnable instead of staying hidden.
				onReminderChange();
			}

			if ( eventToEdit == null ) {
				findViewById(R.id.notifyLayout).setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Only startDate is kept across recreation. Other edits are rebuilt from the event or from
	 * defaults.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
    	outState.putSerializable("startDate", startDate);
    	super.onSaveInstanceState(outState);		
	}
	
	/**
	 * Locks portrait only when the resource flag portrait_only is true for the current
	 * configuration.
	 */
	public void initOrientation() {
		final boolean isPortrait = getResources().getBoolean(R.bool.portrait_only);

		if (isPortrait) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}
	
	/**
	 * Shows or hides rows by role and entry type, and refreshes eventToEdit from the cache. This
	 * must run before initValues.
	 */
	public void initLayout() {
		BCUser activeUser = BCUser.getActiveUser();
		
		// The classroom picker row needs both the admin role and a selected classroom on
		// HomeActivity.
		if (activeUser.isAdminChildCare() && HomeActivity.getClassroomSelected() != null){
			findViewById(R.id.row_classroom).setVisibility(View.VISIBLE);
		}
		else{
			findViewById(R.id.row_classroom).setVisibility(View.GONE);
		}
		
		if (eventToEdit != null){
			// Events with a server id are re-read from CalendarHelper so that the newest cached
			// copy is edited. If none is found, the copy passed in is kept.
			if (eventToEdit.getEventId() > 0){
				BCCalendarEvent tmpEvent = CalendarHelper.getInstance().findEventById(eventToEdit.getEventId());
				
				if (tmpEvent != null){
					eventToEdit = tmpEvent;
				}
			}

			// The stored type wins over the intent's "type" extra once an event exists.
			type = eventToEdit.getType();
			editMode = canEditEvent();
		}

		switch((int) type){
		case 1: //reminder
			// Type 1 shows the reminder section.
			findViewById(R.id.reminderLayout).setVisibility(View.VISIBLE);
			break;
		// Food menus have no end date, all-day flag or color; they show the food-type picker, and
		// the start row is relabeled "Date".
		case 2: //food
			//hide end date
			findViewById(R.id.row_enddate).setVisibility(View.GONE);
			//hide all day
			findViewById(R.id.row_allday).setVisibility(View.GONE);
			//hide event color
			findViewById(R.id.row_event_color).setVisibility(View.GONE);
			
			findViewById(R.id.row_solid_food_type).setVisibility(View.VISIBLE);

			//handle the labels
			TextView headerTitle = (TextView) findViewById(R.id.startDateTitle);
			headerTitle.setText(BCUtils.getLabel(R.string.Date));
			break;
		// Lessons keep the end row but hide all-day and color. Their end is edited as a time only
		// (see showTimeDialog).
		case 3: //lesson
			findViewById(R.id.row_allday).setVisibility(View.GONE);
			findViewById(R.id.row_event_color).setVisibility(View.GONE);
			
			showSelectLessonButton();
			
			break;
		}

		title.setText(getPageTitle());
		if(eventToEdit != null){
			// Delete is offered only for existing entries the user may edit. New entries show the
			// notify row instead.
			if(editMode){
				buttonDelete.setVisibility(View.VISIBLE);
			}
		}
		else{
			//new events only
			findViewById(R.id.notifyLayout).setVisibility(View.VISIBLE);
		}
		
		// Read-only view: Save is hidden, the text inputs are disabled and the reminder section is
		// hidden. The date listeners are also skipped later in addOnClickListener.
		if(!editMode){
			buttonSave.setVisibility(View.GONE);
			text.setEnabled(false);
			notes.setEnabled(false);
			allDayCheckBox.setEnabled(false);
			
			findViewById(R.id.reminderLayout).setVisibility(View.GONE);
		}
		//button to open a new entry from this event
		if(canOpenNewPost){
			// The "new post from this event" button gets a type-specific label for types 1, 2 and
			// 3 and stays hidden for any other type.
			openNewPostButton = (Button) findViewById(R.id.openNewPostButton);
			if(eventToEdit.getType() == 2){
				openNewPostButton.setText(BCUtils.getLabel(R.string.SaveFoodEntryForChildren));
				openNewPostButton.setVisibility(View.VISIBLE);
			}
			else if(eventToEdit.getType() == 1){
				openNewPostButton.setText(BCUtils.getLabel(R.string.SaveActivityEntryForChildren));
				openNewPostButton.setVisibility(View.VISIBLE);
			}
			else if(eventToEdit.getType() == 3){
				openNewPostButton.setText(BCUtils.getLabel(R.string.SaveLessonEntryForChildren));
				openNewPostButton.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * The lesson picker row is shown only while creating a lesson with no lesson chosen yet. It is
	 * called again after a pick, to hide the row.
	 */
	private void showSelectLessonButton(){
		if(type == 3 && eventToEdit == null && lessonSelected == null){
			//create new lesson only
			findViewById(R.id.row_lesson).setVisibility(View.VISIBLE);
		}
		else
			findViewById(R.id.row_lesson).setVisibility(View.GONE);
	}

	/**
	 * A notification status takes precedence over the type. Types 2 and 4 share the menu titles,
	 * and unknown types fall back to the "view event" title.
	 */
	private String getPageTitle(){
		if(notificationStatus != null){
			return BCUtils.getLabel(R.string.notification_event);
		}
		
		switch ((int) type) {
		case 1:
			if(eventToEdit != null){
				if (editMode)
					return BCUtils.getLabel(R.string.edit_event);
				else
					return BCUtils.getLabel(R.string.view_event);
			}
			else
				return BCUtils.getLabel(R.string.create_event);
		case 2:
		case 4:
			if(eventToEdit != null){
				if (editMode)
					return BCUtils.getLabel(R.string.edit_menu);
			
				else
					return BCUtils.getLabel(R.string.view_menu);
			}
			else
				return BCUtils.getLabel(R.string.create_menu);

		case 3:
			if(eventToEdit != null){
				if (editMode)
					return BCUtils.getLabel(R.string.edit_lesson);
			
				else
					return BCUtils.getLabel(R.string.view_lesson);
			}
			else
				return BCUtils.getLabel(R.string.create_lesson);

		default:
			return BCUtils.getLabel(R.string.view_event);
		}
	}

	/**
	 * Fills the inputs, either from defaults for a new entry or from eventToEdit, then refreshes
	 * the date buttons, attachments, reminders and private state in that order.
	 */
	public void initValues() {
		boolean isAdmin = BCUser.getActiveUser().isAdminChildCare();

		if (eventToEdit == null) {
			//new event
			color = BCPreferences.getEventColor(0);

			// A new admin entry starts targeted at the classroom selected on HomeActivity, so
			// classrooms holds exactly one id.
			if (isAdmin && HomeActivity.getClassroomSelected() != null){
	            long classRoomId = HomeActivity.getClassroomSelected().userId;

				classrooms = new ArrayList<Long>();

				classrooms.add(classRoomId);
				
				updateClassroomName();
			}

			// Builds the generated notification text before the notify checkbox is touched, so
			// notificationTitle is never null when the text button is shown.
			updateNotificationMessage();
			//default notification
    		if(BCPreferences.isEventNotificationEnableForType(1)){
    			notificationEnable = true;
    			notificationCheckbox.setChecked(true);
    			findViewById(R.id.NotifyTextLayout).setVisibility((notificationEnable) ? View.VISIBLE : View.GONE);
    		}
			//allow adding documents
			editDocument = true;
			// New entries may always attach documents, and start straight in add mode.
			canEditAttachement = true;
			reminderEnable = true;
			// A new entry starts with reminders on and one reminder whose value is 1.
			remindersValue =  new JSONArray();
			remindersValue.put(1);
		}
		else {

			//existing event
			text.setText(eventToEdit.getTitle());
			color = eventToEdit.getColor();

			long tmpSD = eventToEdit.getStartDate();
			long tmpST = eventToEdit.getStartTime();
			long tmpED = eventToEdit.getEndDate();
			long tmpET = eventToEdit.getEndTime();
			boolean isAllDay = eventToEdit.isAllDay();
			
			// Start and end are rebuilt from separate day and time stamps via BCDateUtils.
			startDate = BCDateUtils.getDateWithDayTimeStamp(tmpSD, tmpST);
			allDayCheckBox.setChecked(isAllDay);
			
			if(!isAllDay){
				// An end on the same day with time 0 is read as "no end": endDate stays null and
				// the button shows the plain "End" label.
				if (tmpED == tmpSD && tmpET == 0) {
					endDate = null;
				} else {
					// compute the end date from days & time
					endDate = BCDateUtils.getDateWithDayTimeStamp(tmpED, tmpET);

				}
			}
			else{
				//set date for time to 0
				startDate = BCDateUtils.getDateWithDayTimeStamp(tmpSD);
				// All-day entries drop the time part of both dates.
				endDate = BCDateUtils.getDateWithDayTimeStamp(tmpED);
			}
			
			//handle lesson
			if(eventToEdit.getLessonDescription() != null && !eventToEdit.getLessonDescription().isEmpty())
				notes.setText(eventToEdit.getLessonDescription());
			//handle description
			else
				notes.setText(eventToEdit.getDescription());
			
			// For admins, a group id > 0 turns the classroom list into the user ids of every
			// cached event in that group, for example three copies giving three ids. Without a
			// group, classrooms stays null and the event's own user id is shown.
			if (isAdmin) {
				// check if we have a groupId & update the list of classrooms
				if (eventToEdit.getGroupId() > 0) {
					classrooms = new ArrayList<Long>();

					List<BCCalendarEvent> events = CalendarHelper.getInstance().getEventsForGroupId(eventToEdit.getGroupId());

					if (events != null && events.size() > 0) {
						for(BCCalendarEvent event : events){
							classrooms.add(event.getUserId());
						}
					}
				}
			
				updateClassroomName();
				
			}

			//get documents if they exist
			if(eventToEdit.getAttachments() != null){
				// The event's own attachments can be edited only in edit mode. Lesson attachments
				// are always read-only here.
				attachments = eventToEdit.getAttachments();
				canEditAttachement = editMode;
			}
			else if(eventToEdit.getLessonAttachments() != null){
				//to disable edit mode
				attachments = eventToEdit.getLessonAttachments();
				canEditAttachement = false;
			}
			//display always the layout, so the add document button is visible
			if(attachments == null || (attachments!= null && attachments.length() == 0)){
				editDocument = true;
				canEditAttachement = editMode;
			}
			
			//reminders
			remindersValue = eventToEdit.getReminders();
			// Reminders count as enabled only when the event already has at least one value;
			// otherwise reminderEnable keeps its false default.
			if (remindersValue.length() > 0) {
				reminderEnable = true;
	        }

			//private
			if (privateCheckbox != null)
				privateCheckbox.setChecked(eventToEdit.priv != null);
		}
		
		// The food-type button is looked up only for menus. onButtonSolidFoodType checks it for
		// null, because other types never assign it.
		if(type == 2){
			buttonSolidFoodType = (Button) findViewById(R.id.ButtonSolidFoodType);
			//menu entry
			if(eventToEdit != null){
				if(eventToEdit.getMenuType() != null && eventToEdit.getMenuType().length() > 0){
					menuType = eventToEdit.getMenuType();
					buttonSolidFoodType.setText(menuType);
				}
			}
		}

		// onReminderChange runs before onPrivateChange so that a private entry can hide the
		// reminder rows after they are built.
		updateButtonsDate();
		buildAttachments();
		onReminderChange();
		onPrivateChange();
	}
	
	/**
	 * Replaces all reminder rows with one button per value. optLong falls back to 1 for entries
	 * that are not numbers.
	 */
	private void buildReminders(){
		LinearLayout attachmentsRow = (LinearLayout) findViewById(R.id.ReminderValueItemsLayout);
		long minutes;
		attachmentsRow.removeAllViews();
		
        for(int index  = 0; index < remindersValue.length(); index++) {
        	minutes = remindersValue.optLong(index, 1);
       
	        // Each button keeps its own index, so the picker edits that exact array slot.
	        final int ii = index;
	        
	        LinearLayout itemView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.row_event_reminder_value_item, null);
			Button reminderButton = (Button) itemView.findViewById(R.id.ReminderValueButton);
			reminderButton.setText(String.valueOf(minutes));
			
			reminderButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showReminderPicker(ii);
				}
			});
			
	        attachmentsRow.addView(itemView);
		}
	}
	
	/**
	 * Rebuilds the attachment strip from attachments and the edit flags. It is called after every
	 * add, remove, mode toggle or server reply.
	 */
	private void buildAttachments() {
		//build dynamical attachments
		//add button to add more to limit 4
		if(attachments == null && !canEditAttachement){
			// The section is hidden only when there is nothing to show and nothing may be added.
			findViewById(R.id.attachmentsRow).setVisibility(View.GONE);
			return;
		}
		
		findViewById(R.id.attachmentsRow).setVisibility(View.VISIBLE);
		LinearLayout attachmentsRow = (LinearLayout) findViewById(R.id.attachmentsContentRow);
		attachmentsRow.removeAllViews();
		// count is raised before the entry is parsed, so an entry that fails to parse still takes
		// one of the maxDocument slots.
		int count = 0;
		
		if(attachments != null && attachments.length() > 0){
			for (int index = 0; index < attachments.length();index++) {
				 count++;
				try {
					final JSONObject attachment = attachments.getJSONObject(index);
					
			        Button itemView = new Button(getApplicationContext());
			        
			        itemView.setText(attachment.getString("n"));
			        itemView.setBackgroundColor(getThemeColor(28));
					itemView.setTextColor(getButtonColor());
					
					//add delete button 
					if(editDocument){
						// The delete icon only marks add/remove mode; the removal itself happens
						// in openDocument.
						itemView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.delete_gray_small), null);
					}
					
					// A tap either removes the document or opens it, depending on editDocument at
					// tap time.
					itemView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							openDocument(attachment);
						}
					});
					
			        attachmentsRow.addView(itemView);
				} catch (JSONException e) {
				}
			}
		}
		
		
		//add document button
			if(count < maxDocument && canEditAttachement && editDocument){
				    // The add button appears only below the limit of 4, with edit rights and in
				    // add mode. For example, 4 attachments hide it.
				    Button itemView = new Button(getApplicationContext());
		        	itemView.setBackgroundColor(getThemeColor(28));
		        	itemView.setTextColor(getButtonColor());
		        	itemView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							addDocument();
						}
					});
		        	
		        	attachmentsRow.setGravity(Gravity.CENTER_HORIZONTAL);
		        	
		        	LinearLayout.LayoutParams lb = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			        lb.setMargins(0, BCUtils.dpToPixel(10), 0, BCUtils.dpToPixel(10));
			        itemView.setLayoutParams(lb);
		        	itemView.setBackgroundColor(getButtonColor());
					itemView.setTextColor(Color.WHITE);
					itemView.setText(R.string.AddDocument);
					
			        attachmentsRow.addView(itemView);
				
			}
			
			// The toggle between viewing and changing documents is offered only for existing
			// entries that already have attachments the user may edit.
			documentEditButton = (Button) findViewById(R.id.ButtonDocumentEdit);
			
			//show/hide edit button
			if(eventToEdit != null && attachments != null && attachments.length() > 0 && canEditAttachement)
				documentEditButton.setVisibility(View.VISIBLE);
			else{
				documentEditButton.setVisibility(View.GONE);
			}
			
			// The listener is set again on every rebuild. Toggling flips editDocument and redraws
			// the strip, so icons, the add button and tap behavior all change together.
			documentEditButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//change mode
					editDocument = !editDocument;
					setEditDocumentButtonTitle();
					buildAttachments();
				}
			});
			
			setEditDocumentButtonTitle();
	}
	
	/**
	 * While in edit mode the toggle reads "done"; otherwise it offers "change documents".
	 */
	private void setEditDocumentButtonTitle(){
		if(editDocument){
			documentEditButton.setText(R.string.done);
		}
		else{
			documentEditButton.setText(R.string.ChangeDocuments);
		}
	}
	
	/**
	 * Request code that onActivityResult matches to pick out the document chooser result.
	 */
	public static final int SELECT_DOCUMENT = 40;
	private int maxDocument = 4;
	
	/**
	 * Opens the system chooser for any openable file type. The result comes back in
	 * onActivityResult with SELECT_DOCUMENT.
	 */
	public void addDocument(){
		Intent intent = new Intent( Intent.ACTION_GET_CONTENT );
		intent.addCategory( Intent.CATEGORY_OPENABLE );
		intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
		intent.setType("*/*");
		startActivityForResult(Intent.createChooser( intent, BCUtils.getLabel(R.string.AddDocument) ), SELECT_DOCUMENT);
	}
	
	@Override
	public void onActivityResult (int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only a successful chooser result that carries data is handled; cancellation does
		// nothing.
		if (requestCode == SELECT_DOCUMENT && resultCode == RESULT_OK && data != null){
			Uri uri = data.getData();
			
			// The limit 6291456 bytes is 6 × 1024 × 1024, so files over 6 MiB are refused with an
			// alert.
			if(BCUtils.getFileSizeFromUri(this, uri) > 6291456L){
				BCUtils.showAlert(this, R.string.ErrorFileMaxSize);
			}
			else{
	
				// The file is copied into a local File found from the path of the chosen URI, and
				// that same path string becomes the attachment name "n".
				String fileName = BCUtils.getFilePathFromUri(this, uri);
			   
				File file = BCUtils.getFile(null, new File(fileName).getAbsolutePath());
							
				//copy file from resource to local Object
				BCUtils.copyFile(uri, file, false);
				
				//add document to attachements
				if(attachments == null){
					attachments = new JSONArray();
				}
				
				JSONObject jDoc = new JSONObject();
				try {
					jDoc.put("n", fileName);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				attachments.put(jDoc);
				// Existing events upload at once and take the server's list in the callback. New
				// entries only keep the local entry, which doSend sends with the event.
				if (eventToEdit != null) {
					doAddDocument(fileName);
				}
			}
			
			//refresh display
			buildAttachments();
		}
	}

	/**
	 * Acts in one of two ways, chosen by editDocument: confirm and remove, or open the file,
	 * downloading it first when it is not cached.
	 */
	private void openDocument(final JSONObject attachment){
		try{
		if(editDocument){
			//confirm removal
			BCUtils.showYesNoAlert(this, BCUtils.getLabel(R.string.Confirm), "", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Removal keeps every entry whose "n" differs. Entries sharing the removed
					// name are therefore all dropped, and entries that fail to parse are dropped
					// too.
					if(which == DialogInterface.BUTTON_POSITIVE){
						JSONArray newAttachments = new JSONArray(); 
						//remove attachment
						for(int ii = 0; ii < attachments.length();ii++){
							try{
								if(!attachments.getJSONObject(ii).getString("n").equals(attachment.getString("n")))
									newAttachments.put(attachments.getJSONObject(ii));
							}catch(Exception e){}
						}
						attachments = newAttachments;
						// For existing events the server delete's callback redraws the strip. New
						// entries redraw at once, since nothing was sent.
						if (eventToEdit != null) {
							try {
								doDeleteDocument(attachment);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else{
							buildAttachments();
						}
					}
			}}, R.string.Remove, R.string.Cancel);
		}
		else{
			String name = attachment.getString("n");
			String mimeType = null;
			if(attachment.has("mt"))
				mimeType = attachment.getString("mt");
			
			File cacheD = BCUtils.getCacheDir(getApplicationContext());
			// A name that resolves outside the cache directory, such as one containing "../", is
			// refused with the download error and nothing is opened.
			if (cacheD != null && name != null && !isInsideDir(cacheD, new File(cacheD, name))) {
				BCUtils.showError(this, R.string.ErrorDownloadDocument);
				return;
			}
			final File localFile = (cacheD == null || name == null) ? null : new File(cacheD, name);
			
			// A file already in the cache opens directly, with no network call.
			if(localFile != null && localFile.isFile()){
				BCUtils.openDocument(this, localFile, mimeType);
			}
			else{
				final ProgressDialog progress = ProgressDialog.show(this, "", BCUtils.getLabel(R.string.pleaseWait), true);
				// The download URL needs the attachment's "id" and an existing event. A missing
				// "id" makes getLong throw, and the outer catch then only prints the exception.
				final String url = "GetCmd?cmd=DocumentGet&docid=" + attachment.getLong("id") + "&eventid=" + eventToEdit.getEventId();
				final String mimeTypeToOpen = mimeType;
				
				// The download runs on a new thread. The result goes back to the UI thread, where
				// the progress dialog is closed before the error or the file is shown.
				new Thread() {
		            @Override
					public void run() {
		                //download file & save here
		                final boolean success = BCConnect.getFile(url, localFile);
		                runOnUiThread(()-> {
			                	progress.dismiss();
			                	if (!success)
			                		BCUtils.showError(EventActivity.this, R.string.ErrorDownloadDocument);
			                	else
			                		BCUtils.openDocument(EventActivity.this, localFile, mimeTypeToOpen);
	            		});
		            }
				}.start();			
			}
		}
		} catch(JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Compares canonical paths, so "..", "." and links are resolved first. The separator is added
	 * so that a sibling such as "/cache2" does not count as inside "/cache". An IOException counts
	 * as outside.
	 */
	private static boolean isInsideDir(File dir, File file) {
		try {
			String base = dir.getCanonicalPath();
			String path = file.getCanonicalPath();
			return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Reads the whole file into memory and uploads it as a document of eventToEdit. The event must
	 * already exist, because its id is put in the URL.
	 */
	public void doAddDocument(String fileName) {
		byte message[];	
		
		message = BCUtils.getFileData(fileName);
        BCConnectAsynchResult result = new BCConnectAsynchResult() {
            public void onSuccess(JSONObject json) throws JSONException {
            	CalendarHelper.getInstance().updateEvents(json.getJSONArray("events"));
            	// The server reply replaces the cached events. The event is looked up again and
            	// attachments are taken from it, so local entries gain their server "id".
            	eventToEdit = CalendarHelper.getInstance().findEventById(eventToEdit.getEventId());
            	if (attachments != null)
            		attachments = eventToEdit.getAttachments();
				buildAttachments();
            }
            
            public void onError(String error, int errorCode) {
	        	BCUtils.showError(EventActivity.this, error);
	        }
	        
	        public void redirectToLogin() {
	        	Intent intent = new Intent(EventActivity.this, LoginActivity.class);
	        	startActivity(intent);
	        }
        };
        
        String url = "CalendarCmd&command=addDocument&eventId="+eventToEdit.getEventId()+"&returnlist=1&isdoc=1&filename="+ Uri.encode(fileName);
        
        // Grouped events send their group id as well.
        if (eventToEdit.getGroupId() > 0){
            url += "&groupId="+eventToEdit.getGroupId();
        }
        
        BCConnect.asynchUploadRequest(EventActivity.this, R.string.savingPleaseWait, url, result, message);
    }
	
	/**
	 * Asks the server to remove one document. "docid" is sent only when the attachment already has
	 * a server id.
	 */
	public void doDeleteDocument(JSONObject attachment) throws JSONException {
		final String fileName = attachment.getString("n");
        BCConnectAsynchResult result = new BCConnectAsynchResult() {
            public void onSuccess(JSONObject json) throws JSONException {
            	CalendarHelper.getInstance().updateEvents(json.getJSONArray("events"));
            	eventToEdit = CalendarHelper.getInstance().findEventById(eventToEdit.getEventId());
            	if (attachments != null)
            		attachments = eventToEdit.getAttachments();
				buildAttachments();
            }
            
            public void onError(String error, int errorCode) {
	        	BCUtils.showError(EventActivity.this, error);
	        }
	        
	        public void redirectToLogin() {
	        	Intent intent = new Intent(EventActivity.this, LoginActivity.class);
	        	startActivity(intent);
	        }
        };
        
        String url = "CalendarCmd&command=deleteDocument&eventId="+eventToEdit.getEventId()+"&returnlist=1&isdoc=1&filename="+ Uri.encode(fileName);
        if(attachment.has("id"))
        	url +="&docid="+ attachment.getLong("id");
        if (eventToEdit.getGroupId() > 0){
            url += "&groupId="+eventToEdit.getGroupId();
        }
        
        BCConnect.asynchCommandRequest(EventActivity.this, R.string.savingPleaseWait, url, result, null);
    }
	
	/**
	 * All-day entries show dates without a time. A null endDate shows the plain "End" label.
	 */
	private void updateButtonsDate() {
		buttonStartDate.setText(BCDateUtils.formatDateTimeForButton(startDate, false, !allDayCheckBox.isChecked()));
		if (endDate == null){
			buttonEndDate.setText(BCUtils.getLabel(R.string.End));
		}
		else{
			buttonEndDate.setText(BCDateUtils.formatDateTimeForButton(endDate, false, !allDayCheckBox.isChecked()));
		}
	}
	
	/**
	 * Wires every control. The date, color, save and food-type handlers are added only in
	 * editMode, so a read-only view cannot change them.
	 */
	public void addOnClickListener() {
		// Switching all-day only reformats the buttons; the stored dates keep their times until
		// doSend zeroes them.
		BCUtils.safeSetOnClickListener(R.id.allDayCheckbox, this, (v)-> {
				buttonStartDate.setText(BCDateUtils.formatDateTimeForButton(startDate, false, !allDayCheckBox.isChecked()));
				if (endDate != null){
					buttonEndDate.setText(BCDateUtils.formatDateTimeForButton(endDate, false, !allDayCheckBox.isChecked()));
				}
		});
		
		findViewById(R.id.ButtonCancel).setOnClickListener((v)-> finish());
		findViewById(R.id.pickerTextValue).setOnClickListener((v)-> {
				// The classroom dialog opens only when a classroom list exists, and gets editMode
				// so it can be read-only.
				if (classrooms != null) {
					SelectMultipleRoomDialog dialog = new SelectMultipleRoomDialog(this, 
							classrooms, editMode, classroomList -> {
							classrooms = classroomList;
							updateClassroomName();
					});
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.show();
				}
		});
		
		// The listener runs onReminderChange, which calls setChecked again. Android fires the
		// listener only on a real change, so this re-entry stops after one level.
		reminderCheckbox.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked)-> {
			reminderEnable = isChecked;
			onReminderChange();
		});
		
		addReminderButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each press appends another reminder with value 1; the code sets no upper limit.
				remindersValue.put(1);
				onReminderChange();
			}
		});

		// The choice is also saved as the type-1 notify default, which initValues reads for the
		// next new entry.
		notificationCheckbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
			notificationEnable = isChecked;
			findViewById(R.id.NotifyTextLayout).setVisibility((notificationEnable) ? View.VISIBLE : View.GONE);
			//activate default notification for type
			BCPreferences.setEventNotificationEnableForType(notificationEnable, 1);
		});
		
		notificationTextButton.setOnClickListener(view -> BCUtils.showInputAlert(EventActivity.this, null, notificationTitle,
					BCUtils.getLabel(R.string.EventNotifyTitle), new BCUtils.InputAlertListener() {

				@Override
				public void onOkPressed(String inputText) {
					// An empty custom text is refused with an alert, and the previous notification
					// text is kept.
					if (inputText != null && inputText.length() > 0) {
						notificationTitle = inputText;
						updateCustomNotificationMessage();
					} else {
						BCUtils.showAlert(EventActivity.this, BCUtils.getLabel(R.string.EventNotifyTitleError));
					}
				}

				@Override
				public void onCancelPressed() {

				}
		}));
		
		text.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged (CharSequence s, int start, int before, int count){
				// Every keystroke regenerates the notification text, so typing in the title
				// replaces any custom text set earlier.
				updateNotificationMessage();	
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		if(editMode){
			buttonStartDate.setOnClickListener((view)->showStartDateTimeDialog());
			
			// Lessons edit only the end time on the start day. Other types get the full date-time
			// picker.
			buttonEndDate.setOnClickListener((view)->{
				//note only time to control the lesson
				if(type == 3){
					showTimeDialog();
				}
				else
					showEndDateTimeDialog();
			});
	
			findViewById(R.id.Color).setOnClickListener((view)->openColor());
			
			// Save never writes directly; askForModification decides first whether to ask about
			// notifying parents.
			buttonSave.setOnClickListener((view)->{
					askForModification();
			});
			
			findViewById(R.id.ButtonSolidFoodType).setOnClickListener((view)-> onButtonSolidFoodType());
		}
		
		// The delete listener is always set, but initLayout shows the button only for existing
		// editable entries.
		buttonDelete.setOnClickListener((view)-> {
				doDelete();
		});
		
		if(canOpenNewPost){
			// Opens a status entry of the matching kind (eating, activities, lesson) for this
			// event and closes this screen.
			openNewPostButton.setOnClickListener((view)-> {

					//send Kid for new entry
					if(eventToEdit.getType() == 2){
						StatusUIHelper.editStatus(BCStatus.SCSTATUS_EATING, null, EventActivity.this, 0, eventToEdit);
					}
					else if(eventToEdit.getType() == 1){
						StatusUIHelper.editStatus(BCStatus.SCSTATUS_ACTIVITIES, null, EventActivity.this, 0, eventToEdit);
					}
					else if(eventToEdit.getType() == 3){
						StatusUIHelper.editStatus(BCStatus.SCSTATUS_LESSON, null, EventActivity.this, 0, eventToEdit);
					}
					
					finish();
			});
		}
		
		//Montessori
		findViewById(R.id.openLessonButton).setOnClickListener((view) -> {
            // Picking a lesson fills the title as "Course: Lesson" from the course found by the
            // lesson's course id, and copies the description.
            LessonsDatasDialog editLessonDialog = new LessonsDatasDialog(EventActivity.this, new LessonsDatasListener() {
				
				@Override
				public void onReturn(BCLesson lessonNew) {
					lessonSelected = lessonNew;
					BCLesson course = LessonHelper.getInstance().getLessonById(lessonSelected.getCourseId());
					text.setText(course.getTitle() + ": " + lessonSelected.getTitle());
					//update description
					if(lessonSelected.getDescription() != null){
						notes.setText(lessonSelected.getDescription());
					}
					//update the end time with duration
					Calendar calendar = Calendar.getInstance();
					// The end is the start plus the lesson duration. For example, 9:00 with a
					// 45-minute duration gives 9:45, shown as a time only because type 3.
					calendar.setTime(startDate);
					calendar.add(Calendar.MINUTE, lessonSelected.getDuration());
					setEndTime(calendar.getTime());
					
					//add lesson attachements
					if(lessonSelected.getAttachments() != null && lessonSelected.getAttachments().length() > 0){
						// Lesson documents replace the current list only when the lesson has some;
						// otherwise the existing attachments stay.
						attachments = lessonSelected.getAttachments();
						buildAttachments();
					}
					//disable input text & description
					disableInputForLesson();
					// Hides the lesson picker row now that lessonSelected is set.
					showSelectLessonButton();
				}
				
				@Override
				public void onCancel() {
					
				}
			});
				
            editLessonDialog.show();
		});
}
	
	/**
	 * Shows a wheel dialog for the reminder at index. OK writes the new value back into
	 * remindersValue or removes the slot.
	 */
	private void showReminderPicker(final int index){
		
		LinearLayout valuePickerView = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_reminder_picker, null);
		//the numeric picker
		valuePickerView.findViewById(R.id.currentWheelItem).setBackgroundColor(BCPreferences.getWheelPickerSelectedBgndColor());
		((Button)valuePickerView.findViewById(R.id.OkButton)).getBackground().setColorFilter(BCPreferences.getButtonColor(null), PorterDuff.Mode.SRC_ATOP);
        ((TextView)valuePickerView.findViewById(R.id.dialogTitle)).setText(R.string.EventSetReminder);

        valuePickerView.findViewById(R.id.layoutTitle).setBackgroundColor(BCPreferences.getTintColor(null));

		final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(valuePickerView);
        
        View.OnClickListener onOkClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
				// The value comes from the adapter item at the wheel position, which equals the
				// position because the adapter starts at 0.
				NumericWheelAdapter adapter = (NumericWheelAdapter) wheelReminder.getViewAdapter();
				long newVal = adapter.getItem(wheelReminder.getCurrentItem());
				//if value = 0 remove the reminder
				 if(newVal == 0){
					 // Picking 0 removes this reminder.
					 remindersValue.remove(index);
					 //auto disable if no more reminder
					 if (remindersValue.length() == 0){
						 // Removing the last reminder turns reminders off. onReminderChange then
						 // puts back a single 1 but keeps the row hidden.
						 reminderEnable = false;
					 }
				 }
				 else{
					 try {
						// Any nonzero pick replaces the value at the same index and turns
						// reminders on.
						remindersValue.put(index, newVal);
					} catch (JSONException e) {
					}
					 reminderEnable = true;
				 }
				 //update GUI 
				 onReminderChange();
			}
		};
        
        View.OnClickListener onCancelClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		};
		valuePickerView.findViewById(R.id.OkButton).setOnClickListener(onOkClickListener);
		valuePickerView.findViewById(R.id.CancelButton).setOnClickListener(onCancelClickListener);
		
		// The wheel starts on the current value, or on 1 when the slot is not a number.
		showWheel(valuePickerView,remindersValue.optLong(index, 1));

        dialog.show();
	}
	
	/**
	 * Binds the wheel to values 0 through 30 and selects value as the item index. For example, 15
	 * selects item 15. Any exception is only logged.
	 */
	private void showWheel(LinearLayout layout, long value) {
		try {
	        wheelReminder = (WheelView) layout.findViewById(R.id.wheelReminder);
	        if (wheelReminder != null) {
	        	wheelReminder.setVisibility(View.VISIBLE);
	        	int max = 30;

		        wheelReminder.setVisibleItems(5);
		        wheelReminder.setViewAdapter(new NumericWheelAdapter(this, 0, max));
		        wheelReminder.requestFocus();

	        	int h = (int) value;
	        	wheelReminder.setCurrentItem(h);
	        }
	    } catch (Exception e) {
	        BCUtils.log(Level.WARNING, "Error parsing json");
	    }
	}
	
	/**
	 * Keeps the checkbox, the value row visibility and the reminder buttons in step with
	 * reminderEnable and remindersValue.
	 */
	private void onReminderChange() {
		ViewGroup reminderValueLayout = (ViewGroup) findViewById(R.id.ReminderValueLayout);
		
		reminderCheckbox.setChecked(reminderEnable);
		
		// Guarantees at least one value, so a later enable always shows one row.
		if(remindersValue == null || remindersValue.length() == 0){
			remindersValue =  new JSONArray();
			remindersValue.put(1);
		}
		 
		reminderValueLayout.setVisibility((reminderEnable) ? View.VISIBLE : View.GONE);
		buildReminders();
	}
	
	/**
	 * Shows the food-type labels in a list dialog. A pick sets menuType and also copies it into
	 * the event title.
	 */
	public void onButtonSolidFoodType(){
		final String types[] = CategoryLabels.getLabelsTitle(BCStatus.SCSTATUS_SOLID_FOOD_TYPE, getApplicationContext(), false);
		
		//display the dialog categories
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, ThemeUtils.getInstance().getTheme()));
		LayoutInflater inflater = getLayoutInflater();
		// Inflate and set the layout for the dialog
	    // Pass null as the parent view because its going in the dialog layout

		ViewGroup dialog_view = (ViewGroup) inflater.inflate(R.layout.list_dialog, null);
		builder.setView(dialog_view);

		//list-dialog header
		((TextView) dialog_view.findViewById(R.id.dialogTitle)).setText(R.string.solid_food_type);
        dialog_view.findViewById(R.id.layoutTitle).setBackgroundColor(BCPreferences.getPopupTitleBackgroundColor());
	    
		// Finds menuType's index in the labels so that the current choice is highlighted.
		menuTypeSelection = BCUtils.findSelection(menuType, types);
		
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, R.layout.dialog_color, types) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
		        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		        
		        if (convertView == null) {
		            convertView = inflater.inflate(R.layout.dialog_color, parent, false);
		        }
		        convertView.findViewById(R.id.Color).setVisibility(View.GONE);
		        TextView tv = (TextView) convertView.findViewById(R.id.TextColor);
		        tv.setText(types[position]);
		        // The row's original text colors are stored in the tag once, so a recycled row can
		        // return to them after being highlighted.
		        if (convertView.getTag() == null) {
		        	convertView.setTag(tv.getTextColors());
		        }
		        
		        //highlight the selected type
		        if (position == menuTypeSelection) {
		        	convertView.setBackgroundColor(getTintColor());
		        	tv.setTextColor(Color.BLACK);
		        } 
		        else{
		        	convertView.setBackgroundColor(getThemeColor(28));
		        	tv.setTextColor((ColorStateList) convertView.getTag());
				}

		        return convertView;
		    }
		};
		
		ListView lv = (ListView) dialog_view.findViewById(R.id.list);

		lv.setAdapter(arrayAdapter);
		
		final AlertDialog dialog = builder.create();
		lv.setOnItemClickListener((parent, v, position, id) -> {
				menuTypeSelection = position;
				// The index is range-checked before it is used, and the button and title are
				// updated only when the food-type button exists.
				if(position >= 0 && position < types.length){
					menuType = types[position];
				}
				if(position >= 0 && position < types.length && buttonSolidFoodType != null){
					buttonSolidFoodType.setText(menuType);
					text.setText(menuType);
				}
				dialog.dismiss();
		});

		dialog_view.findViewById(R.id.CancelButton).setOnClickListener(v -> dialog.dismiss());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.show();
	}
	
	/**
	 * Title and notes are locked once a lesson is chosen or the event is already linked to a
	 * lesson.
	 */
	private void disableInputForLesson(){
		if((lessonSelected != null ) || (eventToEdit != null && eventToEdit.getLessonId() > 0)){
			text.setEnabled(false);
			notes.setEnabled(false);
		}
	}
	
	/**
	 * The generated text is the "new event" label, the start date and time (no time for all-day)
	 * and the current title. It overwrites any custom text.
	 */
	private void updateNotificationMessage() {
		String eventDescription = BCDateUtils.formatDateTimeWithoutDay(startDate, true, allDayCheckBox.isChecked()) + ", " + text.getText().toString();
        
		notificationTitle = BCUtils.getLabel(R.string.EventNew) + " " + eventDescription;
		
		notificationTextButton.setText(notificationTitle);
	}
	
	private void updateCustomNotificationMessage() {
		 notificationTextButton.setText(notificationTitle);
	}
	
	private void openColor(){
		ColorPickerDialog cdd = new ColorPickerDialog(this, ColorPickerType.EVENT_COLOR, this);
		cdd.show();
	}
	
	private void showStartDateTimeDialog(){
		showDateTimeDialog(buttonStartDate, startDate);
	}
	
	/**
	 * A null date becomes the current time, so startDate is never left null.
	 */
	public void setStartTime(Date date) {
		if (date == null){
			date = new Date();
		}
		startDate = date;
		
		buttonStartDate.setText(BCDateUtils.formatDateTimeForButton(startDate, false, !allDayCheckBox.isChecked()));
	}
	
	private void showEndDateTimeDialog(){
		showDateTimeDialog(buttonEndDate, endDate);
	}
	
	/**
	 * A null date becomes the current time. Lessons show only the end time on the button.
	 */
	public void setEndTime(Date date) {
		if (date == null){
			date = new Date();
		}
		
		endDate = date;
		String formattedDate = BCDateUtils.formatDateTimeForButton(endDate, false, !allDayCheckBox.isChecked());
		
		if(type == 3){
			formattedDate = BCDateUtils.formatTime(endDate);
		}
		buttonEndDate.setText(formattedDate);
	}
	
	/**
	 * The button is matched by identity, so only the two date buttons change any state.
	 */
	void onDateChanged(Button buttonTarget, Date date){
		
		if(buttonTarget == buttonStartDate){
			setStartTime(date);
		}
		else if (buttonTarget == buttonEndDate){
			setEndTime(date);
		}
	}

	/**
	 * Displays a time picker used by Montessori to manage the duration of lesson
	 */
	void showTimeDialog(){
		// Starts from the end time when set, otherwise from the start time.
		long timeStamp = BCDateUtils.getTimeTimeStampFromDate(startDate);
		
		if (endDate != null){
			timeStamp = BCDateUtils.getTimeTimeStampFromDate(endDate);
		}
		
		final Dialog dialog = new Dialog(this);
		LinearLayout theView = (LinearLayout) this.getLayoutInflater().inflate(R.layout.time_dialog, null);

		final TimePicker timePicker = (TimePicker) theView.findViewById(R.id.TimePicker);
		timePicker.setIs24HourView(BCDateUtils.isTimeFormat24h());
		timePicker.setCurrentHour(BCDateUtils.HourFromTimeStamp(timeStamp));
		timePicker.setCurrentMinute(BCDateUtils.MnFromTimeStamp(timeStamp));

		
		View.OnClickListener onDateTimeClickListener = new View.OnClickListener() {
			public void onClick(View v) {
				int h = timePicker.getCurrentHour();
				int m = timePicker.getCurrentMinute();
				
				// Without an end, the day is taken from startDate. Only hour and minute change, so
				// a lesson always ends on its start day.
				if(endDate == null)
					endDate = new Date(startDate.getTime());
				
				Calendar c = Calendar.getInstance();
				c.setTime(endDate);
				c.set(Calendar.HOUR_OF_DAY, h);
				c.set(Calendar.MINUTE, m);
				
				setEndTime(c.getTime());
				
				dialog.dismiss();
			}
		};
		
		View.OnClickListener onCancelClickListener = new View.OnClickListener() {
			public void onClick(View v) {
				dialog.cancel();
			}
		};
		
		Button okButton = (Button) theView.findViewById(R.id.SetDateTime);
		okButton.setOnClickListener(onDateTimeClickListener);
		okButton.getBackground().setColorFilter(BCPreferences.getColorButtonTextForKid(null), PorterDuff.Mode.SRC_ATOP);
		((Button) theView.findViewById(R.id.CancelDialog)).setOnClickListener(onCancelClickListener);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(theView);
		
		timePicker.setIs24HourView(BCDateUtils.isTimeFormat24h());
		
		dialog.show();
	}
	
	/**
	 * Full date-time picker for one of the date buttons; d is its starting value and may be null.
	 */
	void showDateTimeDialog(Button buttonSaved, Date d) {
		final Button buttonSaved_f = buttonSaved;
		
		final Dialog dialog = new Dialog(this);
		RelativeLayout theView = (RelativeLayout) this.getLayoutInflater().inflate(R.layout.date_time_dialog, null);

		final DateTimePicker dateTimePicker = (DateTimePicker) theView.findViewById(R.id.DateTimePicker);
		int min = BCUtils.dpToPixel(480);
		
		//limit the width on large screens
		if ( getWindowManager().getDefaultDisplay().getWidth() > min ) {
			// On screens wider than 480dp in pixels, the picker and its buttons are held to that
			// width.
			ViewGroup.LayoutParams la = dateTimePicker.getLayoutParams();
			la.width = min;
			dateTimePicker.setLayoutParams(la);

			View controlButton = theView.findViewById(R.id.ControlButtons);
			la = controlButton.getLayoutParams();
			la.width = min;
			controlButton.setLayoutParams(la);
		}
		dateTimePicker.setIs24HourView(BCDateUtils.isTimeFormat24h());
		// The deprecated Date constructor counts years from 1900 and months from 0, so the
		// earliest allowed date is 1 January 2000.
		dateTimePicker.setMinDate(new Date(100,0,1));
		
		if (d == null)
			d = new Date();

		dateTimePicker.setDateTime(d);
		
		View.OnClickListener onDateTimeClickListener = new View.OnClickListener() {
			public void onClick(View v) {
				Calendar date = dateTimePicker.getDateTime();
				dialog.dismiss();
				onDateChanged(buttonSaved_f, date.getTime());
				// After a pick the notification text is regenerated so that it carries the new
				// date.
				updateNotificationMessage();
			}
		};
		
		View.OnClickListener onCancelClickListener = new View.OnClickListener() {
			public void onClick(View v) {
				dialog.cancel();
			}
		};
		
		Button okButton = (Button) theView.findViewById(R.id.SetDateTime);
		okButton.setOnClickListener(onDateTimeClickListener);
		okButton.getBackground().setColorFilter(BCPreferences.getColorButtonTextForKid(null), PorterDuff.Mode.SRC_ATOP);
		((Button) theView.findViewById(R.id.CancelDialog)).setOnClickListener(onCancelClickListener);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(theView);
		
		dateTimePicker.setIs24HourView(BCDateUtils.isTimeFormat24h());
		
		dialog.show();
	}
	
	/**
	 * Applies the theme's tint and button colors to inputs, checkboxes and buttons; night mode
	 * also switches the delete icon.
	 */
	public void redrawTintedView() {
		//Update border color
		notes.getBackground().setColorFilter(getTintColor(), PorterDuff.Mode.SRC_ATOP);
		text.getBackground().setColorFilter(getTintColor(), PorterDuff.Mode.SRC_ATOP);

		BCPreferences.changeStatusBarColor(this, null);

		((ImageView)findViewById(R.id.ButtonDelete)).setImageResource(isNightMode ? R.drawable.delete_white : R.drawable.delete);
		allDayCheckBox.setButtonTintList(ColorStateList.valueOf(getTintColor()));
		notificationCheckbox.setButtonTintList(ColorStateList.valueOf(getTintColor()));
		reminderCheckbox.setButtonTintList(ColorStateList.valueOf(getTintColor()));

		buttonStartDate.setTextColor(getBorderlessButtonTextColor());
		buttonEndDate.setTextColor(getBorderlessButtonTextColor());

		((Button)findViewById(R.id.openLessonButton)).setBackgroundColor(getButtonColor());

		if ( privateCheckbox != null ) {
			privateCheckbox.setButtonTintList(ColorStateList.valueOf(getTintColor()));
		}
	}

	public int getBorderlessButtonTextColor(){
		// Mixes the button color 40% toward white in night mode and 10% toward black otherwise.
		return ColorUtils.blendARGB(getButtonColor(), isNightMode ? Color.WHITE: Color.BLACK, isNightMode ? 0.4f: 0.1f);
	}

	public int getTintColor() {
	    return BCPreferences.getTintColor(null);
	}
	
	public int getButtonColor() {
		return BCPreferences.getButtonColor(null);
	}
	
	/**
	 * The picker returns a palette index, which preferences turn into the stored color string.
	 */
	@Override
	public void onReturnColor(int color, ColorPickerType colorPickerType) {
		this.color = BCPreferences.getEventColor(color);
		updateColorRow();
	}
	
	/**
	 * Paints the color swatch as a rounded shape filled with the current color string.
	 */
	private void updateColorRow(){
		ImageView colorView  = (ImageView) findViewById(R.id.Color);
		
		GradientDrawable shape = new GradientDrawable();
		
		shape.setColor(Color.parseColor(this.color));
		shape.setCornerRadius((float) 15);

		colorView.setBackground(shape);
	}
	
	/**
	 * Shows the event's own room when there is no list, the room name for one id, or the count
	 * label with %NB% replaced, for example "3" for three ids.
	 */
	private void updateClassroomName(){
		
		
		//single classroom of an existing event
		if( (classrooms == null && eventToEdit != null)){
			// Callers reach this method only with classrooms set or with an existing event, which
			// keeps the size calls below from working on null.
			buttonClassrooms.setText(getRoomName(eventToEdit.getUserId()));
		}
		else if(classrooms.size() == 1 ){
			buttonClassrooms.setText(getRoomName(classrooms.get(0)));
		}
		else {
			buttonClassrooms.setText(BCUtils.getLabel(R.string.nb_classrooms).replace("%NB%",String.valueOf(classrooms.size())));
		}
	}
    
    /**
     * User id 0 means all classrooms. Otherwise roomList is searched for a matching "id", and null
     * comes back when none matches.
     */
    public String getRoomName(long userId) {
        if (userId == 0) {
            return BCUtils.getLabel(R.string.All_Classrooms);
        }

        if (roomList != null) {
            for (JSONObject u : roomList) {
                if (u.optLong("id") == userId) {
                    return u.optString("name");
                }
            }
        }
        
        return null;
    }

	/**
	 * Builds the event from the inputs and queues it for sync. It also writes one cached copy per
	 * target classroom, then returns OK and closes.
	 */
	private void doSend() {
		//check mandatory input
		if (text.getText().length() == 0) {
            // A title is required; without one the screen stays open and nothing is saved.
            BCUtils.showAlert(EventActivity.this, BCUtils.getLabel(R.string.error_title));
            return;
        }
		
		BCUser activeUser = BCUser.getActiveUser();
		
		// Editing changes eventToEdit itself instead of a new object.
		BCCalendarEvent event = eventToEdit == null ? new BCCalendarEvent() : eventToEdit;

		event.setLocalId(eventToEdit != null ? eventToEdit.getLocalId() : BCCalendarEvent.generateNewLocalId());
		
		event.setStartDate(BCDateUtils.getDayTimeStampFromDate(startDate));
		// With no end, the end day equals the start day.
		event.setEndDate(BCDateUtils.getDayTimeStampFromDate(endDate == null ? startDate : endDate));

		// All-day entries store both times as 0. Otherwise the end time is written only when an
		// end date exists.
		if(allDayCheckBox.isChecked()){
			event.setEndTime(0);
			event.setStartTime(0);
			event.setAllDay(true);
		}
		else{
			event.setStartTime(BCDateUtils.getTimeTimeStampFromDate(startDate));
			if (endDate != null) {
				event.setEndTime(BCDateUtils.getTimeTimeStampFromDate(endDate));
			}
			event.setAllDay(false);
		}
		
		event.setType(type);
		event.setTitle(text.getText().toString());
		event.setDescription(notes.getText().toString());
		event.setColor(color);

		// The child-care id comes from the selected classroom, or else from the user's own child
		// care, or is 0 when neither exists.
		long ccId = (HomeActivity.classroomSelectedCCid > 0) ? HomeActivity.classroomSelectedCCid :  0;

		if(ccId == 0){
			BCChildCare cc = activeUser.getChildCare();
        	ccId = (cc == null) ? 0 : cc.ccId;
		}

		//link the lesson
		if(lessonSelected != null){
			event.setLessonId(lessonSelected.getLessonId());
		}
		
		//update the menu
		if(menuType != null)
			event.setMenuType(menuType);
		
		//update only when create
		event.setCcId((eventToEdit != null) ? eventToEdit.getCcId() : ccId);

		//priv
		if (privateCheckbox != null && privateCheckbox.isChecked()) {
		    // Private entries are scoped to the user ("u" + user id) when the subscription starts
		    // with "P", otherwise to the child care ("c" + ccId).
		    String priv;

		    if (activeUser.getSub() != null && activeUser.getSub().startsWith("P"))
		        priv = "u" + activeUser.userId;
		    else
                priv = "c" + event.getCcId();

		    event.priv = priv;
		} else {
		    event.priv = null;
        }

        // reminders
		if (reminderEnable && type == 1 && remindersValue.length() > 0 && event.priv == null) {
			// Reminders are kept only for type 1 entries that have reminders on and are not
			// private; all other cases clear them.
			event.setReminders(remindersValue);
		} else {
			event.setReminders(null);
		}
		
		//group the event across the selected classrooms
        if (ccId != 0 && classrooms != null) { 

        	//create group Id if not exists
        	event.setGroupId(eventToEdit != null ? eventToEdit.getGroupId() : BCUtils.generateUniqueId());
        	
        	//classroom ids separated by semicolons
        	String uids = ""; 
        	
        	// Classroom ids are joined with a trailing semicolon each, for example [12, 34] gives
        	// "12;34;". Existing events keep their group id, new ones get a fresh one.
        	for (Long i : classrooms){
        		uids += i + ";";
        	}
        	
        	// Without a child care or a classroom list, the entry belongs to the current user and
        	// gets no group.
        	event.setUids(uids);
		} else { 
			// if only parent don't set groupId
			event.setUserId(activeUser.userId);
		}

        //push object
		try {
			JSONObject jsonEvent = event.getJSONObject();

			// Private entries never carry a notification, even when notify is checked.
			if (notificationEnable && event.priv == null) {
				jsonEvent.put("notify", true);
				jsonEvent.put("notifyTitle", notificationTitle);
			}

			//handle document,
			if(eventToEdit == null && attachments != null && attachments.length() > 0){
				//need to split in different localId
				jsonEvent.put("attachments", attachments);
				
				// A new entry with documents is queued once per attachment. Each copy carries the
				// full list and a "localidIndex" from 0 upward, so 2 documents queue 2 entries.
				for (int index = 0; index < attachments.length(); index++) {
					JSONObject eventObjet = new JSONObject(jsonEvent.toString()); 
					eventObjet.put("localidIndex", index);
					
					BCSynchronizer.getSynchronizer().addEventEntryToSend(eventObjet);
				}
			}
			else{
				//no attachement keep the same localId
				BCSynchronizer.getSynchronizer().addEventEntryToSend(jsonEvent);
			}

			// The local cache gets one copy per classroom, with "uids" replaced by that
			// classroom's "uid".
			JSONArray jsonArrayEventEntryToInsert = new JSONArray();

			if(classrooms != null && classrooms.size() > 0){
				for (Long i : classrooms){
					JSONObject eventObjet = new JSONObject(jsonEvent.toString());
					eventObjet.remove("uids");
					eventObjet.put("uid", i);
					jsonArrayEventEntryToInsert.put(eventObjet);
				}

				//delete the events of classrooms no longer selected
				if(eventToEdit != null){
					List<BCCalendarEvent> events = CalendarHelper.getInstance().getEventsForGroupId(eventToEdit.getGroupId());

					if (events != null && !events.isEmpty()) {
						for (BCCalendarEvent e : events) {
							final long userId = e.getUserId();
							// Group members whose classroom was deselected are marked deleted in
							// the cache.
							if (!classrooms.contains(new Long(userId))) {
								//delete this event
								e.setDeleted(true);
								jsonArrayEventEntryToInsert.put(e.getJSONObject());
							}
						}
					}
				}
			}
			else {
				// With no classroom list, the single event JSON goes into the cache unchanged.
				jsonArrayEventEntryToInsert.put(jsonEvent);
			}

			// CalendarEntries
			CalendarHelper.getInstance().updateEvents(jsonArrayEventEntryToInsert);
		}catch (JSONException e) {
			e.printStackTrace();
		}
	    
		// Inside an activity group, the result is set on the parent so that the caller sees it.
		if(getParent() == null){
	    	setResult(Activity.RESULT_OK);
	    }
	    else{
	    	getParent().setResult(Activity.RESULT_OK);
	    }
	    
		BCUtils.showToast(EventActivity.this, BCUtils.getLabel(R.string.EntrySaved));
		
		// refresh sync
		BCSynchronizer.getSynchronizer().synchronizeNowDebounced();
		
		// A debounced sync is requested before closing, so the queued entries are sent soon after.
		finish();
	}
	
	/**
	 * Asks for confirmation. For events, non-parents may also type a cancellation message for
	 * parents before the delete runs.
	 */
	private void doDelete() {
	    String deleteMessage = BCUtils.getLabel(notificationStatus == null ? R.string.delete_event: R.string.ConfirmDeleteStatus);
	    String confirmTitle = BCUtils.getLabel(R.string.Confirm);

	    BCUtils.showYesNoAlert(this, deleteMessage, confirmTitle, new DialogInterface.OnClickListener() {

	            @Override
	            public void onClick(DialogInterface dialog, int which) {
	                if (which == DialogInterface.BUTTON_POSITIVE){
	                	if(notificationStatus == null){
		                    BCUser activeUser = BCUser.getActiveUser();
		                    
		                    //no notification if private
		                    if(eventToEdit.priv != null){
		                    	// Private events are deleted without any notification prompt.
		                    	notificationEnable = false;
		                    	performDelete();
		                    } else if(activeUser.userType != BCUser.USERTYPE_PARENT){
			                    // The suggested message is the "event cancelled" label plus the
			                    // date and title. OK with empty text shows an error and deletes
			                    // nothing.
			                    String eventDescription = BCDateUtils.formatDateTimeWithoutDay(startDate, true, allDayCheckBox.isChecked()) + ", " + text.getText().toString();
			                    String title = BCUtils.getLabel(R.string.EventCancel) + " " + eventDescription;
			                    String label = BCUtils.getLabel(R.string.EventNotifyParents);

			                   BCUtils.showYesNoInputAlert(EventActivity.this, null, title, label, new BCUtils.InputAlertListener() {
			                        @Override
			                        public void onOkPressed(String inputText) {
			                            if (inputText != null && inputText.length() > 0) {
			                                notificationEnable = true;
			                                notificationTitle = inputText;
			                                performDelete();
			                            } else {
                                            BCUtils.showAlert(EventActivity.this, BCUtils.getLabel(R.string.EventNotifyTitleError));
			                            }
			                        }

			                        @Override
			                        public void onCancelPressed() {
			                            // Cancelling the prompt still deletes, only without
			                            // notification.
			                            notificationEnable = false;
			                            performDelete();
			                        }
			                    }); 
			                //for school no notification need
			                } else{
			                	// Parents delete directly without being asked about notification.
			                	performDelete();
			                }
	                	}
	                	else{
	                		 finish();
	                		 // A notification status is removed from its child's local entries
	                		 // instead of being sent as an event deletion.
	                		 BCUser.getActiveUser().getKid(notificationStatus.kidId).getLocalInfo().addEntryToDelete(notificationStatus);
	                	}
	            }
	        }
	    });
	}
	
	/**
	 * Marks eventToEdit deleted, queues it with optional notify flags, marks the cache copies
	 * deleted, then returns OK and closes.
	 */
	private void performDelete(){
		try {
			eventToEdit.setDeleted(true);

			JSONObject jsonEventFolder = eventToEdit.getJSONObject();

			if(notificationEnable && eventToEdit.priv == null){
				jsonEventFolder.put("notify", true);
				jsonEventFolder.put("notifyTitle", notificationTitle);
			}
			
			//queue the deletion
			BCSynchronizer.getSynchronizer().addEventEntryToSend(jsonEventFolder);
			
            // Only this event goes into the sync queue. For a group, every cached member is marked
            // deleted in the local cache.
            JSONArray jsonArrayEventToInsert = new JSONArray();
            
            if (eventToEdit.getGroupId() > 0) {
            	// Special case if the event has a group we need to delete all events associated with it
            	List<BCCalendarEvent> events = CalendarHelper.getInstance().getEventsForGroupId(eventToEdit.getGroupId());
            	
            	if (events != null && events.size() > 0) {
            		for(BCCalendarEvent event : events){ 
            			event.setDeleted(true);
            			jsonArrayEventToInsert.put(event.getJSONObject());
            		}
            	}
            }
            else {
                jsonArrayEventToInsert.put(jsonEventFolder);
            }
            
			// A JSON failure skips the cache update, but the screen still returns OK, syncs and
			// closes.
			CalendarHelper.getInstance().updateEvents(jsonArrayEventToInsert);
		}catch (JSONException e) {
			e.printStackTrace();
		}
		
		if(getParent() == null){
	    	setResult(Activity.RESULT_OK);
	    }
	    else{
	    	getParent().setResult(Activity.RESULT_OK);
	    }
		
		BCSynchronizer.getSynchronizer().synchronizeNowDebounced();
		
		finish();
	}

	/**
	 * Decides whether to ask about notifying parents before doSend. Only non-parents editing an
	 * existing entry are asked.
	 */
	private void askForModification() {
	    BCUser activeUser = BCUser.getActiveUser();
        boolean needToSave = true;

	    if (activeUser.userType != BCUser.USERTYPE_PARENT && eventToEdit != null) {
            String eventDescription = BCDateUtils.formatDateTimeWithoutDay(startDate, true, allDayCheckBox.isChecked()) + ", " + text.getText().toString();
            String title = null;

            // Parents are not asked when start day, start time and all-day flag are unchanged;
            // edits to the title or end alone save without a prompt.
            if (eventToEdit.getStartDate() == BCDateUtils.getDayTimeStampFromDate(startDate) &&
                    eventToEdit.getStartTime() == BCDateUtils.getTimeTimeStampFromDate(startDate) &&
                    eventToEdit.isAllDay() == allDayCheckBox.isChecked()) {
                // No need to send a notification
                needToSave = false;
            } else {
                title = BCUtils.getLabel(R.string.EventUpdate) + " " + eventDescription;
            }

            // A changed, non-private entry prompts with the "event updated" text. OK with empty
            // text shows an error and does not save; cancel saves without notification.
            if (needToSave && !privateCheckbox.isChecked()) {
                String label = BCUtils.getLabel(R.string.EventNotifyParents);

                BCUtils.showYesNoInputAlert(this, null, title, label, new BCUtils.InputAlertListener() {
                    @Override
                    public void onOkPressed(String inputText) {
                        if (inputText != null && inputText.length() > 0) {
                            notificationEnable = true;
                            notificationTitle = inputText;
                            doSend();
                        } else {
                            BCUtils.showAlert(EventActivity.this, BCUtils.getLabel(R.string.EventNotifyTitleError));
                        }
                    }

                    @Override
                    public void onCancelPressed() {
                        notificationEnable = false;
                        doSend();
                    }
                });
            } else {
                doSend();
            }
        } else {
	        doSend();
        }
	}

	/**
	 * Checks run in order: a grouped event needs admin rights on its child care, and
	 * multi-location events are never editable. Users with a child-care list may edit, and a user
	 * with a subscription may edit only events they own.
	 */
	private boolean canEditEvent(){
		BCUser activeUser = BCUser.getActiveUser();
		
		//handle group of event
		if(eventToEdit.getGroupId() > 0  && !activeUser.isAdminChildCare(eventToEdit.getCcId())){
			return false;
		}
		//multiloc
		if(eventToEdit.isMultiloc()){
			return false;
		}
		//only teacher edit
		else if(activeUser.getCcl() != null && activeUser.getCcl().size() > 0){
			return true;
		}
		//parent can edit its own event
		else if(eventToEdit.getUserId() == activeUser.userId && activeUser.getSub() != null){
			return true;
		}
		
		return false;
	}

	/**
	 * A subscription starting with "P" always grants the private option. Otherwise a child-care id
	 * must be found from the selected classroom or from the user.
	 */
	public static boolean activeUserHasAccessToPrivateFeature() {
		BCUser activeUser = BCUser.getActiveUser();

		if (activeUser.getSub() != null && activeUser.getSub().startsWith("P")) {
			return true;
		} else {
			long ccId = (HomeActivity.classroomSelectedCCid > 0) ? HomeActivity.classroomSelectedCCid : 0;

			if (ccId <= 0) {
				BCChildCare cc = activeUser.getChildCare();
				ccId = (cc == null) ? 0 : cc.ccId;
			}

			return ccId > 0;
		}
	}

	/**
	 * The private option also needs editMode, so read-only views never show it.
	 */
	public boolean hasAccessToPrivateFeature() {
		return editMode && activeUserHasAccessToPrivateFeature();
	}
}
