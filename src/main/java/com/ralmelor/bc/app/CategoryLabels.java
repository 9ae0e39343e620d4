/*
 * Supplies per-category label arrays (titles and texts) for activity types, preferring user
 * customizations and falling back to built-in string resources. Customizations live in the static
 * map s_titlesAndText, keyed by the category for titles and by the negated category for texts.
 * That map is loaded from a local file through init or, when the newer customization mode is
 * enabled, replaced from preferences on each lookup. saveLabelsTitleAndText writes to whichever
 * store is active and merges assessments by id. The load methods combine bundled JSON assets with
 * customized assessment and observation entries.
 */
package com.ralmelor.bc.app;

import android.app.Activity;
import android.content.Context;

import com.ralmelor.bc.R;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.utils.BCUtils;
import com.ralmelor.bc.utils.CustomizationHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryLabels {
	/**
	 * Positions within the STARTSTOP label array; getLabels accepts a customized STARTSTOP array
	 * only with exactly five entries, matching indices 0 to 4.
	 */
	public static final int DROPOFF_TITLE_INDEX = 0;
	public static final int DROPOFF_MESSAGE_INDEX = 1;
	public static final int PICKUP_TITLE_INDEX = 2;
	public static final int PICKUP_MESSAGE_INDEX = 3;
	public static final int DROPOFF_LAST_INDEX = 4;
	
	static final String FILE_NAME = "BCLabelCustomization";
	/**
	 * Shared by every lookup and save: category c keeps its titles under c and its texts under -c,
	 * e.g. category 12 has titles at 12 and texts at -12.
	 */
	static HashMap<Integer, String[]> s_titlesAndText;
	
	/**
	 * Loads from the file only when no map exists yet, and falls back to an empty map when the
	 * file yields nothing, so the map is non-null afterwards.
	 */
	public static void init() {
		if ( s_titlesAndText == null ) {
			s_titlesAndText = (HashMap<Integer, String []>)BCUtils.readFromFile(FILE_NAME);
		}
		
		if ( s_titlesAndText == null ) {
			s_titlesAndText = new HashMap<Integer, String []> ();
		}
	}
	
	public static String[] getLabelsTitle(int category, Context context, boolean defaultValues) {
		return getLabels(category, context, true, defaultValues);
	}
	
	public static String[] getLabelsText(int category, Context context, boolean defaultValues) {
		return getLabels(category, context, false, defaultValues);
	}
	
	/**
	 * Context-free lookup that returns only customized values, never resource defaults, and does
	 * not reload from preferences.
	 */
	public static String[] getLabels(int category, boolean titles, boolean defaultValues) {
		if ( s_titlesAndText == null ) {
			init();
		}
		// Categories are normalized to their parent, except that a category normalizing to DIAPERS
		// keeps its own value, so diaper subtypes keep separate labels.
		int normalizedCategory = BCStatus.normalizeCategory(category);
		if ( normalizedCategory != BCStatus.SCSTATUS_DIAPERS ) {
			category = normalizedCategory;
		}

		String[] ret = s_titlesAndText.get(titles ? category : -category);
		// A stored array is used when present and either non-empty or defaultValues is true; a
		// STARTSTOP array must also have exactly five entries, so a four-entry one yields null.
		if ( ((ret != null && (ret.length > 0||defaultValues) && ( (category==BCStatus.SCSTATUS_STARTSTOP && ret.length == 5) || category != BCStatus.SCSTATUS_STARTSTOP))) ) {
			return ret;
		}
		else return null;
	}
	
	/**
	 * Reads the customized assessment texts stored under the negated key; in the newer
	 * customization mode it replaces the shared map from preferences as a side effect.
	 */
	private static String[] getCustoAssessment() {
		if ( BCPreferences.hasNewCustomizationEnable()	) {
			s_titlesAndText = BCPreferences.getCustoLabelsTexts();
			if ( s_titlesAndText == null ) {
				s_titlesAndText = new HashMap<Integer, String []> ();
			}
		}

		if ( s_titlesAndText == null ) {
			init();
		}

		return s_titlesAndText.get(-BCStatus.SCSTATUS_ASSESSMENT);
	}
	
	/**
	 * Reads the customized observation texts under the negated key, with the same map refresh as
	 * getCustoAssessment.
	 */
	private static String[] getCustoObservation() {
		if ( BCPreferences.hasNewCustomizationEnable()	) {
			s_titlesAndText = BCPreferences.getCustoLabelsTexts();
			if ( s_titlesAndText == null ) {
				s_titlesAndText = new HashMap<Integer, String []> ();
			}
		}

		if ( s_titlesAndText == null ) {
			init();
		}
		
		return s_titlesAndText.get(-BCStatus.SCSTATUS_OBSERVATION);
	}
	
	/**
	 * Full lookup with resource fallback; in the newer customization mode each call replaces the
	 * shared map with the copy in preferences, so file-based entries are not consulted.
	 */
	private static String[] getLabels(int category1, Context context, boolean titles, boolean defaultValues) {
		if ( BCPreferences.hasNewCustomizationEnable()	) {
			s_titlesAndText = BCPreferences.getCustoLabelsTexts();
			if ( s_titlesAndText == null ) {
				s_titlesAndText = new HashMap<Integer, String []> ();
			}
		}
		
		if ( s_titlesAndText == null ) {
			init();
		}
		
		int category = BCStatus.normalizeCategory(category1);
		// Diapers and these subcategories keep their raw value instead of the normalized parent,
		// so their labels stay distinct.
		if ( category == BCStatus.SCSTATUS_DIAPERS
		     || category1 == BCStatus.SCSTATUS_SOLID_FOOD_TYPE
		     || category1 == BCStatus.SCSTATUS_SOLID_FOOD_UNIT
		     || category1 == BCStatus.SCSTATUS_SOLID_FOOD_QUANTITY
		     || category1 == BCStatus.SCSTATUS_OBSERVATION_CUSTOM
		     || category1 == BCStatus.SCSTATUS_LEARNING_FRAMEWORK 
		) {
			category = category1;
		}

		String[] ret = s_titlesAndText.get(titles ? category : -category);
		// Solid food type texts are derived from the titles when no texts are stored or when the
		// first stored text is not numeric; each title goes through getDefaultMenuTypeHour, giving
		// one text per title.
		if ( category == BCStatus.SCSTATUS_SOLID_FOOD_TYPE && titles == false ) {
			String[] custoTexts = s_titlesAndText.get(category);
			if ( custoTexts != null && custoTexts.length > 0 && (ret == null || ret.length <= 0) ) {
				ret = new String[custoTexts.length];
				for ( int i=0; i<custoTexts.length; i++ ) {
					ret[i] = CustomizationHelper.getDefaultMenuTypeHour(custoTexts[i]);
				}
			}
			else if ( custoTexts != null && custoTexts.length > 0 && ret != null && ret.length > 0 && !BCUtils.isNumeric(ret[0]) ){
				ret = new String[custoTexts.length];
				for ( int i=0; i<custoTexts.length; i++ ) {
					ret[i] = CustomizationHelper.getDefaultMenuTypeHour(custoTexts[i]);
				}
			}
		}
		
		// Uses the same acceptance rule as the public getLabels; anything rejected falls through
		// to the built-in defaults below.
		if ( ((ret != null && (ret.length > 0||defaultValues) && ( (category==BCStatus.SCSTATUS_STARTSTOP && ret.length == 5) || category != BCStatus.SCSTATUS_STARTSTOP))) ) {
			return ret;
		}
		
		// Built-in defaults: unmatched categories use the generic activity arrays,
		// LEARNING_FRAMEWORK yields null, and lesson, teeth and incident yield an empty array.
		switch (category) {
		default:
			return context.getResources().getStringArray(titles ? R.array.LabelsActivityTitle : R.array.LabelsActivityText);
		case BCStatus.SCSTATUS_LEARNING_FRAMEWORK:
			return null;
		case BCStatus.SCSTATUS_LESSON:
			return new String[]{};
		case BCStatus.SCSTATUS_OBSERVATION_CUSTOM:
			return context.getResources().getStringArray(R.array.LabelsAssessment);
		case BCStatus.SCSTATUS_MOOD:
			return context.getResources().getStringArray(titles ? R.array.LabelsMoodTitle : R.array.LabelsMoodText);
		case BCStatus.SCSTATUS_DIAPERS_BM:
			return context.getResources().getStringArray(R.array.LabelsDiaperConsistency);
		case BCStatus.SCSTATUS_DIAPERS_WET:
			return context.getResources().getStringArray(R.array.LabelsDiaperColor);
		case BCStatus.SCSTATUS_STARTSTOP:
			return context.getResources().getStringArray(R.array.LabelsDropOff);
		case BCStatus.SCSTATUS_NEED:
			return context.getResources().getStringArray(R.array.LabelsNeed);
		case BCStatus.SCSTATUS_SLEEP:
			return context.getResources().getStringArray(titles ? R.array.LabelsSleepTitle : R.array.LabelsSleepText);
		case BCStatus.SCSTATUS_CUP:
			return context.getResources().getStringArray(R.array.LabelsCupTitle);
		case BCStatus.SCSTATUS_BATH:
			return context.getResources().getStringArray(R.array.bathLabels);
		case BCStatus.SCSTATUS_EATING:
			return context.getResources().getStringArray(titles ? R.array.LabelsSolidTitle : R.array.LabelsSolidText);
		case BCStatus.SCSTATUS_BIB:
			return context.getResources().getStringArray(R.array.LabelsBibTitle);
		case BCStatus.SCSTATUS_BEHAVIOR:
			return context.getResources().getStringArray(titles ? R.array.LabelsBehaviorTitle : R.array.LabelsBehaviorColor);
		case BCStatus.SCSTATUS_SICKNESS:
			return context.getResources().getStringArray(titles ? R.array.LabelsSicknessTitle : R.array.LabelsSicknessText);
		case BCStatus.SCSTATUS_MEDICINE:
                        return context.getResources().getStringArray(titles ? R.array.LabelsMedicineTitle : R.array.LabelsMedicineText);
		case BCStatus.SCSTATUS_MILK_STASH:
		{
			// The deep freezer entry appears only when its label is non-empty, and the text array
			// is cut the same way, so titles and texts keep equal length (three or two).
			String fridge = BCUtils.getLabel(R.string.Fridge);
			String freezer = BCUtils.getLabel(R.string.Freezer);
			String deepFreezer = BCUtils.getLabel(R.string.DeepFreezer);
			if ( titles ) {
				if ( deepFreezer.length() > 0 ) {
					return new String[]{fridge, freezer, deepFreezer};
				}
				else {
					return new String[]{fridge, freezer};
				}
			}
			else {
				if ( deepFreezer.length() > 0 ) {
					return new String[]{"4;d", "6;m", "12;m"};
				}
				else {
					return new String[]{"4;d", "6;m"};
				}
			}
		}
		case BCStatus.SCSTATUS_TEETH:
			return new String[]{};
		case BCStatus.SCSTATUS_SOLID_FOOD_TYPE:
			return context.getResources().getStringArray(titles ? R.array.LabelsSolidFoodType : R.array.HourSolidFoodType);
		case BCStatus.SCSTATUS_SOLID_FOOD_UNIT:
			return context.getResources().getStringArray(R.array.solidQuantityUnits);
		case BCStatus.SCSTATUS_SOLID_FOOD_QUANTITY:
			return new String[]{BCUtils.getLabel(R.string.Little), BCUtils.getLabel(R.string.Some), BCUtils.getLabel(R.string.Most), BCUtils.getLabel(R.string.All) };
		case BCStatus.SCSTATUS_VACCINE:
                        return context.getResources().getStringArray(titles ? R.array.LabelsVaccineTitle : R.array.LabelsVaccineText);
		case BCStatus.SCSTATUS_MILESTONE:
                        return context.getResources().getStringArray(titles ? R.array.LabelsMilestoneTitle : R.array.LabelsMilestoneText);
		case BCStatus.SCSTATUS_INCIDENT:
			return new String[]{};
		case BCStatus.SCSTATUS_NAMETOFACE:
			return context.getResources().getStringArray(R.array.locations);
		}
	}
	
	/**
	 * Assessments are merged before storing: texts[0] must be a JSON object with an "id", an older
	 * entry with that id is removed and the new one appended, e.g. stored [a, b] plus a new b
	 * gives [a, new b]. A JSON error leaves texts as passed.
	 */
	public static void saveLabelsTitleAndText(int category, String[] titles, String[] texts, boolean saveToServer) {
		
		if ( category == BCStatus.SCSTATUS_ASSESSMENT ) {
			try {
				String[] oldAssessments = getCustoAssessment();
				if ( texts.length > 0 ) {
					JSONObject newAssessment = new JSONObject(texts[0]);
					if ( oldAssessments != null && oldAssessments.length > 0 ) {
						List<String> list = new ArrayList<String>(Arrays.asList(oldAssessments));
						int foundIndex = -1;
						for ( int i=0; i<list.size(); i++ ) {
							// When several entries share the id, the last match is the one
							// removed.
							if ( new JSONObject(list.get(i)).getString("id").equals(newAssessment.getString("id")) ) {
								foundIndex = i;
							}
						}
						if ( foundIndex >= 0 ) {
							list.remove(foundIndex);
						}
						
						list.add(texts[0]);
						
						// toArray allocates a new array when the merged list is longer than texts.
						texts = list.toArray(texts);
					}
					
				}
			}
			catch(JSONException exc) {
				exc.printStackTrace();
			}
		}

		// Newer mode: titles are stored under the category and texts under its negation in
		// preferences, and the customization is uploaded only when saveToServer is true.
		if ( BCPreferences.hasNewCustomizationEnable()	) {
			if ( s_titlesAndText == null ) {
				s_titlesAndText = new HashMap<Integer, String []> ();				
			}
			
			if ( titles != null ) {
				BCPreferences.setCustoLabelsForCategory(category, titles, false);
			}
			if ( texts != null ) {
				// Changing assessments also clears the stored learning framework texts and
				// refreshes the user from the server.
				if ( category == BCStatus.SCSTATUS_ASSESSMENT || category == -BCStatus.SCSTATUS_ASSESSMENT ) {
					BCPreferences.removeCustoTextsForCategory(BCStatus.SCSTATUS_LEARNING_FRAMEWORK);
					BCPreferences.updateUserFromServer();
				}
				BCPreferences.setCustoTextsForCategory(-category, texts, false);
			}
			if ( saveToServer && (titles != null || texts != null) ) {
				BCPreferences.saveCustomization();
			}
		}
		else {
			// File mode: the map is updated in place and rewritten to the file only when something
			// was given.
			if ( s_titlesAndText == null ) {
				init();
			}
			
			if ( titles != null ) {
				s_titlesAndText.put(category, titles);
			}
			if ( texts != null ) {
				s_titlesAndText.put(-category, texts);
			}
			if ( titles != null || texts != null ) {
				BCUtils.writeToFile(FILE_NAME, s_titlesAndText);
			}
		}
	}
	
	/**
	 * Starts from the bundled assessment.json and swaps in each customized entry whose "id"
	 * matches an entry of its "Ages" array, at the same index; returns null on malformed JSON.
	 */
	public static JSONObject loadAssessementDatas(Activity activity) {
		try {
			JSONObject assessments = new JSONObject(loadJSONFromAsset(activity, "assessment.json"));
			String[] customizedAssessment = getCustoAssessment();
			if ( customizedAssessment != null && customizedAssessment.length > 0 ) {
				JSONArray agesArray = assessments.getJSONArray("Ages");
				for ( int i=0; i < agesArray.length(); i++ ) {
					JSONObject object = agesArray.getJSONObject(i);
					for ( int j=0; j<customizedAssessment.length; j++ ) {
						JSONObject jobject = new JSONObject(customizedAssessment[j]);
				    	if ( jobject.getString("id").equals(object.getString("id")) ) {
				    		agesArray.put(i, jobject);
				    	}
					}
				}
			}
			return assessments;
		}
		catch (JSONException exc) {
			exc.printStackTrace();
			return null;
		}
	}
	
	public static JSONArray loadObservationDatas(Activity activity) {
		try {
			String[] customizedObservation = getCustoObservation();
			if ( customizedObservation != null && customizedObservation.length > 0 ) {
				// Customized observations take precedence over the bundled
				// learningfwk_custom.json, with the stored strings wrapped as the array's
				// elements.
				return new JSONArray(customizedObservation);
			}
			else {
				return new JSONArray(loadJSONFromAsset(activity, "learningfwk_custom.json"));
			}
		}
		catch (JSONException exc) {
			exc.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Reads a whole asset into a UTF-8 string, sizing the buffer from available(); returns null
	 * when the asset cannot be opened or read.
	 */
	public static String loadJSONFromAsset(Activity activity, String file) {
	    String json = null;
	    try {

	        InputStream is = activity.getAssets().open(file);

	        int size = is.available();

	        byte[] buffer = new byte[size];

	        is.read(buffer);

	        is.close();

	        json = new String(buffer, "UTF-8");


	    } catch (IOException ex) {
	        ex.printStackTrace();
	        return null;
	    }
	    return json;

	}
}
