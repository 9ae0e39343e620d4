/*
 * Screen for recording a doctor visit: the title holds the doctor's name, and there is a phone
 * field plus links to separate weight, height and head-size entries and a vaccine list. When an
 * existing entry is edited, initValues parses a ';'-separated params string into these fields.
 * getStatusParam writes that string back in the same positions, with each linked entry stored as
 * an id: a positive id is a server id and a negative id is a negated local id. Clicks either start
 * an edit screen for a measurement, a calendar insert or a contact picker. onActivityResult routes
 * the returned data by request code and then refreshes the summary labels through updateButtons.
 */
package com.ralmelor.bc.ui.post;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Intents;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralmelor.bc.R;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.utils.BCUtils;

import java.util.ArrayList;
import java.util.logging.Level;

public class PostDoctorVisitLayout extends PostGenericLayout2 implements View.OnClickListener {
	
	/**
	 * Request code for the contact picker. Measurement edits use their own category constant as
	 * the request code, and onActivityResult tells the two kinds of result apart with this value.
	 */
	public static final int PICK_CONTACT = 1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.category = BCStatus.SCSTATUS_DOCTORVISIT;
		
		canSaveInFuture = true;
		disableShare = true;
		showAgeWithDate = true;
		
		super.onCreate(savedInstanceState);
		
		if (isLandscapeOrientation)
			notes.setVisibility(View.VISIBLE);
		
		// Hides the calendar button when no installed activity handles an event edit intent, so
		// doAction only sends this intent when a handler exists.
		Intent intent = new Intent(Intent.ACTION_EDIT);
		intent.setType("vnd.android.cursor.item/event");
		if (intent.resolveActivity(getPackageManager()) == null) {
			findViewById(R.id.ButtonAddToCalendar).setVisibility(View.GONE);
		}
			
		addOnClickListener();
		
		// Empty photo slots, as in the other post screens; doSave goes through the photo-aware
		// save.
		for (int i=0; i<NB_MAX_PHOTOS; i++) {
			listPhotos.add(null);
		}
		
