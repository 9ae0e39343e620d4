/*
 * Routes a request to add or edit a status to the screen for its category, passing the status,
 * event and category as Intent extras. It also formats medication doses with their unit words.
 * editStatus does nothing once the trial has expired and refuses group statuses. Otherwise it maps
 * the category to a routing code and picks an activity class for it; codes without a class open
 * nothing. The dose helpers accept either a numeric unit code or free-text unit.
 */
package com.ralmelor.bc.ui.post;

import android.content.Intent;

import com.ralmelor.bc.BCApplication;
import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.app.BCSynchronizer;
import com.ralmelor.bc.core.BCCalendarEvent;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.ui.BCActivity;
import com.ralmelor.bc.ui.calendar.CalendarHelper;
import com.ralmelor.bc.ui.calendar.EventActivity;
import com.ralmelor.bc.ui.milkstash.ListStashActivity;
import com.ralmelor.bc.ui.qrcode.QRCodeActivity;
import com.ralmelor.bc.utils.BCUtils;

import java.util.logging.Level;

public class StatusUIHelper {

	/**
	 * requestCode 0 starts the screen without waiting for a result; a non-null event is attached
	 * as an extra.
	 */
	public static void editStatus(int category, BCStatus status, BCActivity activity, int requestCode, BCCalendarEvent event) {
		if (!BCApplication.checkTrialExpired()) {

			// A status with a non-empty groupId and statusId 0 gets only an error alert.
			if (status != null && status.groupId != null &&
				status.groupId.length() > 0 && 
				status.statusId == 0) {
				// group statuses cannot be edited
				BCUtils.showAlert(activity, R.string.edit_group_status_error);
			}
			else {
				int category2;
				
				// Communication statuses route on their category plus one. Staff communication
				// buttons keep their raw category, and all other categories are normalized.
				if (status != null && status.isCommunicationStatus()) {
					category2 = status.category + 1;
				}
				else {
					if (BCUtils.isStaffCommunicationButton(category)) {
						category2 = category;
					}
					else {
						category2 = BCStatus.normalizeCategory(category);
					}
				}
				
				Class activityClass = null;
				
				switch(category2) {
				case BCStatus.SCSTATUS_EATING:
				case BCStatus.SCSTATUS_BIB:
				case BCStatus.SCSTATUS_NURSING:
				case BCStatus.SCSTATUS_FEED:
				case BCStatus.SCSTATUS_CUP:
					activityClass = PostFeedLayout.class;
					break;
					
				case BCStatus.SCSTATUS_DIAPERS:
					activityClass = PostDiaperLayout.class;
					break;
					
				case BCStatus.SCSTATUS_SLEEP:
					// Sleep and sleep check share a routing code, so the original category picks
					// the screen.
					if (category == BCStatus.SCSTATUS_SLEEPCHECK)
						activityClass = PostSleepCheckLayout.class;
					else
						activityClass = PostSleepLayout.class;
					break;
					
				case BCStatus.SCSTATUS_MOOD:
					activityClass = PostMoodLayout.class;
					break;
					
				case BCStatus.SCSTATUS_ACTIVITIES:
					activityClass = PostActivityLayout.class;
					break;
					
				case BCStatus.SCSTATUS_TEMPERATURE:
					activityClass = PostTemperatureLayout.class;
					break;
					
				case BCStatus.SCSTATUS_LOCATION:
					// The map screen is loaded by name; if the class can't be found, the error is
					// logged and nothing opens.
					try {
						activityClass = Class.forName("com.ralmelor.bc.ui.post.PostMapLayout");
					} catch (ClassNotFoundException e) {
						BCUtils.log(Level.SEVERE, "Cannot load com.ralmelor.bc.ui.post.PostMapLayout", e);
						return;
					}
					break;
					
				case BCStatus.SCSTATUS_PHOTO:
					activityClass = PostPhotoLayout.class;
					break;
					
				case BCStatus.SCSTATUS_MESSAGE:
					activityClass = PostMessageLayout.class;
					break;
					
				case BCStatus.SCSTATUS_MILESTONE:
					activityClass = PostMilestoneLayout.class;
					break;
					
				case BCStatus.SCSTATUS_SICKNESS:
					activityClass = PostHealthLayout.class;
					break;
					
				case BCStatus.SCSTATUS_MEDICINE:
					activityClass = PostMedicineLayout.class;
					break;
					
				case BCStatus.SCSTATUS_VACCINE:
					activityClass = PostVaccineLayout.class;
					break;
					
				case BCStatus.SCSTATUS_WEIGHT:
					activityClass = PostWeightLayout.class;
					break;
					
				case BCStatus.SCSTATUS_HEIGHT:
					activityClass = PostHeightLayout.class;
					break;
					
				case BCStatus.SCSTATUS_HEADSIZE:
					activityClass = PostHeadSizeLayout.class;
					break;
					
				case BCStatus.SCSTATUS_DOCTORVISIT:
					activityClass = PostDoctorVisitLayout.class;
					break;
					
				case BCStatus.SCSTATUS_MEDICAL:
					activityClass = PostMedicalLayout.class;
					break;
					
				case BCStatus.SCSTATUS_STARTSTOP:
					activityClass = PostDropoffLayout.class;
					break;

				case BCStatus.SCSTATUS_PUMPING:
					activityClass = PostPumpingLayout.class;
					break;
					
				// Requires a premium subscription for the active kid; without one, the premium
				// page opens instead. With a status, or when the original category is 2251, the
				// stash entry form opens; otherwise the stash list opens.
				case 2250:
					// Check premium subscription
					if (! BCPreferences.BabyConnect_isPremium(BCKid.getActiveKid())) {
						activity.openPremiumSubscriptionPage();
						return;
					}
					if ((status != null) || (category == 2251))
						activityClass = PostMilkStashLayout.class;
					else
						activityClass = ListStashActivity.class;
					break;
					
				case BCStatus.SCSTATUS_POTTY:
					activityClass = PostPottyLayout.class;
					break;
					
				case BCStatus.SCSTATUS_DIARY:
					activityClass = PostDiaryLayout.class;
					break;
					
				case BCStatus.SCSTATUS_DOCUMENT:
					activityClass = PostDocumentLayout.class;
					break;

				case BCStatus.SCSTATUS_INCIDENT:
					activityClass = PostIncidentLayout.class;
					break;
				
				case BCStatus.SCSTATUS_NEED:
					activityClass = PostNeedLayout.class;
					break;
					
				case BCStatus.SCSTATUS_BEHAVIOR:
					activityClass = PostBehaviorLayout.class;
					break;
					
				case BCStatus.SCSTATUS_ASSESSMENT:
					activityClass = PostAssessmentLayout.class;
					break;
					
				case BCStatus.SCSTATUS_LESSON:
					activityClass = PostLessonLayout.class;
					break;
					
				case BCStatus.SCSTATUS_OBSERVATION:
					activityClass = PostObservationLayout.class;
					break;
					
				case BCStatus.SCSTATUS_EVENT:
					activityClass = EventActivity.class;
					break;
					
				case BCStatus.SCSTATUS_BATH:
					activityClass = PostBathLayout.class;
					break;
					
				case BCStatus.SCSTATUS_TEETH:
					activityClass = PostMapTeethLayout.class;
					break;	
					
				case 1101:
					// call activity for StaffCommunication Message
					activityClass = PostComMessageLayout.class;
					break;
					
				case 1001:
					// call activity for StaffCommunication Photo
					activityClass = PostComPhotoLayout.class;
					break;
					
				case 2801:
					// call activity for StaffCommunication Document
					activityClass = PostComDocumentLayout.class;
					break;
					
				case BCStatus.SCSTATUS_NAMETOFACE:
					// call activity for Name To Face
					activityClass = PostNameToFaceLayout.class;
					break;
				}
				
				// Categories not matched above leave activityClass null, and nothing opens.
				if (activityClass != null) {
					final Intent intent = new Intent(activity, activityClass);
					
					if (category2 == BCStatus.SCSTATUS_EVENT) {
						// The event is looked up through status.eventId, so this branch needs a
						// non-null status, and nothing opens if no event is found. The extra key
						// here is lowercase "status", while the branch below uses "Status".
						BCCalendarEvent ev = CalendarHelper.getInstance().findEventById(status.eventId);
						if (ev != null) {
							intent.putExtra("eventToEdit", ev);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							BCUser.getActiveUser();
							intent.putExtra("status", status);
							if (requestCode != 0)
								activity.startActivityForResult(intent, requestCode);
							else
								activity.startActivity(intent);
						}
					}
					else {
						// A start/stop request with no status waits for synchronization to finish.
						// It then opens the QR code screen instead if the active user has a
						// sign-in QR code for the active kid.
						if (category2 == BCStatus.SCSTATUS_STARTSTOP && status == null) {
							
							BCSynchronizer synch = BCSynchronizer.getSynchronizer();
							synch.execWhenSynchronizationIsCompleted(activity, ()-> {
									// requestCode isn't used on this path; the screen is started
									// without a result.
									Intent intent2 = intent;
									BCUser user2 = BCUser.getActiveUser();
									if (user2 != null && user2.hasSignInQRCode(user2.getActiveKidId()))
										intent2 = new Intent(activity, QRCodeActivity.class);
									intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									activity.startActivity(intent2);
								});
						}
						else {
							// PostFeedLayout serves several categories, so it receives the
							// normalized category to tell them apart. Nursing is matched on
							// category2 before normalization.
							int igFlags = BCStatus.normalizeCategory(category2);
							if ((igFlags == BCStatus.SCSTATUS_BIB) || (igFlags == BCStatus.SCSTATUS_CUP) ||
								(igFlags == BCStatus.SCSTATUS_EATING) || category2 == BCStatus.SCSTATUS_NURSING) {
								intent.putExtra("category", BCStatus.normalizeCategory(category2));
							}
							
							if (status != null) {
								intent.putExtra("Status", status);
							}
							if (event != null) {
								intent.putExtra("Event", event);
								intent.putExtra("selectAllInChilds", true);
							}
							
							// FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance of the screen in
							// the task and removes the activities above it.
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							if (requestCode != 0)
								activity.startActivityForResult(intent, requestCode);
							else
								activity.startActivity(intent);
						}
					}
				}	
			}
		}
	}

