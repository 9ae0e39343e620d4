/*
 * Builds a child-care activity report and hands it to the Android share chooser as an HTML and/or
 * CSV attachment. showDialog collects the format, category filter, date range and photo options;
 * pressing OK shows a progress dialog and starts a background thread that runs one of three
 * generators: the milk stash listing, the room-based name-to-face report, or the per-day report
 * for the active kid. The generators fill the shared mailBody or csvData buffers and queue photo
 * downloads, whose holders write JPEG files into a per-email temp folder and add their URIs to the
 * shared uris list. Each generator then waits for every holder before createAndSendTheEmail writes
 * the files, optionally inlines the photos as base64, and starts the send intent. sendEmail
 * creates a fresh instance for each export, and fields such as filter, dates and emailImageCount
 * carry state from the dialog through the generators to the image callbacks.
 */
package com.ralmelor.bc.app;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralmelor.bc.BCApplication;
import com.ralmelor.bc.R;
import com.ralmelor.bc.core.BCChildCareRoomInfo;
import com.ralmelor.bc.core.BCCustomField;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCKidLocalInfo;
import com.ralmelor.bc.core.BCKidSummary;
import com.ralmelor.bc.core.BCMilkStash;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.ui.AdapterCategoriesBase;
import com.ralmelor.bc.ui.AdapterCategoriesSpinner;
import com.ralmelor.bc.ui.HomeActivity;
import com.ralmelor.bc.ui.milkstash.StashListAdapter;
import com.ralmelor.bc.ui.post.PostBehaviorLayout;
import com.ralmelor.bc.ui.post.PostGenericLayout2;
import com.ralmelor.bc.ui.post.StatusUIHelper;
import com.ralmelor.bc.ui.status.StatusRoomHelper;
import com.ralmelor.bc.utils.BCConnect;
import com.ralmelor.bc.utils.BCDateUtils;
import com.ralmelor.bc.utils.BCTimeStamp;
import com.ralmelor.bc.utils.BCUtils;
import com.ralmelor.bc.utils.GlideUtils;
import com.ralmelor.bc.utils.ThemeUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.Predicate;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class to generate daily email exports.
 */
