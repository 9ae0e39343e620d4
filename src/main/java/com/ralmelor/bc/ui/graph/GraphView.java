/*
 * Draws one chart card for the active kid: a bar or stacked-bar chart of per-day, per-week or
 * per-month summary values, or a line chart of growth measurements drawn against percentile
 * curves. GraphActivity calls init once; it inflates the card, wires the buttons, and then either
 * shows a sample image (when the kid has no entries in the category) or calls fillData. fillData
 * sends growth categories to fillDataForGrowth and all others to fillDataForGraph. Each of those
 * rebuilds mRenderer and mDataset from scratch and swaps a new chart view into R.id.chart. The
 * zoom buttons, the stacked legend and the eating unit legend change shared state (zoomLevel,
 * listColorForLegend, unitSelected) and then call fillData(false) to redraw; axis labels come back
 * through formatLabel.
 */
package com.ralmelor.bc.ui.graph;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.ralmelor.bc.utils.BCDateUtils;
import com.ralmelor.bc.utils.BCUtils;
import com.ralmelor.bc.utils.GrowthPercentiles;
import com.ralmelor.bc.utils.ThemeUtils;
import com.ralmelor.widgets.RoundedImageView;
import com.ralmelor.widgets.chart.ColorForLegend;
import com.ralmelor.widgets.chart.ListStackedValue;
import com.ralmelor.widgets.chart.StackedValuesData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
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
 * Passes itself to the renderer as the label formatter, so every axis label drawn by the chart
 * library goes through formatLabel. It is also the click listener for the zoom, add and share
 * buttons.
 */
public class GraphView extends FrameLayout implements View.OnClickListener, DefaultRenderer.ILabelFormatter {

    /**
     * Owning activity, set in init; it supplies theme colors, titles, premium checks, sharing and
     * entry creation. Every method that touches it assumes init has run.
     */
    private GraphActivity activity;

    /**
     * Largest zoomLevel for bar charts. Zooming steps through 1, 2, 4, 8 and 16, and each step
     * doubles the bars per screen.
     */
    public static final int ZOOM_MAX = 16;
    /**
     * zoomLevel that fillData sets for growth charts on a reset; any value other than 1 makes
     * fillDataForGrowth fit the range around the measurements.
     */
    public static final int ZOOM_MAX_GROWTH = 2;

    /**
     * Return values of getGraphUnit; they pick how formatLabel prints a value and whether the Y
     * axis is set as time or ml.
     */
    static final int UNIT_NUMBER = 0;
    static final int UNIT_DURATION = 1;
    static final int UNIT_VOLUME = 2;

    /**
     * Read once in init and used only to pick light or dark button icons.
     */
    protected boolean isNightMode;

    /**
     * Compared against BCStatus.SCSTATUS_* category constants; selectedType is compared against
     * R.string ids such as graphCount, graphTotal or percent.
     */
    private int selectedCategory;
    private int selectedType;
    private GraphChartType periodType;

    /**
     * Both are replaced by new instances on every fillData, so a reference kept across a redraw
     * points at a dead chart. The initial renderer only supplies the X axis minimum that the first
     * fillDataForGraph reads.
     */
    private XYMultipleSeriesDataset mDataset = new XYMultipleSeriesDataset();
    private XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
    /**
     * Measurement series of a growth chart; initGrowthChart always adds it first, so it pairs with
     * the first series renderer.
     */
    private XYSeries mSeries;
    private GraphicalView mChartView;

    /**
     * Percentile curves of a growth chart; they are created and filled only when the chart is not
     * percentile-only.
     */
    private XYSeries mSeries5;
    private XYSeries mSeries25;
    private XYSeries mSeries50;
    private XYSeries mSeries75;
    private XYSeries mSeries95;

    private XYSeriesRenderer mRenderer5;
    private XYSeriesRenderer mRenderer25;
    private XYSeriesRenderer mRenderer50;
    private XYSeriesRenderer mRenderer75;
    private XYSeriesRenderer mRenderer95;

    /**
     * Volume unit from preferences: 1 selects the ml label and ml Y axis, and formatLabel then
     * passes volumes through OZ2ML; any other value uses the oz label.
     */
    int sizeUnit;
    /**
     * Display unit for the growth category, read from preferences in fillDataForGrowth; the unit
     * conversion helpers and formatLabel branch on it.
     */
    int targetUnit;
    String sizeUnitLabel;

    View zoomout;
    View zoomin;

    /**
     * For bar charts, zoomLevel multiplies the number of bars per screen and the label spacing.
     * For growth charts, 1 means the default range and any other value means the range is fitted
     * to the measurements.
     */
    int zoomLevel = 1;

    /**
     * Solid-food unit whose totals the eating chart plots; getGraphValue sets it to the first key
     * it meets, and clicking the unit legend changes it.
     */
    private String unitSelected ;
    /**
     * Every solid-food unit key met by getGraphValue. It is never cleared, so units seen in
     * earlier redraws stay in the legend.
     */
    private List<String> listUnit = new ArrayList<String>();

    /**
     * Constructors only build the empty frame; init must be called before any other method,
     * because it inflates the layout the rest of the class looks up by id.
     */
    public GraphView(Context context) {
        super(context);
    }

