/*
 * Builds a small form in code for one label of a category: a title field and, when the category's
 * labels all carry a text, a text field, with Cancel and Save. The current titles and texts are
 * loaded once in onCreate. save then changes the chosen row, or appends a new one, and writes the
 * whole arrays back, after queuing them to the synchronizer when the new customization mode is on.
 * It finally records the saved title in lastSavedTitle, where the opening screen can read it.
 */
package com.ralmelor.bc.ui.settings;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.InputType;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.app.BCSynchronizer;
import com.ralmelor.bc.app.CategoryLabels;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.ui.BCActivity;
import com.ralmelor.bc.utils.BCUtils;
import com.ralmelor.bc.utils.CustomizationHelper;

import java.util.Arrays;

/**
 * Edits one label of a category ("Category"), or adds one when "Row" is -1: its title and, for a
 * category whose labels carry a text, that text. Saved through CategoryLabels (and queued to the
 * server in the new customization mode); the title saved is left in lastSavedTitle, so the post
 * screen that opened it selects that label on return.
 */
public class CustomizeRow extends BCActivity {

	/**
	 * This field is static and is never cleared here, so it keeps the last saved title until it is
	 * written again.
	 */
	public static String lastSavedTitle;

	private int category;
	/**
	 * A value of -1 means a new label is appended.
	 */
	private int row = -1;
	private String[] titles;
	private String[] texts;
	private EditText titleEdit;
	private EditText textEdit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// An absent extra reads as 0, which equals Color.TRANSPARENT, so both a missing tint and a
		// transparent one fall back to the active child's tint.
		int tintColor = Color.TRANSPARENT;
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			category = extras.getInt("Category");
			// Without a Row extra, the default of -1 means adding a label.
			row = extras.getInt("Row", -1);
			tintColor = extras.getInt("tintColor");
		}
		if (tintColor == Color.TRANSPARENT) {
			tintColor = BCPreferences.getTintColor(BCKid.getActiveKid());
		}
		titles = CategoryLabels.getLabelsTitle(category, this, true);
		texts = CategoryLabels.getLabelsText(category, this, true);
		// A category with no labels starts from an empty array, so the length checks and the
		// append in save still work.
		if (titles == null) {
			titles = new String[0];
		}
		// A row out of range counts as adding. For example, a Row of 5 with 3 titles opens an
		// empty form and appends a fourth label.
		boolean editing = row >= 0 && row < titles.length;
		if (!editing) {
			row = -1;
		}
		setTitle(BCUtils.getLabel(R.string.Edit));

		int padding = BCUtils.dpToPixel(16);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(padding, padding, padding, padding);

		TextView header = new TextView(this);
		header.setText(BCStatus.getCategoryLabel(category));
		header.setTextSize(18);
		layout.addView(header);

		titleEdit = new EditText(this);
		titleEdit.setSingleLine(true);
		titleEdit.setText(editing ? titles[row] : "");
		titleEdit.getBackground().setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
		layout.addView(titleEdit);

		// The text goes with its title, so it is edited only where every label has one.
		if (texts != null && texts.length == titles.length) {
			// Because the two arrays have the same length, texts[row] exists whenever titles[row]
			// does. For example, with 3 titles and 2 texts there is no text field, and save leaves
			// texts as it is.
			textEdit = new EditText(this);
			textEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
			textEdit.setMinLines(3);
			textEdit.setText(editing ? texts[row] : "");
			textEdit.getBackground().setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
			layout.addView(textEdit);
		}

		LinearLayout buttons = new LinearLayout(this);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		Button cancel = new Button(this);
		cancel.setText(BCUtils.getLabel(R.string.Cancel));
		cancel.setOnClickListener(v -> finish());
		Button save = new Button(this);
		save.setText(BCUtils.getLabel(R.string.Save));
		save.getBackground().setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
		save.setOnClickListener(v -> save());
		// A width of 0 with a weight of 1 on each button splits the row in half.
		buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(save, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		layout.addView(buttons);

		ScrollView scroll = new ScrollView(this);
		scroll.addView(layout);
		setContentView(scroll);
	}

	private void save() {
		// A blank title saves nothing and returns the focus to the title field.
		String title = titleEdit.getText().toString().trim();
		if (title.isEmpty()) {
			titleEdit.requestFocus();
			return;
		}
		// The text is null exactly when there is no text field, and then only titles changes.
		String text = textEdit == null ? null : textEdit.getText().toString();
		if (row >= 0) {
			titles[row] = title;
			if (text != null) {
				texts[row] = text;
			}
		} else {
			// Appending copies the array one longer. For example, 3 titles become 4, with the new
			// title at index 3, and texts grows the same way, so the two arrays keep equal
			// lengths.
			titles = Arrays.copyOf(titles, titles.length + 1);
			titles[titles.length - 1] = title;
			if (text != null) {
				texts = Arrays.copyOf(texts, texts.length + 1);
				texts[texts.length - 1] = text;
			}
		}

		// Both arrays are queued in full, including the rows that did not change.
		if (BCPreferences.hasNewCustomizationEnable()) {
			BCSynchronizer.getSynchronizer().addCustoEntryToSend(
					new CustomizationHelper().buildNewCategoryCustomization(null, titles, texts, category));
		}
		// The arrays are saved locally after they are queued to the synchronizer.
		CategoryLabels.saveLabelsTitleAndText(category, titles, texts, true);
		// The title is stored trimmed, exactly as it was saved.
		lastSavedTitle = title;
		finish();
	}
}
