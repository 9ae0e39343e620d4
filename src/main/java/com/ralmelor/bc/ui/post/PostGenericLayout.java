/*
 * Lets the user post or edit a text status for one or several kids. A wheel of per-category labels
 * fills the status text, and a date button sets when the status happened. Save queues the status
 * on each target kid's local info and then starts synchronization. onCreate wires everything in a
 * fixed order: layout and sizing, label loading, wheel setup, initControls, state restore,
 * initValues, then click listeners. Subclasses change behavior by overriding hooks such as
 * getLayoutId, getStatusParam, getDuration and getImageToShare. The kid selection set, the chosen
 * date and the status being edited are shared across methods; the edited status is present only
 * when the starting intent carries a "Status" extra.
 */
package com.ralmelor.bc.ui.post;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralmelor.bc.BCApplication;
import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.app.BCSynchronizer;
import com.ralmelor.bc.app.CategoryLabels;
import com.ralmelor.bc.core.BCChildCareRoomInfo;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.ui.BCActivity;
import com.ralmelor.bc.ui.BCReminderAlarmDialog;
import com.ralmelor.bc.ui.DashboardActivity;
import com.ralmelor.bc.ui.HomeActivity;
import com.ralmelor.bc.ui.FacebookActivity;
import com.ralmelor.bc.ui.ListActivity;
import com.ralmelor.bc.ui.TwitterActivity;
import com.ralmelor.bc.ui.settings.CustomizeRow;
import com.ralmelor.bc.utils.BCDateUtils;
import com.ralmelor.bc.utils.BCUtils;
import com.ralmelor.bc.utils.ImageLoaderViewHolder;
import com.ralmelor.bc.widget.WidgetUtils;
import com.ralmelor.wheel.OnWheelChangedListener;
import com.ralmelor.wheel.WheelView;
import com.ralmelor.wheel.adapters.ArrayWheelAdapter;
import com.ralmelor.widgets.ActionItem;
import com.ralmelor.widgets.DateTimePicker;
import com.ralmelor.widgets.QuickAction;
import com.ralmelor.widgets.SelectMultipleKidDialog;
import com.ralmelor.widgets.SelectMultipleKidListener;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

public class PostGenericLayout extends BCActivity implements OnWheelChangedListener {

	/**
	 * Set when the customize screen is launched so that onResume reloads the labels and rebuilds
	 * the wheel, since the labels may have been edited there; it is cleared after one reload.
	 */
	boolean bRefreshWheelOnResume = false;

	// old start/end date info for text status to delete/update
	long oldStatusStartDate = 0;
	/**
	 * Start and end stamps of the status being edited, captured in initValues. They stay 0 for a
	 * new status and are passed to addEntryToSend with each saved entry.
	 */
	long oldStatusEndDate = 0;

	HashMap<String, Object> lastNonConfigurationInstance;

	//****************** for status editing

	BCStatus statusToEdit;

	/**
	 * Worked out in onCreate. On large screens landscape means the height is under the medium
	 * limit; otherwise it means width greater than height. It is used to trim the notes and text
	 * margins.
	 */
	boolean isLandscapeOrientation = false;
	boolean isInDialog = false;
	boolean isSaving =false;
	WheelView wheel;
	Button buttonDate;
	TextView text;
	EditText notes;
	/**
	 * texts and titles are parallel arrays indexed by wheel position: titles are shown on the
	 * wheel, and texts are the templates that fill the status text.
	 */
	String [] texts;
	String [] titles;

	// selected kid IDs
	HashSet <Long> selectedKidIds = new HashSet <Long> ();

	/**
	 * Classroom passed to the multi-select dialog and to the selectable-kid lookup; it is fetched
	 * only when the dashboard instance exists, otherwise it stays null.
	 */
	BCChildCareRoomInfo roomInfoForMultiSelect;

	/**
	 * Category used to load the labels and to key the remembered wheel position; it must hold its
	 * final value before onCreate reaches the label lookup.
	 */
	int category;

	/**
	 * Date and time the status is saved with; it starts as now and may be replaced by restored
	 * state, by the edited status or by the date picker.
	 */
	Date dateActivity;
	
	/** Set to true in subclasses that may save a status an hour or more
	 * in the future without asking for confirmation.
	 */
	boolean canSaveInFuture = false;
	
	 /**
	  * The order matters. Display size is read and the extras parsed before the layout is set.
	  * Labels must exist before the wheel adapter is built. Restored state must be applied before
	  * initValues formats the date button. recalcStatusText runs only for new statuses, so an
	  * edited text is not overwritten by the wheel's template.
	  */
	 @Override
    public void onCreate(Bundle savedInstanceState) {
		 
		 // get the statusToEdit
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			statusToEdit = (BCStatus) extras.getSerializable("Status");
		}		
		
