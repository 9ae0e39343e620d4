/*
 * Builds the bottle part of a monthly summary in code, and fills the AI data collector with the
 * same figures. The constructor keeps the kid, the start dates of the report period and of its
 * previous period, and both summaries. bind() then rebuilds the children in order: a header, a
 * hero card with the bottle count, a weekly chart card and a two-by-two stats grid. Every shown
 * volume and every comparison goes through displayVolume, so a difference that rounds to zero
 * reads as consistent rather than as a tiny arrow. The unit handling and the card builders are
 * static and package-visible.
 */
package com.ralmelor.bc.ui.monthlysummary.sections;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCKidSummary;
import com.ralmelor.bc.ui.monthlysummary.MonthlyFont;
import com.ralmelor.bc.ui.monthlysummary.RecapPeriod;
import com.ralmelor.bc.ui.monthlysummary.SummaryAIDataCollector;
import com.ralmelor.bc.ui.monthlysummary.charts.WeekBarChartView;
import com.ralmelor.bc.utils.BCDateUtils;
import com.ralmelor.bc.utils.BCUtils;
import com.ralmelor.bc.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Monthly Summary bottle section — hero count, weekly volume chart and a stats grid (daily
 * volume, volume per bottle, interval, total volume).
 *
 * Hidden via GONE when there are no bottles this month. Volumes are kept in ounces by the
 * summaries and shown in the user's bottle unit.
 */
public final class BottleSectionView extends LinearLayout {

    private final BCKid kid;
    private final Date reportMonth;
    private final Date comparisonMonth;
    private final BCKidSummary summary;
    private final BCKidSummary previousSummary;

    public BottleSectionView(Context context,
                             BCKid kid,
                             RecapPeriod recapPeriod,
                             BCKidSummary monthSummary,
                             BCKidSummary comparisonSummary) {
        super(context);
        this.kid = kid;
        this.reportMonth = recapPeriod.getStartDate();
        RecapPeriod previous = recapPeriod.previous();
        // Null when the period has no previous one; the chart card then draws no comparison line
        // and the legend leaves out its chip.
        this.comparisonMonth = previous != null ? previous.getStartDate() : null;
        this.summary = monthSummary;
        // May be null; every delta and the trend check it, and its own counts, before dividing or
        // comparing.
        this.previousSummary = comparisonSummary;
        setOrientation(VERTICAL);
    }

    public boolean bind() {
        // Cleared first so that binding again replaces the children rather than appending a second
        // copy.
        removeAllViews();
        // Besides hiding an empty section, this check keeps the per-bottle divisions by nrOfBottle
        // below from dividing by zero.
        if (summary == null || summary.nrOfBottle <= 0) {
            setVisibility(GONE);
            return false;
        }

        addView(buildSectionHeader(getContext(), R.drawable.summary_bottle_icon,
                R.string.MonthlySummary_BottleTitle, R.string.MonthlySummary_BottleSubtitle));
        addSection(buildHeroCard(getContext(), String.valueOf(summary.nrOfBottle),
                R.string.MonthlySummary_BottleHeroDesc));
        // The chart reads the kid's records through WeeklyAggregator, not the summaries passed in.
        addSection(buildWeekChartCard(getContext(), kid, reportMonth, comparisonMonth,
                WeeklyAggregator.METRIC_BOTTLE, R.string.MonthlySummary_BottleChartTitle));
        addSection(buildStatsGrid());

        setVisibility(VISIBLE);
        return true;
    }

    public void populateAIData(SummaryAIDataCollector collector) {
        // Same guard as bind, so collector.bottle is left untouched for a month without bottles.
        if (summary == null || summary.nrOfBottle <= 0) return;
        SummaryAIDataCollector.BottleData bd = new SummaryAIDataCollector.BottleData();
        bd.totalBottles = (int) summary.nrOfBottle;
        // Fields guarded like this stay unset when their count is zero, the same cases where the
        // stats grid shows "--".
        if (summary.countDayBottle > 0) {
            bd.avgVolumePerDay = formatVolume(dailyAvg(summary));
        }
        bd.avgPerBottle = formatVolume(summary.totalBottleSize / summary.nrOfBottle);
        if (summary.intervalBottleNr > 0) {
            bd.avgInterval = avgIntervalFormatted();
        }
        bd.trend = trend(summary, previousSummary);
        collector.bottle = bd;
    }

