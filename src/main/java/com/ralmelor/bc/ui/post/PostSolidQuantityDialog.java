/*
 * Shows a dialog where the user enters a solid-food quantity and picks a unit from a spinner, then
 * reports both back to the owning PostSolidLayout through quantityChanged. The starting unit comes
 * from the caller or from the saved "SolidFoodUnit" preference, and an accepted unit is written
 * back to that preference. The spinner's last entry opens a text prompt for a custom unit, which
 * is put into the list just before that entry and selected. show must run before close, onClick or
 * initSpinnerUnit, because it creates the dialog and views they use.
 */
package com.ralmelor.bc.ui.post;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.ralmelor.bc.BCApplication;
import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.utils.BCUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Amount intake dialog
 */
public class PostSolidQuantityDialog implements AdapterView.OnItemSelectedListener,
		android.view.View.OnClickListener {
	PostSolidLayout owner;
	Dialog dialog;
	LinearLayout dialogView;
	EditText input;
	Spinner spinnerUnit;
	String quantityTxt, unitTxt;

	public PostSolidQuantityDialog(PostSolidLayout owner, String quantityText,
			String unitText) {
		this.owner = owner;
		this.quantityTxt = quantityText;
		// A null unit falls back to the last saved unit, which may itself be null if none was
		// saved.
		if (unitText == null)
			this.unitTxt = BCPreferences.getStringSettings(
					"SolidFoodUnit", null);
		else
			this.unitTxt = unitText;
	}

	public void show() {
		LayoutInflater inflater = (LayoutInflater) owner
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		dialogView = (LinearLayout) inflater.inflate(
				R.layout.dialog_solidquantity, null);

		spinnerUnit = (Spinner) dialogView.findViewById(R.id.quantityUnit);
		input = (EditText) dialogView.findViewById(R.id.edit);

		dialog = new Dialog(owner);
		dialog.setContentView(dialogView);
		dialogView.findViewById(R.id.OkButton).setOnClickListener(this);
		dialogView.findViewById(R.id.CancelButton).setOnClickListener(this);
		dialogView.findViewById(R.id.ButtonSome).setOnClickListener(this);
		dialogView.findViewById(R.id.ButtonLittle).setOnClickListener(this);
		dialogView.findViewById(R.id.ButtonMost).setOnClickListener(this);
		dialogView.findViewById(R.id.ButtonAll).setOnClickListener(this);
		dialog.setTitle(R.string.QuantityHint);
		// The field is prefilled only when a unit is known, so a quick-amount label stored with no
		// unit is not shown here.
		if (quantityTxt != null && unitTxt != null && unitTxt.length()>0)
			input.setText(quantityTxt);
		initSpinnerUnit();
		dialog.show();
		
	}
	
	public void close(boolean ok) {
		dialog.dismiss();

		if (ok) {
			owner.quantityChanged(this.quantityTxt, this.unitTxt);
			BCPreferences
			.setStringSettings(
					"SolidFoodUnit",
					this.unitTxt);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ButtonSome:
		case R.id.ButtonLittle:
		case R.id.ButtonMost:
		case R.id.ButtonAll:
			// Quick-amount buttons use their own label as the quantity and clear the unit, so the
			// owner receives a null unit.
			quantityTxt = ((Button) v).getText().toString();
			unitTxt=null;
			close(true);
			break;
		case R.id.OkButton:
			// unitTxt already holds the unit last chosen in the spinner.
			quantityTxt = input.getText().toString();
			close(true);
			break;
		case R.id.CancelButton:
			close(false);
			break;
		}
	}

	public void initSpinnerUnit() {
		// The list is rebuilt from the resource array on each call, so only the current unitTxt is
		// added as a custom entry.
		final ArrayList<CharSequence> list = new ArrayList<CharSequence>(Arrays.asList(BCApplication
				.getContext().getResources().getTextArray(R.array.solidQuantityUnits)));
		ArrayAdapter<CharSequence> dataAdapter = new ArrayAdapter<CharSequence>(
				dialog.getContext(), android.R.layout.simple_spinner_item,
				list);
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerUnit.setAdapter(dataAdapter);
		spinnerUnit.setOnItemSelectedListener(null);
		// get pos
		int n = 0;
		if (unitTxt != null && unitTxt.length()>0) {
			// The search skips the last (user defined) entry; e.g. with 4 entries and unit "cup",
			// n ends at 3, "cup" goes in at 3, and the custom entry moves to 4. An empty unit
			// leaves n at 0.
			for (n = 0; n < dataAdapter.getCount() - 1; n++) {
				if (unitTxt.equals(dataAdapter.getItem(n)))
					break;
			}
			// unknown unit: insert it just before the last (user defined) entry
			if (n == (dataAdapter.getCount()-1))
				dataAdapter.insert(unitTxt, n);
		}
		spinnerUnit.setSelection(n);
		spinnerUnit.setOnItemSelectedListener(this);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		if (position == (spinnerUnit.getCount() - 1)) {// user defined ?
			BCUtils.showInputAlert(owner, null, null,
					BCUtils.getLabel(R.string.quantityUnit), new BCUtils.InputAlertListener() {

						@Override
						public void onOkPressed(String txt) {
							if (txt != null && txt.length() > 0) {
								unitTxt = txt;
								initSpinnerUnit();						
							}
						}

						@Override
						public void onCancelPressed() {
							// Cancelling the prompt falls back to the first unit in the list.
							unitTxt = 
								spinnerUnit.getAdapter().getItem(0).toString();
							initSpinnerUnit();						
						}
					});
		} else
			unitTxt = parent.getItemAtPosition(position) != null ? parent
					.getItemAtPosition(position).toString() : null;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
