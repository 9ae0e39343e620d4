/*
 * Builds the diaper part of a recap: bind() clears the view, hides it and returns false when the
 * month has no diaper, and otherwise stacks a header, a hero card with the diaper count, a donut
 * of diaper kinds and a two-card stats row. The month summary and the comparison summary are kept
 * from construction. Both bind() and populateAIData() read them, through averagePerDay() and
 * trend(). The layout helpers come from BottleSectionView, StatCardBuilder and ChartLegendBuilder.
 */
package com.ralmelor.bc.ui.monthlysummary.sections;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmelor.bc.R;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCKidSummary;
import com.ralmelor.bc.ui.monthlysummary.MonthlyFont;
import com.ralmelor.bc.ui.monthlysummary.RecapPeriod;
import com.ralmelor.bc.ui.monthlysummary.SummaryAIDataCollector;
import com.ralmelor.bc.ui.monthlysummary.charts.DonutChartView;
import com.ralmelor.bc.utils.BCDateUtils;
import com.ralmelor.bc.utils.BCUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Monthly Summary diaper section — hero count, wet/BM/dry breakdown donut and a stats row
 * (daily average with its trend against the previous period, average interval).
 *
 * Hidden via GONE when there are no diapers this month.
 */
public final class DiaperSectionView extends LinearLayout {

    /** Trend words sent to the AI recap, whatever the display language. */
    static final String TREND_INCREASING = "increasing";
    /**
     * The trend words are also compared in trendQualifier() to pick the localized label shown on
     * the stats card.
     */
    static final String TREND_DECREASING = "decreasing";
    static final String TREND_CONSISTENT = "consistent";

    /**
     * Summary of the recap period; may be null, which bind() and populateAIData() treat as having
     * no diapers.
     */
    private final BCKidSummary summary;
    /**
     * Summary of the period compared against; null or without a diaper day means no trend is shown
     * or sent.
     */
    private final BCKidSummary previousSummary;

    public DiaperSectionView(Context context,
                             BCKid kid,
                             RecapPeriod recapPeriod,
                             BCKidSummary monthSummary,
                             BCKidSummary comparisonSummary) {
        super(context);
        this.summary = monthSummary;
        this.previousSummary = comparisonSummary;
        setOrientation(VERTICAL);
    }

    /**
     * Clearing first lets bind() run again without doubling the children. The return value tells
     * the caller whether the section is shown.
     */
    public boolean bind() {
        removeAllViews();
        if (summary == null || summary.nrOfDiapers <= 0) {
            setVisibility(GONE);
            return false;
        }

        // The header is added without a top margin, while each later card gets one through
        // addSection().
        addView(BottleSectionView.buildSectionHeader(getContext(), R.drawable.summary_diaper_icon,
                R.string.MonthlySummary_DiaperTitle, R.string.MonthlySummary_DiaperSubtitle));
        addSection(BottleSectionView.buildHeroCard(getContext(), String.valueOf(summary.nrOfDiapers),
                R.string.MonthlySummary_DiaperHeroDesc));
        addSection(buildBreakdownCard());
        addSection(buildStatsRow());

        setVisibility(VISIBLE);
        return true;
    }

    public void populateAIData(SummaryAIDataCollector collector) {
        // Leaves collector.diaper untouched when no day had a diaper.
        if (summary == null || summary.countDayDiapers <= 0) return;
        SummaryAIDataCollector.DiaperData dd = new SummaryAIDataCollector.DiaperData();
        // Rounded to one decimal: 50 diapers over 8 days gives 6.25, then 62.5, then 63, so 6.3 is
        // sent.
        dd.avgPerDay = Math.round(averagePerDay(summary) * 10.0) / 10.0;
        dd.trend = trend();
        collector.diaper = dd;
    }

    /** Diapers per day with at least one diaper; 0 without such a day. */
    static double averagePerDay(BCKidSummary s) {
        if (s == null || s.countDayDiapers <= 0) return 0;
        // Example: 45 diapers on 9 days with a diaper gives 5.0. Days without any diaper do not
        // lower the average.
        return (double) s.nrOfDiapers / s.countDayDiapers;
    }

    /**
     * Compares the daily averages of both periods: a change of up to one diaper a day, boundary
     * included, is consistent. Null when the previous period had no diaper day.
     */
    String trend() {
        if (previousSummary == null || previousSummary.countDayDiapers <= 0
                || summary == null || summary.countDayDiapers <= 0) {
            return null;
        }
        // Example: 40 diapers on 8 days is 5.0 against 27 on 9 days, which is 3.0. The diff of 2.0
        // is above 1.0, so the trend is increasing. A diff of exactly 1.0 or -1.0 stays
        // consistent.
        double diff = averagePerDay(summary) - averagePerDay(previousSummary);
        if (Math.abs(diff) <= 1.0) return TREND_CONSISTENT;
        return diff > 0 ? TREND_INCREASING : TREND_DECREASING;
    }

    /**
     * Every card after the header is stretched to full width with a 12dp gap above it.
     */
    private void addSection(View view) {
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = dp(12);
        view.setLayoutParams(lp);
        addView(view);
    }