    /** Ounces per day with at least one bottle. */
    private static double dailyAvg(BCKidSummary s) {
        // For example 40 oz over 8 bottle days gives 5 oz; a summary with no bottle days gives 0.
        return s.countDayBottle > 0 ? s.totalBottleSize / s.countDayBottle : 0;
    }

    /**
     * Compares the daily volumes as they are shown (rounded in the user's unit): equal reads as
     * consistent. Null without a previous period with bottles.
     */
    static String trend(BCKidSummary current, BCKidSummary previous) {
        if (previous == null || previous.countDayBottle <= 0 || current == null || current.countDayBottle <= 0) {
            return null;
        }
        // With ounces as the unit, daily averages of 4.24 and 4.16 oz both show 4.2, so diff is 0
        // and the trend reads consistent although the raw values differ.
        double diff = displayVolume(dailyAvg(current)) - displayVolume(dailyAvg(previous));
        // The trend strings are DiaperSectionView's constants, used here rather than redefined.
        if (diff == 0) return DiaperSectionView.TREND_CONSISTENT;
        return diff > 0 ? DiaperSectionView.TREND_INCREASING : DiaperSectionView.TREND_DECREASING;
    }

    private void addSection(View view) {
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Each card after the header gets 12 dp of space above it.
        lp.topMargin = StatCardBuilder.dp(getContext(), 12);
        view.setLayoutParams(lp);
        addView(view);
    }

    private View buildStatsGrid() {
        LinearLayout grid = new LinearLayout(getContext());
        grid.setOrientation(VERTICAL);

        LinearLayout row1 = new LinearLayout(getContext());
        row1.setOrientation(HORIZONTAL);
        // Daily average: "--" without bottle days, and no comparison when the previous summary is
        // missing or has no bottle days.
        row1.addView(StatCardBuilder.build(getContext(),
                BCUtils.getLabel(R.string.MonthlySummary_BottleDailyAvg),
                summary.countDayBottle > 0 ? formatVolume(dailyAvg(summary)) : "--",
                previousSummary == null || previousSummary.countDayBottle <= 0 ? StatCardBuilder.Qualifier.none()
                        : volumeDelta(getContext(), dailyAvg(summary) - dailyAvg(previousSummary))),
                statCellLp(getContext(), true));
        // Volume per bottle, compared with the previous period's volume per bottle: 30 oz over 6
        // bottles against 24 oz over 6 gives +1 oz, shown in green with an up arrow.
        row1.addView(StatCardBuilder.build(getContext(),
                BCUtils.getLabel(R.string.graphTitleBibAvg),
                formatVolume(summary.totalBottleSize / summary.nrOfBottle),
                previousSummary == null || previousSummary.nrOfBottle <= 0 ? StatCardBuilder.Qualifier.none()
                        : volumeDelta(getContext(), summary.totalBottleSize / summary.nrOfBottle
                                - previousSummary.totalBottleSize / previousSummary.nrOfBottle)),
                statCellLp(getContext(), false));
        grid.addView(row1);

        LinearLayout row2 = new LinearLayout(getContext());
        row2.setOrientation(HORIZONTAL);
        // The interval cell never carries a comparison.
        row2.addView(StatCardBuilder.build(getContext(),
                BCUtils.getLabel(R.string.graphTitleBibInt),
                summary.intervalBottleNr > 0 ? avgIntervalFormatted() : "--",
                StatCardBuilder.Qualifier.none()), statCellLp(getContext(), true));
        // Total volume is compared only when the previous total is above zero.
        row2.addView(StatCardBuilder.build(getContext(),
                BCUtils.getLabel(R.string.graphTitleBibTotal),
                formatVolume(summary.totalBottleSize),
                previousSummary == null || previousSummary.totalBottleSize <= 0 ? StatCardBuilder.Qualifier.none()
                        : volumeDelta(getContext(), summary.totalBottleSize - previousSummary.totalBottleSize)),
                statCellLp(getContext(), false));
        LayoutParams row2Lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The 10 dp gap between rows matches the 10 dp gap that statCellLp puts between the two
        // cells of a row.
        row2Lp.topMargin = StatCardBuilder.dp(getContext(), 10);
        grid.addView(row2, row2Lp);
        return grid;
    }

    /** Intervals are summed in seconds; shown in hours and minutes. */
    private String avgIntervalFormatted() {
        // For example, 43200 s over 4 intervals gives 43200 / 240 = 180 minutes, which is the
        // value passed to formatDuration.
        return BCDateUtils.formatDuration(summary.intervalBottleTotal / (summary.intervalBottleNr * 60));
    }

