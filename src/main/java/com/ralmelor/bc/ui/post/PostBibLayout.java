/*
 * Screen for posting or editing an entry of category BCStatus.SCSTATUS_BIB, built on
 * PostGenericWithTimerLayout. The quantity lives in one int, value, held in tenths of an ounce
 * when isOz is set and in whole millilitres otherwise. It is shown on three digit wheels, on a
 * button and inside a generated status sentence. Wheels, unit radio buttons, the content spinner
 * and a typed-entry dialog all update that state and then call recalcStatusText to rebuild the
 * sentence. The last unit, quantity and content are written to BCPreferences and become the
 * defaults for the next new entry.
 */
package com.ralmelor.bc.ui.post;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.ralmelor.bc.BCApplication;
import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.app.CategoryLabels;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.utils.BCDateUtils;
import com.ralmelor.bc.utils.BCUtils;
import com.ralmelor.wheel.WheelView;
import com.ralmelor.wheel.adapters.ArrayWheelAdapter;
import com.ralmelor.wheel.adapters.NumericWheelAdapter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;

public class PostBibLayout extends PostGenericWithTimerLayout
{
    String[] contentTitles;
    
    WheelView wheel0, wheel1, wheel2;
    View wheelbibdot;
    Button qtyBtn;
    Spinner contentSpinner;
    
    /**
     * Tenths of an ounce when isOz is true (45 means 4.5 oz), whole millilitres otherwise; the
     * wheels show it as three decimal digits.
     */
    int value;
    boolean isOz;
    String contentTxt;
    /**
     * Drops a zero decimal, so 40 tenths reads "4" and 45 reads "4.5".
     */
    DecimalFormat decimalFmt = new DecimalFormat("0.#");
    
    String PREFS_CONTENT;
    String PREFS_ISOZ;
    String PREFS_QUANTITY;
    
    /**
     * Status templates with the kid's name already put in place of %1. They are built on first use
     * in recalcStatusText and cleared by onMultipleKidChanged.
     */
    String _cacheBibTxt, _cacheBib2Txt;
    
    /**
     * Called from onCreate before super.onCreate, so these fields are already set while the
     * superclass creation runs.
     */
    public void initPostDialog()
    {
        category = BCStatus.SCSTATUS_BIB;
        MAX_DURATION = 10800;
        TIMER_ID = 6;

        PREFS_CONTENT = "BibContent";
        PREFS_ISOZ = "BibIsOz";
        PREFS_QUANTITY = "BibQuantity";
        
        // The first title is the fallback content whenever nothing is stored or the edited entry
        // has none.
        contentTitles = CategoryLabels.getLabelsTitle(BCStatus.SCSTATUS_BIB, getApplicationContext(), false);
    }
        
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        initPostDialog();
        
        super.onCreate(savedInstanceState);
        addOnClickListener();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // The current choices go to the shared preferences rather than to outState, which also
        // makes them the defaults for the next new entry.
        BCPreferences.setBooleanSettings(PREFS_ISOZ, isOz);
        BCPreferences.setLongSettings(PREFS_QUANTITY, value);
        BCPreferences.setStringSettings(PREFS_CONTENT, contentTxt);
        
