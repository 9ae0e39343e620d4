/*
 * Lists the categories whose labels can be customized and opens the matching editor when one is
 * tapped. The list starts from a fixed order of category ids. Entries for unavailable features,
 * for a language other than English, and for solid-food types while the room's CACFP meals are
 * active are then removed. The CACFP flag comes from an asynchronous subscription-settings lookup
 * whose callback rebuilds the list. Most categories open the generic CustomizeCategory screen with
 * the category id as the "category" extra.
 */
package com.ralmelor.bc.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.business.subscription.GetSubscriptionSettingsUseCaseKt;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.ui.CateroryAdapater;
import com.ralmelor.bc.utils.BCUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;

import org.apache.commons.lang3.ArrayUtils;

public class CustomizeLabels extends AbstractCustomizeActivity
{

	/**
	 * Display order of the category ids before any filtering.
	 */
	static final int defaultCusto[] = { 300, 2700, 200, 400, 2500, 3500, 600, 700, 1300, 500, 101, 1400, 1500, 1600,
			401, 3000, 2900, 3100, 3300, 3200, 3400, 3401, 201, 202, 203, 2250, 5000 };

	ListView list;
	List<Integer> listCategorie;
    /**
     * Set only by the subscription callback. It stays false until a lookup for a room with a
     * childcare id returns.
     */
    private Boolean cacfpMenuActive = false;

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customizelabels);
		list = findViewById(R.id.list);

		// Header color
		findViewById(R.id.MainToolbar).setBackgroundColor(BCPreferences.getHeaderBackgroundColor(null));
		
		findViewById(R.id.actionBarMenu).setOnClickListener(view -> CustomizeLabels.this.finish());

		buildCategoryList();
		checkCACFPMenu();

		// classroom selection
		initClassroom();

		list.setOnItemClickListener((parent, view, position, id) -> {
		  Intent intent = new Intent(CustomizeLabels.this, CustomizeCategory.class);

		  // The default Intent targets CustomizeCategory, so the listed cases only break and keep
		  // it. Assessment, observation and drop-off swap in their own editors.
		  switch (listCategorie.get(position))
			{
			
			case BCStatus.SCSTATUS_ASSESSMENT:
				intent = new Intent(CustomizeLabels.this, CustomizeAssessment.class);
				break;

			case BCStatus.SCSTATUS_EATING:
			case BCStatus.SCSTATUS_SOLID_FOOD_TYPE:
			case BCStatus.SCSTATUS_SOLID_FOOD_UNIT:
			case BCStatus.SCSTATUS_SOLID_FOOD_QUANTITY:
			case BCStatus.SCSTATUS_BIB:
			case BCStatus.SCSTATUS_DIAPERS:
			case BCStatus.SCSTATUS_DIAPERS_BM:
			case BCStatus.SCSTATUS_SLEEP:
			case BCStatus.SCSTATUS_MOOD:
			case BCStatus.SCSTATUS_ACTIVITIES:
			case BCStatus.SCSTATUS_MILESTONE:
			case BCStatus.SCSTATUS_SICKNESS:
			case BCStatus.SCSTATUS_MEDICINE:
			case BCStatus.SCSTATUS_VACCINE:
			case BCStatus.SCSTATUS_MILK_STASH:
			case BCStatus.SCSTATUS_POTTY:
			case BCStatus.SCSTATUS_CUP:
			case BCStatus.SCSTATUS_INCIDENT:
			case BCStatus.SCSTATUS_NEED:
			case BCStatus.SCSTATUS_BEHAVIOR:
			case BCStatus.SCSTATUS_LESSON:
			case BCStatus.SCSTATUS_OBSERVATION_CUSTOM:
			case BCStatus.SCSTATUS_BATH:
			case BCStatus.SCSTATUS_NAMETOFACE:
				break;

			case BCStatus.SCSTATUS_OBSERVATION:
				intent = new Intent(CustomizeLabels.this, CustomizeObservation.class);
				break;

			case BCStatus.SCSTATUS_DROPOFF:
				intent = new Intent(CustomizeLabels.this,CustomizeDropOff.class);
				break;
					
			default:
				// An id that matches no case is logged and nothing is opened.
				BCUtils.log(Level.INFO, "Invalid category: " + listCategorie.get(position));
				return;
			}
			intent.putExtra("category", listCategorie.get(position));
			startActivity(intent);
		});
	}

	private void buildCategoryList()
	{
		// Rebuilt from defaultCusto on each call, so a removal never builds up across calls.
		listCategorie = new ArrayList<>(Arrays.asList(ArrayUtils.toObject(defaultCusto)));
		if (!BCPreferences.isSolidFoodTypeFeatureAvailable() || cacfpMenuActive)
		{
			listCategorie.remove(listCategorie.indexOf(Integer.valueOf(BCStatus.SCSTATUS_SOLID_FOOD_TYPE)));
		}
		if (!BCPreferences.isObservationFeatureAvailable())
		{
			listCategorie.remove(listCategorie.indexOf(Integer.valueOf(BCStatus.SCSTATUS_OBSERVATION_CUSTOM)));
			listCategorie.remove(listCategorie.indexOf(Integer.valueOf(BCStatus.SCSTATUS_OBSERVATION)));
		}
		if (!BCPreferences.isAssessmentFeatureAvailable())
			listCategorie.remove(listCategorie.indexOf(Integer.valueOf(BCStatus.SCSTATUS_ASSESSMENT)));
		// The diapers entry (SCSTATUS_DIAPERS) is kept only when the language setting is "en".
		if (!BCPreferences.lg.equals("en"))
			listCategorie.remove(listCategorie.indexOf(Integer.valueOf(BCStatus.SCSTATUS_DIAPERS)));
		if (!BCPreferences.isNameToFaceFeatureAvailable())
			listCategorie.remove(listCategorie.indexOf(Integer.valueOf(BCStatus.SCSTATUS_NAMETOFACE)));
	}

	private void checkCACFPMenu() {

		Long ccId = null;
		// Any failure while resolving the room's childcare id leaves ccId null, and the
		// subscription lookup is then skipped.
		try {
			ccId = BCUser.getActiveUser().findRoom(classroomSelectedId).getCcId();
		} catch (Throwable t) {
		}

		if (ccId != null) {
			final Long roomCcId = ccId;
			GetSubscriptionSettingsUseCaseKt.subscriptionSettings(this, (subscriptionSettings) -> {
				// Null settings count as not active. The list is then rebuilt so the
				// solid-food-type entry is filtered the right way.
				cacfpMenuActive = subscriptionSettings != null ? subscriptionSettings.isMealCacfpMealsActivatedForChildcare(roomCcId) : false;
				resetList();
				return null;
			});
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		resetList();
	}

	protected void resetList()
	{
		buildCategoryList();

		final CateroryAdapater adapater = new CateroryAdapater(this, listCategorie);
		list.setAdapter(adapater);
	}

	@Override
	protected void updateClassroomName() {
		// Starts the asynchronous CACFP check first. Its callback rebuilds the list again after
		// the synchronous resetList below.
		checkCACFPMenu();
		super.updateClassroomName();
		resetList();
	}
}
