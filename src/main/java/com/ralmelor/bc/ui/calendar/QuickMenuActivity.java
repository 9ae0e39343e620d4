/*
 * Lets the user build a weekly meal schedule from the solid-food category labels and hand it to
 * the multi-event editor. onCreate turns the labels and their texts into listMenuSelected, a JSON
 * array of rows with "label", "hour" and "selected". The adapter shows one row per entry plus a
 * final weekday row, and the checkboxes, time dialog and day dialog all write into
 * listMenuSelected or listDays. doNext passes both, with the Sunday of startDate's week, to
 * CalendarHelper and opens MultiEventEditActivity. A RESULT_OK from that editor closes this screen
 * with RESULT_OK too.
 */
package com.ralmelor.bc.ui.calendar;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.app.CategoryLabels;
import com.ralmelor.bc.core.BCCalendarEvent;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.ui.BCActivity;
import com.ralmelor.bc.utils.BCDateUtils;
import com.ralmelor.bc.utils.BCUtils;
import com.ralmelor.bc.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state lives in the fields below and is read again whenever the list redraws, so any
 * change made to them must be followed by notifyDataSetChanged on quickMenuAdapter to show up.
 */
public class QuickMenuActivity extends BCActivity {

	/**
	 * True on tablets; the content view is then resized and centred in onCreate.
	 */
	private boolean isInDialog;
	private boolean isLandscapeOrientation;
	/**
	 * Seven flags indexed Sunday=0 to Saturday=6, where 1 means the menu repeats on that day; the
	 * order matches the Calendar-based week start used in doNext.
	 */
	private Integer[] listDays;
	/**
	 * Copy of listDays taken when the day dialog opens, so that cancelling can roll back the
	 * toggles made meanwhile.
	 */
	private Integer[] listDaysTmp;
	/**
	 * One JSON object per meal row; "hour" is a string that Long.valueOf must be able to parse,
	 * and "selected" is a boolean changed by the row checkboxes.
	 */
	private JSONArray listMenuSelected;
    /**
     * Rounded up to the next quarter hour on creation and used to find the week the events are
     * created in.
     */
    private Date startDate;
	
	// Layout elements
	private BaseAdapter quickMenuAdapter;
	LayoutInflater inflater;
	private ListView listView;
    /**
     * Parallel to hours: entry i of each forms row i of listMenuSelected, so both arrays must have
     * at least as many entries as titles.
     */
    private String[] titles;
    private String[] hours;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        // startDate stays null when the intent carries no extras.
        Bundle extras = getIntent().getExtras();
        if( extras != null ) {
			startDate = (Date)extras.get("startDate");
			startDate = BCDateUtils.roundNextQuarterHour(startDate);	// round time
		}

		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int displayWidth = display.getWidth();
		int displayHeight = display.getHeight();
	
		inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		initOrientation();

		super.onCreate(savedInstanceState);
		// The orientation is inferred from the raw display size read before setContentView, not
		// from the configuration.
		isLandscapeOrientation = displayHeight < displayWidth;

		int height500dp = BCUtils.dpToPixel(500);
		int height600dp = BCUtils.dpToPixel(600);
		int height700dp = BCUtils.dpToPixel(700);
		int height800dp = BCUtils.dpToPixel(800);
		int width400dp = BCUtils.dpToPixel(400);
		int width450dp = BCUtils.dpToPixel(450);
		int width550dp = BCUtils.dpToPixel(550);
		// Only tablets get the resized, centred layout below.
		isInDialog = BCUtils.isTablet(QuickMenuActivity.this);
		
		setContentView(R.layout.quickmenueditlayout);
		
		View view = findViewById(R.id.MainToolbar);
		view.setBackgroundColor(BCPreferences.getHeaderBackgroundColor(null));
        TextView toolbarName = (TextView) findViewById(R.id.toolBarName);
        toolbarName.setText(BCUtils.getLabel(R.string.create_menu));

