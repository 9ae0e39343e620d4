/*
 * Builds the pumping part of a recap: bind() hides the view when the month has no pumping session.
 * Otherwise it adds a header, a hero card with the total volume, a weekly chart comparing the
 * recap period's start date with the previous period's, and a 2x2 grid of stats. Each stat
 * compares against the previous summary only when that summary has data for the value in question.
 * The grid's fourth cell is a left/right donut card styled to match the StatCardBuilder cards
 * beside it.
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

import androidx.core.content.ContextCompat;

import com.ralmelor.bc.R;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCKidSummary;
import com.ralmelor.bc.ui.monthlysummary.MonthlyFont;
import com.ralmelor.bc.ui.monthlysummary.RecapPeriod;
import com.ralmelor.bc.ui.monthlysummary.charts.DonutChartView;
import com.ralmelor.bc.utils.BCUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Monthly Summary pumping section — hero volume, weekly volume chart, stats grid and L/R
 * balance donut.
 *
 * Hidden via GONE when there are no pumping sessions this month.
 */
public final class PumpingSectionView extends LinearLayout {

    /**
     * Passed on to the weekly chart card, which builds its own weekly data for this kid.
     */
    private final BCKid kid;
    private final Date reportMonth;
    /**
     * Null when the recap period has no previous period.
     */
    private final Date comparisonMonth;
    private final BCKidSummary summary;
    private final BCKidSummary previousSummary;

    public PumpingSectionView(Context context,
                              BCKid kid,
                              RecapPeriod recapPeriod,
                              BCKidSummary monthSummary,
                              BCKidSummary comparisonSummary) {
        super(context);
        this.kid = kid;
        this.reportMonth = recapPeriod.getStartDate();
        RecapPeriod previous = recapPeriod.previous();
        this.comparisonMonth = previous != null ? previous.getStartDate() : null;
        this.summary = monthSummary;
        this.previousSummary = comparisonSummary;
        setOrientation(VERTICAL);
    }

    /**
     * Clearing first lets bind() run again without doubling the children. The early return also
     * ensures nrOfPumping is above zero for the per-session divisions in buildStatsGrid().
     */
    public boolean bind() {
        removeAllViews();
        if (summary == null || summary.nrOfPumping <= 0) {
            setVisibility(GONE);
            return false;
        }

        addView(BottleSectionView.buildSectionHeader(getContext(), R.drawable.summary_pumping_icon,
                R.string.MonthlySummary_PumpingTitle, R.string.MonthlySummary_PumpingSubtitle));
        addSection(BottleSectionView.buildHeroCard(getContext(),
                BottleSectionView.formatVolume(summary.totalPumpingSize), R.string.MonthlySummary_PumpingHeroDesc));
        // The chart gets both start dates and the pumping metric, and compares this period's weeks
        // with the previous period's.
        addSection(BottleSectionView.buildWeekChartCard(getContext(), kid, reportMonth, comparisonMonth,
                WeeklyAggregator.METRIC_PUMPING, R.string.MonthlySummary_PumpingChartTitle));
        addSection(buildStatsGrid());

        setVisibility(VISIBLE);
        return true;
    }

    private void addSection(View view) {
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = dp(12);
        view.setLayoutParams(lp);
        addView(view);
    }

    /**
     * Row one holds the daily average and the session count. Row two holds the average per session
     * and the balance donut, with a 10dp gap between the rows.
     */
    private View buildStatsGrid() {
        LinearLayout grid = new LinearLayout(getContext());
        grid.setOrientation(VERTICAL);

        LinearLayout row1 = new LinearLayout(getContext());
        row1.setOrientation(HORIZONTAL);
        // The daily-average delta needs a pumping day in both periods. Otherwise the card shows an
        // empty qualifier, and "--" replaces the value when this period has no pumping day.
        row1.addView(StatCardBuilder.build(getContext(),
                BCUtils.getLabel(R.string.MonthlySummary_PumpingDailyAvg),
                summary.countDayPumping > 0 ? BottleSectionView.formatVolume(dailyAvg(summary)) : "--",
                previousSummary == null || previousSummary.countDayPumping <= 0 || summary.countDayPumping <= 0
                        ? StatCardBuilder.Qualifier.none()
                        : BottleSectionView.volumeDelta(getContext(), dailyAvg(summary) - dailyAvg(previousSummary))),
                BottleSectionView.statCellLp(getContext(), true));
        row1.addView(StatCardBuilder.build(getContext(),
                BCUtils.getLabel(R.string.graphTitlePumpingTotalCount),
                String.valueOf(summary.nrOfPumping),
                sessionsDelta()), BottleSectionView.statCellLp(getContext(), false));
        grid.addView(row1);

        LinearLayout row2 = new LinearLayout(getContext());
        row2.setOrientation(HORIZONTAL);
        // Average per session: 60 oz over 20 sessions is 3 oz. Against a previous 45 oz over 15
        // sessions (also 3 oz), the delta passed on is 0.
        row2.addView(StatCardBuilder.build(getContext(),
                BCUtils.getLabel(R.string.graphTitlePumpingAvg),
                BottleSectionView.formatVolume(summary.totalPumpingSize / summary.nrOfPumping),
                previousSummary == null || previousSummary.nrOfPumping <= 0 ? StatCardBuilder.Qualifier.none()
                        : BottleSectionView.volumeDelta(getContext(), summary.totalPumpingSize / summary.nrOfPumping
                                - previousSummary.totalPumpingSize / previousSummary.nrOfPumping)),
                BottleSectionView.statCellLp(getContext(), true));
        row2.addView(buildBalanceCard(), BottleSectionView.statCellLp(getContext(), false));
        LayoutParams row2Lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        row2Lp.topMargin = dp(10);
        grid.addView(row2, row2Lp);
        return grid;
    }