    /** Donut of the diaper kinds with a legend giving each kind's count. */
    private View buildBreakdownCard() {
        LinearLayout card = new LinearLayout(getContext());
        card.setOrientation(VERTICAL);
        card.setPadding(dp(16), dp(16), dp(16), dp(16));
        card.setBackground(outlinedCardBackground());

        TextView title = new TextView(getContext());
        title.setText(BCUtils.getLabel(R.string.MonthlySummary_DiaperBreakdown));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        title.setTypeface(MonthlyFont.get(getContext(), MonthlyFont.Weight.SEMIBOLD));
        title.setTextColor(resolveColor(R.attr.mainTextColor, Color.BLACK));
        card.addView(title);

        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams rowLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rowLp.topMargin = dp(12);
        row.setLayoutParams(rowLp);

        // The slice order (wet, BM, BM+wet, dry) is also the legend order, because the legend
        // loops over the same list.
        List<DonutChartView.Slice> slices = new ArrayList<>();
        slices.add(new DonutChartView.Slice(summary.nrOfRealWetDiapers, DonutChartView.COLOR_WET,
                BCUtils.getLabel(R.string.Wet)));
        slices.add(new DonutChartView.Slice(summary.nrOfRealBMDiapers, DonutChartView.COLOR_POOPY,
                BCUtils.getLabel(R.string.BM)));
        slices.add(new DonutChartView.Slice(summary.nrOfRealBMWetDiapers, DonutChartView.COLOR_BM_WET,
                BCUtils.getLabel(R.string.BMWet)));
        slices.add(new DonutChartView.Slice(summary.nrOfDryDiapers, DonutChartView.COLOR_DRY,
                BCUtils.getLabel(R.string.Dry)));
        DonutChartView donut = new DonutChartView(getContext());
        donut.setSlices(slices);
        // The donut has a fixed 96dp square, and the legend sits 16dp to its right.
        row.addView(donut, new LayoutParams(dp(96), dp(96)));

        LinearLayout legend = new LinearLayout(getContext());
        legend.setOrientation(VERTICAL);
        LayoutParams legendLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        legendLp.leftMargin = dp(16);
        legend.setLayoutParams(legendLp);
        // Kinds without a diaper are left out of the legend, as the donut leaves them out.
        for (DonutChartView.Slice slice : slices) {
            if (slice.value > 0) {
                // The legend text is the kind's label, two spaces, then its count, such as the Wet
                // label followed by "  12".
                legend.addView(ChartLegendBuilder.legendItem(getContext(), slice.color, slice.label + "  " + slice.value));
            }
        }
        row.addView(legend);

        card.addView(row);
        return card;
    }

    private View buildStatsRow() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        // The first card shows the daily average with its trend word. The second shows the average
        // interval and has an empty qualifier, which keeps both cards the same height.
        row.addView(StatCardBuilder.build(getContext(),
                BCUtils.getLabel(R.string.MonthlySummary_DiaperDailyAvg),
                dailyAvgFormatted(),
                trendQualifier()), BottleSectionView.statCellLp(getContext(), true));
        row.addView(StatCardBuilder.build(getContext(),
                BCUtils.getLabel(R.string.graphTitleDiaperInt),
                avgIntervalFormatted(),
                StatCardBuilder.Qualifier.none()), BottleSectionView.statCellLp(getContext(), false));
        return row;
    }

    /** One decimal, dropped when whole: 6.0 shows "6", 6.25 shows "6.3". */
    private String dailyAvgFormatted() {
        // Guards the division in averagePerDay: without a diaper day the card shows "--" instead
        // of 0.
        if (summary.countDayDiapers <= 0) return "--";
        return BCUtils.formatNumber(averagePerDay(summary), 1);
    }

    private StatCardBuilder.Qualifier trendQualifier() {
        String trend = trend();
        // No qualifier when either period lacks a diaper day, because trend() then returns null.
        if (trend == null) return StatCardBuilder.Qualifier.none();
        // Any trend that is neither consistent nor increasing gets the decreasing label.
        int label = TREND_CONSISTENT.equals(trend) ? R.string.MonthlySummary_DiaperConsistent
                : TREND_INCREASING.equals(trend) ? R.string.MonthlySummary_DiaperIncreasing
                : R.string.MonthlySummary_DiaperDecreasing;
        // Every trend word uses the tertiary colour, so increase and decrease look alike here.
        return new StatCardBuilder.Qualifier(BCUtils.getLabel(label), StatCardBuilder.tertiaryColor(getContext()));
    }

    /** Intervals are summed in seconds; shown in hours and minutes. */
    private String avgIntervalFormatted() {
        if (summary.intervalDiapersNr <= 0) return "--";
        // The summed seconds are divided by the count times 60, giving average minutes. Example:
        // 36000 seconds over 5 intervals gives 36000 / 300 = 120 minutes.
        return BCDateUtils.formatDuration(summary.intervalDiapersTotal / (summary.intervalDiapersNr * 60));
    }

    /**
     * Same fill, 14dp corners and 1dp outline as the cards from StatCardBuilder.build, so the
     * breakdown card matches the stats cards below it.
     */
    private GradientDrawable outlinedCardBackground() {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(resolveColor(R.attr.mainBackgroundColor, Color.WHITE));
        bg.setCornerRadius(dp(14));
        // The fallbacks apply only when the theme does not resolve the attribute to a non-zero
        // colour.
        bg.setStroke(dp(1), resolveColor(R.attr.lightGrayOrDarkGrayColor, Color.parseColor("#D6D6D6")));
        return bg;
    }

    private int resolveColor(int attr, int fallback) {
        return StatCardBuilder.resolveColor(getContext(), attr, fallback);
    }

    private int dp(int dp) {
        return StatCardBuilder.dp(getContext(), dp);
    }
}
