/*
 * Backs the screen for posting or editing a diaper status: three round toggles pick BM, wet or
 * dry, check boxes mark leak, open air and cream, a three-step selector sets quantity, and dialog
 * pickers choose colour and consistency. Every click goes through onClick, which updates the
 * fields, calls setBMControlVisible to show or hide the dependent controls and calls
 * recalcStatusText to rebuild the preview text. getStatusCategory and getStatusParam turn that
 * same state into the saved category and a positional parameter string, which initValues parses
 * back when an existing status is edited.
 */
package com.ralmelor.bc.ui.post;

import android.app.AlertDialog;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.app.CategoryLabels;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.utils.BCUtils;
import com.ralmelor.bc.utils.ThemeUtils;
import com.ralmelor.widgets.CircleButtonView;

public class PostDiaperLayout extends PostGenericLayout2 implements android.view.View.OnClickListener {
	CircleButtonView bmCheck;
	CircleButtonView wetCheck;
	CircleButtonView dryCheck;
	/**
	 * Quantity index: -1 means none chosen, and 0, 1 and 2 map to the Small, Medium and Large
	 * labels in recalcStatusText.
	 */
	int quantity = -1;
	CheckBox probLeakCheck;
	TextView probLeakLabel;
	Button consistencyButton;
	String consistencyText;
	CheckBox openAirCheck;
	CheckBox diaperCreamCheck;
	/**
	 * Row of the chosen colour in both the colour label list and BCPreferences.COLOR_CONSISTENCY,
	 * or -1 if none was chosen.
	 */
	int colorIndex = -1;
	Button colorButton;
	ImageView diaperColor;
	/**
	 * Becomes true only after the user clicks the cream box and leaves it unchecked, so the "no
	 * cream" label never appears on a fresh form.
	 */
	boolean noDiaperCream  = false;
	/**
	 * Highlighted row of the open picker dialog, shared by its adapter and its item-click listener
	 * and reset each time a dialog opens.
	 */
	int selection;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The category and share flag are set before super.onCreate so the parent sees them during
		// its own setup.
		category = BCStatus.SCSTATUS_DIAPERS;
		disableShare = true;
		super.onCreate(savedInstanceState);
		setTitle(BCPreferences.getDiaperLabel(true, false));

		// addOnClickListener dereferences bmCheck and the other view fields, so they must already
		// be bound when this runs.
		addOnClickListener();

