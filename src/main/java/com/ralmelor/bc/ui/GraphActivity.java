/*
 * Draws charts of the active kid's logged records on one screen. It chooses between bar charts
 * built from per-day, per-week or per-month summaries and line charts of weight, height or head
 * size against age, with percentile reference curves. The selected category (selected_button), the
 * selected metric (selected_command_id), zoomLevel and currentGraphChartType are shared state read
 * throughout, and fillData dispatches on the category to rebuild mRenderer, mDataset and the chart
 * view. Category buttons come from initButtons, and a click passes through onClick,
 * onCategoryButtonClick, onButtonClick and onCommandClick before ending in fillData. The chart
 * library calls formatLabel for its labels, and share, print and email render the chart layout to
 * a bitmap titled by getTitleForEmail.
 */
package com.ralmelor.bc.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCKidLocalInfo;
import com.ralmelor.bc.core.BCKidSummary;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.core.BCTimer;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.ui.enums.GraphChartType;
import com.ralmelor.bc.ui.post.PostHeadSizeLayout;
import com.ralmelor.bc.ui.post.PostHeightLayout;
import com.ralmelor.bc.ui.post.PostWeightLayout;
import com.ralmelor.bc.ui.post.StatusUIHelper;
import com.ralmelor.bc.ui.settings.CustomizeHome;
import com.ralmelor.bc.utils.BCDateUtils;
import com.ralmelor.bc.utils.BCUtils;
import com.ralmelor.bc.utils.GrowthPercentiles;
import com.ralmelor.widgets.RoundedImageView;
import com.ralmelor.widgets.SegmentedButtonView;
import com.ralmelor.widgets.chart.ColorForLegend;
import com.ralmelor.widgets.chart.ListStackedValue;
import com.ralmelor.widgets.chart.StackedValuesData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Implements the chart library's label formatter so formatLabel turns raw axis and bar values into
 * text. It also implements the click listener, so category, zoom, share and add buttons all route
 * through onClick.
 */
