/*
 * Edits a medicine entry. A wheel picks a medicine title, and each title has a default text of the
 * form "dose;unit;description" that fills the dose field, the unit spinner and the description.
 * The status text is rebuilt from title, dose and unit when one of them changes, unless the text
 * is marked custom. A saved entry stores "dose;unit;title" in params, which initValues splits back
 * apart when editing. The unit spinner holds the predefined units from a resource array, with the
 * last entry prompting for a custom unit that is then inserted at position five.
 */
package com.ralmelor.bc.ui.post;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralmelor.bc.BCApplication;
import com.ralmelor.bc.R;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.newdesign.wheel.WheelView;
import com.ralmelor.bc.utils.BCUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class PostMedicineLayout extends PostGenericLayout2 implements AdapterView.OnItemSelectedListener {

    EditText editDose;
    TextView medicineDesc;
    Spinner spinnerUnit;
    /**
     * The current dose unit: either a single digit used as a predefined unit index, or the unit
     * text itself.
     */
    String unitTxt;


    @Override
    public int getLayoutId() {

        // Inside a dialog in portrait the non-scrolling layout is used. Every other case gets the
        // scrolling layout.
        if ( isInDialog && !isLandscapeOrientation )
            return R.layout.postmedicinelayout_noscroll;
        else
            return R.layout.postmedicinelayout;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        category = BCStatus.SCSTATUS_MEDICINE;
        showCustomizeButton = true;
        disableShare = true;
        showAgeWithDate = true;
        forceReducePicker = true;

        super.onCreate(savedInstanceState);

        // One null slot is added per possible photo before initGridView builds the photo grid.
        for (int i=0;i<NB_MAX_PHOTOS;i++) {
            listPhotos.add(null);
        }

        this.initGridView();

    }

    public void reinitLastStatusText() {
        setLastStatusText(BCUtils.getLabel(R.string.LastMedicine), lastStatus.text());
    }


    @Override
    public void redrawTintedView() {
        super.redrawTintedView();
        editDose.getBackground().setColorFilter(getTintColor(), PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    public void initControls() {
        super.initControls();

        editDose = (EditText) findViewById(R.id.defaultDose);
        // Any edit to the dose rewrites the status text.
        editDose.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                recalcStatusText();
            }
        });

        spinnerUnit = (Spinner) findViewById(R.id.defaultDoseUnit);
        spinnerUnit.setOnItemSelectedListener(this);

        medicineDesc = (TextView) findViewById(R.id.medicineDesc);
    }

    @Override
    public void initValues() {
        if (statusToEdit != null) {
            // For example, params "2;ml;Drops" gives dose "2", unit "ml" and wheel title "Drops".
            // Missing parts become empty, or null for the title.
            String[] tab = statusToEdit.params.split(";");
            editDose.setText(tab.length>0?tab[0]:"");
            unitTxt = tab.length>1?tab[1]:"";
            String otherTitle = tab.length>2?tab[2]:null;
            selectSpinnerUnit();
            text.setText(statusToEdit.text());
            // The loaded text is marked custom so that recalcStatusText does not overwrite it.
            isCustomText = true;

            if (this.editIsNotAllowed) {
                editDose.setEnabled(false);
                findViewById(R.id.defaultDoseUnit).setEnabled(false);
            }

            // The wheel moves to the stored title only on an exact match. Otherwise it stays where
            // it was.
            if (wheel!=null && otherTitle!=null) {
                for (int i=0;i<titles.length; i++) {
                    if (otherTitle.compareTo(titles[i]) == 0) {
                        wheel.setCurrentItem(i);
                        break;
                    }
                }
            }
        } else {
            // A new entry takes the defaults of the wheel's current title.
            onChanged(wheel, 0, 0);
        }

        super.initValues();
    }

    public void selectSpinnerUnit() {

        Spinner spinner = (Spinner) findViewById(R.id.defaultDoseUnit);
        // The adapter is rebuilt from the resource array on every call, so a custom unit inserted
        // earlier is dropped unless unitTxt still names it.
        ArrayList<CharSequence> doseUnits = new ArrayList<>(Arrays.asList(BCApplication.getContext().getResources()
                .getTextArray(R.array.defaultDoseUnits)));
        ArrayAdapter<CharSequence> doseAdapter = new ArrayAdapter<>(this,
                R.layout.spinner_item_medicine, doseUnits);
        doseAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(doseAdapter);

        // The listener is detached while the selection is set in code. This stops onItemSelected
        // from firing, since it could open the custom-unit prompt or overwrite unitTxt.
        spinner.setOnItemSelectedListener(null);

        // An empty unit is treated as index 0, the first predefined unit.
        if (unitTxt.length()==0) unitTxt = "0";
        int selIndex = -1;
        // A single digit 0-4 is a predefined unit index; any other text is a custom unit inserted at position 5
        if (unitTxt.length() == 1 && unitTxt.charAt(0)>='0' && unitTxt.charAt(0)<'5') {
            selIndex = Integer.valueOf(unitTxt);
        } else {
            selIndex = -1;
            // The last entry is left out of the search because it is the entry that prompts for a
            // custom unit.
            for (int i=0; i < doseAdapter.getCount() - 1; i++) {
                if (unitTxt.equals(doseAdapter.getItem(i))) {
                    selIndex = i;
                    break;
                }
            }
            // A unit not found in the array is inserted at position 5 and selected. The insert
            // requires the array to hold at least five entries.
            if (selIndex == -1) {
                doseAdapter.insert(unitTxt, 5);
                selIndex = 5;
            }
        }

        spinner.setSelection(selIndex);

        spinner.setOnItemSelectedListener(this);
    }

    @Override
    public String recalcStatusTextForWheelIndex(int wheelIndex) {
        // A wheel index out of range gives an empty title. Title "Drops", dose "2" and unit "ml"
        // give "Drops: 2 ml", and an empty dose gives just "Drops".
        String statusTxt = (wheelIndex >= 0 && wheelIndex < titles.length)?titles[wheelIndex]:"";
        String doseTxt = editDose.getText().toString();
        if (doseTxt.length()>0)
            statusTxt += ": " + doseTxt + " " + unitTxt;
        return statusTxt;
    }

    @Override
    public void recalcStatusText() {
        if (!isCustomText) {
            String statusTxt = recalcStatusTextForWheelIndex(wheel.getCurrentItem());
            text.setText(statusTxt);
        }
    }


    @Override
    public String getStatusParam() {
        // An example result is "2;ml;Drops". The wheel's current item must be a valid index into
        // titles.
        String param = editDose.getText().toString() + ";" + unitTxt + ";" +
                titles[wheel.getCurrentItem()];
        return param;
    }

    @Override
    public void onChanged(final WheelView wheel, int oldValue, int newValue) {
        // Moving the wheel drops any custom text, so the status text follows the wheel again.
        isCustomText = false;

        String tab1[] = {};
        int index1 = wheel.getCurrentItem();
        if (index1 >= 0 && index1 < texts.length)
            tab1 = texts[index1].split(";");

        editDose.setText(tab1.length>0?tab1[0]:"");
        unitTxt = tab1.length>1?tab1[1]:"";

        selectSpinnerUnit();

        // The description is the third part of the default text, and is blank when that part is
        // absent.
        medicineDesc.setText(tab1.length>2?tab1[2]:"");

    }

    @Override
    public void onResume() {
        // When the flag is set, the current title's defaults are reloaded after super.onResume.
        if (bRefreshWheelOnResume) {
            super.onResume();
            onChanged(wheel, 0, 0);
        } else {
            super.onResume();
        }
    }


    @Override
    public void onNothingSelected(AdapterView<?> arg0) {

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view,
                               int position, long id) {
        // Choosing the last entry prompts for a custom unit. Pressing OK with text stores the unit
        // and rebuilds the spinner so it shows at position 5. Cancel resets the unit to "0".
        if (position == spinnerUnit.getCount() - 1) {
            BCUtils.showInputAlert(this, null, null, BCUtils.getLabel(R.string.doseUnit), new BCUtils.InputAlertListener() {
                @Override
                public void onOkPressed(String text) {
                    if (text != null && text.length() > 0) {
                        unitTxt = text;
                        selectSpinnerUnit();
                    }
                }

                @Override
                public void onCancelPressed() {
                    unitTxt = "0";
                    selectSpinnerUnit();
                }
            });
        } else {
            // Any other entry stores its label text as the unit, not its index.
            unitTxt = parent.getItemAtPosition(position).toString();
        }
        recalcStatusText();
    }

    @Override
    public boolean doSave() {
        // Saving goes through the variant that also saves attached photos.
        return super.doSaveWithPhotos();
    }

}
