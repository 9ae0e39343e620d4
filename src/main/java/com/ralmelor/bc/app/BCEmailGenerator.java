/*
 * Builds a report email of the active kid's logged entries over a chosen date range and hands it
 * to a send chooser. showDialog collects the range, the output format (HTML by time, HTML by
 * category, or CSV), a category filter and photo options; the OK button stores these on the
 * instance and starts a background thread that runs generateEmail. generateEmail walks the kid's
 * local entries day by day, appends HTML or CSV to the instance buffers, starts one image download
 * per photo through ImageLoaderEmailHolder and waits until each reports done. It then writes the
 * body to files in a fresh temp folder and sends every collected URI. All of this state lives on
 * the instance, so sendEmail makes a new generator for each email, and showDialog must run before
 * any click handler because those read the widgets it stores.
 */
package com.ralmelor.bc.app;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import androidx.core.content.FileProvider;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.ralmelor.bc.BCApplication;
import com.ralmelor.bc.R;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCKidLocalInfo;
import com.ralmelor.bc.core.BCKidSummary;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.ui.AdapterCategoriesBase;
import com.ralmelor.bc.ui.AdapterCategoriesSpinner;
import com.ralmelor.bc.ui.post.PostBehaviorLayout;
import com.ralmelor.bc.ui.post.StatusUIHelper;
import com.ralmelor.bc.utils.BCConnect;
import com.ralmelor.bc.utils.BCDateUtils;
import com.ralmelor.bc.utils.BCUtils;
import com.ralmelor.bc.utils.ImageLoader;
import com.ralmelor.bc.utils.ImageLoaderViewHolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.Predicate;

