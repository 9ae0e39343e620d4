/*
 * Shows the kids whose home page can be customized, or a single shared entry when one
 * customization covers all kids. The isOn checkbox holds that choice through CustomizeHome.
 * Toggling it can queue the change for the server, then saves it and redraws the list. Tapping a
 * row opens CustomizeHome for that row's kid. Kids with a forced customization are grayed out and
 * can't be tapped.
 */
package com.ralmelor.bc.ui.settings;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.app.BCSynchronizer;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.utils.BCUtils;
import com.ralmelor.bc.utils.CustomizationHelper;
import com.ralmelor.bc.utils.LazyAdapter;

import java.util.List;

import org.json.JSONObject;

public class CustomizeHomeKidSelect extends  AbstractCustomizeActivity implements View.OnClickListener
{
	CheckBox isOn;
	ListView list;
	/**
	 * Tells apart the first resume, which redirects straight to CustomizeHome, from a later return
	 * with still no kids.
	 */
	boolean firstShow = true;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        
		setContentView(R.layout.customizehomekidselect);
		list = findViewById(R.id.list);
		
		isOn = findViewById(R.id.kidSelect);
		isOn.setChecked(CustomizeHome.isSameCustoForAllKids());
		isOn.setOnClickListener(this);
		if(isNightMode) {
			isOn.setButtonTintList(ColorStateList.valueOf(Color.WHITE));
		}
		findViewById(R.id.actionBarMenu).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		// Header color
		findViewById(R.id.MainToolbar).setBackgroundColor(BCPreferences.getHeaderBackgroundColor(null));
		// classroom selection
		initClassroom();

	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		final List<BCKid> kids = getKids();
		if (kids == null || kids.size() == 0)
		{
			// With no kids, the first resume opens CustomizeHome with a null kid. Coming back from
			// it with still no kids closes this screen instead of opening it again.
			if (firstShow)
				CustomizeHome.startActivity(this, null);
			else
			    finish();
			firstShow = false;
			return;
		}
		
		resetList();
	}
	
	protected void resetList ()
	{
		String []kidsName = null;
		String []kidsPhoto = null;
		if (isOn.isChecked())
		{
			kidsName = new String[1];
			kidsName[0] = BCUtils.getLabel(R.string.settingsCustomizeHomeTitle);
			// The shared row has no photo, so its only photo slot is left null.
			kidsPhoto = new String[1];
		}
		else
		{
			// Inside this branch isOn is unchecked, so size is always the number of kids.
			final int size = isOn.isChecked() ? 1 : getKids().size();
			kidsName = new String[size];
			kidsPhoto = new String[size];
			for (int i=0; i<size; i++)
			{
				final BCKid kid = getKids().get(i);
				kidsPhoto[i] = kid.getPhotoUrl(true);
				kidsName[i] = kid.name;
			}
		}

		final LazyAdapter adapter = new LazyAdapter(this, kidsName, kidsPhoto, R.layout.listitem_kids_more)
		{
			@Override
			public View getView (final int kidIndex, View v, final ViewGroup parent)
			{
				v = super.getView(kidIndex, v, parent);
				v.findViewById(R.id.image).setVisibility(isOn.isChecked() ? View.GONE : View.VISIBLE);
				final List<BCKid> kids = getKids();
				// The row index is looked up in getKids in both modes, so in shared mode the
				// single row maps to the first kid.
				final BCKid kid = kids != null && kidIndex < kids.size() ? kids.get(kidIndex) : null;
				final BCUser user = BCUser.getActiveUser();
				final TextView text = (TextView)v.findViewById(R.id.text);
				// Saves the original text colors in a tag once per view, so a recycled row that
				// was grayed can be restored.
				if (text.getTag(R.id.text) == null)
					text.setTag(R.id.text, text.getTextColors());
				if (!isOn.isChecked() && kid != null && user.forcedHomePageCusto(kid) != null)
				{
					text.setTextColor(Color.LTGRAY);
					v.findViewById(R.id.arrow).setVisibility(View.GONE);
				}
				else
				{
					text.setTextColor((ColorStateList) text.getTag(R.id.text));
					v.findViewById(R.id.arrow).setVisibility(View.VISIBLE);
				}
				
				v.findViewById(R.id.kid).setOnClickListener(new View.OnClickListener() {
					public void onClick(final View v)
					{
						final BCKid kid = kids != null && kidIndex < kids.size() ? kids.get(kidIndex) : null;
						// Rows for kids with a forced home-page customization ignore taps, which
						// matches the grayed look set above.
						if (!isOn.isChecked() && kid != null && user.forcedHomePageCusto(kid) != null)
						{
							return;
						}
						CustomizeHome.startActivity(CustomizeHomeKidSelect.this, kid);
					}
				});
				
				return v;
			}
		};

		list.setAdapter(adapter);
	}

	@Override
	public void onClick(final View v)
	{
		if (v.getId() == R.id.kidSelect)
		{
	    // Send customization to server if enabled
	    if (BCPreferences.hasNewCustomizationEnable())
	       sendCustomizationToServer();
			
			CustomizeHome.setSameCustoForAllKids(isOn.isChecked());
			resetList();
		}
	}
	
	 private void sendCustomizationToServer()
	   {
	      CustomizationHelper customizationHelper = new CustomizationHelper();
	      JSONObject json = customizationHelper.buildHomeSame(isOn.isChecked());
	      BCSynchronizer.getSynchronizer().addCustoEntryToSend(json);
	   }

  @Override
  protected void updateClassroomName() {
    super.updateClassroomName();
    // Reloads the shared flag from CustomizeHome and redraws the rows for the current state.
    isOn.setChecked(CustomizeHome.isSameCustoForAllKids());
    resetList();
  }
}
