package com.ralmelor.bc.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.business.subscription.GetSubscriptionSettingsUseCaseKt;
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
	 * The default order of the category ids. buildCategoryList removes ids whose feature is
	 * unavailable.
	 */
	static final int defaultCusto[] = { 300, 2700, 200, 400, 2500, 3500, 600, 700, 1300, 500, 101, 1400, 1500, 1600,
			401, 3000, 2900, 3100, 3300, 3200, 3400, 3401, 201, 202, 203, 2250, 5000 };

	ListView list;
	List<Integer> listCategorie;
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
		// The first list is built with cacfpMenuActive still false. The subscription callback
		// redraws it once the settings arrive.
		checkCACFPMenu();

		// classroom selection
		initClassroom();

		list.setOnItemClickListener((parent, view, position, id) -> {
		  Intent intent = new Intent(CustomizeLabels.this, CustomizeCategory.class);

		  // 3200, 3400 and 101 open their own editors, and the listed ids use CustomizeCategory.
		  // Any other id is logged and ignored.
		  switch (listCategorie.get(position))
			{
			
			case 3200:
				intent = new Intent(CustomizeLabels.this, CustomizeAssessment.class);
				break;

			case 200:
			case 201:
			case 202:
			case 203:
			case 300:
			case 400:
			case 401:
			case 500:
			case 600:
			case 700:
			case 1300:
			case 1400:
			case 1500:
			case 1600:
			case 2250:
			case 2500:
			case 2700:
			case 2900:
			case 3000:
			case 3100:
			case 3300:
			case 3401:
			case 3500:
			case 5000:
				break;

			case 3400:
				intent = new Intent(CustomizeLabels.this, CustomizeObservation.class);
				break;

			case 101:
				intent = new Intent(CustomizeLabels.this,CustomizeDropOff.class);
				break;
					
			default:
				BCUtils.log(Level.INFO, "Invalid category: " + listCategorie.get(position));
				return;
			}
			// The category id is passed to the editor as the Integer extra "category".
			intent.putExtra("category", listCategorie.get(position));
			startActivity(intent);
		});
	}

	private void buildCategoryList()
	{
		// The list is rebuilt from the full defaults on every call. Each removal needs its id to
		// be present, because remove(indexOf(...)) with -1 throws IndexOutOfBoundsException.
		listCategorie = new ArrayList<>(Arrays.asList(ArrayUtils.toObject(defaultCusto)));
		// Category 201 is hidden when the solid food feature is off or when CACFP meals are active
		// for the classroom's childcare.
		if (!BCPreferences.isSolidFoodTypeFeatureAvailable() || cacfpMenuActive)
		{
			listCategorie.remove(listCategorie.indexOf(Integer.valueOf(201)));
		}
		if (!BCPreferences.isObservationFeatureAvailable())
		{
			listCategorie.remove(listCategorie.indexOf(Integer.valueOf(3401)));
			listCategorie.remove(listCategorie.indexOf(Integer.valueOf(3400)));
		}
		if (!BCPreferences.isAssessmentFeatureAvailable())
			listCategorie.remove(listCategorie.indexOf(Integer.valueOf(3200)));
		// Category 400 is listed only when the language is "en".
		if (!BCPreferences.lg.equals("en"))
			listCategorie.remove(listCategorie.indexOf(Integer.valueOf(400)));
		if (!BCPreferences.isNameToFaceFeatureAvailable())
			listCategorie.remove(listCategorie.indexOf(Integer.valueOf(5000)));
	}

	private void checkCACFPMenu() {

		// Any failure while finding the room or its ccId leaves ccId null. In that case no
		// settings are fetched and cacfpMenuActive keeps its previous value.
		Long ccId = null;
		try {
			ccId = BCUser.getActiveUser().findRoom(classroomSelectedId).getCcId();
		} catch (Throwable t) {
		}

		if (ccId != null) {
			final Long roomCcId = ccId;
			GetSubscriptionSettingsUseCaseKt.subscriptionSettings(this, (subscriptionSettings) -> {
				// Missing settings count as CACFP inactive. resetList then rebuilds the list so
				// that 201 follows the new value.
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
		// resetList below uses the current cacfpMenuActive, and the callback started here redraws
		// again when the settings arrive.
		checkCACFPMenu();
		super.updateClassroomName();
		resetList();
	}
}