		// Fills the photo list with NB_MAX_PHOTOS empty slots before the grid is built from it.
		for (int i = 0; i < NB_MAX_PHOTOS; i++)
			listPhotos.add(null);
		initGridView();
	}
	@Override
	public void reinitLastStatusText() {
		String status = formatLastStatusFullText(BCUtils.getLabel(R.string.Had_a));
		// The "<Diaper>" placeholder in the heading is replaced with the user's configured diaper
		// label.
		setLastStatusText(BCUtils.getLabel(R.string.LastDiaper).replace("<Diaper>", BCPreferences.getDiaperLabel(false, false)),status);
	}
	@Override
	public void redrawTintedView() {
		super.redrawTintedView();

		var tintColor = getTintColor();
		bmCheck.setTintColor(tintColor);
		wetCheck.setTintColor(tintColor);
		dryCheck.setTintColor(tintColor);
        openAirCheck.setButtonTintList(ColorStateList.valueOf(tintColor));
        probLeakCheck.setButtonTintList(ColorStateList.valueOf(tintColor));
        diaperCreamCheck.setButtonTintList(ColorStateList.valueOf(tintColor));

		var textColor = getBorderlessButtonTextColor();
		consistencyButton.setTextColor(textColor);
		colorButton.setTextColor(textColor);

		// setBackground reads getTintColor at call time, so the active quantity tile is redrawn
		// here to pick up the new tint.
		updateQuantityButton();
	}
	@Override
	public void initControls() {
		super.initControls();

		bmCheck = (CircleButtonView) findViewById(R.id.DiaperBM);
		wetCheck = (CircleButtonView) findViewById(R.id.DiaperWet);
		dryCheck =(CircleButtonView) findViewById(R.id.DiaperDry);
		probLeakCheck = (CheckBox) findViewById(R.id.DiaperLeak);
		probLeakLabel = (TextView) findViewById(R.id.DiaperLeakLabel);
		
		// "%1" in the leak label is replaced with the diaper label.
		probLeakLabel.setText(BCUtils.getLabel(R.string.DiaperLeak)
				.replace("%1", BCPreferences.getDiaperLabel(true, false)));

		bmCheck.setMainText(BCPreferences.getPoopyDiaperLabel(true));
		wetCheck.setMainText(BCUtils.getLabel(R.string.Wet));
		dryCheck.setMainText(BCUtils.getLabel(R.string.Dry));
		openAirCheck = (CheckBox) findViewById(R.id.DiaperOpenAir);
		consistencyButton = (Button) findViewById(R.id.ButtonConsistency);
		colorButton = (Button) findViewById(R.id.ButtonColor);
		diaperColor = (ImageView) findViewById(R.id.Color);
		diaperCreamCheck = (CheckBox) findViewById(R.id.DiaperCream);

		// A new post starts as wet; initValues overrides this when editing.
		wetCheck.setSelected(true);

		// Hides the BM-only controls to match the default wet selection.
		setBMControlVisible();

	}
	@Override
	public void initValues() {
		super.initValues();
		if (statusToEdit != null) {
			bmCheck.setSelected(statusToEdit.category == BCStatus.SCSTATUS_DIAPERS_BMWET || statusToEdit.category == BCStatus.SCSTATUS_DIAPERS_BM);
			wetCheck.setSelected(statusToEdit.category == BCStatus.SCSTATUS_DIAPERS_BMWET || statusToEdit.category == BCStatus.SCSTATUS_DIAPERS_WET);
			// Dry is derived, never stored: it is on only when neither BM nor wet is set.
			dryCheck.setSelected(!bmCheck.isSelected() && !wetCheck.isSelected());
			int indexParam  = 0;
			// Parameters are positional: leak flag, quantity digit or ',', open-air flag, cream
			// flag, colour digit or ' ', a ',' separator, then free consistency text; shorter
			// strings are ignored.
			if (statusToEdit.params != null && statusToEdit.params.length() >= 6) {
				probLeakCheck.setChecked( statusToEdit.params.charAt(indexParam++) == '1');
				// Any character other than '0', '1' or '2' (such as ',') leaves quantity at -1.
				char car = statusToEdit.params.charAt(indexParam++);
				if (car == 0x30)
					quantity = 0;
				else if (car == 0x31)
					quantity = 1;
				else if (car == 0x32)
					quantity = 2;

				updateQuantityButton();

				openAirCheck.setChecked(statusToEdit.params.charAt(indexParam++) == '1');
				diaperCreamCheck.setChecked(statusToEdit.params.charAt(indexParam++) == '1');
				// A ' ' colour character gives a negative index, which the range check below
				// rejects, so no colour is shown.
				int indexColor = statusToEdit.params.charAt(indexParam++) - '0';
				String[] listColor = CategoryLabels.getLabelsTitle(BCStatus.SCSTATUS_DIAPERS_WET, getApplicationContext(), false);
				if (indexColor >= 0 && indexColor < listColor.length) {
					colorIndex = indexColor;
					colorButton.setText(listColor[indexColor]);
					setColorBackground();
				}
				// Consistency starts at index 6, skipping the ',' separator at index 5.
				if (statusToEdit.params.length() > 6) {
					consistencyText = statusToEdit.params.substring(6);
					consistencyButton.setText(consistencyText);
				}
			}
		}
		setBMControlVisible();
	}
	public void setBMControlVisible() {
		// Colour and consistency only apply to BM; INVISIBLE keeps their space so the layout does
		// not shift.
		int visible = bmCheck.isSelected() ? View.VISIBLE : View.INVISIBLE;
		colorButton.setVisibility(visible);
		findViewById(R.id.layoutConsistency).setVisibility(visible);
		findViewById(R.id.layoutColor).setVisibility(visible);
		findViewById(R.id.layoutQuantity).setVisibility(!dryCheck.isSelected()?View.VISIBLE:View.INVISIBLE);

		// The leak row is removed entirely (GONE) for a dry diaper.
		visible = dryCheck.isSelected() ? View.GONE : View.VISIBLE;
		findViewById(R.id.layoutDiaperLeak).setVisibility(visible);
	}
	@Override
	public void recalcStatusText() {
		// Details are appended in a fixed order; each item after the first opens with " (" if
		// nothing has been added yet or ", " otherwise, and a ")" closes them at the end. E.g.
		// wet, cream checked and quantity 1 gives " (" + cream label + ", " + Medium label + ")",
		// then lower-cased.
		String textDetails = null;
		if (probLeakCheck.isChecked())
			textDetails = " " + BCUtils.getLabel(R.string.DiaperLeakStatus1);
		if (openAirCheck.isChecked()) {
			if (textDetails == null)
				textDetails = " (";
			else
				textDetails += ", ";
			textDetails += BCUtils.getLabel(R.string.DiaperAccident);
		}
		if (diaperCreamCheck.isChecked()) {
			if (textDetails == null)
				textDetails = " (";
			else
				textDetails += ", ";
			textDetails += BCUtils.getLabel(R.string.DiaperCream);
		} else if (noDiaperCream) {	
            if (textDetails == null)
                textDetails = " (";
            else
                textDetails += ", ";
            textDetails += BCUtils.getLabel(R.string.NoDiaperCream);
        }
		// Quantity is ignored for a dry diaper even if a value was left set.
		int limitQuantity = -1;
		if (bmCheck.isSelected() || wetCheck.isSelected())
			limitQuantity = quantity;
		if (limitQuantity > -1) {
			if (textDetails == null)
				textDetails = " (";
			else
				textDetails += ", ";
			textDetails += BCUtils.getLabel(limitQuantity == 0 ? R.string.Small : limitQuantity == 1 ? R.string.Medium : R.string.Large);
		}
		if (bmCheck.isSelected() && consistencyText != null) {
			if (textDetails == null)
				textDetails = " (";
			else
				textDetails += ", ";
			textDetails += consistencyText;
		}
		if (bmCheck.isSelected() && colorIndex >= 0) {
			if (textDetails == null)
				textDetails = " (";
			else
				textDetails += ", ";
			// Uses the colour button's current text, which the picker sets to the chosen label.
			textDetails += ((Button) findViewById(R.id.ButtonColor)).getText();
		}
		if (textDetails == null)
			textDetails = "";
		else
			textDetails +=")";
		// The whole detail string, including consistency text, is lower-cased before being added
		// to the sentence.
		textDetails = textDetails.toLowerCase();

		String statusDiaperText;
		if (bmCheck.isSelected() && wetCheck.isSelected()) {
			statusDiaperText = BCStatus.replaceTextForKid(BCUtils.getLabel(R.string.StatusDiaperBMWet), getKid());
		} else if (bmCheck.isSelected()) {
			statusDiaperText = BCStatus.replaceTextForKid(BCUtils.getLabel(R.string.StatusDiaperBM), getKid());
		} else if (wetCheck.isSelected()) {
			statusDiaperText = BCStatus.replaceTextForKid(BCUtils.getLabel(R.string.StatusDiaperWet), getKid());
		} else
			statusDiaperText = BCStatus.replaceTextForKid(BCUtils.getLabel(R.string.StatusDiaperDry), getKid());
		// Replaces the "<Diaper>" and "<BM>" placeholders left in the kid-specific sentence.
		statusDiaperText = statusDiaperText.replaceAll("<Diaper>",BCPreferences.getDiaperLabel(true, false));
		statusDiaperText = statusDiaperText.replaceAll("<BM>",BCPreferences.getPoopyDiaperLabel(false));
		text.setText(statusDiaperText + textDetails);
	}
	@Override
	public String getStatusParam() {
		// Builds the string initValues parses. E.g. leak on, quantity 1, open air off, cream on,
		// colour 3 and consistency "Soft" gives "1101" + "3," + "Soft" = "11013,Soft".
		int limitQuantity = -1;
		if (bmCheck.isSelected() || wetCheck.isSelected())
			limitQuantity = quantity;
		// ',' marks no quantity, including the dry case where the quantity is dropped.
		char qtt = limitQuantity == 0 ? 0x30 : limitQuantity == 1 ? 0x31 : limitQuantity == 2 ? 0x32 : ',';
		char acc = diaperCreamCheck.isChecked() ? '1' : '0';
		// " ," keeps the no-colour case at two characters so the consistency text still starts at
		// index 6.
		String colorString = colorIndex >= 0 ? "" + colorIndex + "," : " ,";
		return (probLeakCheck.isChecked() ? "1" : "0") + qtt +
				(openAirCheck.isChecked() ? "1" : "0") +
				acc + colorString +
				(consistencyText == null ? "" : consistencyText);
	}
	@Override
	public int getStatusCategory() {
		// BM and wet together take precedence; with neither set the status is saved as dry.
		if (bmCheck.isSelected() && wetCheck.isSelected())
			return BCStatus.SCSTATUS_DIAPERS_BMWET;
		else if (bmCheck.isSelected())
			return BCStatus.SCSTATUS_DIAPERS_BM;
		else if (wetCheck.isSelected())
			return BCStatus.SCSTATUS_DIAPERS_WET;
		else
			return BCStatus.SCSTATUS_DIAPERS_DRY;
	}
	@Override
	public void addOnClickListener() {
		// Both picker buttons are also registered directly below through colorButton and the
		// consistency button.
		BCUtils.safeSetOnClickListener(R.id.ButtonConsistency, this, this);
		BCUtils.safeSetOnClickListener(R.id.ButtonColor, this, this);
		
		bmCheck.setOnClickListener(this);
		wetCheck.setOnClickListener(this);
		dryCheck.setOnClickListener(this);
		probLeakCheck.setOnClickListener(this);
		openAirCheck.setOnClickListener(this);
		diaperCreamCheck.setOnClickListener(this);
		colorButton.setOnClickListener(this);
		BCUtils.safeSetOnClickListener(R.id.quantitySmallLayout, this, this);
		BCUtils.safeSetOnClickListener(R.id.quantityMediumLayout, this, this);
		BCUtils.safeSetOnClickListener(R.id.quantityLargeLayout, this, this);
		super.addOnClickListener();
	}
	@Override
	public void onClick(View v) {
	    int id = v.getId();
		switch (id) {
			case R.id.ButtonColor:
			case R.id.ButtonConsistency:
                // One dialog serves both pickers: colour lists the labels of the wet category,
                // consistency those of the BM category.
                final boolean isColor = (v.getId() == R.id.ButtonColor);
				final Button btn = (Button) v;
                final String[] listColor = CategoryLabels.getLabelsTitle(isColor ? BCStatus.SCSTATUS_DIAPERS_WET : BCStatus.SCSTATUS_DIAPERS_BM, getApplicationContext(), false);

				AlertDialog.Builder builderDiaper = new AlertDialog.Builder(new ContextThemeWrapper(this, ThemeUtils.getInstance().getTheme()));
				final ViewGroup layout = (ViewGroup) getLayoutInflater().inflate(R.layout.list_dialog, null);
				builderDiaper.setView(layout);
				((TextView) layout.findViewById(R.id.dialogTitle)).setText(isColor ? R.string.DiaperColor : R.string.DiaperConsistency);
				layout.findViewById(R.id.layoutTitle).setBackgroundColor(getTintColor());

				// Preselects the row whose label matches the button's current text.
				selection = BCUtils.findSelection(btn.getText().toString(), listColor);
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.dialog_color, listColor) {
					@Override
					public View getView(final int position, View convertView, ViewGroup parent) {
						LayoutInflater inflateur = (LayoutInflater) getSystemService (android.content.Context.LAYOUT_INFLATER_SERVICE);
						View rowView;
						// Reuses a recycled row when the list supplies one instead of inflating a
						// new view.
						if (convertView == null)
							rowView = inflateur.inflate(R.layout.dialog_color, parent, false);
						else
							rowView = convertView;

						ImageView colorImage = (ImageView) rowView.findViewById(R.id.Color);
						if (isColor) {
							GradientDrawable d1 = new GradientDrawable();  // this is the drawable
							// The swatch colour for a row comes from the COLOR_CONSISTENCY entry
							// at the same position, so the label list and that table must share an
							// order.
							d1.setColor(Color.rgb(BCPreferences.COLOR_CONSISTENCY[position][0], BCPreferences.COLOR_CONSISTENCY[position][1], BCPreferences.COLOR_CONSISTENCY[position][2]));
							d1.setCornerRadius (15);
                            if (position == 7)
								d1.setStroke(2, Color.BLACK);
							colorImage.setBackground(d1);
						} else
							colorImage.setVisibility(View.GONE);
						TextView mainTextView = (TextView) rowView.findViewById(R.id.TextColor);
						mainTextView.setText(listColor[position]);
						// The row's original text colours are stored in its tag on first use, so a
						// recycled row that was highlighted can get them back.
						if (rowView.getTag() == null)
							rowView.setTag(mainTextView.getTextColors());

						// The selected row gets the tint background and black text; others get the
						// theme background and their original text colours.
						if (position == selection) {
							rowView.setBackgroundColor(getTintColor());
							mainTextView.setTextColor(Color.BLACK);
						} else {
							rowView.setBackgroundColor(getThemeColor(28));
							mainTextView.setTextColor((ColorStateList) rowView.getTag());
						}

						return rowView;
					}
				};

				// Create and show the dialog.
				ListView listViewColorBox = (ListView) layout.findViewById(R.id.list);
                listViewColorBox.setAdapter(adapter);
                final AlertDialog alert = builderDiaper.create();
                listViewColorBox.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                        // colorIndex is set without a range check, while the button text and
                        // swatch are updated only for a valid position.
                        selection = position;
                        if (isColor)
							colorIndex = selection;
                        else {
                            if (selection >= 0 && selection < listColor.length)
								consistencyText = listColor[selection];
						}
						if (selection >= 0 && selection < listColor.length) {
							btn.setText(listColor[selection]);
							if (isColor)
								setColorBackground();
						}
						// The preview is rebuilt before the dialog closes so the new choice
						// appears at once.
						recalcStatusText();
						alert.dismiss();
                    }
                });

                layout.findViewById(R.id.CancelButton).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alert.dismiss();
                    }
                });
				alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
				alert.show();
			break;
			case R.id.DiaperBM:
				bmCheck.setSelected(!bmCheck.isSelected());
				// Toggling BM re-derives dry, so clearing the last of BM and wet turns dry on.
				dryCheck.setSelected(!bmCheck.isSelected() && !wetCheck.isSelected());
				setBMControlVisible();
				recalcStatusText();
			break;
			case R.id.DiaperCream:
			    // The first click that leaves cream unchecked switches on the explicit "no cream"
			    // detail.
			    noDiaperCream = !diaperCreamCheck.isChecked();
				recalcStatusText();
			break;
			case R.id.DiaperDry:
				// Turning dry on clears BM and wet; turning it off selects BM so one kind stays
				// chosen.
				dryCheck.setSelected(!dryCheck.isSelected());
				if (dryCheck.isSelected()) {
					bmCheck.setSelected(false);
					wetCheck.setSelected(false);
				} else
					bmCheck.setSelected(true);
				setBMControlVisible();
				recalcStatusText();
			break;
			case R.id.DiaperLeak:
			case R.id.DiaperOpenAir:
				recalcStatusText();
				break;
			case R.id.DiaperWet:
				wetCheck.setSelected(!wetCheck.isSelected());
				dryCheck.setSelected(!bmCheck.isSelected() && !wetCheck.isSelected());
				setBMControlVisible();
				recalcStatusText();
				break;

			case R.id.quantitySmallLayout:
				// Tapping Small when it is already chosen moves to Large (0 to 2); from any other
				// value it picks Small. Clicks never return quantity to -1.
				quantity = quantity == 0 ? 2 : 0;
				updateQuantityButton();
				recalcStatusText();
				break;
			case R.id.quantityMediumLayout:
				// Tapping Medium when chosen moves to Large; otherwise it picks Medium.
				quantity = quantity == 1 ? 2 : 1;
				updateQuantityButton();
				recalcStatusText();
				break;
			case R.id.quantityLargeLayout:
				// Tapping Large when chosen moves to Small; otherwise it picks Large.
				quantity = quantity == 2 ? 0 : 2;
				updateQuantityButton();
				recalcStatusText();
				break;
			default:
				super.onClick(v);
			break;
		}
	}

	private void updateQuantityButton() {
		// Highlights the tile matching quantity and resets the other two; -1 or any other value
		// resets all three.
		switch (quantity) {
			case 0:
				activeQuantityButton(0);
				desactiveQuantityButton(1);
				desactiveQuantityButton(2);
				break;
			case 1:
				desactiveQuantityButton(0);
				activeQuantityButton(1);
				desactiveQuantityButton(2);
				break;
			case 2:
				desactiveQuantityButton(0);
				desactiveQuantityButton(1);
				activeQuantityButton(2);
				break;
			default:
				desactiveQuantityButton(0);
				desactiveQuantityButton(1);
				desactiveQuantityButton(2);
		}
	}

	/**
	 * The parameter shadows the quantity field; it picks which tile to style as active, with the
	 * tint background, white bold text and white icon.
	 */
	private void activeQuantityButton(int quantity) {
		TextView text;
		ImageView image;
		LinearLayout layout;
		switch (quantity) {
			case 0:
				text = (TextView) findViewById(R.id.quantitySmallText);
				layout = (LinearLayout) findViewById(R.id.quantitySmallLayout);
				setBackground(layout, true);
				text.setTextColor(Color.WHITE);
				image = (ImageView) findViewById(R.id.quantitySmallImage);
				image.setBackgroundResource(R.drawable.poop_small_white);
				text.setTypeface(null, Typeface.BOLD);
				break;
			case 1:
				text = (TextView) findViewById(R.id.quantityMediumText);
				layout = (LinearLayout) findViewById(R.id.quantityMediumLayout);
				setBackground(layout, true);
				text.setTextColor(Color.WHITE);
				image = (ImageView) findViewById(R.id.quantityMediumImage);
				image.setBackgroundResource(R.drawable.poop_medium_white);
				text.setTypeface(null, Typeface.BOLD);
				break;
			case 2:
				text = (TextView) findViewById(R.id.quantityLargeText);
				layout = (LinearLayout) findViewById(R.id.quantityLargeLayout);
				setBackground(layout, true);
				text.setTextColor(Color.WHITE);
				image = (ImageView) findViewById(R.id.quantityLargeImage);
				image.setBackgroundResource(R.drawable.poop_large_white);
				text.setTypeface(null, Typeface.BOLD);
				break;
		}
	}

	/**
	 * Resets a tile to the inactive look; in night mode its icon and text stay white to show on
	 * the dark background.
	 */
	private void desactiveQuantityButton(int quantity) {
		TextView text;
		ImageView image;
		LinearLayout layout;
		switch (quantity) {
			case 0:
				layout = (LinearLayout) findViewById(R.id.quantitySmallLayout);
				setBackground(layout, false);
				image = (ImageView) findViewById(R.id.quantitySmallImage);
				image.setBackgroundResource(isNightMode ?  R.drawable.poop_small_white : R.drawable.poop_small);
				text = (TextView) findViewById(R.id.quantitySmallText);
				text.setTextColor(isNightMode ?  Color.WHITE : Color.BLACK);
				text.setTypeface(null, Typeface.NORMAL);
				break;
			case 1:
				layout = (LinearLayout) findViewById(R.id.quantityMediumLayout);
				setBackground(layout, false);
				image = (ImageView) findViewById(R.id.quantityMediumImage);
				image.setBackgroundResource(isNightMode ?  R.drawable.poop_medium_white : R.drawable.poop_medium);
				text = (TextView) findViewById(R.id.quantityMediumText);
				text.setTextColor(isNightMode ?  Color.WHITE : Color.BLACK);
				text.setTypeface(null, Typeface.NORMAL);
				break;
			case 2:
				layout = (LinearLayout) findViewById(R.id.quantityLargeLayout);
				setBackground(layout, false);
				image = (ImageView) findViewById(R.id.quantityLargeImage);
				image.setBackgroundResource(isNightMode ?  R.drawable.poop_large_white : R.drawable.poop_large);
				text = (TextView) findViewById(R.id.quantityLargeText);
				text.setTextColor(isNightMode ?  Color.WHITE : Color.BLACK);
				text.setTypeface(null, Typeface.NORMAL);
				break;
		}
	}

	/**
	 * Active tiles take the current tint; inactive ones use theme colour 28, both with the same
	 * corner radius as the colour swatches.
	 */
	private void setBackground(LinearLayout layout, boolean isActive) {
		GradientDrawable d1 = new GradientDrawable();  // this is the drawable
		d1.setColor(isActive ? getTintColor() : getThemeColor(28));
		d1.setCornerRadius(15);
		layout.setBackground(d1);
	}

	/**
	 * colorIndex must be a valid row of COLOR_CONSISTENCY; both callers call this only after
	 * checking it against the label list.
	 */
	private void setColorBackground() {
		diaperColor.setVisibility(View.VISIBLE);
		GradientDrawable d1 = new GradientDrawable();  // this is the drawable
		d1.setColor(Color.rgb(BCPreferences.COLOR_CONSISTENCY[colorIndex][0], BCPreferences.COLOR_CONSISTENCY[colorIndex][1], BCPreferences.COLOR_CONSISTENCY[colorIndex][2]));
		d1.setCornerRadius(15);
        if (colorIndex == 7)
			d1.setStroke(2, Color.BLACK);
		diaperColor.setBackground(d1);
	}
	@Override
	public boolean doSave() {
		// Saving goes through the parent's photo-aware save so the attached photos are stored with
		// the status.
		return super.doSaveWithPhotos();
	}

	@Override
	public int getLayoutId() {
		return R.layout.postdiaperslayout;
	}
}