public class BCEmailGenerator2 implements View.OnClickListener,
		AdapterView.OnItemSelectedListener, RadioGroup.OnCheckedChangeListener {
	/**
	 * Active kid being exported; set by generateEmail and generateEmailForNameToFace. It is read
	 * by insertSummary and by createAndSendTheEmail for the recipient list, and it stays null for
	 * the milk stash export, so that email gets no EXTRA_EMAIL recipients.
	 */
	BCKid kid;

	/**
	 * These values are compared with formatChoice.getSelectedItemPosition(), so they must match
	 * the order of R.array.emailFormats.
	 */
	static final int FORMAT_HTML_BYTIME = 0;
	static final int FORMAT_HTML_BYCATEGORY = 1;
	static final int FORMAT_CSV = 2;

	/**
	 * Date range modes chosen with the radio group; onClick turns them into concrete start and end
	 * dates.
	 */
	static final int TODAY = 0;
	static final int THIS_MONTH = 1;
	static final int CUSTOM = 2;

	/**
	 * Starts as TODAY and changes only in onCheckedChanged.
	 */
	int type = 0;

	/**
	 * Index 0 is the range start and index 1 the range end; buttonsDate uses the same indexes so
	 * selectDate can update the pair together.
	 */
	Calendar dates[] = { null, null };
	Button buttonsDate[] = { null, null };

	/**
	 * Read from the "PrefsEmailSortOrder" preference ("0" means true) by the generators; it drives
	 * both the order of the days and the order of entries within a day.
	 */
	boolean firstToLast = true; // or last to first
	/**
	 * Lets entries with a non-empty priv string through getHtmlForDay; onClick sets it from the
	 * checkbox for observations and forces it on for name-to-face.
	 */
	boolean showPrivateEntries=false;
	/**
	 * Backing list of uris; it is passed to putParcelableArrayListExtra, which takes an ArrayList,
	 * while all additions go through the synchronized wrapper because image callbacks add to it.
	 */
	ArrayList<Uri> unsynchUris;
	List<Uri> uris;
	/**
	 * Running counter behind the image1.jpg, image2.jpg... file names; getHtmlForStatus increments
	 * it while queueing downloads and then rebuilds the same names from a saved copy for the
	 * inline placeholders.
	 */
	int emailImageCount = 0;
	/**
	 * One holder per queued image download; waitForImageLoads blocks on each of them before the
	 * email is assembled.
	 */
	ArrayList<ImageLoaderEmailHolder> emailHolders=new ArrayList<ImageLoaderEmailHolder>();
	/**
	 * -1 means the user picks the category in the dialog; the render checks treat any value <= 0
	 * as no filter and otherwise compare it with the normalized category.
	 */
	int filter = -1;
	boolean attachPhotos;
	boolean embedPhotos;
	/**
	 * Thin grey divider placed between rows of the same block; SUMMARY_SEPARATOR_ROW is used
	 * between summary rows and milk stash rows.
	 */
	static final String SEPARATOR_ROW="<div style='height:1px; margin-left:10px; margin-right:10px; margin-top:5px; margin-bottom:5px; background-color:lightgray'></div>";
	static final String SUMMARY_SEPARATOR_ROW="<div style='height:1px; margin-left:10px; margin-right:10px; margin-top:5px; margin-bottom:5px; background-color:lightgray'></div>";
	/**
	 * Limits applied by addImageToBody: the longer side is scaled down to at most 800 pixels and
	 * re-encoded at JPEG quality 75.
	 */
	private static final int EMAIL_IMAGE_MAX_DIMENSION = 800;
	private static final int EMAIL_IMAGE_JPEG_QUALITY = 75;

	public BCEmailGenerator2() {
		// Keeps a reference to the plain list in unsynchUris while every other access goes through
		// the synchronized view.
		uris = Collections.synchronizedList(unsynchUris = new ArrayList<Uri>());
	}

	/**
	 * This static method creates and shows the email generation dialog
	 * 
	 * @param activity
	 *            The current calling activity
	 * @param filter 
	 * 		publishes only entries from category "filter". If -1 is passed the user will be asked to choose the filter.
	 */
	public static void sendEmail(Activity activity, int filter) {
		// The dialog works asynchronously, so the filter must be set on the instance before
		// showDialog reads it.
		BCEmailGenerator2 sender = new BCEmailGenerator2();
		sender.filter = filter;
		sender.showDialog(activity);
	}
	
	public static void sendEmail(Activity activity) {
		sendEmail(activity, -1);
	}

	Activity parentActivity;
	Dialog dialog;
	ProgressDialog waitdialog;

	Spinner formatChoice;
	Spinner filterChoice;
	
	CheckBox checkImages;
	CheckBox embedImages;

	int format;

	/**
	 * Builds and shows the options dialog; nothing is generated until the OK click in onClick.
	 */
	void showDialog(Activity activity) {
		parentActivity = activity;
		dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The theme is applied only while inflating so the dialog picks it up, then the activity
		// is reset to the app style.
		activity.setTheme(ThemeUtils.getInstance().getTheme());
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View dialogView = inflater.inflate(R.layout.email_dialog, null);
		dialog.setContentView(dialogView);
		activity.setTheme(R.style.BabyConnect);
		dialogView.findViewById(R.id.OkButton).setOnClickListener(this);
		dialogView.findViewById(R.id.CancelButton).setOnClickListener(this);

		buttonsDate[0] = (Button) dialogView.findViewById(R.id.startDate);
		buttonsDate[0].setOnClickListener(this);
		buttonsDate[1] = (Button) dialogView.findViewById(R.id.endDate);
		buttonsDate[1].setOnClickListener(this);

		RadioGroup radio = (RadioGroup) dialogView.findViewById(R.id.radioGroup);
		radio.setOnCheckedChangeListener(this);

		formatChoice = (Spinner) dialogView.findViewById(R.id.emailSpinner);
		List<String> categories = new ArrayList<String>(Arrays.asList(
				activity.getBaseContext().getResources()
						.getStringArray(R.array.emailFormats)));

		ArrayAdapter<String> spinnerFormatArrayAdapter = new ArrayAdapter<String>(
				activity, R.layout.spinner_format_items, categories);
		spinnerFormatArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		formatChoice.setAdapter(spinnerFormatArrayAdapter);
		formatChoice.setOnItemSelectedListener(this);
		
		filterChoice = (Spinner) dialogView.findViewById(R.id.emailFilterSpinner);
		// The filter list is every category id plus one extra id appended at the end, shown after
		// a leading "no filter" item supplied by the adapter's label.
		Integer[] categoriesIds = AdapterCategoriesBase.getCategories();
		Integer[] categoriesFilter = new Integer [categoriesIds.length  + 1];
		for (int i = 0; i < categoriesIds.length; i++) {
			categoriesFilter[i] = categoriesIds[i];
		}
		categoriesFilter[categoriesIds.length] = 2250;
		
		AdapterCategoriesSpinner adapterCategoryFilter = new AdapterCategoriesSpinner(activity, R.string.emailNoFilter, categoriesFilter);
		filterChoice.setAdapter(adapterCategoryFilter);
		filterChoice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			// Runs on each filter change: name-to-face hides the private option and the two photo
			// checkboxes; any other category shows the photo checkboxes and shows the private
			// option only for observations when the user has the private feature.
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				int selectedItem = (Integer) filterChoice.getSelectedItem();
				if (selectedItem == BCStatus.SCSTATUS_NAMETOFACE) {
					dialogView.findViewById(R.id.emailIncludePrivate).setVisibility(View.GONE);
					dialogView.findViewById(R.id.emailEmbedImages).setVisibility(View.INVISIBLE);
					dialogView.findViewById(R.id.emailImages).setVisibility(View.INVISIBLE);
					return;
				}
				int layoutVisibility = View.GONE;
				if (selectedItem == BCStatus.SCSTATUS_OBSERVATION
						&& PostGenericLayout2.activeUserHasAccessToPrivateFeature()) {
					layoutVisibility =View.VISIBLE;
				}
				dialogView.findViewById(R.id.emailIncludePrivate).setVisibility(layoutVisibility);
				dialogView.findViewById(R.id.emailEmbedImages).setVisibility(View.VISIBLE);
				dialogView.findViewById(R.id.emailImages).setVisibility(View.VISIBLE);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {				
			}
		});
		
		// A filter passed by the caller hides the filter spinner, so its listener never runs; the
		// same visibility rules are applied here directly instead.
		if (this.filter > 0) {
			dialogView.findViewById(R.id.filterLayout).setVisibility(View.GONE);
			if (this.filter == BCStatus.SCSTATUS_NAMETOFACE) {
				dialogView.findViewById(R.id.emailIncludePrivate).setVisibility(View.GONE);
				dialogView.findViewById(R.id.emailEmbedImages).setVisibility(View.INVISIBLE);
				dialogView.findViewById(R.id.emailImages).setVisibility(View.INVISIBLE);
			} else {
				int layoutVisibility = View.GONE;
				if ((this.filter == BCStatus.SCSTATUS_OBSERVATION) &&
						PostGenericLayout2.activeUserHasAccessToPrivateFeature()) {
					layoutVisibility =View.VISIBLE;
				}
				dialogView.findViewById(R.id.emailIncludePrivate).setVisibility(layoutVisibility);
				dialogView.findViewById(R.id.emailEmbedImages).setVisibility(View.VISIBLE);
				dialogView.findViewById(R.id.emailImages).setVisibility(View.VISIBLE);
			}
			
		}
		checkImages = (CheckBox) dialog.findViewById(R.id.emailImages);
		embedImages = (CheckBox) dialog.findViewById(R.id.emailEmbedImages);
		
		// When embedding is offered, attaching starts unchecked; otherwise the embed checkbox is
		// hidden and onClick copies the attach choice into embedPhotos.
		if (BCPreferences.isEmailEmbedOptionAvailable()) {
			checkImages.setChecked(false);
		} else {
			embedImages.setVisibility(View.GONE);
		}
		// Default custom range is one month back to now, for example 15 Feb to 15 Mar when opened
		// on 15 Mar.
		dates[1] = Calendar.getInstance();
		buttonsDate[1].setText(BCDateUtils.formatDate(dates[1].getTime()));
		dates[0] = Calendar.getInstance(); // Default to last month
		dates[0].add(Calendar.MONTH, -1);
		buttonsDate[0].setText(BCDateUtils.formatDate(dates[0].getTime()));

		RadioButton month = (RadioButton) dialogView.findViewById(R.id.emailMonth);
		// The "this month" radio shows the current month name.
		month.setText(BCDateUtils.formatMonth(new Date()));
		
		TextView title = (TextView) dialogView.findViewById(R.id.dialogTitle);
		title.setText(R.string.menuEmail);
		View titleView = dialogView.findViewById(R.id.layoutTitle);
		titleView.setBackgroundColor(BCPreferences
				.getPopupTitleBackgroundColor());
		
		Button buttonOK = (Button) dialogView.findViewById(R.id.OkButton);
		// Colors the OK button and tints the radios and checkboxes with the preference colors.
		buttonOK.getBackground().setColorFilter(getButtonColor(), PorterDuff.Mode.SRC_ATOP);
		
		RadioButton emailToday = ((RadioButton) dialogView.findViewById(R.id.emailToday));	        
		emailToday.setButtonTintList(ColorStateList.valueOf(getTintColor()));
		((RadioButton) dialogView.findViewById(R.id.emailMonth)).setButtonTintList(ColorStateList.valueOf(getTintColor()));
		((RadioButton) dialogView.findViewById(R.id.emailCustom)).setButtonTintList(ColorStateList.valueOf(getTintColor()));
		((CheckBox) dialogView.findViewById(R.id.emailEmbedImages)).setButtonTintList(ColorStateList.valueOf(getTintColor()));
		((CheckBox) dialogView.findViewById(R.id.emailImages)).setButtonTintList(ColorStateList.valueOf(getTintColor()));
		
		dialog.show();

	}

	// *****************************
	// Event listeners
	// *****************************

	@Override
	public void onClick(View v) {
		// Handles the dialog's four buttons; only OK starts generation.
		switch (v.getId()) {
		case R.id.OkButton:
			attachPhotos = checkImages.isChecked();
			// Without the embed option, embedding follows the attach checkbox, so a checked attach
			// box both inlines and attaches photos.
			embedPhotos = BCPreferences.isEmailEmbedOptionAvailable() ? embedImages.isChecked() : attachPhotos;
			format = formatChoice.getSelectedItemPosition();
			// A -1 filter is replaced by the spinner's Integer item, which can be the "no filter"
			// entry that the render code treats as <= 0.
			if (this.filter == -1) {
				this.filter = (Integer) filterChoice.getSelectedItem();
			}
			// The private checkbox is honored only in the same case where it was made visible;
			// every other filter resets it to false.
			if (this.filter == BCStatus.SCSTATUS_OBSERVATION && PostGenericLayout2.activeUserHasAccessToPrivateFeature()) {
				this.showPrivateEntries = ((CheckBox)dialog.findViewById(R.id.emailIncludePrivate)).isChecked();
			} else {
				this.showPrivateEntries = false;
			} 
			// Name-to-face always includes private entries and cannot be grouped by category, so
			// that layout falls back to by-time.
			if (this.filter == BCStatus.SCSTATUS_NAMETOFACE) {
				showPrivateEntries = true;
				if (format == BCEmailGenerator2.FORMAT_HTML_BYCATEGORY) {
					format = BCEmailGenerator2.FORMAT_HTML_BYTIME;
				}
			}
			dialog.cancel();
			// TODAY sets both ends to now, THIS_MONTH starts on day 1 of the current month, and
			// CUSTOM keeps the dates picked in selectDate.
			if (type == TODAY) {
				dates[1] = Calendar.getInstance();
				dates[0] = Calendar.getInstance();
			} else if (type == THIS_MONTH) {
				dates[1] = Calendar.getInstance();
				dates[0] = Calendar.getInstance();
				dates[0].set(Calendar.DAY_OF_MONTH, 1);
			}
			// A reversed custom range collapses to the single end day.
			if (dates[0].after(dates[1])) // If start date after end date, start at the end date
				dates[0] = (Calendar) dates[1].clone();

			waitdialog = new ProgressDialog(parentActivity);
			waitdialog.setTitle("");
			waitdialog.setMessage(BCUtils
					.getLabel(R.string.generatingEmailPleaseWait));
			waitdialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			// The bar maximum starts at the number of whole 24-hour periods between the two
			// instants, e.g. 1 Mar to 31 Mar gives 30; getHtmlForStatus raises it for each queued
			// image.
			waitdialog
					.setMax((int) ((dates[1].getTimeInMillis() - dates[0]
							.getTimeInMillis()) / 86400000));
			waitdialog.show();

			// Generation runs off the UI thread because it blocks on image downloads in
			// waitForImageLoads; the progress dialog is dismissed once the chosen generator
			// returns.
			Thread thread = new Thread() {
				@Override
				public void run() {
					if(filter == BCStatus.SCSTATUS_MILK_STASH) {
						generateEmailForMilkStash();
					}else if(filter == BCStatus.SCSTATUS_NAMETOFACE) {
						generateEmailForNameToFace();
						
					} else {
						generateEmail();
					}
					waitdialog.dismiss();
				}
			};
			thread.start();
			break;
		case R.id.CancelButton:
			dialog.cancel();
			break;
		case R.id.startDate:
			selectDate(0);
			break;
		case R.id.endDate:
			selectDate(1);
			break;
		}
	}

	/*
	 * Radio Btns
	 */
	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
		// Any checked id other than today or month counts as CUSTOM, and only CUSTOM shows the two
		// date buttons.
		switch (checkedId) {
		case R.id.emailToday:
			type = TODAY;
			break;
		case R.id.emailMonth:
			type = THIS_MONTH;
			break;
		default: // Custom date
			type = CUSTOM;
		}
		
		boolean useCustonDate = type == CUSTOM;
		dialog.findViewById(R.id.emailDates).setVisibility(useCustonDate ? View.VISIBLE : View.GONE);
	}

	/**
	 * To select a date using the Calendar component.
	 * 
	 * @param i
	 *            Index of date to change. 0 for Start date, 1 for end date.
	 */
	public void selectDate(int i) {
		// Opens a date picker on the current value of dates[i]; the listener writes the picked day
		// into that same Calendar, keeping its time fields, and refreshes the matching button.
		final int index = i;

		DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				dates[index].set(year, monthOfYear, dayOfMonth);
				buttonsDate[index].setText(BCDateUtils.formatDate(dates[index]
						.getTime()));
			}
		};

		Dialog dialog = new DatePickerDialog(this.dialog.getContext(),
				ThemeUtils.getInstance().getDatePickerAlertTheme(), mDateSetListener,
				dates[index].get(Calendar.YEAR),
				dates[index].get(Calendar.MONTH),
				dates[index].get(Calendar.DAY_OF_MONTH));

		dialog.show();
	}

	// ***************************
	// Actions
	// ***************************
	File tmpFolder;

	/**
	 * Must run before any image holder or attachment file is written, because they all write into
	 * tmpFolder. The base is a subfolder of the external files dir when the SD card is writable,
	 * otherwise the cache dir; a fresh "tmp" plus current-millis subfolder is made for each email
	 * and registered with BCUtils.deleteOnExit.
	 */
	public void createTmpFolderForEmail(){
		if (BCUtils.hasWritableSDCard()) {
			tmpFolder = new File(parentActivity.getExternalFilesDir(null), "BabyConnect");
		} else {
			tmpFolder = parentActivity.getCacheDir();
		}

		if (!tmpFolder.exists()) {
			tmpFolder.mkdirs();
		}

		tmpFolder = new File(tmpFolder, "tmp" + System.currentTimeMillis());
		if (!tmpFolder.exists()) {
			tmpFolder.mkdirs();
		}
		BCUtils.deleteOnExit(tmpFolder);
	}
	
	/**
	 * Generate the email for selected options.
	 */
	public void generateEmail() {
		// Per-day report for the active kid: writes an optional block of special entries, then
		// each day in range with a header, the day's summary and its rendered entries (or CSV
		// rows), waits for photos and sends.
		BCUser user = BCUser.getActiveUser();

		firstToLast = BCPreferences.getStringSettings("PrefsEmailSortOrder", "0").equals("0");
		
		// Clears the sub-day fields of both bounds before they are differenced and compared in the
		// day loop.
		dates[0].set(Calendar.HOUR, 0);
		dates[0].set(Calendar.MINUTE, 0);
		dates[0].set(Calendar.SECOND, 0);
		dates[0].set(Calendar.MILLISECOND, 0);
		
		dates[1].set(Calendar.HOUR, 0);
		dates[1].set(Calendar.MINUTE, 0);
		dates[1].set(Calendar.SECOND, 0);
		dates[1].set(Calendar.MILLISECOND, 0);
		
		// Whole days between the bounds, e.g. 1 Mar to 15 Mar gives 14; 0 selects the single-day
		// title, anything larger the period title.
		long diff = dates[1].getTimeInMillis() - dates[0].getTimeInMillis();
		long nrOfDays = (diff / 86400000);
		
		createTmpFolderForEmail();

		// Without an active kid nothing is sent; the calling thread still dismisses the progress
		// dialog.
		kid = BCKid.getActiveKid();
		if (kid == null)
			return;
		BCKidLocalInfo kidInfo = kid.getLocalInfo();

		int labelTitle = (nrOfDays<1)?R.string.emailTitleDay:R.string.emailTitlePeriod;
		// The label's %1, %2 and %3 placeholders receive the kid name and the long start and end
		// dates.
		String title = BCUtils.getLabel(labelTitle)
				.replace("%1", kid.name)
				.replace("%2", BCDateUtils.formatDateLong(dates[0].getTime()))
				.replace("%3", BCDateUtils.formatDateLong(dates[1].getTime()));

		// Use SHORT date format
		DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT);
		BCUtils.log(Level.INFO, "Email for " + kid.name + ". Filter " + filter + ", format " + this.format + ", NrOfDays " + nrOfDays);
		BCUtils.log(Level.INFO, df.format(dates[0].getTime()) + " to " + df.format(dates[1].getTime()));

		// Only one of mailBody and csvData is created here; the day loop and createAndSendTheEmail
		// use whichever is non-null to decide what to produce.
		if ((this.format == FORMAT_HTML_BYTIME)
				|| (this.format == FORMAT_HTML_BYCATEGORY)) {
			this.mailBody = new StringBuffer("<body style='margin:0px;padding:0px;'><meta name='x-apple-disable-message-reformatting' http-equiv='Content-Type' content='text/html; charset=UTF-8' /><div style='width:500px; background-color:#F6F6F6; font-family:Avenir; margin:auto; font-size:20px; padding-top:20px;'>");
		}

		if (this.format == FORMAT_CSV) {
			this.csvData = new StringBuffer(BCUtils.getLabel(R.string.emailCsvHeader));
		}

		// Ascending order starts at dates[0] and steps +1 day; descending starts at dates[1] and
		// steps -1.
		int inc = 1;
		Calendar curDate = (Calendar) (firstToLast ? dates[0] : dates[1])
				.clone();
		if (!firstToLast) {
			inc = -1;
		}

		// Add specialEntries
		List<BCStatus> specialEntries = (List<BCStatus>) kidInfo.getEntriesForDay(0);
		if (specialEntries != null) {
			StringBuffer specialBuffer = null;
			for (Iterator iterator = specialEntries.iterator(); iterator
					.hasNext();) {
				BCStatus bcStatus = (BCStatus) iterator.next();
				String specialRow = getHtmlForSpecialStatus(bcStatus);
				if (specialBuffer==null) {
					specialBuffer = new StringBuffer(specialRow);
				} else {
					specialBuffer.append(SEPARATOR_ROW);
					specialBuffer.append(specialRow);
				}
			}
			
			if ((specialBuffer != null)&&(mailBody != null)) {
				mailBody.append(getSpecialCategoryBox(specialBuffer.toString()));
			}
		}

		// Render the normal entries
		BCUtils.log(Level.INFO, "current date: " + df.format(curDate.getTime()));
		// The loop stops when curDate leaves [start, end] on either side, so the same condition
		// serves both directions; ascending over 1 to 3 Mar visits 1, 2, 3 and stops at 4.
		while ((curDate.compareTo(dates[1]) <= 0)
				&& (curDate.compareTo(dates[0]) >= 0)) {
			long curDateTS = BCDateUtils.getDayTimeStampFromCalendar(curDate);
			ArrayList<BCStatus> entries = kidInfo
					.getEntriesForDay(curDateTS);
			
			BCUtils.log(Level.INFO, "entry count for " + curDateTS + "-" + df.format(curDate.getTime()) + ": " + (entries==null?"null":entries.size()));
			
			// A day appears only if getHtmlForDay returns something after filtering, so days whose
			// entries are all filtered out get no header or summary.
			if ((entries != null) && (entries.size() > 0)) {
				if (mailBody != null) { // HTML email export
					StringBuffer html = getHtmlForDay(entries);
					if (html!= null && html.length() > 0) {
						mailBody.append("<div style='text-align:center; margin-top:40px;margin-bottom:20px;'>");
						mailBody.append("<div style='font-weight:bold; font-size:1.2rem;'>" + BCDateUtils.formatDateLong(curDate.getTime()) + "</div>");
						if(kid.birthday != null){
							String daysOfBirth = kid.getFormattedAge(curDate.getTime(), true, false);
							// A null age string is shown as the birth-day label, while an empty
							// one suppresses the age line.
							if (daysOfBirth == null) {
								daysOfBirth = BCUtils.getLabel(R.string.DayOfBirth);
							}
							if (!daysOfBirth.isEmpty()) {
								mailBody.append("<div style='font-size:0.8rem; color:gray;'>" + daysOfBirth + "</div>");
							}
						}
						mailBody.append("</div>");
						
						// The summary box goes between the day header and the day's entries.
						insertSummary(curDate.getTime());
						mailBody.append(html);
						mailBody.append("<br>");
					}
				} else { // CSV export
					if (csvData != null) {
						addCsvForDay(entries);
					}
				}
			}

			curDate.add(Calendar.DAY_OF_MONTH, inc);
			waitdialog.incrementProgressBy(1);
		}
		
		// Called once after the loop, after insertSummary has requested the summary of every
		// rendered day.
		kidInfo.saveSummaryIfNeeded();

		// Must finish before sending, because embedding and the attachment list both depend on the
		// files and URIs the image holders produce.
		waitForImageLoads();

		createAndSendTheEmail(title);
	}

	
	
	/** Waits until each queued image load has marked its holder done. */
	private void waitForImageLoads() {
		// Checks done inside the holder's monitor, and the holders set done and notify under the
		// same monitor, so a load that finishes before this point is not waited on. An interrupt
		// logs the image name and moves on to the next holder.
		Iterator<ImageLoaderEmailHolder> it = emailHolders.iterator();
		while (it.hasNext()) {
			ImageLoaderEmailHolder imgHolder = it.next();
			try {
				synchronized (imgHolder) {
					if (!imgHolder.done) {
						imgHolder.wait();
					}
				}
			} catch (final InterruptedException e) {
				BCUtils.log(Level.INFO, "Interrupted waiting for " + imgHolder.imgName);
			}
		}
	}

	/**
	 * Turns the buffers into files in tmpFolder, adds their URIs after any image URIs, and
	 * launches the chooser; the kid's caregivers except the active user become recipients when a
	 * kid is set.
	 */
	public void createAndSendTheEmail(String title) {
		Intent intent = new Intent();
		BCUser user = BCUser.getActiveUser();

		if (kid != null) {
			intent.putExtra(Intent.EXTRA_EMAIL, kid.getEmailListOfCaregiversExceptMe(user));
		}
		
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		if (mailBody != null) {
			try {
				// The footer and closing tags are added before embedding so the file written is
				// the complete document.
				String footer = buildFooter();
				mailBody.append(footer);
				mailBody.append("</div></div></body></html>");

				// Embedding runs before the JPEG URIs are removed below, because addImageToBody
				// reads the image files through those URIs.
				String body = embedPhotos ? addImageToBody(mailBody.toString(), uris) : mailBody.toString();

				// When photos are embedded but not attached, the .jpg URIs are dropped here so
				// only the HTML (and any documents) go out as attachments.
				if (!attachPhotos) { // Exclude JPG from attachment
					Iterator<Uri> it = uris.iterator();
					while (it.hasNext()) {
						Uri uri = it.next();
						if (uri.getPath().endsWith(".jpg")) {
							it.remove();
						}
					}
				}

				File file = new File(tmpFolder, "Activity.html");

				if (!file.exists()) {
					file.createNewFile();
				}
				// Written explicitly as UTF-8 to match the charset declared in the body's meta
				// tag.
				Writer w = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8);
				w.write(body);
				w.close();
				uris.add(BCUtils.getUriForIntentFromFile(parentActivity, file));
				BCUtils.deleteOnExit(file);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (csvData != null) {
			try {
				File file = new File(tmpFolder, "Data.csv");
				if (!file.exists()) {
					file.createNewFile();
				}
				Writer w = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8);
				w.write(csvData.toString());
				w.close();
				uris.add(BCUtils.getUriForIntentFromFile(parentActivity, file));
				BCUtils.deleteOnExit(file);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// Two or more attachments, e.g. the milk stash export's HTML plus CSV, need
		// ACTION_SEND_MULTIPLE with the plain ArrayList and a read-URI grant; a single or missing
		// attachment uses ACTION_SEND with text/html.
		if (uris.size() > 1) { // We have multiple attchments
			intent.setType("plain/text");
			intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, unsynchUris);
			intent.setAction(Intent.ACTION_SEND_MULTIPLE);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		} else {
			intent.setType("text/html");
			if (uris.size() > 0) {
				intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
			}
			intent.setAction(Intent.ACTION_SEND);
		}

		parentActivity.startActivity(Intent.createChooser(intent, BCUtils.getLabel(R.string.pleaseWait)));
	}

	/**
	 * Ignores the date range and format choice and always builds both an HTML list and a CSV of
	 * every milk stash entry, with no image downloads and no kid recipients.
	 */
	public void generateEmailForMilkStash() {
		BCUser user = BCUser.getActiveUser();

		createTmpFolderForEmail();

		this.mailBody = new StringBuffer("<body style='margin:0px;padding:0px;'><meta name='x-apple-disable-message-reformatting' http-equiv='Content-Type' content='text/html; charset=UTF-8' /><div style='width:500px; background-color:#F6F6F6; font-family:Avenir; margin:auto; font-size:20px; padding-top:20px;'>");

		// Building Csv
		csvData = new StringBuffer(BCUtils.getLabel(R.string.Stash));
		// Header columns: stash, quantity, unit, pumping label, note label and date; the pumping
		// and note labels are written without their last character.
		csvData.append(',').append(BCUtils.getLabel(R.string.QuantityHint));
		csvData.append(',').append(BCUtils.getLabel(R.string.quantityUnit));
		csvData.append(',').append(BCUtils.getLabel(R.string.PumpBottleLabel).substring(0,BCUtils.getLabel(R.string.PumpBottleLabel).length()-1));
		csvData.append(',').append(BCUtils.getLabel(R.string.addNote).substring(0,BCUtils.getLabel(R.string.addNote).length()-1));
		csvData.append(',').append(BCUtils.getLabel(R.string.Date));
		csvData.append('\n');

		for (BCStatus status : BCMilkStash.getEntries().values()) {
			String stash = status.pumpGetStashName();
			double qty = status.pumpGetStashQuantity();
			// Stash unit 0 means ounces, shown with two decimals; anything else is millilitres
			// with one.
			boolean ounce = (status.pumpGetStashUnit() == 0);
			String unit = BCUtils.getLabel(ounce ? R.string.oz : R.string.ml);
			BCTimeStamp ts = status.getStartTime();
			String time = BCDateUtils.formatTime(ts);
			// The time string gets the entry's time zone offset appended only when it is
			// non-empty.
			if (time.length() > 0)
				time = BCDateUtils.appendTimeZoneRawOffsetDifference(time,
						status.tzRawOffset);
			String dateStr = BCDateUtils.formatDateShort(ts.getDateTS()) + " "
					+ time;
			String txt;
			String params = null;
			// Pumping entries show quantity, unit and the decoded pump parameters in brackets;
			// other entries use their own text and raw params.
			if (status.category == BCStatus.SCSTATUS_PUMPING) {
				if (status.isNewPumpingFormat()) {
					params = BCStatus.pumpGetLabelNewFormat(status.params);
				} else {
					params = BCStatus.pumpGetLabel(status.params);
				}
				txt = BCUtils.formatNumber(qty, ounce ? 2 : 1) + " " + unit;
				if (params != null && params.length() > 0)
					txt += " (" + params + ")";
			} else {
				txt = status.originalText();
				params = status.params;
			}

			// determine expiration
			long hours = 24 * BCMilkStash.expirationInDay(parentActivity, stash)
					- (new Date().getTime() - ts.getTimeInMillis()) / 3600000;
			String expirationText = StashListAdapter
					.getExpirationFormat(hours);

			// Quoted CSV fields double any embedded quote, so He said "hi" is written as "He said
			// ""hi""".
			csvData.append("\"").append(stash.replace("\"", "\"\"")).append("\"");
			csvData.append(',').append(
					BCUtils.formatNumber(qty, ounce ? 2 : 1));
			csvData.append(',').append(unit);
			if (params == null) {
				csvData.append(",");
			} else {
				csvData.append(",\"")
						.append(params.replace("\"", "\"\"")).append("\"");
			}
			String notes = status.originalNotes();
			if (notes == null) {
				csvData.append(",");
			} else {
				csvData.append(",\"").append(notes.replace("\"", "\"\""))
						.append("\"");
			}
			csvData.append(',').append(
					BCDateUtils.formatDateTimeForCsvExport(status.startDate,
							status.startTime));
			csvData.append('\n');

			String color = "";
			String style = "";
			// 0 to 3 hours left gets one warning color; an expired entry gets another color plus
			// strike-through; otherwise no extra style.
			if (hours >= 0 && hours <= 3) {
				color = "color:#f7bc3e;";
			} else if (hours < 0) {
				color = "color:#f74646;";
				style = "text-decoration:line-through;";
			}

			// Row layout: the stash icon, the text with date and expiration, optional notes, and
			// the stash name as a badge on the right.
			StringBuffer sb = new StringBuffer("<div style='width:100%; text-align:center; padding-top:10px; padding-bottom:10px;'><div style='display:inline-block;width:15%; padding-top:10px;'><img style='height:50px' height:'50' src='");
			sb.append(BCStatus.getIconUrl(BCStatus.SCSTATUS_MILK_STASH));
			sb.append("'></img></div><div style='");
			sb.append(color);
			sb.append("display:inline-block;width:65%; padding-bottom:5px; text-align:left;vertical-align:top'><div style='");
			sb.append(style);
			sb.append("margin-top:5px;font-size: 1.2rem;'>");
			sb.append(txt);
			sb.append("</div><div style='color:gray;font-size:0.8rem;'>");
			sb.append(dateStr).append(" (").append(expirationText).append(") ");
			if (status.originalNotes() != null
					&& status.originalNotes().length() > 0) {
				String notesHtml = "<div style='color:gray; width:85%%; font-size:0.8rem; margin-top:10px'>"
						+ status.originalNotes() + "</div>";
				sb.append(notesHtml);
			}
			sb.append("</div></div>");
			sb.append("<div style='display:inline-block;width:15%; padding:4px 5px;font-size: 1.2rem;text-align:center;border-radius: 5px;vertical-align:top;background-color:#3aafd1;color:#fff;'>");
			sb.append(stash).append("</div>");

			this.mailBody.append(sb);
			this.mailBody.append(SUMMARY_SEPARATOR_ROW);
		}

		createAndSendTheEmail(BCUtils.getLabel(R.string.MilkStash));
	}
	
	/**
	 * Room-based name-to-face report: the title uses the selected classroom name, or the user's
	 * name without one, and each day's entries come from StatusRoomHelper for the active kid id,
	 * with no special entries, age or summary.
	 */
	public void generateEmailForNameToFace() {
		BCUser user = BCUser.getActiveUser();
		kid = BCKid.getActiveKid();
		
		firstToLast = BCPreferences.getStringSettings("PrefsEmailSortOrder",
				"0").equals("0");
		
		// Clears the same sub-day fields as generateEmail before the days are counted.
		dates[0].set(Calendar.HOUR, 0);
		dates[0].set(Calendar.MINUTE, 0);
		dates[0].set(Calendar.SECOND, 0);
		dates[0].set(Calendar.MILLISECOND, 0);

		dates[1].set(Calendar.HOUR, 0);
		dates[1].set(Calendar.MINUTE, 0);
		dates[1].set(Calendar.SECOND, 0);
		dates[1].set(Calendar.MILLISECOND, 0);

		long diff = dates[1].getTimeInMillis() - dates[0].getTimeInMillis();
		long nrOfDays = (diff / 86400000);
		
		createTmpFolderForEmail();
		
		String roomName = user.name;
		BCChildCareRoomInfo info = HomeActivity.getClassroomSelected();
		if (info != null) {
			roomName  = info.name;
		}
		int labelTitle = (nrOfDays<1)?R.string.emailTitleDay:R.string.emailTitlePeriod;
		String title = BCUtils.getLabel(labelTitle)
				.replace("%1", roomName)
				.replace("%2", BCDateUtils.formatDateLong(dates[0].getTime()))
				.replace("%3", BCDateUtils.formatDateLong(dates[1].getTime()));

		// onClick has already turned the by-category choice into by-time for this filter, so only
		// by-time HTML or CSV reaches this point.
		if ((this.format == FORMAT_HTML_BYTIME)
				|| (this.format == FORMAT_HTML_BYCATEGORY)) {
			this.mailBody = new StringBuffer("<body style='margin:0px;padding:0px;'><meta name='x-apple-disable-message-reformatting' http-equiv='Content-Type' content='text/html; charset=UTF-8' /><div style='width:500px; background-color:#F6F6F6; font-family:Avenir; margin:auto; font-size:20px; padding-top:20px;'>");
		}

		if (this.format == FORMAT_CSV) {
			this.csvData = new StringBuffer(BCUtils.getLabel(R.string.emailCsvHeader));
		}

		int inc = 1;
		Calendar curDate = (Calendar) (firstToLast ? dates[0] : dates[1]).clone();
		if (!firstToLast) {
			inc = -1;
		}

		// Render the normal entries
		while ((curDate.compareTo(dates[1]) <= 0) && (curDate.compareTo(dates[0]) >= 0)) {
			long curDateTS = BCDateUtils.getDayTimeStampFromCalendar(curDate);
			// The room helper's result is copied into an ArrayList because getHtmlForDay and
			// addCsvForDay take that type.
			ArrayList<BCStatus> entries = new ArrayList<BCStatus>(StatusRoomHelper.getInstance().getStatusForDay(curDateTS, kid.kidId));
			
			if ((entries != null) && (entries.size() > 0)) {
				if (mailBody != null) { // HTML email export
					StringBuffer html = getHtmlForDay(entries);
					if (html!= null && html.length() > 0) {
						mailBody.append("<div style='text-align:center; margin-top:40px;margin-bottom:20px;'>");
						mailBody.append("<div style='font-weight:bold; font-size:1.2rem;'>" + BCDateUtils.formatDateLong(curDate.getTime()) + "</div>");
						mailBody.append("</div>");
						
						mailBody.append(html);
						mailBody.append("<br>");
					}
				} else { // CSV export
					if (csvData != null) {
						addCsvForDay(entries);
					}
				}
			}

			curDate.add(Calendar.DAY_OF_MONTH, inc);
			waitdialog.incrementProgressBy(1);
		}
		
		waitForImageLoads();

		createAndSendTheEmail(title);
	}


	/**
	 * Footer text with %APP_NAME% filled in, a link to the preference domain, and two linked store
	 * badge images.
	 */
	private String buildFooter() {

		String baseFooter = "<div style=' margin-top:2Opx; width:100%; color:gray; font-size:0.8rem; '>" + BCUtils.getLabel(R.string.emailFooter2) + "</div>";
		baseFooter = baseFooter.replace("%APP_NAME%", BCPreferences.getAppName());
		String domain = "<div style='width:100%; font-size:0.8rem; '><a href='https://www." + BCPreferences.getUrlDomain() + "'>www." + BCPreferences.getUrlDomain() + "</a></div>";
		String navigator = BCPreferences.getLanguageFromPrefs();
		// Badge images are picked by language code, falling back to "en" when the language is null
		// or "zh".
		if ("zh".equals(navigator) || navigator == null) {
			navigator = "en";
		}
		String google = "https://www." + BCPreferences.getUrlDomain() + "/images/email/googleplay_" + navigator + ".png";
		String apple = "https://www." + BCPreferences.getUrlDomain() + "/images/email/appstore_" + navigator + ".png";

		String image = "<div style='width:100%; margin-bottom:10px; margin-top:10px'><div "
				+ " style='width:100%;'><div style='display:inline-block; width:40%; text-align:right'><a href='https://"
				+ BCPreferences.getAppServerUrl()+"/d?ios=1" + "'><img style='height:35px;' src='" + apple +"'</img></a></div>"
				+ "<div style='display:inline-block; width:40%; text-align:left'><a href='https://www."
				+ BCPreferences.getUrlDomain()
				+ "/d?go=1" +"'><img style='height:35px; margin-left:30px;' src='" + google +"'</img></a></div>"
				+ "</div></div>";
		String footer = "<div style='width:100%; text-align:center; padding-bottom:20px; padding-top:30px;'>" + baseFooter + domain + image + "</div>";
		
		return footer;
	}


	// **************
	// Formatting HTML body email
	// **************
	
	java.lang.StringBuffer mailBody;
	/**
	 * Null until a generator creates it; a null buffer means that output is not produced.
	 */
	java.lang.StringBuffer csvData;

	/**
	 * Create the html code for one day entries
	 * @param entries The entries of the day
	 * @return The html code for that day
	 */
	StringBuffer getHtmlForDay(ArrayList<BCStatus> entries) {
		// Returns the filtered entries of one day as a single white block (by time) or as one
		// titled box per category group (by category), or an empty buffer when nothing passes the
		// filter. With firstToLast the list is walked from its last index down to 0, otherwise
		// from 0 upward, matching addCsvForDay.
		int nrOfEntries = entries.size();
		int inc = -1;
		int start = nrOfEntries - 1;
		if (!firstToLast) {
			inc = 1;
			start = 0;
		}

		StringBuffer html=new StringBuffer();
		// Per-group accumulators used only by the by-category layout; each is emitted below in a
		// fixed order, regardless of entry order.
		String sleepHtml = ""; // Group all sleep at the beginning
		String category2600Html = "";
		String feedingHtml = "";
		String diaperHtml = "";
		String pottyHtml = "";
		String category1100Html = "";
		String category700Html = "";
		String category600Html = "";
		String category1300Html = "";
		String category1000Html = "";
		String category2900Html = "";
		String category3300Html = "";
		String category3500Html = "";
		String category3600Html = "";
		String category3000Html = "";
		String category100Html = "";
		String category2300Html = "";
		String pumpingHtml = "";
		String category3200Html = "";
		String category3400Html = "";
		String othersHtml = "";
		String behaviorHtml = "";

		for (int pos = start; (pos >= 0) && (pos < nrOfEntries); pos += inc) {
			BCStatus status = entries.get(pos);

			// An entry is skipped when it is private and private entries are not requested, when
			// it is pending (delayed != 0), or when it is a photo, diary or photo-bearing entry
			// with a positive na value.
			boolean showStatus =  (status.priv==null)||(status.priv.length()==0) || showPrivateEntries;
			boolean isPending = (status.delayed != 0);
			int notApproved = BCStatus.normalizeCategory(status.category);
			
			if ((notApproved == BCStatus.SCSTATUS_PHOTO ||  notApproved == BCStatus.SCSTATUS_DIARY || status.isNewStatusWithPhotos())
					&& status.na > 0) {
				notApproved=1;
			} else {
				notApproved=0;
			}
						
			int category = BCStatus.normalizeCategory(status.category);
			// Besides the category filter, behavior entries appear here only when their params
			// start with "0"; those starting with "1" are listed in the summary by insertSummary.
			if((filter<=0||category==filter)&&notApproved==0&&showStatus&&!isPending&&(category!=BCStatus.SCSTATUS_BEHAVIOR ||status.params.startsWith("0"))){
				String htmlRow = getHtmlForStatus(status);
				
				// Several raw categories share one box, e.g. start/stop, drop-off and pick-up all
				// go to the start/stop box, and a separator is added only before the second and
				// later rows of a box.
				if (format == FORMAT_HTML_BYCATEGORY) {
					switch (category) {
					case BCStatus.SCSTATUS_STARTSTOP:
					case BCStatus.SCSTATUS_DROPOFF:
					case BCStatus.SCSTATUS_PICKUP:
						category100Html += category100Html.length()>0?SEPARATOR_ROW+htmlRow:htmlRow;
						break;
					case BCStatus.SCSTATUS_EATING:
					case BCStatus.SCSTATUS_BIB:
					case BCStatus.SCSTATUS_NURSING:
					case BCStatus.SCSTATUS_CUP:
						feedingHtml += feedingHtml.length()>0?SEPARATOR_ROW+htmlRow:htmlRow;
						break;
					case BCStatus.SCSTATUS_DIAPERS:
						diaperHtml += diaperHtml.length()>0?SEPARATOR_ROW+htmlRow:htmlRow;
						break;
					case BCStatus.SCSTATUS_SLEEP:
						sleepHtml += sleepHtml.length()>0?SEPARATOR_ROW+htmlRow:htmlRow;
						break;
					case BCStatus.SCSTATUS_MOOD:
						category600Html += category600Html.length()>0?SEPARATOR_ROW+htmlRow:htmlRow;
						break;
					case BCStatus.SCSTATUS_ACTIVITIES:
						category700Html += category700Html.length()>0?SEPARATOR_ROW+htmlRow:htmlRow;
						break;
					case BCStatus.SCSTATUS_TEMPERATURE:
					case BCStatus.SCSTATUS_SICKNESS:
					case BCStatus.SCSTATUS_MEDICINE:
					case BCStatus.SCSTATUS_VACCINE:
					case BCStatus.SCSTATUS_WEIGHT:
					case BCStatus.SCSTATUS_HEIGHT:
					case BCStatus.SCSTATUS_HEADSIZE:
					case BCStatus.SCSTATUS_DOCTORVISIT:
						category2300Html += category2300Html.length()>0?SEPARATOR_ROW+htmlRow:htmlRow;
						break;
					case BCStatus.SCSTATUS_PHOTO:
						category1000Html += category1000Html.length()>0?SEPARATOR_ROW+htmlRow:htmlRow;
						break;
					case BCStatus.SCSTATUS_MESSAGE:
						category1100Html += category1100Html.length()>0?SEPARATOR_ROW+htmlRow:htmlRow;
						break;
					case BCStatus.SCSTATUS_MILESTONE:
						category1300Html += category1300Html.length()>0?SEPARATOR_ROW+htmlRow:htmlRow;
						break;
					case BCStatus.SCSTATUS_PUMPING:
						pumpingHtml += pumpingHtml.length()>0?SEPARATOR_ROW+htmlRow:htmlRow;
						break;
					case BCStatus.SCSTATUS_POTTY:
						pottyHtml += pottyHtml.length()>0?SEPARATOR_ROW+htmlRow:htmlRow;
						break;
					case BCStatus.SCSTATUS_DIARY:
						category2600Html += category2600Html.length()>0?SEPARATOR_ROW+htmlRow:htmlRow;
						break;
					case BCStatus.SCSTATUS_INCIDENT:
						category2900Html += category2900Html.length()>0?SEPARATOR_ROW+htmlRow:htmlRow;
						break;
					case BCStatus.SCSTATUS_NEED:
						category3000Html += category3000Html.length()>0?SEPARATOR_ROW+htmlRow:htmlRow;
						break;
					case BCStatus.SCSTATUS_BEHAVIOR:
						behaviorHtml += behaviorHtml.length()>0?SEPARATOR_ROW+htmlRow:htmlRow;
						break;
					case BCStatus.SCSTATUS_ASSESSMENT:
						category3200Html += category3200Html.length()>0?SEPARATOR_ROW+htmlRow:htmlRow;
						break;
					case BCStatus.SCSTATUS_LESSON:
						category3300Html += category3300Html.length()>0?SEPARATOR_ROW+htmlRow:htmlRow;
						break;
					case BCStatus.SCSTATUS_OBSERVATION:
						category3400Html += category3400Html.length()>0?SEPARATOR_ROW+htmlRow:htmlRow;
						break;
					case BCStatus.SCSTATUS_BATH:
						category3500Html += category3500Html.length()>0?SEPARATOR_ROW+htmlRow:htmlRow;
						break;
					case BCStatus.SCSTATUS_TEETH:
						category3600Html += category3600Html.length()>0?SEPARATOR_ROW+htmlRow:htmlRow;
						break;
					default:
						othersHtml += othersHtml.length() > 0
								? SEPARATOR_ROW + htmlRow
								: htmlRow;
					}
				} else {
					// Separators go after every row except the one at the final position visited;
					// with 3 entries ascending, positions 2, 1, 0 are visited and separators
					// follow 2 and 1.
					html.append(htmlRow);
					if (firstToLast && (pos>0)) {
						html.append("<div style='height:1px; margin-left:10px; margin-right:10px; margin-top:5px; margin-bottom:5px; background-color:lightgray'></div>");
					} else if (!firstToLast && pos<nrOfEntries-1) {
						html.append("<div style='height:1px; margin-left:10px; margin-right:10px; margin-top:5px; margin-bottom:5px; background-color:lightgray'></div>");
					}
				}
			}
		}

		// The fixed box order here decides the layout, e.g. sleep first and medical near the end,
		// and entries from unlisted categories land in an untitled box.
		if (format == FORMAT_HTML_BYCATEGORY) {
			if (sleepHtml.length() > 0)
				html.append(getCategoryBox(BCStatus.getCategoryLabel(BCStatus.SCSTATUS_SLEEP), sleepHtml));
			if (feedingHtml.length() > 0)
				html.append(getCategoryBox(BCStatus.getCategoryLabel(BCStatus.SCSTATUS_FEED), feedingHtml));
			if (diaperHtml.length() > 0)
				html.append(getCategoryBox(BCStatus.getCategoryLabel(BCStatus.SCSTATUS_DIAPERS), diaperHtml));
			if (pottyHtml.length() > 0)
				html.append(getCategoryBox(BCStatus.getCategoryLabel(BCStatus.SCSTATUS_POTTY), pottyHtml));
			if (category1100Html.length() > 0)
				html.append(getCategoryBox(BCStatus.getCategoryLabel(BCStatus.SCSTATUS_MESSAGE), category1100Html));
			if (category700Html.length() > 0)
				html.append(getCategoryBox(BCStatus.getCategoryLabel(BCStatus.SCSTATUS_ACTIVITIES), category700Html));
			if (category600Html.length() > 0)
				html.append(getCategoryBox(BCStatus.getCategoryLabel(BCStatus.SCSTATUS_MOOD), category600Html));
			if (category1300Html.length() > 0)
				html.append(getCategoryBox(BCStatus.getCategoryLabel(BCStatus.SCSTATUS_MILESTONE), category1300Html));
			if (category1000Html.length() > 0)
				html.append(getCategoryBox(BCStatus.getCategoryLabel(BCStatus.SCSTATUS_PHOTO), category1000Html));
			if (category2600Html.length() > 0)
				html.append(getCategoryBox(BCStatus.getCategoryLabel(BCStatus.SCSTATUS_DIARY), category2600Html));
			if (category2900Html.length() > 0)
				html.append(getCategoryBox(BCStatus.getCategoryLabel(BCStatus.SCSTATUS_INCIDENT), category2900Html));
			if (category3300Html.length() > 0)
				html.append(getCategoryBox(BCStatus.getCategoryLabel(BCStatus.SCSTATUS_LESSON), category3300Html));
			if (category3500Html.length() > 0)
				html.append(getCategoryBox(BCStatus.getCategoryLabel(BCStatus.SCSTATUS_BATH), category3500Html));
			if (category3600Html.length() > 0)
				html.append(getCategoryBox(BCStatus.getCategoryLabel(BCStatus.SCSTATUS_TEETH), category3600Html));
			if (category3000Html.length() > 0)
				html.append(getCategoryBox(BCStatus.getCategoryLabel(BCStatus.SCSTATUS_NEED), category3000Html));
			if (behaviorHtml.length() > 0)
				html.append(getCategoryBox(BCStatus.getCategoryLabel(BCStatus.SCSTATUS_BEHAVIOR), behaviorHtml));
			if (category3200Html.length() > 0)
				html.append(getCategoryBox(BCStatus.getCategoryLabel(BCStatus.SCSTATUS_ASSESSMENT), category3200Html));
			if (pumpingHtml.length() > 0)
				html.append(getCategoryBox(BCStatus.getCategoryLabel(BCStatus.SCSTATUS_PUMPING), pumpingHtml));
			if (category2300Html.length() > 0)
				html.append(getCategoryBox(BCStatus.getCategoryLabel(BCStatus.SCSTATUS_MEDICAL), category2300Html));
			if (category100Html.length() > 0)
				html.append(getCategoryBox(BCStatus.getCategoryLabel(BCStatus.SCSTATUS_STARTSTOP), category100Html));
			if (category3400Html.length() > 0)
				html.append(getCategoryBox(BCStatus.getCategoryLabel(BCStatus.SCSTATUS_OBSERVATION), category3400Html));
			if (othersHtml.length() > 0)
				html.append(getCategoryBox(null, othersHtml));

			// The leading break separates the boxes from the day header; the by-time layout
			// instead wraps all rows in one white block.
			if (html.length()>0) {
				html.insert(0, "<br>");
			}
		} else {
			if (html.length() > 0) {
				html.insert(0, "<div style='width:100%; background-color:white;'>");
				html.append("</div>");
			}
		}

		return html;
	}

	/**
	 * A null or empty title becomes a non-breaking space so the header bar keeps its height.
	 */
	public String getCategoryBox(String title, String content) {
		String html = "<div style='margin-bottom: 20px;margin-left:15px;margin-right:15px; padding-bottom:15px; background-color:white;border-style: solid; border-width: 1px;border-color:#DEDEDE; '>";
		if (title == null || title.equals(""))
			title = "&nbsp;";
		html += "<div style='background-color:#CFDEFA; text-align:center; font-size:1.2rem; height:45px; padding-top:15px; font-weight:bold'>"
				+ title;
		html += "</div>";
		html += content;
		html += "</div>";
		return html;
	}

	/**
	 * Centered box without a title, used for the special entries above all days.
	 */
	public String getSpecialCategoryBox(String content) {
		String html = "<div style='margin-top:30px;margin-bottom: 20px;margin-left:30px;margin-right:30px; padding-top:10px; padding-bottom:10px; background-color:white;border-style: solid; border-width: 1px;border-color:#DEDEDE;text-align: center; '>";
		html += content;
		html += "</div>";
		return html;
	}

	/**
	 * Create the html code for one entry, base on its type.
	 * @param status The entry to render
	 * @return The html code for that entry
	 */
	String getHtmlForStatus(BCStatus status) {
		// Embedded image names continue from the count before this entry's images were queued
		int imageIndex = this.emailImageCount;
		StringBuffer htmlSb = new StringBuffer();
		String textVal;
		if (status.originalText() == null) {
			textVal = BCStatus.getCategoryLabel(status.category);
		} else {
			textVal = status.originalText();
		}
		int category = BCStatus.normalizeCategory(status.category);
		
		// Location entries link to a map query built from the first two space-separated params.
		if (category == BCStatus.SCSTATUS_LOCATION) {
			String[] params = null;
			if (status.params != null) {
				params = status.params.split(" ");
			}
			String urlMap = "http://maps.google.com/maps?q=";
			if (params != null && params.length >= 2) {
				urlMap += params[0] + "," + params[1];
			}
			textVal = "<a href='" + urlMap + "'>" + textVal + "</a>";
		} else if (category == BCStatus.SCSTATUS_DOCUMENT && (attachPhotos || embedPhotos)) {
			// A document is cached as "statusId-" plus sub-param 2 of its params. A name that
			// resolves outside the cache folder is refused, a missing file is downloaded first,
			// and only an existing or downloaded file is attached; the file name is shown in the
			// text either way.
			String url = status.statusId+"-"+BCUtils.getSubParam(2, status.params);
			File folder = BCUtils.getCacheDir(parentActivity);
			File file = folder == null ? null : new File(folder, url);
			if (file == null) {
				BCUtils.log(Level.SEVERE, "Cache folder unavailable for document: " + url);
			} else if (!isInFolder(folder, file)) {
				BCUtils.log(Level.SEVERE, "Document name outside cache folder: " + url);
			} else if (!file.isFile()) {
				if (BCConnect.getFile("GetCmd?cmd=DocumentGet&id=" + status.statusId, file)) {
					uris.add(BCUtils.getUriForIntentFromFile(parentActivity, file));
				}
			} else {
				 uris.add(BCUtils.getUriForIntentFromFile(parentActivity, file));
			}
			textVal += " (" + url + ")";
		} else if ((status.hasPhoto() || status.signature || status.signatureStaff) && (attachPhotos || embedPhotos)) {
			if (status.getNbPhotos() > 0) {
				for (int i = 0; i < status.getNbPhotos(); i++) {
					try {
						JSONObject object = status.photos.getJSONObject(i);
						// Videos become a linked thumbnail and take no image number, so they never
						// need a downloaded file.
						if (object.has("vid")) {
							textVal += "<br><a href='" + getVideoUrl(status, i) + "'>"
									+ "<img style=\"margin-bottom:10px;max-height:200px;width:auto\" src='" + getVideoThumbnail(object)
									+ "'</img></a><br>";
						} else {
							// Each photo object's "i" index and optional "ts" value (0 when
							// absent) select the image URL.
							String photoUrl = status.photoGetImageUrl(false, object.getInt("i"), object.has("ts") ? object.getLong("ts") : 0);
							this.emailImageCount = this.emailImageCount + 1;
							String imageName = "image" + emailImageCount + ".jpg";
							// The attachment's file name is shown next to the text only when
							// photos are attached.
							if (attachPhotos) {
								textVal += " (" + imageName + ")";
							}
							ImageLoaderEmailHolder imgHolder = new ImageLoaderEmailHolder(imageName);
							
							// The holder is registered before the load starts so waitForImageLoads
							// sees it even if the callback fires first.
							emailHolders.add(imgHolder);
							GlideUtils.loadBitmap(parentActivity, photoUrl, new GlideUtils.BitmapCallback() {
								@Override
								public void onSuccess(Bitmap resource) {
									imgHolder.setImage(resource);
								}
								
								@Override
								public void onError(Throwable ex) {
									imgHolder.setError();
								}
							});
							
							// Each queued image adds one step to the progress bar; a successful
							// setImage consumes it.
							waitdialog.setMax(waitdialog.getMax() + 1);
						}
					} catch (Exception e) {
						BCUtils.log(Level.SEVERE, "error while parsing photo in status", e);
					}
				}
			} else {
				// Entries without a photos array but with a photo get a single image from the
				// default URL.
				if (status.hasPhoto()) {
					String photoUrl = status.photoGetImageUrl();
					this.emailImageCount = this.emailImageCount + 1;
					String imageName = "image" + emailImageCount + ".jpg";
					if (attachPhotos) {
						textVal += " (" + imageName + ")";
					}
					ImageLoaderEmailHolder tmp = new ImageLoaderEmailHolder(imageName);

					emailHolders.add(tmp);
					GlideUtils.loadBitmap(parentActivity, photoUrl, new GlideUtils.BitmapCallback() {
						@Override
						public void onSuccess(Bitmap resource) {
							tmp.setImage(resource);
						}
						
						@Override
						public void onError(Throwable ex) {
							tmp.setError();
						}
					});
					
					waitdialog.setMax(waitdialog.getMax() + 1);
				}
			}
			if (status.signature) {
				// The signature image is requested with a fixed photo index instead of a photos
				// entry.
				String photoUrl = status.photoGetImageUrl(false, 99, 0);
				this.emailImageCount = this.emailImageCount + 1;
				String imageName = "image" + emailImageCount + ".jpg";
				if (attachPhotos) {
					textVal += " (" + imageName + ")";
				}
				
				ImageLoaderEmailHolder tmp = new ImageLoaderEmailHolder(imageName);

				emailHolders.add(tmp);
				GlideUtils.loadBitmap(parentActivity, photoUrl, new GlideUtils.BitmapCallback() {
					@Override
					public void onSuccess(Bitmap resource) {
						tmp.setImage(resource);
					}
					
					@Override
					public void onError(Throwable ex) {
						tmp.setError();
					}
				});
				
				waitdialog.setMax(waitdialog.getMax() + 1);
			}
			
			if (status.signatureStaff) {
				String photoUrl = status.photoGetImageUrl(false, 100, 0);
				this.emailImageCount = this.emailImageCount + 1;
				String imageName = "image" + emailImageCount + ".jpg";
				if (attachPhotos) {
					textVal += " (" + imageName + ")";
				}
				
				ImageLoaderEmailHolder tmp = new ImageLoaderEmailHolder(imageName);

				emailHolders.add(tmp);
				GlideUtils.loadBitmap(parentActivity, photoUrl, new GlideUtils.BitmapCallback() {
					@Override
					public void onSuccess(Bitmap resource) {
						tmp.setImage(resource);
					}
					
					@Override
					public void onError(Throwable ex) {
						tmp.setError();
					}
				});
				
				waitdialog.setMax(waitdialog.getMax() + 1);
			}
		} else {
			// Only entries that are not location, document or photo entries get their line breaks
			// turned into <br>.
			textVal = textVal.replaceAll("\n", "<br>");
			textVal = textVal.replaceAll("\r", "<br>");
		}

		// Status icon
		htmlSb.append("<div style='width:100%; text-align:center; padding-top:10px; padding-bottom:10px;'><div style='display:inline-block;width:20%; padding-top:10px;'>");
		
		// Behavior entries with a color other than "NONE" show a colored circle instead of the
		// category icon.
		if (category == BCStatus.SCSTATUS_BEHAVIOR && (!"NONE".equals(PostBehaviorLayout.getColorFromParam(status.params)))) {
			htmlSb.append("<div style='height:50px;width:50px;border-radius:50%;display:inline-block;background-color:");
			htmlSb.append(PostBehaviorLayout.getHtmlColor(PostBehaviorLayout
					.getColorFromParam(status.params)));
			htmlSb.append("'></div>");
		} else {
			String iconUrl = BCStatus.getIconUrl(category);
			htmlSb.append("<img style='height:50px' height:'50' src='");
			htmlSb.append(iconUrl);
			htmlSb.append("'></img>");
		}
		htmlSb.append("</div>");

		// Status text
		htmlSb.append("<div style='display:inline-block;width:75%; padding-bottom:5px; text-align:left;vertical-align:top'><div style='margin-top:5px;font-size: 1.2rem;'>");
		// Entries of the need category are shown struck through and greyed.
		if (category == BCStatus.SCSTATUS_NEED) {
			htmlSb.append("<span style='text-decoration: line-through; color: #b3b3b3;'>" + textVal + "</span>");
		} else {
			htmlSb.append(textVal);
		}
		htmlSb.append("</div>");

		// Name-to-face entries list the "Name" of each object in the jsonParam "kids" array,
		// joined with ", "; a parse error is logged and the list skipped.
		if (status.category == BCStatus.SCSTATUS_NAMETOFACE) {
			try {
				JSONObject json = new JSONObject(status.jsonParam);
				if (json.has("kids")) {
					JSONArray kidsArray = json.getJSONArray("kids");
					if (kidsArray != null && kidsArray.length() > 0) {
						htmlSb.append("<div>");
						List<String> kidsName = new ArrayList<String>();
						for (int i = 0; i < kidsArray.length(); i++) {
							kidsName.add(kidsArray.getJSONObject(i).getString("Name"));
						}						
						htmlSb.append("<div style='margin-top:5px;margin-bottom:5px;font-size: 1rem;'>");
						htmlSb.append(StringUtils.join(kidsName, ", "));
						htmlSb.append("</div>");
					}
				}
			} catch (Exception e) {
				BCUtils.log(Level.SEVERE, "error while parsing json", e);
			}
		}

		htmlSb.append("<div style='color:gray;font-size:0.8rem;'>");
		// The by-category layout repeats the date on every row.
		if (format == FORMAT_HTML_BYCATEGORY) {
			htmlSb.append(BCDateUtils.formatDateLong(status.getReportedDate().getDate()));
			htmlSb.append(" ");
		}
		// Timed entries show "from ... to ..."; otherwise the reported time is shown, except for
		// behavior entries whose params do not start with "0", which get no time.
		if (status.duration > 0) {
			String fromto = BCUtils.getLabel(R.string.fromto)
					.replace("%1", BCDateUtils.formatTime(status.getStartTime()))
					.replace("%2", BCDateUtils.formatTime(status.getEndTime()));
			htmlSb.append(fromto);
		} else if (category != BCStatus.SCSTATUS_BEHAVIOR || status.params.startsWith("0")) {

			htmlSb.append(BCUtils.getLabel(R.string.at).replace("%1", BCDateUtils.formatTime(status.getReportedDate())));
		}

		String postedBy = status.getPostedBy();
		if (postedBy != null) {
			htmlSb.append(" ");
			htmlSb.append(BCUtils.getLabel(R.string.by));
			htmlSb.append(" ");
			htmlSb.append(postedBy);

			if (status.viapin) {
				htmlSb.append(" " + BCUtils.getLabel(R.string.viapincode));
			} else if (status.viaqr) {
				htmlSb.append(" " + BCUtils.getLabel(R.string.viaqrcode));
			}
		}
		htmlSb.append("</div>");

		// Each %imageN.jpg% marker sits inside a data URI that addImageToBody later replaces with
		// the image's base64 text; the local imageIndex copy reproduces the names queued above.
		if ((status.hasPhoto() || status.signature || status.signatureStaff) && embedPhotos) {
			htmlSb.append("<div>");
			if (status.getNbPhotos() > 0) {
				for (int i = 0; i < status.getNbPhotos(); i++) {
					try {
						if (!status.photos.getJSONObject(i).has("vid")){
							imageIndex++;
							String imageName = "image" + imageIndex + ".jpg";
							htmlSb.append("<img style='height:100%;max-height:300px;width:auto;margin-left:5px;margin-right:5px; margin-bottom:5px' src='data:image/jpeg;base64,%" + imageName + "%'></img>");
						}
					} catch (Exception e) {
						BCUtils.log(Level.SEVERE, "error on building email : " + e.getMessage());
					}
				}
			} else {
				if (status.hasPhoto()) {
					imageIndex++;
					String imageName = "image" + imageIndex + ".jpg";
					htmlSb.append("<img style='height:100%;max-height:300px;width:auto' src='data:image/jpeg;base64,%" + imageName + "%'></img>");
				}
			}
			if (status.signature) {
				imageIndex++;
				String imageName = "image" + imageIndex + ".jpg";
				htmlSb.append("<img style='height:100%;max-height:300px;width:auto;margin-left:5px;margin-right:5px; margin-bottom:5px' src='data:image/jpeg;base64,%" + imageName + "%'></img>");
			}
			if (status.signatureStaff) {
				String imageName = "image" + (imageIndex + 1) + ".jpg";
				htmlSb.append("<img style='height:100%;max-height:300px;width:auto;margin-left:5px;margin-right:5px; margin-bottom:5px' src='data:image/jpeg;base64,%" + imageName + "%'></img>");
			}
			htmlSb.append("</div>");
		}
		
		// Observation entries show the "meetLabel" chip, then the arrays under "levels" grouped by
		// BCUtils into colored chips that list each item as "id: name"; any JSON error is logged
		// and ends this section.
		if (status.category == BCStatus.SCSTATUS_OBSERVATION) {
			htmlSb.append("<div style='font-size:0.7rem; margin-top:10px'>");
			try {
				JSONObject json = new JSONObject(status.jsonParam);
				htmlSb.append("<div><span style='background-color: rgb(122, 159, 235); display: inline-block; height: 16px; border-radius: 5px;padding: 5px 10px 5px 10px;max-width: 95%;color: white;margin-bottom: 5px; text-overflow: ellipsis;overflow: hidden;white-space: nowrap;'>"+json.getString("meetLabel")+"</span></div>");
				JSONObject tmp = json.getJSONObject("levels");
				List<JSONArray> arrays = new ArrayList<>();
				for (int i = 0; i < tmp.length(); i++) {
					arrays.add(tmp.getJSONArray(tmp.names().getString(i)));
				}
				Map<String, JSONObject> categoriesGrouped = BCUtils.groupJsonObservationsByFirstElement(arrays);
				for (JSONObject category1 : categoriesGrouped.values()) {
					if (category1 != null && category1.length()!=0) {
						String color = BCUtils.getIndicatorColorFromIndex(category1.optString("color", "1"));
						StringBuilder obs = new StringBuilder("<div><span style='background-color: "+color+"; display: inline-block;  border-radius: 5px;padding: 5px 10px 5px 10px;max-width: 95%;color: white;margin-bottom: 5px;'>");
						obs.append("<div>");
						obs.append(category1.optString("name"));
						obs.append("</div>");
						for (int i = 0; i < category1.getJSONArray("items").length(); i++) {
							JSONObject item = category1.getJSONArray("items").getJSONObject(i);
							obs.append("<div>");
							obs.append(item.optString("id", ""));
							obs.append(": ");
							obs.append(item.optString("name", ""));
							obs.append("</div>");
						}
						htmlSb.append(obs.append("</span></div>"));
					}
				}
			} catch (Exception e) {
				BCUtils.log(Level.SEVERE, "error while parsing json", e);
			}
			htmlSb.append("</div>");
		}

		// Teeth entries add erupted and lost lines, each with its date when a "date" value is
		// present.
		if (category == BCStatus.SCSTATUS_TEETH) {
			JSONObject erupted = status.getEruptedParam();
			if (erupted != null) {
				htmlSb.append("<div style='margin-top:10px;color:black; width:85%%; font-size:1rem;'>"
							+ BCUtils.getLabel(R.string.Erupted));
				if (erupted.has("date")) {
					try {
						htmlSb.append(": " + BCDateUtils.formatDate(new Date(erupted.getLong("date"))));
					} catch (JSONException e) {
						BCUtils.log(Level.SEVERE, "error while parsing erupted date", e);
					}
				}
				htmlSb.append("</div>");
			}
			JSONObject lost = status.getLostParam();
			if (lost != null) {
				htmlSb.append("<div style='margin-top:10px;color:black; width:85%%; font-size:1rem;'>"
						+ BCUtils.getLabel(R.string.Lost));
				if (lost.has("date")) {
					try {
						htmlSb.append(": " + BCDateUtils.formatDate(new Date(lost.getLong("date"))));
					} catch (JSONException e) {
						BCUtils.log(Level.SEVERE, "error while parsing lost date", e);
					}
				}
				htmlSb.append("</div>");
			}
		}
		
		if (status.originalNotes() != null && status.originalNotes().length() > 0) {
			htmlSb.append("<div style='color:gray; width:85%; font-size:0.8rem; margin-top:10px'>");
			htmlSb.append(status.originalNotes().replaceAll("\n", "<br>").replaceAll("\r", "<br>"));
			htmlSb.append("</div>");
		}

		// Each custom field with a value is shown as a title line and a value line with line
		// breaks turned into <br>; a failing field is logged and skipped.
		if (status.getCustomFieldsWithValue() != null) {
			List<BCCustomField> list = status.getCustomFieldsWithValue();

			for(int i=0;i<list.size();i++) {
				try {
					BCCustomField currentField = list.get(i);
					htmlSb.append("<div style='margin-top:10px;color:gray; width:85%%; font-size:0.8rem;'>").append(currentField.originalTitle()).append("</div>");
					htmlSb.append("<div style='color:gray; width:85%%; font-size:0.8rem;'>").append(currentField.originalValue().replaceAll("\n", "<br>").replaceAll("\r", "<br>")).append("</div>");
				} catch (Exception e) {
					BCUtils.log(Level.SEVERE, "Error on parsin custom fields", e);
				}
			}
		}

		htmlSb.append("</div></div>");

		return htmlSb.toString();
	}

	/**
	 * Centered layout used for the special entries: text, poster and notes, with no icon, time or
	 * images.
	 */
	String getHtmlForSpecialStatus(BCStatus status) {
		StringBuffer htmlSb = new StringBuffer("<div style='width:100% text-align:center;padding-top:10px; padding-bottom:10px'>");
		htmlSb.append("<div style='width:100%; text-align:center; color:#F05731; font-weight:bold; font-size: 1.2rem;'>");
		String textVal;
		if (status.originalText() == null) {
			textVal = BCStatus.getCategoryLabel(status.category);
		} else {
			textVal = status.originalText();
		}
		int category = BCStatus.normalizeCategory(status.category);
		textVal = textVal.replaceAll("\n", "<br>");
		textVal = textVal.replaceAll("\r", "<br>");
		htmlSb.append(textVal);
		htmlSb.append("</div>");
		String postedBy = status.getPostedBy();
		if (postedBy != null) {
			htmlSb.append("<div style='width:100%; text-align:center;color: gray; font-size: 0.8rem;'>");
			htmlSb.append(BCUtils.getLabel(R.string.by));
			htmlSb.append(" ");
			htmlSb.append(postedBy);
			htmlSb.append("</div>");
		}
		if (status.originalNotes() != null && status.originalNotes().length() > 0) {
			htmlSb.append("<div style='width:100%; text-align:center; color:gray;font-size:0.8rem;margin-top:5px;'>");
			htmlSb.append(status.originalNotes().replaceAll("\n", "<br>").replaceAll("\r", "<br>"));
			htmlSb.append("</div>");
		}
		htmlSb.append("</div>");

		return htmlSb.toString();
	}

	/**
	 * Canonical paths resolve ".." and symbolic links before comparing, and the trailing separator
	 * stops a sibling such as "cache2" from passing as inside "cache"; any IOException counts as
	 * outside.
	 */
	private static boolean isInFolder(File folder, File file) {
		try {
			String base = folder.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Uses the object's "th" thumbnail URL, or a default image on the app server.
	 */
	private String getVideoThumbnail(JSONObject object) throws JSONException {
		if (object.has("th")) {
			return object.getString("th");
		}
		return BCPreferences.getAppServerUrl() + "images/video_default_new.png";
	}

	private String getVideoUrl(BCStatus status, int index) {
		return BCPreferences.getAppServerUrl() + "photo?id=" + status.statusId + "&index=" + index;
	}


	/**
	 * Add the csv rows for one day entries
	 * @param entries The entries of the day
	 */
	void addCsvForDay(ArrayList<BCStatus> entries) {
		// CSV counterpart of getHtmlForDay with the same walk order; only the category filter is
		// applied here, not the private, pending or approval checks.
		int nrOfEntries = entries.size();
		int inc = -1;
		int start = nrOfEntries - 1;
		if (!firstToLast) {
			inc = 1;
			start = 0;
		}

		for (int pos = start; (pos >= 0) && (pos < nrOfEntries); pos += inc) {
			BCStatus status = entries.get(pos);
			int category = BCStatus.normalizeCategory(status.category);
			if(filter<=0||category==filter)
				addCsvEntry(status);
		}
	}

	/**
	 * Add the csv row for one entry, base on its type.
	 * @param status The entry to render
	 */
	void addCsvEntry(BCStatus status) {
		// Writes one CSV row: start, end, duration, category, quantity, unit, text, notes and
		// poster, ended with CRLF. The switch fills the category-specific columns, and an unlisted
		// category sets the label to null, which drops the row.
		String categoryLabel;
		int category = BCStatus.normalizeCategory(status.category);
		categoryLabel = BCStatus.getCategoryLabel(category);
		String quantity = "";
		String unit = "";
		// Labels of the start/stop category; index 0 is used for drop-off and index 2 for pick-up.
		String[] positionAndLanguage = CategoryLabels.getLabelsText(BCStatus.SCSTATUS_STARTSTOP, BCApplication.getContext(), false);


		switch (category) {
		case BCStatus.SCSTATUS_STARTSTOP:
			if (status.category == BCStatus.SCSTATUS_DROPOFF) {
				categoryLabel = positionAndLanguage[0];
			} else if (status.category == BCStatus.SCSTATUS_PICKUP) {
				categoryLabel = positionAndLanguage[2];
			}
			break;
		case BCStatus.SCSTATUS_EATING:
		case BCStatus.SCSTATUS_NURSING:
		case BCStatus.SCSTATUS_MOOD:
		case BCStatus.SCSTATUS_ACTIVITIES:
		case BCStatus.SCSTATUS_MESSAGE:
		case BCStatus.SCSTATUS_MILESTONE:
		case BCStatus.SCSTATUS_SICKNESS:
		case BCStatus.SCSTATUS_VACCINE:
		case BCStatus.SCSTATUS_DOCTORVISIT:
		case BCStatus.SCSTATUS_POTTY:
		case BCStatus.SCSTATUS_DIARY:
		case BCStatus.SCSTATUS_INCIDENT:
		case BCStatus.SCSTATUS_NEED:
		case BCStatus.SCSTATUS_BEHAVIOR:
		case BCStatus.SCSTATUS_ASSESSMENT:
		case BCStatus.SCSTATUS_LESSON:
		case BCStatus.SCSTATUS_BATH:
			break;
		case BCStatus.SCSTATUS_BIB:
		case BCStatus.SCSTATUS_CUP: {
			// Negative drink quantities are written as positive values with one decimal.
			double value = status.drinkGetQty();
			if (value < 0) value=-value;
			quantity = BCUtils.formatNumber(value,1);
			unit = status.drinkGetDrinkType();
			break;
		}
		case BCStatus.SCSTATUS_DIAPERS:
			// Diaper entries keep the shared category label and carry the diaper kind in the unit
			// column, with dry as the fallback.
			if (status.category == BCStatus.SCSTATUS_DIAPERS_BM) {
				unit = BCUtils.getLabel(R.string.BM);
			} else if (status.category == BCStatus.SCSTATUS_DIAPERS_BMWET) {
				unit = BCUtils.getLabel(R.string.BMWet);
			} else if (status.category == BCStatus.SCSTATUS_DIAPERS_WET) {
				unit = BCUtils.getLabel(R.string.Wet);
			} else {
				unit = BCUtils.getLabel(R.string.Dry);
			}
			break;
		case BCStatus.SCSTATUS_SLEEP: {
			if (status.category == BCStatus.SCSTATUS_SLEEP_START) {
				categoryLabel = BCUtils.getLabel(R.string.SleepStart);
			} else if (status.category == BCStatus.SCSTATUS_SLEEPCHECK) {
				categoryLabel = BCUtils.getLabel(R.string.SleepCheck);
			}
			break;
		}
		case BCStatus.SCSTATUS_TEMPERATURE:
			unit = status.params;
			break;
		case BCStatus.SCSTATUS_MEDICINE: {
			String[] tmp = status.params.split(";");
			if (tmp.length >= 2) {
				quantity = tmp[0];
				unit = StatusUIHelper.getFormatedDose(null, tmp[1]);
			}
			break;
		}
		case BCStatus.SCSTATUS_WEIGHT: {
			// Settings 0 and 1 both give pounds as the stored value divided by 16, other settings
			// give kilograms as the value times 28.4 / 1000; a stored 160 gives 10.00 lbs or 4.54
			// kg.
			int unitType = Integer.valueOf(BCPreferences.getStringSettings("WeightUnit", "0"));
			if (unitType == 1 || unitType == 0) {
				quantity = BCUtils.formatNumber(BCUtils.extractDouble(status.params) /16, 2);
				unit = BCUtils.getLabel(R.string.lbs);
			} else {
				quantity = BCUtils.formatNumber(BCUtils.extractDouble(status.params) * 28.4 / 1000, 2);
				unit = BCUtils.getLabel(R.string.kg);
			}
			break;
		}
		case BCStatus.SCSTATUS_HEIGHT: {
			// Setting 2 keeps the stored centimetres, 0 converts to feet and other values to
			// inches; 91.44 gives 3.00 ft or 36.00 in.
			int unitType = Integer.valueOf(BCPreferences.getStringSettings("HeightUnit", "0"));
			if (unitType == 2) {
				quantity = status.params;
				unit = BCUtils.getLabel(R.string.cm);
			} else if (unitType == 0) {
				quantity = BCUtils.formatNumber(BCUtils.extractDouble(status.params) / 30.48, 2);
				unit = BCUtils.getLabel(R.string.ft);
			} else {
				quantity = BCUtils.formatNumber(BCUtils.extractDouble(status.params) / 2.54, 2);
				unit = BCUtils.getLabel(R.string.in);
			}
			break;
		}
		case BCStatus.SCSTATUS_HEADSIZE: {
			// Setting 1 keeps centimetres; any other value is converted to inches by dividing by
			// 2.54.
			int unitType = Integer.valueOf(BCPreferences.getStringSettings("HeadSizeUnit", "0"));
			if (unitType == 1) {
				quantity = status.params;
				unit = BCUtils.getLabel(R.string.cm);
			} else {
				quantity = BCUtils.formatNumber(BCUtils.extractDouble(status.params) / 2.54, 2);
				unit = BCUtils.getLabel(R.string.in);
			}
			break;
		}
		case BCStatus.SCSTATUS_PUMPING: {
			// Pump unit 0 means ounces, any other value millilitres; the quantity string comes
			// straight from the params.
			boolean oz = (BCStatus.pumpGetUnit(status.params) == 0);
			quantity = BCStatus.pumpGetQty(status.params);
			unit = BCUtils.getLabel(oz ? R.string.oz : R.string.ml);
			break;
		}
		// For name-to-face the unit column holds the joined kid names; a JSON error is logged and
		// the row is still written with an empty unit.
		case BCStatus.SCSTATUS_NAMETOFACE:try{
			JSONObject json = new JSONObject(status.jsonParam);
			if (json.has("kids")) {
				JSONArray kidsArray = json.getJSONArray("kids");
				if (kidsArray != null && kidsArray.length() > 0) {
					List<String> kidsName = new ArrayList<String>();
					for (int i = 0; i < kidsArray.length(); i++) {
						kidsName.add(kidsArray.getJSONObject(i).getString("Name"));
					}
					unit = StringUtils.join(kidsName, ", ");
				}
			}
			break;
		} catch (Exception e) {
			BCUtils.log(Level.SEVERE, "error while parsing json", e);
			break;
		}
		default:
			categoryLabel = null;
			break;
		}

		// The label and unit are quoted as they are, while text, notes and poster have their
		// quotes doubled; end time and duration stay empty for entries without a duration.
		if (categoryLabel!=null) {
			csvData.append(BCDateUtils.formatDateTimeForCsvExport(status.startDate, status.startTime));
			csvData.append(",");
			if (status.duration > 0) {
				csvData.append(BCDateUtils.formatDateTimeForCsvExport(status.getEndTime()));
			}
			csvData.append(",");
			if (status.duration > 0) {
				csvData.append(Integer.toString(status.duration));
			}
			csvData.append(",\"").append(categoryLabel).append("\"");
			csvData.append(",");
			csvData.append(quantity);
			csvData.append(",");
			if (unit != null) {
				csvData.append("\"").append(unit).append("\"");
			}
			csvData.append(",");
			if (status.originalText() != null) {
				csvData.append("\"").append(status.originalText().replace("\"", "\"\"")).append("\"");
			}
			csvData.append(",");
			if (status.originalNotes() != null) {
				csvData.append("\"").append(status.originalNotes().replace("\"", "\"\"")).append("\"");
			}
			csvData.append(",");
			if (status.getPostedBy() != null) {
				csvData.append("\"").append(status.getPostedBy().replace("\"", "\"\"")).append("\"");
			}
			csvData.append("\r\n");
		}
	}
	
	// Summary for babyconnect
	public void insertSummary(Date date) {
		// Adds the day's summary box to mailBody just before that day's entries. Sleep, diapers,
		// potty, bottles, nursing and pumping rows appear when their totals are positive and the
		// filter allows them, followed by behavior entries whose params start with "1"; rows are
		// separated and nothing is added when no row qualifies.
		BCKidLocalInfo localInfo = kid.getLocalInfo();
		//get sleep, diapers, potty, bottle, nursing, pumping
		BCKidSummary summary=localInfo.getSummaryForDay(date, true);
		if (summary==null) {
			return;
		}

		StringBuffer summaryHtml=new StringBuffer();

		if (summary.getTotalSleepDuration()>0 && (this.filter<=0 || this.filter == BCStatus.SCSTATUS_SLEEP)){
			addSummaryRow(summaryHtml, BCStatus.SCSTATUS_SLEEP, BCStatus.getCategoryLabel(BCStatus.SCSTATUS_SLEEP) +":", summary.formatSleep(null));
		}
		if(summary.nrOfDiapers>0 && (this.filter<=0 || this.filter == BCStatus.SCSTATUS_DIAPERS))
		{
			if (summaryHtml.length()>0) {
				summaryHtml.append(SUMMARY_SEPARATOR_ROW);
			}
			addSummaryRow(summaryHtml, BCStatus.SCSTATUS_DIAPERS, BCPreferences.getDiaperLabel(true, true) +":", summary.formatDiapers());
		}
		if(summary.nrOfPotty>0 && (this.filter<=0 || this.filter == BCStatus.SCSTATUS_POTTY))
		{
			if (summaryHtml.length()>0) {
				summaryHtml.append(SUMMARY_SEPARATOR_ROW);
			}
			addSummaryRow(summaryHtml, BCStatus.SCSTATUS_POTTY, BCStatus.getCategoryLabel(BCStatus.SCSTATUS_POTTY) +":", summary.formatPotty());
		}
		if(summary.totalBottleSize>0 && (this.filter<=0 || this.filter == BCStatus.SCSTATUS_BIB))
		{
			if (summaryHtml.length()>0) {
				summaryHtml.append(SUMMARY_SEPARATOR_ROW);
			}
			addSummaryRow(summaryHtml, BCStatus.SCSTATUS_BIB, BCStatus.getCategoryLabel(BCStatus.SCSTATUS_BIB) +":", summary.formatBottles());
		}
		if(summary.totalNursingDuration>0 && (this.filter<=0 || this.filter == BCStatus.SCSTATUS_NURSING))
		{
			if (summaryHtml.length()>0) {
				summaryHtml.append(SUMMARY_SEPARATOR_ROW);
			}
				addSummaryRow(summaryHtml, BCStatus.SCSTATUS_NURSING, BCStatus.getCategoryLabel(BCStatus.SCSTATUS_NURSING) +":", summary.formatNursing(true));
		}
		if((summary.totalPumpingSize>0 || summary.totalPumpingDuration>0) && (this.filter<=0 || this.filter == BCStatus.SCSTATUS_PUMPING))
		{
			if (summaryHtml.length()>0) {
				summaryHtml.append(SUMMARY_SEPARATOR_ROW);
			}
			addSummaryRow(summaryHtml, BCStatus.SCSTATUS_PUMPING, BCStatus.getCategoryLabel(BCStatus.SCSTATUS_PUMPING) +":", summary.formatPumping());
		}

		// The list is cloned so the in-place CollectionUtils.filter below does not remove entries
		// from the kid's stored day list.
		ArrayList<BCStatus> behaviors = (ArrayList<BCStatus>) kid.getLocalInfo().getEntriesForDay(BCDateUtils.getDayTimeStampFromDate(date)).clone();
		if (behaviors != null && !behaviors.isEmpty()) {
			CollectionUtils.filter(behaviors, new Predicate<BCStatus>() {

				@Override
				public boolean evaluate(BCStatus object) {
					return object.category == BCStatus.SCSTATUS_BEHAVIOR
							&& object.params.startsWith("1");
				}
			});
		}
		if (behaviors != null && !behaviors.isEmpty()) {
			Iterator<BCStatus> it = behaviors.iterator();
			while (it.hasNext()) {
				BCStatus status = it.next();
				if (summaryHtml.length()>0) {
					summaryHtml.append(SUMMARY_SEPARATOR_ROW);
				}
				summaryHtml.append(addBehaviorSummaryRow(status));
			}
		}

		if (summaryHtml.length()>0) {
			mailBody.append("<div style='margin-bottom: 20px;margin-left:15px;margin-right:15px; padding-top:15px; padding-bottom:15px;background-color:white;border-style: solid; border-width: 1px;border-color:#DEDEDE;text-align: center; '>");
			mailBody.append(summaryHtml);
			mailBody.append("</div>");
		}
		
	}

	/**
	 * Appends an icon, label and value row and returns the same buffer so calls can be chained.
	 */
	StringBuffer addSummaryRow(StringBuffer sb,int  category, String  categoryLabel, String quantity) {
		return sb.append("<div style='width:100%; height:50px;'>")
				.append("<span style='width:10%;display:inline-block; vertical-align:top'>")
				.append("<img style='height:50px;width:50px;' src='")
				.append(BCStatus.getIconUrl(category))
				.append("'></span>")
				.append("<span style='width:25%;display:inline-block; text-align:left;vertical-align: middle;color:gray;font-size:1.2rem; line-height:50px; padding-left:10px'>")
				.append(categoryLabel)
				.append("</span><span style='display:inline-block;text-align:left;vertical-align: middle; width:60%; font-size:1.2rem;'>")
				.append(quantity)
				.append("</span></div>");
	}

	/**
	 * A "NONE" color shows the behavior icon; any other color shows a colored square instead, next
	 * to the text, time and poster.
	 */
	private String addBehaviorSummaryRow(BCStatus status) {
		String txt = BCUtils.getLabel(R.string.at).replace("%1", BCDateUtils.formatTime(status.getReportedDate()));

		String postedBy = status.getPostedBy();
		String byText = "";
		if (postedBy != null) {
			byText = BCUtils.getLabel(R.string.by) + " " + status.getPostedBy();
		}

		if ("NONE".equals(PostBehaviorLayout.getColorFromParam(status.params))) {
			return "<div style='width:100%; height:50px;'>"
					+ "<span style='width:15%;display:inline-block; vertical-align:top; text-align:left'>"
					+ "<img style='height:50px;' src='"
					+ BCStatus.getIconUrl(BCStatus.SCSTATUS_BEHAVIOR)
					+ "'></span>"
					+ "<div style='width:80%;display:inline-block; vertical-align:top'>"
					+ "<div style='text-align:left;vertical-align: middle;font-size:1.2rem; '>"
					+ status.originalText() + "</div>"
					+ "<div style='color:gray;font-size:0.8rem;text-align:left'>" + txt + " " + byText
					+ "</div></div></div>";
		}

		return "<div style='width:100%; height:50px;'>"
				+ "<div style='width:15%;display:inline-block; vertical-align:top'>"
				+ "<div style='height:40px; width:40px; background-color:"
				+ PostBehaviorLayout.getHtmlColor(PostBehaviorLayout
						.getColorFromParam(status.params))
				+ ";margin-top:5px'></div></div>"
				+ "<div style='width:80%;display:inline-block; vertical-align:top'>"
				+ "<div style='text-align:left;vertical-align: middle; font-size:1.2rem;'>"
				+ status.originalText() + "</div>"
				+ "<div style='color:gray;font-size:0.8rem;text-align:left'>" + txt + " " + byText
				+ "</div></div></div>";
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// CSV output has no images, so both image checkboxes are disabled while CSV is selected;
		// the embed box is touched only when that option exists.
		boolean enabled = formatChoice.getSelectedItemPosition() != FORMAT_CSV;
		checkImages.setEnabled(enabled);
		if(BCPreferences.isEmailEmbedOptionAvailable())
			embedImages.setEnabled(enabled);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * Tracks one queued image download. done is read and written under this object's monitor, and
	 * every outcome sets it and calls notify so waitForImageLoads can continue. A successful load
	 * writes the bitmap as a JPEG named imgName into tmpFolder, adds its URI to the shared list
	 * and advances the progress bar; a null bitmap or write failure goes through setError.
	 */
	class ImageLoaderEmailHolder {
		public String imgName;
		public boolean done=false;
		
		public ImageLoaderEmailHolder(String imgName) {
			this.imgName = imgName;
		}
		 
		public void setError() {
			BCUtils.log(Level.INFO, "Error loading image "+imgName);
			synchronized (this) {
				done=true;
				notify();
			}
		}
		public void setImage(Bitmap bitmap) {
			if (bitmap == null) {
				setError();
			} else if (!done) {
				try {
					File file = new File(tmpFolder, imgName);
					if (!file.exists()) {
						file.createNewFile();
					}
					FileOutputStream ostream = new FileOutputStream(file);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, ostream);
					ostream.close();
					uris.add(BCUtils.getUriForIntentFromFile(parentActivity, file));
					BCUtils.deleteOnExit(file);
					
					synchronized (this) {
						waitdialog.incrementProgressBy(1);
						done=true;
						notify();
					}
				} catch (IOException e) {
					BCUtils.log(Level.SEVERE, "Exception when Adding image "+imgName, e);
					setError();
				}
			}
		}
	}
	
	/**
	 * Replaces each %name.jpg% marker with the base64 JPEG of the matching image file. Only URIs
	 * ending in .jpg are read, and an image larger than 800 pixels on a side is scaled by the
	 * smaller of the two ratios, so 3000x2000 becomes 800x533. An unreadable image is logged or
	 * skipped and its marker left untouched.
	 */
	private String addImageToBody(String body, List<Uri> uris) {
		for (Uri uri : uris) {
			String path = uri.getPath();
			if (path == null || !path.endsWith(".jpg")) {
				continue;
			}
			try {
				InputStream iStream = parentActivity.getContentResolver().openInputStream(uri);
				if (iStream == null) {
					continue;
				}
				Bitmap bitmap;
				try {
					bitmap = BitmapFactory.decodeStream(iStream);
				} finally {
					iStream.close();
				}
				if (bitmap == null) {
					continue;
				}
				int w = bitmap.getWidth();
				int h = bitmap.getHeight();
				if (w > EMAIL_IMAGE_MAX_DIMENSION || h > EMAIL_IMAGE_MAX_DIMENSION) {
					float ratio = Math.min((float) EMAIL_IMAGE_MAX_DIMENSION / w, (float) EMAIL_IMAGE_MAX_DIMENSION / h);
					int newW = Math.round(w * ratio);
					int newH = Math.round(h * ratio);
					Bitmap resized = Bitmap.createScaledBitmap(bitmap, newW, newH, true);
					bitmap.recycle();
					bitmap = resized;
				}
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, EMAIL_IMAGE_JPEG_QUALITY, baos);
				bitmap.recycle();
				byte[] bytes = baos.toByteArray();
				baos.close();
				String imgEncoded = Base64.encodeToString(bytes, Base64.DEFAULT);
				body = body.replace("%" + new File(uri.getPath()).getName() + "%", imgEncoded);
			} catch (Exception e) {
				BCUtils.log(Level.SEVERE, "addImageToBody Exception", e);
			}
		}
		return body;
	}

	/**
	 * Both colors come from BCPreferences with a null argument and style the dialog's controls.
	 */
	public int getTintColor() {
		return BCPreferences.getTintColor(null);
	}

	public int getButtonColor() {
		return BCPreferences.getButtonColor(null);
	}

}