    // === Shared with the diaper and pumping sections ===

    /** Ounces in the user's bottle unit, rounded as shown: whole millilitres, or tenths of an ounce. */
    static double displayVolume(double oz) {
        // Unit 1 is millilitres, the same test formatVolume uses to pick the ml label; any other
        // value keeps ounces.
        if (BCPreferences.getBibUnit() == 1) {
            // Math.round gives a whole number of millilitres, widened back to double.
            return Math.round(BCUtils.OZ2ML(oz));
        }
        // 3.14 oz becomes 31.4, rounds to 31, and returns 3.1.
        return Math.round(oz * 10.0) / 10.0;
    }

    /** For example 4.25 oz shows "4.3 oz", or "126 ml" with millilitres as the bottle unit. */
    static String formatVolume(double oz) {
        int unit = BCPreferences.getBibUnit();
        return BCUtils.formatNumber(displayVolume(oz), 1) + " "
                + BCUtils.getLabel(unit == 1 ? R.string.ml : R.string.oz);
    }

    /** Arrow and signed volume, green up and red down; no change shows the "consistent" label. */
    static StatCardBuilder.Qualifier volumeDelta(Context context, double diffOz) {
        // Rounding the magnitude decides consistency: in ounces, 0.04 oz becomes 0.0 and reads
        // consistent, while 0.05 oz becomes 0.1 and gets an arrow.
        double shown = displayVolume(Math.abs(diffOz));
        if (shown == 0) {
            return new StatCardBuilder.Qualifier(
                    BCUtils.getLabel(R.string.MonthlySummary_DiaperConsistent),
                    StatCardBuilder.tertiaryColor(context));
        }
        // Direction comes from the raw sign, while the text uses the absolute value, so the sign
        // prefix is never followed by a second minus.
        boolean up = diffOz > 0;
        String sign = up ? "\u2191 +" : "\u2193 -";
        int color = Color.parseColor(up ? "#2E7D32" : "#C62828");
        return new StatCardBuilder.Qualifier(sign + formatVolume(Math.abs(diffOz)), color);
    }

    static LayoutParams statCellLp(Context context, boolean isLeft) {
        // Width 0 with weight 1 gives the two cells of a row equal widths whatever their text.
        LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        if (!isLeft) {
            // Only the right cell gets a margin, so the gap sits between the cells and not at the
            // row's left edge.
            lp.leftMargin = StatCardBuilder.dp(context, 10);
        }
        return lp;
    }

    /** Icon + title block. */
    static View buildSectionHeader(Context context, int iconRes, int titleRes, int subtitleRes) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        ImageView icon = new ImageView(context);
        icon.setImageResource(iconRes);
        // The icon is a fixed 38 dp square; the title block's weight 1 takes the rest of the
        // width, so long text is ellipsized on one line instead of pushing the icon out.
        row.addView(icon, new LayoutParams(StatCardBuilder.dp(context, 38), StatCardBuilder.dp(context, 38)));

        LinearLayout titleBlock = new LinearLayout(context);
        titleBlock.setOrientation(VERTICAL);
        LayoutParams blockLp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        blockLp.leftMargin = StatCardBuilder.dp(context, 8);
        titleBlock.setLayoutParams(blockLp);

        TextView title = new TextView(context);
        title.setText(BCUtils.getLabel(titleRes));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setTypeface(MonthlyFont.get(context, MonthlyFont.Weight.HEAVY));
        title.setTextColor(StatCardBuilder.resolveColor(context, R.attr.mainTextColor, Color.BLACK));
        title.setMaxLines(1);
        title.setEllipsize(TextUtils.TruncateAt.END);
        titleBlock.addView(title);

        TextView subtitle = new TextView(context);
        subtitle.setText(BCUtils.getLabel(subtitleRes));
        subtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        subtitle.setTypeface(MonthlyFont.get(context, MonthlyFont.Weight.REGULAR));
        subtitle.setTextColor(StatCardBuilder.tertiaryColor(context));
        subtitle.setMaxLines(1);
        subtitle.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams subLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // A negative margin pulls the subtitle 2 dp up against the title.
        subLp.topMargin = StatCardBuilder.dp(context, -2);
        titleBlock.addView(subtitle, subLp);

