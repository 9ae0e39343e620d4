/*
 * Records one bottle added to a milk stash, or edits one already saved, by filling the shared
 * entry fields of PostGenericLayout2 from three pieces of screen state: the chosen stash name, the
 * quantity and the unit flag. onCreate sets the category before the base screen is built.
 * initControls wires the stash buttons, the quantity button and the label field, and initValues
 * then fills the state from the edited status or from defaults. Stash taps, the quantity dialog
 * and label edits each update that state, then redraw the highlight or rebuild the entry text. On
 * save, getStatusParam and getJSONParam turn the state into the stored label and stash fields.
 */
package com.ralmelor.bc.ui.post;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.app.CategoryLabels;
import com.ralmelor.bc.core.BCChildCare;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.ui.milkstash.ListStashActivity;
import com.ralmelor.bc.ui.settings.CustomizeCategory;
import com.ralmelor.bc.utils.BCUtils;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.logging.Level;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Milk stash entry screen for category 2250: one stored bottle, with the stash it is kept in, its
 * quantity and an optional bottle label. It writes the same fields as the stash entry the pumping
 * screen adds: jsonParam "stash", "stashQty" (US format, two decimals at most) and "stashQtyUnit"
 * ("oz" or "ml"), the label in params, and "qty unit (label)" as the text. Opened from the stash
 * list, to add (category 2251) or to edit an entry.
 */
public class PostMilkStashLayout extends PostGenericLayout2 implements View.OnClickListener, View.OnLongClickListener {

	/**
	 * Stash labels as CategoryLabels returns them; initStashButtons reloads them on each call, and
	 * only the first three get a button.
	 */
	String[] milkStashNames;
	/**
	 * The selected stash, chosen by comparing it with the button texts; it stays null on a new
	 * entry when no stash label exists, and then no button is highlighted.
	 */
	String stashName;
	/**
	 * Quantity in the unit given by isoz; a value of 0 or less counts as unset, shows TapToSet and
	 * makes Save open the quantity dialog.
	 */
	double stashQty;
	/**
	 * True for ounces, false for millilitres; on a stored entry or in the settings, unit 0 means
	 * ounces.
	 */
	boolean isoz;
	String bottleLabel;

	EditText bottleLabelEdit;
	Button stashQuantityButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so they are already in place while the base screen is created.
		category = BCStatus.SCSTATUS_MILK_STASH;
		enableMultipleKid = false;