public class BCEmailGenerator implements 	View.OnClickListener,
											AdapterView.OnItemSelectedListener,
											RadioGroup.OnCheckedChangeListener
{
	/**
	 * Range choices stored in type by onCheckedChanged; onClick replaces the picked dates for
	 * TODAY and THIS_MONTH, while CUSTOM keeps the values from the date pickers.
	 */
	final static int TODAY = 0;
	final static int THIS_MONTH = 1;
	final static int CUSTOM = 2;
	
	int type = TODAY;
	/**
	 * dates[0] is the start and dates[1] the end of the range; buttonsDate holds the two buttons
	 * that show and edit them, at the same indexes.
	 */
	Calendar dates[] = {null, null};
	Button buttonsDate[] = {null, null};
	Activity parentActivity;
	Dialog dialog;
	
	/**
	 * Set from the sort preference in generateEmail; when true, days are walked forward, but the
	 * entries of each day are read from the last index to the first.
	 */
	boolean firstToLast = true; 
	
	/**
	 * These values must match the positions in the format spinner, because onClick copies the
	 * selected position straight into format.
	 */
	static final int FORMAT_HTML_BYTIME = 0;
	static final int FORMAT_HTML_BYCATEGORY = 1;
	static final int FORMAT_CSV = 2;
	
	int format;
	
	/**
	 * When the embed option is unavailable, onClick makes embedPhotos follow attachPhotos, so a
	 * single checkbox drives both.
	 */
	boolean attachPhotos;
	boolean embedPhotos;
	
	CheckBox checkImages;
	CheckBox embedImages;
	
	Spinner formatChoice;
	Spinner filterChoice;
	
	/**
	 * Attachments are appended to the synchronized view uris, including from image loader
	 * callbacks while generateEmail waits; the intent gets unsynchUris because
	 * putParcelableArrayListExtra takes an ArrayList, and both views share the same elements.
	 */
	ArrayList<Uri> unsynchUris = new ArrayList<Uri>();  
	List<Uri> uris = Collections.synchronizedList(unsynchUris);
	
	/**
	 * Only the buffer for the chosen format is created in generateEmail; the other stays null, and
	 * later code uses these null checks to pick the HTML or the CSV path.
	 */
	StringBuffer mailBody;	
	StringBuffer csvData;
	/**
	 * Counter behind the unique photo names image1.jpg, image2.jpg and so on; the name is the file
	 * name in tmpFolder and also the embed placeholder key.
	 */
	int emailImageCount = 0;
	/**
	 * One holder per requested photo; generateEmail blocks on each holder until its done flag is
	 * set.
	 */
	ArrayList<ImageLoaderEmailHolder> emailHolders = new ArrayList<ImageLoaderEmailHolder>();
	
	ProgressDialog waitdialog; 
	
	/**
	 * Per-email subfolder created in generateEmail; the image holders write their JPEG files into
	 * it as well.
	 */
	File tmpFolder;
	
	/**
	 * Category chosen in the filter spinner; any value of zero or below means no filter, and a
	 * positive value keeps only entries whose normalized category equals it.
	 */
	int filter = -1;
	
	/**
	 * Joins status rows inside the two-column tables built by getHtmlForStatus.
	 */
	static final String SEPARATOR_ROW = "<tr><td colspan='2'><hr/></td></tr>";
	
	/**
	 * Creates a fresh generator on each call so buffers, URIs and image holders from an earlier
	 * email are never reused.
	 */
	public static void sendEmail(Activity parent) 
	{
		BCEmailGenerator generator = new BCEmailGenerator();
		generator.showDialog(parent);
	}
	
	
	/**
	 * Builds the option dialog and wires this instance as the listener for its buttons, radio
	 * group and format spinner.
	 */
	void showDialog(Activity parent) 
	{
		View shell;
		parentActivity = parent;
        
		dialog = new Dialog(parent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        
		// The app theme is set only around inflation so the dialog views take its style;
		// afterwards the activity's theme is set back.
		parent.setTheme(R.style.BabyConnectApp);
		LayoutInflater inflater = (LayoutInflater) parent.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		shell = inflater.inflate(R.layout.email_dialog, null);
		dialog.setContentView(shell);
		parent.setTheme(R.style.BabyConnect);
		
		shell.findViewById(R.id.OkButton).setOnClickListener(this);
		shell.findViewById(R.id.CancelButton).setOnClickListener(this);
		
		buttonsDate[0] = (Button) shell.findViewById(R.id.startDate);
		buttonsDate[0].setOnClickListener(this);
		buttonsDate[1] = (Button) shell.findViewById(R.id.endDate);
		buttonsDate[1].setOnClickListener(this);
		
		RadioGroup radioGroup= (RadioGroup) shell.findViewById(R.id.radioGroup);
		
		radioGroup.setOnCheckedChangeListener(this);
		
		formatChoice = (Spinner) shell.findViewById(R.id.emailSpinner);
		formatChoice.setOnItemSelectedListener(this);
		
		filterChoice = (Spinner) shell.findViewById(R.id.emailFilterSpinner);
		AdapterCategoriesSpinner adapter = new AdapterCategoriesSpinner(parent, R.string.emailNoFilter, AdapterCategoriesBase.getCategories());
	    filterChoice.setAdapter(adapter);
		
	    // Looked up through the dialog, which finds the same views because shell is its content
	    // view.
	    checkImages = (CheckBox) dialog.findViewById(R.id.emailImages);
	    embedImages = (CheckBox) dialog.findViewById(R.id.emailEmbedImages);
	    
	    // With embedding available the attach box starts unchecked; otherwise the embed box is
	    // hidden, since onClick then derives embedding from the attach box.
	    if(BCPreferences.isEmailEmbedOptionAvailable()) { 
	    	checkImages.setChecked(false);
	    }
	    else {
	    	embedImages.setVisibility(View.GONE);	
	    }
		
		// default: last month
		dates[1] = Calendar.getInstance();
		// Default custom range is one month back up to now; these buttons are visible only when
		// the custom choice is checked.
		buttonsDate[1].setText(BCDateUtils.formatDate(dates[1].getTime()));

		dates[0] = Calendar.getInstance();
		dates[0].add(Calendar.MONTH, -1);
		buttonsDate[0].setText(BCDateUtils.formatDate(dates[0].getTime()));
			
		RadioButton b = (RadioButton) shell.findViewById(R.id.emailMonth);
		// The month choice is labelled with the current month's name.
		b.setText(BCDateUtils.formatMonth(new Date()));
		
		dialog.show();
	}
	
	/**
	 * OK freezes all options into fields, closes the dialog and starts generation in the
	 * background; the date buttons open pickers.
	 */
	@Override
	public void onClick(View v)	
	{
		switch(v.getId())
		{
	   	case R.id.OkButton:
	   		attachPhotos = checkImages.isChecked();
	   		embedPhotos = BCPreferences.isEmailEmbedOptionAvailable() ? embedImages.isChecked() : attachPhotos;	
	   		
	   		format = formatChoice.getSelectedItemPosition();
	   		
	   		// The cast requires the filter adapter to return an Integer category for each item.
	   		filter = (Integer) filterChoice.getSelectedItem();
	   		
	   		dialog.cancel();
	   		
	   		// TODAY makes start and end both now; THIS_MONTH moves the start to day 1 of the
	   		// current month; CUSTOM keeps the picked dates.
	   		if(type == TODAY) {
	   			dates[1] = Calendar.getInstance();
	   			dates[0] = Calendar.getInstance();
			}
	   		else if(type == THIS_MONTH) {
		   		// Set the start date for the beginning of the month
		   		dates[1] = Calendar.getInstance(); 
		   		dates[0] = Calendar.getInstance(); 
		   		dates[0].set(Calendar.DAY_OF_MONTH, 1);
	   		}	
	   		
	   		// A reversed custom range collapses to the end date, so at least that one day is
	   		// reported.
	   		if(dates[0].after(dates[1])) {
	   			dates[0] = (Calendar) dates[1].clone();
	   		}
	   		
	   		waitdialog = new ProgressDialog(parentActivity);
			waitdialog.setTitle("");
			waitdialog.setMessage(BCUtils.getLabel(R.string.generatingEmailPleaseWait));
			waitdialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			// One step per day; images add their own steps later
			waitdialog.setMax((int)((dates[1].getTimeInMillis() - dates[0].getTimeInMillis()) / 86400000L));
			waitdialog.show();
			
			// Generation runs off the UI thread so the progress dialog can update while entries,
			// files and image downloads are processed.
			Thread thread = new Thread() {
		        @Override
		        public void run() {
		        	generateEmail();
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
	
	/**
	 * Any checked id other than today or month counts as custom and reveals the date buttons.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		boolean isCustom = false;
		switch(checkedId)
		{
		case R.id.emailToday:	type = TODAY; break;
		case R.id.emailMonth:	type = THIS_MONTH; break;
		default:  type = CUSTOM; isCustom = true; break;
		}
		
		dialog.findViewById(R.id.emailDates).setVisibility(isCustom ? View.VISIBLE : View.GONE);
	}

	/**
	 * Opens a date picker seeded with the current value; the listener changes only year, month and
	 * day, so the stored time of day stays.
	 */
	public void selectDate(final int selectedIndex) 
	{
		DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				dates[selectedIndex].set(year, monthOfYear, dayOfMonth);
				buttonsDate[selectedIndex].setText(BCDateUtils.formatDate(dates[selectedIndex].getTime()));
			}
		};
		DatePickerDialog dateDialog = new DatePickerDialog(dialog.getContext(), dateListener, 
				dates[selectedIndex].get(Calendar.YEAR), 
				dates[selectedIndex].get(Calendar.MONTH),
				dates[selectedIndex].get(Calendar.DAY_OF_MONTH));
		dateDialog.show();		
	}
	
	/**
	 * Produces the subject, body and attachments, then starts the send chooser; runs on the worker
	 * thread started by onClick.
	 */
	public void generateEmail() 
	{
		BCUser activeUser = BCUser.getActiveUser();

		String sort = BCPreferences.getStringSettings("PrefsEmailSortOrder", "0");
		// A stored sort value of "0" means first to last; any other value walks days backwards.
		firstToLast = sort.equals("0");
		
		// Reset the time fields of both dates
		dates[0].set(Calendar.HOUR, 0);
		dates[0].set(Calendar.MINUTE, 0);
		dates[0].set(Calendar.SECOND, 0);
		dates[0].set(Calendar.MILLISECOND, 0);
		
		dates[1].set(Calendar.HOUR, 0);
		dates[1].set(Calendar.MINUTE, 0);
		dates[1].set(Calendar.SECOND, 0);
		dates[1].set(Calendar.MILLISECOND, 0);
			
		// Example: start 1 March and end 3 March give 2 days; equal dates give 0, which selects
		// the single-day title below.
		long nOfDays = (dates[1].getTimeInMillis() - dates[0].getTimeInMillis()) / (24 * 3600 * 1000);
		
		// Files go under a folder on external storage when it is writable, otherwise into the
		// activity's cache directory.
		if(BCUtils.hasWritableSDCard()) {
			tmpFolder = new File(Environment.getExternalStorageDirectory(), "BabyConnect");
		}
		else {
			tmpFolder = parentActivity.getCacheDir();
		}
		if(!tmpFolder.exists()) {
			tmpFolder.mkdirs();
		}
		
		// A timestamped subfolder keeps the files of separate emails apart, since images are named
		// image1.jpg onward on each run.
		tmpFolder = new File(tmpFolder, ("tmp" + System.currentTimeMillis()));
		if(!tmpFolder.exists()) {
			tmpFolder.mkdirs();
		}
			
		BCUtils.deleteOnExit(tmpFolder);
		
		// kid is kept in a field because insertSummary reads it; with no active kid the method
		// returns before any intent is built.
		kid = BCKid.getActiveKid();
		if(kid == null) {
			return;
		}
		BCKidLocalInfo localInfo = kid.getLocalInfo();
		
		// The title template takes the kid's name as %1 and the long start and end dates as %2 and
		// %3.
		String emailTitle = BCUtils.getLabel(nOfDays < 1 ? R.string.emailTitleDay : R.string.emailTitlePeriod);
		emailTitle = emailTitle.replace("%1", kid.name);
		emailTitle = emailTitle.replace("%2", BCDateUtils.formatDateLong(dates[0].getTime()));
		emailTitle = emailTitle.replace("%3", BCDateUtils.formatDateLong(dates[1].getTime()));
		
		DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
		
		BCUtils.log(Level.INFO, "Email for " + kid.name + ". Filter " + filter + ", format " + format + ", NrOfDays " + nOfDays);
		BCUtils.log(Level.INFO, dateFormat.format(dates[0].getTime()) + " to " + dateFormat.format(dates[1].getTime()));
		
		// The two HTML formats share one body and differ only in how getHtmlForDay arranges
		// entries.
		if(format == FORMAT_HTML_BYTIME || format == FORMAT_HTML_BYCATEGORY) { 
			mailBody = new StringBuffer("<html><meta http-equiv='Content-Type' content='text/html; charset=UTF-8'/> <body>");
		}
		if(format == FORMAT_CSV) {
			csvData = new StringBuffer(BCUtils.getLabel(R.string.emailCsvHeader));
		}
		
		ArrayList<BCStatus> dayEntries;
		
		// Go through the dates
		int dayIncrement = firstToLast ? 1 : -1;
		Calendar dayCursor = (Calendar) (firstToLast ? dates[0].clone() : dates[1].clone());
		
		// Add the kid's special entries first
		ArrayList<BCStatus> specialEntries = localInfo.getEntriesForDay(0);
		// Entries stored under day key 0 appear once, joined into a red box ahead of all daily
		// content, and only in HTML formats.
		if(specialEntries != null) {
			StringBuffer specialStatusHtml = null;
			for(BCStatus status : specialEntries) {
				String statusHtml = getHtmlForSpecialStatus(status);
				if(specialStatusHtml == null) {
					specialStatusHtml = new StringBuffer(statusHtml);
				}
				else {
					specialStatusHtml.append(SEPARATOR_ROW);
					specialStatusHtml.append(statusHtml);
				}
			}
			if(specialStatusHtml != null && mailBody != null) {
				String categoryBox = getSpecialCategoryBox(BCStatus.getCategoryLabel(BCStatus.SCSTATUS_NEED), specialStatusHtml.toString());
				mailBody.append(categoryBox);
			}
		}
		
		BCUtils.log(Level.INFO, "current date: " +  dateFormat.format(dayCursor.getTime()));
		// Bounding the cursor by both ends stops the loop in either direction; example, forward
		// from 1 to 3 March visits 1, 2 and 3, then 4 March fails the first test.
		while(dayCursor.compareTo(dates[1]) <= 0 && dayCursor.compareTo(dates[0]) >= 0) 
		{
			// The day timestamp in seconds is the key under which localInfo keeps that day's
			// entries.
			long seconds = BCDateUtils.getDayTimeStampFromCalendar(dayCursor);
			
			dayEntries = localInfo.getEntriesForDay(seconds);
			
			BCUtils.log(Level.INFO, "entry count for " + seconds + "-"  + dateFormat.format(dayCursor.getTime()) + ": " 
					+ (dayEntries == null ? "null" : dayEntries.size() + ""));
			
			if(dayEntries != null && dayEntries.size() > 0) 
			{
				StringBuffer htmlDay;
				// insertSummary appends straight to mailBody, so it must be called after the date
				// header and before the day's rows.
				if(mailBody != null) {
					htmlDay = getHtmlForDay(dayEntries);
					// A day whose entries are all filtered out yields an empty buffer, and then
					// neither a header nor a summary is written.
					if(htmlDay != null && htmlDay.length() > 0) {
						mailBody.append("<b>");
						mailBody.append(BCDateUtils.formatDate(dayCursor.getTime()));
						mailBody.append(":</b><br>");
						insertSummary(dayCursor.getTime());
						mailBody.append(htmlDay);
						mailBody.append("<br>");
					}
				}
				else if(csvData != null) {
					// CSV rows are added only when no HTML body exists, which matches the format
					// chosen in onClick.
					addCsvForDay(dayEntries);
				}
			}
			dayCursor.add(Calendar.DAY_OF_MONTH, dayIncrement);
			// One progress step per visited day, in line with the maximum set in onClick.
			waitdialog.incrementProgressBy(1);
		}
		
		localInfo.saveSummaryIfNeeded();
		
		if(mailBody != null) {
			String footer = BCUtils.getLabel(R.string.emailFooter);
			footer = footer.replace("%1", BCPreferences.getAppName());
			footer = footer.replace("%2", BCPreferences.getNonSecuredServerUrl());
			// The footer template takes the app name as %1 and the server address as %2.
			mailBody.append("</hr>").append(footer).append("</body></html>");
		}
		
		// Wait for images to complete.
		int i = 0;
		// Each holder is checked under its own lock, and the callbacks set done under the same
		// lock before notify, so a download that ends before the wait cannot be missed; an
		// interrupt just moves on to the next holder.
		while(i < emailHolders.size()) {
			ImageLoaderEmailHolder holder = emailHolders.get(i);
			try {
				synchronized (holder) {
					if(!holder.done) {
						holder.wait();
					}
				}
			} catch (InterruptedException e) {
				BCUtils.log(Level.INFO, "Interrupted waiting for " + holder.imgName);
			}
			
			i++;
		}

		// Recipients are the kid's caregivers other than the active user.
		Intent i2 = new Intent();
		i2.putExtra(Intent.EXTRA_EMAIL, kid.getEmailListOfCaregiversExceptMe(activeUser));
		i2.putExtra(Intent.EXTRA_SUBJECT, emailTitle);

		if(mailBody != null) { 
			try {
				String emailBody;
				if(embedPhotos) {
					// Embedding replaces each placeholder in the body with base64 data read from
					// the saved image files.
					emailBody = addImageToBody(mailBody.toString(), uris);
				}
				else {
					emailBody = mailBody.toString();
				}

				// Without attaching, every .jpg is dropped from the attachments; the scan restarts
				// after each removal because a list cannot be changed while a for-each loop is
				// iterating over it.
				if(!attachPhotos) {
					boolean jpgFound;
					do {
						jpgFound = false;
						for(Uri uri : uris) {
							String path = uri.getPath();
							if(path.endsWith(".jpg")) {
								uris.remove(uri);
								jpgFound = true;
								break;
							}
						}
					}while(jpgFound);
				}
				
				// The HTML body is sent as an Activity.html attachment built from the temp folder,
				// including any embedded image data.
				File fileMail = new File(tmpFolder, "Activity.html");
				if(!fileMail.exists()) {
					fileMail.createNewFile();
				}
				FileWriter writer = new FileWriter(fileMail);
				try {
					writer.write(emailBody);
				} finally {
					writer.close();
				}
				
				Uri path = BCUtils.getUriForIntentFromFile(parentActivity, fileMail);
				uris.add(path);
				
				BCUtils.deleteOnExit(fileMail);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		// CSV output is sent as a Data.csv attachment; no body text is written for this format.
		if(csvData != null) {
			try {
				File fileMail = new File(tmpFolder, "Data.csv");
				if(!fileMail.exists()) {
					fileMail.createNewFile();
				}
				FileWriter writer = new FileWriter(fileMail);
				try {
					writer.write(csvData.toString());
				} finally {
					writer.close();
				}
				
				Uri path = BCUtils.getUriForIntentFromFile(parentActivity, fileMail);
				uris.add(path);
				
				BCUtils.deleteOnExit(fileMail);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		// Several attachments need ACTION_SEND_MULTIPLE with an ArrayList of streams; with one or
		// none a single ACTION_SEND is used.
		if(uris.size() > 1) {
			i2.setType("plain/text");
			i2.putParcelableArrayListExtra(Intent.EXTRA_STREAM, unsynchUris);
			i2.setAction(Intent.ACTION_SEND_MULTIPLE);
			i2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}
		else {
			i2.setType("text/html");
			
			if(uris.size() > 0) {
				i2.putExtra(Intent.EXTRA_STREAM, unsynchUris.get(0));
			}
			i2.setAction(Intent.ACTION_SEND);
		}
		
		// The intent is started from the worker thread through a chooser titled with the
		// please-wait label.
		parentActivity.startActivity(Intent.createChooser(i2, BCUtils.getLabel(R.string.pleaseWait)));
	}
	
	/**
	 * Returns the HTML for one day's entries, either as one chronological table or grouped into
	 * titled category boxes; an empty buffer means nothing passed the filters.
	 */
	StringBuffer getHtmlForDay(ArrayList<BCStatus> entries) 
	{
		BCStatus status;
		StringBuffer html = new StringBuffer();
		int nrOfEntries = entries.size();
		
		// Same reversal as addCsvForDay: with firstToLast the entries are read from the last index
		// down to 0.
		int i = firstToLast ? nrOfEntries - 1 : 0;
		int increment = firstToLast ? -1 : 1;
		
		int category;
		
		String htmlCategoryDiapers = "";
		String htmlCategoryFeeding = "";
		String htmlCategorySleep = "";
		String htmlCategoryPotty = "";
		String htmlCategory1100 = "";
		String htmlCategory600 = "";
		String htmlCategory700 = "";
		String htmlCategoryCustom = "";
		String htmlCategoryHealth = "";
		String htmlCategory1300 = "";
		String htmlCategory1000 = "";
		String htmlCategory2600 = "";
		String htmlCategoryPumping = "";
		String htmlCategory100 = "";
		String htmlCategory2900 = "";
		String htmlCategorySpecial = "";
		String htmlCategorySleepMonitoring = "";
		String htmlCategory3200 = "";

		String stringtoAdd;
		
		boolean isNa;
		
		while(i>= 0 && i < nrOfEntries) {
			status = entries.get(i);
			BCUtils.log(Level.INFO, status.statusId + "-" + status.category + "-" + status.text());
			
			category = BCStatus.normalizeCategory(status.category);
			
			// Manage N/A: do not show
			isNa = (category == BCStatus.SCSTATUS_PHOTO || category == BCStatus.SCSTATUS_DIARY);
			isNa = isNa && status.na > 0;
			
			// Besides the category filter, behavior entries whose params do not start with "0" are
			// skipped here; those starting with "1" are shown in the day summary by insertSummary
			// instead.
			if((filter > 0 && filter != category) || 
					isNa || 
					(category == BCStatus.SCSTATUS_BEHAVIOR && !status.params.startsWith("0"))) {
				i += increment;
				continue;
			}
			
			stringtoAdd = getHtmlForStatus(status);
			
			// In the by-category format each row is added to its group's string, joined by
			// separator rows; the by-time format appends rows in reading order.
			if(format == FORMAT_HTML_BYCATEGORY) {
				
				switch(category) {
				case BCStatus.SCSTATUS_STARTSTOP:
				case BCStatus.SCSTATUS_DROPOFF:
				case BCStatus.SCSTATUS_PICKUP:
					// Start/stop, drop-off and pick-up share one group, shown last under the
					// start/stop label.
					htmlCategory100 += (htmlCategory100.length() > 0 ? SEPARATOR_ROW + stringtoAdd : stringtoAdd);
					break;
				case BCStatus.SCSTATUS_EATING:
				case BCStatus.SCSTATUS_BIB:
				case BCStatus.SCSTATUS_NURSING:
				case BCStatus.SCSTATUS_CUP:
					htmlCategoryFeeding += (htmlCategoryFeeding.length() > 0 ? SEPARATOR_ROW + stringtoAdd : stringtoAdd);
					break;
				case BCStatus.SCSTATUS_DIAPERS:
					htmlCategoryDiapers += (htmlCategoryDiapers.length() > 0 ? SEPARATOR_ROW + stringtoAdd : stringtoAdd);
					break;
				case BCStatus.SCSTATUS_SLEEP:
					htmlCategorySleep += (htmlCategorySleep.length() > 0 ? SEPARATOR_ROW + stringtoAdd : stringtoAdd);
					break;
				case BCStatus.SCSTATUS_MOOD:
					htmlCategory600 += (htmlCategory600.length() > 0 ? SEPARATOR_ROW + stringtoAdd : stringtoAdd);
					break;
				case BCStatus.SCSTATUS_ACTIVITIES:
					htmlCategory700 += (htmlCategory700.length() > 0 ? SEPARATOR_ROW + stringtoAdd : stringtoAdd);
					break;
				case BCStatus.SCSTATUS_TEMPERATURE:
				case BCStatus.SCSTATUS_SICKNESS:
				case BCStatus.SCSTATUS_MEDICINE:
				case BCStatus.SCSTATUS_VACCINE:
				case BCStatus.SCSTATUS_WEIGHT:
				case BCStatus.SCSTATUS_HEIGHT:
				case BCStatus.SCSTATUS_HEADSIZE:
				case BCStatus.SCSTATUS_DOCTORVISIT:
					// All health measurements share one group, titled with the medical category
					// label.
					htmlCategoryHealth += (htmlCategoryHealth.length() > 0 ? SEPARATOR_ROW + stringtoAdd : stringtoAdd);
					break;
				case BCStatus.SCSTATUS_PHOTO:
					htmlCategory1000 += (htmlCategory1000.length() > 0 ? SEPARATOR_ROW + stringtoAdd : stringtoAdd);
					break;
				case BCStatus.SCSTATUS_MESSAGE:
					htmlCategory1100 += (htmlCategory1100.length() > 0 ? SEPARATOR_ROW + stringtoAdd : stringtoAdd);
					break;
				case BCStatus.SCSTATUS_MILESTONE:
					htmlCategory1300 += (htmlCategory1300.length() > 0 ? SEPARATOR_ROW + stringtoAdd : stringtoAdd);
					break;
				case BCStatus.SCSTATUS_PUMPING:
					htmlCategoryPumping += (htmlCategoryPumping.length() > 0 ? SEPARATOR_ROW + stringtoAdd : stringtoAdd);
					break;
				case BCStatus.SCSTATUS_POTTY:
					htmlCategoryPotty += (htmlCategoryPotty.length() > 0 ? SEPARATOR_ROW + stringtoAdd : stringtoAdd);
					break;
				case BCStatus.SCSTATUS_DIARY:
					htmlCategory2600 += (htmlCategory2600.length() > 0 ? SEPARATOR_ROW + stringtoAdd : stringtoAdd);
					break;
				case BCStatus.SCSTATUS_INCIDENT:
					htmlCategory2900 += (htmlCategory2900.length() > 0 ? SEPARATOR_ROW + stringtoAdd : stringtoAdd);
					break;
				case BCStatus.SCSTATUS_NEED:
					htmlCategorySpecial += (htmlCategorySpecial.length() > 0 ? SEPARATOR_ROW + stringtoAdd : stringtoAdd);
					break;
				case BCStatus.SCSTATUS_BEHAVIOR:
					htmlCategorySleepMonitoring += (htmlCategorySleepMonitoring.length() > 0 ? SEPARATOR_ROW + stringtoAdd : stringtoAdd);
					break;
				case BCStatus.SCSTATUS_ASSESSMENT:
					htmlCategory3200 += (htmlCategory3200.length() > 0 ? SEPARATOR_ROW + stringtoAdd : stringtoAdd);
					break;
				default: 
					// Categories not listed fall into a box with a blank title.
					htmlCategoryCustom += (htmlCategoryCustom.length() > 0 ? SEPARATOR_ROW + stringtoAdd : stringtoAdd);
					break;
				}
			}
			else {
				html.append(stringtoAdd + SEPARATOR_ROW);
			}
					
			i += increment;
		}		
		
		// Groups are written in this fixed order regardless of the order entries appeared in.
		if(format == FORMAT_HTML_BYCATEGORY) {
			if(htmlCategorySleep.length() > 0) {
				html.append(getCategoryBox(BCStatus.getCategoryLabel(BCStatus.SCSTATUS_SLEEP), htmlCategorySleep));
			}
			if(htmlCategoryFeeding.length() > 0) {
				html.append(getCategoryBox(BCStatus.getCategoryLabel(BCStatus.SCSTATUS_FEED), htmlCategoryFeeding));
			}
			if(htmlCategoryDiapers.length() > 0) {
				html.append(getCategoryBox(BCStatus.getCategoryLabel(BCStatus.SCSTATUS_DIAPERS), htmlCategoryDiapers));
			}
			if(htmlCategoryPotty.length() > 0) {
				html.append(getCategoryBox(BCStatus.getCategoryLabel(BCStatus.SCSTATUS_POTTY), htmlCategoryPotty));
			}
			if(htmlCategory1100.length() > 0) {
				html.append(getCategoryBox(BCStatus.getCategoryLabel(BCStatus.SCSTATUS_MESSAGE), htmlCategory1100));
			}
			if(htmlCategory700.length() > 0) {
				html.append(getCategoryBox(BCStatus.getCategoryLabel(BCStatus.SCSTATUS_ACTIVITIES), htmlCategory700));
			}
			if(htmlCategory600.length() > 0) {
				html.append(getCategoryBox(BCStatus.getCategoryLabel(BCStatus.SCSTATUS_MOOD), htmlCategory600));
			}
			if(htmlCategory1300.length() > 0) {
				html.append(getCategoryBox(BCStatus.getCategoryLabel(BCStatus.SCSTATUS_MILESTONE), htmlCategory1300));
			}
			if(htmlCategory1000.length() > 0) {
				html.append(getCategoryBox(BCStatus.getCategoryLabel(BCStatus.SCSTATUS_PHOTO), htmlCategory1000));
			}
			if(htmlCategory2600.length() > 0) {
				html.append(getCategoryBox(BCStatus.getCategoryLabel(BCStatus.SCSTATUS_DIARY), htmlCategory2600));
			}
			if(htmlCategory2900.length() > 0) {
				html.append(getCategoryBox(BCStatus.getCategoryLabel(BCStatus.SCSTATUS_INCIDENT), htmlCategory2900));
			}
			if(htmlCategorySpecial.length() > 0) {
				html.append(getCategoryBox(BCStatus.getCategoryLabel(BCStatus.SCSTATUS_NEED), htmlCategorySpecial));
			}
			if(htmlCategorySleepMonitoring.length() > 0) {
				html.append(getCategoryBox(BCStatus.getCategoryLabel(BCStatus.SCSTATUS_BEHAVIOR), htmlCategorySleepMonitoring));
			}
			if(htmlCategory3200.length() > 0) {
				html.append(getCategoryBox(BCStatus.getCategoryLabel(BCStatus.SCSTATUS_ASSESSMENT), htmlCategory3200));
			}
			if(htmlCategoryPumping.length() > 0) {
				html.append(getCategoryBox(BCStatus.getCategoryLabel(BCStatus.SCSTATUS_PUMPING), htmlCategoryPumping));
			}
			if(htmlCategoryHealth.length() > 0) {
				html.append(getCategoryBox(BCStatus.getCategoryLabel(BCStatus.SCSTATUS_MEDICAL), htmlCategoryHealth));
			}
			if(htmlCategory100.length() > 0) {
				html.append(getCategoryBox(BCStatus.getCategoryLabel(BCStatus.SCSTATUS_STARTSTOP), htmlCategory100));
			}
			if(htmlCategoryCustom.length() > 0) {
				html.append(getCategoryBox(null, htmlCategoryCustom));
			}	

			if(html.length() > 0) {
				// The leading break is added only when some group has content, so empty days stay
				// empty.
				html.insert(0, "<br>");
			}
		}
		else {
			if(html.length() > 0) {
				// The by-time rows are wrapped in a single table only when at least one row
				// exists.
				html.insert(0, "<table>");
				html.append("</table>");
			}
		}
		
		BCUtils.log(Level.INFO, "html: " + html);
		
		return html;
	}
		
	/**
	 * Wraps table rows in a bordered box with a blue title bar; a null or empty title becomes a
	 * non-breaking space so the bar keeps its height, and html must be table rows because the body
	 * opens a table.
	 */
	public String getCategoryBox(String title, String html) {
		String boxHeader = "<div style='border: 1px solid #777;width:25em;margin-bottom: 20px;margin-left:1em;'><div style='background-color: #457FAF;color: white;font-weight: bold;padding:0 5px'>"
				+ ((title == null || title.equals("")) ?  "&nbsp;" : title) + "</div>";
		String boxBody = "<div style='background-color: white;padding:5px;'><table>";
		String boxFooter = "</table></div></div>";
		return boxHeader + boxBody + html + boxFooter;
	}
		
	/**
	 * Same box as getCategoryBox but with a red title bar, used for the special entries at the top
	 * of the email.
	 */
	public String getSpecialCategoryBox(String title, String html) {
		String boxHeader = "<div style='border: 1px solid #777;width:25em;margin-bottom: 20px;margin-left:1em;'><div style='background-color: #DF0101;color: white;font-weight: bold;padding:0 5px'>"
				+ ((title == null || title.equals("")) ?  "&nbsp;" : title) + "</div>";
		String boxBody = "<div style='background-color: white;padding:5px;'><table>";
		String boxFooter = "</table></div></div>";
		return boxHeader + boxBody + html + boxFooter;
	}
		
	/**
	 * Renders one status as a two-cell table row with an icon or color square, its text, optional
	 * notes, time and author; for photos and documents it also registers attachments.
	 */
	String getHtmlForStatus(BCStatus status) 
	{
		StringBuffer sb = new StringBuffer();
		// A status without text shows its category label instead.
		String statusText = status.text() == null ? BCStatus.getCategoryLabel(status.category) : status.text();
		String statusNotes = status.notes();
		int category = BCStatus.normalizeCategory(status.category);
		String addText="";

		// Location text becomes a link to a map query built from the first two space-separated
		// params, joined by a comma; with fewer params the query is left empty.
		if(category == BCStatus.SCSTATUS_LOCATION) {
			String params[] = status.params != null ? status.params.split(" ") :  null; 
			String where = "http://maps.google.com/maps?q=";
			if(params != null && params.length >= 2) {
				where = where + params[0] + "," + params[1];
			}
			statusText = "<a href='" + where + "'>" + statusText + "</a>";
		}
		else if(category == BCStatus.SCSTATUS_DOCUMENT && (attachPhotos || embedPhotos)){
			String docName = status.statusId + "-" + BCUtils.getSubParam(2, status.params);
			File file = BCUtils.getCacheDir(parentActivity);
			File fileDoc = file != null ? new File(file, docName) : null;

			// The document is used only if its canonical path lies under the cache folder;
			// otherwise it is only logged and nothing is attached.
			if(fileDoc == null || !isInsideFolder(file, fileDoc)) {
				BCUtils.log(Level.INFO, "Document name not usable: " + docName);
			}
			// Download the document if it is not cached yet
			else if(!fileDoc.isFile()) {
				// A document not yet cached is downloaded first and attached only when the
				// download reports success.
				boolean result = BCConnect.getFile("GetCmd?cmd=DocumentGet&id=" + status.statusId, fileDoc);
				if(result) {
					Uri path = BCUtils.getUriForIntentFromFile(parentActivity, fileDoc);
					uris.add(path);
				}
			}
			else {
				Uri path = BCUtils.getUriForIntentFromFile(parentActivity, fileDoc);
				uris.add(path);
			}
			addText += " (" + docName + ")";
		}
		else if(status.hasPhoto() && (attachPhotos || embedPhotos)) {
			String url = status.photoGetImageUrl();
			String imgName = "image" + (++emailImageCount) + ".jpg"; 
			
			if(attachPhotos) {
				addText += " (" + imgName + ")";
			}
			if(embedPhotos) {
				// The %name% placeholder is replaced by the base64 data in addImageToBody
				addText += "<div><img style='height:100%;max-height:300px;width:auto' src='data:image/jpeg;base64,%" + imgName + 
						"%'></img></div>";
			}
			
			ImageLoaderEmailHolder holder = new ImageLoaderEmailHolder(imgName);
			emailHolders.add(holder);

			// The download completes through the holder's callbacks, which save the file and set
			// its done flag; each photo also adds one step to the progress maximum.
			BCApplication.getImageLoader().DisplayImage(url, holder);
			waitdialog.setMax(waitdialog.getMax() + 1);
		}
		else {
			// Only plain entries have their line breaks turned into br tags; location, document
			// and photo text is kept as given.
			statusText = statusText.replaceAll("\n", "<br>");
			statusText = statusText.replaceAll("\r", "<br>");
		}

		statusText += addText;
		
		sb.append("<tr><td valign='top'>");
		
		// Special need entries are shown struck through and greyed.
		if(category == BCStatus.SCSTATUS_NEED) 
		{
			// Special: strikethrough
			statusText = "<span style='text-decoration: line-through; color: #b3b3b3;'>" + statusText + "</span>";
		}
		
		// Behavior entries with a color get a colored square in place of the category icon.
		if(category == BCStatus.SCSTATUS_BEHAVIOR && !"NONE".equals(PostBehaviorLayout.getColorFromParam(status.params))) {
			// Color square instead of the icon
			sb.append("<div style='height:30px;width:30px;display:inline-block;background-color:");
			sb.append(PostBehaviorLayout.getHtmlColor(PostBehaviorLayout.getColorFromParam(status.params)));
			sb.append("'></div></td><td>");
			sb.append(statusText);
		}
		else {
			String iconUrl = BCStatus.getIconUrl(category); 
			sb.append("<img src='");
			sb.append(iconUrl);
			sb.append("'></img></td><td>");
			sb.append(statusText);
		}
				
		if(statusNotes != null && statusNotes.length() > 0) {
			sb.append("<br><i><small>");
			statusNotes = statusNotes.replaceAll("\n", "<br>");
			statusNotes = statusNotes.replaceAll("\r", "<br>");
			sb.append(statusNotes);
			sb.append("</i></small>");
		}
		
		sb.append("<br>");
		sb.append("<font size=\"-4\" color='#777'>");
		// Entries with a duration show a from-to range; others show their reported time, except
		// behavior entries whose params do not start with "0".
		if(status.duration > 0) {
			sb.append(BCUtils.getLabel(R.string.fromto).replace("%1", BCDateUtils.formatTime(status.getStartTime())).replace("%2", BCDateUtils.formatTime(status.getEndTime())));
		}
		else if (category != BCStatus.SCSTATUS_BEHAVIOR || status.params.startsWith("0")) {
			sb.append(BCUtils.getLabel(R.string.at).replace("%1", BCDateUtils.formatTime(status.getReportedDate())));					
		}
		String postedBy = status.getPostedBy();
		if(postedBy != null) {
			sb.append(" ");
			sb.append(BCUtils.getLabel(R.string.by));
			sb.append(" ");
			sb.append(postedBy);
		}
		sb.append("</font>");
		
		sb.append("</td></tr>");
		
		return sb.toString();
	}

	/**
	 * Renders a special entry like getHtmlForStatus but without links, attachments or times: icon,
	 * text with line breaks as br tags, notes and author.
	 */
	String getHtmlForSpecialStatus(BCStatus status) 
	{
		StringBuffer sb = new StringBuffer();
		String statusText = status.text() == null ? BCStatus.getCategoryLabel(status.category) : status.text();
		String statusNotes = status.notes();
		int category = BCStatus.normalizeCategory(status.category);

		statusText = statusText.replaceAll("\n", "<br>");
		statusText = statusText.replaceAll("\r", "<br>");
		
		sb.append("<tr><td valign='top'>");
		
		String iconUrl = BCStatus.getIconUrl(category); 
		sb.append("<img src='");
		sb.append(iconUrl);
		sb.append("'></img></td><td>");
		sb.append(statusText);
				
		if(statusNotes != null && statusNotes.length() > 0) {
			sb.append("<br><i><small>");
			statusNotes = statusNotes.replaceAll("\n", "<br>");
			statusNotes = statusNotes.replaceAll("\r", "<br>");
			sb.append(statusNotes);
			sb.append("</i></small>");
		}
		
		sb.append("<br>");
		sb.append("<font size=\"-4\" color='#777'>");
		
		String postedBy = status.getPostedBy();
		if(postedBy != null) {
			sb.append(" ");
			sb.append(BCUtils.getLabel(R.string.by));
			sb.append(" ");
			sb.append(postedBy);
		}
		sb.append("</font>");
		
		sb.append("</td></tr>");
		
		return sb.toString();
	}
	
	/**
	 * Adds CSV rows for one day in the same entry order as getHtmlForDay and with the same
	 * category filter, but without the N/A and behavior skips.
	 */
	void addCsvForDay(ArrayList<BCStatus> entries) 
	{
		BCStatus status;
		int nrOfEntries = entries.size();
		
		int i = firstToLast ? nrOfEntries - 1 : 0;
		int increment = firstToLast ? -1 : 1;
		
		while(i>= 0 && i < nrOfEntries) {
			status = entries.get(i);
			
			int category = BCStatus.normalizeCategory(status.category);
						
			if(filter <= 0 || category == filter) {
				addCsvEntry(status);
			}
			
			i += increment;
		}		
	}

	/**
	 * Appends one CSV row: start, end, duration, category label, quantity, quantity unit, text,
	 * notes and author, with text and notes quoted and inner quotes doubled.
	 */
	void addCsvEntry(BCStatus status) 
	{	
		int category = BCStatus.normalizeCategory(status.category);
		String categoryLabel = BCStatus.getCategoryLabel(category);
		
		// Quantity & type
		String qty = ""; 
		String qtyType = "";

		// Labels of the start/stop group; index 0 labels drop-off and index 2 labels pick-up rows.
		String pees[] = CategoryLabels.getLabelsText(BCStatus.SCSTATUS_STARTSTOP, BCApplication.getContext(), false);
		
		switch(category) 
		{
		case BCStatus.SCSTATUS_STARTSTOP:
			if(status.category == BCStatus.SCSTATUS_DROPOFF) {
				categoryLabel = pees[0];
			}
			else if(status.category == BCStatus.SCSTATUS_PICKUP){
				categoryLabel = pees[2];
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
			break;
		// Drink quantities are written as positive values with one decimal, with the drink type as
		// the unit.
		case BCStatus.SCSTATUS_BIB:
		case BCStatus.SCSTATUS_CUP:
			double drinkQty = status.drinkGetQty();
			if(drinkQty < 0) {
				drinkQty = -drinkQty;
			}			
			qty = BCUtils.formatNumber(drinkQty, 1);			
			qtyType = status.drinkGetDrinkType();
			break;
		case BCStatus.SCSTATUS_DIAPERS:
			// Diaper rows use their sub-category as the type, and any sub-category not listed is
			// written as dry.
			if(status.category == BCStatus.SCSTATUS_DIAPERS_BM) {
				qtyType = BCUtils.getLabel(R.string.BM);
			}
			else if(status.category == BCStatus.SCSTATUS_DIAPERS_BMWET) {
				qtyType = BCUtils.getLabel(R.string.BMWet);
			}
			else if(status.category == BCStatus.SCSTATUS_DIAPERS_WET) {
				qtyType = BCUtils.getLabel(R.string.Wet);
			}
			else {
				qtyType = BCUtils.getLabel(R.string.Dry);
			}
			break;
		case BCStatus.SCSTATUS_SLEEP:
			// Only sleep start rows get their own label; other sleep rows keep the category label.
			if(status.category == BCStatus.SCSTATUS_SLEEP_START) {
				categoryLabel = BCUtils.getLabel(R.string.SleepStart);
			}
			break;
		case BCStatus.SCSTATUS_TEMPERATURE:
			qtyType = status.params;
			break;
		case BCStatus.SCSTATUS_MEDICINE: 
			// Medicine params are split on ";" into dose and unit; with fewer than two parts both
			// columns stay empty.
			String[] params = status.params.split(";");
			if(params.length >= 2) {
				qty = params[0];
				qtyType =StatusUIHelper.getFormatedDose(null, params[1]);
			}
			break;
		case BCStatus.SCSTATUS_WEIGHT: 
			int weight;
			String weightText;
			weight = Integer.valueOf(BCPreferences.getStringSettings("WeightUnit", "0"));
			// The stored weight is treated as ounces: unit setting 0 or 1 divides by 16 for
			// pounds, others multiply by 28.4 grams per ounce; example, 128 gives 8.00 lbs or 3.64
			// kg.
			if(weight == 1 || weight == 0) {
				qty = BCUtils.formatNumber(BCUtils.extractDouble(status.params) / 16 , 2);
				weightText = BCUtils.getLabel(R.string.lbs);
				qtyType = weightText;
			}
			else {
				qty = BCUtils.formatNumber(BCUtils.extractDouble(status.params) * 28.4 / 1000, 2);
				weightText = BCUtils.getLabel(R.string.kg);
				qtyType = weightText;
			}
			break;
		case BCStatus.SCSTATUS_HEIGHT:
			
			int height;
			
			String heightText;
			
			height = Integer.valueOf(BCPreferences.getStringSettings("HeightUnit", "0"));
			// The stored height is treated as centimeters: setting 2 keeps it, 0 divides by 30.48
			// for feet and others by 2.54 for inches; example, 76.2 gives 2.50 ft or 30.00 in.
			if(height == 2) {
				heightText = BCUtils.getLabel(R.string.cm);
				qty = status.params;
			}
			else if(height == 0) {
				qty = BCUtils.formatNumber(BCUtils.extractDouble(status.params) / 30.48, 2);
				heightText = BCUtils.getLabel(R.string.ft);
			}
			else {
				qty = BCUtils.formatNumber(BCUtils.extractDouble(status.params) / 2.54, 2);
				heightText = BCUtils.getLabel(R.string.in);
			}			
			qtyType = heightText;
			break;
		case BCStatus.SCSTATUS_HEADSIZE:
			// Head size setting 1 keeps the stored centimeters, any other divides by 2.54 for
			// inches.
			int headsize = Integer.valueOf(BCPreferences.getStringSettings("HeadSizeUnit", "0"));
			if(headsize == 1) {
				qty = status.params;
				qtyType = BCUtils.getLabel(R.string.cm);
			}
			else {
				qty = BCUtils.formatNumber(BCUtils.extractDouble(status.params) / 2.54, 2);
				qtyType = BCUtils.getLabel(R.string.in);
			}
			break;
		case BCStatus.SCSTATUS_PUMPING:
			qty = BCStatus.pumpGetQty(status.params);
			// Pump unit 0 means ounces, any other value milliliters.
			qtyType = BCStatus.pumpGetUnit(status.params) == 0 ? BCUtils.getLabel(R.string.oz) : BCUtils.getLabel(R.string.ml);
			break;
		default:
			// Categories without a case get a null label, so no row is written for them.
			categoryLabel = null;
			break;
		}

		if(categoryLabel != null) {
			
			csvData.append(BCDateUtils.formatDateTimeForCsvExport(status.startDate, status.startTime));
			csvData.append(",");
			if(status.duration > 0) {
				csvData.append(BCDateUtils.formatDateTimeForCsvExport(status.getEndTime()));
			}
			csvData.append(",");
			if(status.duration > 0) {
				csvData.append(Integer.toString(status.duration));
			}
			csvData.append(",");
				
			csvData.append("\"").append(categoryLabel).append("\"");
			csvData.append(",");
			// Qty
			csvData.append(qty);
			csvData.append(",");
			// Qty type
			if(qtyType != null) {
				csvData.append("\"").append(qtyType).append("\"");
			}
			csvData.append(",");

			// Text
			if(status.text() != null) {
				csvData.append("\"").append(status.text().replaceAll("\"", "\"\"")).append("\"");
			}
			csvData.append(",");

			// Notes
			if(status.notes() != null) {
				csvData.append("\"").append(status.notes().replaceAll("\"", "\"\"")).append("\"");
			}
			csvData.append(",");
					
			csvData.append("\"").append(status.getPostedBy()).append("\"");
			
			csvData.append("\r\n");
		}	
	}
	
	/**
	 * Active kid, set in generateEmail before the day loop; insertSummary depends on it being
	 * non-null.
	 */
	BCKid kid;
	
	/**
	 * Appends a summary table for one day to mailBody, holding the day's behavior entries with
	 * params starting "1" and one row per non-zero daily total allowed by the filter.
	 */
	public void insertSummary(final Date date) 
	{
		
		BCKidSummary summary = kid.getLocalInfo().getSummaryForDay(date, true);
		
		if (summary == null)
			return;

		StringBuffer sb = new StringBuffer();

		// The entry list is cloned so the filter below removes items from a copy, not from the
		// list localInfo keeps.
		ArrayList<BCStatus> entries = (ArrayList<BCStatus>) kid.getLocalInfo().getEntriesForDay(BCDateUtils.getDayTimeStampFromDate(date)).clone();
		
		if(entries != null && !entries.isEmpty()) {
			// CollectionUtils.filter keeps only the elements for which the predicate returns true.
			CollectionUtils.filter(entries, new Predicate<BCStatus>() {
				@Override
				public boolean evaluate(BCStatus status) {
					return status.category == BCStatus.SCSTATUS_BEHAVIOR && status.params.startsWith("1");
				}
			});
		}
		
		if(entries != null && !entries.isEmpty()) {
			for(BCStatus status : entries) {
				sb.append(getHtmlForStatus(status));
			}
		}
		
		if (summary.getTotalSleepDuration() > 0) 
		{
			// Each summary row respects the category filter: it appears with no filter or when the
			// filter equals its category.
			if(filter <= 0 || (filter == BCStatus.SCSTATUS_SLEEP)) {
				addSummaryRow(sb, BCStatus.SCSTATUS_SLEEP, BCStatus.getCategoryLabel(BCStatus.SCSTATUS_SLEEP) + ":", summary.formatSleep(null));
			}
		}

		if (summary.nrOfDiapers > 0) 
		{
			if(filter <= 0 || (filter == BCStatus.SCSTATUS_DIAPERS)) {
				addSummaryRow(sb, BCStatus.SCSTATUS_DIAPERS, BCPreferences.getDiaperLabel(true, true) + ":", summary.formatDiapers());
			}
		}

		if (summary.nrOfPotty > 0) 
		{
			if(filter <= 0 || (filter == BCStatus.SCSTATUS_POTTY)) {
				addSummaryRow(sb, BCStatus.SCSTATUS_POTTY, BCStatus.getCategoryLabel(BCStatus.SCSTATUS_POTTY) + ":", summary.formatPotty());
			}
		}

		if (summary.totalBottleSize > 0.0) 
		{
			if(filter <= 0 || (filter == BCStatus.SCSTATUS_BIB)) {
				addSummaryRow(sb, BCStatus.SCSTATUS_BIB, BCStatus.getCategoryLabel(BCStatus.SCSTATUS_BIB) + ":", summary.formatBottles());
			}
		}

		if (summary.totalNursingDuration > 0){
			if(filter <= 0 || (filter == BCStatus.SCSTATUS_NURSING)) {
				addSummaryRow(sb, BCStatus.SCSTATUS_NURSING, BCStatus.getCategoryLabel(BCStatus.SCSTATUS_NURSING) + ":", summary.formatNursing(true));
			}
		}

		if (summary.totalPumpingSize > 0.0 || summary.totalPumpingDuration > 0) 
		{
			if(filter <= 0 || (filter == BCStatus.SCSTATUS_PUMPING)) {
				addSummaryRow(sb, BCStatus.SCSTATUS_PUMPING, BCStatus.getCategoryLabel(BCStatus.SCSTATUS_PUMPING) + ":", summary.formatPumping());
			}
		}
		
		// Nothing is appended when no row was produced, so days without totals get no empty table.
		if(sb.length() > 0) {
			mailBody.append("<br>");
			mailBody.append("<table style='margin-left:1em;width:25em;border:1px solid #ccc;'>");
			mailBody.append(sb);
			mailBody.append("</table><br>");
		}
	}

	/**
	 * Appends a three-cell row of icon, bold label and value to sb and returns the same buffer.
	 */
	StringBuffer addSummaryRow(StringBuffer sb, int category, String category_text, String text) 
	{
		sb.append("<tr><td><img style='height:30px;' src='");
		sb.append(BCStatus.getIconUrl(category));
		sb.append("'></td><td><b>");
		sb.append(category_text);
		sb.append("</b></td><td>");
		sb.append(text);
		sb.append("</td></tr>");
		return sb;
	}
	
	
	
	/**
	 * Receives the outcome of one photo download; the done flag and notify under this object's
	 * lock release generateEmail, which waits on it.
	 */
	class ImageLoaderEmailHolder extends ImageLoaderViewHolder
	{
		public String imgName;
		public boolean done = false;

		public ImageLoaderEmailHolder(String imgName) {
			super();
			this.imgName = imgName;
		}

		@Override
		public void setError(ImageLoader imageLoader, String url) {
			BCUtils.log(Level.INFO, "Error loading image " + imgName);
			synchronized (this) {
				done = true;
				notify();
			}
		}

		@Override
		public void setImage(Bitmap bitmap, ImageLoader imageLoader, String url) {
			// A non-null bitmap is saved once; calls arriving after done is set are ignored.
			if(bitmap != null && !done) {
				try {
					File fileImage = new File(tmpFolder, imgName);
					if(!fileImage.exists()) {
						fileImage.createNewFile();
					}
					
					FileOutputStream os;
					
					os = new FileOutputStream(fileImage);
					try {
						// Saved as JPEG at quality 100 under the holder's name, which is the name
						// addImageToBody matches to the body placeholder.
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
					} finally {
						os.close();
					}

					Uri path = BCUtils.getUriForIntentFromFile(parentActivity, fileImage);
					uris.add(path);
					
					BCUtils.deleteOnExit(fileImage);

					// The URI is added before done is set, so once generateEmail passes its wait
					// the image is already in the attachment list.
					synchronized (this) {
						waitdialog.incrementProgressBy(1);
						done = true;
						notify();
					}
					
					// The bitmap is removed from the loader's memory cache once saved to disk.
					if(url != null && imageLoader != null) {
						imageLoader.removeFromMemoryCache(url);
					}
				} catch (IOException e) {
					BCUtils.log(Level.SEVERE, "Exception when Adding image " + imgName, e);
					synchronized (this) {
						done = true;
						notify();
					}
				}
			}
		}	
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		boolean activate = (formatChoice.getSelectedItemPosition() != FORMAT_CSV);
		checkImages.setEnabled(activate);
		
		if(BCPreferences.isEmailEmbedOptionAvailable()) {
			embedImages.setEnabled(activate);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * Compares canonical paths with a trailing separator so a sibling folder sharing the prefix
	 * does not match; for example a cache2 folder is not inside cache, and any IOException counts
	 * as outside.
	 */
	private static boolean isInsideFolder(File folder, File file) {
		try {
			String base = folder.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Replaces each %name% placeholder with base64 JPEG data read back from the saved .jpg
	 * attachments; other files, undecodable images and failures leave the body unchanged for that
	 * image.
	 */
	private String addImageToBody(String body, List<Uri> uris) {
		
		new FileProvider();
		
		for(Uri uri : uris) {
			String path = uri.getPath();
			if(path == null || !path.endsWith(".jpg")) {
				continue;
			}
			
			try {
				InputStream is = parentActivity.getContentResolver().openInputStream(uri);
				Bitmap bitmap;
				try {
					bitmap = BitmapFactory.decodeStream(is);
				} finally {
					if(is != null) {
						is.close();
					}
				}
				
				if(bitmap == null) {
					continue;
				}
	            ByteArrayOutputStream bao = new ByteArrayOutputStream();
	            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bao);
	            String ba1=Base64.encodeToString(bao.toByteArray(), Base64.DEFAULT);
	            
	            File fileImage = new File(uri.getPath());
	            String imgName = fileImage.getName();
	            // The placeholder key is the file name alone, matching the name built in
	            // getHtmlForStatus.
	            body = body.replace("%" + imgName + "%", ba1);
			}
			catch(Exception e) {
				BCUtils.log(Level.SEVERE, "addImageToBody Exception", e);
			}
		}

		return body;
	}
}