		if (isInDialog) {
			
			// Resizes the activity's content frame, but only once it has at least one child, which
			// setContentView above provides.
			view = findViewById(android.R.id.content);
			if (view != null) {
				if (view instanceof ViewGroup) {
					int childCount = ((ViewGroup)view).getChildCount();
					if (childCount > 0) {
						ViewGroup.LayoutParams lp = view.getLayoutParams();
						
						// Landscape uses the display height for both sides; for example a 1200 px
						// tall display gives a width of 800 px and a height 40 dp short of 1200
						// px.
						if (isLandscapeOrientation) {
							lp.height = displayHeight - BCUtils.dpToPixel(40);
							lp.width = (int)(displayHeight / 1.5);
						}
						else {
							// Portrait width steps 400, 450 or 550 dp by display width and height
							// steps 500, 600 or 700 dp by display height; a 700 dp wide, 900 dp
							// tall display gets 450 dp by 700 dp.
							lp.width = width400dp;
							if (displayWidth > height800dp) {
								lp.width = width550dp;
							}
							else if (displayWidth > height600dp) {
								lp.width = width450dp;
							}
							lp.height = height600dp;
							if (displayHeight > height800dp) {
								lp.height = height700dp;
							}
							else if (displayHeight <= height600dp) {
								lp.height = height500dp;
							}
						}
						
						// Gravity is set only for the two parent layout types handled here; any
						// other LayoutParams keeps its size but not the centring.
						if (lp instanceof LinearLayout.LayoutParams) {
							((LinearLayout.LayoutParams)lp).gravity = Gravity.CENTER;
						}
						else if (lp instanceof FrameLayout.LayoutParams) {
							((FrameLayout.LayoutParams)lp).gravity = Gravity.CENTER;
						}
						view.setLayoutParams(lp);
					}
				}
			}
		}
		// 201: quick menu category
		this.titles = CategoryLabels.getLabelsTitle(BCStatus.SCSTATUS_SOLID_FOOD_TYPE, this, true);
		this.hours = CategoryLabels.getLabelsText(BCStatus.SCSTATUS_SOLID_FOOD_TYPE, this, true);
		