    public GraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GraphView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * Sets up the card once: stores the selection, wires the buttons, then draws either the sample
     * or the real chart. When the chart is premium-only and the kid's account is not premium, it
     * shows the upgrade overlay on top of the drawn chart.
     */
    public void init(GraphActivity activity, int category, int type, GraphChartType periodType) {

        // The layout must be inflated into this frame before any findViewById below, or those
        // lookups return null.
        LayoutInflater inflater = LayoutInflater.from(activity);
        inflater.inflate(R.layout.graph_view_card, this, true);

        isNightMode = ThemeUtils.getInstance().isNightModeEnabled();

        this.selectedCategory = category;
        this.selectedType = type;
        this.periodType = periodType;
        this.activity = activity;

        // May be null; the permission check, the entry check and fillData each treat a null kid on
        // their own terms.
        BCKid kid = BCKid.getActiveKid();

        zoomin = findViewById(R.id.zoomin);
        zoomout = findViewById(R.id.zoomout);

        // Read here and kept for the whole life of the card, so a changed preference is not seen
        // until init runs again.
        sizeUnit = BCPreferences.getBibUnit();
        sizeUnitLabel = BCUtils.getLabel(sizeUnit == 1 ? R.string.ml : R.string.oz);

        zoomin.setOnClickListener(this);
        zoomout.setOnClickListener(this);
        findViewById(R.id.ButtonAdd).setOnClickListener(this);
        findViewById(R.id.ButtonAction).setOnClickListener(this);

        // The add button is hidden when there is no active user or the user may not add entries of
        // this category for this kid.
        BCUser user = BCUser.getActiveUser();
        if (user == null || !user.canAddEntryOfCategory(kid, category)) {
            findViewById(R.id.ButtonAdd).setVisibility(GONE);
        }

        ((TextView) findViewById(R.id.graphTitle)).setText(activity.getTitleForEmail(category, type, periodType,
                true));

        // A kid with no entries in the category gets a sample picture instead of a chart, and
        // fillData is never called. A null kid skips this branch and is drawn as an empty chart.
        if (kid != null && !kid.getLocalInfo().hasEntry(category)) {
            // No entries for kid
            showSample();
            redrawTintedView();
            return;
        }

        // A true argument resets the viewport and, for growth charts, resets zoomLevel.
        fillData(true);

        // The chart is drawn first and the overlay only covers it; clicking the overlay opens the
        // subscription page.
        if (activity.isPremiumChart(category, type) && !BCPreferences.BabyConnect_isPremium(kid)) {
            RelativeLayout v = (RelativeLayout) findViewById(R.id.upgradePremiumAccountView);
            v.setVisibility(View.VISIBLE);
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.openPremiumSubscriptionPage();
                }
            });
            TextView descView = (TextView) findViewById(R.id.upgradeAccountDesc);
            descView.setVisibility(VISIBLE);
            descView.setText(BCUtils.getLabel(R.string.premium_feature_graph_desc));
        }

        redrawTintedView();
    }


    /**
     * Swaps the chart container for a static sample image that matches the chart kind. Zoom and
     * share are disabled, and the sample button opens entry creation.
     */
    private void showSample() {

        boolean isTablet = BCUtils.isTablet(activity);

        RelativeLayout sampleLayout = (RelativeLayout) findViewById(R.id.sampleChart);
        sampleLayout.setVisibility(VISIBLE);

        // Sleep is tested before isStacked because several sleep types are stacked too, and sleep
        // has its own sample image.
        if (selectedCategory == BCStatus.SCSTATUS_SLEEP) {
            // Sleep
            sampleLayout.setBackgroundResource(isTablet ? R.drawable.sample_sleep_ipad : R.drawable.sample_sleep);
        }
        else if(isGrowth()) {
            sampleLayout.setBackgroundResource(isTablet ? R.drawable.sample_growth_ipad : R.drawable.sample_growth);
        }
        else if (isStacked()) {
            sampleLayout.setBackgroundResource(isTablet ? R.drawable.sample_stacked_ipad : R.drawable.sample_stacked);
        }
        else {
            sampleLayout.setBackgroundResource(isTablet ? R.drawable.sample_bar_ipad : R.drawable.sample_bar);
        }

        // The chart container stays hidden for the life of the card, because fillData is never
        // called after the sample is shown.
        findViewById(R.id.chartContainer).setVisibility(View.GONE);
        zoomin.setEnabled(false);
        zoomout.setEnabled(false);

        ((ImageButton) findViewById(R.id.ButtonAction)).setEnabled(false);

        Button sampleButton = (Button) findViewById(R.id.sampleButton);
        sampleButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.createStatus();
            }
        });
    }


    /**
     * Runs at the end of both init paths, so the icons match the theme whether the sample or the
     * chart is shown.
     */
    private void redrawTintedView() {
        // Render tinted image
        ((ImageButton) findViewById(R.id.ButtonAction)).setImageResource((isNightMode ? R.drawable.share_white : R.drawable.share_black));
        ((ImageButton) findViewById(R.id.zoomout)).setImageResource(isNightMode ? R.drawable.zoom_out_white : R.drawable.zoom_out);
        ((ImageButton) findViewById(R.id.zoomin)).setImageResource((isNightMode ? R.drawable.zoom_in_white : R.drawable.zoom_in));
        ((ImageButton) findViewById(R.id.ButtonAdd)).setImageResource((isNightMode ? R.drawable.add_circle_white : R.drawable.add_circle));
    }


    /**
     * Entry point for every redraw. resetView is true only from init; the zoom buttons and legend
     * clicks pass false, so bar charts keep their panned viewport.
     */
    public void fillData(boolean resetView) {
        if (isGrowth()) {
            // Growth charts start at ZOOM_MAX_GROWTH on a reset, so fillDataForGrowth takes its
            // zoomed-range branch. Other redraws keep the zoomLevel chosen by the user.
            if (resetView) {
                zoomLevel = ZOOM_MAX_GROWTH;
            }

            fillDataForGrowth();
        } else {
            // For bar charts, resetView reaches fillDataForGraph as its zoomOut flag and forces
            // the default viewport at the newest bar.
            fillDataForGraph(resetView);
        }
    }


    /**
     * Builds the growth line chart. X values are days since kid.dateForGrowthPercentile(), and one
     * point is added per measurement. Percentile curves are sampled once a month across the shown
     * range. A missing birthday, or a missing gender on a percentile-only chart, shows a message
     * instead of a chart.
     */
    private void fillDataForGrowth() {

        boolean percentileOnly = isPercentileOnly();

        // Must run first: it replaces mRenderer and mDataset, and every setting below goes to the
        // new renderer.
        initGrowthChart(percentileOnly);

        mSeries.setTitle( BCUtils.getLabel(
                selectedCategory == BCStatus.SCSTATUS_WEIGHT ? R.string.Weight :
                        (selectedCategory == BCStatus.SCSTATUS_HEIGHT ? R.string.Height : R.string.HeadSize)));

        // Reset the axis ranges so the chart library fits them to the data, except for the Y
        // minimum pinned below at zoom level 1.
        mRenderer.initAxesRange(mRenderer.getScalesCount());
        mRenderer.setYLabelsAlign(Paint.Align.RIGHT);
        mRenderer.setPointSize(3);
        mRenderer.clearXTextLabels();

        BCKid kid = BCKid.getActiveKid();

        // The false argument is passed through unchanged; the loops below treat a null list as "no
        // points".
        List<BCStatus> listStatus = kid == null ? null : kid.getLocalInfo().getListForCategory(selectedCategory, false);
        Date firstDateDB = null;

        // firstDate is null whenever kid is null, so past the return below kid is known to be
        // non-null.
        Date firstDate = kid != null ? kid.dateForGrowthPercentile() : null;
        if (firstDate == null) {
            TextView tvNeedBirthday = (TextView) findViewById(R.id.needBirthday);
            tvNeedBirthday.setVisibility(View.VISIBLE);
            tvNeedBirthday.setText(R.string.needBirthday);
            findViewById(R.id.chart).setVisibility(View.GONE);
            return;
        }
        else if (percentileOnly && kid.gender == BCKid.GENDER_UNDEFINED) {
            TextView tvNeedBirthday = (TextView) findViewById(R.id.needBirthday);
            tvNeedBirthday.setVisibility(View.VISIBLE);
            tvNeedBirthday.setText(R.string.needGender);
            findViewById(R.id.chart).setVisibility(View.GONE);
            return;
        }
        else {
            findViewById(R.id.needBirthday).setVisibility(View.GONE);
            findViewById(R.id.chart).setVisibility(View.VISIBLE);
        }

        // End of the range by default; at zoom level 1 it may be pushed out to two years after the
        // start.
        Date currentDate = new Date();

        if (listStatus != null) {
            BCStatus last = null;
            BCStatus first = null;

            // Zoomed range: it starts two days before the date of the list's last entry and ends
            // two days after the date of its first entry.
            if (zoomLevel != 1 && listStatus.size() != 0) {
                // The last entry supplies the range start and the first entry supplies the range
                // end.
                last = listStatus.get(listStatus.size() - 1);
                firstDateDB = (last != null && last.getStartTime() != null) ? last.getStartTime().getDate() : firstDate;

                if (firstDateDB != null) {
                    // setDate with day minus 2 relies on Date normalizing out-of-range days, so
                    // day 1 becomes the month before, two days earlier.
                    firstDateDB.setDate(firstDateDB.getDate() - 2);
                }

                // A range start earlier than the percentile start date is clamped to that date.
                if (firstDate != null && firstDateDB != null && firstDateDB.before(firstDate)) {
                    firstDateDB = firstDate;
                }
                else {
                    // Moves the start to the latest month anniversary of firstDate on or before
                    // it, so monthly steps fall on whole months of age. With firstDate on day 20
                    // and a start of March 10, the day becomes 20 and the month goes back, giving
                    // February 20; a start of March 25 gives March 20.
                    int dayFirst = firstDate.getDate();
                    int dayDateBegin = firstDateDB.getDate();
                    boolean lastMonth = dayFirst > dayDateBegin;
                    firstDateDB.setDate(firstDate.getDate());
                    if (lastMonth) {
                        int m = firstDateDB.getMonth();
                        firstDateDB.setMonth(m - 1);
                    }
                }

                // End of the zoomed range; new Date() is the fallback when the first entry has no
                // start time.
                first = listStatus.get(0);
                currentDate = (first != null && first.getStartTime() != null) ? first.getStartTime().getDate() : new Date();
                currentDate.setDate(currentDate.getDate() + 2);
            }
            else {
                // Here firstDateDB is the same Date object as firstDate, not a copy; minDate below
                // is cloned from it.
                firstDateDB = firstDate;
            }

            // Number of 31-day months between both dates
            long count = (currentDate.getTime() / 1000 - firstDateDB.getTime() / 1000) / 2678400L;

            // Example: a range of 400 days gives 34,560,000 s / 2,678,400, so count is 12. At zoom
            // level 1 a count under 24 widens the range to two years from the start, sets count to
            // 24, and the label step becomes 4.
            if (zoomLevel == 1 && count < 24) {
                currentDate = (Date) firstDateDB.clone();
                currentDate.setYear(currentDate.getYear() + 2);
                count = 24;
            }

            // Puts an X label every limit months. Up to 6 months labels every month, up to 12
            // every 2, up to 24 every 4, under 36 every 6, under 60 every 12, and 60 or more every 24.
            int limit = count <= 6 ? 1 : count <= 12 ? 2 : count <= 24 ? 4 : count < 36 ? 6 : count < 60 ? 12 : 24;

            // Integer.valueOf throws NumberFormatException if the stored setting is not numeric.
            // The other categories never reach this method, since isGrowth gates it.
            switch (selectedCategory) {
                case BCStatus.SCSTATUS_WEIGHT:
                    targetUnit = Integer.valueOf(BCPreferences.getStringSettings("WeightUnit", "0"));
                    break;
                case BCStatus.SCSTATUS_HEIGHT:
                    targetUnit = Integer.valueOf(BCPreferences.getStringSettings("HeightUnit", "0"));
                    break;
                case BCStatus.SCSTATUS_HEADSIZE:
                    targetUnit = Integer.valueOf(BCPreferences.getStringSettings("HeadSizeUnit", "0"));
                    break;
            }

            // Only the default range pins the Y axis at zero; a zoomed range lets the axis fit the
            // data.
            if ( zoomLevel == 1 )
                mRenderer.setYAxisMin(0);

            // Highest percentile among the measurements; after rounding it decides which
            // percentile curves get drawn.
            float maxValue = 0;

            // Starts at the range start and moves back to any earlier measurement date, so the
            // curves cover every plotted point.
            Date minDate = (Date) firstDateDB.clone();

            if (listStatus != null) {
                // The null test above this loop is repeated here; it is always true at this point.
                for (BCStatus s : listStatus) {
                    if (s != null) {
                        Date date =  s.getStartTime().getDate();
                        // Whole days since firstDate, truncated; this is the X coordinate shared
                        // by points, curves and labels.
                        long nbDay = (date.getTime() - firstDate.getTime() ) / 86400000L;
                        double valParam = BCUtils.extractDouble(s.params);
                        // Computed for every measurement, even on a chart that shows values,
                        // because maxValue needs it.
                        float value = GrowthPercentiles.getPercentileForCategory(selectedCategory, date, kid, valParam);

                        if (value > maxValue) {
                            maxValue = value;
                        }

                        // A percentile-only chart drops values of zero or below; otherwise the
                        // measured value is added after converting it to the display unit.
                        if (percentileOnly) {
                            if (value > 0)
                                mSeries.add(nbDay, value);
                        }
                        else
                            mSeries.add(nbDay, valueFromParamUnit(valParam));

                        if (date.before(minDate)) {
                            minDate = (Date) date.clone();
                        }
                    }
                }
            }

            // Rounds maxValue up to a step of 5, 25 or 50; values of 50 or more are left as they
            // are. Example: a highest percentile of 12 becomes 25, so only the 5th and 25th curves
            // are drawn; 60 draws all five.
            if (maxValue < 5) {
                maxValue = 5;
            } else if (maxValue < 25) {
                maxValue = 25;
            } else if (maxValue < 50) {
                maxValue = 50;
            }

            Date newCurrent;
            // Curves start at the later of minDate and the percentile start date, so no month
            // before that date is sampled.
            if (minDate.before(kid.dateForGrowthPercentile())) {
                newCurrent = (Date) kid.dateForGrowthPercentile().clone();
            } else {
                newCurrent = minDate;
            }

            // Steps one calendar month per pass. The first pass that is not before currentDate is
            // still drawn, then the loop stops, so the curves reach at least to the range end.
            for (int i = 0; ; i++) {
                boolean end = !newCurrent.before(currentDate);

                long nbDay = (newCurrent.getTime() - firstDate.getTime() ) / 86400000L;

                // A negative nbDay would fall before the percentile start date, so those months
                // get no curve points. Negative GrowthPercentiles results are skipped below.
                if ( nbDay >= 0 && !percentileOnly ) {
                    double value5 = GrowthPercentiles.getValue(selectedCategory, newCurrent, kid, 0.05);
                    if ( value5 >= 0 )
                        mSeries5.add(nbDay, valueFromPercentileUnit(value5));

                    // The 25th curve needs maxValue of at least 25; the 50th, 75th and 95th need
                    // at least 50.
                    double value25 = GrowthPercentiles.getValue(selectedCategory, newCurrent, kid, 0.25);
                    if ( value25 >= 0  && maxValue >= 25)
                        mSeries25.add(nbDay, valueFromPercentileUnit(value25));

                    double value50 = GrowthPercentiles.getValue(selectedCategory, newCurrent, kid, 0.50);
                    if ( value50 >= 0  && maxValue >= 50)
                        mSeries50.add(nbDay, valueFromPercentileUnit(value50));

                    double value75 = GrowthPercentiles.getValue(selectedCategory, newCurrent, kid, 0.75);
                    if ( value75 >= 0  && maxValue >= 50)
                        mSeries75.add(nbDay, valueFromPercentileUnit(value75));

                    double value95 = GrowthPercentiles.getValue(selectedCategory, newCurrent, kid, 0.95);
                    if ( value95 >= 0 && maxValue >= 50)
                        mSeries95.add(nbDay, valueFromPercentileUnit(value95));

                }

                // Labels are placed every limit months, skipping i = 0; with limit 4 they appear
                // at months 4, 8, 12, and so on.
                if (i > 0 && i % limit == 0) {
                    mRenderer.addXTextLabel(nbDay, kid.getFormattedAge(newCurrent, firstDate, true, true, false, true));
                }

                // setMonth with month plus 1 relies on Date normalizing, so December rolls into
                // January of the next year.
                if (!end) {
                    newCurrent.setMonth(newCurrent.getMonth() + 1);
                } else
                    break;
            }
        }

        // Growth zoom only moves between 1 and 2 through the buttons: zoom out shows above 1, and
        // zoom in shows only below 2.
        zoomout.setVisibility(zoomLevel <= 1 ? View.GONE : View.VISIBLE);
        zoomin.setVisibility(zoomLevel >= 2 ? View.GONE : View.VISIBLE);

        LinearLayout chartLayout = (LinearLayout) findViewById(R.id.chart);
        // The old chart view is removed before adding the new one; the sample and message paths
        // return before this point and leave the container untouched.
        chartLayout.removeAllViews();
        mChartView = ChartFactory.getLineChartView(getContext(), mDataset, mRenderer);
        chartLayout.addView(mChartView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }


    /**
     * Creates a fresh renderer and dataset with the measurement series at index 0, then the five
     * percentile series unless percentileOnly. Series and renderers are added in the same order,
     * so their counts match: either 1 or 6.
     */
    public void initGrowthChart(boolean percentileOnly) {

        mRenderer = new XYMultipleSeriesRenderer();
        mDataset = new XYMultipleSeriesDataset();

        XYSeriesRenderer r = new XYSeriesRenderer();
        // Renderer for the measurement series; its line, point and fill settings below change the
        // object already added to mRenderer.
        r.setColor(activity.getThemeColor(29));
        mRenderer.addSeriesRenderer(r);

        mRenderer.setPointSize(3);
        mRenderer.setPanEnabled(false, false);
        r.setLineWidth(2);

        r.setPointStyle(PointStyle.SQUARE);
        r.setFillPoints(true);

        // dp is converted to pixels and clamped to at least 12, so low-density screens still get
        // readable labels.
        int textSize = BCUtils.dpToPixel(12);
        textSize = textSize < 12 ? 12 : textSize;

        mRenderer.setLabelsTextSize(textSize);

        // The top margin is 0 and the right margin is raw pixels, unlike the dp-converted left and
        // bottom margins.
        mRenderer.setMargins(new int[] {0, BCUtils.dpToPixel(40), BCUtils.dpToPixel(20), 40});
        mRenderer.setAntialiasing(true);
        // The legend names the percentile curves, so it is hidden when only the measurement series
        // exists.
        mRenderer.setShowLegend(!percentileOnly);
        mRenderer.setLegendHeight(50);
        mRenderer.setLegendTextSize(textSize);
        mRenderer.setShowLabels(true);
        mRenderer.setLabelsColor(activity.getThemeColor(8));
        // Axis labels are produced by formatLabel, which converts growth values back from
        // targetUnit.
        mRenderer.setLabelFormatter(this);
        mRenderer.setZoomEnabled(true);
        mRenderer.setMarginsColor(activity.getThemeColor(28));

        // Added first so it pairs with the renderer r created above; fillDataForGrowth sets its
        // title.
        mSeries = new XYSeries("");
        mDataset.addSeries(mSeries);

        if (!percentileOnly) {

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
     * Builds a bar or stacked-bar chart whose bar index runs from 0 (current period) down to
     * -maxBar, one bar per day, week or month. zoomLevel scales both the bars per screen and the
     * history loaded. The parameter is the resetView flag from fillData: when true, the viewport
     * returns to the newest bars.
     */
    private void fillDataForGraph(boolean zoomOut) {

        // 10 dp in pixels with a floor of 12, used for axis and legend text and for the
        // narrow-screen test below.
        int fontSize = BCUtils.dpToPixel(10);
        fontSize = fontSize < 12 ? 12 : fontSize;

        // How many bars
        int wBar;
        // Display width in pixels; it picks the bars per screen before zoom.
        int w = activity.getWindowManager().getDefaultDisplay().getWidth();
        // Width measured in font-size units, used only when the width is under 360 pixels. With
        // fontSize 12, a width of 300 gives 250, which is below 320, so there are 5 bars per zoom
        // step.
        int wi = (w * 10) / fontSize;
        // Example: a width of 720 at zoomLevel 2 gives wBar = 34 and maxBar = 34 * 20 + 10 = 690
        // periods of history.
        if (w >= 600)
            wBar = 17 * zoomLevel;
        else if (w >= 360)
            wBar = 13 * zoomLevel;
        else if (wi >= 320)
            wBar = 10 * zoomLevel;
        else
            wBar = 5 * zoomLevel;

        // Loads about twenty screens of bars plus ten, and sets how far left the user can pan.
        int maxBar = wBar * 20 + 10;

        // Save last viewport
        double currentViewPortMinXAxis = mRenderer.getXAxisMin();

        // The previous viewport has to be read from the old renderer before this line replaces it.
        mRenderer = new XYMultipleSeriesRenderer();
        mDataset = new XYMultipleSeriesDataset();

        mRenderer.setLabelsTextSize(fontSize);
        mRenderer.setLegendTextSize(fontSize);

        mRenderer.setMargins(new int[] { BCUtils.dpToPixel(15), BCUtils.dpToPixel(35), 0, BCUtils.dpToPixel(30) });
        mRenderer.setAntialiasing(true);
        mRenderer.setShowLegend(false);
        mRenderer.setPanEnabled(true, false);
        mRenderer.setBarSpacing(0.25);
        mRenderer.setShowLabels(true);
        mRenderer.setLabelsColor(activity.getThemeColor(8));
        mRenderer.setLabelFormatter(this);
        mRenderer.setZoomEnabled(true);
        mRenderer.setMarginsColor(activity.getThemeColor(28));

        mRenderer.initAxesRange(mRenderer.getScalesCount());
        mRenderer.setYLabelsAlign(Paint.Align.RIGHT);

        // Bars always start from zero on the Y axis.
        mRenderer.setYAxisMin(0);

        // A user who has panned further left than one screen keeps the same left edge, with a
        // width of wBar at the new zoom; a reset, or a viewport near the newest bar, shows the
        // latest wBar bars ending at 0.5.
        if (currentViewPortMinXAxis < -wBar && !zoomOut) {
            mRenderer.setXAxisMin(currentViewPortMinXAxis);
            mRenderer.setXAxisMax(currentViewPortMinXAxis + wBar);
        }
        else {
            mRenderer.setXAxisMin(-wBar);
            mRenderer.setXAxisMax(0.5);
        }

        // Asks for as many X labels as bars on screen; the series builders add their own text
        // labels as well.
        mRenderer.setXLabels(wBar);
        // Panning is limited to X between -maxBar and 0.5; the Y limits are left at zero.
        mRenderer.setPanLimits(new double[] { -maxBar, 0.5, 0, 0 });
        mRenderer.clearXTextLabels();

        // Durations are shown as time on the Y axis; volumes use the ml axis only when sizeUnit is
        // 1.
        mRenderer.setYAxisTime(getGraphUnit() == UNIT_DURATION);
        mRenderer.setYAxisMl(getGraphUnit() == UNIT_VOLUME && sizeUnit == 1);

        BCKid kid = BCKid.getActiveKid();

        // Each builder walks back maxBar periods from today and adds one bar or one stack per
        // period.
        switch (periodType) {
            case DAILY:
                if (isStacked())
                    buildStackedDailySeries(kid, maxBar);
                else
                    buildDailySeries(kid, maxBar);
                break;
            case MONTHLY:
                if (isStacked())
                    buildStackedMonthlySeries(kid, maxBar);
                else
                    buildMonthlySeries(kid, maxBar);

                break;
            case WEEKLY:
                if (isStacked())
                    buildStackedWeeklySeries(kid, maxBar);
                else
                    buildWeeklySeries(kid, maxBar);
                break;
        }

        // For bar charts, zoom in lowers zoomLevel and zoom out raises it, so zoom in hides at 1
        // and zoom out hides at ZOOM_MAX.
        zoomin.setVisibility( zoomLevel <= 1 ? View.GONE : View.VISIBLE);
        zoomout.setVisibility( zoomLevel >= ZOOM_MAX ? View.GONE : View.VISIBLE);

        LinearLayout chartLayout = (LinearLayout) findViewById(R.id.chart);
        chartLayout.removeAllViews();

        // Drawn after the series are built, because buidStackedDataSet fills listColorForLegend
        // and marks which keys are used.
        if (isStacked())
            drawStackedLegend();
        else
            hideStackedLegend();

        // Also drawn after the build: listUnit and unitSelected are filled by getGraphValue while
        // the eating series is built.
        if (selectedCategory == BCStatus.SCSTATUS_EATING)
            drawUnitLegend();
        else
            hideUnitLegend();

        // Stacked mode draws each category key as a separate series on top of the others at the
        // same index.
        mChartView = ChartFactory.getBarChartView(getContext(), mDataset, mRenderer, isStacked() ? BarChart.Type.STACKED : BarChart.Type.DEFAULT);

        chartLayout.addView(mChartView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }


    /**
     * Adds one bar per day, from today at X = 0 back to X = -(maxRange - 1), with 0 for days that
     * have no summary. A null kid still gets an empty series and its renderer, so the dataset and
     * renderer counts stay equal.
     */
    private void buildDailySeries(BCKid kid, int maxRange) {

        XYSeries series = new XYSeries("");
        // Values on the bars are shown only at zoom level 1, where bars are widest.
        XYSeriesRenderer r = initCurrentRenderer();

        if (kid != null) {
            BCKidLocalInfo localInfo = kid.getLocalInfo();

            Calendar cal = Calendar.getInstance();

            for (int i = 0; i < maxRange; i++) {
                BCKidSummary summary = localInfo.getSummaryForDay(cal.getTime(), true);

                double fieldToDisplay = summary != null ? getGraphValue(summary, cal.getTime()) : 0;
                series.add(-i, fieldToDisplay);

                // Dates appear every 2 * zoomLevel bars, and blank labels at bars where i * 2 is a
                // multiple of zoomLevel. At zoomLevel 4, dates go at 0, 8 and 16, and blank labels
                // at 2, 4 and 6; odd bars get no label.
                if (i % (zoomLevel * 2) == 0) {
                    String label = DateUtils.formatDateTime(getContext(), cal.getTime().getTime(),
                            DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_NO_YEAR);

                    mRenderer.addXTextLabel(-i, label);
                }
                else if ((i * 2) % zoomLevel == 0) {
                    mRenderer.addXTextLabel(-i, "");
                }

                // Steps back one calendar day; Calendar handles month and year boundaries.
                cal.add(Calendar.DAY_OF_YEAR, -1);
            }

            // Called once after the loop, after every day's summary has been looked up.
            localInfo.saveSummaryIfNeeded();
        }
        mDataset.addSeries(series);
        mRenderer.addSeriesRenderer(r);
    }


    /**
     * Same walk as buildDailySeries, one bar per calendar month, labelled with the short month
     * name only, so months a year apart share a label.
     */
    private void buildMonthlySeries(BCKid kid, int maxRange ) {

        XYSeries series = new XYSeries("");
        XYSeriesRenderer r = initCurrentRenderer();

        if (kid != null) {
            BCKidLocalInfo localInfo = kid.getLocalInfo();

            Calendar cal = Calendar.getInstance();

            for (int i = 0; i < maxRange; i++) {

                BCKidSummary summary = localInfo.getSummaryForMonth(cal.getTime());
                double fieldToDisplay = summary != null ? getGraphValue(summary, cal.getTime()) : 0;

                series.add(-i , fieldToDisplay);

                if (i % (zoomLevel * 2) == 0) {
                    // The pattern has no locale argument, so the default locale is used.
                    SimpleDateFormat sdf = new SimpleDateFormat("MMM");

                    String label = sdf.format(cal.getTime());
                    mRenderer.addXTextLabel(-i, label);

                } else if ((i * 2) % zoomLevel == 0) {
                    mRenderer.addXTextLabel(-i, "");
                }

                // Calendar.add with a month step keeps the day of month where it can, clamping it
                // in shorter months.
                cal.add(Calendar.MONTH, -1);
            }

            localInfo.saveSummaryIfNeeded();
        }

        mDataset.addSeries(series);
        mRenderer.addSeriesRenderer(r);
    }


    /**
     * Same walk as buildDailySeries, one bar per week; the date labels show the first day of each
     * week.
     */
    private void buildWeeklySeries(BCKid kid, int maxRange) {

        XYSeries series = new XYSeries("");
        XYSeriesRenderer r = initCurrentRenderer();

        if (kid != null) {
            BCKidLocalInfo localInfo = kid.getLocalInfo();

            Calendar cal = Calendar.getInstance();

            for (int i = 0; i < maxRange; i++) {

                BCKidSummary summary = localInfo.getSummaryForWeek(cal.getTime());
                double fieldToDisplay = summary != null ? getGraphValue(summary, cal.getTime()) : 0;

                series.add(-i, fieldToDisplay);

                if (i % (zoomLevel * 2) == 0) {
                    // The label shows the week's first day rather than today's weekday, so the
                    // labels stay the same as the weeks go back.
                    long firstDateStamp = BCDateUtils.getFirstDayTSOfWeek(cal.getTime());
                    String label2 = DateUtils.formatDateTime(getContext(), BCDateUtils.getDateWithDayTimeStamp(firstDateStamp).getTime(),
                            DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_NO_YEAR);

                    mRenderer.addXTextLabel(-i, label2);

                }
                else if ((i * 2) % zoomLevel == 0) {
                    mRenderer.addXTextLabel(-i, "");
                }

                cal.add(Calendar.WEEK_OF_YEAR, -1);
            }

            localInfo.saveSummaryIfNeeded();
        }

        mDataset.addSeries(series);
        mRenderer.addSeriesRenderer(r);
    }


    /**
     * Stacked version of buildDailySeries: it collects one value map per day into
     * StackedValuesData, and buidStackedDataSet turns the maps into one series per key. Nothing is
     * added to the dataset when kid is null.
     */
    private void buildStackedDailySeries(BCKid kid, int maxRange) {

        if (kid != null) {
            BCKidLocalInfo localInfo = kid.getLocalInfo();
            StackedValuesData data = new StackedValuesData();

            Calendar cal = Calendar.getInstance();

            for (int i = 0; i < maxRange; i++) {
                BCKidSummary summary = localInfo.getSummaryForDay(cal.getTime(), true);
                ListStackedValue listValue = new ListStackedValue();
                listValue.setIndex(-i);
                // getStackedGraphValue may return null; checkAndCompleteStackedValues later
                // replaces it with an empty map filled with zeros.
                listValue.setValues(getStackedGraphValue(summary, cal.getTime()));
                // Same label rule as the plain builders, but the title is kept on the value and
                // only placed on the axis later, in buidStackedDataSet. Values with neither label
                // keep the title that ListStackedValue starts with.
                if (i % (zoomLevel * 2) == 0) {
                    String label = DateUtils.formatDateTime(getContext(), cal.getTime().getTime(),
                            DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_NO_YEAR);

                    listValue.setTitle(label);
                }
                else if ((i * 2) % zoomLevel == 0) {
                    listValue.setTitle("");
                }
                data.getListValues().add(listValue);
                cal.add(Calendar.DAY_OF_YEAR, -1);
            }

            // The data set is built only once all periods have been collected, because every
            // period needs every key.
            localInfo.saveSummaryIfNeeded();
            buidStackedDataSet(data);
        }
    }

    /**
     * Stacked version of buildMonthlySeries; labels are short month names.
     */
    private void buildStackedMonthlySeries(BCKid kid, int maxRange) {

        if (kid != null) {
            BCKidLocalInfo localInfo = kid.getLocalInfo();
            StackedValuesData data = new StackedValuesData();

            Calendar cal = Calendar.getInstance();

            for (int i = 0; i < maxRange; i++) {
                BCKidSummary summary = localInfo.getSummaryForMonth(cal.getTime());
                ListStackedValue listValue = new ListStackedValue();
                listValue.setIndex(-i);
                listValue.setValues(getStackedGraphValue(summary, cal.getTime()));
                if (i % (zoomLevel * 2) == 0) {
                    // The pattern has no locale argument, so the default locale is used.
                    SimpleDateFormat sdf = new SimpleDateFormat("MMM");

                    String label = sdf.format(cal.getTime());

                    listValue.setTitle(label);
                }
                else if ((i * 2) % zoomLevel == 0) {
                    listValue.setTitle("");
                }
                data.getListValues().add(listValue);

                cal.add(Calendar.MONTH, -1);
            }

            localInfo.saveSummaryIfNeeded();
            buidStackedDataSet(data);
        }
    }


    /**
     * Stacked version of buildWeeklySeries; labels show each week's first day.
     */
    private void buildStackedWeeklySeries(BCKid kid, int maxRange) {

        if (kid != null) {
            BCKidLocalInfo localInfo = kid.getLocalInfo();
            StackedValuesData data = new StackedValuesData();

            Calendar cal = Calendar.getInstance();

            for (int i = 0; i < maxRange; i++) {
                BCKidSummary summary = localInfo.getSummaryForWeek(cal.getTime());
                ListStackedValue listValue = new ListStackedValue();
                listValue.setIndex(-i);
                listValue.setValues(getStackedGraphValue(summary, cal.getTime()));
                if (i % (zoomLevel * 2) == 0) {
                    // Same week-start label as buildWeeklySeries.
                    long firstDateStamp = BCDateUtils.getFirstDayTSOfWeek(cal.getTime());

                    String label2 = DateUtils.formatDateTime(getContext(), BCDateUtils.getDateWithDayTimeStamp(firstDateStamp).getTime(),
                            DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_NO_YEAR);

                    listValue.setTitle(label2);
                }
                else if ((i * 2) % zoomLevel == 0) {
                    listValue.setTitle("");
                }
                data.getListValues().add(listValue);

                cal.add(Calendar.WEEK_OF_YEAR, -1);
            }

            localInfo.saveSummaryIfNeeded();
            buidStackedDataSet(data);
        }
    }


    /**
     * Color, selected state and used flag for each stack key. It is created lazily and kept across
     * redraws, so a key keeps its color and its legend on/off state when zooming or toggling.
     */
    private Map<String, ColorForLegend> listColorForLegend;

    /**
     * Scans every entry, including keys not used in the current data, so an old key's color is not
     * handed to a new key.
     */
    private boolean isColorAlreadyUsed(int colorId) {
        for(ColorForLegend item : listColorForLegend.values()) {
            if(item.getColor() == colorId) {
                return true;
            }
        }

        return false;
    }

    /**
     * Turns the collected stack values into one XYSeries per key, each with a stable color. Only
     * keys whose legend entry is selected are added to the dataset. Keys missing from the current
     * data stay in listColorForLegend but are marked unused, which hides them from the legend.
     */
    private void buidStackedDataSet(StackedValuesData data) {
        // Gives every period every key, so each series has a value at each bar index and the
        // stacks line up.
        checkAndCompleteStackedValues(data);
        // The first call creates the map; later calls clear only the used flags, keeping colors
        // and selections.
        if(listColorForLegend == null) {
            listColorForLegend = new HashMap<>();
        }
        else {
            resetLegend();
        }

        // The key order comes from StackedValuesData.getListKey, which sets the order the stacks
        // are drawn in.
        for (String key : data.getListKey()) {
            XYSeries series = new XYSeries("");
            for (ListStackedValue listValue : data.getListValues()) {
                double fieldToDisplay = 0;
                // Values that are not Integer are cast to Double; checkAndCompleteStackedValues
                // fills missing keys with Double zero.
                if(listValue.getValues().get(key) instanceof Integer) {
                    fieldToDisplay = ((Integer) listValue.getValues().get(key)).doubleValue();
                }
                else {
                    fieldToDisplay = ((Double) listValue.getValues().get(key)).doubleValue();
                }
                series.add(listValue.getIndex(), fieldToDisplay);
                // The same index gets the same label once per key; the label for each index is set
                // again with the same title.
                mRenderer.addXTextLabel(listValue.getIndex(), listValue.getTitle());
            }

            // One renderer per series; it gets its color below and is added only together with its
            // series, so the counts stay equal.
            XYSeriesRenderer r = initStackedRenderer();
            ColorForLegend colorFLegend = new ColorForLegend();
            // A key seen for the first time gets a new color; a known key gets its stored color
            // back and is marked used again.
            if(!listColorForLegend.containsKey(key)) {
                colorFLegend.setKey(key);
                colorFLegend.setUsed(true);
                // Night and day sleep have fixed resource colors; any other sleep key gets a color
                // index.
                if (selectedCategory == BCStatus.SCSTATUS_SLEEP) {
                    // Define color for sleep
                    if(key.equals(BCUtils.getLabel(R.string.Night))) {
                        colorFLegend.setColor(getResources().getColor(R.color.nightSleepColor));
                    }
                    else if(key.equals(BCUtils.getLabel(R.string.Day))) {
                        colorFLegend.setColor(getResources().getColor(R.color.daySleepColor));
                    }
                    else {
                        // A stored index from preferences keeps a label's color across sessions;
                        // without one, the next index is the number of keys already known.
                        int colorIndex = BCPreferences.getColorForLabel(key);
                        if(colorIndex == -1) {
                            colorIndex = listColorForLegend.size();
                            BCUtils.log(Level.INFO, "Color index for stack chart: " + colorIndex);
                        }
                        else {
                            BCUtils.log(Level.INFO, "Pref color index for stack chart: " + colorIndex);
                        }

                        // Tries up to 18 following indexes while the color is already taken. With
                        // 16 colors all taken, it stops after 18 tries and accepts a duplicate.
                        int i = 0;
                        while(i < 18 && isColorAlreadyUsed(colorByIndex(colorIndex))) {
                            colorIndex ++;
                            i++;
                        }
                        colorFLegend.setColor(colorByIndex(colorIndex));
                        // Stored modulo 16, which loses nothing, because colorByIndex wraps at 16:
                        // index 17 and index 1 give the same color.
                        BCPreferences.setColorForLabel(key, colorIndex % 16);
                    }
                }
                else if (selectedCategory == BCStatus.SCSTATUS_NURSING) {
                    // Left and right nursing have fixed resource colors; other nursing keys use
                    // the same index search as sleep.
                    if(key.equals(BCUtils.getLabel(R.string.Left))) {
                        colorFLegend.setColor(getResources().getColor(R.color.nursingLeftColor));
                    }
                    else if(key.equals(BCUtils.getLabel(R.string.Right))) {
                        colorFLegend.setColor(getResources().getColor(R.color.nursingRightColor));
                    }
                    else {
                        // get the color already stored to always have the same color for this label
                        int colorIndex = BCPreferences.getColorForLabel(key);
                        // Same color search as for sleep keys: a stored index or the next free
                        // position, probed up to 18 times.
                        if(colorIndex == -1) {
                            colorIndex = listColorForLegend.size();
                            BCUtils.log(Level.INFO, "Color index for stack chart: " + colorIndex);
                        }
                        else {
                            BCUtils.log(Level.INFO, "Pref color index for stack chart: " + colorIndex);
                        }

                        int i = 0;
                        while(i < 18 && isColorAlreadyUsed(colorByIndex(colorIndex))) {
                            colorIndex ++;
                            i++;
                        }
                        colorFLegend.setColor(colorByIndex(colorIndex));
                        BCPreferences.setColorForLabel(key, colorIndex % 16);
                    }
                }
                else {
                    // get the color already stored to always have the same color for this label
                    int colorIndex = BCPreferences.getColorForLabel(key);
                    // Same color search for every other category.
                    if(colorIndex == -1) {
                        colorIndex = listColorForLegend.size();
                        BCUtils.log(Level.INFO, "Color index for stack chart: " + colorIndex);
                    }
                    else {
                        BCUtils.log(Level.INFO, "Pref color index for stack chart: " + colorIndex);
                    }

                    int i = 0;
                    while(i < 18 && isColorAlreadyUsed(colorByIndex(colorIndex))) {
                        colorIndex ++;
                        i++;
                    }
                    colorFLegend.setColor(colorByIndex(colorIndex));
                    BCPreferences.setColorForLabel(key, colorIndex % 16);
                }

                // Stored before r takes its color, so the next key's probe sees this color as
                // taken.
                listColorForLegend.put(key, colorFLegend);
                r.setColor(colorFLegend.getColor());
                BCUtils.log(Level.INFO, "Color for stack chart: " + colorFLegend.getColor());
            }
            else {
                // Reuses the existing entry, keeping its color and selected state, and sets it
                // used again for this redraw.
                colorFLegend = listColorForLegend.get(key);
                r.setColor(colorFLegend.getColor());
                colorFLegend.setUsed(true);
                BCUtils.log(Level.INFO, "Color Ex for stack chart: " + colorFLegend.getColor());
            }

            // A key switched off in the legend keeps its color and legend entry, but its series is
            // left out of the chart.
            if(colorFLegend.isSelected()) {
                mDataset.addSeries(series);
                mRenderer.addSeriesRenderer(r);
            }
        }
    }

    /**
     * Normalises the stack data in two passes: the first collects every key seen in any period
     * into getListKey, and the second adds a Double zero for each key a period lacks. A period
     * with null values first gets an empty map, which then becomes all zeros.
     */
    private void checkAndCompleteStackedValues(StackedValuesData data) {
        for (ListStackedValue listValue : data.getListValues()) {
            if(listValue.getValues() == null) {
                listValue.setValues(new HashMap<>());
            }
            for(String key : listValue.getValues().keySet()) {
                if(!data.getListKey().contains(key)) {
                    data.getListKey().add(key);
                }
            }
        }

        // Runs after the first pass has finished, so keys found in later periods still get a zero
        // in earlier ones.
        for (String key : data.getListKey()) {
            for (ListStackedValue listValue : data.getListValues()) {
                if(!listValue.getValues().containsKey(key)) {
                    listValue.getValues().put(key, new Double(0));
                }
            }
        }
    }

    /**
     * Renderer for plain bar charts, colored by category and type through getColorSolid.
     */
    private XYSeriesRenderer initCurrentRenderer() {
        XYSeriesRenderer r = new XYSeriesRenderer();
        r.setColor(getColorSolid());
        r.setChartValuesTextAlign(Paint.Align.CENTER);
        // Values on top of the bars only at zoom level 1; wider zoom crowds them.
        r.setDisplayChartValues(zoomLevel == 1);
        BCUtils.log(Level.INFO, "Color for chart: " + getColorSolid());

        return r;
    }

    /**
     * Renderer for one stacked key; its color is set by buidStackedDataSet after the legend color
     * is settled.
     */
    private XYSeriesRenderer initStackedRenderer() {
        XYSeriesRenderer r = new XYSeriesRenderer();
        r.setChartValuesTextAlign(Paint.Align.CENTER);
        r.setDisplayChartValues(zoomLevel == 1);

        return r;
    }


    /**
     * Returns the bar height for one period's summary, picked by selectedCategory and
     * selectedType. Combinations not listed, and a null summary, return 0. The sleep counts and
     * totals also include the running timer when the date falls in the current period. Eating is
     * the only case that changes shared state: it records units for the unit legend.
     */
    public double getGraphValue(BCKidSummary summary, Date date) {

        double result = 0;

        if (summary != null) {

            switch (selectedCategory) {
                case BCStatus.SCSTATUS_NURSING:
                    switch (selectedType) {
                        case R.string.graphCount:
                            result = summary.nrOfNursing;
                            break;
                        case R.string.graphTotal:
                            result = summary.totalNursingDuration;
                            break;
                        case R.string.graphAvg:
                            // Averages guard against a zero count and give 0. Example: a total of
                            // 1800 over 3 sessions gives 600.
                            result = summary.nrOfNursing > 0 ? (summary.totalNursingDuration / summary.nrOfNursing) : 0;
                            break;
                        case R.string.graphInterval:
                            // Interval values are the summed intervals divided by count times 60.
                            // Example: a total of 7200 over 2 intervals gives 7200 / 120 = 60.
                            result = summary.intervalNursingNr > 0 ? (summary.intervalNursingTotal / (summary.intervalNursingNr * 60)) : 0;
                            break;
                    }
                    break;
                case BCStatus.SCSTATUS_BIB:
                    switch (selectedType) {
                        case R.string.graphCount:
                            result = summary.nrOfBottle;
                            break;
                        case R.string.graphTotal:
                            result = summary.totalBottleSize;
                            break;
                        case R.string.graphAvg:
                            result = summary.nrOfBottle > 0 ? (summary.totalBottleSize / summary.nrOfBottle) : 0;
                            break;
                        case R.string.graphInterval:
                            result = summary.intervalBottleNr > 0 ? (summary.intervalBottleTotal / (summary.intervalBottleNr * 60)) : 0;
                            break;
                    }
                    break;
                case BCStatus.SCSTATUS_DIAPERS:
                    switch (selectedType) {
                        case R.string.graphTotal:
                            result = summary.nrOfDiapers;
                            break;
                        case R.string.graphWet:
                            result = summary.nrOfWetDiapers;
                            break;
                        case R.string.graphBM:
                            result = summary.nrOfBMDiapers;
                            break;
                        case R.string.graphInterval:
                            result = summary.intervalDiapersNr > 0 ? (summary.intervalDiapersTotal / (summary.intervalDiapersNr * 60)) : 0;
                            break;
                    }
                    break;
                // A timer is fetched only when the period being drawn contains now; for past
                // periods it stays null.
                case BCStatus.SCSTATUS_SLEEP:
                    BCTimer sleepTimer = null;
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(date);
                    Date now = new Date();
                    BCKidLocalInfo kid;
                    // The kind of period comes from periodType, so daily bars match the same day,
                    // weekly bars the same week and monthly bars the same month.
                    switch (periodType) {
                        case DAILY:
                            if (BCDateUtils.isSameDay(cal.getTime(), now)) {
                                kid = summary.kid;
                                sleepTimer = kid.getTimer(2L);
                            }
                            break;
                        case MONTHLY:
                            if (BCDateUtils.isSameMonth(cal.getTime(), now)) {
                                kid = summary.kid;
                                sleepTimer = kid.getTimer(2L);
                            }
                            break;
                        case WEEKLY:
                            if (BCDateUtils.isSameWeek(cal.getTime(), now)) {
                                kid = summary.kid;
                                sleepTimer = kid.getTimer(2L);
                            }
                            break;
                        default:
                            break;
                    }

                    switch (selectedType) {
                        case R.string.graphCount:
                            result = summary.getNrOfSleep(sleepTimer);
                            break;
                        case R.string.graphTotal:
                            result = summary.getTotalSleepDuration(sleepTimer);
                            break;
                        case R.string.graphAvg:
                            // The average divides the total by countDaySleep, not by the number of
                            // sleeps returned for the count type.
                            result = summary.countDaySleep > 0 ? (double)(summary.getTotalSleepDuration(sleepTimer) / summary.countDaySleep) : 0;
                            break;
                        case R.string.graphLongest:
                            result = summary.longuestSleepDuration;
                            break;
                        case R.string.graphInterval:
                            result = summary.intervalSleepNr > 0 ? (summary.intervalSleepTotal / (summary.intervalSleepNr * 60)) : 0;
                            break;
                    }
                    break;
                case BCStatus.SCSTATUS_POTTY:
                    switch (selectedType) {
                        case R.string.Pee:
                            result = summary.nrOfWetPotty;
                            break;
                        case R.string.Poo:
                            result = summary.nrOfBMPotty;
                            break;
                        case R.string.graphTotal:
                            result = summary.nrOfPotty;
                            break;
                        case R.string.graphInterval:
                            result = summary.intervalPottyNr > 0 ? (summary.intervalPottyTotal / (summary.intervalPottyNr * 60)) : 0;
                            break;
                    }
                    break;
                case BCStatus.SCSTATUS_BATH:
                    switch (selectedType) {
                        case R.string.graphCount:
                            result = summary.nrOfBath;
                            break;
                    }
                    break;
                case BCStatus.SCSTATUS_STARTSTOP:
                    switch (selectedType) {
                        case R.string.graphDuration:
                            result = summary.totalStartStopDuration;
                            break;
                    }
                    break;
                case BCStatus.SCSTATUS_CUP:
                    switch (selectedType) {
                        case R.string.graphCount:
                            result = summary.nrOfCup;
                            break;
                        case R.string.graphTotal:
                            result = summary.totalCupSize;
                            break;
                        case R.string.graphAvg:
                            result = summary.nrOfCup > 0 ? (summary.totalCupSize / summary.nrOfCup) : 0;
                            break;
                        case R.string.graphInterval:
                            result = summary.intervalCupNr > 0 ? (summary.intervalCupTotal / (summary.intervalCupNr * 60)) : 0;
                            break;
                    }

                    break;

                case BCStatus.SCSTATUS_PUMPING:
                    switch (selectedType) {
                        case R.string.graphCount:
                            result = summary.nrOfPumping;
                            break;
                        case R.string.graphDuration:
                            result = summary.totalPumpingDuration;
                            break;
                        case R.string.graphVolume:
                            result = summary.nrOfPumping > 0 ? (summary.totalPumpingSize / summary.nrOfPumping) : 0;
                            break;
                        case R.string.graphTotal:
                            result = summary.totalPumpingSize;
                            break;
                        case R.string.graphInterval:
                            result = summary.intervalPumpingNr > 0 ? (summary.intervalPumpingTotal / (summary.intervalPumpingNr * 60)) : 0;
                            break;
                    }

                    break;

                case BCStatus.SCSTATUS_EATING:
                    // by type
                    if(summary.nrOfSolidFood > 0 && summary.totalSolidFoodSizeMap != null) {
                        // Each unit key goes into listUnit for the legend; the first key met
                        // becomes unitSelected when none is chosen yet.
                        for(String key : summary.totalSolidFoodSizeMap.keySet()) {
                            if(unitSelected == null) unitSelected = key;

                            if(!listUnit.contains(key)) listUnit.add(key);

                            if(key.equals(unitSelected)) {
                                // Returns as soon as the selected unit is found, so keys later in
                                // the same map are not added to listUnit during this call.
                                return summary.totalSolidFoodSizeMap.get(key).doubleValue();
                            }
                        }
                    }
                    break;
            }
        }
        // Eating summaries without the selected unit, or with no solid food, end up here with 0.
        return result;
    }


    /**
     * Returns one map per period for stacked charts, from stack key to value, or null when there
     * is nothing to stack. Map values are Double or Integer, depending on the summary;
     * buidStackedDataSet accepts both. Its sleep timer rule is the same as in getGraphValue.
     */
    public Map getStackedGraphValue(BCKidSummary summary, Date date ) {

        if (summary != null) {

            switch (selectedCategory) {
                case BCStatus.SCSTATUS_NURSING:
                    switch (selectedType) {
                        case R.string.graphTotal:
                            // Fixed left and right keys, so every nursing period has both sides
                            // even when they are zero.
                            HashMap<String, Double> map = new HashMap<String, Double>();
                            map.put(BCUtils.getLabel(R.string.Left), (double) summary.totalNursingL);
                            map.put(BCUtils.getLabel(R.string.Right), (double) summary.totalNursingR);
                            return map;
                        case R.string.graphCountSide:
                            HashMap<String, Double> map2 = new HashMap<String, Double>();
                            map2.put(BCUtils.getLabel(R.string.Left), (double) summary.nrOfNursingL);
                            map2.put(BCUtils.getLabel(R.string.Right), (double) summary.nrOfNursingR);
                            return map2;
                    }
                    break;
                case BCStatus.SCSTATUS_BIB:
                    switch (selectedType) {
                        case R.string.graphCount:
                            // A copy is returned, so the zero-filling in
                            // checkAndCompleteStackedValues does not add keys to the summary's own
                            // map.
                            if(summary.nrOfBottleMap == null) return null;
                            return new HashMap<>(summary.nrOfBottleMap);

                        case R.string.graphTotal:
                            if(summary.totalBottleSizeMap == null) return null;
                            return new HashMap<>(summary.totalBottleSizeMap);
                    }
                    break;
                case BCStatus.SCSTATUS_SLEEP:
                    BCTimer sleepTimer = null;
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(date);
                    Date now = new Date();
                    BCKidLocalInfo kid;
                    switch (periodType) {
                        case DAILY:
                            if (BCDateUtils.isSameDay(cal.getTime(), now)) {
                                kid = summary.kid;
                                sleepTimer = kid.getTimer(2L);
                            }
                            break;
                        case MONTHLY:
                            if (BCDateUtils.isSameMonth(cal.getTime(), now)) {
                                kid = summary.kid;
                                sleepTimer = kid.getTimer(2L);
                            }
                            break;
                        case WEEKLY:
                            if (BCDateUtils.isSameWeek(cal.getTime(), now)) {
                                kid = summary.kid;
                                sleepTimer = kid.getTimer(2L);
                            }
                            break;
                        default:
                            break;
                    }
                    // The by-type map is returned as the summary gives it, without the timer or a
                    // copy.
                    if (selectedType == R.string.ByType)
                        return summary.getTotalSleepDurationMap();

                    // Sleep counts and totals are split into fixed night and day keys, both taking
                    // the running timer into account.
                    if (selectedType == R.string.graphCount) {
                        HashMap<String, Double> map = new HashMap<String, Double>();
                        map.put(BCUtils.getLabel(R.string.Night), (double) summary.getNrOfSleepNight(sleepTimer));
                        map.put(BCUtils.getLabel(R.string.Day), (double) summary.getNrOfSleepDay(sleepTimer));
                        return map;
                    }
                    if (selectedType == R.string.graphTotal) {
                        HashMap<String, Double> map = new HashMap<String, Double>();
                        map.put(BCUtils.getLabel(R.string.Night), (double) summary.getTotalSleepNightDuration(sleepTimer));
                        map.put(BCUtils.getLabel(R.string.Day), (double) summary.getTotalSleepDayDuration(sleepTimer));
                        return map;
                    }
                    break;

                case BCStatus.SCSTATUS_CUP:
                    switch (selectedType) {
                        case R.string.graphCount:
                            if(summary.nrOfCupMap == null) return null;
                            return new HashMap<>(summary.nrOfCupMap);

                        case R.string.graphTotal:
                            if(summary.totalCupSizeMap == null) return null;
                            return new HashMap<>(summary.totalCupSizeMap);
                    }
                    break;

                case BCStatus.SCSTATUS_ACTIVITIES:
                    switch (selectedType) {
                        case R.string.graphCount:
                            if(summary.activityNrMap == null) return null;
                            return new HashMap<>(summary.activityNrMap);

                        case R.string.graphTotal:
                            if(summary.activityDurationMap == null) return null;
                            return new HashMap<>(summary.activityDurationMap);
                    }

                    break;

                case BCStatus.SCSTATUS_MOOD:
                    switch (selectedType) {
                        case R.string.graphCount:
                            if(summary.moodNrMap == null) return null;
                            return new HashMap<>(summary.moodNrMap);

                        case R.string.graphTotal:
                            if(summary.moodDurationMap == null) return null;
                            return new HashMap<>(summary.moodDurationMap);
                    }

                // Mood types other than count and total fall through into these cases and return
                // null, like the categories that are never stacked.
                case BCStatus.SCSTATUS_DIAPERS:
                case BCStatus.SCSTATUS_BATH:
                case BCStatus.SCSTATUS_STARTSTOP:
                case BCStatus.SCSTATUS_PUMPING:
                case BCStatus.SCSTATUS_POTTY:
                    return null;
            }
        }
        // A null summary, or a combination not handled above, gives null, which becomes all zeros
        // in that period.
        return null;
    }


    /**
     * Decides between stacked and plain bars. Activities and mood are stacked for every type;
     * bottle, nursing, sleep and cup only for the listed types. The sample image, the chart type,
     * the legend and the series builder all follow this result.
     */
    public boolean isStacked() {
        if (selectedCategory == BCStatus.SCSTATUS_BIB && (selectedType == R.string.graphCount ||
                selectedType == R.string.graphTotal)
                || selectedCategory == BCStatus.SCSTATUS_NURSING && (selectedType == R.string.graphCountSide ||
                selectedType == R.string.graphTotal)
                || selectedCategory == BCStatus.SCSTATUS_SLEEP && (selectedType == R.string.ByType ||
                selectedType == R.string.graphCount ||
                selectedType == R.string.graphTotal)
                || selectedCategory == BCStatus.SCSTATUS_CUP && (selectedType == R.string.graphCount ||
                selectedType == R.string.graphTotal)
                || selectedCategory == BCStatus.SCSTATUS_ACTIVITIES
                || selectedCategory == BCStatus.SCSTATUS_MOOD
                ) {
            return true;
        }
        else {
            return false;
        }
    }


    /**
     * Bar color for plain charts; each category and type pair maps to a fixed colorByIndex
     * position, and anything not listed gets position 0.
     */
    public int getColorSolid() {

        switch (selectedCategory) {
            case BCStatus.SCSTATUS_NURSING:
                switch (selectedType) {
                    case R.string.graphCount:
                        return colorByIndex(1);
                    case R.string.graphAvg:
                        return colorByIndex(2);
                    case R.string.graphTotal:
                        // Index 16 wraps to 0 in colorByIndex, so nursing totals share the color
                        // of position 0.
                        return colorByIndex(16);
                    case R.string.graphInterval:
                        return colorByIndex(3);
                }
                break;

            case BCStatus.SCSTATUS_BIB:
                switch (selectedType) {
                    case R.string.graphCount:
                        return colorByIndex(1);
                    case R.string.graphAvg:
                        return colorByIndex(2);
                    case R.string.graphTotal:
                        return colorByIndex(0);
                    case R.string.graphInterval:
                        return colorByIndex(3);
                }
                break;

            case BCStatus.SCSTATUS_DIAPERS:
                switch (selectedType) {
                    case R.string.graphTotal:
                        return colorByIndex(8);
                    case R.string.graphWet:
                        return colorByIndex(10);
                    case R.string.graphBM:
                        return colorByIndex(9);
                    case R.string.graphInterval:
                        return colorByIndex(11);
                }

                break;

            case BCStatus.SCSTATUS_SLEEP:
                switch (selectedType) {

                    case R.string.graphCount:
                        return colorByIndex(5);
                    case R.string.graphTotal:
                        return colorByIndex(4);
                    case R.string.graphLongest:
                        return colorByIndex(0);
                    case R.string.graphInterval:
                        return colorByIndex(7);
                }
                break;
            case BCStatus.SCSTATUS_POTTY:
                switch (selectedType) {
                    case R.string.Pee:
                        return colorByIndex(14);
                    case R.string.Poo:
                        return colorByIndex(13);
                    case R.string.graphTotal:
                        return colorByIndex(12);
                    case R.string.graphInterval:
                        return colorByIndex(15);
                }

                break;
            case BCStatus.SCSTATUS_BATH:
                return colorByIndex(3);
            case BCStatus.SCSTATUS_CUP:
                switch (selectedType) {
                    case R.string.graphCount:
                        return colorByIndex(14);
                    case R.string.graphAvg:
                        return colorByIndex(16);
                    case R.string.graphTotal:
                        return colorByIndex(12);
                    case R.string.graphInterval:
                        // Index 18 wraps to 2, which is array entry 4.
                        return colorByIndex(18);
                }
                break;

            case BCStatus.SCSTATUS_PUMPING:
                switch (selectedType) {
                    case R.string.graphCount:
                        return colorByIndex(4);
                    case R.string.graphDuration:
                        return colorByIndex(7);
                    case R.string.graphVolume:
                        return colorByIndex(8);
                    case R.string.graphTotal:
                        return colorByIndex(3);
                    case R.string.graphInterval:
                        return colorByIndex(10);
                }
                break;
        }
        // Reached by combinations not listed above and by categories with no switch entry, such as
        // eating and the stacked-only ones.
        return colorByIndex(0);
    }


    /**
     * Sixteen color strings; colorByIndex reads them in an interleaved order rather than in
     * sequence.
     */
    static String [] s_materialColors = {
            "#F44336",
            "#E91E63",
            "#9C27B0",
            "#673AB7",
            "#3F51B5",
            "#2196F3",
            "#03A9F4",
            "#00BCD4",
            "#009688",
            "#4CAF50",
            "#8BC34A",
            "#CDDC39",
            "#FFC107",
            "#FF9800",
            "#FF5722",
            "#795548"
    };

    /**
     * Maps any index to one of the 16 colors, in interleaved order. Example: 3 gives entry 6, 11
     * gives entry 7 (11 - 8 = 3, so 3 * 2 + 1), and 18 gives entry 4.
     */
    public int colorByIndex(int index) {
        // Wrapping at 16 is what lets callers store or probe indexes past 15.
        index = index % 16;
        int intColor;
        // Indexes 0 to 7 take even entries and 8 to 15 take odd ones, so neighbouring indexes get
        // colors two entries apart.
        if(index < 8) {
            intColor = Color.parseColor(s_materialColors[index * 2]);
        }
        else {
            index = index - 8;
            intColor = Color.parseColor(s_materialColors[index * 2 + 1]);
        }
        return intColor;
    }


    /**
     * Unit of the plotted value for the current category and type. fillDataForGraph uses it to set
     * the Y axis mode, and formatLabel uses it to pick the label format.
     */
    public int getGraphUnit() {
        switch (selectedCategory) {
            case BCStatus.SCSTATUS_NURSING:
                if ( selectedType == R.string.graphAvg || selectedType == R.string.graphInterval || selectedType == R.string.graphTotal)
                    return UNIT_DURATION;
                break;
            case BCStatus.SCSTATUS_BIB:
                if ( selectedType == R.string.graphTotal || selectedType == R.string.graphAvg )
                    return UNIT_VOLUME;
                else if(selectedType ==  R.string.graphInterval)
                    return UNIT_DURATION;
                break;
            case BCStatus.SCSTATUS_CUP:
                if ( selectedType == R.string.graphTotal || selectedType == R.string.graphAvg )
                    return UNIT_VOLUME;
                else if(selectedType ==  R.string.graphInterval)
                    return UNIT_DURATION;
                break;

            case BCStatus.SCSTATUS_SLEEP:
                if ( selectedType == R.string.ByType || selectedType == R.string.graphAvg || selectedType == R.string.graphInterval ||
                        selectedType ==  R.string.graphTotal || selectedType ==  R.string.graphLongest)
                    return UNIT_DURATION;
                break;
            case BCStatus.SCSTATUS_POTTY:
                if(selectedType ==  R.string.graphInterval)
                    return UNIT_DURATION;
                break;
            case BCStatus.SCSTATUS_DIAPERS:
                if ( selectedType == R.string.graphInterval)
                    return UNIT_DURATION;
                break;

            case BCStatus.SCSTATUS_PUMPING:
                if ( selectedType == R.string.graphDuration || selectedType == R.string.graphInterval )
                    return UNIT_DURATION;
                else if ( selectedType == R.string.graphTotal || selectedType == R.string.graphVolume )
                    return UNIT_VOLUME;
                break;

            case BCStatus.SCSTATUS_STARTSTOP:
                if(selectedType ==  R.string.graphDuration)
                    return UNIT_DURATION;
                break;

            case BCStatus.SCSTATUS_MOOD:
            case BCStatus.SCSTATUS_ACTIVITIES:
                if(selectedType ==  R.string.graphTotal)
                    return UNIT_DURATION;
                break;
        }

        // Counts and every unlisted combination are plain numbers.
        return UNIT_NUMBER;
    }


    /**
     * Formats an axis or value label. Zero gives an empty string. Growth values are converted back
     * to their stored unit and printed by the matching post layout, with spaces removed. Durations
     * use formatDuration; volumes may be converted to ml and suffixed with the unit. The rest are
     * rounded to at most one decimal below 100 and to whole numbers from 100 up.
     */
    @Override
    public String formatLabel(double value, boolean shortUnit) {

        String sizeUnitLabelFormat = "";

        // Hides the zero label on both axes, and a zero value shown on a bar.
        if ( value == 0 )
            return "";

        // A percentile-only chart prints percentile text for the truncated integer value.
        if ( isGrowth()) {
            if (isPercentileOnly()) {
                return BCUtils.getPercentileText((int)value);
            }
            else  if (selectedCategory == BCStatus.SCSTATUS_WEIGHT) {
                // The axis value is in the display unit, so weightToOz converts it back before
                // getWeightFromOz formats it in targetUnit.
                return PostWeightLayout.getWeightFromOz(weightToOz(value), targetUnit, true).replaceAll(" ", "");
            }
            else  if (selectedCategory == BCStatus.SCSTATUS_HEIGHT) {
                return PostHeightLayout.getHeightFromCm(heightToCm(value), targetUnit, true).replaceAll(" ", "");
            }
            else  if (selectedCategory == BCStatus.SCSTATUS_HEADSIZE) {
                return PostHeadSizeLayout.getHeadSizeFromCm(headSizeToCm(value), targetUnit, true).replaceAll(" ", "");
            }
        }

        // Growth categories never get here unless no branch above matched; the switch handles bar
        // chart values.
        switch (getGraphUnit()) {
            case UNIT_DURATION:

                return BCDateUtils.formatDuration((long)value, true, false);
            case UNIT_NUMBER:
                break;
            case UNIT_VOLUME:

                // When sizeUnit is 1 the value goes through OZ2ML, so the labels match the ml Y
                // axis set in fillDataForGraph.
                if ( sizeUnit == 1 ) {
                    value = BCUtils.OZ2ML(value);
                }
                if (!shortUnit) {
                    sizeUnitLabelFormat = sizeUnitLabel;
                }
                break;
        }

        // Example: 2.25 becomes Math.round(22.5) / 10 = 2.3; values of 100 or more are left
        // unrounded here.
        if ( value != Math.round(value) && value < 100  )
            value = (double)Math.round(value * 10)/10;

        // Whole numbers and values from 100 up print with no decimals: 4.0 gives "4" and 150.7
        // gives "151".
        if ( value == Math.round(value) || value >= 100)
            return Math.round(value) + sizeUnitLabelFormat;

        return (double)Math.round(value * 10)/10 + sizeUnitLabelFormat;
    }


    /**
     * Shows one clickable item per unit in listUnit, with a check mark on unitSelected. Clicking
     * an item sets unitSelected and redraws with fillData(false), which keeps the viewport.
     */
    private void drawUnitLegend() {
        LinearLayout legend = (LinearLayout) findViewById(R.id.graphUnitLegend);
        legend.setVisibility(View.VISIBLE);
        LinearLayout legendItems = (LinearLayout) findViewById(R.id.graphUnitLegendLayout);
        legendItems.removeAllViews();

        // Entries are added to listUnit only after unitSelected is set, so unitSelected is
        // non-null whenever this loop runs.
        for(String item : listUnit) {
            LinearLayout linearItem = new LinearLayout(getContext());
            linearItem.setTag(item);
            linearItem.setOrientation(LinearLayout.HORIZONTAL);

            linearItem.setClickable(true);
            // The item's tag holds its unit key, so one listener type serves every item.
            linearItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String selectedTag = (String) v.getTag();

                    unitSelected = selectedTag;

                    // Redraw graph
                    fillData(false);
                }
            });

            LinearLayout.LayoutParams linearItemParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            linearItemParams.setMargins(0, 0, 20, 0);
            linearItem.setLayoutParams(linearItemParams);

            RoundedImageView icon = new RoundedImageView(getContext());
            // The checked image marks the plotted unit; the others get a plain rounded border.
            if(unitSelected.equals(item)) {
                icon.setBackgroundResource(R.drawable.photo_checked);
            }
            else {
                icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_image_border));
            }

            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(BCUtils.dpToPixel(20), BCUtils.dpToPixel(20));
            buttonParams.setMargins(BCUtils.dpToPixel(5), BCUtils.dpToPixel(5), BCUtils.dpToPixel(5), BCUtils.dpToPixel(5));
            icon.setLayoutParams(buttonParams);

            linearItem.addView(icon);

            TextView tv = new TextView(getContext());
            tv.setText(item);
            tv.setTextColor(activity.getThemeColor(29));
            LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, BCUtils.dpToPixel(30));
            tvParams.setMargins(BCUtils.dpToPixel(5), BCUtils.dpToPixel(5), BCUtils.dpToPixel(5), BCUtils.dpToPixel(5));
            tv.setLayoutParams(tvParams);
            linearItem.addView(tv);

            legendItems.addView(linearItem);
        }
    }


    /**
     * Non-eating charts hide the unit legend, so switching categories leaves no stale items
     * visible.
     */
    private void hideUnitLegend() {
        LinearLayout legend = (LinearLayout) findViewById(R.id.graphUnitLegend);
        legend.setVisibility(View.GONE);
    }


    /**
     * Plain bar charts hide the stacked legend; its items are not removed.
     */
    private void hideStackedLegend() {
        HorizontalScrollView legend = (HorizontalScrollView) findViewById(R.id.graphLegendScrollView);
        legend.setVisibility(View.GONE);
    }


    /**
     * Rebuilds the stacked legend from the keys used in the current data. Each item shows a color
     * dot when selected and an empty ring when not. Clicking an item flips that key's selection
     * and redraws, which adds or removes its series.
     */
    private void drawStackedLegend() {
        HorizontalScrollView legend = (HorizontalScrollView) findViewById(R.id.graphLegendScrollView);
        LinearLayout legendItems = (LinearLayout) findViewById(R.id.graphLegendLayout);
        legendItems.removeAllViews();

        legend.setVisibility(View.VISIBLE);

        // Only keys marked used by the last buidStackedDataSet appear, in HashMap order, so the
        // order is not fixed.
        for(ColorForLegend item : getLegendItems()) {
            LinearLayout linearItem = new LinearLayout(getContext());
            linearItem.setTag(item.getKey());
            linearItem.setOrientation(LinearLayout.HORIZONTAL);

            linearItem.setClickable(true);
            // The tag holds the stack key; keys missing from listColorForLegend are ignored.
            linearItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String selectedTag = (String) v.getTag();
                    if(listColorForLegend.containsKey(selectedTag)) {
                        listColorForLegend.get(selectedTag).changeSelect();
                        // Redraw graph
                        fillData(false);
                    }
                }
            });

            linearItem.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

            RoundedImageView icon = new RoundedImageView(getContext());
            if(item.isSelected()) {
                // A 40 by 40 bitmap filled with the key's color, with corner radius 20, draws a
                // filled dot.
                Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                canvas.drawColor(item.getColor());
                icon.setImageBitmap(bitmap);
                icon.setCornerRadius(20);
            }
            else {
                icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_image_border));
            }

            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(BCUtils.dpToPixel(20), BCUtils.dpToPixel(20));
            buttonParams.setMargins(BCUtils.dpToPixel(5), BCUtils.dpToPixel(5), BCUtils.dpToPixel(5), BCUtils.dpToPixel(5));
            icon.setLayoutParams(buttonParams);

            linearItem.addView(icon);

            TextView tv = new TextView(getContext());
            tv.setText(item.getKey());
            tv.setTextColor(activity.getThemeColor(29));
            LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, BCUtils.dpToPixel(30));
            tvParams.setMargins(0, BCUtils.dpToPixel(5), BCUtils.dpToPixel(5), BCUtils.dpToPixel(5));
            tv.setLayoutParams(tvParams);
            linearItem.addView(tv);

            legendItems.addView(linearItem);
        }
    }


    /**
     * Clears every used flag before a rebuild; buidStackedDataSet sets the flag again for each key
     * present in the new data.
     */
    private void resetLegend() {
        if(listColorForLegend != null) {
            for (String key : listColorForLegend.keySet()) {
                listColorForLegend.get(key).setUsed(false);
            }
        }
    }


    /**
     * Returns the legend entries marked used; returns an empty list before any stacked chart has
     * been built.
     */
    private List<ColorForLegend> getLegendItems() {
        List<ColorForLegend> listKey = new ArrayList<>();
        if(listColorForLegend != null) {
            for (String key : listColorForLegend.keySet()) {
                ColorForLegend colorFLegend = listColorForLegend.get(key);
                if(colorFLegend.isUsed()) {
                    listKey.add(colorFLegend);
                }
            }
        }
        return listKey;
    }


    /**
     * Weight, height and head size are drawn as growth line charts; every other category uses
     * bars.
     */
    private boolean isGrowth() {
        return selectedCategory == BCStatus.SCSTATUS_WEIGHT || selectedCategory == BCStatus.SCSTATUS_HEIGHT
                || selectedCategory == BCStatus.SCSTATUS_HEADSIZE;
    }


    /**
     * The percent type plots percentile ranks instead of measured values, with no percentile
     * curves.
     */
    private boolean isPercentileOnly() {
        return selectedType == R.string.percent;
    }


    /**
     * Converts a stored measurement into the display unit set by targetUnit; weightToOz,
     * heightToCm and headSizeToCm do the reverse. Example for weight: a stored 160 gives 160 / 16
     * = 10 when targetUnit is not 2, and 160 * 28.4 / 1000 = 4.544 when it is 2. Categories not
     * listed return 0.
     */
    public double valueFromParamUnit( double value ) {
        switch (selectedCategory) {
            case BCStatus.SCSTATUS_WEIGHT:
                return targetUnit == 2 ? value * 28.4 / 1000: value / 16;
            case BCStatus.SCSTATUS_HEIGHT:
                // Height keeps the value when targetUnit is 2, while head size below keeps it when
                // targetUnit is 1; other values divide by 2.54.
                return targetUnit == 2 ? value: value / 2.54;

            case BCStatus.SCSTATUS_HEADSIZE:
                return targetUnit == 1 ? value: value / 2.54;
        }
        return 0;
    }


    /**
     * Converts a GrowthPercentiles curve value into the same display unit as valueFromParamUnit,
     * so the curves and the measurements share one axis. Curve weights are scaled differently from
     * stored weights: 4.544 gives 4.544 * 1000 / 454.4 = 10 when targetUnit is not 2.
     */
    public double valueFromPercentileUnit(double value) {
        switch (selectedCategory) {
            case BCStatus.SCSTATUS_WEIGHT:
                return targetUnit == 2 ? value : value * 1000 / 454.4;

            case BCStatus.SCSTATUS_HEIGHT:
                return targetUnit == 2 ? value : value / 2.54;

            case BCStatus.SCSTATUS_HEADSIZE:
                return targetUnit == 1 ? value: value / 2.54;
        }
        return 0;
    }


    /**
     * Inverse of the weight case of valueFromParamUnit: an axis value of 10 gives 160 when
     * targetUnit is not 2, and 3.5 gives about 123.2 when it is 2.
     */
    public double weightToOz(double value) {
        return targetUnit == 2 ? value * 1000 / 28.4 : value * 16;
    }


    /**
     * Inverse of the height case of valueFromParamUnit; values are unchanged when targetUnit is 2.
     */
    public double heightToCm(double value) {
        return targetUnit == 2 ? value : value * 2.54;
    }


    /**
     * Inverse of the head size case of valueFromParamUnit; values are unchanged when targetUnit is
     * 1.
     */
    public double headSizeToCm(double value) {
        return targetUnit == 1 ? value : value * 2.54;
    }


    /**
     * Handles the four card buttons. Share requires premium, add opens entry creation, and the
     * zoom buttons change zoomLevel in opposite directions for growth and bar charts, then redraw
     * with fillData(false).
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ButtonAction:

                // Share is premium-only: non-premium users are sent to the subscription page and
                // nothing is shared.
                BCKid kid = BCKid.getActiveKid();
                if (!BCPreferences.BabyConnect_isPremium(kid)) {
                    activity.openPremiumSubscriptionPage();
                    return;
                }

                activity.showShare(selectedCategory, selectedType, periodType, findViewById(R.id.ButtonAction));
                break;

            // The add button is hidden in init for users who may not add this category, so only
            // permitted users reach this case.
            case R.id.ButtonAdd:
                activity.createStatus();
                break;

            // On growth charts, zoom in doubles zoomLevel and switches to the range fitted to the
            // measurements; the button hides at 2.
            case R.id.zoomin:
                if(isGrowth()) {
                    if (zoomLevel < ZOOM_MAX) {
                        zoomLevel *= 2;
                    }
                }
                else {
                    // On bar charts, zooming in halves zoomLevel, which means fewer and wider
                    // bars: 4 goes to 2, then to 1, and stops there.
                    if (zoomLevel > 1) {
                        zoomLevel /= 2;
                    }
                }

                fillData(false);
                break;

            // Mirrors zoom in: growth charts go back to level 1 and the default range; bar charts
            // double zoomLevel up to ZOOM_MAX, which shows more bars and loads more history.
            case R.id.zoomout:
                if(isGrowth()) {
                    if (zoomLevel > 1) {
                        zoomLevel /= 2;
                    }
                }
                else {
                    if (zoomLevel < ZOOM_MAX) {
                        zoomLevel *= 2;
                    }
                }
                fillData(false);
                break;
        }
    }
}