        row.addView(titleBlock);
        return row;
    }

    /** Large centred value on a tinted card, with a description under it. */
    static View buildHeroCard(Context context, String valueText, int descRes) {
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(VERTICAL);
        card.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = StatCardBuilder.dp(context, 20);
        card.setPadding(pad, pad, pad, pad);

        GradientDrawable bg = new GradientDrawable();
        // Night mode is read once, when the card is built; a theme change shows only after the
        // card is rebuilt.
        bg.setColor(Color.parseColor(ThemeUtils.getInstance().isNightModeEnabled() ? "#403835" : "#FBE9E5"));
        bg.setCornerRadius(StatCardBuilder.dp(context, 14));
        card.setBackground(bg);

        TextView value = new TextView(context);
        value.setText(valueText);
        value.setTextSize(TypedValue.COMPLEX_UNIT_SP, 56);
        value.setTypeface(MonthlyFont.get(context, MonthlyFont.Weight.BOLD));
        value.setTextColor(StatCardBuilder.resolveColor(context, R.attr.mainTextColor, Color.BLACK));
        value.setGravity(Gravity.CENTER);
        value.setSingleLine(true);
        card.addView(value);

        TextView sub = new TextView(context);
        sub.setText(BCUtils.getLabel(descRes));
        sub.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        sub.setTypeface(MonthlyFont.get(context, MonthlyFont.Weight.REGULAR));
        sub.setTextColor(StatCardBuilder.tertiaryColor(context));
        sub.setGravity(Gravity.CENTER);
        LayoutParams subLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        subLp.topMargin = StatCardBuilder.dp(context, 4);
        card.addView(sub, subLp);
        return card;
    }

    /**
     * Weekly volume bars of the month against the previous period's line, with the legend. Bar
     * values are shown in the user's bottle unit, without the unit.
     */
    static View buildWeekChartCard(Context context, BCKid kid, Date reportMonth, Date comparisonMonth,
                                   int metric, int titleRes) {
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(VERTICAL);
        int pad = StatCardBuilder.dp(context, 16);
        card.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(StatCardBuilder.resolveColor(context, R.attr.mainBackgroundColor, Color.WHITE));
        bg.setCornerRadius(StatCardBuilder.dp(context, 14));
        bg.setStroke(StatCardBuilder.dp(context, 1), StatCardBuilder.resolveColor(context,
                R.attr.lightGrayOrDarkGrayColor, Color.parseColor("#D6D6D6")));
        card.setBackground(bg);

        TextView title = new TextView(context);
        title.setText(BCUtils.getLabel(titleRes));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        title.setTypeface(MonthlyFont.get(context, MonthlyFont.Weight.SEMIBOLD));
        title.setTextColor(StatCardBuilder.resolveColor(context, R.attr.mainTextColor, Color.BLACK));
        card.addView(title);

        // The current bars are built first because their count is passed to the previous period's
        // build, where the current month passes -1 instead.
        List<WeekBarChartView.Bar> currentBars = WeeklyAggregator.build(kid, reportMonth, -1, metric);
        // Without a comparison month the previous list is empty, so hasPrevious below stays false.
        List<WeekBarChartView.Bar> previousBars = comparisonMonth == null ? new ArrayList<>()
                : WeeklyAggregator.build(kid, comparisonMonth, currentBars.size(), metric);
        WeekBarChartView chart = new WeekBarChartView(context);
        LayoutParams chartLp = new LayoutParams(LayoutParams.MATCH_PARENT, StatCardBuilder.dp(context, 150));
        chartLp.topMargin = StatCardBuilder.dp(context, 12);
        int barColor = WeekBarChartView.defaultBarColor();
        chart.setData(currentBars, previousBars, barColor,
                oz -> BCUtils.formatNumber(Math.round(displayVolume(oz)), 1));
        card.addView(chart, chartLp);

        boolean hasOutOfMonth = false;
        for (WeekBarChartView.Bar bar : currentBars) {
            // Any bar with a next-month part is enough to add the outlined legend chip.
            if (bar.outOfMonth > 0) {
                hasOutOfMonth = true;
                break;
            }
        }
        boolean hasPrevious = false;
        for (WeekBarChartView.Bar bar : previousBars) {
            // A previous period whose bars all sum to zero counts as having no data, so the legend
            // shows no line chip.
            if (bar.inMonth + bar.outOfMonth > 0) {
                hasPrevious = true;
                break;
            }
        }
        View legend = ChartLegendBuilder.build(context, barColor, hasOutOfMonth, hasPrevious);
        LayoutParams legendLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        legendLp.topMargin = StatCardBuilder.dp(context, 12);
        card.addView(legend, legendLp);
        return card;
    }
}