		super.onCreate(savedInstanceState);
	}

	@Override
	public int getLayoutId() {
		return R.layout.postmilkstashlayout;
	}

	@Override
	public void onResume() {
		super.onResume();

		// The names may have been edited in CustomizeCategory, opened from the long-press menu.
		initStashButtons();
	}

	@Override
	public void initControls() {
		super.initControls();

		bottleLabelEdit = (EditText) findViewById(R.id.PumpBottle);
		stashQuantityButton = (Button) findViewById(R.id.StashQuantity);
		stashQuantityButton.setOnClickListener(this);

		// The three stash buttons share this listener, and onClick tells them apart by id; a long
		// press on any of them opens the same popup menu.
		BCUtils.safeSetOnClickListener(R.id.stash1, this, this);
		BCUtils.safeSetOnClickListener(R.id.stash2, this, this);
		BCUtils.safeSetOnClickListener(R.id.stash3, this, this);
		findViewById(R.id.stash1).setOnLongClickListener(this);
		findViewById(R.id.stash2).setOnLongClickListener(this);
		findViewById(R.id.stash3).setOnLongClickListener(this);

		// Each change to the bottle label rebuilds the entry text, so the label shows in
		// parentheses as it is typed.
		bottleLabelEdit.addTextChangedListener(new TextWatcher() {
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
	}

	@Override
	public void redrawTintedView() {
		super.redrawTintedView();

		bottleLabelEdit.getBackground().setColorFilter(getTintColor(), PorterDuff.Mode.SRC_ATOP);
		stashQuantityButton.setTextColor(getBorderlessButtonTextColor());
	}

	@Override
	public void initValues() {
		super.initValues();

		// The names are loaded before the selection so that a new entry can default to the first
		// one.
		milkStashNames = CategoryLabels.getLabelsTitle(BCStatus.SCSTATUS_MILK_STASH, getApplicationContext(), true);

		if (statusToEdit != null) {
			// An edited entry restores its stash, quantity, unit and label from the stored status.
			stashName = statusToEdit.pumpGetStashName();
			stashQty = statusToEdit.pumpGetStashQuantity();
			isoz = statusToEdit.pumpGetStashUnit() == 0;
			bottleLabel = statusToEdit.params;
		}
		else {
			// A new bottle goes to the first stash, in the bottle unit of the settings.
			stashName = (milkStashNames != null && milkStashNames.length > 0) ? milkStashNames[0] : null;
			isoz = BCPreferences.getBibUnit() == 0;
		}

		// The label field is filled before the buttons are drawn, and a missing label shows as an
		// empty field.
		bottleLabelEdit.setText(bottleLabel == null ? "" : bottleLabel);

		initStashButtons();
		setStashQuantityButtonValue();
	}

	/**
	 * Shows up to three stash buttons with the configured names and highlights the selected one.
	 */
	void initStashButtons() {
		// The names are read again on each call, so a stash renamed in CustomizeCategory shows up
		// when this screen resumes.
		milkStashNames = CategoryLabels.getLabelsTitle(BCStatus.SCSTATUS_MILK_STASH, getApplicationContext(), true);
		int count = milkStashNames == null ? 0 : milkStashNames.length;

		int[] buttonIds = {R.id.stash1, R.id.stash2, R.id.stash3};
		int[] textIds = {R.id.stash1Text, R.id.stash2Text, R.id.stash3Text};
		// With two names, stash3 is hidden and stash1 and stash2 show them. Each button is still
		// restyled, and the highlight depends only on its text matching stashName.
		for (int i = 0; i < buttonIds.length; i++) {
			if (i < count)
				((TextView) findViewById(textIds[i])).setText(milkStashNames[i]);
			findViewById(buttonIds[i]).setVisibility(i < count ? View.VISIBLE : View.GONE);
			enableStashButton(buttonIds[i], textIds[i]);
		}
	}

	private void enableStashButton(int linearLayoutId, int textViewId) {
		TextView textView = (TextView) findViewById(textViewId);
		// Matching is by exact text, so a stored stash whose label was later renamed or removed
		// matches no button and none is highlighted.
		boolean enable = stashName != null && stashName.equals(textView.getText().toString());

		GradientDrawable bgShape = new GradientDrawable();
		bgShape.setColor(enable ? getTintColor() : getThemeColor(28));
		bgShape.setCornerRadius(15.0F);
		((LinearLayout) findViewById(linearLayoutId)).setBackground(bgShape);

		// A selected button has black bold text on the tint colour. Unselected text is white in
		// night mode and the borderless button colour otherwise.
		textView.setTextColor(isNightMode && !enable ? Color.WHITE : enable ? Color.BLACK : getBorderlessButtonTextColor());
		textView.setTypeface(null, enable ? Typeface.BOLD : Typeface.NORMAL);
	}

	void setStashQuantityButtonValue() {
		// Quantities of 0 or less, including a new entry, show the TapToSet prompt instead of a
		// number.
		if (stashQty > 0) {
			stashQuantityButton.setText(formatQuantity());
		} else {
			stashQuantityButton.setText(BCUtils.getLabel(R.string.TapToSet));
		}
	}

	/**
	 * The number comes from BCUtils.formatNumber with 2 as its digits argument, followed by the oz
	 * or ml label in the current unit.
	 */
	String formatQuantity() {
		return BCUtils.formatNumber(stashQty, 2) + " " + BCUtils.getLabel(isoz ? R.string.oz : R.string.ml);
	}

	@Override
	public void recalcStatusText() {
		// Does nothing until initControls has found the label field.
		if (bottleLabelEdit == null)
			return;

		String qtyText = formatQuantity();
		String label = bottleLabelEdit.getText().toString();
		if (label.length() > 0) {
			// The entry text is the quantity and unit, with the label in parentheses when one was
			// typed; an empty label adds nothing.
			qtyText += " (" + label + ")";
		}
		text.setText(qtyText);
	}

	@Override
	public String getStatusParam() {
		// Read from the field at save time, so the stored label is whatever the field holds then.
		bottleLabel = bottleLabelEdit.getText().toString();
		return bottleLabel;
	}

	/**
	 * Keeps the keys already there (such as "log" or the private note) and sets the stash fields.
	 */
	@Override
	protected JSONObject getJSONParam(BCKid kid) {
		JSONObject json = super.getJSONParam(kid);
		try {
			json.put("stash", stashName);

			// Locale.US keeps a dot as the decimal separator on any device. With at most two
			// fraction digits, 4.567 becomes "4.57"; the US format also groups thousands, so 1500
			// becomes "1,500".
			NumberFormat nf = NumberFormat.getInstance(Locale.US);
			nf.setMaximumFractionDigits(2);
			json.put("stashQty", nf.format(stashQty));
			json.put("stashQtyUnit", isoz ? "oz" : "ml");
		} catch (JSONException e) {
			// A JSON error is only logged, and the object is returned with whichever keys were set
			// before it.
			BCUtils.log(Level.SEVERE, "Exception", e);
		}
		return json;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.stash1:
			case R.id.stash2:
			case R.id.stash3:
				// Maps the tapped button to its text view, because the stash name is read from the
				// text shown.
				int textId = v.getId() == R.id.stash1 ? R.id.stash1Text : v.getId() == R.id.stash2 ? R.id.stash2Text : R.id.stash3Text;
				stashName = ((TextView) findViewById(textId)).getText().toString();
				// Redraws all three buttons so that only the new selection is highlighted.
				initStashButtons();
				break;

			case R.id.StashQuantity:
				setQuantity();
				break;

			case R.id.ButtonSave:
				// A bottle without a quantity is refused: the quantity dialog opens instead.
				if (!(stashQty > 0) && !editIsNotAllowed) {
					setQuantity();
					return;
				}
				super.onClick(v);
				break;

			case R.id.ButtonList: {
				// The history of this category is the stash list.
				Intent intent = new Intent(this, ListStashActivity.class);
				// CLEAR_TOP closes the activities above the list when it is already in the back
				// stack, which includes this screen.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				break;
			}

			default:
				super.onClick(v);
		}
	}

	@Override
	public boolean onLongClick(View view) {
		PopupMenu popup = new PopupMenu(this, view);
		MenuInflater inflater = popup.getMenuInflater();
		inflater.inflate(R.menu.milk_stash_adv_menu, popup.getMenu());

		BCUser user = BCUser.getActiveUser();
		BCChildCare childCare = user == null ? null : user.getChildCare();
		// Stash editing is hidden only when the active user's childcare blocks label customisation
		// for teachers; with no user or no childcare the item stays visible.
		if (childCare != null && childCare.labelsCustomizationBlockedForTeacher()) {
			popup.getMenu().findItem(R.id.EditStashList).setVisible(false);
		}

		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				if (item.getItemId() == R.id.EditStashList) {
					Intent intent = new Intent(PostMilkStashLayout.this, CustomizeCategory.class);
					// The category and tint are passed to the customisation screen, and the edited
					// names are picked up by onResume on return.
					intent.putExtra("category", BCStatus.SCSTATUS_MILK_STASH);
					intent.putExtra("tintColor", getTintColor());
					startActivity(intent);
				} else if (item.getItemId() == R.id.ViewStashContent) {
					// The list opens here without CLEAR_TOP, so this screen stays beneath it.
					startActivity(new Intent(PostMilkStashLayout.this, ListStashActivity.class));
				}
				return true;
			}
		});
		popup.show();
		// Returning true consumes the long press, so no click follows it.
		return true;
	}

	/**
	 * Opens the quantity dialog. Switching the unit there converts the typed value; OK keeps the
	 * value in the chosen unit.
	 */
	void setQuantity() {
		LayoutInflater inflater = getLayoutInflater();
		final LinearLayout dialogView = (LinearLayout) inflater.inflate(R.layout.bibquantity, null);

		dialogView.findViewById(R.id.layoutTitle).setBackgroundColor(getTintColor());
		dialogView.findViewById(R.id.OkButton).getBackground().setColorFilter(getButtonColor(), PorterDuff.Mode.SRC_ATOP);
		((TextView) dialogView.findViewById(R.id.dialogTitle)).setText(R.string.MilkStash);

		final EditText input = (EditText) dialogView.findViewById(R.id.edit);
		if (stashQty > 0) {
			// Ounces are prefilled through formatNumber, while millilitres are truncated to a
			// whole number: 150.7 ml shows as "150".
			input.setText(isoz ? BCUtils.formatNumber(stashQty, 2) : Integer.toString((int) stashQty));
			input.setSelection(input.getText().length());
		}
		input.getBackground().setColorFilter(getTintColor(), PorterDuff.Mode.SRC_ATOP);

		final RadioGroup radioGroup = (RadioGroup) dialogView.findViewById(R.id.QtyEntryRadioGroup);
		RadioButton rbOz = (RadioButton) dialogView.findViewById(R.id.oz);
		RadioButton rbMl = (RadioButton) dialogView.findViewById(R.id.ml);
		radioGroup.check(isoz ? R.id.oz : R.id.ml);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				RadioButton radio = (RadioButton) dialogView.findViewById(checkedId);
				// Convert the typed value only when the user changed the unit
				if (radio.isPressed()) {
					double value = BCUtils.extractDouble(input.getText().toString());
					if (checkedId == R.id.oz) {
						input.setText(BCUtils.formatNumber(BCUtils.ML2OZ(value), 2));
					} else if (checkedId == R.id.ml) {
						// Converting to millilitres truncates the result to an integer, so
						// switching back and forth can lose a fraction.
						input.setText(Integer.toString((int) BCUtils.OZ2ML(value)));
					}
				}
			}
		});
		rbOz.setButtonTintList(ColorStateList.valueOf(getTintColor()));
		rbMl.setButtonTintList(ColorStateList.valueOf(getTintColor()));

		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(dialogView);
		dialogView.findViewById(R.id.OkButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// OK stores whatever extractDouble makes of the text, even 0. A value that is not
				// above 0 shows TapToSet again, and Save will reopen this dialog.
				stashQty = BCUtils.extractDouble(input.getText().toString());
				isoz = radioGroup.getCheckedRadioButtonId() == R.id.oz;
				setStashQuantityButtonValue();
				recalcStatusText();
				dialog.dismiss();
			}
		});
		dialogView.findViewById(R.id.CancelButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		// The soft keyboard opens with the dialog so the quantity can be typed at once.
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		dialog.show();
	}
}