	public static void editStatus(int category, BCStatus status, BCActivity activity, int requestCode) {
		editStatus(category, status, activity, requestCode, null);
	}

	/**
	 * Formats a dose with a unit given as text. A single digit 0 to 5 goes to the numeric
	 * overload, "6" becomes the tablet label, and other text is used as written. E.g. ("1", "tab")
	 * gives "1 tab". A null or empty unit returns the dose alone, and a null or empty dose returns
	 * the unit alone.
	 */
	public static String getFormatedDose(String dose, String unit) {
		// Only single characters are checked, so "12" or "0.5" are kept as text.
		if (unit != null && unit.length() == 1 && "012345".indexOf(unit) >= 0) {
			// is it a value 0..5 or any string like "tab" ?
			return getFormatedDose(dose, Integer.valueOf(unit));
		}
		if ("6".equals(unit))
			unit = BCUtils.getLabel(R.string.tablet);

		if (unit == null || unit.length() == 0)
			return(dose);
		else if (dose == null || dose.length() == 0)
			return(unit);
		else
			return(dose + " " + unit);
	}
	
	/**
	 * Unit codes 1 to 5 map to the tsp, ml, oz, unit and drop labels, and 0 returns the dose
	 * alone. E.g. ("5", 2) gives 5 plus the ml label. Other codes have an empty word, so the dose
	 * is followed by a space. A null dose returns just the word.
	 */
	public static String getFormatedDose(String dose, int unit) {
		String unitWord = "";
		
		switch (unit) {
		case 3:
			unitWord = BCUtils.getLabel(R.string.oz);
			break;

		case 2:
			unitWord = BCUtils.getLabel(R.string.ml);
			break;

		case 1:
			unitWord = BCUtils.getLabel(R.string.tsp);
			break;

		case 5:
			unitWord = BCUtils.getLabel(R.string.drop);
			break;

		case 4:
			unitWord = BCUtils.getLabel(R.string.unit);
			break;
		}
			
		String s;
		
		if (dose == null)
			s = unitWord;
		else if (unit == 0) 
			s = dose;
		else
			s = dose + " " + unitWord;
		
		return(s);
	}
}