        super.onSaveInstanceState(outState);
    }
    
    public void initDefaultValues()
    {
    }
    
    public void initSpinnerWithSelection(Spinner spinner, String[] titles, String selection)
    {
        // Copied into an ArrayList because the fixed-size list from Arrays.asList would throw
        // UnsupportedOperationException on the add below.
        List<String> list = new ArrayList<String>(Arrays.asList(titles));
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);

        // With a null selection the spinner keeps the adapter's default first item.
        if(selection != null)
        {
            int iCount = dataAdapter.getCount();
            for(int i=0; i<iCount; i++)
            {
                if(selection.equals(dataAdapter.getItem(i)))
                {
                    spinner.setSelection(i);
                    return;
                }
            }
            
            // A selection that matches no title, such as a stored or edited content, is appended
            // at index iCount, one past the last title, and selected there.
            dataAdapter.add(selection);
            spinner.setSelection(iCount);
        }
    }
    
    @Override
    public void initControls()
    {
        qtyBtn = (Button)findViewById(R.id.BibQtyBtn);
        contentSpinner = (Spinner)findViewById(R.id.BibContentSpinner);
        
        //Bib quantity wheels
        wheel0 = (WheelView)findViewById(R.id.wheelbib0);
        wheel0.setViewAdapter(new NumericWheelAdapter(this));
        
        wheel1 = (WheelView)findViewById(R.id.wheelbib1);
        wheel1.setViewAdapter(new NumericWheelAdapter(this));
        
        wheel2 = (WheelView)findViewById(R.id.wheelbib2);
        wheel2.setViewAdapter(new NumericWheelAdapter(this));

        wheelbibdot = findViewById(R.id.wheelbibdot);
        // The same view as wheelbibdot, cast to WheelView to give it a one-item adapter holding
        // the localized decimal separator label.
        WheelView wheelDot = (WheelView)findViewById(R.id.wheelbibdot);
        wheelDot.setViewAdapter(new ArrayWheelAdapter<String>(this, new String[]{BCUtils.getLabel(R.string.decimalComma)}));
        
        // In landscape the unit radio buttons are laid out horizontally.
        if(isLandscapeOrientation)
        {
            LinearLayout linearLayout = (LinearLayout)findViewById(R.id.BibRadioGroup);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        }
        
        super.initControls();
    }
    
    @Override
    public void initValues()
    {   
        // A new entry starts from the saved preferences: ounces when nothing is stored, with a
        // starting quantity of 40 (4 oz) or 100 ml.
        if(statusToEdit == null)
        {
            isOz = BCPreferences.getBooleanSettings(PREFS_ISOZ, true);
            value = (int)BCPreferences.getLongSettings(PREFS_QUANTITY, isOz ? 40 : 100);
            contentTxt = BCPreferences.getStringSettings(PREFS_CONTENT, contentTitles[0]);
        }
        else
        {
            // Unit code 0 means ounces. An ounce quantity is scaled to tenths and truncated, so
            // 4.5 becomes 45 and 4.55 also becomes 45; millilitres are truncated to an integer.
            isOz = statusToEdit.drinkGetUnit() == 0;
            double qty = statusToEdit.drinkGetQty();
            value = (int)((isOz) ? (qty * 10) : qty);
            contentTxt = statusToEdit.drinkGetDrinkType();

            resetQtyButtonText();
        }
        
        // An edited entry may carry no content; falling back to the first title gives the later
        // equals call and the spinner a value.
        if(contentTxt == null)
            contentTxt = contentTitles[0];

        //Content spinner 
        initSpinnerWithSelection(contentSpinner, contentTitles, contentTxt);
        
        //Radio group
        RadioGroup radioGroup = (RadioGroup)findViewById(R.id.BibRadioGroup);
        radioGroup.check(isOz ? R.id.oz : R.id.ml);

        //QtyWheels
        repositionQtyWheels();
        // The separator wheel is visible only in ounces, where the last wheel holds tenths.
        wheelbibdot.setVisibility(isOz ? View.VISIBLE : View.GONE);
        
        // The changing-listeners are attached only after the wheels have been positioned from
        // value.
        wheel0.addChangingListener(this);
        wheel1.addChangingListener(this);
        wheel2.addChangingListener(this);
        
        contentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View arg1, int position, long arg3)
            {
                // Positions at or beyond contentTitles.length are the extra entry appended by
                // initSpinnerWithSelection; selecting it leaves contentTxt unchanged.
                if(position < contentTitles.length)
                {
                    // Skips the rebuild when the reported title equals the current content.
                    if(!contentTxt.equals(contentTitles[position]))
                    {
                        //Update content
                        contentTxt = contentTitles[position];   
                        recalcStatusText();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0)
            {
            }
        });
        
        super.initValues();
    }
    
    /**
     * Reads the unit from the main radio group's checked button. This can differ from the isOz
     * field until onChangeUnit syncs them.
     */
    public boolean isOz()
    {
        RadioGroup radioGroup = (RadioGroup)findViewById(R.id.BibRadioGroup);
        
        return (radioGroup.getCheckedRadioButtonId() == R.id.oz);
    }
    
    /**
     * value is not converted, so switching units reinterprets the same digits: 125 ml becomes 12.5
     * oz and back. The text is rebuilt only when the unit actually changes.
     */
    public void onChangeUnit(boolean newOz)
    {
        if(isOz != newOz)
        {
            isOz = newOz;
            wheelbibdot.setVisibility(isOz ? View.VISIBLE : View.GONE);
            recalcStatusText();
        }
    }
    
    public void repositionQtyWheels()
    {
        // Splits value into hundreds, tens and units digits, one per wheel, so 125 sets 1, 2 and
        // 5.
        int displayedValue = value;
        wheel0.setCurrentItem(displayedValue/100);
        wheel1.setCurrentItem((displayedValue/10)%10);
        wheel2.setCurrentItem(displayedValue%10);
        value = displayedValue;
    }
    
    /**
     * Returns the text as well as setting it, so recalcStatusText can put it into the sentence: 45
     * in ounces gives "4.5 oz", and 120 in millilitres gives "120 ml".
     */
    public String resetQtyButtonText()
    {
        String qty;
        
        if(isOz)
            qty = decimalFmt.format(value / 10.0) + " " + BCUtils.getLabel(R.string.oz);
        else
            qty = value + " " + BCUtils.getLabel(R.string.ml);
    
        qtyBtn.setText(qty);

        return qty;
    }
    
    @Override
    public boolean onStatusSaved()
    {
        // The preferences are written after the superclass save, whatever bRes it returns.
        boolean bRes = super.onStatusSaved();

        //Save prefs
        BCPreferences.setBooleanSettings(PREFS_ISOZ, isOz);
        BCPreferences.setLongSettings(PREFS_QUANTITY, value);
        BCPreferences.setStringSettings(PREFS_CONTENT, contentTxt);
        
        return bRes;
    }

    @Override
    public String getStatusParam()
    {
        // Encodes quantity;unit;content. Double.toString keeps a trailing .0, so 40 in ounces
        // gives "4.0;oz;" followed by the content, while 120 in millilitres gives "120;ml;".
        String params = (isOz ? (Double.toString(value / 10.0) + ";oz;") : (Integer.toString(value) + ";ml;"));
        params += contentTxt;
        
        return params;
    }
    
    @Override
    public void recalcStatusText()
    {
        // The kid and template lookups happen once per cache. With no kid, the bracketed name-tag
        // label stands in for %1.
        if(_cacheBibTxt == null)
        {
            BCKid kid = getKid();
            String kidTxt = (kid == null) ? null : kid.name;
            
            _cacheBibTxt = BCUtils.getLabel(R.string.StatusBib).replace("%1", (kidTxt == null) ? "<"+BCUtils.getLabel(R.string.nameTag)+">" : kidTxt);
            _cacheBib2Txt = BCUtils.getLabel(R.string.StatusBib2).replace("%1", (kidTxt == null) ? "<"+BCUtils.getLabel(R.string.nameTag)+">" : kidTxt);
        }
        
        // value is read back from the three wheels, so 1, 2 and 5 give 125; here the wheels, not
        // the field, decide the quantity.
        value = wheel0.getCurrentItem()*100 + wheel1.getCurrentItem()*10 + wheel2.getCurrentItem();
        String qtyTxt = resetQtyButtonText();
        
        // A zero quantity selects the StatusBib2 template instead of StatusBib.
        String statusBibTxt = (value > 0) ? _cacheBibTxt : _cacheBib2Txt;
        statusBibTxt = statusBibTxt.replace("%2", qtyTxt);
        
        // Content is lowercased to fit mid-sentence, except in German, where nouns keep their
        // capital letter.
        String content = BCPreferences.lg.equals("de") ? contentTxt : contentTxt.toLowerCase();
        statusBibTxt = statusBibTxt.replace("%3", content);
        
        //French
        if(BCPreferences.lg.equals("fr") &&
           contentTxt.length() > 0 && contentTxt.substring(0, 1).matches("[aeiouyAEIOUY]"))
        {
            // In French, when the content starts with a vowel or y, every " de " in the sentence
            // is elided to " d'", so "de eau" becomes "d'eau".
            statusBibTxt = statusBibTxt.replace(" de ", " d'");
        }
        
        // Gender placeholders are filled for the current kid after all other substitutions.
        statusBibTxt = BCStatus.replaceGenderString(statusBibTxt, getKid());
        
        //Add duration
        int duration = getDuration(); 
        // A timer duration above 0 is appended in parentheses.
        if(duration > 0)
            statusBibTxt += " (" + BCDateUtils.formatDuration(duration) + ")";
        
        text.setText(statusBibTxt);
    }
    
    @Override
    public void onMultipleKidChanged()
    {
        // Clearing the cache makes the next recalcStatusText rebuild the templates with the newly
        // selected kid's name.
        _cacheBibTxt = null;
        super.onMultipleKidChanged();
    }
    
    @Override
    public int getLayoutId()
    {
        return R.layout.postbiblayout;
    }
    
    @Override
    public void addOnClickListener()
    {
        // Every listener below forwards to onButtonClick, so all click handling sits in its
        // switch.
        findViewById(R.id.BibQtyBtn).setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View view)
            {
                onButtonClick(view);
            }
        });
        findViewById(R.id.oz).setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View view)
            {
                onButtonClick(view);
            }
        });
        findViewById(R.id.ml).setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View view)
            {
                onButtonClick(view);
            }
        });
        findViewById(R.id.wheelbib0).setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View view)
            {
                onButtonClick(view);
            }
        });
        findViewById(R.id.wheelbib1).setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View view)
            {
                onButtonClick(view);
            }
        });
        findViewById(R.id.wheelbib2).setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View view)
            {
                onButtonClick(view);
            }
        });

        // Superclass listeners are registered after this class's own listeners.
        super.addOnClickListener();
    }
    
    @Override
    public void onButtonClick(View view)
    {
        BCUtils.log(Level.INFO, "PostBibLayout:onClick " + view.getId());
        
        switch(view.getId())
        {
            case R.id.BibQtyBtn:
                // Typed-entry dialog prefilled with the current quantity in the current unit,
                // using the same format as the button.
                final LinearLayout diagView = (LinearLayout)BCApplication.inflateDialog(R.layout.bibquantity);

                final EditText input = (EditText)diagView.findViewById(R.id.edit);
                input.setText((isOz) ? decimalFmt.format(value / 10.0) : Integer.toString(value));
                
                RadioGroup radioGroup = (RadioGroup)diagView.findViewById(R.id.QtyEntryRadioGroup);
                radioGroup.check(isOz ? R.id.oz : R.id.ml);
                
                //Show dialog now
                final Dialog dialog = new Dialog(this);
        
                dialog.setContentView(diagView);
                
                diagView.findViewById(R.id.OkButton).setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View arg0)
                    {
                        RadioGroup radioGroup = (RadioGroup)diagView.findViewById(R.id.QtyEntryRadioGroup);
                        int unitId = radioGroup.getCheckedRadioButtonId();
                        
                        //Apply unit change to the main radio group
                        if(isOz != (unitId == R.id.oz))
                        {
                            RadioGroup radioGroupMain = (RadioGroup)findViewById(R.id.BibRadioGroup);
                            radioGroupMain.check(unitId == R.id.oz ? R.id.oz : R.id.ml);
                            onChangeUnit(unitId == R.id.oz);
                        }
                        
                        try
                        {
                            // Float.valueOf takes a period as the decimal separator. Text it
                            // cannot parse throws NumberFormatException, which is ignored and
                            // leaves value as it was, although a unit switch above still applies.
                            // A typed 4.5 in ounces stores 45.
                            float dqty = Float.valueOf(input.getText().toString());
                            value = (int)((unitId == R.id.oz) ? (dqty * 10) : dqty);
                        }
                        catch(NumberFormatException nfe)
                        {
                        }
                        
                        // The wheels are moved to the new value before recalcStatusText, which
                        // reads value back from them.
                        repositionQtyWheels();
                        recalcStatusText();
                        
                        dialog.dismiss();
                    }
                });
                diagView.findViewById(R.id.CancelButton).setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View arg0)
                    {
                        dialog.dismiss();
                    }
                });
                
                dialog.setTitle(R.string.BibQtyTitle);

                dialog.show();
                break;
                
            case R.id.oz:
            case R.id.ml:
                // By now the radio group has already checked the new button, so isOz() reports the
                // new unit.
                onChangeUnit(isOz());
                break;
            
            case R.id.wheelbib0:
            case R.id.wheelbib1:
            case R.id.wheelbib2:
                recalcStatusText();
                break;
            default:
                super.onButtonClick(view);
                break;
        }
    }
}