		//******************************************************************
		//* Detect the big display
		
		Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(); 
		int width = display.getWidth();
		int height = display.getHeight();
		
	    super.onCreate(savedInstanceState);
	    setContentView(getLayoutId());
	    
	    // select classroom for multi select
	    DashboardActivity dh = DashboardActivity.instance;
		if(dh != null)
			roomInfoForMultiSelect = HomeActivity.getClassroomSelected();
	    
	    initBackgroundColor();
	    
	    //****************************************************************************
	    //* Manage the dialog frame
		int dialogMaxLimit = BCUtils.dpToPixel(800);
		int dialogMedLimit = BCUtils.dpToPixel(600);
	    // Large-screen case: the content is shrunk to a centered box. For example, if the limits
	    // come out as 800 and 600 pixels and the screen is 1000 by 700, the width takes the 550
	    // branch and the height the 500 branch. Landscape is then false, because 700 is not under
	    // 600.
	    if (width > dialogMaxLimit || height > dialogMaxLimit) {
	    	// detect if we are in a dialog layout
		    View contentView = findViewById(android.R.id.content);
		    // Resized only when the content frame already holds the inflated layout; gravity is
		    // set only for the two parent layout types handled here.
		    if (contentView != null && contentView instanceof ViewGroup && ((ViewGroup) contentView).getChildCount() > 0) {
		    	ViewGroup.LayoutParams params = contentView.getLayoutParams();
				params.width = BCUtils.dpToPixel(width > dialogMaxLimit ? 550 : width >  dialogMedLimit ? 450 : 400);
				params.height = BCUtils.dpToPixel(height > dialogMaxLimit ? 600 : height > dialogMedLimit ? 500 : 400);
				if (params instanceof LinearLayout.LayoutParams) ((LinearLayout.LayoutParams) params).gravity = Gravity.CENTER;
				else if (params instanceof FrameLayout.LayoutParams) ((FrameLayout.LayoutParams) params).gravity = Gravity.CENTER;
		    	contentView.setLayoutParams(params);
		    }
		    
			// active landscape
			isLandscapeOrientation = height < dialogMedLimit;
			isInDialog = true;
	    } else {
	    	// check orientation
	    	isLandscapeOrientation = (width > height);
	    }
	    
		buttonDate = (Button)findViewById(R.id.ButtonDate);
	    text = (TextView)findViewById(R.id.TextEntry);
	    notes = (EditText)findViewById(R.id.NotesEditText);
	    
	    dateActivity = new Date();
	    
	    // Customize with user labels
		titles = CategoryLabels.getLabelsTitle(category, getApplicationContext(), false);	
		adjustTitlesWithGender();
		texts = CategoryLabels.getLabelsText(category, getApplicationContext(), false);

	    // reduce text entry & notes if needed
		if (isLandscapeOrientation) {
		    if (notes != null) {
		    	// Short landscape screens below 350 dp hide the notes field and its label
		    	// entirely; taller ones just tighten the notes margins.
		    	if (height < BCUtils.dpToPixel(350)) {
		    		notes.setVisibility(View.GONE);
		    		View notesLabelView = findViewById(R.id.NotesLabel);
		    		if (notesLabelView != null) notesLabelView.setVisibility(View.GONE);
		    	} else {
					ViewGroup.LayoutParams layoutParams = notes.getLayoutParams();
					if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
						((ViewGroup.MarginLayoutParams) layoutParams).topMargin = BCUtils.dpToPixel(2);
						((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin = BCUtils.dpToPixel(0);
						notes.setLayoutParams(layoutParams);
					}
		    	}
		    }

			ViewGroup.LayoutParams layoutParams = text.getLayoutParams();
			if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
				((ViewGroup.MarginLayoutParams) layoutParams).topMargin = BCUtils.dpToPixel(2);
				((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin = BCUtils.dpToPixel(2);
				text.setLayoutParams(layoutParams);
			}
		}
		
	    //****************************************************************************
	    //* manage wheel
		
        // wheel scroll
        wheel = (WheelView) findViewById(R.id.wheel);
        if (wheel != null) {
	        // The wheel shows titles, while the status text comes from texts at the same index
	        // through onChanged and recalcStatusText.
	        wheel.setVisibleItems(5);
	        wheel.setViewAdapter(new ArrayWheelAdapter<String>(this, titles));
	        wheel.addChangingListener(this);
	     
	        // select wheel for touch scrolling or wheel mouse
	        wheel.requestFocus(); 
        }

        //****************************************************************************
        //****************************************************************************
	    
	    initControls();

        // restore the kid selection and date after a configuration change
        if(savedInstanceState != null) {
       		// These are the values written in onSaveInstanceState under the same keys; they
       		// replace the defaults before initValues reads dateActivity.
       		selectedKidIds = (HashSet<Long>) savedInstanceState.getSerializable("selKids");
       		dateActivity = (Date) savedInstanceState.getSerializable("startDate");
        }

        initValues(); // must be before recalcStatusText()
	    if (statusToEdit == null) recalcStatusText();

	    addOnClickListener();
    }
	 
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Kid selection and date survive a configuration change; the keys must match those read
		// back in onCreate and doLastNonConfigurationInstance.
		outState.putSerializable("selKids", selectedKidIds);
		outState.putSerializable("startDate", dateActivity);
	    super.onSaveInstanceState(outState);
	}
	 
