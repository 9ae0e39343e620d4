/*
 * Edits the labels of the SCSTATUS_STARTSTOP (drop-off) category: its category name plus five
 * title and text strings kept in titleLabel. The fields are filled from BCStatus and
 * CategoryLabels when the screen is created. On save, blank entries keep their old values. The new
 * values are optionally queued for the server, then stored through CategoryLabels, and the
 * activity closes.
 */
package com.ralmelor.bc.ui.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.app.BCSynchronizer;
import com.ralmelor.bc.app.CategoryLabels;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.ui.BCActivity;
import com.ralmelor.bc.ui.HomeActivity;
import com.ralmelor.bc.utils.CustomizationHelper;

import org.json.JSONObject;

public class CustomizeDropOff extends BCActivity
{
	
	/**
	 * Five strings from CategoryLabels: drop-off label, drop-off message, pick-up label, pick-up
	 * message and drop-off note, at indexes 0 to 4.
	 */
	private String []titleLabel;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customizedropoff);
		updateCategoryLabel();
		findViewById(R.id.save_button).setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				onSaveButtonClic(v);
				
			}
		});
		
	}
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	
	private void updateCategoryLabel()
	{
		((EditText)findViewById(R.id.categorieLabelEdit)).setText(BCStatus.getCategoryLabel(BCStatus.SCSTATUS_STARTSTOP));
		titleLabel = CategoryLabels.getLabelsText(BCStatus.SCSTATUS_STARTSTOP, this,false);
		((EditText)findViewById(R.id.dropOffLabelEdit)).setText(titleLabel[0]);
		((EditText)findViewById(R.id.dropOffMessageEdit)).setText(titleLabel[1]);
		((EditText)findViewById(R.id.pickUpLabelEdit)).setText(titleLabel[2]);
		((EditText)findViewById(R.id.pickUpMessageEdit)).setText(titleLabel[3]);
		((EditText)findViewById(R.id.dropOffNoteEdit)).setText(titleLabel[4]);
	}
	
   public void onSaveButtonClic(View v)
   {
      String label = ((EditText)findViewById(R.id.categorieLabelEdit)).getText().toString();
      // A blank category name is not saved, so the previous custom label stays in place.
      if (label != null && !label.trim().equals(""))
      {
         CustomCategoryLabel.getInstance().putCustomLabel(BCStatus.SCSTATUS_STARTSTOP, label);
         // Setting enabled_buttons to null on the live home activity clears its cached button list
         // after the category name changes.
         if (HomeActivity.gMainActivity != null)
            HomeActivity.gMainActivity.enabled_buttons = null;
      }
      
      
      EditText titleDropoff=((EditText)findViewById(R.id.dropOffLabelEdit));
      EditText message=((EditText)findViewById(R.id.dropOffMessageEdit));
      EditText titlePickup=((EditText)findViewById(R.id.pickUpLabelEdit));
      EditText titleDropPickup=((EditText)findViewById(R.id.pickUpMessageEdit));
      EditText dropPickuptext=((EditText)findViewById(R.id.dropOffNoteEdit));

			if(titleDropoff.getText().toString()!=null && !titleDropoff.getText().toString().trim().equals("") )
				titleLabel[0]=  titleDropoff.getText().toString();
			// Unlike the other four fields, the drop-off message has no blank check, so it can be
			// saved as an empty string.
			if(message.getText().toString()!=null )
				 titleLabel[1]=message.getText().toString();
			if(titlePickup.getText().toString()!=null && !titlePickup.getText().toString().trim().equals(""))
				 titleLabel[2]=titlePickup.getText().toString();
			if(titleDropPickup.getText().toString()!=null && !titleDropPickup.getText().toString().trim().equals(""))
				 titleLabel[3]=titleDropPickup.getText().toString();
			if(dropPickuptext.getText().toString()!=null && !dropPickuptext.getText().toString().trim().equals(""))
				titleLabel[4]=dropPickuptext.getText().toString();
			
      // Send customization to server if preference checked
      if (BCPreferences.hasNewCustomizationEnable())
         sendNewCustomizationToServer();      
			CategoryLabels.saveLabelsTitleAndText(BCStatus.SCSTATUS_STARTSTOP, null, titleLabel,true);	
			// Refreshing the fields just before finish() reloads them from storage.
			updateCategoryLabel();
		finish();
		
   }


  private void sendNewCustomizationToServer()
   {
      String categoryLabel = null;
      EditText label = ((EditText)findViewById(R.id.categorieLabelEdit));
      categoryLabel = label.getText().toString();
      CustomizationHelper customizationHelper = new CustomizationHelper();
      JSONObject json = customizationHelper.buildNewCategoryCustomization(categoryLabel, null, titleLabel, BCStatus.SCSTATUS_STARTSTOP);
      BCSynchronizer.getSynchronizer().addCustoEntryToSend(json);
   }
   
}
