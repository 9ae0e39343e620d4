/*
 * Edits the labels of one category: the category's own title and an ordered list of row titles
 * with texts that run in parallel by index. onCreate reads the category and tint from the intent
 * extras, hides parts of the layout by category, loads titles and texts from CategoryLabels and
 * binds them to the TouchListView through resetList. Drag, delete and sort change the titles and
 * texts arrays and then go through saveLabelsAndTexts, which stores them and rebuilds the list.
 * When the new customization preference is on, each save also queues a JSON entry with
 * BCSynchronizer. Rows are added or edited in CustomizeRow, and onResume reloads the arrays so
 * those changes show.
 */
package com.ralmelor.bc.ui.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.app.BCSynchronizer;
import com.ralmelor.bc.app.CategoryLabels;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.ui.BCActivity;
import com.ralmelor.bc.ui.HomeActivity;
import com.ralmelor.bc.utils.BCDateUtils;
import com.ralmelor.bc.utils.BCUtils;
import com.ralmelor.bc.utils.CustomizationHelper;
import com.ralmelor.widgets.SegmentedButton;
import com.ralmelor.widgets.TouchListView;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class CustomizeCategory extends BCActivity implements View.OnClickListener, TouchListView.DropListener,
		TouchListView.RemoveListener {
	/**
	 * Row titles shown in the list. Index i pairs with texts[i], but texts may be null or shorter,
	 * so every use of texts checks its length.
	 */
	String[] titles;
	EditText txtEdit;
    private TextView toolBarTitle;

	/**
	 * Per-row extra values whose format depends on the category: a color string, a timestamp, or a
	 * period pair.
	 */
	String[] texts;
	/**
	 * BCStatus category code taken from the "category" extra. It stays 0 when the intent has no
	 * extras.
	 */
	int category;
	Button buttonAddNew;
	TouchListView list;
	/**
	 * Tint for the edit field and the add button. It is 0 (Color.TRANSPARENT) when no extra is
	 * given, and onCreate then replaces it.
	 */
	int tintColor;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customizecategory);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// getInt returns 0 for a missing key, so a missing tint equals Color.TRANSPARENT and
			// is replaced further down.
			tintColor = extras.getInt("tintColor");
			category = extras.getInt("category");
		}
		this.txtEdit = (EditText)findViewById(R.id.categorieLabelEdit);
		this.buttonAddNew = (Button)findViewById(R.id.ButtonAddNew);

		// The title is not editable for these categories. Setting txtEdit to null makes
		// redrawTintedView, updateCategoryLabel, saveTitleIfNeeded and
		// sendNewCustomizationToServer skip the title.
		if (category == BCStatus.SCSTATUS_DIAPERS_BM ||
				category == BCStatus.SCSTATUS_SOLID_FOOD_TYPE ||
				category == BCStatus.SCSTATUS_SOLID_FOOD_UNIT ||
				category == BCStatus.SCSTATUS_SOLID_FOOD_QUANTITY ||
			   (category == BCStatus.SCSTATUS_MILK_STASH)){
			findViewById(R.id.editCategoryTitleLayout).setVisibility(View.GONE);
			this.txtEdit = null;
		}
		
		// Custom observations also lose the sort button, so their order can only change by
		// dragging.
		if (category == BCStatus.SCSTATUS_OBSERVATION_CUSTOM) {
			this.findViewById(R.id.editCategoryTitleLayout).setVisibility(View.GONE);
			this.findViewById(R.id.sort).setVisibility(View.GONE);
			this.txtEdit = null;
		}
		this.toolBarTitle = (TextView)this.findViewById(R.id.toolBarName);
		this.toolBarTitle.setText(R.string.Edit);

        this.titles = CategoryLabels.getLabelsTitle(category, this, true);
		this.texts = CategoryLabels.getLabelsText(category, this, true);
		
		this.list = (TouchListView)findViewById(R.id.list);
		
		// Diapers, potty and lesson use no list: it is hidden along with the footer and
		// description, and no drop or remove listener is attached.
		if (category == BCStatus.SCSTATUS_DIAPERS || category == BCStatus.SCSTATUS_POTTY || category == BCStatus.SCSTATUS_LESSON){
			list.setVisibility(View.GONE);
			findViewById(R.id.footer).setVisibility(View.GONE);
			findViewById(R.id.layoutDesc).setVisibility(View.GONE);
			
			// The segmented controls appear only when BCPreferences.lg is "en"; otherwise nothing
			// is editable here for these three categories.
			if (BCPreferences.lg.equals("en")){
				findViewById(R.id.layoutSegmented).setVisibility(View.VISIBLE);
				TextView title = (TextView)findViewById(R.id.titleSegmented);
				if (category == BCStatus.SCSTATUS_DIAPERS) {
					title.setText(BCUtils.getLabel(R.string.CustoPoopyDiaperLabel));
				}else if (category == BCStatus.SCSTATUS_POTTY) {
					title.setText(BCUtils.getLabel(R.string.CustoPoopyPottyLabel));
				}
                
                this.initSegmentedControl();
                
                // Potty gets a second two-button control, Empty or "Tried". 2501 is passed as the
                // category argument; when it matches neither DIAPERS nor POTTY,
                // getPushedButtonIndexForCategory reads the second stored potty value.
                if (category == BCStatus.SCSTATUS_POTTY) {
                	findViewById(R.id.layoutSegmented2).setVisibility(View.VISIBLE);
        			title = (TextView)findViewById(R.id.titleSegmented2);
        			title.setText(BCUtils.getLabel(R.string.Empty));
        			
                    SegmentedButton segmentedControl = (SegmentedButton)findViewById(R.id.segmentedControlCustom2);
                    segmentedControl.setVisibility(View.VISIBLE);
                    segmentedControl.setBackgroundColor(BCPreferences.getButtonColor(null));
                    segmentedControl.clearButtons();
                    segmentedControl.addButtons(BCUtils.getLabel(R.string.Empty), "Tried");
                    segmentedControl.setPushedButtonIndex(getPushedButtonIndexForCategory(2501));
                    
                    segmentedControl.setOnClickListener(new SegmentedButton.OnClickListenerSegmentedButton() {
			            public void onClick(int value) {
			                saveCustoLabelFromSegmentedButton(value);
			             }
			        });
                }
			}
			// Lesson also ran through the block above, where initSegmentedControl adds no buttons
			// for it, so its segmented layout is hidden again.
			if (category == BCStatus.SCSTATUS_LESSON) {
				findViewById(R.id.layoutSegmented).setVisibility(View.GONE);
			}
		}else if (category == BCStatus.SCSTATUS_SOLID_FOOD_UNIT ||
				  category == BCStatus.SCSTATUS_SOLID_FOOD_QUANTITY) {
			findViewById(R.id.layoutDesc).setVisibility(View.GONE);
			findViewById(R.id.footer).setVisibility(View.GONE);
			this.resetList();
		}else {
			// Every other category gets drag-to-reorder and remove callbacks from the
			// TouchListView.
			this.list.setDropListener(this);
	        this.list.setRemoveListener(this);
			this.resetList();
		}
		
		if (this.tintColor == Color.TRANSPARENT) {
			this.tintColor = BCPreferences.getTintColor(BCKid.getActiveKid());
		}
		
		redrawTintedView();
		
		this.updateCategoryLabel();
		
		if (this.txtEdit != null) {
			// The title is saved when the field loses focus. Back and Cancel save it too, so
			// leaving without a focus change still keeps the edit.
			this.txtEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if(!hasFocus) {
						saveTitleIfNeeded();
					}
				}
			});
		}
		
		BCUtils.safeSetOnClickListener(R.id.ButtonAddNew, this, this);
		BCUtils.safeSetOnClickListener(R.id.ButtonCancel, this, this);
		BCUtils.safeSetOnClickListener(R.id.sort, this, this);
	}
	
	/**
	 * Colors the toolbar with the header color and tints the edit field and add button backgrounds
	 * with tintColor using SRC_ATOP. Either view may be null and is then skipped.
	 */
	public void redrawTintedView() {
		findViewById(R.id.MainToolbar).setBackgroundColor(BCPreferences.getHeaderBackgroundColor(null));
    	
    	if (txtEdit != null) {
			txtEdit.getBackground().setColorFilter(this.tintColor, PorterDuff.Mode.SRC_ATOP);
    	}
    	if(buttonAddNew != null) {
			buttonAddNew.getBackground().setColorFilter(this.tintColor, PorterDuff.Mode.SRC_ATOP);
    	}
	}
	
	@Override
	public void onBackPressed() {
		// Saves the title before the superclass handles back and closes the screen.
		this.saveTitleIfNeeded();
		super.onBackPressed();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
        // Reloads the arrays because CustomizeRow may have changed the stored labels. This runs
        // after onCreate too, so the first display loads them twice.
        this.titles = CategoryLabels.getLabelsTitle(category, this, true);
		this.texts = CategoryLabels.getLabelsText(category, this, true);
		this.resetList();
	}
	
	protected void resetList() {
        // Milk stash allows at most 3 rows and custom observations at most 6; at the limit the add
        // button is hidden.
        if (category==BCStatus.SCSTATUS_MILK_STASH) {
            this.buttonAddNew.setVisibility(titles.length >= 3 ? View.GONE : View.VISIBLE);
        }
        
        if (category==BCStatus.SCSTATUS_OBSERVATION_CUSTOM) {
            this.buttonAddNew.setVisibility(titles.length >= 6 ? View.GONE : View.VISIBLE);
        }

        // Solid food units always show 5 rows: with 3 stored titles, rows 3 and 4 become "". Only
        // titles are padded, not texts.
        if (category == BCStatus.SCSTATUS_SOLID_FOOD_UNIT && titles.length < 5){
            String[] newTitles = new String[5];
            for (int i = 0; i < 5; i++) {
                newTitles[i] = i < titles.length ? titles[i] : "";
            }
            titles = newTitles;
        }
        
        if (category == BCStatus.SCSTATUS_SOLID_FOOD_QUANTITY && titles.length < 4){
            String[] newTitles = new String[4];
            for (int i = 0; i < 4; i++) {
                newTitles[i] = i < titles.length ? titles[i] : "";
            }
            titles = newTitles;
        }
        
		// The adapter is built over the current titles array, so every change to titles must be
		// followed by resetList for the list to show it.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.listitem_customize, R.id.content, titles) {
			@Override
			public View getView(final int row, View convertView, ViewGroup parent) {
				View view = super.getView(row, convertView, parent);
				
				
				view.findViewById(R.id.separatorFull).setVisibility(View.VISIBLE);
				view.findViewById(R.id.separator).setVisibility(View.GONE);
				
				// Fixed-row categories can neither delete nor reorder their rows.
				if (category == BCStatus.SCSTATUS_DIAPERS || category == BCStatus.SCSTATUS_SOLID_FOOD_UNIT || category == BCStatus.SCSTATUS_SOLID_FOOD_QUANTITY) {
					view.findViewById(R.id.delete).setVisibility(View.GONE);
					view.findViewById(R.id.grabber).setVisibility(View.GONE);
				}else if (category == BCStatus.SCSTATUS_OBSERVATION_CUSTOM && titles.length <= 1) {
					view.findViewById(R.id.delete).setVisibility(View.GONE);
				}else {
					// Delete does not remove at once; remove asks for confirmation first.
					view.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							CustomizeCategory.this.remove(row);
						}
					});
				}
				
				LinearLayout layout = ((LinearLayout)view.findViewById(R.id.listitem_layout));
				TextView textView = ((TextView)view.findViewById(R.id.content));
				if (category == BCStatus.SCSTATUS_BEHAVIOR) {
					View v = view.findViewById(R.id.behaviorColor);
					v.setVisibility(View.VISIBLE);
					// For behavior, texts[row] holds a color string for Color.parseColor, and
					// "NONE" shows white. There must be one text per row.
					if(!texts[row].equals("NONE"))
						v.setBackgroundColor(Color.parseColor(texts[row]));
					else
						v.setBackgroundColor(Color.WHITE);
				}else if (category == BCStatus.SCSTATUS_SOLID_FOOD_TYPE) {
					if (texts != null && texts.length > 0) {
						// texts[row] is parsed as a long time stamp with day 0 and shown as a
						// time, for example "title (formatted time)".
						String labelTime = BCDateUtils.formatTime(
								BCDateUtils.getDateWithDayTimeStamp(0L, Long.valueOf(texts[row]).longValue()));
						
						textView.setText(titles[row] + " (" + labelTime + ")");
					}
				}
				else if (category == BCStatus.SCSTATUS_MILK_STASH){
				    String custoText = null;
				    
				    if (texts != null && texts.length > 0){
				        custoText = texts[row];
				    }
				    
					if (custoText != null){
						// first sub-parameter is the quantity, second the period unit ("d", "w" or other)
						String periodQty = BCUtils.getSubParam(0, custoText);
						String period = BCUtils.getSubParam(1, custoText);
						
						// "d" gives period index 1, "w" gives 2, and anything else 3. For a
						// quantity of "3" and "w", the row reads "title (3 " plus getPeriodText(2,
						// 3) plus ")".
						int periodLabelIndex;
						if (period.equals("d")){
							periodLabelIndex = 1;
						}else if (period.equals("w")){
							periodLabelIndex = 2;
						}else {
							periodLabelIndex = 3;
						}
						String periodLabel = BCUtils.getPeriodText(periodLabelIndex, Integer.valueOf(periodQty));
						
						textView.setText(titles[row] + " (" + periodQty + " " +	periodLabel + ")");
					}
				}
				
				// A row tap opens CustomizeRow with the category and row index, and onResume picks
				// up the result.
				layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(CustomizeCategory.this, CustomizeRow.class);
						intent.putExtra("Category", category);
						intent.putExtra("Row", row);
						CustomizeCategory.this.startActivity(intent);
					}
				});
	            ((ImageView)view.findViewById(R.id.delete)).setImageResource(isNightMode ? R.drawable.delete_white : R.drawable.delete_gray);
	            ((ImageView)view.findViewById(R.id.grabber)).setImageResource(isNightMode ? R.drawable.up_down_white : R.drawable.up_down_gray);
				
				return view;
			}
		};
		this.list.setAdapter(adapter);
	}

    /**
     * Fills the first control from the category's string array and selects the stored choice. For
     * lesson neither branch matches, so it only gets the click listener.
     */
    private void initSegmentedControl(){
        SegmentedButton segmentedControl = (SegmentedButton)findViewById(R.id.segmentedControlCustom);
        segmentedControl.setVisibility(View.VISIBLE);
        segmentedControl.clearButtons();
        if (category == BCStatus.SCSTATUS_DIAPERS) {
            segmentedControl.addButtons(getResources().getStringArray(R.array.prefCustoPoopyDiaper));
            segmentedControl.setPushedButtonIndex(getPushedButtonIndexForCategory(BCStatus.SCSTATUS_DIAPERS));
        }else if (category == BCStatus.SCSTATUS_POTTY) {
            segmentedControl.addButtons(getResources().getStringArray(R.array.prefCustoPoopyPotty));
            segmentedControl.setPushedButtonIndex(getPushedButtonIndexForCategory(BCStatus.SCSTATUS_POTTY));
        }
        segmentedControl.setOnClickListener(new SegmentedButton.OnClickListenerSegmentedButton() {
            public void onClick(int value) {
                saveCustoLabelFromSegmentedButton(value);
            }
        });
    }
	
	/**
	 * Bubble sort by title, ignoring case, that repeats passes until one makes no swap. Texts at
	 * the same index swap too, while both are in range, so pairs stay together. Example: ["b","A"]
	 * becomes ["A","b"]. The result is then saved.
	 */
	public void doSort() {
		boolean n = true;
		while(n)
		{
			n = false;
			for(int i = 1; i < this.titles.length; i++) {
				if (this.titles[i - 1].compareToIgnoreCase(this.titles[i]) > 0) {
					String temp = this.titles[i];
					this.titles[i] = this.titles[i - 1];
					this.titles[i - 1] = temp;
					if (this.texts != null && i < this.texts.length) {
						temp = this.texts[i];
						this.texts[i] = this.texts[i - 1];
						this.texts[i - 1] = temp;
					}
					n = true;
				}
			}
		}
		this.saveLabelsAndTexts();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ButtonAddNew:
			Intent intent = new Intent(this, CustomizeRow.class);
			intent.putExtra("Category", category);
			intent.putExtra("Row", -1); //new entry
			startActivity(intent);
			break;
		// Cancel saves the title first, as back does, then closes.
		case R.id.ButtonCancel:
			this.saveTitleIfNeeded();
			finish();
			break;
		case R.id.sort:
			this.doSort();
			break;
		}
	}

	@Override
	public void remove(final int which) {
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which2) {
				dialog.cancel();
				switch (which2){
		        case DialogInterface.BUTTON_POSITIVE:
		        	{
		        		// Titles shrink by one. Texts shrink only if the removed index lies inside
		        		// texts; otherwise they keep their length. Example: 4 titles, 2 texts,
		        		// which 3 gives a texts copy of [x0, x1].
		        		String[] _titles = new String[titles.length - 1];
		        		String[] _texts = null;
		        		if (texts == null) {
		        			_texts = null;
		        		} else {
							_texts = new String[which < texts.length ? (texts.length - 1) : texts.length];
						}
		        		int i = 0;
		        		// Texts are copied only where the index is within texts.
		        		for (; i < which && i < titles.length; ++i) {
							_titles[i] = titles[i];
							if (_texts != null && i < texts.length) {
								_texts[i] = texts[i];
							}
						}
		        		// Rows after the removed one move left by one. Example: titles [a,b,c]
		        		// with which 1 gives [a,c].
		        		for (i = which+1; i < titles.length; ++i) {
							_titles[i-1] = titles[i];
							if (_texts != null && i < texts.length) {
							    _texts[i-1] = texts[i];
							}
						}
		        		titles = _titles;
		        		texts = _texts;
		        		saveLabelsAndTexts();
		        	}
		            break;
		        }

			}
		};
		
		BCUtils.showYesNoAlert(CustomizeCategory.this, BCUtils.getLabel(R.string.ConfirmDeleteRow), BCUtils.getLabel(R.string.Confirm), listener);
	}

	@Override
	public void drop(int from, int to) {
		if (this.titles.length > 0)  {
			String temp = this.titles[from];
			this.titles[from] = this.titles[to];
			this.titles[to] = temp;
		}
		if (this.texts != null && from < this.texts.length && to < this.texts.length)  {
			String temp = this.texts[from];
			this.texts[from] = this.texts[to];
			this.texts[to] = temp;
		}
		this.saveLabelsAndTexts();
	}
	
	/**
	 * Queues the server customization from the arrays as they now stand, then stores them locally
	 * and rebuilds the list.
	 */
	private void saveLabelsAndTexts() {
        if (BCPreferences.hasNewCustomizationEnable()){
            sendNewCustomizationToServer();
        }
        
		CategoryLabels.saveLabelsTitleAndText(category, this.titles, this.texts, true);
		this.resetList();
	}
	
	private void updateCategoryLabel() {
		// Shows the current category label in the edit field, except for solid food type.
		if (category != BCStatus.SCSTATUS_SOLID_FOOD_TYPE) {
			if (this.txtEdit != null) {
				this.txtEdit.setText(BCStatus.getCategoryLabel(category));
			}
		}
	}
	
	public void saveTitleIfNeeded() {
		String txt = null;
		if (this.txtEdit != null) {
			txt = this.txtEdit.getText().toString();
		}
		// Saves only a non-blank title that differs from the current label, so an unchanged field
		// queues nothing.
		if (txt != null && !txt.trim().equals("") && !txt.equals(BCStatus.getCategoryLabel(category))) {
            if (BCPreferences.hasNewCustomizationEnable()){
                sendNewCustomizationToServer();
            }
			CustomCategoryLabel.getInstance().putCustomLabel(category, txt);
			
			this.updateCategoryLabel();
			
			// Resets enabled_buttons on the main activity after a title change, when that activity
			// exists.
			if (HomeActivity.gMainActivity != null) {
				HomeActivity.gMainActivity.enabled_buttons = null;
			}
		}		
	}
	
    /**
     * With new customization on, the chosen labels replace titles and texts becomes null: diapers
     * store one label; potty stores two, read from both controls whichever was tapped. Otherwise
     * only the selected indexes are stored as string settings.
     */
    private void saveCustoLabelFromSegmentedButton(int selectedButton){
        
        if (BCPreferences.hasNewCustomizationEnable()){
            this.texts = null;
            if (category == BCStatus.SCSTATUS_DIAPERS){
                this.titles = new String[1];
                
                String[] buttons = this.getResources().getStringArray(R.array.prefCustoPoopyDiaper);
                this.titles[0] = buttons[selectedButton];
            }else if (category == BCStatus.SCSTATUS_POTTY){
                this.titles = new String[2];
                
                SegmentedButton potty1 = (SegmentedButton)findViewById(R.id.segmentedControlCustom);
                String[] buttons = this.getResources().getStringArray(R.array.prefCustoPoopyPotty);
                String buttonValue = buttons[potty1.getSelectedButtonIndex()];
                this.titles[0] = buttonValue;
                
                SegmentedButton potty2 = (SegmentedButton)findViewById(R.id.segmentedControlCustom2);
                // Index 0 stores the Empty label and any other index stores "Tried", which is what
                // getPushedButtonIndexForCategory compares against.
                this.titles[1] = potty2.getSelectedButtonIndex() == 0 ? BCUtils.getLabel(R.string.Empty) : "Tried";
            }
            
            CategoryLabels.saveLabelsTitleAndText(this.category, this.titles, this.texts, true);
            this.resetList();
            sendNewCustomizationToServer();
        }else {
            if (category == BCStatus.SCSTATUS_DIAPERS) {
                BCPreferences.setStringSettings("CustoPoopyLabel", String.valueOf(selectedButton));
            }else if (category == BCStatus.SCSTATUS_POTTY){
            	SegmentedButton potty1 = (SegmentedButton)findViewById(R.id.segmentedControlCustom);
            	SegmentedButton potty2 = (SegmentedButton)findViewById(R.id.segmentedControlCustom2);

                BCPreferences.setStringSettings("CustoPoopyPottyLabel", String.valueOf(potty1.getSelectedButtonIndex()));
                BCPreferences.setStringSettings("CustoPoopyPottyLabel2", String.valueOf(potty2.getSelectedButtonIndex()));
            }
        }
    }
    
    /**
     * Returns the button to preselect. In new mode the stored labels come from DIAPERS for diapers
     * and from POTTY for every other argument, 2501 included.
     */
    private int getPushedButtonIndexForCategory(int category){
        if (BCPreferences.hasNewCustomizationEnable()){
            int catCusto = category == BCStatus.SCSTATUS_DIAPERS ? BCStatus.SCSTATUS_DIAPERS : BCStatus.SCSTATUS_POTTY;
            String[] custoValues = BCPreferences.getCustoLabelsForCategory(catCusto);
            if (custoValues == null){
                return 0;
            }
            
            // The first stored label is looked up in the same string array that fills the buttons.
            if (category == BCStatus.SCSTATUS_DIAPERS || category == BCStatus.SCSTATUS_POTTY){
                String value1 = custoValues[0];
                
                String[] values = this.getResources().getStringArray(category == BCStatus.SCSTATUS_DIAPERS ? R.array.prefCustoPoopyDiaper : R.array.prefCustoPoopyPotty);
                List<String> list = Arrays.asList(values);
                int index = list.indexOf(value1);
                if (index == -1){
                    // unknown stored label: fall back to the first button
                    index = 0;
                }
                
                return index;
            }else {
                // For the second potty control, a second value equal to "Tried" in any case
                // selects button 1. For example ["x","Tried"] returns 1; a missing value returns
                // 0.
                if (custoValues.length > 1){
                    return custoValues[1].equalsIgnoreCase("Tried") ? 1 : 0;
                }else {
                    return 0;
                }
            }
        }else {
            // Old mode parses the index saved by saveCustoLabelFromSegmentedButton, with "0" when
            // nothing is stored.
            if (category == BCStatus.SCSTATUS_DIAPERS){
            	return Integer.valueOf(BCPreferences.getStringSettings("CustoPoopyLabel", "0"));
            }else if  (category == BCStatus.SCSTATUS_POTTY){
            	return Integer.valueOf(BCPreferences.getStringSettings("CustoPoopyPottyLabel", "0"));
            }else {
            	return Integer.valueOf(BCPreferences.getStringSettings("CustoPoopyPottyLabel2", "0"));
            }
        }
    }
    
    private void sendNewCustomizationToServer(){
        // The title is null for categories without an editable title. Otherwise it is the field's
        // current text, even when unchanged.
        String customCategoryTitle = this.txtEdit == null ? null : this.txtEdit.getText().toString();
        
        CustomizationHelper helper = new CustomizationHelper();
        JSONObject json = helper.buildNewCategoryCustomization(customCategoryTitle, this.titles, this.texts, this.category);
        
        BCSynchronizer.getSynchronizer().addCustoEntryToSend(json);
    }
    
    /**
     * Maps a category code to its action string. Any code not listed returns "bottle", the same as
     * SCSTATUS_BIB.
     */
    public static String getActionFromCategory(int category){
        switch (category) {
            case BCStatus.SCSTATUS_SLEEP:
                return "sleep";
                
            case BCStatus.SCSTATUS_BIB:
                return "bottle";
                
            case BCStatus.SCSTATUS_ACTIVITIES:
                return "activity";
                
            case BCStatus.SCSTATUS_INCIDENT:
                return "incident";
                
            case BCStatus.SCSTATUS_SICKNESS:
                return "health";
                
            case BCStatus.SCSTATUS_DIAPERS:
                return "diaper";
                
            case BCStatus.SCSTATUS_MOOD:
                return "mood";
                
            case BCStatus.SCSTATUS_POTTY:
                return "potty";
                
            case BCStatus.SCSTATUS_DIAPERS_BM:
                return "consistency";
                
                
            case BCStatus.SCSTATUS_MEDICINE:
                return "medicine";
                
            case BCStatus.SCSTATUS_NEED:
                return "need";
                
            case BCStatus.SCSTATUS_CUP:
                return "cup";
                
            case BCStatus.SCSTATUS_EATING:
                return "solid";
                
                
            case BCStatus.SCSTATUS_SOLID_FOOD_TYPE:
                return "solidfoodtype";
                
                
            case BCStatus.SCSTATUS_SOLID_FOOD_UNIT:
                return "solidfoodunit";
           
            case BCStatus.SCSTATUS_SOLID_FOOD_QUANTITY:
                return "solidfoodquantity";

                
            case BCStatus.SCSTATUS_BEHAVIOR:
                return "behavior";
                
            case BCStatus.SCSTATUS_VACCINE:
                return "vaccine";
                
            case BCStatus.SCSTATUS_MILESTONE:
                return "milestone";
                
            case BCStatus.SCSTATUS_MILK_STASH:
                return "milkstash";
                
            case BCStatus.SCSTATUS_OBSERVATION_CUSTOM:
                return "observationcustom";

            default:
                return "bottle";
        }
    }
}