		// A row whose JSON put fails is logged and left out, which shifts later rows down by one
		// index.
		listMenuSelected = new JSONArray();
        for (int i = 0; i < titles.length; i++) {
        	try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("label", titles[i]);
				jsonObject.put("hour", hours[i]);
				jsonObject.put("selected", false);
				listMenuSelected.put(jsonObject);
			} catch (JSONException e) {
				BCUtils.log(Level.SEVERE, "Error while parsing JSON", e);
			}
        }
        // Weekdays Monday to Friday are selected by default.
        listDays = new Integer[] {0/*SUN*/, 1/*MON*/, 1/*TUE*/, 1/*WED*/, 1/*THU*/, 1/*FRI*/, 0/*SAT*/};

        // Initialisation of the form elements
        initLayout();
        
        // Initialization of the buttons
        initButton();
	}
    @Override
    public void onSaveInstanceState(Bundle outState) {
    	// Only startDate is saved; the row choices and days are rebuilt from defaults in onCreate.
    	outState.putSerializable("startDate", startDate);
    	super.onSaveInstanceState(outState);
	}
	
	public void initOrientation() {
		
		// Force portrait where the resources require it
        Resources res = this.getResources();
        // The requested orientation is set before super.onCreate in onCreate.
        if (res.getBoolean(R.bool.portrait_only)) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
	
	public void initButton() {
        
		// Cancel button
        final View buttonCancel = findViewById(R.id.ButtonCancel);
        buttonCancel.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Leaves without setting a result.
                finish();
            }
        });
        
        // Save button
        final Button buttonSave = (Button)findViewById(R.id.ButtonSave);
        buttonSave.setText(BCUtils.getLabel(R.string.Next));
        buttonSave.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                doNext();
            }
        });
    }
	
	public void initLayout() {
		listView = (ListView)findViewById(R.id.list);
		// Rows are inflated anew on every getView call and convertView is ignored, so each redraw
		// reads the current JSON and listDays values.
		quickMenuAdapter = new BaseAdapter() {

			@Override
			public int getCount() {
				// One extra position at the end holds the weekday button row.
				return listMenuSelected.length() + 1;
			}

			@Override
			public Object getItem(int position) {
				// Row data is read straight from listMenuSelected by position, so getItem is never
				// needed here.
				return null;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				
				// Cells data : label / hour 
				if (position < listMenuSelected.length()) {
					
					// Positions below the array length are meal rows; the last position falls to
					// the days row in the else branch.
					convertView = inflater.inflate(R.layout.quick_menu_cell_item, null);
					try {
						CheckBox checkbox = (CheckBox)convertView.findViewById(R.id.quickMenuCheckbox);
						// The position is stored on the view so the shared listener body can find
						// which JSON row to update.
						checkbox.setTag(position);
						checkbox.setChecked(listMenuSelected.getJSONObject(position).getBoolean("selected"));
					    if (isNightMode) {
					    	checkbox.setButtonTintList(ColorStateList.valueOf(Color.WHITE));
					    }
					    
						checkbox.setOnClickListener(new View.OnClickListener() {
						     public void onClick(View v) {
						    	int position = (Integer)v.getTag();
						    	try {
							    	// Stores the checkbox's own checked state.
							    	boolean value = ((CheckBox)v).isChecked();
							    	// Writes the new checked state into the row so it survives
							    	// redraws and reaches doNext.
							    	listMenuSelected.getJSONObject(position).put("selected", value);
						    	}
						    	catch (JSONException e) {
                                    BCUtils.log(Level.SEVERE, "Error while loading json", e);
                                }
						     }
						});
						
						TextView quickMenuTitle = (TextView)convertView.findViewById(R.id.quickMenuTitle);
						quickMenuTitle.setText(listMenuSelected.getJSONObject(position).getString("label"));
						
						Button quickMenuHour = (Button)convertView.findViewById(R.id.quickMenuHour);
						quickMenuHour.setTag(position);
						// Shows the row's stored "hour" value parsed as a number; a non-numeric
						// string throws NumberFormatException, which the JSONException catch does
						// not handle.
						quickMenuHour.setText(BCDateUtils.formatTime(BCDateUtils.getDateWithDayTimeStamp(0L, Long.valueOf(listMenuSelected.getJSONObject(position).getString("hour")))));
						quickMenuHour.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								showTimeDialog((Button)v);
							}
						});
					} catch (JSONException e) {
                        BCUtils.log(Level.SEVERE, "Error while parsing json", e);
                    }
				}	
				else {
					
					// Row days
					convertView = inflater.inflate(R.layout.row_days, null);
					Button daysButton = (Button)convertView.findViewById(R.id.daysButton);
					// Text is rebuilt from listDays each redraw, which is how the day dialog's
					// changes appear after notifyDataSetChanged.
					daysButton.setText(buildDaysToShow());
					daysButton.setOnClickListener(new OnClickListener() { 
						public void onClick(View v) { 
							onSelectDayButton();						
						}
					});
				}
				return convertView;
			}
		};
		listView.setAdapter(quickMenuAdapter);
	}
	
	void showTimeDialog(final Button view) {
        
		// The button's tag is the row index set in getView.
		final int position = (Integer)view.getTag();
        try {
			final long timeField = Long.valueOf(listMenuSelected.getJSONObject(position).getString("hour"));
        
        	final Dialog mTimeDialog = new Dialog(this);
			final LinearLayout mTimeLayout = (LinearLayout)getLayoutInflater().inflate(R.layout.time_dialog, null);
        
        	final TimePicker timePicker = (TimePicker)mTimeLayout.findViewById(R.id.TimePicker);
        	timePicker.setIs24HourView(BCDateUtils.isTimeFormat24h());
        	// The picker starts from the row's current stored hour value.
        	timePicker.setCurrentHour(BCDateUtils.HourFromTimeStamp(timeField));
        	timePicker.setCurrentMinute(BCDateUtils.MnFromTimeStamp(timeField));
        
        	final View.OnClickListener btnListener = new View.OnClickListener() {
        		public void onClick(View v) {
            	
        			int hour = timePicker.getCurrentHour();
        			int min = timePicker.getCurrentMinute();
            
        			// Pads both parts to two digits so the stored value is always HHMM; for 9:05
        			// this gives "09" and "05", joined as "0905", which Long.valueOf later reads
        			// as 905.
        			String hourStr = (hour < 10) ? "0" + String.valueOf(hour) : String.valueOf(hour);
        			String minStr = (min < 10) ? "0" + String.valueOf(min) : String.valueOf(min);
            
        			String result = hourStr + minStr;
        			try {
						listMenuSelected.getJSONObject(position).put("hour", result);
					}
					catch (JSONException e) {
	                    BCUtils.log(Level.SEVERE, "Error while loading json", e);
	                }
        			// Only this button is updated; the row is not re-bound, as the JSON already
        			// holds the new value.
        			view.setText(BCDateUtils.formatTime(BCDateUtils.getDateWithDayTimeStamp(0L, Long.valueOf(result))));
        			mTimeDialog.dismiss();
        		}
        	};
        	Button set = (Button)mTimeLayout.findViewById(R.id.SetDateTime);
        	set.setOnClickListener(btnListener);
        	set.getBackground().setColorFilter(BCPreferences.getColorButtonTextForKid(null), PorterDuff.Mode.SRC_ATOP);
        	Button cancel = (Button)mTimeLayout.findViewById(R.id.CancelDialog);
        	cancel.setOnClickListener(new Button.OnClickListener() {
        		public void onClick(View v) {
        			// Cancelling leaves the stored hour unchanged.
        			mTimeDialog.cancel();
        		}
        	});
        	mTimeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mTimeDialog.setContentView(mTimeLayout);
        
            timePicker.setIs24HourView(BCDateUtils.isTimeFormat24h());
            mTimeDialog.show();
        } catch (JSONException e) {
            BCUtils.log(Level.SEVERE, "Error while loading json", e);
        }
	}

    public void onSelectDayButton() {
    	
        // The order of these labels must match listDays, Sunday first, since both are indexed by
        // position.
        String listLabelsDays[] = getResources().getStringArray(R.array.LabelsDays);
        
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, ThemeUtils.getInstance().getTheme()));
        ViewGroup layout = (ViewGroup) getLayoutInflater().inflate(R.layout.list_dialog, null);
        builder.setView(layout);
        
        TextView dialogTitle = (TextView)layout.findViewById(R.id.dialogTitle);
        dialogTitle.setText(R.string.Days);

        layout.findViewById(R.id.layoutTitle).setBackgroundColor(BCPreferences.getPopupTitleBackgroundColor());

        // Snapshot for rollback: item clicks below change listDays directly, so the list and the
        // days row see the change at once.
        listDaysTmp = listDays.clone();
        
        // Adapter to fill the list
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.dialog_days, listLabelsDays) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
            	
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.dialog_days, parent, false);
                }
                TextView text = (TextView)convertView.findViewById(R.id.dayTitle);
                text.setText(listLabelsDays[position]);
                
                // If checked, show a disclosure arrow
                if (listDays[position] == 1) {
                	
                	// Selected days are highlighted with a light blue background and a visible
                	// disclosure icon.
                	convertView.findViewById(R.id.disclosure).setVisibility(View.VISIBLE);
                	convertView.setBackgroundColor(getContext().getResources().getColor(R.color.lightBlueColor));
                	text.setTextColor(Color.BLACK);
                }
                else {
                	convertView.findViewById(R.id.disclosure).setVisibility(View.GONE);
                	convertView.setBackgroundColor(getThemeColor(28));
                	text.setTextColor(getThemeColor(29));
                }
                return convertView;
            }
        };
        
        // Create the dialog
        ListView l = (ListView)layout.findViewById(R.id.list);
        l.setAdapter(adapter);
        final AlertDialog alert = builder.create();
        // Back press or touching outside restores the snapshot and redraws the days row.
        alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                listDays = listDaysTmp.clone();
                quickMenuAdapter.notifyDataSetChanged();
            }
        });
        l.setOnItemClickListener( new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggles the day between 0 and 1 and redraws only the dialog list.
                if (listDays[position] == 1) {
                	listDays[position] = 0;
                }
                else {
                	listDays[position] = 1;
                }
                adapter.notifyDataSetChanged();
            }
        });
        
        // Explicit cancel does the same rollback as the cancel listener, then closes the dialog.
        layout.findViewById(R.id.CancelButton).setOnClickListener(new Button.OnClickListener() {
    		public void onClick(View v) {
    			listDays = listDaysTmp.clone();
    			alert.dismiss();
    			quickMenuAdapter.notifyDataSetChanged();
    		}
    	});
        
        Button okButton = (Button)layout.findViewById(R.id.OkButton);
        okButton.setVisibility(View.VISIBLE);
        okButton.getBackground().setColorFilter(BCPreferences.getColorButtonTextForKid(null), PorterDuff.Mode.SRC_ATOP);
        okButton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
            	// Keeps the dialog open until at least one day is set, so doNext always gets a
            	// non-empty day set from this path.
            	if (!hasDaysChecked()) {
                    BCUtils.showAlert(QuickMenuActivity.this, R.string.select_choice_error);
                    return;
                }
            	alert.dismiss();
    			quickMenuAdapter.notifyDataSetChanged();
            }
        });
        
        // Show the dialog
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.show();
     }
    
    /**
     * Linear scan returning at the first set flag; false only when all seven are 0.
     */
    private boolean hasDaysChecked() {
    	
    	// Check if the user has checked at least 1 day
		for (int i = 0; i < listDays.length; ++i) {
			if (listDays[i] == 1) {
				return true;
			}
		}
		return false;
	}
    
    /**
     * Joins the labels of the set days in Sunday-to-Saturday order with ", " and lowercases them;
     * with the default flags that is the Monday-to-Friday labels, and with none set it is an empty
     * string.
     */
    private String buildDaysToShow() {
    	
    	String daysToShow = "";
		for (int i = 0; i < listDays.length; ++i) {
			if (listDays[i] == 1) {
				if (daysToShow.length() > 0) {
					daysToShow += ", ";
				}
				switch (i) {
					case 0 : daysToShow += BCUtils.getLabel(R.string.SUN); break;
					case 1 : daysToShow += BCUtils.getLabel(R.string.MON); break;
					case 2 : daysToShow += BCUtils.getLabel(R.string.TUE); break;
					case 3 : daysToShow += BCUtils.getLabel(R.string.WED); break;
					case 4 : daysToShow += BCUtils.getLabel(R.string.THU); break;
					case 5 : daysToShow += BCUtils.getLabel(R.string.FRI); break;
					case 6 : daysToShow += BCUtils.getLabel(R.string.SAT); break;
				}
			}
		}
		// Lowercasing uses the default locale.
		return daysToShow.toLowerCase();
	}
    
	private void doNext() {
        
    	Calendar calendarStart = Calendar.getInstance();
    	calendarStart.setTime(startDate);
    	// DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so subtracting day-1 moves to Sunday of
    	// the same week; a Wednesday (4) goes back 3 days. The time of day is kept.
    	calendarStart.add(Calendar.DAY_OF_WEEK, -(calendarStart.get(Calendar.DAY_OF_WEEK) -1));     // Set to the beginning of the week
		
		CalendarHelper calendarHelper = CalendarHelper.getInstance();
		// Events are built from the week's Sunday plus the day flags and all rows, including the
		// unselected rows.
		List<BCCalendarEvent> listEvent = calendarHelper.createWithMenuType(calendarStart.getTime(), listDays, listMenuSelected);
        
        // Use multiple events
        Intent intent = new Intent(this, MultiEventEditActivity.class);
        intent.putExtra("startDate", startDate);
        // The list is passed as a Serializable extra, so it must be an ArrayList at runtime for
        // the cast to succeed.
        intent.putExtra("events", (ArrayList)listEvent);
        // Request code 1 is not checked in onActivityResult; any RESULT_OK result ends this
        // screen.
        startActivityForResult(intent, 1);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Any other result keeps this screen open with its choices intact.
		if (resultCode != RESULT_OK) {
			return;
		}
		// When hosted inside a parent activity, the result is set on the parent instead.
		if (getParent() == null) {
			setResult(RESULT_OK);
		}
		else {
			getParent().setResult(Activity.RESULT_OK);
		}
		finish();
	}
}