public class GraphActivity extends ChildMenuAbstractActivity implements
		DefaultRenderer.ILabelFormatter, View.OnClickListener {

	/**
	 * Set in initButtons from the kid's home customization; hasValue and the fallback category
	 * choice only consider a category whose flag is true.
	 */
	boolean hasDiaper = false;
	boolean hasBottle = false;
	boolean hasNursing = false;
	boolean hasSleep = false;
	boolean hasPumping = false;
	boolean hasCup = false;
	boolean hasActivity = false;
	boolean hasMood = false;
	boolean hasSolidFood = false;
	boolean hasStartStop = false;
	boolean hasPotty = false;
	public final static String TYPE = "type";
	
	/**
	 * Both are replaced with fresh instances on every redraw by initGrowthChart or
	 * fillDataForGraph, so nothing accumulates between redraws. The library pairs the n-th series
	 * with the n-th renderer, so the two must always be added in matching order.
	 */
	private XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
	private XYMultipleSeriesDataset mDataset = new XYMultipleSeriesDataset();
	private GraphicalView mChartView;
	private XYSeriesRenderer mCurrentRenderer;
	/**
	 * Percentile curve renderers and series: initGrowthChart creates them only when measured
	 * values are shown, and fillDataForGrowth clears them only in that mode; the kid's own points
	 * always go into mSeries.
	 */
	private XYSeriesRenderer mRenderer5;
	private XYSeriesRenderer mRenderer25;
	private XYSeriesRenderer mRenderer50;
	private XYSeriesRenderer mRenderer75;
	private XYSeriesRenderer mRenderer95;
	private XYSeries mSeries;
	private XYSeries mSeries5;
	private XYSeries mSeries25;
	private XYSeries mSeries50;
	private XYSeries mSeries75;
	private XYSeries mSeries95;

	private RadioGroup typeDataRadioGroup;
	private RadioGroup chartTypeRadioGroup;

	/**
	 * Kind of value on the bar chart's y axis, as returned by getGraphUnit. UNIT_DURATION switches
	 * the axis to time and formatLabel to formatDuration, and UNIT_VOLUME enables the ml
	 * conversion and unit suffix. UNIT_NUMBER is the fallback.
	 */
	final static int UNIT_NUMBER = 0;
	final static int UNIT_DURATION = 1;
	final static int UNIT_VOLUME = 2;
	/**
	 * Highest zoomLevel for bar charts; the level doubles or halves from 1, so it takes the values
	 * 1, 2, 4, 8 or 16.
	 */
	public final static int ZOOM_MAX = 16;
	public final static int ZOOM_MAX_GROWTH = 2;
	/**
	 * Equals the length of s_materialColors; colorByIndex reduces every index modulo this count,
	 * and the stacked legend stores preferred indices in the same range.
	 */
	private final static int MAX_NUMBER_COLOR_SET = 18;
	/**
	 * colorByIndex reads even positions for indices 0 to 8 and odd positions for 9 to 17.
	 * Consecutive indices therefore skip an entry: index 1 reads position 2 and index 9 reads
	 * position 1.
	 */
	static String[] s_materialColors = { "#F44336", "#E91E63",
		"#9C27B0",
		"#673AB7",
		"#3F51B5", "#2196F3", "#03A9F4", "#00BCD4", "#009688", "#4CAF50",
		"#8BC34A", "#CDDC39", "#FFC107", "#FF9800", "#FF5722", "#795548",
		"#9E9E9E",
	"#607D8B" };
	
	/**
	 * Static, so the chosen category survives across instances of the activity in the same
	 * process. -1 means nothing is chosen yet, and createButton then selects the first button it
	 * creates.
	 */
	static int selected_button = -1;
	/**
	 * Also static; holds the string resource id of the selected metric button, which doubles as
	 * the command key in every switch below.
	 */
	static int selected_command_id = 0;
	View selected_command = null;
	/**
	 * Result of BCPreferences.getBibUnit: 1 selects the ml label and the ml conversion in
	 * formatLabel, and any other value selects the oz label.
	 */
	int sizeUnit;
	String sizeUnitLabel;
	/**
	 * Unit index read from preferences for the current growth category. The conversion helpers
	 * keep height unchanged when it is 2 and head size unchanged when it is 1, dividing by 2.54
	 * otherwise. Weight switches from pounds to kilograms when it is 2.
	 */
	int targetUnit;
	int currentType;

	/**
	 * For bar charts it multiplies the number of visible buckets, so a larger value shows more
	 * history. For growth charts, 1 plots from birth to today and larger values plot only the span
	 * around the recorded measurements.
	 */
	int zoomLevel = 1;
	View zoomin, zoomout;
	/**
	 * Maps each category code to its button; a clicked view id found here counts as a category
	 * click.
	 */
	private Map<Integer, LinearLayout> listeButton = new HashMap<Integer, LinearLayout>();
	private List<Integer> listMoreButton = new ArrayList<Integer>();;
	private List<GraphChartType> listGraphChartType = new ArrayList<GraphChartType>();
	/**
	 * Units seen in solid food summaries. They are collected as a side effect of getGraphValue and
	 * drawn by drawUnitLegend, and unitSelected is the unit currently plotted, starting as the
	 * first key met.
	 */
	private List<String> listUnit = new ArrayList<String>();
	private String unitSelected;
	/**
	 * Persists across redraws, so a stack key keeps its color and selected state when the metric
	 * or period changes. Each entry carries a used flag that is cleared before every stacked
	 * build.
	 */
	private Map<String, ColorForLegend> listColorForLegend;
	/**
	 * Every category this screen can show, in button order; listCategoriesEnable holds the subset
	 * that actually gets a button.
	 */
	private List<Integer> listCategories;
	private List<Integer> listCategoriesEnable = new ArrayList<Integer>();
	/**
	 * Width in pixels of each category button. It is computed once by the first createButton call
	 * and reused by scrollToSelectedButton to find scroll offsets.
	 */
	double itemWidth;
	private GraphChartType currentGraphChartType;
	private long currentKidId;
	/**
	 * The base context received in attachBaseContext, later handed to BCUtils.doPrint.
	 */
	private Context primaryBaseActivity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Restores the chart period and kid id after recreation; on a fresh start the period
		// begins at DAILY.
		if(savedInstanceState != null){
			setCurrentGraphChartType((GraphChartType) savedInstanceState.getSerializable("CURRENT_GRAPH_TYPE"));
			currentKidId = savedInstanceState.getLong("CURRENT_KID_ID");
		}else{
			setCurrentGraphChartType(GraphChartType.DAILY);
		}
		
		// Sleep, diaper, bottle, nursing, pumping, potty, cup, solid food, start/stop, activity, mood, weight, height, head size
		listCategories = new ArrayList<Integer>();
		// The order of this list is the order of the category buttons. The last three codes are
		// the growth categories, which initButtons enables without a data check.
		listCategories.addAll(Arrays.asList(
			500,
			400,
			300,
			350,
			2200,
			2500,
			2700,
			200,
			100,
			700,
			600,
			1700,
			1800,
			1900
		));
		
		setContentView(R.layout.chart);

		findViewById(R.id.headerBottomShadow).setVisibility(View.GONE);

		zoomin = findViewById(R.id.zoomin);
		zoomout = findViewById(R.id.zoomout);
		
		// sizeUnit and its label must be set before any chart is filled, because formatLabel and
		// fillDataForGraph read them.
		sizeUnit = BCPreferences.getBibUnit(); 
		sizeUnitLabel = BCUtils.getLabel(sizeUnit == 1 ? R.string.ml: R.string.oz);
		
		chartTypeRadioGroup = (RadioGroup) findViewById(R.id.chartTypeGroup);
		// Requires chartTypeRadioGroup to be assigned first, because it checks the radio matching
		// currentGraphChartType and installs the period listener on that group.
		initTypeGraphList();
		
		// A saved category overrides the static selection on each creation; -1 means no category
		// has been saved.
		long id = BCPreferences.getLongSettings("PrefsLastGraphCategorySelected", -1);
		if(id != -1){
			selected_button = (int)id;//Use last category saved
		}
		
		typeDataRadioGroup = (RadioGroup) findViewById(R.id.typeDataRadioGroup);
		typeDataRadioGroup.check(R.id.byDataRadio);
		// Switching between measured values and percentiles rebuilds the chart. isPercentileOnly
		// reads this group's checked id, so fillData sees the new mode at once.
		typeDataRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				fillData(false);
			}
		});
		// 0 restores the data view and any other saved value restores the percent view. Restoring
		// the percent view changes the checked radio, so the listener above already runs fillData
		// at this point.
		if(savedInstanceState != null) {
			currentType = (int) savedInstanceState.getLong("CURRENT_TYPE");
			typeDataRadioGroup.check(currentType != 0 ? R.id.byPercentRadio : R.id.byDataRadio);
		}else{
			typeDataRadioGroup.check(R.id.byDataRadio);
		}
		
		findViewById(R.id.ButtonAction).setOnClickListener(this);
		findViewById(R.id.ButtonAdd).setOnClickListener(this);
		
		zoomin.setOnClickListener(this);
		zoomout.setOnClickListener(this);
}

   
    @Override
    public void onSaveInstanceState(Bundle outState) {
    	outState.putSerializable("CURRENT_GRAPH_TYPE", getCurrentGraphChartType());
    	outState.putLong("CURRENT_KID_ID", currentKidId);
    	
    	// Saved as 1 for the percent view and 0 for the data view, the encoding onCreate reads
    	// back.
    	int id = typeDataRadioGroup.getCheckedRadioButtonId();
    	long currentType = id == R.id.byPercentRadio ? 1 : 0;
    	outState.putLong("CURRENT_TYPE", currentType);
        super.onSaveInstanceState(outState);
    }

	@Override
	public void showMenuButtons() {
		findViewById(R.id.actionBarHome).setVisibility(View.VISIBLE);
		findViewById(R.id.actionBarHomeLeft).setVisibility(View.GONE);
		findViewById(R.id.actionBarMenu).setVisibility(View.VISIBLE);
		findViewById(R.id.actionBarGraph).setVisibility(View.GONE);
	}

	@Override
	public void redrawKid() {
		super.redrawKid();

		// The header's age label is reused to show the screen title.
		findViewById(R.id.childAge).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.childAge)).setText(BCUtils
				.getLabel(R.string.menuGraphs));
	}

	/**
	 * Growth categories go to the line-chart builder and all others to the bar-chart builder. For
	 * bar charts, a true flag resets the visible x range so it ends at today.
	 */
	public void fillData(boolean showMoreButton) {
		if(isGrowth()){
			fillDataForGrowth();
		}else{
			fillDataForGraph(showMoreButton);
		}
	}

	private void fillDataForGrowth(){

		// Rebuilds the renderer and dataset from scratch; in percentile-only mode the dataset
		// holds only the kid's series.
		initGrowthChart(isPercentileOnly());
		mSeries.setTitle(BCUtils.getLabel(selected_button == 1700 ? R.string.Weight 
									: selected_button == 1800 ? R.string.Height 
									: R.string.HeadSize));

        mRenderer.initAxesRange(mRenderer.getScalesCount());
        mRenderer.setYLabelsAlign(Paint.Align.RIGHT);
		mRenderer.setPointSize(3.0f);

		mRenderer.clearXTextLabels();
		mSeries.clear();
		if(!isPercentileOnly()){
			mSeries5.clear();
			mSeries25.clear();
			mSeries50.clear();
			mSeries75.clear();
			mSeries95.clear();
		}
		
    	// A missing kid leaves both the status list and birthDate null, which falls into the first
    	// branch and shows the birthday message.
    	BCKid kid = BCKid.getActiveKid();
    	
		List<BCStatus> listStatus = kid == null ? null : kid.getLocalInfo().getListForCategory(selected_button, false);
    	Date birthDate = (kid == null ? null : kid.dateForGrowthPercentile());

		// birthDate is the date returned by dateForGrowthPercentile; every x position on this
		// chart is a whole number of days after it.
		if (birthDate == null) {// No date available, Show message

			TextView tv = (TextView) findViewById(R.id.needBirthday);
			tv.setVisibility(View.VISIBLE);
			tv.setText(R.string.needBirthday);
			findViewById(R.id.chart).setVisibility(View.GONE);

		} else if (isPercentileOnly() && (kid.gender == BCKid.GENDER_UNDEFINED)) {//No gender, need for %
			
			// Percentile-only mode needs a gender, so the same message view shows the gender
			// prompt and the chart is hidden.
			TextView tv = (TextView) findViewById(R.id.needBirthday);
			tv.setVisibility(View.VISIBLE);
			tv.setText(R.string.needGender);
			findViewById(R.id.chart).setVisibility(View.GONE);
			
		}else {
			
			findViewById(R.id.needBirthday).setVisibility(View.GONE);
			findViewById(R.id.chart).setVisibility(View.VISIBLE);

			// With no status list the chart is still drawn, empty, from the state initGrowthChart
			// set.
			if(listStatus != null){

				Date today;
				Date lastStatusData;
				// Defaults for zoom 1: the window starts at birthDate and, a few steps below, ends
				// now.
				lastStatusData = today = birthDate; 
				// Zoomed view: the window starts two days before the date of the list's last
				// entry, moved onto the birthday's day of month. It ends two days after the date
				// of the list's first entry.
				if (zoomLevel != 1 && (listStatus.size() != 0)) {
				    
					//Last data
					BCStatus status = listStatus.get(listStatus.size()-1);
					if(status != null && status.getStartTime() != null){
						lastStatusData = status.getStartTime().getDate();
					}
					if(lastStatusData != null){
					    // Date.setDate accepts out-of-range days and rolls the month, so
					    // subtracting two from the 1st lands near the end of the previous month.
					    lastStatusData.setDate(lastStatusData.getDate()-2);//Subtract 2 days
					}
					// The window start never moves before birth.
					if(birthDate != null && lastStatusData != null && lastStatusData.before(birthDate)){
						lastStatusData = birthDate;
					}else{
						//Align the day of month with the birthday
						boolean minusOneMonth = birthDate.getDate() > lastStatusData.getDate();
						// Example: with a birthday on the 15th, a start of 10 March sets
						// minusOneMonth and becomes 15 February, while a start of 20 March becomes
						// 15 March. Monthly ticks then fall on monthly birthdays.
						lastStatusData.setDate(birthDate.getDate());
						//If birthday date is > status day, use the previous month
						if(minusOneMonth){
							lastStatusData.setMonth(lastStatusData.getMonth()-1);
						}
					}

					//First data
					status = listStatus.get(0);
					// Without a usable first entry, the window ends two days after now.
					if(status != null && status.getStartTime() != null)
						today = status.getStartTime().getDate();
					else
						today = new Date();
					today.setDate(today.getDate()+2);//Add 2 days
					
				}else{
					// At zoom 1 the window ends today; the same happens at higher zoom when the
					// list is empty.
					today = new Date();
				}

				// Number of (31 day) months between both dates
				long numMonths = (today.getTime() / 1000 - lastStatusData.getTime() / 1000) / (3600 * 24 * 31);
				// At zoom 1 a short history is widened to two years from the start, so the chart
				// keeps a fixed minimum span.
				if(zoomLevel == 1 && numMonths < 24){
					// Show at least 24 months
					today = (Date) lastStatusData.clone();
					today.setYear(today.getYear() + 2);
					numMonths = 24;
				}
				// This is the spacing of age labels along the x axis. For example, 30 months gives
				// a label every 6th month, 36 to 59 months gives one every 12, and anything longer
				// gives one every 24.
				int monthStep = numMonths <= 6 ? 1 : numMonths <= 12 ? 2 : numMonths <= 24 ? 4 : numMonths < 36 ? 6 : numMonths < 60 ? 12 : 24;
				
				// Units are stored as strings in preferences and parsed here; a missing key parses
				// as 0.
				if (selected_button == 1700) {
					targetUnit = Integer.valueOf(BCPreferences.getStringSettings("WeightUnit", "0"));
				} else if (selected_button == 1800) {
					targetUnit = Integer.valueOf(BCPreferences.getStringSettings("HeightUnit", "0"));
				} else if (selected_button == 1900) {
					targetUnit = Integer.valueOf(BCPreferences.getStringSettings("HeadSizeUnit", "0"));
				}
				// At zoom 1 the y axis starts at zero; when zoomed the minimum is left to the
				// chart's own range.
				if (zoomLevel == 1) {// Set YAxisMin to 0
					mRenderer.setYAxisMin(0);
				}
				
				// Highest percentile among the kid's measurements; it decides how many reference
				// curves the month loop adds.
				float maxPercentile = 0;//Max percentile of the kid's data
				// Start of the month-by-month loop: the window start, moved back to the oldest
				// measurement when that is earlier.
				Date lastDate = (Date)lastStatusData.clone();
				
				if(listStatus != null){
					for (BCStatus status : listStatus) {//Loop for all data, value and add them in the serie...
						
						if(status != null){
							Date statusDate = status.getStartTime().getDate();
							// Whole days from birthDate, truncated; a measurement 45.5 days after
							// birth plots at x 45.
							long days = (statusDate.getTime() - birthDate.getTime()) / (24 * 3600 * 1000);
							double doubleValue = BCUtils.extractDouble(status.params);
							// Computed in both modes, because maxPercentile also drives which
							// reference curves appear when measured values are plotted.
							float percentile = GrowthPercentiles.getPercentileForCategory(selected_button, statusDate, kid, doubleValue);
							if(percentile > maxPercentile)
								maxPercentile = percentile;
							// In percentile-only mode a percentile of 0 or less is not plotted;
							// measured values are always plotted after conversion to the display
							// unit.
							if(isPercentileOnly()){
								if(percentile > 0){
									mSeries.add(days, percentile);
								}
							}else{
								mSeries.add(days, valueFromParamUnit(doubleValue));//Use parameter unit
							}
							
							// Moves the loop start back so the reference curves also cover
							// measurements older than the window start.
							if(statusDate.before(lastDate))//Update date if needed
								lastDate = (Date)statusDate.clone();
						}
					}
				}
	
				// Round up the max percentile; it decides which curves are drawn
				if(maxPercentile < 5){
					// Example: a highest percentile of 12 becomes 25, so the 5th and 25th curves
					// are drawn; 60 stays 60, so all five curves are drawn.
					maxPercentile = 5;
				}else{
					if(maxPercentile < 25){
						maxPercentile = 25;
					}else{
						if(maxPercentile < 50){
							maxPercentile = 50;
						}
					}
				}
				
				int i = 0;
				// The loop never starts before the growth reference date.
				if(lastDate.before(kid.dateForGrowthPercentile())){
					lastDate = (Date) kid.dateForGrowthPercentile().clone();
				}
				// Steps one calendar month at a time from lastDate, adding a point on each drawn
				// reference curve and an age label every monthStep months. It stops once the first
				// month on or after the window end has been processed.
				do {//Loop month by month, add percentiles and x labels
					long days = (lastDate.getTime() - birthDate.getTime()) / (24 * 3600 * 1000);
					if (days >= 0) {
						if(!isPercentileOnly()){
							// Reference values come from GrowthPercentiles in its own units and
							// are converted with valueFromPercentileUnit. The kid's values use
							// valueFromParamUnit instead.
							double dailyValue05 = GrowthPercentiles.getValue(selected_button, lastDate, kid, .05);
							if(dailyValue05 >= 0){
								mSeries5.add(days, dailyValue05 < 0 ? 0 : valueFromPercentileUnit(dailyValue05));
							}
							
							if(maxPercentile >= 25 ){
								double dailyValue25 = GrowthPercentiles.getValue(selected_button, lastDate, kid, .25);
								if(dailyValue25 >= 0){
									mSeries25.add(days, dailyValue25 < 0 ? 0 : valueFromPercentileUnit(dailyValue25));
								}
							}
							if(maxPercentile >= 50 ){
								double dailyValue50 = GrowthPercentiles.getValue(selected_button, lastDate, kid, .5);
								if(dailyValue50 >= 0){
									mSeries50.add(days, dailyValue50 < 0 ? 0 : valueFromPercentileUnit(dailyValue50));
								}
								double dailyValue75 = GrowthPercentiles.getValue(selected_button, lastDate, kid, .75);
								if(dailyValue75 >= 0){
									mSeries75.add(days, dailyValue75 < 0 ? 0 : valueFromPercentileUnit(dailyValue75));
								}
								double dailyValue95 = GrowthPercentiles.getValue(selected_button, lastDate, kid, .95);
								if(dailyValue95 >= 0){
									mSeries95.add(days, dailyValue95 < 0 ? 0 : valueFromPercentileUnit(dailyValue95));
								}
							}
						}
					}
	
					// Label every monthStep months
					if (i > 0 && (i % monthStep) == 0) {
						// Example: with monthStep 6, months 6, 12, 18 and so on get an age label;
						// the loop's first month never does, because i is 0.
						String s = kid.getFormattedAge(lastDate, birthDate, true,true, false, true);
						mRenderer.addXTextLabel(days, s);
					}
					// The month advances only after the check, so the first month on or after the
					// window end is still plotted and the curves reach past the last measurement.
					if (lastDate.before(today)) {
						lastDate.setMonth(lastDate.getMonth() + 1);
						i++;
					}else{
						//We are after today - don't add date
						break;
					}
				} while (true);
			}

			// For growth the zoom buttons toggle between two states: zoom out appears only above
			// level 1 and zoom in only below level 2.
			zoomout.setVisibility(zoomLevel <= 1 ? View.GONE : View.VISIBLE);
			zoomin.setVisibility(zoomLevel >= 2 ? View.GONE : View.VISIBLE);

			// Drawing the chart
			LinearLayout layout = (LinearLayout) findViewById(R.id.chart);
			// The chart view is recreated on every redraw, because the renderer and dataset it
			// wraps are new objects.
			layout.removeAllViews();

			mChartView = ChartFactory.getLineChartView(this, mDataset, mRenderer);

			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);

			layout.addView(mChartView, layoutParams);
		}
	}
	
	
	/**
	 * Builds a fresh renderer and dataset with the kid's series first. Unless only percentiles are
	 * shown, it then adds the 5th, 25th, 50th, 75th and 95th curves, each renderer added right
	 * after its series so the pairs line up.
	 */
	public void initGrowthChart(boolean forPercentilesOnly) {
		
		// Label size is 12 dp in pixels, never below 12 pixels.
		int size = BCUtils.dpToPixel(12);
		int minSize = 12;
		if (size < minSize) {
			size = minSize;
		}
		mRenderer = new XYMultipleSeriesRenderer();
		mDataset = new XYMultipleSeriesDataset();
		mCurrentRenderer = new XYSeriesRenderer();
		mCurrentRenderer.setColor(getThemeColor(28));
		mRenderer.addSeriesRenderer(mCurrentRenderer);
		mRenderer.setPointSize(3.0f);
		mRenderer.setPanEnabled(false, false);

		mCurrentRenderer.setLineWidth(2f);
		mCurrentRenderer.setPointStyle(PointStyle.SQUARE);
		mCurrentRenderer.setFillPoints(true);

		mRenderer.setLabelsTextSize(size);

		//left, top, right, bottom
		mRenderer.setMargins(new int[] { 0, BCUtils.dpToPixel(40), BCUtils.dpToPixel(20), 40 });
		mRenderer.setAntialiasing(true);
		// The legend names the reference curves, so it is hidden when only the kid's series is
		// drawn.
		mRenderer.setShowLegend(!forPercentilesOnly);
		mRenderer.setLegendHeight(50);
		mRenderer.setLegendTextSize(size);
		mRenderer.setShowLabels(true);
		mRenderer.setLabelsColor(getThemeColor(8));
		// Axis labels go through formatLabel, which reads selected_button and targetUnit when the
		// chart is drawn.
		mRenderer.setLabelFormatter(this);

		mRenderer.setZoomEnabled(true);
		
		mRenderer.setMarginsColor(getThemeColor(27));

		// Kid's data series
		mSeries = new XYSeries("");
		// Added before any percentile series, so it pairs with mCurrentRenderer, the first
		// renderer added above.
		mDataset.addSeries(mSeries);

		if(!forPercentilesOnly){//Display Percentiles
			mSeries5 = new XYSeries(BCUtils.getPercentileText(5));
			mDataset.addSeries(mSeries5);
			mRenderer5 = new XYSeriesRenderer();
			mRenderer5.setColor(Color.rgb(252, 210, 2));
			mRenderer.addSeriesRenderer(mRenderer5);

			mSeries25 = new XYSeries(BCUtils.getPercentileText(25));
			mDataset.addSeries(mSeries25);
			mRenderer25 = new XYSeriesRenderer();
			mRenderer25.setColor(Color.rgb(255, 102, 0));
			mRenderer.addSeriesRenderer(mRenderer25);

			mSeries50 = new XYSeries(BCUtils.getPercentileText(50));
			mDataset.addSeries(mSeries50);
			mRenderer50 = new XYSeriesRenderer();
			mRenderer50.setColor(Color.rgb(255, 255, 1));
			mRenderer.addSeriesRenderer(mRenderer50);

			mSeries75 = new XYSeries(BCUtils.getPercentileText(75));
			mDataset.addSeries(mSeries75);
			mRenderer75 = new XYSeriesRenderer();
			mRenderer75.setColor(Color.rgb(176, 222, 9));
			mRenderer.addSeriesRenderer(mRenderer75);

			mSeries95 = new XYSeries(BCUtils.getPercentileText(95));
			mDataset.addSeries(mSeries95);
			mRenderer95 = new XYSeriesRenderer();
			mRenderer95.setColor(Color.rgb(80, 180, 50));
			mRenderer.addSeriesRenderer(mRenderer95);
		}
	}

	/**
	 * Builds a bar chart for the current category, metric and period. There is one bucket per day,
	 * week or month going back from today at x positions 0, -1, -2 and so on, and a true initDate
	 * forces the view back to the newest buckets.
	 */
	private void fillDataForGraph(boolean initDate) {
		
		int size = BCUtils.dpToPixel(10);
		int minSize = 12;
		if (size < minSize) {
			size = minSize;
		}

		// Visible bars depend on screen width and grow linearly with zoomLevel; for example, a
		// 720-pixel-wide display at zoom 1 shows 17 bars.
		int widthpx = getWindowManager().getDefaultDisplay().getWidth();
		// Only used on narrow screens: 320 pixels with a 12-pixel label size gives 266, below 320,
		// so five bars per zoom step.
		int split = widthpx * 10 / size;
		int numBar = 1;
		if(widthpx >= 600){
			numBar = zoomLevel * 17;
		}else if(widthpx >= 360){
			numBar = zoomLevel * 13;
		}else{
			numBar = split >= 320 ? zoomLevel * 10 : zoomLevel * 5;
		}
		// Number of buckets built, which is also how far back the user can pan; 17 visible bars
		// give 350 buckets.
		int panLimit = numBar*20 + 10;
		
		// Read from the renderer about to be replaced, so the previous chart's pan position can be
		// kept.
		double xAxisMin = mRenderer.getXAxisMin();
		
		mRenderer = new XYMultipleSeriesRenderer();
		mDataset = new XYMultipleSeriesDataset();
		
		mRenderer.setLabelsTextSize(size);
		mRenderer.setLegendTextSize(size);

		//Left, top, right, bottom
		mRenderer.setMargins(new int[] { BCUtils.dpToPixel(15), BCUtils.dpToPixel(35), 0, BCUtils.dpToPixel(30) });
		mRenderer.setAntialiasing(true);
		mRenderer.setShowLegend(false);
		mRenderer.setPanEnabled(true, false);
		mRenderer.setBarSpacing(.25d);
		
		mRenderer.setShowLabels(true);
		mRenderer.setLabelsColor(getThemeColor(8));
		mRenderer.setLabelFormatter(this);
		
		mRenderer.setZoomEnabled(true);
		
		mRenderer.setMarginsColor(getThemeColor(27));
		
		mRenderer.initAxesRange(mRenderer.getScalesCount());
        mRenderer.setYLabelsAlign(Paint.Align.RIGHT);
        mRenderer.setYAxisMin(0);
        
        //Keep the current position unless a reset is asked
        if(xAxisMin < -numBar && !initDate){
        	// The old position is kept only if the user had panned further back than the default
        	// first page; otherwise the view runs from -numBar to 0.5 and ends at today's bucket.
        	// Example: with 17 bars and a saved minimum of -40, the view spans -40 to -23.
        	mRenderer.setXAxisMin(xAxisMin);
        	mRenderer.setXAxisMax(xAxisMin+numBar);
        }else{
        	//Starting today
            mRenderer.setXAxisMin(-numBar);
            mRenderer.setXAxisMax(0.5d);
        }
        mRenderer.setXLabels(numBar);
        
        // Horizontal panning is limited to between -panLimit and 0.5, matching the buckets the
        // builders create.
        mRenderer.setPanLimits(new double[] { -panLimit, .5d, 0, 0 });

		mRenderer.clearXTextLabels();

		// Both flags depend on the chosen metric, so they are set from selected_command_id as it
		// stands when the chart is filled.
		mRenderer.setYAxisTime(getGraphUnit() == UNIT_DURATION);
		mRenderer.setYAxisMl(getGraphUnit() == UNIT_VOLUME && sizeUnit == 1);
        
		BCKid kid = BCKid.getActiveKid();
		// Each period has a plain and a stacked builder. isStacked picks one from the category and
		// metric, and every builder adds its series to the new dataset.
		switch(getCurrentGraphChartType()){

			case DAILY:
				if(isStacked()){
					buildStackedDailySeries(kid, panLimit);
				}else{
					buildDailySeries(kid, panLimit);
				}
				break;
			case MONTHLY:
				if(isStacked()){
					buildStackedMonthlySeries(kid, panLimit);
				}else{
					buildMonthlySeries(kid, panLimit);
				}
				break;
			case WEEKLY:
				if(isStacked()){
					buildStackedWeeklySeries(kid, panLimit);
				}else{
					buildWeeklySeries(kid, panLimit);
				}
				break;
			default:
				break;
		}

		// For bar charts zoom in is hidden at level 1 and zoom out at ZOOM_MAX, the reverse of the
		// growth rule, because the bar and growth charts treat zoomLevel in opposite directions.
		zoomin.setVisibility(zoomLevel <= 1 ? View.GONE : View.VISIBLE);
		zoomout.setVisibility(zoomLevel >= ZOOM_MAX ? View.GONE : View.VISIBLE);

		// Drawing the chart
		LinearLayout layout = (LinearLayout) findViewById(R.id.chart);
		layout.removeAllViews();
		
		// Legends are decided after the series are built, because drawStackedLegend reads the used
		// flags the stacked builder sets and the unit legend reads listUnit, which getGraphValue
		// fills.
		if(isStacked()){
			drawStackedLegend();
		}else{
			hideStackedLegend();
		}
		if(selected_button == 200){
			drawUnitLegend();
		}else{
			hideUnitLegend();
		}
		
		// Stacked metrics use the library's stacked bar type, where the series for the different
		// keys share one bar per bucket.
		mChartView = ChartFactory.getBarChartView(this, mDataset, mRenderer, isStacked() ? BarChart.Type.STACKED : BarChart.Type.DEFAULT);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);

		layout.addView(mChartView, layoutParams);
	}

	/**
	 * Rebuilds the category bar from the home customization and a summary. Flags are set first,
	 * then each category with data, plus the three growth categories, gets a button in
	 * listCategories order; a null summary gives growth buttons only.
	 */
	protected void initButtons(BCKidSummary summary) {
		Integer[] categories = CustomizeHome.getCategories(BCKid.getActiveKid(), true);
		hasDiaper = hasBottle = hasNursing = hasSleep = hasPumping = hasCup = hasActivity = hasMood = hasSolidFood = hasStartStop = hasPotty = false;
        for(int cc : categories){
        	switch(cc){
            case 400:
            	hasDiaper = true;
            	break;
            case 300:
            	hasBottle = true;
            	break;
            // This code turns on solid food, bottle and nursing together.
            case 2400:
            	hasSolidFood = true;
            	hasBottle = true;
            	hasNursing = true;
            	break;
            case 500:
            	hasSleep = true;
            	break;
            case 2500:
            	hasPotty = true;
            	break;
            case 2200:
            	hasPumping = true;
            	break;
            case 350:
            	hasNursing = true;
            	break;
            case 2700:
            	hasCup = true;
            	break;
            case 700:
            	hasActivity = true;
            	break;
            case 600:
            	hasMood = true;
            	break;
            case 200:
            	hasSolidFood = true;
            	break;
            case 100:
            	hasStartStop = true;
            	break;
        	}
        }
        
        // Clear Enable Categories List
        ((LinearLayout)findViewById(R.id.buttonLayout)).removeAllViews();

        // Both collections are cleared because initButtons runs again from onResume and from its
        // background task, and the button views were just removed.
        listeButton.clear();
        listCategoriesEnable.clear();
        for(Integer i : listCategories){
        	if(hasValue(i.intValue(), summary)){
        		listCategoriesEnable.add(i);
        	}
        	// Growth categories get a button without any data check; hasValue returns false for
        	// them, so none is added twice.
        	if(i == 1700 || i == 1800 || i == 1900 ){
        		listCategoriesEnable.add(i);
        	}
        }
        
        for(Integer i : listCategoriesEnable){
        	createButton(i);
        }
        
		// Makes sure at least one button exists, using 300 (bottle).
		if(listeButton.isEmpty()){
			createButton(300);
		}
        
		// When the remembered category has no button, the first category with data is taken in the
		// priority order below, with 300 (bottle) as the fallback. The choice goes through
		// onButtonClick so the command bar and chart are rebuilt.
		if (((View)listeButton.get(selected_button)) == null && !listMoreButton.contains(selected_button) && summary != null) {

			int button = hasSleep
					&& summary.getNrOfSleep(null) > 0 ? 500
					: hasDiaper && summary.nrOfDiapers > 0 ? 400
							: hasNursing && summary.nrOfNursing > 0 ? 350
									: hasPumping && summary.nrOfPumping > 0 ? 2200
											: hasPotty && summary.nrOfPotty > 0 ? 2500
													: hasCup && summary.nrOfCup > 0 ? 2700
															: hasSolidFood && summary.nrOfSolidFood > 0 ? 200
																	: hasStartStop && summary.totalStartStopDuration > 0 ? 100
																			: hasActivity && summary.nrOfActivity > 0 ? 700
																					: hasMood && summary.nrOfMood > 0 ? 600
																							: 300;
																																		
			onButtonClick(button);
		}
	}

	/**
	 * True only when the category is enabled in the customization and the summary has a positive
	 * count, or for 100 a positive total duration. Unknown codes, growth codes and a null summary
	 * all give false.
	 */
	private boolean hasValue(int category, BCKidSummary summary) {
		if(summary == null){
			return false;
		}
		
		switch(category){
			case 700:
				return hasActivity && summary.nrOfActivity >0 ? true : false;
			case 300:
				return hasBottle && summary.nrOfBottle > 0 ? true : false;
			case 2700:
				return hasCup && summary.nrOfCup > 0 ? true : false;
			case 400:
				return hasDiaper && summary.nrOfDiapers > 0 ? true : false;
			case 600:
				return hasMood && summary.nrOfMood > 0 ? true : false;
			case 350:
				return hasNursing && summary.nrOfNursing > 0 ? true : false;
			case 2500:
				return hasPotty && summary.nrOfPotty > 0 ? true : false;
			case 2200:
				return hasPumping && summary.nrOfPumping > 0 ? true : false;
			case 500: 
				return hasSleep && summary.getNrOfSleep(null) > 0 ? true : false;
        	case 200:
        		return hasSolidFood && summary.nrOfSolidFood > 0 ? true : false;
        	case 100:
        		return hasStartStop && summary.totalStartStopDuration > 0  ? true : false;
		}
		return false;
	}

    /**
     * Plain daily bars: x is minus the number of days back from today. Each value comes from
     * getGraphValue on that day's summary, or 0 when the day has none.
     */
    private void buildDailySeries(BCKid kid, int panLimit){
    	XYSeries currentSerie = new XYSeries("");
    	XYSeriesRenderer currentRenderer = initCurrentRenderer();
    	if(kid != null){
    		BCKidLocalInfo localInfo = kid.getLocalInfo();
    		Calendar calendar = Calendar.getInstance();
    		// Walking a Calendar back one day at a time handles month and year boundaries.
    		for(int i=0; i<panLimit; i++){
    			BCKidSummary summary = localInfo.getSummaryForDay(calendar.getTime(), true);
    			double value = summary == null ? 0 : getGraphValue(summary, calendar.getTime());
        	currentSerie.add(-i, value);
        	// Every 2·zoomLevel buckets gets a date, and an empty label goes where 2i is a
        	// multiple of zoomLevel. At zoom 1, even days get a date and odd ones an empty label;
        	// at zoom 4, dates fall on 0, 8, 16, other even days get empty labels and odd days
        	// none.
        	if( (i % (zoomLevel*2)) == 0 ){
    				String dateString = DateUtils.formatDateTime(this, calendar.getTime().getTime(), DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_ABBREV_MONTH);
    				
					mRenderer.addXTextLabel(-i, dateString);
				}else
					if((i*2 % (zoomLevel)) == 0 ){
					mRenderer.addXTextLabel(-i, "");
    			}
    			calendar.add(Calendar.DAY_OF_YEAR, -1);
    		}
	    	// Called once after all summaries have been fetched rather than once per bucket.
	    	localInfo.saveSummaryIfNeeded();
    	}

    	mDataset.addSeries(currentSerie);
    	mRenderer.addSeriesRenderer(currentRenderer);
    }
    

    /**
     * Same scheme as the daily builder with one bucket per calendar month, labelled with the
     * abbreviated month name.
     */
    private void buildMonthlySeries(BCKid kid, int panLimit){
    	XYSeries currentSerie = new XYSeries("");
    	XYSeriesRenderer currentRenderer = initCurrentRenderer();
    	if(kid != null){
    		BCKidLocalInfo localInfo = kid.getLocalInfo();
    		Calendar currentWeek = Calendar.getInstance();
	    	for(int i=0; i<panLimit; i++){
	    		BCKidSummary summary = localInfo.getSummaryForMonth(currentWeek.getTime());
	    		double value = summary == null ? 0 : getGraphValue(summary, currentWeek.getTime());
	    		currentSerie.add(-i, value);
	    		if( (i % (zoomLevel*2)) == 0 ){
					// SimpleDateFormat without a locale uses the default locale, so month names
					// follow the device language.
					String dateString = new SimpleDateFormat("MMM").format(currentWeek.getTime());
					mRenderer.addXTextLabel(-i, dateString);//Monthly
				}else
					if((i*2 % (zoomLevel)) == 0 ){
					mRenderer.addXTextLabel(-i, "");
	    		}
	    		currentWeek.add(Calendar.MONTH, -1);
	    	}
	    	localInfo.saveSummaryIfNeeded();
    	}
    	
    	mDataset.addSeries(currentSerie);
    	mRenderer.addSeriesRenderer(currentRenderer);
    }
    

	/**
	 * Same scheme with one bucket per week; the label shows the first day of that bucket's week
	 * rather than the day the walk is on.
	 */
	private void buildWeeklySeries(BCKid kid, int panLimit) {

		XYSeries currentSerie = new XYSeries("");
    	XYSeriesRenderer currentRenderer = initCurrentRenderer();
    	if(kid != null){
    		BCKidLocalInfo localInfo = kid.getLocalInfo();
    		java.util.Calendar currentWeek = java.util.Calendar.getInstance();
	    	for(int i=0; i<panLimit; i++){
	    		BCKidSummary summary = localInfo.getSummaryForWeek(currentWeek.getTime());
	    		double value = summary == null ? 0 : getGraphValue(summary, currentWeek.getTime());
	    		currentSerie.add(-i, value);
	    		if( (i % (zoomLevel*2)) == 0 ){
					String dateString = DateUtils.formatDateTime(this, BCDateUtils.getDateWithDayTimeStamp(BCDateUtils.getFirstDayTSOfWeek(currentWeek.getTime())).getTime(), DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_ABBREV_MONTH);
					mRenderer.addXTextLabel(-i, dateString);
				}else
					if((i*2 % (zoomLevel)) == 0 ){
					mRenderer.addXTextLabel(-i, "");
	    		}
	    		currentWeek.add(java.util.Calendar.WEEK_OF_YEAR, -1);
	    	}
	    	localInfo.saveSummaryIfNeeded();
    	}
    	mDataset.addSeries(currentSerie);
    	mRenderer.addSeriesRenderer(currentRenderer);
	}

    /**
     * Stacked daily bars: each day gets a ListStackedValue at x minus the days back, holding the
     * key-to-value map from getStackedGraphValue. buidStackedDataSet then turns the whole list
     * into one series per key.
     */
    private void buildStackedDailySeries(BCKid kid, int panLimit){

    	if(kid != null){
    		
    		BCKidLocalInfo localInfo = kid.getLocalInfo();
    		StackedValuesData listStackedValue = new StackedValuesData();
    		Calendar calendar = Calendar.getInstance();
    		for(int i=0; i<panLimit; i++){
    			BCKidSummary summary = localInfo.getSummaryForDay(calendar.getTime(), true);
    			ListStackedValue value = new ListStackedValue();
    			value.setIndex(-i);
    			// getStackedGraphValue may return null; checkAndCompleteStackedValues later
    			// replaces that with an empty map, so such a day stacks as zeros.
    			value.setValues(getStackedGraphValue(summary, calendar.getTime()));
    			if( (i % (zoomLevel*2)) == 0 ){
    	    			String dateString = DateUtils.formatDateTime(this, calendar.getTime().getTime(), DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_ABBREV_MONTH);
    					// Titles follow the same spacing rule as the plain builders, and
    					// buidStackedDataSet uses them as x labels.
    					value.setTitle(dateString);
    			}else
    					if((i*2 % (zoomLevel)) == 0 ){
    					value.setTitle("");
    	    		}
    			listStackedValue.getListValues().add(value);
    			calendar.add(Calendar.DAY_OF_YEAR, -1);
    		}
    		localInfo.saveSummaryIfNeeded();
	    	buidStackedDataSet(listStackedValue);
    	}
    }
    
    private void buildStackedMonthlySeries(BCKid kid, int panLimit){

    	if(kid != null){
    		BCKidLocalInfo localInfo = kid.getLocalInfo();
    		StackedValuesData listStackedValue = new StackedValuesData();
    		Calendar currentWeek = Calendar.getInstance();
	    	for(int i=0; i<panLimit; i++){
	    		BCKidSummary summary = localInfo.getSummaryForMonth(currentWeek.getTime());
	    		ListStackedValue value = new ListStackedValue();
    			value.setIndex(-i);
    			value.setValues(getStackedGraphValue(summary, currentWeek.getTime()));
	    		if( (i % (zoomLevel*2)) == 0 ){
					String dateString = new SimpleDateFormat("MMM").format(currentWeek.getTime());
					value.setTitle(dateString);
				}else
					if((i*2 % (zoomLevel)) == 0 ){
					value.setTitle("");
	    		}
	    		listStackedValue.getListValues().add(value);
	    		currentWeek.add(Calendar.MONTH, -1);
	    	}
	    	localInfo.saveSummaryIfNeeded();
	    	buidStackedDataSet(listStackedValue);
    	}
    }
    
	private void buildStackedWeeklySeries(BCKid kid, int panLimit) {

    	if(kid != null){
    		BCKidLocalInfo localInfo = kid.getLocalInfo();
    		StackedValuesData listStackedValue = new StackedValuesData();
    		java.util.Calendar currentWeek = java.util.Calendar.getInstance();
	    	for(int i=0; i<panLimit; i++){
	    		BCKidSummary summary = localInfo.getSummaryForWeek(currentWeek.getTime());
	    		ListStackedValue value = new ListStackedValue();
    			value.setIndex(-i);
    			value.setValues(getStackedGraphValue(summary, currentWeek.getTime()));
	    		if( (i % (zoomLevel*2)) == 0 ){
					String dateString = DateUtils.formatDateTime(this, BCDateUtils.getDateWithDayTimeStamp(BCDateUtils.getFirstDayTSOfWeek(currentWeek.getTime())).getTime(), DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_ABBREV_MONTH);
					value.setTitle(dateString);
				}else
					if((i*2 % (zoomLevel)) == 0 ){
					value.setTitle("");
	    		}
	    		listStackedValue.getListValues().add(value);
	    		currentWeek.add(java.util.Calendar.WEEK_OF_YEAR, -1);
	    	}
	    	localInfo.saveSummaryIfNeeded();
	    	buidStackedDataSet(listStackedValue);
    	}
	}

	/**
	 * Compares against every legend entry, including those unused by the current data, so a new
	 * key never takes the color of a key that has only dropped out of view.
	 */
	private boolean isColorAlreadyUsed(int colorToCheck){
		boolean result = false;
    	for(ColorForLegend color : listColorForLegend.values()){
    		if(color.getColor() == colorToCheck){
    			return true;
    		}
    	}
    	return result;
	}
	
	
	/**
	 * Makes one series per key over all buckets, gives each key a color, and adds only the series
	 * whose legend entry is selected.
	 */
	private void buidStackedDataSet(StackedValuesData listStackedValue){

		// Must run first: it fills the key list and pads missing keys with 0, so every series has
		// a point at every bucket index.
		checkAndCompleteStackedValues(listStackedValue);
		
		// The map is created once and afterwards only has its used flags reset, so colors and
		// selection states carry over between redraws.
		if(listColorForLegend == null){
			listColorForLegend = new HashMap<String, ColorForLegend>();
		}else{
			resetLegend();
		}
		
    	for(String key : listStackedValue.getListKey()){
    		
	    	XYSeries currentSerie = new XYSeries("");
	    	for(ListStackedValue data : listStackedValue.getListValues()){
				double value = 0d;
				// Summary maps may hold Integer or Double values, so both are unwrapped; the
				// padding inserts Double.
				if(data.getValues().get(key) instanceof Integer){
					value = ((Integer)data.getValues().get(key)).doubleValue();
				}else{
					value = ((Double)data.getValues().get(key)).doubleValue();
				}
				currentSerie.add(data.getIndex(), value);
		    	// Each key adds the same title at the same index, so the repeated calls set
		    	// identical text.
		    	mRenderer.addXTextLabel(data.getIndex(), data.getTitle());
	    	}
	    	XYSeriesRenderer currentRenderer = initStackedRenderer();
			
	    	ColorForLegend colorForLegend = new ColorForLegend();
	    	
	    	//Set the color for the key
			if(!listColorForLegend.containsKey(key)){
				
				// A new key gets a fixed resource color for sleep night or day and nursing left or
				// right, and a palette color otherwise.
				boolean forceColor = true;
				colorForLegend.setKey(key);
				colorForLegend.setUsed(true);
				
				if(selected_button == 500){

					if(key.equals(BCUtils.getLabel(R.string.Night))){
						colorForLegend.setColor(getResources().getColor(R.color.nightSleepColor));
						forceColor = false;
					}else if(key.equals(BCUtils.getLabel(R.string.Day))){
						colorForLegend.setColor(getResources().getColor(R.color.daySleepColor));
						forceColor = false;
					}
				
				}else if(selected_button == 350){
					
					if(key.equals(BCUtils.getLabel(R.string.Left))){
						colorForLegend.setColor(getResources().getColor(R.color.nursingLeftColor));
						forceColor = false;
					}else if(key.equals(BCUtils.getLabel(R.string.Right))){
						colorForLegend.setColor(getResources().getColor(R.color.nursingRightColor));
						forceColor = false;
					}
					
				}
				
				if(forceColor){
					// The palette index saved for this label is tried first. Without one, the
					// index equals the number of keys already known, so the third new key starts
					// at index 2.
					int indexColorPref = BCPreferences.getColorForLabel(key);
					if(indexColorPref == -1){
						indexColorPref = listColorForLegend.size();
						BCUtils.log(Level.INFO, "Color index for stack chart: " + indexColorPref);
					}else{
						BCUtils.log(Level.INFO, "Pref color index for stack chart: " + indexColorPref);
					}
					
					// Steps to the next index while the color is taken, at most
					// MAX_NUMBER_COLOR_SET times; with index 2 taken and 3 free, 3 is used. After
					// a full cycle the last index is used even if its color is taken.
					int nbStep = 0;
					while(nbStep < MAX_NUMBER_COLOR_SET && isColorAlreadyUsed(colorByIndex(indexColorPref))){
						nbStep++;
						indexColorPref++;
					}
					colorForLegend.setColor(colorByIndex(indexColorPref));
					// Stored modulo the palette size, so a later build starts this label from the
					// same color.
					BCPreferences.setColorForLabel(key, indexColorPref % MAX_NUMBER_COLOR_SET);
				}
	
				
				listColorForLegend.put(key, colorForLegend);
				currentRenderer.setColor(colorForLegend.getColor());
				BCUtils.log(Level.INFO, "Color for stack chart: " + colorForLegend.getColor());
	    	}else{
	    		// A known key keeps its color, and marking it used puts it back into the legend.
	    		colorForLegend = listColorForLegend.get(key);
	    		currentRenderer.setColor(colorForLegend.getColor());
	    		colorForLegend.setUsed(true);
				BCUtils.log(Level.INFO, "Color Ex for stack chart: " + colorForLegend.getColor());
	    	}

			// Unselected keys keep their legend entry but add no series. Series and renderer are
			// added together, so their indices stay paired.
			if(colorForLegend.isSelected()){
		    	mDataset.addSeries(currentSerie);
		    	mRenderer.addSeriesRenderer(currentRenderer);
			}
    	}
	}

	/**
	 * The first pass collects the union of keys over all buckets in first-seen order, and the
	 * second inserts 0 for any key a bucket lacks. Example: buckets {Night} and {Day} become
	 * {Night, Day=0} and {Night=0, Day}.
	 */
	private void checkAndCompleteStackedValues(StackedValuesData listStackedValue){
		
		for(ListStackedValue stackedValue : listStackedValue.getListValues()){
			if(stackedValue.getValues() == null){
				stackedValue.setValues(new HashMap<String, Object>());
			}
			for(String key : stackedValue.getValues().keySet()){
				if(!listStackedValue.getListKey().contains((key))){
					listStackedValue.getListKey().add(key);
				}
			}
		}
		for(String key : listStackedValue.getListKey()){
			for(ListStackedValue data : listStackedValue.getListValues()){
				if(data.getValues().containsKey(key) == false){
					data.getValues().put(key, new Double(0));
				}
			}
		}
	}
	
	
	/**
	 * Single-series renderer coloured by getColorSolid for the current category and metric; bar
	 * values are printed only at zoom 1, where the fewest bars are shown.
	 */
	private XYSeriesRenderer initCurrentRenderer(){
    	XYSeriesRenderer currentRenderer = new XYSeriesRenderer();
		currentRenderer.setColor(getColorSolid());
		currentRenderer.setChartValuesTextAlign(Paint.Align.CENTER);
		currentRenderer.setDisplayChartValues(zoomLevel == 1);
		BCUtils.log(Level.INFO, "Color for chart: " + getColorSolid());
		return currentRenderer;
	}
	
	private XYSeriesRenderer initStackedRenderer(){
    	XYSeriesRenderer currentRenderer = new XYSeriesRenderer();
		currentRenderer.setChartValuesTextAlign(Paint.Align.CENTER);
		currentRenderer.setDisplayChartValues(zoomLevel == 1);
		return currentRenderer;
	}
	
	/**
	 * Turns one summary into the bar height for selected_button and selected_command_id. A null
	 * summary, an unknown category or a metric without a case gives 0.
	 */
	public double getGraphValue(BCKidSummary summary, Date date) {

		double graphValue = 0;

		if (summary != null) {

			switch (selected_button) {

			case 300:

				switch (selected_command_id) {

				case R.string.graphTotal:
					graphValue = summary.totalBottleSize;
					break;
				case R.string.graphCount:
					graphValue = summary.nrOfBottle;
					break;
				case R.string.graphInterval:
					// Interval metrics divide the interval total by the count times 60, and a
					// count of 0 gives 0 instead of a division by zero. Example: a total of 7200
					// over 2 intervals gives 60.
					graphValue = summary.intervalBottleNr > 0 ? summary.intervalBottleTotal	/ (summary.intervalBottleNr * 60L) : 0;
					break;
				case R.string.graphAvg:
					graphValue = summary.nrOfBottle > 0 ? summary.totalBottleSize / summary.nrOfBottle : 0;
					break;
				}

				break;
			case 350:

				switch (selected_command_id) {

				case R.string.graphTotal:
					graphValue = summary.totalNursingDuration;
					break;
				case R.string.graphCount:
					graphValue = summary.nrOfNursing;
					break;
				case R.string.graphInterval:
					graphValue = summary.intervalNursingNr > 0 ? summary.intervalNursingTotal	/ (summary.intervalNursingNr * 60L) : 0;
					break;
				case R.string.graphAvg:
					graphValue = summary.nrOfNursing > 0 ? summary.totalNursingDuration / summary.nrOfNursing : 0;
					break;
				}

				break;
			case 2200:
				switch (selected_command_id) {

				case R.string.graphTotal:
					graphValue = summary.totalPumpingSize;
					break;
				case R.string.graphCount:
					graphValue = summary.nrOfPumping;
					break;
				case R.string.graphInterval:
					graphValue = summary.intervalPumpingNr > 0 ? summary.intervalPumpingTotal / (summary.intervalPumpingNr * 60L) : 0;
					break;
				case R.string.graphDuration:
					graphValue = summary.totalPumpingDuration;
					break;
				case R.string.graphVolume:
					graphValue = summary.nrOfPumping > 0 ? summary.totalPumpingSize / summary.nrOfPumping : 0;
					break;
				}
				break;
			case 500:

				Calendar calByDay = Calendar.getInstance();
				calByDay.setTime(date);
				Date now = new Date();
				BCTimer timer = null;
				// The timer from getTimer(2L) is passed to the sleep methods only when this bucket
				// holds the current day, week or month; older buckets pass null.
				switch (getCurrentGraphChartType()) {
				case DAILY:
					if(BCDateUtils.isSameDay(calByDay.getTime(), now)){
						timer = summary.kid.getTimer(2L);
					}
					break;
				case WEEKLY:
					if(BCDateUtils.isSameWeek(calByDay.getTime(), now)){
						timer = summary.kid.getTimer(2L);
					}
					break;
				case MONTHLY:
					if(BCDateUtils.isSameMonth(calByDay.getTime(), now)){
						timer = summary.kid.getTimer(2L);
					}
					break;
				}
				
				switch (selected_command_id) {

				case R.string.graphTotal:
					graphValue = summary.getTotalSleepDuration(timer);
					break;
				case R.string.graphCount:
					graphValue = summary.getNrOfSleep(timer);
					break;
				case R.string.graphLongest:
					graphValue = summary.longuestSleepDuration;
					break;
				case R.string.graphInterval:
					graphValue = summary.intervalSleepNr > 0 ? summary.intervalSleepTotal / (summary.intervalSleepNr * 60L) : 0;
					break;
				}
				break;
			case 400:

				switch (selected_command_id) {

				case R.string.graphTotal:
					graphValue = summary.nrOfDiapers;
					break;
				case R.string.graphBM:
					graphValue = summary.nrOfBMDiapers;
					break;
				case R.string.graphWet:
					graphValue = summary.nrOfWetDiapers;
					break;
				case R.string.graphInterval:
					graphValue = summary.intervalDiapersNr > 0 ? summary.intervalDiapersTotal / (summary.intervalDiapersNr*60L) : 0;
					break;
				}

				break;
				
			case 200:
				// Solid food sums are kept per unit. The first unit key met becomes unitSelected,
				// each key met is recorded for the unit legend, and the loop stops at the selected
				// unit, so keys after it in this summary are not recorded.
				if(summary.nrOfSolidFood > 0 && summary.totalSolidFoodSizeMap != null){
					for(String key : summary.totalSolidFoodSizeMap.keySet()){
						if(unitSelected == null){//Start with first unit
							unitSelected = key;
						}
						if(!listUnit.contains(key)){
							listUnit.add(key);
						}
						
						if(key.equals(unitSelected)){
							graphValue = summary.totalSolidFoodSizeMap.get(key).doubleValue();
							break;
						}
					}
				}
				break;

			case 100:

				switch (selected_command_id) {
					case R.string.graphDuration:
						graphValue = summary.totalStartStopDuration;
						break;
				}
				break;

			case 2500:

				switch (selected_command_id) {
					case R.string.graphTotal:
						graphValue = summary.nrOfPotty;
						break;
					case R.string.Pee:
						graphValue = summary.nrOfWetPotty;
						break;
					case R.string.Poo:
						graphValue = summary.nrOfBMPotty;
						break;
					case R.string.graphInterval:
						graphValue = summary.intervalPottyNr > 0 ? summary.intervalPottyTotal / (summary.intervalPottyNr*60L) : 0;
						break;
				}
				break;

			case 2700:

				switch (selected_command_id) {
					case R.string.graphTotal:
						graphValue = summary.totalCupSize;
						break;
					case R.string.graphCount:
						graphValue = summary.nrOfCup;
						break;
					case R.string.graphInterval:
						graphValue = summary.intervalCupNr > 0 ? summary.intervalCupTotal / (summary.intervalCupNr*60L) : 0;
						break;
					case R.string.graphAvg:
						graphValue = summary.nrOfCup > 0 ? summary.totalCupSize / summary.nrOfCup : 0;
						break;
				}
				break;
		}
		}
		
		return graphValue;
	}

	/**
	 * Returns key-to-value maps for stacked bars, or null when the summary is null or the metric
	 * has no stacked form. Maps taken from the summary are copied into a new HashMap, so the zero
	 * padding added later does not write into the summary.
	 */
	public Map<String, Object> getStackedGraphValue(BCKidSummary summary,Date date) {

		Map<String, Object> graphValueMap = null;
		if (summary != null) {

			switch (selected_button) {

			case 300:

				switch (selected_command_id) {
				case R.string.graphTotal:
					if(summary.totalBottleSizeMap != null){
						graphValueMap = new HashMap<String, Object>(summary.totalBottleSizeMap);
					}
					break;
				case R.string.graphCount:
					if(summary.nrOfBottleMap != null){
						graphValueMap = new HashMap<String, Object>(summary.nrOfBottleMap);
					}
					break;
				}
				break;

			case 500:

				Calendar calByDay = Calendar.getInstance();
				calByDay.setTime(date);
				Date now = new Date();
				BCTimer timer = null;
				switch (getCurrentGraphChartType()) {
				case DAILY:
					if(BCDateUtils.isSameDay(calByDay.getTime(), now)){
						timer = summary.kid.getTimer(2L);
					}
					break;
				case WEEKLY:
					if(BCDateUtils.isSameWeek(calByDay.getTime(), now)){
						timer = summary.kid.getTimer(2L);
					}
					break;
				case MONTHLY:
					if(BCDateUtils.isSameMonth(calByDay.getTime(), now)){
						timer = summary.kid.getTimer(2L);
					}
					break;
				}

				switch (selected_command_id) {

				case R.string.ByType:
					if(summary.sleepDurationMap != null){
						graphValueMap = new HashMap<String, Object>(summary.sleepDurationMap);
					}
					break;
				case R.string.graphCount:
					// Night and day values are boxed as Double, so buidStackedDataSet reads them
					// through its Double branch.
					graphValueMap = new HashMap<String, Object>();
					graphValueMap.put(BCUtils.getLabel(R.string.Night), (double) summary.getNrOfSleepNight(timer));
					graphValueMap.put(BCUtils.getLabel(R.string.Day), (double) summary.getNrOfSleepDay(timer));
					break;
				case R.string.graphTotal:
					graphValueMap = new HashMap<String, Object>();
					graphValueMap.put(BCUtils.getLabel(R.string.Night), (double) summary.getTotalSleepNightDuration(timer));
					graphValueMap.put(BCUtils.getLabel(R.string.Day), (double) summary.getTotalSleepDayDuration(timer));
					break;
				}
				break;

			case 600:

				switch (selected_command_id) {
					case R.string.graphTotal:
						if(summary.moodDurationMap != null){
							graphValueMap = new HashMap<String, Object>(summary.moodDurationMap);
						}
						break;
					case R.string.graphCount:
						if(summary.moodNrMap != null){
							graphValueMap = new HashMap<String, Object>(summary.moodNrMap);
						}
						break;
				}
				break;

			case 700:

				switch (selected_command_id) {
					case R.string.graphTotal:
						if(summary.activityDurationMap != null){
							graphValueMap = new HashMap<String, Object>(summary.activityDurationMap);
						}
						break;
					case R.string.graphCount:
						if(summary.activityNrMap != null){
							graphValueMap = new HashMap<String, Object>(summary.activityNrMap);
						}
						break;
				}
				break;

			case 350:

				switch (selected_command_id) {
					case R.string.graphCountSide:
						graphValueMap = new HashMap<String, Object>();
						graphValueMap.put(BCUtils.getLabel(R.string.Left), (double) summary.nrOfNursingL);
						graphValueMap.put(BCUtils.getLabel(R.string.Right), (double) summary.nrOfNursingR);
						break;
					case R.string.graphTotal:
						graphValueMap = new HashMap<String, Object>();
						graphValueMap.put(BCUtils.getLabel(R.string.Left), (double) summary.totalNursingL);
						graphValueMap.put(BCUtils.getLabel(R.string.Right), (double) summary.totalNursingR);
						break;
				}
				break;

			case 2700:

				switch (selected_command_id) {

				case R.string.graphTotal:
					if(summary.totalCupSizeMap != null){
						graphValueMap = new HashMap<String, Object>(summary.totalCupSizeMap);
					}
					break;
				case R.string.graphCount:
					if(summary.nrOfCupMap != null){
						graphValueMap = new HashMap<String, Object>(summary.nrOfCupMap);
					}
					break;
				}
				break;
			}
		}

		return graphValueMap;
	}
	
	/**
	 * Chooses between stacked and plain bars. A stacked chart takes its data only from
	 * getStackedGraphValue, so the metrics listed here need matching cases there.
	 */
	public boolean isStacked(){
		
		switch(selected_button){
			case 300:
				return selected_command_id == R.string.graphCount || selected_command_id == R.string.graphTotal;
			case 2700:
				return selected_command_id == R.string.graphCount || selected_command_id == R.string.graphTotal;
			case 350:
				return  selected_command_id == R.string.graphCountSide || selected_command_id == R.string.graphTotal;
			case 500:
				return  selected_command_id == R.string.ByType || selected_command_id == R.string.graphCount || selected_command_id == R.string.graphTotal;
			case 600:
			case 700:
				// Always stacked
				return  true;
		}
		return false;
	}

	/**
	 * Picks a palette index per category and metric for plain bars; pairs without a case use index
	 * 0.
	 */
	public int getColorSolid() {
		switch (selected_button) {

			case 300:

				switch (selected_command_id) {
				case R.string.graphTotal:
					return colorByIndex(0);
				case R.string.graphCount:
					return colorByIndex(1);
				case R.string.graphInterval:
					return colorByIndex(3);
				case R.string.graphAvg:
					return colorByIndex(2);
				}
				break;
			case 350:

				switch (selected_command_id) {
				case R.string.graphTotal:
					return colorByIndex(16);
				case R.string.graphCount:
					return colorByIndex(1);
				case R.string.graphInterval:
					return colorByIndex(3);
				case R.string.graphAvg:
					return colorByIndex(2);
				}
				break;
			case 2200:
				switch (selected_command_id) {
				case R.string.graphTotal:
					return colorByIndex(3);
				case R.string.graphCount:
					return colorByIndex(4);
				case R.string.graphInterval:
					return colorByIndex(10);
				case R.string.graphDuration:
					return colorByIndex(7);
				case R.string.graphVolume:
					return colorByIndex(8);
				}
				break;
			case 500:

				switch (selected_command_id) {
				case R.string.graphTotal:
					return colorByIndex(4);
				case R.string.graphCount:
					return colorByIndex(5);
				case R.string.graphLongest:
					return colorByIndex(0);
				case R.string.graphInterval:
					return colorByIndex(7);
				}
				break;
			case 400:

				switch (selected_command_id) {
				case R.string.graphTotal:
					return colorByIndex(8);
				case R.string.graphBM:
					return colorByIndex(9);
				case R.string.graphWet:
					return colorByIndex(10);
				case R.string.graphInterval:
					return colorByIndex(11);
				}
				break;
			case 2500:

				switch (selected_command_id) {

					case R.string.graphTotal:
						return colorByIndex(12);
					case R.string.Pee:
						return colorByIndex(14);
					case R.string.Poo:
						return colorByIndex(13);
					case R.string.graphInterval:
						return colorByIndex(15);
				}
				break;
			case 2700:

				switch (selected_command_id) {
				case R.string.graphTotal:
					return colorByIndex(12);
				case R.string.graphCount:
					return colorByIndex(14);
				case R.string.graphInterval:
					// Index 18 wraps to 0 in colorByIndex.
					return colorByIndex(18);
				case R.string.graphAvg:
					return colorByIndex(16);
				}
				break;
		}
		return colorByIndex(0);
	}

	/**
	 * Example: index 4 reads position 8, index 9 reads position 1, index 17 reads position 17, and
	 * index 20 wraps to 2 and reads position 4.
	 */
	public int colorByIndex(int idx) {
		idx = idx % MAX_NUMBER_COLOR_SET;
		if(idx < 9){
			return Color.parseColor(s_materialColors[idx*2]);
		}else{
			return Color.parseColor(s_materialColors[(idx-9)*2+1]);
		}
	}

	/**
	 * Pairs without a case count as plain numbers.
	 */
	public int getGraphUnit() {
		switch (selected_button) {

			case 300:

				switch (selected_command_id) {

					case R.string.graphTotal:
						return UNIT_VOLUME;
					case R.string.graphCount:
						return UNIT_NUMBER;
					case R.string.graphInterval:
						return UNIT_DURATION;
					case R.string.graphAvg:
						return UNIT_VOLUME;
				}

				break;
			case 350:

				switch (selected_command_id) {

					case R.string.graphTotal:
					case R.string.graphAvg:
					case R.string.graphInterval:
						return UNIT_DURATION;
					case R.string.graphCount:
						return UNIT_NUMBER;
				}

				break;
			case 2200:
				switch (selected_command_id) {

					case R.string.graphTotal:
					case R.string.graphVolume:
						return UNIT_VOLUME;
					case R.string.graphCount:
						return UNIT_NUMBER;
					case R.string.graphInterval:
					case R.string.graphDuration:
						return UNIT_DURATION;
				}
				break;
			case 500:

				switch (selected_command_id) {

					case R.string.graphCount:
						return UNIT_NUMBER;
					case R.string.graphTotal:
					case R.string.graphLongest:
					case R.string.graphInterval:
					case R.string.ByType:
						return UNIT_DURATION;
				}

				break;
			case 400:

				switch (selected_command_id) {

					case R.string.graphTotal:
					case R.string.graphBM:
					case R.string.graphWet:
						return UNIT_NUMBER;
					case R.string.graphInterval:
						return UNIT_DURATION;
				}

				break;

			case 600:

				switch (selected_command_id) {

					case R.string.graphCount:
						return UNIT_NUMBER;
					case R.string.graphTotal:
						return UNIT_DURATION;
				}
				break;

			case 700:

				switch (selected_command_id) {

					case R.string.graphCount:
						return UNIT_NUMBER;
					case R.string.graphTotal:
						return UNIT_DURATION;
				}
				break;

			case 100:

				switch (selected_command_id) {
					case R.string.graphDuration:
						return UNIT_DURATION;
				}
				break;

			case 2500:

				switch (selected_command_id) {

					case R.string.graphTotal:
						return UNIT_NUMBER;

					case R.string.graphInterval:
						return UNIT_DURATION;
				}
				break;
			case 2700:

				switch (selected_command_id) {
					case R.string.graphTotal:
						return UNIT_VOLUME;

					case R.string.graphInterval:
						return UNIT_DURATION;
					case R.string.graphAvg:
						return UNIT_VOLUME;
				}
				break;

			}

		return UNIT_NUMBER;
	}
    
	/**
	 * Called by the chart library for axis labels and bar values; a value of 0 gives an empty
	 * string.
	 */
	@Override
	public String formatLabel(double value, boolean isNeedUnit) {
		String unit = "";
		if(value == 0){
			return "";
		}else if(isGrowth()){
			// Percentile axis values are labelled as percentiles. Measured values are converted
			// back to the stored unit, formatted by the post layouts and stripped of spaces.
			if(isPercentileOnly()){
				return BCUtils.getPercentileText((int) value);
			}else if(selected_button == 1700){
					String unitString = PostWeightLayout.getWeightFromOz(weightToOz(value), targetUnit, true);
					unitString = unitString.replaceAll(" ", "");
					return unitString;
			}else if(selected_button == 1800){
				String unitString = PostHeightLayout.getHeightFromCm(heightToCm(value), targetUnit, true);
				unitString = unitString.replaceAll(" ", "");
				return unitString;
			}else if(selected_button == 1900){
				String unitString = PostHeadSizeLayout.getHeadSizeFromCm(headSizeToCm(value), targetUnit, true);
				unitString = unitString.replaceAll(" ", "");
				return unitString;
			}
		}
		
		switch(getGraphUnit()){
			case UNIT_DURATION:
				return BCDateUtils.formatDuration((long) value, true, false);
			case UNIT_VOLUME:
				//Convert to ml if needed
				if(sizeUnit == 1){
					// Volumes are held in ounces and converted to ml only for display.
					value = BCUtils.OZ2ML(value);
				}
				// The unit label is appended only when isNeedUnit is false.
				if(!isNeedUnit){
					unit = sizeUnitLabel;
				}
				
				break;
		}
		// Values below 100 keep at most one decimal and larger ones none: 12.345 gives "12.3",
		// 12.04 gives "12", and 150.7 gives "151".
		if(value != Math.round(value) && value < 100){
			value = Math.round(value*10)/10d;
		}
		
		if((value == Math.round(value)) || value >= 100){//we have an integer / over 100 no decimal
				return Math.round(value) +unit;
		}
		return Math.round(value*10)/10d +unit;//one decimal
	}
    
	/**
	 * The first initButtons call runs on the main thread so the buttons and chart exist when the
	 * screen shows. The background task then reloads the summary and calls initButtons again when
	 * it finishes.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		class RecalcButtonTask extends AsyncTask<Void, Void, BCKidSummary>{
			@Override
			protected BCKidSummary doInBackground(Void... params) {
				return BCKidSummary.reloadOverallData(BCKid.getActiveKid());
			}
			@Override
			protected void onPostExecute(BCKidSummary summary) {
				initButtons(summary);
			}
		}

		initButtons(BCKidSummary.reloadOverallData(BCKid.getActiveKid()));
		// Redraws the chart for the current category even when initButtons left the selection
		// unchanged.
		onButtonClick(selected_button);
		scrollToSelectedButton();
		
		new RecalcButtonTask().execute();
	}

	/**
	 * The first command of each array becomes the default metric when a category is chosen; growth
	 * codes return null.
	 */
	public int[] getCommandsForButton(int button){
		switch (button) {
		case 400:
			return new int[] { R.string.graphTotal, R.string.graphBM,
					R.string.graphWet, R.string.graphInterval };
		case 600:
			return new int[] { R.string.graphCount, R.string.graphTotal };
		case 700:
			return new int[] { R.string.graphCount, R.string.graphTotal };
		case 300:
			return new int[] { R.string.graphTotal,  R.string.graphCount, R.string.graphAvg, R.string.graphInterval };
		case 2700:
			return new int[] { R.string.graphTotal, R.string.graphCount, R.string.graphAvg, R.string.graphInterval };
		case 350:
			return new int[] {  R.string.graphTotal,  R.string.graphCountSide, R.string.graphCount, R.string.graphAvg, R.string.graphInterval };
		case 2200:
			return new int[] { R.string.graphTotal, R.string.graphCount, R.string.graphDuration, R.string.graphVolume, R.string.graphInterval };
		case 500:
			return new int[] { R.string.graphTotal, R.string.graphCount, R.string.graphLongest, R.string.graphInterval, R.string.ByType };
		case 200:
			return new int[]{R.string.graphTotal};
		case 100:
			return new int[] { R.string.graphDuration };
		case 2500:
			return new int[] { R.string.graphTotal, R.string.Poo, R.string.Pee, R.string.graphInterval };
		}
		return null;
	}
	
	/**
	 * Builds a localized title, used as the email subject and bitmap caption. Growth charts name
	 * the kid and the measure; bar charts name the metric and the period.
	 */
	public String getTitleForEmail(BCKid kid){
		String title;
		
		if(isGrowth()){
			
			int titleId =R.string.graphTitleWeight;

			if(selected_button == 1700){
				titleId =R.string.graphTitleWeight;
			}else if(selected_button == 1800){
				titleId =R.string.graphTitleHeight;
			}else if(selected_button == 1900){
				titleId =R.string.graphTitleHeadSize;
			}
			
			//Growth
			if(kid == null)
				title = BCUtils.getLabel(titleId);
			else{
				title = BCUtils.getLabel(R.string.growthChartTitleFormat).replace("%1", kid.name).replace("%2",BCUtils.getLabel(titleId));
			}
			
		}else{

			title = BCUtils.getLabel(R.string.graphTitleSleepTotal);
			// Period text, appended at the end in both the kid and no-kid forms.
			int idTypeChart = 0;
			
			switch(getCurrentGraphChartType()){
				case WEEKLY:
					idTypeChart = R.string.byWeek;
					break;
				case MONTHLY:
					idTypeChart = R.string.byMonth;
					break;
				default://DAILY
					idTypeChart = R.string.byDay;
					break;
			}
			
			int selectedCategory = 0;
			
			switch (selected_button) {
	
				case 100:
					selectedCategory = 100;
					title = BCStatus.getCategoryLabel(selectedCategory)+ " : "+ BCUtils.getLabel(R.string.graphDuration);
					break;
				case 200:
					selectedCategory = 200;
					title = BCStatus.getCategoryLabel(selectedCategory)+ " : "+ BCUtils.getLabel(R.string.graphTotal);
					break;
				case 300:
					selectedCategory = 300;
					switch (selected_command_id) {
						case R.string.graphTotal: title = BCUtils.getLabel(R.string.graphTitleBibTotal); break;
						case R.string.graphCount: title = BCUtils.getLabel(R.string.graphTitleBibCount); break;
						case R.string.graphAvg: title = BCUtils.getLabel(R.string.graphTitleBibAvg); break;
						case R.string.graphInterval: title = BCUtils.getLabel(R.string.graphTitleBibInt); break;
					}
					break;
				case 350:
					selectedCategory = 350;
					switch (selected_command_id) {
						case R.string.graphTotal: title = BCUtils.getLabel(R.string.graphTitleNursingTotal); break;
						case R.string.graphCount: title = BCUtils.getLabel(R.string.graphTitleNursingCount); break;
						case R.string.graphCountSide: title = BCUtils.getLabel(R.string.graphTitleNursingCountSide); break;
						case R.string.graphAvg: title = BCUtils.getLabel(R.string.graphTitleNursingAvg); break;
						case R.string.graphInterval: title = BCUtils.getLabel(R.string.graphTitleNursingInt); break;
					}
					break;
				case 400:
					selectedCategory = 400;
					switch (selected_command_id) {
						case R.string.graphTotal: title = BCUtils.getLabel(R.string.graphTitleDiaperTotal); break;
						case R.string.graphBM: title = BCUtils.getLabel(R.string.graphTitleDiaperBM); break;
						case R.string.graphWet: title = BCUtils.getLabel(R.string.graphTitleDiaperWet); break;
						case R.string.graphInterval: title = BCUtils.getLabel(R.string.graphTitleDiaperInt); break;
					}
					break;
				case 500:
					switch (selected_command_id) {
						case R.string.graphTotal: title = BCUtils.getLabel(R.string.graphTitleSleepTotal); break;
						case R.string.graphCount: title = BCUtils.getLabel(R.string.graphTitleSleepCount); break;
						case R.string.graphLongest: title = BCUtils.getLabel(R.string.graphTitleSleepLongest); break;
						case R.string.graphInterval: title = BCUtils.getLabel(R.string.graphTitleSleepInt); break;
						// Keeps a literal %1 that is replaced by the category label below.
						case R.string.ByType: title = String.format("%s %s", "%1", BCUtils.getLabel(R.string.ByType)); break;
					}
					selectedCategory = 500;
					break;
				case 600:
					selectedCategory = 600;
					switch (selected_command_id) {
						case R.string.graphTotal: title = BCUtils.getLabel(R.string.graphTotal); break;
						case R.string.graphCount: title = BCUtils.getLabel(R.string.graphCount); break;
					}
					title = BCStatus.getCategoryLabel(selectedCategory)+ " : "+ title;
					break;
				case 700:
					selectedCategory = 700;
					switch (selected_command_id) {
						case R.string.graphTotal: title = BCUtils.getLabel(R.string.graphTotal); break;
						case R.string.graphCount: title = BCUtils.getLabel(R.string.graphCount); break;
					}
					title = BCStatus.getCategoryLabel(selectedCategory)+ " : "+ title;
					break;
				case 2200:
					selectedCategory = 2200;
					switch (selected_command_id) {
						case R.string.graphTotal: title = BCUtils.getLabel(R.string.graphTitlePumpingTotal); break;
						case R.string.graphCount: title = BCUtils.getLabel(R.string.graphTitlePumpingTotalCount); break;
						case R.string.graphDuration: title = BCUtils.getLabel(R.string.graphTitlePumpingAvg); break;
						case R.string.graphVolume: title = BCUtils.getLabel(R.string.graphTitlePumpingQty); break;
						case R.string.graphInterval: title = BCUtils.getLabel(R.string.graphTitlePumpingInt); break;
					}
					break;
				case 2500:
					selectedCategory = 2500;
					switch (selected_command_id) {
	
						case R.string.graphTotal: title = BCUtils.getLabel(R.string.graphTitlePottyTotal); break;
						case R.string.Poo: title = BCUtils.getLabel(R.string.graphTitlePottyPoo); break;
						case R.string.Pee: title = BCUtils.getLabel(R.string.graphTitlePottyPee); break;
						case R.string.graphInterval: title = BCUtils.getLabel(R.string.graphTitlePottyInt); break;
	
					}
					break;
				case 2700:
					switch (selected_command_id) {
						case R.string.graphTotal: title = BCUtils.getLabel(R.string.graphTotal); break;
						case R.string.graphCount: title = BCUtils.getLabel(R.string.graphCount); break;
						case R.string.graphAvg: title = BCUtils.getLabel(R.string.graphAvg); break;
						case R.string.graphInterval: title = BCUtils.getLabel(R.string.graphInterval); break;
					}
					selectedCategory = 2700;
					title = BCStatus.getCategoryLabel(selectedCategory)+ " : "+ title;
					break;
			}
			
			// Any %1 left in the title is replaced by the category label. With a kid,
			// graphTitleFormat takes the name, title and period as %1, %2 and %3.
			if(kid == null)
				title = title.replace("%1", BCStatus.getCategoryLabel(selectedCategory)) + " "+ BCUtils.getLabel(idTypeChart);
			else{
				title = BCUtils.getLabel(R.string.graphTitleFormat).replace("%1", kid.name).replace("%2",title.replace("%1", BCStatus.getCategoryLabel(selectedCategory))).replace("%3", BCUtils.getLabel(idTypeChart));
			}
		}
			
		return title;
	}

	
	/**
	 * Adds one metric button; its label resource id is also the command id passed to
	 * onCommandClick.
	 */
	public SegmentedButtonView addButtonToCommandBar(LinearLayout layout,
			final int label) {
		SegmentedButtonView button = new SegmentedButtonView(this);
		button.setMainText(BCUtils.getLabel(label));
		button.setSelected(false);
		button.setBottomViewMarginTop(0);
		button.setMainTextSize(14);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onCommandClick(v, label);
			}
		});
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, BCUtils.dpToPixel(30));
		params.setMargins(20, 10, 20, 10);
		// Weight 1 shares the command bar's width among the buttons.
		params.weight = 1;
		layout.addView(button, params);
		return button;
	}

	
	/**
	 * Moves the highlight to the clicked metric button, stores its id and redraws.
	 */
	public void onCommandClick(View v, int commandId) {

		if (selected_command != null) {
			selected_command.setSelected(false);
		}
		selected_command = v;
		selected_command_id = commandId;
		v.setSelected(true);
		fillData(false);
	}

	@Override
	public void onClick(View v) {
		// Clicks that onButtonClick does not report as handled go on to the parent's click
		// handling.
		if(!onCategoryButtonClick(v.getId())){
			super.onClick(v);
		}
	}

	/**
	 * Only category buttons are saved as the last selected category, so zoom and action clicks
	 * never overwrite it.
	 */
	public boolean onCategoryButtonClick(int b) {
		if (listeButton.containsKey(b)) {
			//Record selected category
			BCPreferences.setLongSettings("PrefsLastGraphCategorySelected", b);
		}
		return onButtonClick(b);
	}

	/**
	 * Returns true only for bar categories when buttons exist and for the two zoom buttons.
	 * Growth, share and add clicks act but return false, so onClick also passes them to the
	 * parent.
	 */
	public boolean onButtonClick(int button) {

		switch (button) {
			//Bar charts for:
		
			case 300:
			case 350:
			case 400:
			case 500:
			case 600:
			case 700:
			case 200:
			case 100:
			case 2500:
			case 2200:
			case 2700:
				// Leaving a growth chart resets zoom to 1, because the two chart kinds read
				// zoomLevel in opposite directions.
				if(isGrowth()){
					zoomLevel = 1;
				}

				findViewById(R.id.needBirthday).setVisibility(View.GONE);
				findViewById(R.id.chart).setVisibility(View.VISIBLE);
				findViewById(R.id.chartTypeGroup).setVisibility(View.VISIBLE);
				findViewById(R.id.typeDataRadioGroup).setVisibility(View.GONE);
				findViewById(R.id.commandbar).setVisibility(View.VISIBLE);
				
				if (listeButton.size() > 0) {
					if (selected_button != -1 && listeButton.containsKey(selected_button))
						listeButton.get(selected_button).setSelected(false);
					selected_button = button;
					LinearLayout layout = (LinearLayout) findViewById(R.id.commandbar);
					layout.removeAllViews();
					int[] commands = getCommandsForButton(button);
					// The previous metric is kept when the new category offers it, and otherwise
					// the first command is used; onCommandClick then redraws.
					int defaultCommand = commands[0];
					View v = null;
					for (int i : commands) {
						SegmentedButtonView scratch = addButtonToCommandBar(layout, i);
						if (i == selected_command_id) {
							v = scratch;
							defaultCommand = selected_command_id;
						}
					}
					if(v == null){
						v = layout.getChildAt(0);
					}
					//select default button : 1) same label as before or 2) first button in the layout
					onCommandClick(v, defaultCommand);
					return true;
				}
				
			case 1800:
			case 1900:
			case 1700: // Growth
				hideStackedLegend();
				hideUnitLegend();
				findViewById(R.id.chartTypeGroup).setVisibility(View.GONE);
				findViewById(R.id.typeDataRadioGroup).setVisibility(View.VISIBLE);
				// Growth charts open at level 2, the zoomed view around the measurements.
				zoomLevel = ZOOM_MAX_GROWTH;
				findViewById(R.id.commandbar).setVisibility(View.GONE);
				if (listeButton.size() > 0) {
					if (selected_button != -1 && listeButton.containsKey(selected_button))
						listeButton.get(selected_button).setSelected(false);
					selected_button = button;

					fillData(false);
				}
				
				break;
			case R.id.ButtonAction:

				PopupMenu actionPopUpMenu = new PopupMenu(this, findViewById(R.id.ButtonAction));
				actionPopUpMenu.getMenuInflater().inflate(R.menu.graph_share_menu, actionPopUpMenu.getMenu());
				actionPopUpMenu.getMenu().findItem(R.id.shareSocial).setVisible(true);
				
				actionPopUpMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
					
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						// Email, social share and print each capture the chart as a bitmap; the
						// click is reported as consumed for any item.
						if(item.getItemId() == R.id.shareEmail){
							doEmail();
						}else if(item.getItemId() == R.id.shareSocial){
							share();//Social
						}else if(item.getItemId() == R.id.sharePrint){
							print();
						}
						return true;
					}
				});
				actionPopUpMenu.show();
				
				break;

			case R.id.ButtonAdd:
				// Opens the editor for a new entry of the selected category.
				StatusUIHelper.editStatus(selected_button, null, this, 0);
				break;

			case R.id.zoomin:
				
				// Zoom in doubles the level for growth but halves it for bar charts, where a
				// smaller level shows fewer, wider bars; zoom out does the reverse.
				if(isGrowth()){
					if (zoomLevel < ZOOM_MAX)
						zoomLevel *= 2;
				}else{
					if (zoomLevel > 1)
						zoomLevel /= 2;
				}

				fillData(false);

				return true;

			case R.id.zoomout:

				if(isGrowth()){
					if (zoomLevel > 1)
						zoomLevel /= 2;
				}else{
					if (zoomLevel < ZOOM_MAX)
						zoomLevel *= 2;
				}

				fillData(false);

				return true;
		}

		return false;
	}

	/**
	 * Captures the chart with its title and hands it to the print helper together with the base
	 * context saved in attachBaseContext.
	 */
	public void print(){
		String title = getTitleForEmail(BCKid.getActiveKid());
		Bitmap bitmap = getViewToBitmap(title, true);
		BCUtils.doPrint(this,primaryBaseActivity, bitmap, "graph");
	}
	
    @Override
    protected void attachBaseContext(Context baseContext) {
        primaryBaseActivity = baseContext;
        super.attachBaseContext(baseContext);
    }

	public String getEmailLabel() {
		return BCUtils.getLabel(R.string.menuEmailGraph);
	}
	@Override
	public void onListChangedInternal() {

		BCKid activeKid = BCKid.getActiveKid();
	   	if(activeKid != null &&  currentKidId != activeKid.kidId){
	   		setCurrentGraphChartType(GraphChartType.DAILY);
	   		currentKidId = BCKid.getActiveKid().kidId;
    		long id = BCPreferences.getLongSettings("PrefsLastGraphCategorySelected", -1);
    		if(id != -1){
    			selected_button = (int)id;//Use last category saved
    		}
	   	}
		
	   	initTypeGraphList();
		
	   	fillData(false);
	}
	@Override
    protected void onCustoChanged() {
    	redrawNavBar();
    }
    
	public void share(){
		String title = getTitleForEmail(BCKid.getActiveKid());
		Bitmap bitmap = getViewToBitmap(title, true);
		BCUtils.share(this, bitmap);
	}
	
	/**
	 * Sends the chart image with the title as subject, addressed to the kid's caregivers other
	 * than the current user. The attachment name is the app name without spaces followed by
	 * "Graph.jpg".
	 */
	public void doEmail() {

		Intent email = new Intent();
		email.setType("image/jpg");

		BCKid activeKid = BCKid.getActiveKid();
		String subject = getTitleForEmail(activeKid);

    	String[] caregiversList = activeKid.getEmailListOfCaregiversExceptMe(BCUser.getActiveUser());
		
		  email.putExtra(android.content.Intent.EXTRA_EMAIL, caregiversList);
		 
		email.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
		
		Bitmap bitmap = getViewToBitmap(subject, true);
		
		BCUtils.addImageToEmail(this, BCPreferences.getAppName().replace(" ", "")+"Graph.jpg", bitmap, email, 90);
		
		email.setAction(Intent.ACTION_SEND);
		startActivity(Intent.createChooser(email,
				BCUtils.getLabel(R.string.pleaseWait)));
	}
	
	@Override
    public boolean onOptionsItemSelected(int id) {
        switch (id) {
        case R.id.menuEmail:
        	doEmail();
            return true;
        }
        
        return super.onOptionsItemSelected(id);
    }
    

	/**
	 * Shows the week option when the first entry is more than 7 days old and the month option when
	 * it is more than 31. It also selects the radio matching currentGraphChartType, installs the
	 * period listener and tints the controls for the kid and night mode.
	 */
	private void initTypeGraphList() {
		
		BCKid activeKid = BCKid.getActiveKid();
		BCKidLocalInfo localInfo = activeKid == null ? null : activeKid.getLocalInfo();
		if(activeKid == null){
			return;
		}
		
		int nbDays = BCDateUtils.getNbDaysBetween2Date(BCDateUtils.getDateWithDayTimeStamp(localInfo.firstEntryTimeStamp));
		if(nbDays > 7){
			findViewById(R.id.byWeekRadio).setVisibility(View.VISIBLE);
		}
		if(nbDays > 31){
			findViewById(R.id.byMonthRadio).setVisibility(View.VISIBLE);
		}
		
		switch(currentGraphChartType){
			case WEEKLY:
				chartTypeRadioGroup.check(R.id.byWeekRadio);
				break;
			case MONTHLY:
				chartTypeRadioGroup.check(R.id.byMonthRadio);
				break;
			case DAILY:
				chartTypeRadioGroup.check(R.id.byDayRadio);
				break;
			default:
				break;
		}
		
		// A period change passes true, so the visible range resets to the newest buckets.
		chartTypeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				GraphChartType type = GraphChartType.DAILY;
				
				switch(checkedId){
					case R.id.byWeekRadio:
						type = GraphChartType.WEEKLY;
						break;
					case R.id.byMonthRadio:
						type = GraphChartType.MONTHLY;
						break;
					case R.id.byDayRadio:
					default:
						type = GraphChartType.DAILY;
						break;
				}
				setCurrentGraphChartType(type);
				fillData(true);
			}
		});
		
		RadioButton radioButtonByDay = (RadioButton) findViewById(R.id.byDayRadio);
		RadioButton radioButtonByWeek = (RadioButton) findViewById(R.id.byWeekRadio);
		RadioButton radioButtonByMonth = (RadioButton) findViewById(R.id.byMonthRadio);
		RadioButton radioButtonByData = (RadioButton) findViewById(R.id.byDataRadio);
		RadioButton radioButtonByPercent = (RadioButton) findViewById(R.id.byPercentRadio);
		
		radioButtonByDay.setButtonTintList(ColorStateList.valueOf(BCPreferences.getTintColor(BCKid.getActiveKid())));
		radioButtonByWeek.setButtonTintList(ColorStateList.valueOf(BCPreferences.getTintColor(BCKid.getActiveKid())));
		radioButtonByMonth.setButtonTintList(ColorStateList.valueOf(BCPreferences.getTintColor(BCKid.getActiveKid())));
		radioButtonByData.setButtonTintList(ColorStateList.valueOf(BCPreferences.getTintColor(BCKid.getActiveKid())));
		radioButtonByPercent.setButtonTintList(ColorStateList.valueOf(BCPreferences.getTintColor(BCKid.getActiveKid())));
		
		
		ImageButton ButtonAction = ((ImageButton)findViewById(R.id.ButtonAction));
		ImageButton zoomoutButton = ((ImageButton)findViewById(R.id.zoomout));
		ImageButton zoomInButton = ((ImageButton)findViewById(R.id.zoomin));
		ImageButton ButtonAdd = ((ImageButton)findViewById(R.id.ButtonAdd));
		
		ButtonAction.setImageResource(isNightMode ? R.drawable.share_white : R.drawable.share_black);
		zoomoutButton.setImageResource(isNightMode ? R.drawable.zoom_out_white : R.drawable.zoom_out);
		zoomInButton.setImageResource(isNightMode ? R.drawable.zoom_in_white : R.drawable.zoom_in);
		ButtonAdd.setImageResource(isNightMode ? R.drawable.add_circle_white : R.drawable.add_circle);
		
	}

	/**
	 * Inflates one category button, sizes it, adds it to the bar and selects it when it matches
	 * selected_button.
	 */
	protected void createButton(final int category) {
		
		int numCategoriesHorizontal = 5;
		double divisor = 5.5;
		// On landscape tablets eight buttons fit across instead of five, and the category and
		// period layouts are made visible.
		if(BCUtils.isTablet(this) && getResources().getBoolean(R.bool.is_landscape)){
			findViewById(R.id.categoriesLayout).setVisibility(View.VISIBLE);
			findViewById(R.id.chartTypeLayout).setVisibility(View.VISIBLE);
			numCategoriesHorizontal = 8;
			divisor = 8.5;
		}
		
		
		WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		// Computed once. With more categories than fit, the width is divided by that count plus
		// one half, and otherwise shared equally. Example: 1080 pixels with 14 categories gives
		// about 196, and with 4 categories 270.
		if (itemWidth == 0 ) 
		{ 
			if ( listCategoriesEnable.size() > 0) 
			{
				if(listCategoriesEnable.size()> numCategoriesHorizontal){
					itemWidth = width / divisor ; 
				}else{
					itemWidth = width / listCategoriesEnable.size() ; 
				}
			}
			else
			{
				itemWidth = width; 
			}
		}

		LinearLayout button = (LinearLayout) getLayoutInflater().inflate(R.layout.category_graph_item, null);
		((ImageView)button.findViewById(R.id.categoryImage)).setImageResource(BCStatus.getDrawableId(category));
		((TextView)button.findViewById(R.id.categoryTitle)).setText(BCStatus.getCategoryLabel(category));
		
		// The view id is the category code, which is how onClick recognises category buttons.
		button.setId(category);
		button.setOnClickListener(this);
        
        ((LinearLayout)findViewById(R.id.buttonLayout)).addView(button);
		ViewGroup.LayoutParams layoutParams = button.getLayoutParams(); 
		layoutParams.width = (int) itemWidth;
		button.setLayoutParams(layoutParams);
        
		listeButton.put(category, button);
		button.setBackgroundDrawable(BCUtils.makeSelector(this,BCPreferences.getLightColorNavBarForKid(BCKid.getActiveKid())));
		
		if(selected_button == -1){
			selected_button = category;
		}
		
		if(selected_button == category){
			button.setSelected(true);
		}else{
			button.setSelected(false);
		}
	}
	
    /**
     * One clickable row per unit in listUnit; the selected unit shows a checked image, and a click
     * plots that unit instead.
     */
    private void drawUnitLegend(){
    	
    	((LinearLayout)findViewById(R.id.graphUnitLegend)).setVisibility(View.VISIBLE);
    	LinearLayout legendLayout = ((LinearLayout)findViewById(R.id.graphUnitLegendLayout));
    	legendLayout.removeAllViews();
    	
    	for(String key : listUnit){
        	LinearLayout itemLayout = new LinearLayout(this);
        	itemLayout.setTag(key);
        	itemLayout.setOrientation(LinearLayout.HORIZONTAL);
        	itemLayout.setClickable(true);
        	itemLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String unit = (String) v.getTag();
					GraphActivity.this.unitSelected = unit;
					GraphActivity.this.fillData(false);
				}
			});
        	
        	LinearLayout.LayoutParams linearLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT);
        	linearLayoutParam.setMargins(0, 0, 20, 0);
        	itemLayout.setLayoutParams(linearLayoutParam);

			RoundedImageView imageView = new RoundedImageView(this);
			
			if(unitSelected.equals(key)){
        		imageView.setBackgroundResource(R.drawable.photo_checked);
        	}else{
        		imageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_image_border));
        	}
        	LinearLayout.LayoutParams imageLayoutParam = new LinearLayout.LayoutParams(BCUtils.dpToPixel(20), BCUtils.dpToPixel(20));
			imageLayoutParam.setMargins(BCUtils.dpToPixel(5), BCUtils.dpToPixel(5), BCUtils.dpToPixel(5), BCUtils.dpToPixel(5));
			imageView.setLayoutParams(imageLayoutParam);
			itemLayout.addView(imageView);

			TextView textView = new TextView(this);
        	textView.setText(key);
        	textView.setTextColor(getThemeColor(28));
        	LinearLayout.LayoutParams textLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, BCUtils.dpToPixel(30));
        	textLayoutParam.setMargins(BCUtils.dpToPixel(5), BCUtils.dpToPixel(5), BCUtils.dpToPixel(5), BCUtils.dpToPixel(5));
        	textView.setLayoutParams(textLayoutParam);
        	itemLayout.addView(textView);

        	legendLayout.addView(itemLayout);
    	}
    	 
    }

    private void hideUnitLegend(){
    	
    	((LinearLayout)findViewById(R.id.graphUnitLegend)).setVisibility(View.GONE);
    }
    
	private void hideStackedLegend(){
		((HorizontalScrollView)findViewById(R.id.graphLegendScrollView)).setVisibility(View.GONE);
	}
	/**
	 * Lists the legend entries used by the current data. Selected ones show a 40 by 40 bitmap
	 * filled with their color and the rest a border only, and a click toggles the selection and
	 * redraws.
	 */
	private void drawStackedLegend() {
		
		HorizontalScrollView scrollView = (HorizontalScrollView)findViewById(R.id.graphLegendScrollView);
		LinearLayout legendLayout = ((LinearLayout)findViewById(R.id.graphLegendLayout));
		legendLayout.removeAllViews();
		scrollView.setVisibility(View.VISIBLE);
		
		// Entry order follows the HashMap iteration order of listColorForLegend.
		List<ColorForLegend> list = getLegendItems();
		for(ColorForLegend color : list){
        	LinearLayout itemLayout = new LinearLayout(this);
        	itemLayout.setTag(color.getKey());
        	itemLayout.setOrientation(LinearLayout.HORIZONTAL);
        	itemLayout.setClickable(true);
        	itemLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String key = (String) v.getTag();
					if(listColorForLegend.containsKey(key)){
						listColorForLegend.get(key).changeSelect();
						GraphActivity.this.fillData(false);
					}
				}
			});
        	
        	LinearLayout.LayoutParams linearLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT);
        	itemLayout.setLayoutParams(linearLayoutParam);

			RoundedImageView imageView = new RoundedImageView(this);
        	if(color.isSelected()){
            	Bitmap colorBitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
            	Canvas colorBitmapCanvas = new Canvas(colorBitmap);
				colorBitmapCanvas.drawColor(color.getColor());
				imageView.setImageBitmap(colorBitmap);
				imageView.setCornerRadius(20);
        	}else{
        		imageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_image_border));
        	}
        	LinearLayout.LayoutParams imageLayoutParam = new LinearLayout.LayoutParams(BCUtils.dpToPixel(20), BCUtils.dpToPixel(20));
			imageLayoutParam.setMargins(BCUtils.dpToPixel(5), BCUtils.dpToPixel(5), BCUtils.dpToPixel(5), BCUtils.dpToPixel(5));
			imageView.setLayoutParams(imageLayoutParam);
			itemLayout.addView(imageView);

			TextView textView = new TextView(this);
        	textView.setText(color.getKey());
        	textView.setTextColor(getThemeColor(28));
        	LinearLayout.LayoutParams textLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, BCUtils.dpToPixel(30));
        	textLayoutParam.setMargins(0, BCUtils.dpToPixel(5), BCUtils.dpToPixel(5), BCUtils.dpToPixel(5));
			textView.setLayoutParams(textLayoutParam);
			itemLayout.addView(textView);

			legendLayout.addView(itemLayout);
		}

	}
	
	private void resetLegend(){
		
		if(listColorForLegend != null){
			for(String key :listColorForLegend.keySet()){
				listColorForLegend.get(key).setUsed(false);
			}
		}
	}
	
	private List<ColorForLegend> getLegendItems(){
		
		List<ColorForLegend> listColorUsed = new ArrayList<ColorForLegend>();
		if(listColorForLegend != null){
			for(String key :listColorForLegend.keySet()){
				ColorForLegend color = listColorForLegend.get(key);
				if(color.isUsed()){
					listColorUsed.add(color);
				}
			}
		}
		return listColorUsed;
	}

	public GraphChartType getCurrentGraphChartType() {
		return currentGraphChartType;
	}
	public void setCurrentGraphChartType(GraphChartType currentGraphChartType) {
		this.currentGraphChartType = currentGraphChartType;
	}

	/**
	 * Hides the period radios and the unselected legend items, draws chartLayout into a bitmap
	 * with the title, then shows the period radios again. Hidden legend items stay hidden until
	 * the legend is next rebuilt.
	 */
	protected Bitmap getViewToBitmap(String title, boolean toAddLogo){
		
		//Hide typeChart
		findViewById(R.id.chartTypeGroup).setVisibility(View.GONE);
		
		//Hide Legend No selected
		if(isStacked()){
			hideStackedLegendItemNotSelected();
		}else if(selected_button == 200){
			hideUnitLegendItemNotSelected();
		}

		Bitmap bitmap = BCUtils.bitmapFromView(findViewById(R.id.chartLayout), toAddLogo, title);
		
		//Show typeChart again
		findViewById(R.id.chartTypeGroup).setVisibility(View.VISIBLE);
		
		return bitmap;
	}
	private void hideStackedLegendItemNotSelected(){
		
		LinearLayout legendLayout = ((LinearLayout)findViewById(R.id.graphLegendLayout));
		for(int i=0; i<legendLayout.getChildCount(); i++){
			View v = legendLayout.getChildAt(i);
			String key = (String) v.getTag();
			if(listColorForLegend.get(key).isSelected() == false){
				v.setVisibility(View.GONE);
			}
		}
	}
	private void hideUnitLegendItemNotSelected(){
		
		LinearLayout legendLayout = ((LinearLayout)findViewById(R.id.graphUnitLegendLayout));
		for(int i=0; i<legendLayout.getChildCount(); i++){
			View v = legendLayout.getChildAt(i);
			String unit = (String) v.getTag();
			if(unit.equals(unitSelected) == false){
				v.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * 1700, 1800 and 1900 are the weight, height and head size categories.
	 */
	private boolean isGrowth(){
		return (selected_button == 1700 || selected_button == 1800 || selected_button == 1900);
	}
	private boolean isPercentileOnly(){
		return typeDataRadioGroup.getCheckedRadioButtonId() == R.id.byPercentRadio ;
	}

	/**
	 * Converts a stored measurement to the display unit. Weight is stored in ounces: 160 oz gives
	 * 10 lb, or 4.544 kg when targetUnit is 2. Height and head size are stored in centimetres and
	 * divided by 2.54 for inches; other categories give 0.
	 */
	public double valueFromParamUnit(double valueParam){//Convert a stored value to the displayed unit
		switch(selected_button){
			case 1700:
				return targetUnit == 2 ? valueParam * 28.4d / 1000.d : valueParam / 16.d;
			case 1800:
				return targetUnit != 2 ? valueParam / 2.54d : valueParam;
			case 1900:
				return targetUnit != 1 ? valueParam / 2.54d : valueParam;
		}
		return 0;
	}
	/**
	 * Reference values arrive in kilograms and centimetres. Kilograms become pounds at 454.4 grams
	 * per pound, which is 16 × 28.4, so 10 kg gives about 22.0 lb.
	 */
	public double valueFromPercentileUnit(double value){
		switch(selected_button){
			case 1700:
				return targetUnit != 2 ? (value *1000.d)/454.4d : value;
			case 1800:
				return targetUnit != 2 ? value / 2.54d : value;
			case 1900:
				return targetUnit != 1 ? value / 2.54d : value;
		}
		return 0;
	}
	/**
	 * Inverse of valueFromParamUnit for weight, used by formatLabel to turn an axis value back
	 * into ounces; 10 lb gives 160 oz.
	 */
	public double weightToOz(double value){
		return targetUnit == 2 ? (value * 1000.d) / 28.4d : value * 16.d;//1 OZ = 28.4 grams
	}
	/**
	 * Inverses for height and head size, turning axis values back into centimetres.
	 */
	public double heightToCm(double value){
		return targetUnit != 2 ? value * 2.54d : value;
	}
	public double headSizeToCm(double value){
		return targetUnit != 1 ? value * 2.54d : value;
	}
	
	/**
	 * Scrolls the category bar when the selected button is the sixth or later. The offset is its
	 * index times itemWidth, applied after a 100 ms delay.
	 */
	public void scrollToSelectedButton(){
		try{
			final HorizontalScrollView hsv = (HorizontalScrollView) findViewById(R.id.layoutScrollButton);
			if(hsv != null && hsv.getVisibility() == View.VISIBLE){
				for(int i= 0;i<listCategoriesEnable.size();i++){
					Integer category = listCategoriesEnable.get(i);
					if(category.intValue() == selected_button){
						if ( i >= 5){
							final int x = (int) (i * itemWidth);
							hsv.postDelayed(new Runnable() {
								@Override
								public void run() {
									hsv.smoothScrollTo(x, 0);
								}
							}, 100);
						}
					}
				}
			}
		}catch(Exception e){
			// Any failure here is only logged, and the bar stays where it was.
			BCUtils.log(Level.WARNING, "scrollToSelectedButton failed: "+e.getLocalizedMessage());
		}
	}
	
	@Override
	public boolean hasGraphs() {
		return false;
	}
	@Override
	public void showGraphs() {
	}


}
