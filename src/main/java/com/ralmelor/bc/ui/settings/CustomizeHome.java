/*
 * Lets the user customize the home screen, either for one kid or shared by all kids: which
 * category buttons appear and in what order, how many rows they fill, and the background and
 * button colors. Categories are held as signed integers, where a positive value is shown and a
 * negative value is hidden. They are persisted as a semicolon-separated string under a preference
 * key chosen by kid id, and id 0 is the shared entry. getCategories merges the stored string with
 * a default table picked from user type, program type and feature flags, so categories not yet
 * stored appear unchecked and unusable ones drop out. The activity shows that list in a
 * drag-sortable view, where checkbox taps flip an entry's sign and drops swap two entries before
 * save writes them back. Under the newer customization mode each change first records its kind in
 * currentAction and its value in a matching field, because sendCustomizationToServer builds the
 * queued server entry from them.
 */
package com.ralmelor.bc.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralmelor.bc.BCApplication;
import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.app.BCSynchronizer;
import com.ralmelor.bc.core.BCChildCare;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.ui.BCActivity;
import com.ralmelor.bc.ui.HomeActivity;
import com.ralmelor.bc.ui.enums.ColorPickerType;
import com.ralmelor.bc.utils.BCDateUtils;
import com.ralmelor.bc.utils.BCUtils;
import com.ralmelor.bc.utils.CustomizationHelper;
import com.ralmelor.widgets.ColorPickerDialog;
import com.ralmelor.widgets.ColorPickerListener;
import com.ralmelor.widgets.TouchListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class CustomizeHome extends BCActivity implements TouchListView.DropListener, ColorPickerListener, View.OnClickListener {

	/**
	 * Default order and state for the older customization mode; a positive entry is a shown
	 * button, a negative one is listed but unchecked.
	 */
	static final int[] defaultCustoOld = new int[] { 2400, 300, 350, 400, 500, 700, 2300, 1300, 1100, 2600, 600, 2200, 200, 100,
		900, 1000, 1200, 2500, 2700, 2900, 3000, 3100, -800, -2000, -1400, -1500, -1600, -1700, -1800, -1900, -3600,
		5000, -3500 };
	
	/**
	 * Default for parents when the DailyConnect preference is on; most of its entries start
	 * hidden.
	 */
	static final int[] defaultCustoParentDC = new int[] { 2400, 400, 500, -3500, 2300, 100, 1100, 1300, 1000, -2600, -1200, -900,
		-600, -700, -200, -300, -350, -2200, -2250, -2900, -3000, -3100, -2500, -2700, -3300, -800, -1400, -1500,
		-1600, -1700, -1800, -1900, -3600, -2000, -2800, -9200, -9000, -9100, -9300 };
	
	/**
	 * Default for parents when DailyConnect is off.
	 */
	static final int[] defaultCustoParentBC = new int[] { 2400, 400, 500, 3500, 600, 700, 2300, 1100, 1300, 1000, 2600, 2200, 2250,
		1200, 900, 200, 300, 350, 2500, 2700, 100, 2900, 3000, 3100, 7000, -3300, -800, -1400, -1500, -1600, -1700,
		-1800, -1900, -3600, -2000, -2800 };
	
	/**
	 * Default for non-parent users whose child care program type is not Preschool, Camp or
	 * After-School.
	 */
	static final int[] defaultCustoNanny = new int[] { 300, 200, 400, 500, 600, 700, 2300, 1100, 100, 1000, 2600, 1300, 2900, 3000,
			3100, 2500, 2700, 3300, -1200, -900, -2400, -350, -2200, -2250, -800, -1400, -1500, -1600, -1700, -1800,
			-1900, -3600, -2000, -2800, 5000, -3500, -9200, -9100, -9300 };
	
	/**
	 * Default for non-parent users whose child care program type is Preschool, Camp or
	 * After-School.
	 */
	static final int[] defaultCustoPreschool = new int[] { 1100, 100, 1000, 2600, -1300, 2900, 3000, 2800, 3100, 700, 2300, -2500,
			-2700, 3300, -300, -200, -400, -500, -600, -1200, -900, -2400, -350, -2200, -2250, -800, -1400, -1500,
			-1600, -3400, -1700, -1800, -1900, -3600, -2000, -5000, -3500, -9200, -9100, -9300 };
	
	/**
	 * Kid being customized, or null when the screen edits the shared customization; initKid
	 * assigns only its kidId.
	 */
	BCKid kid;
	TouchListView list;
	LayoutInflater mInflater;
	Spinner spinnerNrOfRows;
	/**
	 * True until the spinner's first onItemSelected callback, which comes from setting up the
	 * adapter and selection rather than from the user and so must not be saved.
	 */
	boolean firstSpinnerSelection;
	
	/**
	 * Signed category ids in display order; the list adapter reads this array directly, so
	 * checkbox taps and drops edit it in place before save persists it.
	 */
	Integer[] categories;
	
	private static final int ACTION_BACKGROUND = 0;
	private static final int ACTION_BUTTON = 1;
	private static final int ACTION_NBOFROW = 2;
	private static final int ACTION_CATEGORIES = 3;
	private static final int ACTION_SAME_CUSTO = 4;
	/**
	 * Kind of the latest change, read by sendCustomizationToServer together with currentColor,
	 * currentNbOfRow or currentCategories; setters assign these before queuing.
	 */
	int currentAction;
	int currentColor;
	int currentNbOfRow;
	String currentCategories;
	
    /**
     * The kid id travels as the kid query parameter of the intent data URI; a null kid sends no
     * data, so initKid returns null and the shared customization is edited.
     */
    public static void startActivity( Context context, BCKid kid ) {
        Intent intent = new Intent( context, CustomizeHome.class );
        if ( kid != null )
            intent.setData( Uri.parse( "content://editkid?kid=" + kid.kidId ) );
        
        context.startActivity( intent );
    }

    /**
     * Reads back the URI written by startActivity; no intent, no data or no kid parameter all give
     * null.
     */
    protected BCKid initKid() {
    	Intent intent = getIntent(); 
        Uri data = intent != null ? intent.getData() : null;
        String kidId = data == null ? null : data.getQueryParameter( "kid" );
        
        if ( kidId == null ) {
        	return null;
        }
        else {
        	return kid( Long.valueOf( kidId ) );
        }
    }    
    
    /**
     * Only kidId is assigned here, which is what the per-kid preference keys are built from.
     */
    private BCKid kid( Long kidId ) {
    	BCKid newKid = new BCKid();
    	newKid.kidId = kidId;
    	return newKid;
    }
    
    /**
     * Returns the signed category list for a kid, or for the shared customization when k is null.
     * A user's forced customization wins; otherwise the stored string is merged with a default
     * table, or the table alone is used when nothing is stored. With available true, shown entries
     * the device cannot use and some photo entries are removed at the end.
     */
    public static Integer[] getCategories(BCKid k, boolean available) {
    	int listNumber;
    	boolean hasMap = BCApplication.hasMap();
    	boolean hasPhoto = BCApplication.hasPhoto();
    	boolean hasPhone = BCApplication.canCall();
    	
    	BCUser user = BCUser.getActiveUser();
    	
    	// A forced customization is returned as is, skipping the merge and the available filter.
    	if(user != null && user.hasForcedHomePageCusto(k)) {
    		return user.forcedHomePageCusto(k);
    	}
    	int[] tab; 
    	// if offline always in parent mode
    	// if online and user in parent mode
    	boolean isParent = true;
    	if (user != null && user.userType != BCUser.USERTYPE_PARENT)
    		isParent = false;
    	    	
    	if(BCPreferences.isNewHomePageCusto()){
    		
    		boolean isPreschool = false;
    		
    		// Each step is null-guarded, so a missing user, child care or params leaves
    		// programType null and isPreschool false.
    		BCChildCare childCare = (user==null? null : user.getChildCare());
    		JSONObject params = (childCare == null? null : childCare.createParams);
    		String programType = (params == null? null : params.optString("programType"));
    		if(programType != null){
    			if(programType.equals("Preschool") || programType.equals("Camp") || programType.equals("After-School"))
    				isPreschool = true;
    		}
    		
    		// Non-parents choose by program type; parents choose by whether DailyConnect is on.
    		if(!isParent)
    			if(isPreschool)
    				tab = defaultCustoPreschool;
    			else
    				tab = defaultCustoNanny;
    		else if (BCPreferences.isDailyConnect())
    			tab = defaultCustoParentDC;
    		else
    			tab = defaultCustoParentBC;
    		
    		tab = BCStatus.getAllCategoriesWithNew(tab);
    	}
    	else
    		tab = defaultCustoOld;
    	
    	// listNumber is how many entries a complete stored string should hold on this device; e.g.
    	// a 39-entry table on a device without map and without phone gives 37.
    	listNumber = tab.length;
    	if(!hasMap)
    		--listNumber;
    	if(!hasPhoto)
    		--listNumber;
    	if(!hasPhone)
    		--listNumber;
    	
    	List<Integer> list = new ArrayList<Integer>();
    	String custoString = getCategoriesForKid(k);
    	// A null stored string skips the merge below and the default table is copied instead.
    	String[] custoCategories = custoString==null? null : custoString.split(";"); 
    	
    	// an incomplete customization without the call category gets it appended
    	if(custoCategories != null && custoCategories.length < listNumber){
    		// The copy loop stops at the first call entry of either sign, and then the copy is
    		// discarded; only when no call is found is the copy kept, with a positive call id in
    		// its extra last slot. E.g. 30 stored entries, a listNumber of 37 and no call give 31
    		// entries ending in call.
    		String[] newCustoCategories = new String[custoCategories.length + 1];
    		int i;
    		boolean hasCall = false;
    		for(i = 0; i < custoCategories.length; i++){
    			newCustoCategories[i] = custoCategories[i];
    			
    			int n = Integer.valueOf(custoCategories[i]);
    			if(n == BCStatus.SCSTATUS_CALL || n == -BCStatus.SCSTATUS_CALL){
    				hasCall = true;
    				break;
    			}
    		}
    		
    		if(!hasCall)
    			newCustoCategories[newCustoCategories.length - 1] = Integer.toString(BCStatus.SCSTATUS_CALL);
    		else
    			newCustoCategories = null;
    		
    		if(newCustoCategories != null)
    			custoCategories = newCustoCategories;
    	}    	
    	
    	
    	if (custoCategories != null) {
	    	// These flags record which categories the stored string already holds in either sign,
	    	// so the missing ones can be appended hidden after the loop.
	    	boolean found2600 = false, found2700 = false, foundCall = false,
	    			found2900 = false, found3000 = false, found3100 = false,
	    			foundAssessment = false, found2400 = false, found3300 = false,
	    			found3500 = false, found3600 = false, found2800 = false,
	    			found2250 = false, foundObservation = false, foundNameToFace = false,
	    			foundSolidFood = false, foundCalendar = false, found7000 = false,
	    			foundBilling = false, foundStoreMenu = false, found9300 = false;
	    	int i,n;
	    	
	    	// We must construct categories list from array; used to convert string to a list of int
	
	    	for (i = 0; i<custoCategories.length; i++){
	    		n = Integer.valueOf(custoCategories[i]);
	
	    		// canAdd skips location and photo of either sign and a shown call entry when the
	    		// device lacks that capability; the found flags below are still set for skipped
	    		// tokens.
	    		if (canAdd(hasMap, hasPhoto, hasPhone, n)) {
	
	    			// With observations available, an assessment token is replaced by an
	    			// observation entry of the same sign, added at most once.
	    			if  ((BCPreferences.isObservationFeatureAvailable()) && (n == BCStatus.SCSTATUS_ASSESSMENT)){
	    				if(!list.contains(BCStatus.SCSTATUS_OBSERVATION)) 
	    					list.add(BCStatus.SCSTATUS_OBSERVATION);
	    			} else if ((BCPreferences.isObservationFeatureAvailable()) && (n == -BCStatus.SCSTATUS_ASSESSMENT)){
	    				if(!list.contains(-BCStatus.SCSTATUS_OBSERVATION)) 
	    					list.add(-BCStatus.SCSTATUS_OBSERVATION);
	    			}  
	    			else 
	    			{
	    				if (!(list.contains(n))) // We do not add duplicate categories
	    					list.add(n);
	    			}
	    				
	    			// observations and assessments are hidden when their feature is not available
	    			try
	    			{
	    				// These removals run for every token, so they also clear entries added on
	    				// earlier iterations; passing an Integer object makes remove match by
	    				// value instead of by index.
	    				if(! BCPreferences.isObservationFeatureAvailable())  {
	    					list.remove(new Integer(BCStatus.SCSTATUS_OBSERVATION));
	    					list.remove(new Integer(-BCStatus.SCSTATUS_OBSERVATION));
	    				}
	    				
	    				if(! BCPreferences.isAssessmentFeatureAvailable())  {
	    					list.remove(new Integer(BCStatus.SCSTATUS_ASSESSMENT));
	    					list.remove(new Integer(-BCStatus.SCSTATUS_ASSESSMENT));
	    				}
	    			}
	    			catch(Exception e)
	    			{
	    				
	    			}
	    		}
	    		// We check if the kid customization contains categories
	    		// If not we must add them to the list
	
	    		if ((n == BCStatus.SCSTATUS_DIARY) || (n == -BCStatus.SCSTATUS_DIARY))
	    			found2600 = true; 
	    		else if ((n == BCStatus.SCSTATUS_CUP) || (n == -BCStatus.SCSTATUS_CUP))
	    			found2700 = true; 
	    		else if ((n == BCStatus.SCSTATUS_CALL) || (n == -BCStatus.SCSTATUS_CALL))
	    			foundCall = true; 
	    		else if ((n == BCStatus.SCSTATUS_INCIDENT) || (n == -BCStatus.SCSTATUS_INCIDENT))
	    			found2900 = true; 
	    		else if ((n == BCStatus.SCSTATUS_NEED) || (n == -BCStatus.SCSTATUS_NEED))
	    			found3000 = true; 
	    		else if ((n == BCStatus.SCSTATUS_BEHAVIOR) || (n == -BCStatus.SCSTATUS_BEHAVIOR))
	    			found3100 = true; 
	    		else if ((n == BCStatus.SCSTATUS_ASSESSMENT) || (n == -BCStatus.SCSTATUS_ASSESSMENT)) {
	    			// An assessment also counts as an observation, since it may have been turned
	    			// into one above.
	    			foundAssessment = true; 
	    			foundObservation = true; 
	    		}
	    		else if ((n == BCStatus.SCSTATUS_FEED) || (n == -BCStatus.SCSTATUS_FEED))
	    			found2400 = true; 
	    		else if ((n == BCStatus.SCSTATUS_LESSON) || (n == -BCStatus.SCSTATUS_LESSON))
	    			found3300 = true; 
	    		else if ((n == BCStatus.SCSTATUS_BATH) || (n == -BCStatus.SCSTATUS_BATH))
	    			found3500 = true; 
	    		else if ((n == BCStatus.SCSTATUS_TEETH) || (n == -BCStatus.SCSTATUS_TEETH))
	    			found3600 = true; 
	    		else if ((n == BCStatus.SCSTATUS_MILK_STASH) || (n == -BCStatus.SCSTATUS_MILK_STASH))
	    			found2250 = true; 
	    		else if ((n == BCStatus.SCSTATUS_OBSERVATION) || (n == -BCStatus.SCSTATUS_OBSERVATION))
	    			foundObservation = true; 
	    		else if ((n == BCStatus.SCSTATUS_DOCUMENT) || (n == -BCStatus.SCSTATUS_DOCUMENT))
					found2800 = true; 
	    		else if ((n == BCStatus.SCSTATUS_NAMETOFACE) || (n == -BCStatus.SCSTATUS_NAMETOFACE))
					foundNameToFace = true; 
	    		else if ((n == BCStatus.SCSTATUS_FOOD_LIBRARY) || (n == -BCStatus.SCSTATUS_FOOD_LIBRARY))
					foundSolidFood = true; 
	    		else if ((n == BCStatus.SCSTATUS_MONTHLY_RECAP) || (n == -BCStatus.SCSTATUS_MONTHLY_RECAP))
					found7000 = true; 
	    		else if ((n == BCStatus.SCSTATUS_BUTTON_CALENDAR) || (n == -BCStatus.SCSTATUS_BUTTON_CALENDAR))
					foundCalendar = true; 
	    		else if ((n == BCStatus.SCSTATUS_BUTTON_INVOICE) || (n == -BCStatus.SCSTATUS_BUTTON_INVOICE))
	    			foundBilling = true; 
	    		else if ((n == BCStatus.SCSTATUS_BUTTON_STORE) || (n == -BCStatus.SCSTATUS_BUTTON_STORE))
	    			foundStoreMenu = true; 
	    		else if ((n == BCStatus.SCSTATUS_BUTTON_IMMUNIZATION) || (n == -BCStatus.SCSTATUS_BUTTON_IMMUNIZATION))
	    			found9300 = true; 
	    		
	    	}
	   
	    	// Every category the stored string lacks is appended hidden at the end, so categories
	    	// not yet stored show up unchecked; a missing diary also brings doctor visit.
	    	if (!found2600) {
	    		list.add(-BCStatus.SCSTATUS_DIARY);
	    		list.add(-BCStatus.SCSTATUS_DOCTORVISIT);
	    	}
	    	if (!found2700)
	    	   	list.add(-BCStatus.SCSTATUS_CUP);
	    	if (!foundCall)
	    	   	list.add(-BCStatus.SCSTATUS_CALL);
	    	if (!found2900)
	    	   	list.add(-BCStatus.SCSTATUS_INCIDENT);
	    	if (!found3000)
	    	   	list.add(-BCStatus.SCSTATUS_NEED);
	    	if (!found3100)
	    	   	list.add(-BCStatus.SCSTATUS_BEHAVIOR);
	    	if (BCPreferences.isAssessmentFeatureAvailable() && !foundAssessment)
	    		list.add(-BCStatus.SCSTATUS_ASSESSMENT);
	    	if (!found2400)
	    	   	list.add(-BCStatus.SCSTATUS_FEED);
	    	if (!found3300)
	    	   	list.add(-BCStatus.SCSTATUS_LESSON);
	    	if (!found3500)
	    	   	list.add(-BCStatus.SCSTATUS_BATH);
	    	if (!found3600)
	    	   	list.add(-BCStatus.SCSTATUS_TEETH);
	    	if (!found2800)
	    	   	list.add(-BCStatus.SCSTATUS_DOCUMENT);
	    	if (!found2250) {
	    		// 2250 is checked only when the first 2200 entry is checked
	    		 boolean found = false;
	    		 // The first pumping entry decides: a positive one gives 2250, a negative one or
	    		 // none at all gives -2250.
	    		 for (i = 0; i<custoCategories.length; i++){
	    			 n = Integer.valueOf(custoCategories[i]);
	    			 if  ((n == BCStatus.SCSTATUS_PUMPING) || (n == -BCStatus.SCSTATUS_PUMPING)) {
	    				 found = n == BCStatus.SCSTATUS_PUMPING;
	    				 break;
	    			 }
	    		 }
	    		 
	    		 list.add(found? 2250 : -2250);
	    	}
	    	
	    	if (!foundObservation && BCPreferences.isObservationFeatureAvailable())
	    	   	list.add(-BCStatus.SCSTATUS_OBSERVATION);
	    	
	    	if (!foundNameToFace && BCPreferences.isNameToFaceFeatureAvailable())
	    	   	list.add(-BCStatus.SCSTATUS_NAMETOFACE);
	    	
	    	// DailyConnect removes food library and monthly recap and offers calendar, invoice
	    	// (only with a positive ccidBilling), store and immunization; the other mode does the
	    	// reverse.
	    	if (BCPreferences.isDailyConnect()) {
	    		list.remove(new Integer(-BCStatus.SCSTATUS_FOOD_LIBRARY));
				list.remove(new Integer(BCStatus.SCSTATUS_FOOD_LIBRARY));
				
				list.remove(new Integer(-BCStatus.SCSTATUS_MONTHLY_RECAP)); 
				list.remove(new Integer(BCStatus.SCSTATUS_MONTHLY_RECAP));
				
				if (!foundCalendar && BCPreferences.isCalendarFeatureAvailable())
					list.add(-BCStatus.SCSTATUS_BUTTON_CALENDAR);
				
				if (!foundBilling && (user != null) && (user.ccidBilling > 0)) {
					list.add(-BCStatus.SCSTATUS_BUTTON_INVOICE);  
				}		
				
				if (!foundStoreMenu) {
					
					// For a specific kid the store needs that kid's store menu label; for the
					// shared list, it needs any of the user's kids with the store menu option.
					if ((k != null) && (k.storeMenuOptionLabel() != null)) {
						list.add(-BCStatus.SCSTATUS_BUTTON_STORE);
					} else if ((k == null) && (user != null) && (user.hasKidWithStoreMenuOption())) {
						list.add(-BCStatus.SCSTATUS_BUTTON_STORE);
					}
				}
				
				if (!found9300)
			    	list.add(-BCStatus.SCSTATUS_BUTTON_IMMUNIZATION);
			}
	    	else {
				// Food library is offered only when the solid food library preference allows it,
				// while monthly recap is added whenever it is missing.
				if (!foundSolidFood && BCPreferences.isSolidFoodLibraryAvailable()) {
		    	   	list.add(-BCStatus.SCSTATUS_FOOD_LIBRARY);
	    		}
	    		
	    		if (!found7000) {
		    	   	list.add(-BCStatus.SCSTATUS_MONTHLY_RECAP);
	    		}
	    		
				list.remove(new Integer(-BCStatus.SCSTATUS_BUTTON_CALENDAR));
				list.remove(new Integer(BCStatus.SCSTATUS_BUTTON_CALENDAR));
				
				list.remove(new Integer(-BCStatus.SCSTATUS_BUTTON_STORE)); 
				list.remove(new Integer(BCStatus.SCSTATUS_BUTTON_STORE));
				
				list.remove(new Integer(-BCStatus.SCSTATUS_BUTTON_INVOICE)); 
				list.remove(new Integer(BCStatus.SCSTATUS_BUTTON_INVOICE));

				list.remove(new Integer(BCStatus.SCSTATUS_BUTTON_IMMUNIZATION));
				list.remove(new Integer(-BCStatus.SCSTATUS_BUTTON_IMMUNIZATION));
	    	}
    	}
    	else {
    		// With nothing stored, the table is copied with the same capability filter,
    		// observation mapping and de-duplication as the merge above.
    		for (int i = 0; i < tab.length; ++i) {
    			if (canAdd(hasMap, hasPhoto, hasPhone, tab[i])) {
    				if  ((BCPreferences.isObservationFeatureAvailable()) && (tab[i] == BCStatus.SCSTATUS_ASSESSMENT)){
	    				if(!list.contains(BCStatus.SCSTATUS_OBSERVATION)) 
	    					list.add(BCStatus.SCSTATUS_OBSERVATION);
	    			} else if ((BCPreferences.isObservationFeatureAvailable()) && (tab[i] == -BCStatus.SCSTATUS_ASSESSMENT)){
	    				if(!list.contains(-BCStatus.SCSTATUS_OBSERVATION)) 
	    					list.add(-BCStatus.SCSTATUS_OBSERVATION);
	    			}  
	    			else {
	    				if (!(list.contains(tab[i]))) // We do not add duplicate categories
	    					list.add(tab[i]);
					}
    			} 
    		}
    		
    		// Unlike the merge branch, the observation entries are not removed here when that
    		// feature is unavailable.
    		if(!BCPreferences.isAssessmentFeatureAvailable()) {
    			list.remove(new Integer(BCStatus.SCSTATUS_ASSESSMENT));
    			list.remove(new Integer(-BCStatus.SCSTATUS_ASSESSMENT));
    		}
    		
    		// Non-DailyConnect parents get food library appended, shown when the kid's birthday
    		// gives an age of 6 months or more, and hidden otherwise, including with no kid or no
    		// birthday.
    		if(isParent && !BCPreferences.isDailyConnect()){
    			if(k != null && k.birthday != null && BCDateUtils.getAgeInMonth(k.birthday) >= 6)
    				list.add(BCStatus.SCSTATUS_FOOD_LIBRARY);
    			else
    				list.add(-BCStatus.SCSTATUS_FOOD_LIBRARY);
    		}
    	}
    	
    	if(available){
    		// Only positive entries are removed here, so a hidden call, photo or location entry
    		// stays; indexOf with an Integer finds the value and remove with the resulting int
    		// deletes that position.
    		if(!hasPhone && list.indexOf(new Integer(BCStatus.SCSTATUS_CALL)) != -1)
    			list.remove(list.indexOf(new Integer(BCStatus.SCSTATUS_CALL)));
    		
    		if(!hasPhoto && list.indexOf(new Integer(BCStatus.SCSTATUS_PHOTO)) != -1)
    			list.remove(list.indexOf(new Integer(BCStatus.SCSTATUS_PHOTO)));
    		
    		if(!hasMap && list.indexOf(new Integer(BCStatus.SCSTATUS_LOCATION)) != -1)
    			list.remove(list.indexOf(new Integer(BCStatus.SCSTATUS_LOCATION)));
    		
    		// Category 1 and the browse and upload photo entries are removed only in their
    		// positive form.
    		if (list.indexOf(new Integer(1)) != -1) {
    			list.remove(list.indexOf(new Integer(1)));   			
    		}
    		
    		if (list.indexOf(new Integer(BCStatus.SCSTATUS_BROWSEPHOTO)) != -1) {
    			list.remove(list.indexOf(new Integer(BCStatus.SCSTATUS_BROWSEPHOTO)));   			
    		}
    		
    		if (list.indexOf(new Integer(BCStatus.SCSTATUS_UPLOADPHOTO)) != -1) {
    			list.remove(list.indexOf(new Integer(BCStatus.SCSTATUS_UPLOADPHOTO)));   			
    		}
    	}
    		
    	return list.toArray(new Integer[0]);
    }
    
    /**
     * When set, the bib or feed row renders as an empty, hidden view in the list.
     */
    static boolean hideBottle = false;
    static boolean hideFeed = false;
    
    // same for all kids in background, button, nb or row, category
    
    public static boolean isSameCustoForAllKids() {
    	// The newer mode reads its own flag; the older mode stores the opposite,
    	// HomeCustoDiffForEachKid, which defaults to false, so sharing is the default there.
    	if( BCPreferences.hasNewCustomizationEnable()){
    		return BCPreferences.getCustoSameCusto();
    	}
    	else {
    		return ! BCPreferences.getBooleanSettings("HomeCustoDiffForEachKid", false );
    	}
	}

	public static void setSameCustoForAllKids(boolean same) {
    	// Writes to whichever store isSameCustoForAllKids reads, inverting the value for the older
    	// key.
    	if( BCPreferences.hasNewCustomizationEnable()){
    		BCPreferences.setCustoSameCusto(same);
    	}
    	else {
    		BCPreferences.setBooleanSettings("HomeCustoDiffForEachKid", ! same);
    	}
	}
    
	public static String getPrefKeyForKid( String aPrefKey, long kidId ) {
        // Id 0 means the shared entry and uses the bare key; e.g. HomeCustoNrOfRows with kid 42
        // becomes HomeCustoNrOfRows-42.
        return kidId == 0 ? aPrefKey : aPrefKey + "-" + kidId;
    }
    
    
    public static String getStringSettingsForKid( String aPrefKey, long kidId, String aDefValue ) {
       	// When kids differ, the kid's key is tried first; a null result falls back to the shared
       	// key and then to aDefValue.
       	String ret = isSameCustoForAllKids() ? null : BCPreferences.getStringSettings(getPrefKeyForKid( aPrefKey, kidId ), null);
        return ret != null ? ret : BCPreferences.getStringSettings(aPrefKey, aDefValue);
    }
    
    public static long getLongSettingsForKid( String aPrefKey, long kidId, long aDefValue ) {
    	String kidPrefKey = isSameCustoForAllKids() ? aPrefKey : getPrefKeyForKid( aPrefKey, kidId );
        // Falls back to the shared key when the kid's key has no stored value, so a kid without
        // its own setting inherits the shared one.
        return BCPreferences.getLongSettings( BCPreferences.hasSettings(kidPrefKey) ? kidPrefKey : aPrefKey, aDefValue );
    }
    
    public static String getCategoriesForKid( BCKid kid ) {
    	String result;
    	// Sharing or a null kid maps to id 0, the shared entry; the older mode returns null when
    	// nothing is stored.
    	long kidId = isSameCustoForAllKids() || kid == null ? 0 : kid.kidId;
    	
    	if( BCPreferences.hasNewCustomizationEnable()){
    		result =  BCPreferences.getCustoCategoriesForKid(kidId);
    	}
    	else {	
    		result = getStringSettingsForKid( "HomeCustomization", kidId, null);
    	}
    	
        return result;
    }
    
    public void setCategoriesForKid( String categories, BCKid kid ) {
    	long kidId = isSameCustoForAllKids() || kid == null ? 0 : kid.kidId;
    	
    	// The older mode only writes the preference; the newer one queues a server entry built
    	// from currentAction and currentCategories, so callers must set those first, as save does.
    	if( ! BCPreferences.hasNewCustomizationEnable()){
    		 BCPreferences.setStringSettings( getPrefKeyForKid( "HomeCustomization", kidId ), categories);
    	}
    	else {	
    		sendCustomizationToServer();
    		BCPreferences.setCustoCategoriesForKid(categories, kidId);
    	}
    }
    
    public static int getNbOfRowsForKid( BCKid kid ) {
    	int result;
    	long kidId = isSameCustoForAllKids() || kid == null ? 0 : kid.kidId;
    	if( BCPreferences.hasNewCustomizationEnable()){
    		result = BCPreferences.getCustoNbOfRowsForKid(kidId);
    	}
    	else {
    		// The older mode defaults to 2 rows.
    		result = (int) getLongSettingsForKid( "HomeCustoNrOfRows", kidId, 2L );
    	}
    	
		return result;
    }
    
    public void setNbOfRowsForKid( int nbOfRows, BCKid kid ) {
    	// Action and value are recorded before sendCustomizationToServer reads them.
    	currentAction = ACTION_NBOFROW;
    	currentNbOfRow = nbOfRows;
    	
    	long kidId = isSameCustoForAllKids() || kid == null ? 0 : kid.kidId;
    	
    	if( BCPreferences.hasNewCustomizationEnable()){  		
    		sendCustomizationToServer();
    		BCPreferences.setCustoNbOfRowsForKid(nbOfRows, kidId);
    	}
    	else {
    		BCPreferences.setLongSettings( getPrefKeyForKid( "HomeCustoNrOfRows", kidId), nbOfRows );
    	}
    }

    /**
     * Static variant that stores the row count locally without queuing a server update.
     */
    public static void setHomeNbOfRowsForKid( int nbOfRows, BCKid kid ) {
   	    	
    	long kidId = isSameCustoForAllKids() || kid == null ? 0 : kid.kidId;
    	
    	if( BCPreferences.hasNewCustomizationEnable()){  		
    		BCPreferences.setCustoNbOfRowsForKid(nbOfRows, kidId);
    	}
    	else {
    		BCPreferences.setLongSettings( getPrefKeyForKid( "HomeCustoNrOfRows", kidId), nbOfRows );
    	}
    }
    
    public static int getBackgroundColorForKid( BCKid kid ) {
    	int result;
    	long kidId = isSameCustoForAllKids() || kid == null ? 0 : kid.kidId;
    	    	
    	if( BCPreferences.hasNewCustomizationEnable()){
    		result = BCPreferences.getCustoBackgroundColorForKid(kidId);
    	}
    	else {
    		// The older mode defaults to -1, which initColor shows as the default background.
    		result = (int) getLongSettingsForKid( "HomeCustoBackground", kidId, -1L );
    	}
    	
		return result;
    }
    
	public void setBackgroundColorForKid( int backgroundColor, BCKid kid ) {
    	// currentAction and currentColor are set first because sendCustomizationToServer builds
    	// its payload from them.
    	currentAction = ACTION_BACKGROUND;
    	currentColor = backgroundColor;
    	long kidId = isSameCustoForAllKids() || kid == null ? 0 : kid.kidId;
    	
    	if( BCPreferences.hasNewCustomizationEnable()){
    		sendCustomizationToServer();
    		BCPreferences.setCustoBackgroundColorForKid(backgroundColor, kidId);
    	}
    	else {
    		BCPreferences.setLongSettings( getPrefKeyForKid( "HomeCustoBackground", kidId ), backgroundColor );
    	}
    }

    public static int getButtonsColorForKid( BCKid kid ) {
    	int result;
    	long kidId = isSameCustoForAllKids() || kid == null ? 0 : kid.kidId;
    	
    	if( BCPreferences.hasNewCustomizationEnable()){
    		result =  BCPreferences.getCustoButtonsColorForKid(kidId);
    	}
    	else {
    		// The older mode defaults to -1, which initColor shows with the Default label.
    		result = (int) getLongSettingsForKid( "HomeCustoButton", kidId, -1L );
    	}
    	
		return result;
    }
    
    public void setButtonsColorForKid( int buttonsColor, BCKid kid ) {
    	// Follows the same order as setBackgroundColorForKid, for the button color.
    	currentAction = ACTION_BUTTON;
    	currentColor = buttonsColor;
    	long kidId = isSameCustoForAllKids() || kid == null ? 0 : kid.kidId;
    	
    	if( BCPreferences.hasNewCustomizationEnable()){
    		sendCustomizationToServer();
    		BCPreferences.setCustoButtonsColorForKid(buttonsColor, kidId);
    	}
    	else {
    		BCPreferences.setLongSettings( getPrefKeyForKid( "HomeCustoButton", kidId ), buttonsColor );
    	}
    }

    
    /**
     * Reads the kid, shows the colors, fills the list from getCategories without the available
     * filter, and sets up the row count spinner.
     */
    @Override public void onCreate( Bundle savedInstance ) {
        super.onCreate( savedInstance );
        setContentView( R.layout.customizehome );
        
        mInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Set before the listener is attached, so the spinner's initial selection callback is
        // skipped.
        firstSpinnerSelection = true;
        kid = initKid();

        // Init Views
        ((TextView) findViewById(R.id.backgroundColorLabel)).setText(BCUtils.getLabel(R.string.BackgroundColor) + ":");
        
        View buttonColorLayout = findViewById(R.id.buttonColorLayout);
        // The button color controls stay hidden, though their click listener is still registered
        // below.
        buttonColorLayout.setVisibility(View.GONE);

        initColor();

        list = (TouchListView) findViewById(R.id.list);
        list.setDropListener(this);
        list.setDivider(null);
        
        // Passing false keeps category 1 and the browse and upload photo entries in the array;
        // getView hides their rows, so row indices stay aligned with the saved string.
        categories = getCategories(kid, false);
        resetList();
        
        // Init NRofRows Spinner
        spinnerNrOfRows = (Spinner) findViewById(R.id.nrOfRows);
        
        WindowManager w = getWindowManager();
		Display d = w.getDefaultDisplay();
		int height = d.getHeight();
		// A fourth row choice is offered only when the display height exceeds 600 dp converted to
		// pixels.
		int pixels600 = BCUtils.dpToPixel(600);
		
		String[] itemString = {"1","2","3"};
		ArrayList<String> items = new ArrayList<String>(Arrays.asList(itemString));
		
		if(height > pixels600)
			items.add("4");
        ArrayAdapter<String> itemsAdapter = new ArrayAdapter<String>( this, R.layout.spinner_item_medicine, items );
        itemsAdapter.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
        spinnerNrOfRows.setAdapter( itemsAdapter );
        // Stored rows are 1-based while spinner positions are 0-based; a stored value outside the
        // offered choices, e.g. 4 on a short screen, leaves the selection unchanged.
        int nbOfRows = getNbOfRowsForKid(kid)-1;
        if(nbOfRows >= 0 && nbOfRows < items.size())
        	spinnerNrOfRows .setSelection(nbOfRows);
        
        spinnerNrOfRows.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected( AdapterView<?> ad, View view, int position, long id ) {
                if ( ! firstSpinnerSelection ) {
                    // Position 0 saves 1 row and position 3 saves 4.
                    setNbOfRowsForKid( position +1, kid );
                    if (HomeActivity.gMainActivity != null) 
                		HomeActivity.gMainActivity.enabled_buttons = null; // will force a refresh the next time the home page is updated
                }
                
                firstSpinnerSelection = false;
            }

            @Override
            public void onNothingSelected( AdapterView<?> arg0 ) {
            }
            
        } );

        findViewById( R.id.buttonColorButton ).setOnClickListener( this );
        findViewById( R.id.backgroundColorButton ).setOnClickListener( this );
    }
    
    private void initColor()
    {
        // A negative color means default and is drawn with the white background image and the
        // default label.
        int colorBackground = getBackgroundColorForKid(kid);
        TextView labelBackgroundColorDefault = (TextView) findViewById( R.id.backgroundColorLabelDefault );
        if ( colorBackground < 0 ) {
            labelBackgroundColorDefault.setVisibility(View.VISIBLE);
            ((ImageButton) findViewById( R.id.backgroundColorButton )).setImageResource(R.drawable.white_bgnd);
        } else {
        	labelBackgroundColorDefault.setVisibility(View.GONE);
            ((ImageButton) findViewById( R.id.backgroundColorButton )).setImageDrawable( new ColorDrawable( BCPreferences.getColorNavBar(colorBackground) ) );
        }
        
        int colorButton = getButtonsColorForKid(kid);
        TextView labelButtonColorDefault = (TextView) findViewById( R.id.buttonColorLabelDefault );
        // A button color equal to MULTICOLOR also shows the white image, labelled Multicolor
        // instead of Default.
        if ( colorButton < 0 || colorButton == TypeButtonColor.MULTICOLOR.colorIndex ) {
        	labelButtonColorDefault.setVisibility(View.VISIBLE);
            labelButtonColorDefault.setText(colorButton < 0 ? R.string.Default : R.string.Multicolor);
            ((ImageButton) findViewById( R.id.buttonColorButton )).setImageResource(R.drawable.white_bgnd);
        } else {
        	labelButtonColorDefault.setVisibility(View.GONE);
            ((ImageButton) findViewById( R.id.buttonColorButton )).setImageDrawable( new ColorDrawable( BCPreferences.getColorButton(colorButton) ) );
        }
    }
    
    /**
     * Returns the category id without its sign; an out-of-range row or a null entry gives 0.
     */
    protected int getCategoryForRow( int r ) {
    	int result = 0;
    	if ((r>=0) && (r < categories.length)) {
    		Integer cat = categories[r];
    		if (cat != null)
    			result = cat;
    	}
    	
    	if (result > 0)
    		return result;
    	else
    		return -result;
    }

    /**
     * A row is checked when its entry is positive.
     */
    protected boolean isRowChecked( int r ) {
        return (r >= 0) && (r < categories.length) && (categories[r] > 0);
    }
    
    protected void resetList() {
    	// The adapter is backed by the categories array itself, so getView reads the current signs
    	// and order.
    	ArrayAdapter<Integer> adapter = new ArrayAdapter<Integer>( this, R.layout.listitem_customizehome, R.id.content, categories ) {
            @Override public View getView( final int row, View convertView, ViewGroup parent) {
            	View vi;
                int catToShow;
                if ( convertView == null ) {
                    vi = mInflater.inflate( R.layout.listitem_customizehome, parent, false );
                } 
                else {
                    vi = convertView;
                }

                catToShow = getCategoryForRow(row);
                
                // some categories are never shown in the list
                if ((catToShow == 1) || (catToShow == BCStatus.SCSTATUS_BROWSEPHOTO) || (catToShow == BCStatus.SCSTATUS_UPLOADPHOTO)
                	|| (catToShow == BCStatus.SCSTATUS_BIB && hideBottle) || (catToShow == BCStatus.SCSTATUS_FEED && hideFeed)) {
                   	// Hidden rows still occupy a position, so row indices keep matching the
                   	// categories array.
                   	vi = mInflater.inflate( R.layout.listitem_customizehome_empty, parent, false );
                   	vi.setVisibility(View.GONE);
                } else {
                	vi = mInflater.inflate( R.layout.listitem_customizehome, parent, false );
	                ((ImageView) vi.findViewById(R.id.icon)).setImageBitmap( BCStatus.getIcon( catToShow ) );
	                ((TextView) vi.findViewById( R.id.name)).setText(BCStatus.getCategoryLabel( catToShow ));
	                final CheckBox checkbox = (CheckBox) vi.findViewById(R.id.check);
	                checkbox.setChecked( isRowChecked(row) );
	                ((CheckBox) vi.findViewById( R.id.check)).setOnClickListener( new View.OnClickListener() {
	                    @Override
	                    public void onClick( View v ) {
	                        // Flipping the sign toggles shown and hidden; row is the position
	                        // captured when this view was built.
	                        categories [row] = -categories[row];
	                        save();
	                    }
	                } );
	                // In night mode the checkbox tint and the grabber icon switch to white.
	                if(isNightMode)
	                	checkbox.setButtonTintList(ColorStateList.valueOf(Color.WHITE));
	                
	                ImageView grabber = (ImageView)vi.findViewById(R.id.grabber);
	                grabber.setImageResource(isNightMode ? R.drawable.up_down_white : R.drawable.up_down_gray);
                }

                return vi;
            }
        };
        
        list.setAdapter(adapter);
    }

    public void save() {
    	// Marks the change as ACTION_CATEGORIES and joins the array with semicolons, e.g. [2400,
    	// -300, 500] gives 2400;-300;500, before setCategoriesForKid queues and stores it.
    	currentAction = ACTION_CATEGORIES;
    	currentCategories = null;
    	for ( Integer cat : categories )
    		currentCategories = (currentCategories == null) ?  cat.toString() : currentCategories + ";"+ cat.toString();
    	
    	setCategoriesForKid(currentCategories, kid);

    	if (HomeActivity.gMainActivity != null) 
    		HomeActivity.gMainActivity.enabled_buttons = null; // will force a refresh the next time the home page is updated
    }

    @Override
    public void drop( int from, int to ) {
    	// Swaps the two positions rather than shifting the rows between them: dropping row 0 onto
    	// row 3 exchanges only those two entries. The list is rebuilt afterwards so the rows
    	// redraw in the new order.
    	Integer temp = categories [from];
    	categories [from] = categories [to];
    	categories [to] = temp;
    	save();
    	resetList();
    }

    //
    // Color
    //
    
    
    @Override
    public void onClick(View v) {
    	// Any view other than the background button opens the button color picker.
    	if ( v == findViewById( R.id.backgroundColorButton ) ) {
        	new ColorPickerDialog( this, ColorPickerType.BACKGROUND_COLOR, this ).show();
        } else {
    		new ColorPickerDialog( this, ColorPickerType.BUTTON_COLOR, this ).show();
        }
    }

    @Override
    public void onReturnColor( int color, ColorPickerType type ) {
        switch (type) {
        case BACKGROUND_COLOR:
        	setBackgroundColorForKid(color, kid);
            break;
            
        case BUTTON_COLOR:
        	setButtonsColorForKid(color, kid);
            if (HomeActivity.gMainActivity != null) 
        		HomeActivity.gMainActivity.enabled_buttons = null; // will force a refresh the next time the home page is updated
            break;
            
        default:
            break;
        }

        initColor();
    }
    
    /**
     * Queues one JSON entry describing the latest change; a null kid, used when sharing, targets
     * the shared customization. Colors are sent as the enum name looked up from the stored index.
     */
    private void sendCustomizationToServer(){
    	JSONObject data = null;
    	CustomizationHelper customizationHelper = new CustomizationHelper();
    	BCKid k = isSameCustoForAllKids() ? null : kid;
    	
		switch(currentAction){
		case ACTION_BACKGROUND :
			data = customizationHelper.buildHomeBackgroundColorForKid(k, TypeBackgroundColor.getColorForIndex(currentColor).name());
			break;
		case ACTION_BUTTON :
			data = customizationHelper.buildHomeButtonColorForKid(k, TypeButtonColor.getColorForIndex(currentColor).name());			
			break;
		case ACTION_NBOFROW :
			data = customizationHelper.buildHomeNrOfRowsForKid(k, currentNbOfRow);				
			break;
		case ACTION_CATEGORIES :
			data = customizationHelper.buildHomeCategoriesForKid(k, currentCategories);
			break;
		}
		
		BCSynchronizer.getSynchronizer().addCustoEntryToSend(data);		
    }
    
    /**
     * Completes a caller-supplied order with every category from the current list that it lacks in
     * either sign, appended hidden, then stores it. E.g. caller [2400, 500] with current [2400,
     * -300, 500, 100] becomes 2400;500;-300;-100. The caller's list is modified in place.
     */
    static public void changeHomeCategoriesForKid( BCKid kid, List<Integer> categories ) {
    	if(isSameCustoForAllKids())
    		kid = null;
    	
    	// With sharing on, kid is null here, so the current list and the storage key both refer to
    	// the shared customization.
    	Integer [] origCategories = getCategories(kid, false);
    	for (int i = 0; i<origCategories.length; i++) {
    		Integer n = origCategories[i];
    		if (!categories.contains(n) && !categories.contains(-n)) {
    			if (n.intValue() > 0)
    				categories.add(-n);
    			else
    				categories.add(n);
    		}
    	}

    	String categ = null;
    	
    	for ( Integer cat : categories )
    		categ = (categ == null) ?  cat.toString() : categ + ";"+ cat.toString();

    	long kidId = kid == null ? 0 : kid.kidId;
    	
    	// The newer mode builds and queues the server entry directly instead of going through
    	// currentAction.
    	if( BCPreferences.hasNewCustomizationEnable()){
    		JSONObject data = new CustomizationHelper().buildHomeCategoriesForKid(kid, categ);
    		BCSynchronizer.getSynchronizer().addCustoEntryToSend(data);
    		BCPreferences.setCustoCategoriesForKid(categ, kidId);
    	}
    	else {
    		BCPreferences.setStringSettings( getPrefKeyForKid( "HomeCustomization", kidId ), categ );
    	}
    }
    
    /**
     * Returns false for location or photo of either sign when unavailable, and for a positive call
     * without a phone; a negative call still passes, so a hidden call entry is kept.
     */
    public static boolean canAdd(boolean hasMap, boolean hasPhoto, boolean hasPhone, int cat) {
		if(!hasMap && (cat == BCStatus.SCSTATUS_LOCATION || cat == -BCStatus.SCSTATUS_LOCATION))
			return false;
		if(!hasPhoto && (cat == BCStatus.SCSTATUS_PHOTO || cat == -BCStatus.SCSTATUS_PHOTO))
			return false;
		if(!hasPhone && cat == BCStatus.SCSTATUS_CALL)
			return false;
		return true;
	}

    
}