    /** Ounces per day with at least one session. */
    private static double dailyAvg(BCKidSummary s) {
        // Example: 42 oz over 14 pumping days gives 3 oz a day. The result is 0 when there is no
        // such day.
        return s.countDayPumping > 0 ? s.totalPumpingSize / s.countDayPumping : 0;
    }

    /** Session count against the previous period: an arrow with the signed difference. */
    private StatCardBuilder.Qualifier sessionsDelta() {
        if (previousSummary == null || previousSummary.nrOfPumping <= 0) {
            return StatCardBuilder.Qualifier.none();
        }
        // Example: 30 sessions now against 25 before gives diff 5, shown as an up arrow with "+5".
        // 20 against 25 gives a down arrow with "-5". Increases and decreases each get their own
        // fixed colour.
        long diff = summary.nrOfPumping - previousSummary.nrOfPumping;
        if (diff == 0) {
            // Equal counts reuse the diaper section's consistent label, in the tertiary colour.
            return new StatCardBuilder.Qualifier(BCUtils.getLabel(R.string.MonthlySummary_DiaperConsistent),
                    StatCardBuilder.tertiaryColor(getContext()));
        }
        boolean up = diff > 0;
        return new StatCardBuilder.Qualifier((up ? "\u2191 +" : "\u2193 -") + Math.abs(diff),
                Color.parseColor(up ? "#2E7D32" : "#C62828"));
    }

    /** Left/right volume donut; sessions without side amounts were split evenly by the summary. */
    private View buildBalanceCard() {
        // Same padding, 90dp minimum height and outlined background as StatCardBuilder.build, so
        // this card matches the average card beside it in row two.
        LinearLayout card = new LinearLayout(getContext());
        card.setOrientation(VERTICAL);
        card.setPadding(dp(14), dp(14), dp(14), dp(14));
        card.setMinimumHeight(dp(90));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(StatCardBuilder.resolveColor(getContext(), R.attr.mainBackgroundColor, Color.WHITE));
        bg.setCornerRadius(dp(14));
        bg.setStroke(dp(1), StatCardBuilder.resolveColor(getContext(), R.attr.lightGrayOrDarkGrayColor,
                Color.parseColor("#D6D6D6")));
        card.setBackground(bg);

        TextView label = new TextView(getContext());
        // Upper-cased with the default locale, like the labels StatCardBuilder puts on stat cards.
        label.setText(BCUtils.getLabel(R.string.MonthlySummary_PumpingBalance).toUpperCase(Locale.getDefault()));
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        label.setTypeface(MonthlyFont.get(getContext(), MonthlyFont.Weight.MEDIUM));
        label.setTextColor(StatCardBuilder.tertiaryColor(getContext()));
        card.addView(label);

        LinearLayout balanceRow = new LinearLayout(getContext());
        balanceRow.setOrientation(HORIZONTAL);
        balanceRow.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams balanceRowLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        balanceRowLp.topMargin = dp(6);
        balanceRow.setLayoutParams(balanceRowLp);

        int leftColor = ContextCompat.getColor(getContext(), R.color.nursingLeftColor);
        int rightColor = ContextCompat.getColor(getContext(), R.color.nursingRightColor);
        // The donut takes whole values: tenths of an ounce keep small amounts apart.
        List<DonutChartView.Slice> slices = new ArrayList<>();
        // Example: 12.34 oz on the right becomes a slice of 123, and 0.04 oz becomes 0. Slices are
        // added right first, while the legend below lists left first.
        slices.add(new DonutChartView.Slice(Math.round(summary.totalPumpingSizeR * 10), rightColor,
                BCUtils.getLabel(R.string.Right)));
        slices.add(new DonutChartView.Slice(Math.round(summary.totalPumpingSizeL * 10), leftColor,
                BCUtils.getLabel(R.string.Left)));
        DonutChartView donut = new DonutChartView(getContext());
        donut.setSlices(slices);
        // A thinner ring than the default, to suit the 56dp size of this donut.
        donut.setStrokeWidth(10f);
        balanceRow.addView(donut, new LayoutParams(dp(56), dp(56)));

        LinearLayout legend = new LinearLayout(getContext());
        legend.setOrientation(VERTICAL);
        LayoutParams legendLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        legendLp.leftMargin = dp(10);
        legend.setLayoutParams(legendLp);
        // The legend shows only the side names and colours, with no amounts.
        legend.addView(ChartLegendBuilder.legendItem(getContext(), leftColor, BCUtils.getLabel(R.string.Left)));
        legend.addView(ChartLegendBuilder.legendItem(getContext(), rightColor, BCUtils.getLabel(R.string.Right)));
        balanceRow.addView(legend);

        card.addView(balanceRow);
        return card;
    }

    private int dp(int dp) {
        return StatCardBuilder.dp(getContext(), dp);
    }
}