		initGridView();
	}

	@Override
	public void redrawTintedView() {
		super.redrawTintedView();
	    text.getBackground().setColorFilter(getTintColor(), PorterDuff.Mode.SRC_ATOP);
	    buttonAddToCal.setTextColor(getBorderlessButtonTextColor());
	}
	    
	@Override
	public int getLayoutId() {
		return R.layout.postdoctorvisitlayout;
	}
	
	TextView textPhoneDoctor;
	TextView lastWeight;
	TextView lastHeight;
	TextView lastVaccines;
	TextView lastHeadSize;
	Button buttonAddToCal;
	
	/**
	 * Text shown in the summary labels, taken either from params or from the text of an edited
	 * measurement; null or empty hides the matching label.
	 */
	String weight;
	String height;
	String headSize;
	String vaccines;
	
	/**
	 * Linked measurement entries; getStatusParam stores their ids so initValues can find them
	 * again with findEntryForId.
	 */
	BCStatus weightStatus;
	BCStatus heightStatus;
	BCStatus headStatus;
	
	@Override
	public void initControls() {
		super.initControls();
		textPhoneDoctor = (TextView)findViewById(R.id.Phone);
		lastHeadSize = (TextView)findViewById(R.id.lastHeadSize);
		lastHeight = (TextView)findViewById(R.id.lastHeight);
		lastWeight = (TextView)findViewById(R.id.lastWeight);
		lastVaccines = (TextView)findViewById(R.id.lastVaccines);
		buttonAddToCal = (Button)findViewById(R.id.ButtonAddToCalendar);
	}
	
	/**
	 * Each of the four values is shown with its text when it is non-empty and hidden otherwise, so
	 * this method can be called again after any single value changes.
	 */
	public void updateButtons() {
		if (weight != null && ! weight.isEmpty()) {
			lastWeight.setText(weight);
			lastWeight.setVisibility(View.VISIBLE);
		} else {
			lastWeight.setVisibility(View.GONE);
		}

		if (height != null && ! height.isEmpty()) {
			lastHeight.setText(height);
			lastHeight.setVisibility(View.VISIBLE);
		} else {
			lastHeight.setVisibility(View.GONE);
		}
		
		if (headSize != null && ! headSize.isEmpty()) {
			lastHeadSize.setText(headSize);
			lastHeadSize.setVisibility(View.VISIBLE);
		} else {
			lastHeadSize.setVisibility(View.GONE);
		}
		
		if (vaccines != null && ! vaccines.isEmpty()) {
			lastVaccines.setText(vaccines);
			lastVaccines.setVisibility(View.VISIBLE);
		} else {
			lastVaccines.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void initValues() {
		super.initValues();
		
		if (statusToEdit != null) {
			// getStatusForSave appends " " plus the reaction smiley to the title, so it is removed
			// here; otherwise each re-save would add another smiley.
			if (statusToEdit.reaction > 0) {
				String statusText = statusToEdit.text();
				statusText = statusText.replace(" " + getReactionSmiley(statusToEdit.reaction),"");
				text.setText(statusText);
			}
			
			if (statusToEdit.params != null) {
				// Fields are read by position, and missing trailing fields become null. For
				// example, "0612;12 kg;42" gives phone "0612", weight "12 kg" and a weight entry
				// looked up by id 42, with everything else null. An empty middle field makes
				// findEntryForId fail to parse the id, so it returns null.
				String tabParams[] = statusToEdit.params.split(";");
				if (tabParams.length > 0)
					textPhoneDoctor.setText(tabParams[0]);
				weight = tabParams.length > 1 ? tabParams[1] : null;
				weightStatus = findEntryForId(tabParams.length > 2 ? tabParams[2] : null, BCStatus.SCSTATUS_WEIGHT);
				height = tabParams.length > 3 ? tabParams[3] : null;
				heightStatus = findEntryForId(tabParams.length > 4 ? tabParams[4] : null, BCStatus.SCSTATUS_HEIGHT);
				headSize = tabParams.length > 5 ? tabParams[5] : null;
				headStatus = findEntryForId(tabParams.length > 6 ? tabParams[6] : null, BCStatus.SCSTATUS_HEADSIZE);
				vaccines = tabParams.length > 7 ? tabParams[7] : null;
				updateButtons();
			}
		}
	}
	
	/**
	 * Looks in the kid's list for the given category only. A positive id matches statusId and a
	 * negative id matches localId through its negation (-7 matches localId 7). A null, zero or
	 * unparsable id, or any exception, gives null.
	 */
	BCStatus findEntryForId(String sId, int category) {
		try {
			long id = sId == null ? 0 : Long.valueOf(sId);
			if (id == 0)
				return null;
			
			BCKid kid = getKid();
			ArrayList<BCStatus> list = kid == null ? null : kid.getLocalInfo().getListForCategory(category, false);
			if (list != null) {
				for (BCStatus status : list) {
					if ((id > 0 && status.statusId == id)
							|| (id < 0 && status.localId == -id))
					 {
						return status;
					}
				}
			}
		} catch (Exception e) {
		}
		return null;
	}
	
	@Override
	public BCStatus getStatusForSave(BCKid kid) {
		BCStatus statusForSave = super.getStatusForSave(getKid());
		
		String statusText = statusForSave.text();
		// An empty title is replaced by the visit hint label before the smiley is added.
		if (statusText.length() == 0) {
			statusText = BCUtils.getLabel(R.string.visitTitleHint);
		}
		
		if (reaction > 0) {
			statusText += " " + getReactionSmiley(reaction);
		}
		statusForSave.setText(statusText);
		
		return statusForSave;
	}

	@Override
	public String getStatusParam() {
		// params0: vide
		// params1: le poids
		// params2: id du status de poids
		// params3: la taille
		// params4: id du status de taille
		// params5: tour de tete
		// params6: id du status de tour de tete
		// params7: Vaccins
		
		String result = ";";
		
		// Field 0 is written empty, then weight and its id follow. With weight "12 kg", weight id
		// 42 and nothing else set, the result is ";12 kg;42;;;;;".
		result += weight == null ? ";" : weight + ";";
		if (weightStatus != null) {
			// A server id is used when one is set; otherwise the local id is stored negated, which
			// is the form findEntryForId expects.
			result += Long.toString(weightStatus.statusId > 0 ? weightStatus.statusId : -weightStatus.localId);
		}
		
		// The leading ';' closes the previous id field, so a null height still writes an empty
		// height field and keeps later fields in their positions.
		result += height == null ? ";;" : ";" + height + ";";
		if (heightStatus != null) {
			result += Long.toString(heightStatus.statusId > 0 ? heightStatus.statusId : -heightStatus.localId);
		}

		result += headSize == null ? ";;" : ";" + headSize + ";";
		if (headStatus != null) {
			result += Long.toString(headStatus.statusId > 0 ? headStatus.statusId : -headStatus.localId);
		}
		
		result += vaccines == null ? ";"  :  ";" + vaccines;
		
		return result;
	}
	
	@Override
	public void addOnClickListener() {
		findViewById(R.id.Weight).setOnClickListener(this);
		findViewById(R.id.Height).setOnClickListener(this);
		findViewById(R.id.HeadSize).setOnClickListener(this);
		findViewById(R.id.Vaccine).setOnClickListener(this);
		findViewById(R.id.ButtonAddToCalendar).setOnClickListener(this);
		findViewById(R.id.SelectContact).setOnClickListener(this);
		
		super.addOnClickListener();
	}
	
	@Override
	public void onClick(View v) {
		// doAction returns false on every path, so the base onClick also receives every click
		// after the local action.
		if (! doAction(v.getId()))
			super.onClick(v);
	}
	
	public boolean doAction(int viewId) {
		switch (viewId) {
			case R.id.ButtonAddToCalendar:
				Intent intent = new Intent(Intent.ACTION_EDIT);
				intent.setType("vnd.android.cursor.item/event");
				intent.putExtra("beginTime", dateActivity.getTime());
				// The event ends one hour after it starts (3,600,000 ms).
				intent.putExtra("endTime", dateActivity.getTime() + 3600000L);
				String title = text.getText().toString();
				if (title.length() == 0)
					title = BCUtils.getLabel(R.string.visitTitleHint);
				intent.putExtra("title", title);
				startActivity(intent);
				break;
			
			case R.id.Weight:
				StatusUIHelper.editStatus(BCStatus.SCSTATUS_WEIGHT, weightStatus, this, BCStatus.SCSTATUS_WEIGHT);
				break;
			case R.id.Height:
				StatusUIHelper.editStatus(BCStatus.SCSTATUS_HEIGHT, heightStatus, this, BCStatus.SCSTATUS_HEIGHT);
				break;
			case R.id.HeadSize:
				StatusUIHelper.editStatus(BCStatus.SCSTATUS_HEADSIZE, headStatus, this, BCStatus.SCSTATUS_HEADSIZE);
				break;
			case R.id.Vaccine:
				StatusUIHelper.editStatus(BCStatus.SCSTATUS_VACCINE, null, this, BCStatus.SCSTATUS_VACCINE);
				break;

			case R.id.SelectContact: {
					// When an existing entry has both a name and a phone, this opens the
					// show-or-create contact screen and the break skips the picker. If starting
					// that screen throws, the code falls through to the picker.
					if (statusToEdit != null
							&& text.getText().length() != 0
							&& textPhoneDoctor.getText().toString().trim().length() != 0) {
						try {
							Uri uri = Uri.parse(String.format("tel: %s", textPhoneDoctor.getText()));
							Intent in = new Intent(Intents.SHOW_OR_CREATE_CONTACT, uri);
							in.putExtra(Intents.Insert.NAME, text.getText());
							in.putExtra(Intents.Insert.PHONE, textPhoneDoctor.getText());
							startActivity(in);
							break;
						} catch (Exception e) {
							BCUtils.log(Level.SEVERE, "can't start activity", e);
						}
					}
					
					try {
						// The picker asks for a phone entry; the chosen row comes back in
						// onActivityResult under PICK_CONTACT.
						Intent intentContact = new Intent(Intent.ACTION_GET_CONTENT);
						intentContact.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
						startActivityForResult(intentContact, PICK_CONTACT);
					} catch (Exception e) {
						BCUtils.log(Level.SEVERE, "can't start activity", e);
					}
				}
				break;
		}

		return false;
	}
    
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (requestCode == PICK_CONTACT) {
			if (data != null) {		
				Uri contactData = data.getData();
				if (contactData != null) {
					Cursor cursor = null;
					try {
						ContentResolver cr = getContentResolver();
						String[] projection = new String[] {
								Phone.DISPLAY_NAME,
								Phone.NUMBER
					    };
						
						// The projection makes column 0 the name and column 1 the number. Only the
						// first row is used, null values become empty text, and the finally block
						// always closes the cursor.
						cursor = cr.query(contactData, projection, null, null, null);
						if (cursor != null && cursor.moveToFirst()) {
							
							String number = cursor.getString(1);
							String name = cursor.getString(0);
							
							text.setText(name != null ? name : "");
							textPhoneDoctor.setText(number != null ? number : "");
						}
					} catch (Exception ex) {
						BCUtils.log(Level.SEVERE, "Error", ex);
					} finally {
						if (cursor != null) {
							cursor.close();
						}
					}
				}
			}
		} else {
			String value = null;
			
			// Any other request code is treated as a measurement edit that returns the entry in
			// the "Status" extra. Missing data or extras leave every field unchanged.
			BCStatus status = (BCStatus)(data == null ? null : data.getExtras() == null ? null : data.getExtras().get("Status"));
			if (status != null && status.text() != null) {
				// The displayed value is the text from two characters after the first ':'. For
				// example, "Weight: 12 kg" has ':' at index 6 and gives "12 kg"; with no ':' or
				// ':' first, the value is null.
				int idx = status.text().indexOf(':');
				
				switch (requestCode) {
					case BCStatus.SCSTATUS_WEIGHT:
						weightStatus = status; 
						value = idx > 0 ? status.text().substring(idx + 2) : null;
						weight = value;
						break;
					case BCStatus.SCSTATUS_HEIGHT:
						heightStatus = status;
						value = idx > 0 ? status.text().substring(idx + 2) : null;
						height = value;
						break;
					case BCStatus.SCSTATUS_HEADSIZE:
						headStatus = status;
						value = idx > 0 ? status.text().substring(idx + 2) : null;
						headSize = value; 
						break;
					case BCStatus.SCSTATUS_VACCINE:
						// Vaccines accumulate: "A" followed by "B" gives "A, B".
						if (vaccines == null || vaccines.length() == 0)
							vaccines = status.text();
						else
							vaccines += ", " + status.text();
						break;
				}
				
				updateButtons();
			}
		}
	}

	@Override
	public boolean doSave() {
		// No empty-title check is needed here, because getStatusForSave supplies the hint label
		// when the title is empty.
		return super.doSaveWithPhotos();
	}
}
