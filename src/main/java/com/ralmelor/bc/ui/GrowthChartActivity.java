/*
 * Plots the active kid's weight, height or head size history against age in days, either as values
 * in the user's preferred unit with reference percentile curves, or as the kid's own percentiles.
 * onCreate wires the category buttons, the data/percent radio group and the zoom buttons.
 * onResume, every selection or zoom change and every list change call fillData, which rebuilds the
 * dataset and renderer through initGrowthChart and swaps in a new chart view. The fields
 * selected_button, zoomLevel and targetUnit are shared state: fillData sets targetUnit before the
 * unit conversions and the label formatter read it. Sharing, email and print render the current
 * chart view to a bitmap.
 */
package com.ralmelor.bc.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.ui.post.PostHeadSizeLayout;
import com.ralmelor.bc.ui.post.PostHeightLayout;
import com.ralmelor.bc.ui.post.PostWeightLayout;
import com.ralmelor.bc.ui.screens.childcare.admin.ChildcareAdminMenuScreen;
import com.ralmelor.bc.utils.BCUtils;
import com.ralmelor.bc.utils.GrowthPercentiles;
import com.ralmelor.widgets.SegmentedHeaderButtonView;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class GrowthChartActivity extends ChildMenuAbstractActivity implements DefaultRenderer.ILabelFormatter, View.OnClickListener {

    public static final String TYPE = "type";
    /**
     * Zoom levels run from 1 to ZOOM_MAX by doubling or halving. Level 2 fits the x range to the
     * measurements; level 1 spans from birth to now, at least two years, with the y axis starting
     * at 0.
     */
    public static final int ZOOM_MAX = 2;

    /**
     * Captured in attachBaseContext and later handed to the print helper.
     */
    private Context primaryBaseActivity;
    /**
     * Both this and mRenderer are replaced on every fillData call, so references to older
     * instances go stale.
     */
    private XYMultipleSeriesDataset mDataset = new XYMultipleSeriesDataset();
    /**
     * Holds the kid's own points; its renderer is always added first, so it is series 0.
     */
    private XYSeries mSeries;
    /**
     * Reference curves for the 5th to 95th percentiles; they are added to the dataset only in data
     * mode.
     */
    private XYSeries mSeries5, mSeries25, mSeries50, mSeries75, mSeries95;
    private XYSeriesRenderer mCurrentRenderer, mRenderer5, mRenderer25, mRenderer50, mRenderer75, mRenderer95;
    private XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
    private GraphicalView mChartView;
    private RadioGroup typeDataRadioGroup;

    private SegmentedHeaderButtonView weightButton, heightButton, headsizeButton;

    /**
     * Holds the view id of the chosen category button, which decides the category code, the unit
     * preference, the titles and the conversions.
     */
    int selected_button = R.id.weight;
    int zoomLevel = ZOOM_MAX;

    View zoomin, zoomout;

    /**
     * Written only when restoring state, as 0 for data mode and 1 for percent mode.
     */
    int currentType;
    int currentCategory;
    /**
     * Unit preference code for the current category, read in fillData. weightToOz, heightToCm,
     * headSizeToCm and formatLabel assume fillData has already set it.
     */
    int targetUnit;


    @Override
    public ChildcareAdminMenuScreen getScreen() {
        return ChildcareAdminMenuScreen.ROOMS_GROW_CHARTS;
    }

    public void showGrowthChart() {

    }

    @Override
    public boolean hasGrowthChart() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.growthchart);

        zoomin = findViewById(R.id.zoomin);
        zoomout = findViewById(R.id.zoomout);

        findViewById(R.id.headerBottomShadow).setVisibility(View.GONE);

        weightButton = (SegmentedHeaderButtonView) findViewById(R.id.weight);
        weightButton.setMainText(BCStatus.getCategoryLabel(BCStatus.SCSTATUS_WEIGHT));
        heightButton = (SegmentedHeaderButtonView) findViewById(R.id.height);
        heightButton.setMainText(BCStatus.getCategoryLabel(BCStatus.SCSTATUS_HEIGHT));
        headsizeButton = (SegmentedHeaderButtonView) findViewById(R.id.headsize);
        headsizeButton.setMainText(BCStatus.getCategoryLabel(BCStatus.SCSTATUS_HEADSIZE));

        typeDataRadioGroup = (RadioGroup) findViewById(R.id.typeDataRadioGroup);
        // This check runs before the listener is attached, so it does not trigger a redraw.
        typeDataRadioGroup.check(R.id.byDataRadio);
        typeDataRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(android.widget.RadioGroup group, int checkedId) {
                fillData();
            }
        });

        // getInt returns 0 for a missing key, so only a positive saved category changes the
        // selection; any saved code other than weight or height maps to the head size button.
        if (savedInstanceState != null) {
            currentCategory = savedInstanceState.getInt("CURRENT_CATEGORIE");
            if (currentCategory > 0) {
                selected_button = (currentCategory == BCStatus.SCSTATUS_WEIGHT ? R.id.weight : (currentCategory == BCStatus.SCSTATUS_HEIGHT ? R.id.height : R.id.headsize));
            }
            currentType = savedInstanceState.getInt("CURRENT_TYPE");
            // The listener is attached by now, so restoring percent mode here fires fillData
            // during onCreate; onResume draws again afterwards.
            typeDataRadioGroup.check(currentType == 0 ? R.id.byDataRadio : R.id.byPercentRadio);
        }
        else {
            typeDataRadioGroup.check(R.id.byDataRadio);
        }

        redrawSelector();

        // On landscape tablets the category selector and the chart type row are forced visible.
        if (BCUtils.isTablet(this) && getResources().getBoolean(R.bool.is_landscape)) {
            findViewById(R.id.categorySelector).setVisibility(View.VISIBLE);
            findViewById(R.id.layoutChartType).setVisibility(View.VISIBLE);
        }
        findViewById(R.id.ButtonAction).setOnClickListener(this);
        findViewById(R.id.ButtonAdd).setOnClickListener(this);
        findViewById(R.id.zoomin).setOnClickListener(this);
        findViewById(R.id.zoomout).setOnClickListener(this);
        findViewById(R.id.weight).setOnClickListener(this);
        findViewById(R.id.height).setOnClickListener(this);
        findViewById(R.id.headsize).setOnClickListener(this);
        // Not every layout contains the list button, so it is wired only when present.
        if (findViewById(R.id.actionBarList) != null) {
            findViewById(R.id.actionBarList).setOnClickListener(this);
        }

    }


    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Saves the category code (1700, 1800 or 1900) rather than the button id, so the mapping
        // survives view id changes.
        savedInstanceState.putInt("CURRENT_CATEGORIE", getCategory());
        savedInstanceState.putInt("CURRENT_TYPE", (typeDataRadioGroup.getCheckedRadioButtonId() == R.id.byPercentRadio ? 1 : 0));
        super.onSaveInstanceState(savedInstanceState);
    }


    /**
     * Builds a new renderer and dataset each time. Series renderers are added in the same order as
     * the series (own data first, then 5, 25, 50, 75, 95), because index i of the renderer styles
     * index i of the dataset.
     */
    public void initGrowthChart(boolean percentileOnly) {
        mRenderer = new XYMultipleSeriesRenderer();
        mDataset = new XYMultipleSeriesDataset();

        mCurrentRenderer = new XYSeriesRenderer();
        mCurrentRenderer.setColor(getThemeColor(29));
        mRenderer.addSeriesRenderer(mCurrentRenderer);
        mRenderer.setPointSize(3f);
        mRenderer.setPanEnabled(false, false);

        mCurrentRenderer.setLineWidth(2);
        mCurrentRenderer.setPointStyle(PointStyle.SQUARE);
        mCurrentRenderer.setFillPoints(true);

        // The text size never drops below 12 pixels on low-density screens.
        int textSize = BCUtils.dpToPixel(12);
        if (textSize < 12)
            textSize = 12;
        mRenderer.setLabelsTextSize(textSize);
        // Margins are top, left, bottom, right; the left and bottom margins scale with density,
        // while the right margin is a fixed 40 pixels.
        mRenderer.setMargins(new int[]{0, BCUtils.dpToPixel(40), BCUtils.dpToPixel(20), 40});
        mRenderer.setAntialiasing(true);
        // The legend appears only in data mode, where several series need telling apart.
        mRenderer.setShowLegend(!percentileOnly);
        mRenderer.setLegendHeight(50);
        mRenderer.setLegendTextSize(getResources().getDimensionPixelSize(R.dimen.graphLegendTextSize));
        mRenderer.setShowLabels(true);
        mRenderer.setLabelsColor(getThemeColor(8));

        // Routes axis label text through formatLabel, which converts values back to the unit
        // strings the posting screens use.
        mRenderer.setLabelFormatter(this);
        mRenderer.setZoomEnabled(true);
        mRenderer.setMarginsColor(getThemeColor(28));


        // The title is left empty here; fillData sets it from the selected category.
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




    @Override
    public void showMenuButtons() {
        // The list button is shown and the graph button hidden because this screen is already the
        // graph.
        findViewById(R.id.actionBarHome).setVisibility(View.VISIBLE);
        findViewById(R.id.actionBarHomeLeft).setVisibility(View.GONE);

        findViewById(R.id.actionBarMenu).setVisibility(View.VISIBLE);
        findViewById(R.id.actionBarList).setVisibility(View.VISIBLE);
        findViewById(R.id.actionBarGraph).setVisibility(View.GONE);
    }


    @Override
    public void redrawKid() {
        super.redrawKid();
        findViewById(R.id.childAge).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.childAge)).setText(BCUtils.getLabel(R.string.menuGrowthChart));
        // The selector background and the radio tints follow the active kid's colors; the icons
        // below switch to white variants in night mode.
        findViewById(R.id.categorySelectorContent).setBackgroundColor(BCPreferences.getNavBarColor(BCKid.getActiveKid()));
        RadioButton radioByData = (RadioButton) findViewById(R.id.byDataRadio);
        RadioButton radioByPercent = (RadioButton) findViewById(R.id.byPercentRadio);
        radioByData.setButtonTintList(ColorStateList.valueOf(BCPreferences.getTintColor(BCKid.getActiveKid())));
        radioByPercent.setButtonTintList(ColorStateList.valueOf(BCPreferences.getTintColor(BCKid.getActiveKid())));

        ((ImageButton) findViewById(R.id.ButtonAction)).setImageResource(isNightMode ? R.drawable.share_white : R.drawable.share_black);
        ((ImageButton) findViewById(R.id.zoomout)).setImageResource(isNightMode ? R.drawable.zoom_out_white : R.drawable.zoom_out);
        ((ImageButton) findViewById(R.id.zoomin)).setImageResource(isNightMode ? R.drawable.zoom_in_white : R.drawable.zoom_in);
        ((ImageButton) findViewById(R.id.ButtonAdd)).setImageResource(isNightMode ? R.drawable.add_circle_white : R.drawable.add_circle);
    }


    /**
     * Redraws everything from scratch. It shows a message instead of the chart when the birth date
     * is missing, or when percent mode is on and the gender is undefined. Otherwise it computes
     * the date range, plots the measurements, adds the reference curves and month labels, and
     * replaces the chart view.
     */
    public void fillData() {
        initGrowthChart(isPercentileOnly());

        mSeries.setTitle(BCUtils.getLabel(selected_button == R.id.weight ? R.string.Weight : (selected_button == R.id.height ? R.string.Height : R.string.HeadSize)));
        // The axis ranges are reset so that a previous zoom or category does not carry over.
        mRenderer.initAxesRange(mRenderer.getScalesCount());
        mRenderer.setYLabelsAlign(Paint.Align.RIGHT);
        mRenderer.setPointSize(3f);
        mRenderer.clearXTextLabels();
        mSeries.clear();
        if (mSeries5 != null) {
            mSeries5.clear();
            mSeries25.clear();
            mSeries50.clear();
            mSeries75.clear();
            mSeries95.clear();
        }


        BCKid activeKid = BCKid.getActiveKid();
        // Same codes as getCategory: 1700 for weight, 1800 for height, 1900 for head size.
        int category = ((selected_button == R.id.weight) ? 1700 : ((selected_button == R.id.height) ? 1800 : 1900));
        // The code treats this list as newest first: its last element sets the start of the range
        // and its first element sets the end.
        ArrayList<BCStatus> list = activeKid == null ? null : activeKid.getLocalInfo().getListForCategory(category, false);
        Date birthdayDate = activeKid == null ? null : activeKid.dateForGrowthPercentile();


        // A missing kid also lands here, since birthdayDate is then null.
        if (birthdayDate == null) {
            TextView tv = (TextView) findViewById(R.id.needBirthday);
            tv.setVisibility(View.VISIBLE);
            tv.setText(R.string.needBirthday);
            findViewById(R.id.chart).setVisibility(View.GONE);
            return;
        } else if (isPercentileOnly() && activeKid.gender == BCKid.GENDER_UNDEFINED) {
            TextView tv = (TextView) findViewById(R.id.needBirthday);
            tv.setVisibility(View.VISIBLE);
            tv.setText(R.string.needGender);
            findViewById(R.id.chart).setVisibility(View.GONE);
            return;
        }

        findViewById(R.id.needBirthday).setVisibility(View.GONE);
        findViewById(R.id.chart).setVisibility(View.VISIBLE);


        if (list != null) {
            Date oldestDate = birthdayDate;
            Date lastDate = new Date();

            // At zoom level 2 the range runs from 2 days before the oldest measurement to 2 days
            // after the newest. The start is clamped to the birth date, or else moved to the
            // birthday's day of month so month steps land on month ages. Example: birthday on the
            // 20th and oldest measurement on 10 March gives 8 March, then 20 March, then 20
            // February.
            if (zoomLevel != 1 && list.size() != 0) {
                BCStatus bcLastStatus = list.get(list.size() - 1);
                if (bcLastStatus != null && bcLastStatus.getStartTime() != null) {
                    oldestDate = bcLastStatus.getStartTime().getDate();
                }
                if (oldestDate != null) {
                    oldestDate.setDate(oldestDate.getDate() - 2);
                }
                if (birthdayDate != null && oldestDate != null && oldestDate.before(birthdayDate)) {
                    oldestDate = birthdayDate;
                } else {
                    boolean addMonth = birthdayDate.getDate() > oldestDate.getDate();
                    oldestDate.setDate(birthdayDate.getDate());
                    if (addMonth) {
                        oldestDate.setMonth(oldestDate.getMonth() - 1);
                    }
                }

                BCStatus bcFirstStatus = list.get(0);
                if (bcFirstStatus != null && bcFirstStatus.getStartTime() != null) {
                    lastDate = bcFirstStatus.getStartTime().getDate();
                }
                lastDate.setDate(lastDate.getDate() + 2);
            }

            // Despite its name, diffInSeconds holds the span in whole 31-day months, truncated;
            // for example, 100 days gives 3.
            long diffInSeconds = (lastDate.getTime() / 1000 - oldestDate.getTime() / 1000) / (60 * 60 * 24 * 31);
            // At zoom level 1 a span under two years is stretched to exactly two years from the
            // start.
            if (zoomLevel == 1 && diffInSeconds < 24) {
                lastDate = (Date) oldestDate.clone();
                lastDate.setYear(lastDate.getYear() + 2);
                diffInSeconds = 24;
            }


            // Spacing of x labels in months: up to 6 gives every month, up to 12 gives every 2, up
            // to 24 gives every 4, under 36 gives every 6, under 60 gives every 12, otherwise every 24.
            int month = (diffInSeconds <= 6 ? 1 : (diffInSeconds <= 12 ? 2 : (diffInSeconds <= 24 ? 4 : (diffInSeconds < 36 ? 6 : (diffInSeconds < 60 ? 12 : 24)))));

            switch (selected_button) {
                case R.id.weight:
                    // Unit preferences are stored as strings and parsed here, with "0" as the
                    // default.
                    targetUnit = Integer.valueOf(BCPreferences.getStringSettings("WeightUnit", "0"));
                    break;
                case R.id.height:
                    targetUnit = Integer.valueOf(BCPreferences.getStringSettings("HeightUnit", "0"));
                    break;
                case R.id.headsize:
                    targetUnit = Integer.valueOf(BCPreferences.getStringSettings("HeadSizeUnit", "0"));
                    break;
            }


            if (zoomLevel == 1) {
                mRenderer.setYAxisMin(0);
            }
            // maxDate starts at the range start and is pulled back to the earliest measurement,
            // then walks forward a month at a time in the curve loop below.
            Date maxDate = (Date) oldestDate.clone();
            float currentPercentile = 0;

            if (list != null) {
                Iterator listIterator = list.iterator();
                while (listIterator.hasNext()) {
                    BCStatus bcStatus = (BCStatus)listIterator.next();
                    if (bcStatus != null) {
                        Date curentDate = bcStatus.getStartTime().getDate();
                        // The x value is whole days since birth, truncated, so the curve points
                        // and the measurement points share one axis.
                        long date = (curentDate.getTime() - birthdayDate.getTime()) / (1000 * 60 * 60 * 24);
                        double value = BCUtils.extractDouble(bcStatus.params);

                        // Keeps the highest percentile reached by any measurement, which decides
                        // how many reference curves appear.
                        float percentile = GrowthPercentiles.getPercentileForCategory(category, curentDate, activeKid, value);
                        if (percentile > currentPercentile) {
                            currentPercentile = percentile;
                        }

                        if (isPercentileOnly()) {
                            // Percentiles that are not positive are left off the plot.
                            if (percentile > 0) {
                                mSeries.add(date, percentile);
                            }
                        }
                        else {
                            // Stored values are converted to the display unit, the same unit used
                            // for the reference curves.
                            mSeries.add(date, valueFromParamUnit(value));
                        }

                        if (curentDate.before(maxDate)) {
                            maxDate = (Date) curentDate.clone();
                        }
                    }
                }
            }

            // Rounds the highest percentile up to a threshold: below 5 becomes 5, below 25 becomes
            // 25, below 50 becomes 50, and anything else stays. Example: a maximum of 12 becomes
            // 25, so the 5th and 25th curves are drawn; a maximum of 40 becomes 50, so all five
            // are drawn.
            if (currentPercentile < 5) {
                currentPercentile = 5;
            }
            else if (currentPercentile < 25) {
                currentPercentile = 25;
            }
            else if (currentPercentile < 50) {
                currentPercentile = 50;
            }

            // Curves never start before dateForGrowthPercentile.
            if (maxDate.before(activeKid.dateForGrowthPercentile())) {
                maxDate = (Date) activeKid.dateForGrowthPercentile().clone();
            }
            int i = 0;
            // Each pass plots the curve points at maxDate, then labels every month-th step after
            // the first, then advances one month. The loop ends on the first date that is not
            // before lastDate, so the final point reaches or passes the range end.
            while (true) {
                long date = (maxDate.getTime() - birthdayDate.getTime()) / (1000 * 60 * 60 * 24);
                // Curve points are added only in data mode and only for dates on or after birth. A
                // negative value from getValue means no reference data, and that point is skipped.
                if (date >= 0 && !isPercentileOnly()) {
                    double value = GrowthPercentiles.getValue(category, maxDate, activeKid, 0.05);
                    if (value >= 0) {
                        mSeries5.add(date, valueFromPercentileUnit(value));
                    }
                    value = GrowthPercentiles.getValue(category, maxDate, activeKid, 0.25);
                    if (value >= 0 && currentPercentile >= 25) {
                        mSeries25.add(date, valueFromPercentileUnit(value));
                    }
                    value = GrowthPercentiles.getValue(category, maxDate, activeKid, 0.5);
                    if (value >= 0 && currentPercentile >= 50) {
                        mSeries50.add(date, valueFromPercentileUnit(value));
                    }

                    value = GrowthPercentiles.getValue(category, maxDate, activeKid, 0.75);
                    if (value >= 0 && currentPercentile >= 50) {
                        mSeries75.add(date, valueFromPercentileUnit(value));
                    }
                    value = GrowthPercentiles.getValue(category, maxDate, activeKid, 0.95);
                    if (value >= 0 && currentPercentile >= 50) {
                        mSeries95.add(date, valueFromPercentileUnit(value));
                    }
                }
                // The start point is never labelled; with month set to 4, labels fall on steps 4,
                // 8, 12 and so on.
                if (i > 0 && (i % month) == 0) {
                    mRenderer.addXTextLabel(date, activeKid.getFormattedAge(maxDate, birthdayDate, true, true, false, true));
                }

                if (maxDate.before(lastDate)) {
                    // Date.setMonth is lenient, so a month past December rolls into the next year,
                    // and a day missing from the next month rolls forward.
                    maxDate.setMonth(maxDate.getMonth() + 1);
                }
                else {
                    break;
                }
                i++;
            }
        }


        // Zoom buttons
        zoomout.setVisibility(zoomLevel <= 1 ? View.GONE : View.VISIBLE);
        zoomin.setVisibility(zoomLevel >= ZOOM_MAX ? View.GONE : View.VISIBLE);


        // The old chart view is removed and a new one is built from the fresh dataset and
        // renderer.
        LinearLayout layout = (LinearLayout) findViewById(R.id.chart);
        layout.removeAllViews();

        mChartView = ChartFactory.getLineChartView(this, mDataset, mRenderer);
        layout.addView(mChartView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Converts a stored measurement to the display unit. Weight is stored in ounces: unit 2 gives
     * kilograms (×28.4/1000), anything else gives pounds (/16). Height is in centimetres for unit
     * 2, and head size for unit 1; other units give inches. An unmatched button returns 0.
     */
    public double valueFromParamUnit(double aValue) {
        switch (selected_button) {
            case R.id.weight:
                if (targetUnit == 2) {
                    return aValue * 28.4d / 1000d;
                }
                else {
                    return aValue / 16d;
                }
            case R.id.height:
                double result = aValue;
                if (targetUnit != 2) { // CM
                    result = result / (2.54d);
                }
                return result;
            case R.id.headsize:
                double result2 = aValue;
                if (targetUnit != 1) { // CM
                    result2 = result2 / (2.54d);
                }
                return result2;
        }
        return 0;
    }

    /**
     * Converts a reference value from the percentile tables to the display unit. Weight is in
     * kilograms: unit 2 keeps it, other units give pounds (×1000/454.4). Height and head size are
     * converted the same way as stored measurements.
     */
    public double valueFromPercentileUnit(double aValue) {
        switch (selected_button) {
            case R.id.weight:
                if (targetUnit == 2) {
                    return aValue;
                }
                else {
                    return aValue * 1000d / 454.4d;
                }

            case R.id.height:
                double result = aValue;
                if (targetUnit != 2) { // CM
                    result = result / (2.54d);
                }
                return result;
            case R.id.headsize:
                double result2 = aValue;
                if (targetUnit != 1) { // CM
                    result2 = result2 / (2.54d);
                }
                return result2;
        }
        return 0;
    }

    /**
     * Inverse of the weight conversion in valueFromParamUnit, taking a display value back to
     * ounces for label formatting; for example, 3.5 kg gives 3500/28.4 ≈ 123.2 oz.
     */
    public double weightToOz(double aValue) {
        if (targetUnit == 2) {
            return aValue * 1000d / 28.4d;
        }
        else {
            return aValue * 16d;
        }
    }

    /**
     * Inverse of the height conversion: unit 2 is already centimetres, and other units are inches
     * ×2.54.
     */
    public double heightToCm(double aValue) {
        if (targetUnit == 2) { // CM
            return aValue;
        }
        else {
            return aValue * 2.54d;
        }
    }

    /**
     * Like heightToCm, except that unit 1 marks centimetres for head size.
     */
    public double headSizeToCm(double aValue) {
        if (targetUnit == 1) { // CM
            return aValue;
        }
        else {
            return aValue * 2.54d;
        }
    }

    /**
     * Labels for values that are not positive are blank. In percent mode the value is truncated
     * and shown as a percentile. Otherwise it is converted back to the base unit and formatted by
     * the posting screen's helper, with spaces stripped to keep axis labels short.
     */
    @Override
    public String formatLabel(double value, boolean axis) {
        if (value <= 0) {
            return "";
        }
        String result = "";


        if (isPercentileOnly()) {
            return BCUtils.getPercentileText((int) value);
        }

        if (selected_button == R.id.weight) {
            result = PostWeightLayout.getWeightFromOz(weightToOz(value), targetUnit, true);
        }
        else if (selected_button == R.id.height) {
            result = PostHeightLayout.getHeightFromCm(heightToCm(value), targetUnit, true);
        }
        else if (selected_button == R.id.headsize) {
            result = PostHeadSizeLayout.getHeadSizeFromCm(headSizeToCm(value), targetUnit, true);
        }
        return result.replaceAll(" ", "");
    }



    /**
     * Redraws on every resume, so entries added in the posting screens show up on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        fillData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens the posting screen for the selected category; weight is the fallback.
            case R.id.ButtonAdd:

                Class<?> activityClass = PostWeightLayout.class;

                switch (selected_button) {
                    case R.id.weight:
                        activityClass = PostWeightLayout.class;
                        break;
                    case R.id.height:
                        activityClass = PostHeightLayout.class;
                        break;
                    case R.id.headsize:
                        activityClass = PostHeadSizeLayout.class;
                        break;
                }

                Intent intent = new Intent(this, activityClass);
                startActivity(intent);
                break;

            case R.id.ButtonAction: {
                // The share menu offers email, social sharing and print, each working on a bitmap
                // of the current chart.
                PopupMenu popupHour = new PopupMenu(this, findViewById(R.id.ButtonAction));
                MenuInflater pumpkinInflaterHour = popupHour.getMenuInflater();
                pumpkinInflaterHour.inflate(R.menu.graph_share_menu, popupHour.getMenu());
                popupHour.getMenu().findItem(R.id.shareSocial).setVisible(true);
                popupHour.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getItemId() == R.id.shareEmail) {
                            doEmail();
                        }
                        else if (item.getItemId() == R.id.shareSocial) {
                            share();
                        }
                        else if (item.getItemId() == R.id.sharePrint) {
                            print();
                        }
                        return true;
                    }
                });
                popupHour.show();
                break;
            }

            case R.id.actionBarList: {
                Intent intent1 = new Intent(GrowthChartActivity.this, ListActivity.class);
                // The list screen is filtered to the normalized code of the current category.
                intent1.putExtra("filter", BCStatus.normalizeCategory(getCategory()));
                startActivity(intent1);
                break;
            }
            case R.id.zoomin:
                // With ZOOM_MAX at 2, zooming toggles between levels 1 and 2; the redraw also
                // updates which zoom button is visible.
                if (zoomLevel < ZOOM_MAX)  {
                    zoomLevel = zoomLevel * 2;
                }
                fillData();
                break;

            case R.id.zoomout:
                if (zoomLevel > 1)  {
                    zoomLevel = zoomLevel / 2;
                }
                fillData();
                break;

            case R.id.weight:
            case R.id.height:
            case R.id.headsize:
                // The clicked view's id becomes the selection, so the three case labels must match
                // the ids used in selected_button comparisons.
                selected_button = view.getId();
                redrawSelector();
                fillData();
                break;

            default:
                super.onClick(view);
                break;
        }
    }

    @Override
    public void onListChangedInternal() {
        fillData();
    }

    @Override
    protected void onCustoChanged() {
        redrawNavBar();
    }


    /**
     * The format string takes %1 as the kid's name (empty when there is no kid) and %2 as the
     * category title.
     */
    public String getTitleForEmail(BCKid kid) {
        String titleStr = BCUtils.getLabel(R.string.graphTitleWeight);
        if (selected_button == R.id.height) {
            titleStr = BCUtils.getLabel(R.string.graphTitleHeight);
        }
        else if (selected_button == R.id.headsize) {
            titleStr = BCUtils.getLabel(R.string.graphTitleHeadSize);
        }
        return BCUtils.getLabel(R.string.growthChartTitleFormat).replace("%1", kid != null ? kid.name : "").replace("%2", titleStr);
    }

    /**
     * Recipients are the kid's other caregivers, excluding the active user. The chart bitmap is
     * attached as a JPEG named after the app name with spaces removed.
     */
    public void doEmail() {
        Intent intent = new Intent();
        intent.setType("image/jpg");

        BCKid kid = BCKid.getActiveKid();
        String titleEmail = getTitleForEmail(kid);

        intent.putExtra(android.content.Intent.EXTRA_EMAIL, kid.getEmailListOfCaregiversExceptMe(BCUser.getActiveUser()));
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, titleEmail);
        Bitmap imageForTransfer = getViewToBitmap(titleEmail, true);

        BCUtils.addImageToEmail(this, BCPreferences.getAppName().replace(" ", "") + "GrowthChart.jpg", imageForTransfer, intent, 90);
        intent.setAction(Intent.ACTION_SEND);
        startActivity(Intent.createChooser(intent, BCUtils.getLabel(R.string.pleaseWait)));
    }


    /**
     * Returns the same codes as fillData, falling back to weight for an unknown selection.
     */
    public int getCategory() {
        if (selected_button == R.id.weight) {
            return 1700;
        }
        else if (selected_button == R.id.height) {
            return 1800;
        }
        else if (selected_button == R.id.headsize) {
            return 1900;
        }
        return 1700;
    }

    /**
     * Keeps exactly one category button in the selected state; an unknown id leaves all three
     * unchanged.
     */
    private void redrawSelector() {
        switch (selected_button) {
            case R.id.weight:
                weightButton.setSelected(true);
                heightButton.setSelected(false);
                headsizeButton.setSelected(false);
                break;
            case R.id.height:
                weightButton.setSelected(false);
                heightButton.setSelected(true);
                headsizeButton.setSelected(false);
                break;
            case R.id.headsize:
                weightButton.setSelected(false);
                heightButton.setSelected(false);
                headsizeButton.setSelected(true);
                break;
        }
    }

    public void share () {
        BCUtils.share(this, getViewToBitmap(getTitleForEmail(BCKid.getActiveKid()), true));
    }

    /**
     * Renders mChartView, which exists only after fillData has built it.
     */
    protected Bitmap getViewToBitmap(String title, boolean chart) {
        return BCUtils.bitmapFromView(mChartView, chart, title);
    }

    /**
     * The print helper gets the base context captured in attachBaseContext as well as the
     * activity.
     */
    public void print() {
        String title = getTitleForEmail(BCKid.getActiveKid());
        BCUtils.doPrint(this, primaryBaseActivity, getViewToBitmap( title, true), "graph");
    }

    @Override
    protected void attachBaseContext(Context base) {
        primaryBaseActivity = base;
        super.attachBaseContext(base);
    }

    /**
     * Reads the radio group on each call, so a mode change takes effect immediately in fillData
     * and formatLabel.
     */
    private boolean isPercentileOnly() {
        return (typeDataRadioGroup.getCheckedRadioButtonId() == R.id.byPercentRadio);
    }
}
