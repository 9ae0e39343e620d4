/*
 * Screen for posting or editing an entry of category BCStatus.SCSTATUS_EATING, built on
 * PostGenericWithTimerLayout. A free-text quantity and unit are chosen through
 * PostSolidQuantityDialog. They are shown on a button, appended to the status sentence and stored
 * in the status params as quantity;unit.
 */
package com.ralmelor.bc.ui.post;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ralmelor.bc.R;
import com.ralmelor.bc.core.BCStatus;

public class PostSolidLayout extends PostGenericWithTimerLayout
{
    String quantityTxt;
    String unitTxt;
    
    Button buttonQuantity;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Set before super.onCreate, so the superclass creation sees this category, maximum
        // duration and timer id.
        category = BCStatus.SCSTATUS_EATING;
        MAX_DURATION = 10800;
        TIMER_ID = 7;
        
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.postsolidlayout;
    }
    
    @Override
    public void initControls()
    {
        super.initControls();
        
        buttonQuantity = (Button)findViewById(R.id.quantity);
        buttonQuantity.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View arg0) 
            {
               // The dialog reports the user's choice back through quantityChanged.
               new PostSolidQuantityDialog(PostSolidLayout.this, quantityTxt, unitTxt).show();
            }
        });
    }
    
    @Override
    public void initValues()
    {
        // Params such as "2;cups" split into quantity "2" and unit "cups". String.split drops
        // trailing empty strings, so "2;" gives one element and an empty unit.
        if(statusToEdit != null && statusToEdit.params != null)
        {
            String[] params = statusToEdit.params.split(";");
            quantityTxt = params.length > 0 ? params[0] : "";
            unitTxt = params.length > 1 ? params[1] : "";
        }
        super.initValues();
        resetQuantityButtonTitle();
    }
    
    public void resetQuantityButtonTitle()
    {
        // Null means no quantity has been chosen yet; an empty string instead produces an empty
        // button title.
        if(quantityTxt == null)
            buttonQuantity.setText(R.string.TapToSet);
        else
        {
            String txt = quantityTxt;
            if(unitTxt != null && unitTxt.length() > 0)
                txt += " " + unitTxt;
            
            buttonQuantity.setText(txt);
        }
    }
    
    public void quantityChanged(String newQuantityTxt, String newUnitTxt)
    {
        unitTxt = newUnitTxt;
        quantityTxt = newQuantityTxt;
        resetQuantityButtonTitle();
        recalcStatusText();
    }
    
    @Override
    public String recalcStatusTextForWheelIndex(int index)
    {
        String statusTxt = BCStatus.replaceTextForKid(texts[index], getKid());
        
        // The quantity is appended after the kid-specific text for the given wheel item, so "2"
        // and "cups" add ": 2 cups".
        if(quantityTxt != null && quantityTxt.length() > 0)
        {
            statusTxt += ": " + quantityTxt;
            if(unitTxt != null && unitTxt.length() > 0)
                statusTxt += " " + unitTxt;
        }
                
        return statusTxt;
    }
    
    @Override
    public void recalcStatusText()
    {
        text.setText(recalcStatusTextForWheelIndex(wheel.getCurrentItem()));
    }
    
    @Override
    public String getStatusParam()
    {
        // Returns null when no quantity is set; a null unit yields "2;", which initValues reads
        // back as an empty unit.
        return (quantityTxt == null) ? null : ((unitTxt == null) ? (quantityTxt + ";") : (quantityTxt + ";" + unitTxt));
    }
}