	public void doLastNonConfigurationInstance(HashMap<String, Object> lastInstance) {
	    // Reads the same two keys as the saved bundle, so a map filled under "selKids" and
	    // "startDate" restores the selection and the date.
	    selectedKidIds = (HashSet<Long>) lastInstance.get("selKids");
	    dateActivity = (Date) lastInstance.get("startDate");
	}
	
	public BCKid getKid() {
		// An empty selection means the active kid, and one id means that kid taken from the active
		// user. Two or more ids yield null, which setKidImage, adjustTitlesWithGender and doEmail
		// treat as the several-kids case.
		if (selectedKidIds.size() == 0) {
			return BCKid.getActiveKid();
		} else if (selectedKidIds.size() == 1) {
			Iterator<Long> itr = selectedKidIds.iterator();
			Long selId = itr.next();
			return BCUser.getActiveUser().getKid(selId);	
		}
		return null;
	}
	
	/** return the list of kids that can be select for sending a multiple status.
	 * no selection is allowed for modification operation
	 * @return
	 */
	public List<BCKid> canSelectMultipleKid() {
		// Returning null while editing hides the multi-select image and makes the kid-picker click
		// do nothing, so an edited status keeps its kid.
		if (statusToEdit != null) return null;
		return SelectMultipleKidDialog.getKidsForMultiSelect(roomInfoForMultiSelect);
	}
	
	/** 
	 * @return true if multiple kids are selected
	 */
	public boolean isMultipleKidSelected() {
		// A single id, or none, counts as one kid, and doSave then takes the single-kid path.
		return (selectedKidIds.size() > 1);  	
	}
	
