/*
 * Pops up a quantity picker for solid food on behalf of a PostFeedLayout. It shows up to four
 * preset quantity buttons, a free-text quantity and a unit spinner. The spinner ends with an
 * "Others" item that asks for a custom unit, and a custom unit is inserted just before "Others".
 * show must run before anything else, because it creates the dialog and views the other methods
 * use. Closing with OK reports quantity and unit to the owner and stores the unit as the default
 * for next time.
 */
package com.ralmelor.bc.ui.post;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralmelor.bc.BCApplication;
import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.app.CategoryLabels;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.utils.BCUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class PostSolidQuantityDialog2 implements AdapterView.OnItemSelectedListener, View.OnClickListener {
	Dialog dialog;
	PostFeedLayout owner;
	String quantityTxt;
	String unitTxt;
	EditText input;
	Spinner spinnerUnit;
	LinearLayout dialogView;
	
	public PostSolidQuantityDialog2(PostFeedLayout owner, String quantity, String unit) {
		this.owner = owner;
		this.quantityTxt = quantity;
		// A null unit falls back to the last unit stored on OK.
		this.unitTxt = unit == null ? BCPreferences.getStringSettings("SolidFoodUnit", null) : unit;
	}
	
	public void show() {
		LayoutInflater factory = (LayoutInflater)owner.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		dialogView = (LinearLayout)factory.inflate(R.layout.dialog_solidquantity, null);

		spinnerUnit = (Spinner)dialogView.findViewById(R.id.quantityUnit);
		input = (EditText)dialogView.findViewById(R.id.edit);
		
		// Affichage des couleurs de main
		input.getBackground().setColorFilter(BCPreferences.getTintColor(null), PorterDuff.Mode.SRC_ATOP);
		dialogView.findViewById(R.id.layoutTitle).setBackgroundColor(BCPreferences.getPopupTitleBackgroundColor());
		((Button)dialogView.findViewById(R.id.OkButton)).getBackground().setColorFilter(BCPreferences.getColorButtonTextForKid(null), PorterDuff.Mode.SRC_ATOP);
		
		dialog = new Dialog(owner);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(dialogView);
		
		dialogView.findViewById(R.id.OkButton).setOnClickListener(this);
		dialogView.findViewById(R.id.CancelButton).setOnClickListener(this);
		dialogView.findViewById(R.id.Button1).setOnClickListener(this);
		dialogView.findViewById(R.id.Button2).setOnClickListener(this);
		dialogView.findViewById(R.id.Button3).setOnClickListener(this);
		dialogView.findViewById(R.id.Button4).setOnClickListener(this);

		initQuantityLabels();
		
		((TextView)dialogView.findViewById(R.id.dialogTitle)).setText(R.string.QuantityHint);

		// The text field is prefilled only when a quantity comes with a non-empty unit.
		if (quantityTxt != null && unitTxt != null && unitTxt.length() > 0) {
			input.setText(quantityTxt);
		}
		
		initSpinnerUnit();

		dialog.show();
	}
	
	/**
	 * Only an OK close reports to the owner and persists the unit, even a null one, under
	 * SolidFoodUnit. Cancel changes nothing.
	 */
	public void close(boolean ok) {
		dialog.dismiss();
		if (ok) {
			owner.quantityChanged(quantityTxt, unitTxt);
			BCPreferences.setStringSettings("SolidFoodUnit", unitTxt);
		}
	}

	
	@Override
    public void onClick(View v) {
    	switch(v.getId()) {
    		case R.id.OkButton:
    			// OK takes the typed quantity with the unit currently chosen in the spinner.
    			quantityTxt = input.getText().toString();
    			close(true);
    			break;
    		case R.id.CancelButton:
				close(false);
    			break;
    		case R.id.Button1:
    		case R.id.Button2:
    		case R.id.Button3:
    		case R.id.Button4:
    			// A preset button supplies its label as the whole quantity and drops the unit, so
    			// null is reported and stored.
    			quantityTxt = ((Button)v).getText().toString();
    			unitTxt = null;
        		close(true);
    			break;
    		default:break;
    	}
    }	

	public void initQuantityLabels() {
		// Maps the first four quantity labels onto Button1 to Button4 in order. A button whose
		// label is missing or empty is hidden, so fewer than four labels leave the remaining
		// buttons gone.
		ArrayList<String> quantityList = new ArrayList<String>(Arrays.asList(CategoryLabels.getLabelsTitle(BCStatus.SCSTATUS_SOLID_FOOD_QUANTITY, BCApplication.getContext(), false)));
		for (int i=0;i<4;i++) {
			Button button;
			switch(i) {
			case 0:
				button = (Button)dialogView.findViewById(R.id.Button1);
				if (quantityList.size() > i) {
					if (quantityList.get(i).length() > 0) {
						button.setText(quantityList.get(i));
						button.setVisibility(View.VISIBLE);
					} else {
						button.setVisibility(View.GONE);
					}
				} else {
					button.setVisibility(View.GONE);
				}
				break;
			case 1:
				button = (Button)dialogView.findViewById(R.id.Button2);
				if (quantityList.size() > i) {
					if (quantityList.get(i).length() > 0) {
						button.setText(quantityList.get(i));
						button.setVisibility(View.VISIBLE);
					} else {
						button.setVisibility(View.GONE);
					}
				} else {
					button.setVisibility(View.GONE);
				}
				break;
			case 2:
				button = (Button)dialogView.findViewById(R.id.Button3);
				if (quantityList.size() > i) {
					if (quantityList.get(i).length() > 0) {
						button.setText(quantityList.get(i));
						button.setVisibility(View.VISIBLE);
					} else {
						button.setVisibility(View.GONE);
					}
				} else {
					button.setVisibility(View.GONE);
				}
				break;
			case 3:
				button = (Button)dialogView.findViewById(R.id.Button4);
				if (quantityList.size() > i) {
					if (quantityList.get(i).length() > 0) {
						button.setText(quantityList.get(i));
						button.setVisibility(View.VISIBLE);
					} else {
						button.setVisibility(View.GONE);
					}
				} else {
					button.setVisibility(View.GONE);
				}
				break;
			}
		}
	}
	
	public void initSpinnerUnit() {
		// "Others" is always appended last, and onItemSelected treats the last position as the
		// request for a custom unit.
		ArrayList<String> unitList = new ArrayList<String>(Arrays.asList(CategoryLabels.getLabelsTitle(BCStatus.SCSTATUS_SOLID_FOOD_UNIT, BCApplication.getContext(), false)));
		unitList.add(BCUtils.getLabel(R.string.Others));
		// Style pour le spinner afin de supprimer la couleur du fond de la vue
		ArrayAdapter<String> adapterQuantityUnit = new ArrayAdapter<String>(dialog.getContext(), R.layout.spinner_format_items, unitList);
		adapterQuantityUnit.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerUnit.setAdapter(adapterQuantityUnit);
		// The listener is detached while the adapter and selection are rebuilt and reattached at
		// the end, since onItemSelected itself calls back into this method.
		spinnerUnit.setOnItemSelectedListener(null);
		int posForUnit = -1;
		if (unitTxt != null && unitTxt.length() > 0) {
			// The search skips the final "Others" item. For example, with labels [g, ml] plus
			// Others the count is 3. A unit "cup" matches neither, so it is inserted at index 2,
			// giving [g, ml, cup, Others], and index 2 is selected.
			for(int i=0;i<adapterQuantityUnit.getCount()-1;i++) {
				if (unitTxt.equals(adapterQuantityUnit.getItem(i))) {
					posForUnit = i;
					break;
				}
			}
			if (posForUnit == -1) {
				posForUnit = adapterQuantityUnit.getCount()-1;
				// Adaptation pour l'affichage du dernier élément
				adapterQuantityUnit.insert(unitTxt, posForUnit);
			}
			// La sélection est acceptée car il existe une réele sélection d'un item.
			spinnerUnit.setSelection(posForUnit);	// Selection after the lastentry has been inserted
		}
		else
			spinnerUnit.setSelection(0);

		spinnerUnit.setOnItemSelectedListener(this);
	}	
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View arg1, int position, long id){
		// Choosing "Others" asks for a unit. A non-empty answer becomes unitTxt and is inserted by
		// rebuilding the spinner. An empty answer changes nothing, and Cancel falls back to the
		// first item.
		if (position == spinnerUnit.getCount() - 1) {
			BCUtils.showInputAlert(owner, null, null, BCUtils.getLabel(R.string.quantityUnit), 
					new BCUtils.InputAlertListener() {
						@Override
						public void onOkPressed(String unitValue) {
							if (unitValue != null && unitValue.length() > 0) {
								unitTxt = unitValue;
								initSpinnerUnit();
							}
						}
						
						@Override
						public void onCancelPressed() {
				        	unitTxt = spinnerUnit.getAdapter().getItem(0).toString();
							initSpinnerUnit();
						}					
			
					});
		} else {
			Object obj = parent.getItemAtPosition(position);
			// Any other position simply adopts its label as the unit.
			unitTxt = obj == null ? null : obj.toString();
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent){
	}


}