	public void adjustTitlesWithGender() {
		int length = titles.length;
		BCKid kid = getKid();
		// With several kids selected there is no single kid to adapt to, so the titles keep their
		// unadapted wording.
		if (kid == null) return;
		for (int i = 0; i < length; i++) {
			if (titles[i] != null) titles[i] = BCStatus.replaceGenderString(titles[i], kid);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		 // Runs once after returning from the customize screen, so new labels and the status text
		 // appear without recreating the activity.
		 if (bRefreshWheelOnResume) {
			 titles = CategoryLabels.getLabelsTitle(category, getApplicationContext(), false);	
			 adjustTitlesWithGender();
			 texts = CategoryLabels.getLabelsText(category, getApplicationContext(), false);
			 if (wheel != null) {
				 wheel.setViewAdapter(new ArrayWheelAdapter<String>(this, titles));
				 recalcStatusText();
			 }
			 bRefreshWheelOnResume = false;
		 }
	}

	public void initValues() {
		// initialize
		if (statusToEdit == null) {
	    	// New status: the button shows the current or restored date. The wheel returns to the
	    	// index last chosen for this category only if it still fits the titles; for example, a
	    	// stored 7 with only 5 titles is ignored.
	    	buttonDate.setText(BCDateUtils.formatDateTimeForButton(dateActivity, isDateTimeButtonCompactFmt()));
	    	
	    	if (wheel != null) {
		    	// load wheel current item according to last selection by the user
		    	int defaultIndex = (int)BCPreferences.getLongSettings("LastSelectedWheel-" + category, -1L); 
		    	if (defaultIndex >= 0 && defaultIndex < titles.length) wheel.setCurrentItem(defaultIndex);	    	
	    	}
	    } else {
	    	// Edit mode: the old stamps are kept so the saved entry can identify the status it
	    	// replaces, and the action and delete buttons replace the list button.
	    	oldStatusStartDate = statusToEdit.startDate;
	    	oldStatusEndDate = statusToEdit.getEndTime().getDateTS();
	    	
	    	text.setText(statusToEdit.text());
	    	if (statusToEdit.notes() != null) notes.setText(statusToEdit.notes());
	    	
	    	// dateActivity is rebuilt from the status's day and time stamps, overriding any
	    	// restored date.
	    	dateActivity = BCDateUtils.getDateWithDayTimeStamp(statusToEdit.startDate,statusToEdit.startTime);
	    	buttonDate.setText(BCDateUtils.formatDateTimeForButton(dateActivity, isDateTimeButtonCompactFmt()));
	    	
	    	initWheelIndex();
	    	
			findViewById(R.id.ButtonAction).setVisibility(View.VISIBLE);
			findViewById(R.id.ButtonDelete).setVisibility(View.VISIBLE);
			findViewById(R.id.ButtonList).setVisibility(View.GONE);
	    }
	    setKidImage();
	}
	
	/**
	 * initialize the wheel current position with the current status to edit
	 */
	public void initWheelIndex() {
		// Finds the wheel position whose generated text equals the saved text exactly. The first
		// match wins, and without a match the wheel keeps its position.
		if (wheel == null || statusToEdit.text() == null) return;
		for (int i = 0; i < texts.length; i++) {
			if (statusToEdit.text().compareTo(recalcStatusTextForWheelIndex(i)) == 0) {
				wheel.setCurrentItem(i);
				break;
			}
		}
	}
	
	public void setKidImage() {
		BCKid kid = getKid();
		String photoUrl = (kid == null) ? null : kid.getPhotoUrl(true);
		BCUser.getActiveUser();
		List<BCKid> kidListSelectable = canSelectMultipleKid();
		boolean canSelectKid = (kidListSelectable != null && kidListSelectable.size() > 1);
		
		ImageView imageView = (ImageView) findViewById(R.id.childImage);
		if (imageView != null) {
			// The group icon appears when several kids are selected, or when the single kid has no
			// photo but other kids can be picked. A lone kid without a photo hides the image.
			// Otherwise the photo URL is handed to the shared image loader.
			if (kid == null || (photoUrl == null && canSelectKid)) {
				imageView.setVisibility(View.VISIBLE);
				imageView.setImageResource(R.drawable.multiple_users);
			} else if (photoUrl == null) {
				imageView.setVisibility(View.GONE);
			} else {
				imageView.setVisibility(View.VISIBLE);
				BCApplication.getImageLoader().DisplayImage(photoUrl, new ImageLoaderViewHolder(imageView));
			}
		}
		
		imageView = (ImageView) findViewById(R.id.multiSelectImage);
		if (imageView != null) {
			// The multi-select badge needs at least two selectable kids, and edit mode yields
			// none.
			imageView.setVisibility(canSelectKid ? View.VISIBLE : View.GONE);
		}
	}

	// *************************************************************
	// * Event handler for text scrolling
	
	/** return the new text of text status */
	public String recalcStatusTextForWheelIndex(int selectedItem) {
		// Out-of-range indexes fall back to the first template; for example, -1 or texts.length
		// both give texts[0]. The template is then rewritten for the kid, which is null when
		// several kids are selected.
		if (selectedItem < 0 || selectedItem >= texts.length) selectedItem = 0;
		return BCStatus.replaceTextForKid(texts[selectedItem], getKid());
	}
	
	/** recalcul the status text from the current wheel selection */
	public void recalcStatusText() {
		if (wheel != null) text.setText(recalcStatusTextForWheelIndex(wheel.getCurrentItem()));
	}
	
	// *************************************************************
	// * implements virtual methods if needed
	
	public int getStatusCategory() {
		return category;
	}
	
	public BCStatus getStatusForSave(BCKid bcKid) {
		// Uses the visible text, whether typed or generated; the multi-kid path in doSave calls
		// internalGetStatusForSave directly with per-kid text instead.
		return internalGetStatusForSave(bcKid, text.getText().toString());
	}
	
	public String getNotesForSave(BCKid bcKid) {
		String notesStr = (notes == null) ? null : notes.getText().toString().trim();
		// Whitespace-only notes, such as three spaces, trim to empty and are stored as null.
		if (notesStr != null && notesStr.length() == 0) notesStr = null;
		return notesStr;
	}
	
	public BCStatus internalGetStatusForSave(final BCKid bcKid, final String statusText) {
		// Returns null without a kid, and doSave then queues nothing. When editing, the existing
		// status object is changed in place, so its ids are kept and no new local id is generated.
		if (bcKid == null) return null;
		BCStatus info;
		if (statusToEdit == null) info = new BCStatus(bcKid.kidId);
		else info = statusToEdit;
		BCUser usr = BCUser.getActiveUser();
		
		// Duration, end time and photo are reset on every save; subclasses supply params through
		// getStatusParam.
		int category = getStatusCategory();
		info.category = category;
		info.duration = 0;
		info.endTime = null;
		info.setNotes(getNotesForSave(bcKid));
		info.params = getStatusParam();
		info.photoId = 0;
		info.setText(statusText);
		
		// generate a local id for a new status
		if (statusToEdit == null) info.localId = BCStatus.generateNewLocalId();
		
		// set the current userId
		info.postedById = usr.userId;
		// set the current staffId
		info.staffId = usr.roomInfo != null ? usr.roomInfo.activeStaffId : usr.staffId;
		
		// A need status whose params equal "0" gets zero day, time and posted stamps. A behavior
		// status whose params start with "1" keeps the chosen day but uses the fixed value 2359
		// for both start time and posted time. Every other status takes its day and time from
		// dateActivity.
		if (info.category == BCStatus.SCSTATUS_NEED && "0".equals(info.params)) {
			info.startDate = info.startTime = info.realTimePosted = 0;
		} else if (info.category == BCStatus.SCSTATUS_BEHAVIOR && info.params.startsWith("1")) {
			info.startDate = BCDateUtils.getDayTimeStampFromDate(dateActivity);
			info.startTime = 2359;
			info.realTimePosted = 2359;
		} else {
			info.startDate = BCDateUtils.getDayTimeStampFromDate(dateActivity);
			info.startTime = BCDateUtils.getTimeTimeStampFromDate(dateActivity);
		}
		
		// Room and child-care ids come from the hooks below, which return 0 in this class.
		info.roomIn = getRoomIn();
		info.roomOut = getRoomOut();
		info.ccid = getCcId();

		return info;
	}
	
	/**
	 * Hook run during onCreate after the wheel is set up and before state restore and initValues;
	 * it is empty here.
	 */
	public void initControls() {
	}
	
	public long getCcId() {
		return 0;
	}
	public long getRoomIn() {
		return 0;
	}
	public long getRoomOut() {
		return 0;
	}
	/**
	 * getLayoutId feeds setContentView in onCreate, so an overriding layout must still provide the
	 * views used without null checks: date, text entry, cancel and save.
	 */
	public boolean isDateTimeButtonCompactFmt() { return false; }
	public int getLayoutId()  {return R.layout.postgenericlayout;}
	public String getStatusParam() {
		return null;
	}
	
	public void onMultipleKidChanged () {
		// Called after the kid-picker returns a non-empty selection; it refreshes the image and
		// regenerates the status text for the new kid or kids.
		setKidImage();
		recalcStatusText();
	}
	
	/** call after doSave() finished
	 * return true if we must quit the activity after save
	 */
	public boolean onStatusSaved() {
		// update widget
		WidgetUtils.initWidgets(this);
		// Returns true, meaning quit, unless a reminder alarm dialog was shown. dateActivity is
		// passed only when getDuration is positive, which the default of 0 is not.
		int duration = getDuration();
		return !BCReminderAlarmDialog.showReminderAlarmDialogIfNeeded(this, getKid(), category, duration > 0 ? dateActivity : null, null, true);
	}
	
	/** Asks for confirmation when the status date is an hour or more in the future.
	 * Returns true if the save can go on. Returns false if the confirmation alert is shown;
	 * doSave() is then called when the user accepts.
	 * @return
	 */
	private boolean checkBeforeSend() {
		// Skipped when the subclass allows future saves or when no date is set. For example, a
		// helper result of 90 minutes shows the alert and returns false, while 59 lets the save go
		// on. Save in the alert calls doSave directly, bypassing this check.
		if (!canSaveInFuture && dateActivity != null) {
			if (BCDateUtils.getNbMinutesBetween2Date(dateActivity) >= 60) {
				BCUtils.showYesNoAlert(this, BCUtils.getLabel(R.string.ConfirmSaveStatusInFutur), BCUtils.getLabel(R.string.Confirm),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							case DialogInterface.BUTTON_POSITIVE:
								doSave();
								break;
							case DialogInterface.BUTTON_NEGATIVE:
								break;
							default:
								break;
							}
						}
					},
					R.string.Save,
					R.string.Cancel
				);
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Hook returning 0 here; a positive value makes onStatusSaved pass dateActivity to the
	 * reminder check.
	 */
	int getDuration() { return 0; }
	public void addOnClickListener() {
		// addOnClickListener
		findViewById(R.id.ButtonDate).setOnClickListener(new View.OnClickListener() { public void onClick(View view) { onButtonClick(view); } });
		findViewById(R.id.ButtonCancel).setOnClickListener(new View.OnClickListener() { public void onClick(View view) { onButtonClick(view); } });

		if (findViewById(R.id.ButtonStopSave) != null) findViewById(R.id.ButtonStopSave).setOnClickListener(new View.OnClickListener() { public void onClick(View view) { onButtonClick(view); } });
		findViewById(R.id.ButtonSave).setOnClickListener(new View.OnClickListener() { public void onClick(View view) { onButtonClick(view); } });
		if (findViewById(R.id.buttonCustomize) != null) findViewById(R.id.buttonCustomize).setOnClickListener(new View.OnClickListener() { public void onClick(View view) { onButtonClick(view); } });
		if (findViewById(R.id.ButtonList) != null) findViewById(R.id.ButtonList).setOnClickListener(new View.OnClickListener() { public void onClick(View view) { onButtonClick(view); } });

		if (findViewById(R.id.ButtonDelete) != null) findViewById(R.id.ButtonDelete).setOnClickListener(new View.OnClickListener() { public void onClick(View view) { onButtonClick(view); } });
		if (findViewById(R.id.ButtonAction) != null) findViewById(R.id.ButtonAction).setOnClickListener(new View.OnClickListener() { public void onClick(View view) { onButtonClick(view); } });

		// Photo Setup Buttons
	    if (findViewById(R.id.childImage) != null) findViewById(R.id.childImage).setOnClickListener(new View.OnClickListener() { public void onClick(View view) { onButtonClick(view); } });				
	    if (findViewById(R.id.multiSelectImage) != null) findViewById(R.id.multiSelectImage).setOnClickListener(new View.OnClickListener() { public void onClick(View view) { onButtonClick(view); } });
	}
    /** event handler of all buttons
     * @param buttonView
     */
    public void onButtonClick(final View buttonView) {
		BCUtils.log(Level.INFO, "PostGenericLayout:onClick " + buttonView.getId());
    	// One handler for every button, dispatched by view id.
    	switch (buttonView.getId()) {
			case R.id.ButtonAction: // 
				{
					// Call Quick Action bar
					final QuickAction qucikActionMenu = new QuickAction(buttonView);
					
			    	ActionItem mailAction = new ActionItem();
			    	mailAction.setTitle(BCUtils.getLabel(R.string.sendViaEmail));
			    	mailAction.setIcon(getResources().getDrawable(R.drawable.email));
			    	mailAction.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							qucikActionMenu.dismiss();
				    		doEmail();								
						}
					});
			    	qucikActionMenu.addActionItem(mailAction);

			    	if (getImageToShare() != null) {
				    	ActionItem facebookAction = new ActionItem();
				    	facebookAction.setTitle(BCUtils.getLabel(R.string.postToFacebook));
				    	facebookAction.setIcon(getResources().getDrawable(R.drawable.facebook));
				    	facebookAction.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								qucikActionMenu.dismiss();
					    		doFacebook();
							}
						});
				    	qucikActionMenu.addActionItem(facebookAction);
			    	}

			    	if (BCPreferences.isTwitterFeatureAvailable()) {
				    	// add tweet button
				    	ActionItem tweetAction = new ActionItem();
				    	tweetAction.setTitle(BCUtils.getLabel(R.string.Tweet));
				    	tweetAction.setIcon(getResources().getDrawable(R.drawable.twitter));
				    	tweetAction.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								qucikActionMenu.dismiss();
					    		doTweet();
							}
						});
				    	qucikActionMenu.addActionItem(tweetAction);
			    	}
			    	
			    	if (BCPreferences.isNewShareFeatureAvailable() && getImageToShare() != null) {
				    	// add share button
				    	ActionItem shareAction = new ActionItem();
				    	shareAction.setTitle(BCUtils.getLabel(R.string.settingsShareTitle));
				    	shareAction.setIcon(getResources().getDrawable(R.drawable.social_share));
				    	shareAction.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								share();
							}
						});
				    	qucikActionMenu.addActionItem(shareAction);
			    	}
			    	
			    	// delete item (built but not added to the menu)
			    	ActionItem deleteAction = new ActionItem();
			    	deleteAction.setTitle(BCUtils.getLabel(R.string.Delete));
			    	deleteAction.setIcon(getResources().getDrawable(R.drawable.delete_red));
			    	deleteAction.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							qucikActionMenu.dismiss();
				    		doDelete();
						}
					});
			    							    								
					qucikActionMenu.setAnimStyle(5);
					qucikActionMenu.show();
				}
				break;
			case R.id.ButtonCancel:
				finish();
				break;
			case R.id.ButtonSave:
			case R.id.ButtonStopSave:
				// The button is disabled before saving to block double clicks. It is enabled again
				// when the future-date alert is shown or when doSave keeps the activity open.
				buttonView.setEnabled(false); // to disable the button & prevent multiple click
				if (checkBeforeSend()) {
					if (!doSave()) buttonView.setEnabled(true); // re-enable when the activity stays open
				} else buttonView.setEnabled(true);
				break;
			case R.id.buttonCustomize:
			{
				Intent customize = new Intent(this,CustomizeRow.class);
				customize.putExtra("Category", category);
				customize.putExtra("Row", -1);
				// The flag is set before launching so that onResume reloads the labels the
				// customize screen may change.
				bRefreshWheelOnResume = true;
				startActivity(customize);
				break;
			}
			case R.id.childImage:
			case R.id.multiSelectImage:
				{
					BCUser user = BCUser.getActiveUser();
					List<BCKid> kidList = canSelectMultipleKid();
					// The picker opens only with at least two selectable kids. An empty selection
					// is seeded with the active kid, so the dialog receives that kid as the
					// current selection. An empty or null result leaves the selection unchanged.
					if (kidList != null && kidList.size() > 1) {
						int count = kidList.size();
						String[] kidNames = new String[count];
						String[] kidTitles = new String[count];
						boolean[] kidChecked = new boolean[count];
						
						if (selectedKidIds.size() == 0) selectedKidIds.add(user.getActiveKid().kidId);
						SelectMultipleKidDialog dialog = new SelectMultipleKidDialog(this, selectedKidIds, roomInfoForMultiSelect, true, new SelectMultipleKidListener() {
							
							@Override
							public void onReturn(HashSet<Long> kidSelectedIds) {
								if (kidSelectedIds != null && kidSelectedIds.size() > 0) {
									selectedKidIds = kidSelectedIds;
									onMultipleKidChanged();
								}
							}
						});
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // remove title bar
						dialog.show();
					}
				}
				break;
			case R.id.ButtonList:
				{
					Intent intent = new Intent(this, ListActivity.class);
					// The list screen is filtered by the normalized category.
					intent.putExtra("filter", BCStatus.normalizeCategory(category));
					startActivity(intent);
				}
				break;
			case R.id.ButtonDelete: // delete status
				doDelete();
				break;
			case R.id.ButtonDate:
				showDateTimeDialog();
				break;
    	}
	
    }
    
    public Bitmap getImageToShare() { return null; }
    
    public void share() {
    	// Shares the subclass image; with the default null image the share item is not added to
    	// the menu.
    	BCUtils.share(this, getImageToShare());
	}
    
	public boolean doSave() {
		
		// Guards against a second save. Once the flag is set, later calls return false at once, so
		// the caller re-enables its button but nothing is saved.
		if (isSaving) return false; // prevent saving twice
		else isSaving = true;
		
		BCStatus info = null;	
		Intent retour = new Intent();

		// Multiple kids: each kid gets its own status, built from the same typed text rewritten
		// for that kid, and the result intent carries no status. Ids no longer found on the active
		// user are skipped.
		if (isMultipleKidSelected()) {
			BCUser activeUser = BCUser.getActiveUser();
			
			for(Long kidId: selectedKidIds) {
				BCKid curKid = activeUser.getKid(kidId);
				String statusText = text.getText().toString();
				if (curKid != null) {
					BCStatus currInfo = internalGetStatusForSave(curKid, BCStatus.replaceTextForKid(statusText, curKid));
					curKid.getLocalInfo().addEntryToSend(currInfo, oldStatusEndDate, oldStatusStartDate, false);
				}
			}
		} else {
			// Single kid: the status is queued and returned to the caller under the "Status"
			// extra; a null kid or status queues nothing.
			BCKid curKid = getKid();
			info = getStatusForSave(curKid);
			
			// add the entry (old endDate and oldStatusStartDate identify the edited status)
			if (curKid != null && info != null) {
				curKid.getLocalInfo().addEntryToSend(info, oldStatusEndDate, oldStatusStartDate, false);
				retour.putExtra("Status", info);
			}
		}

		// The reminder check runs before synchronization starts. The result is then set on the
		// parent activity when this one is embedded, otherwise on itself.
		boolean bIsQuitOnSuccess = onStatusSaved();
		
		// visually forcer la sauvegarde
		BCSynchronizer.getSynchronizer().synchronize();

		if (getParent() == null) setResult(Activity.RESULT_OK, retour);
		else getParent().setResult(Activity.RESULT_OK, retour);
		
		// Finishing here and returning true lets onButtonClick leave the save button disabled.
		if (bIsQuitOnSuccess) finish();
			
		return bIsQuitOnSuccess;
	}
    
    public void doTweet() {
    	// Tweets the current status text only; the notes are not included.
    	TwitterActivity.Tweet(this, text.getText().toString(), null);
    }
    
    public void doFacebook() {
		FacebookActivity.postToFacebook(this, getImageToShare());
    }
    
    public void doEmail() {
		Intent intentEmail = new Intent();
		intentEmail.setType("text/plain");
		String sBody = text.getText().toString();
		// Notes are appended as plain text after the status text.
		if (notes != null && notes.getText() != null && notes.getText().length() > 0) sBody += "\n\n" + notes.getText();
		BCKid kid = getKid();
		if (kid != null) {
			// Recipients are the kid's caregivers other than the active user, and "%1" in the
			// subject label is replaced by the kid's name. With several kids selected getKid is
			// null and no mail is prepared.
			intentEmail.putExtra(Intent.EXTRA_EMAIL, kid.getEmailListOfCaregiversExceptMe(BCUser.getActiveUser()));
			intentEmail.putExtra(Intent.EXTRA_SUBJECT, BCUtils.getLabel(R.string.email1StatusTitle).replace("%1", kid.name));
			intentEmail.putExtra(Intent.EXTRA_TEXT, sBody);
			intentEmail.setAction(Intent.ACTION_SEND);
			startActivity(Intent.createChooser(intentEmail, BCUtils.getLabel(R.string.pleaseWait)));			
		}
    }
    
    
    public void doDelete() {
		// Asks for confirmation first; only the positive button finishes the screen and queues the
		// edited status for deletion on the current kid.
		BCUtils.showYesNoAlert(this, BCUtils.getLabel(R.string.ConfirmDeleteStatus), BCUtils.getLabel(R.string.Confirm),
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					case DialogInterface.BUTTON_POSITIVE:
						PostGenericLayout.this.finish();
						
						// add entry to delete
						getKid().getLocalInfo().addEntryToDelete(statusToEdit);
						break;
					case DialogInterface.BUTTON_NEGATIVE:
						break;
					default:
						break;
					}
				}
			}
		);
    }
    
	//******************************************************
	// WheelChanged
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// The chosen index is remembered per category only for new statuses, so scrolling the
		// wheel while editing leaves the stored default alone; initValues reads this key back.
		if (statusToEdit == null) BCPreferences.setLongSettings("LastSelectedWheel-" + category, newValue);
		recalcStatusText();
	}
	
	//******************************************************
	// Date show
    private void showDateTimeDialog() {
    	// Opens the picker on the main date button, seeded with the current date.
    	showDateTimeDialog(buttonDate, dateActivity);
    }

	/**
	 * A null date falls back to now, and the button is reformatted using the subclass's compact
	 * setting.
	 */
	public void setStartTime(Date date) {
		// save selected date
		if(date == null)
			date = new Date();
		dateActivity = date;
		
    	buttonDate.setText(BCDateUtils.formatDateTimeForButton(dateActivity, isDateTimeButtonCompactFmt()));	
	}

    void onDateChanged(Button buttonToSetOnOk, Date date) {
    	// Only the main date button updates dateActivity; any other button passed in is ignored
    	// here.
    	if (buttonToSetOnOk == buttonDate) setStartTime(date);
    }
	
    void showDateTimeDialog(final Button buttonToSetOnOk, final Date oldDate) {
    	final Dialog mDateTimeDialog = new Dialog(this);
    	RelativeLayout mDateTimeDialogView = (RelativeLayout)getLayoutInflater().inflate(R.layout.date_time_dialog, null);
     	final DateTimePicker mDateTimePicker = (DateTimePicker)mDateTimeDialogView.findViewById(R.id.DateTimePicker);
    	
     	// resize if needed
       	Display display = getWindowManager().getDefaultDisplay(); 
    	int width = display.getWidth();
		int resizeDateTime = BCUtils.dpToPixel(480);
    	// On screens wider than 480 dp, the picker and its button row are pinned to that width
    	// instead of stretching.
    	if (width > resizeDateTime) {
    		ViewGroup.LayoutParams params = mDateTimePicker.getLayoutParams();
    		params.width = resizeDateTime;
    		mDateTimePicker.setLayoutParams(params);
    		
     		View controlButtonsView = mDateTimeDialogView.findViewById(R.id.ControlButtons);
    		params = controlButtonsView.getLayoutParams();
    		params.width = resizeDateTime;
    		controlButtonsView.setLayoutParams(params);
    	}
    	
    	mDateTimePicker.setIs24HourView(BCDateUtils.isTimeFormat24h());
    	// Lower bound for the picker; the deprecated Date constructor counts the year from 1900
    	// and the month from zero.
    	mDateTimePicker.setMinDate(new Date(100,0,1));
    	// set the initial date & time
    	mDateTimePicker.setDateTime(oldDate == null ? new Date() : oldDate);
    	
    	// set dialog action
    	Button okDateTime = (Button)mDateTimeDialogView.findViewById(R.id.SetDateTime);
    	okDateTime.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// OK reads the picker's calendar, closes the dialog, then reports the date to
				// onDateChanged; cancel only closes the dialog.
				Date date = mDateTimePicker.getDateTime().getTime();
				mDateTimeDialog.dismiss();
				onDateChanged(buttonToSetOnOk, date);
			}
		});
    	
    	Button cancelDateTime = (Button)mDateTimeDialogView.findViewById(R.id.CancelDialog);
    	cancelDateTime.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				mDateTimeDialog.cancel();
			}
		});
    	
    	//show the dialog
    	mDateTimeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // remove title bar
    	mDateTimeDialog.setContentView(mDateTimeDialogView);
    	
    	mDateTimePicker.setIs24HourView(BCDateUtils.isTimeFormat24h());
    	
    	mDateTimeDialog.show();
    	
    }
    
	private void initBackgroundColor() {
		
    	// Colors are based on getKid, which during onCreate is still the active kid, because the
    	// selection is empty when this runs.
    	LinearLayout layout = (LinearLayout)findViewById(R.id.principalLayout);
    	if(layout != null)
    		layout.setBackgroundColor(BCPreferences.getColorBgndForKid(getKid()));
    	
    	layout = (LinearLayout)findViewById(R.id.navBarLayout);
    	if(layout != null)
    		layout.setBackgroundColor(BCPreferences.getNavBarColor(getKid()));				

    }
}
