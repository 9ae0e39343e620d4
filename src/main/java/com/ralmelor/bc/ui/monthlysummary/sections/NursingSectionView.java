/*
 * Builds the nursing part of a monthly recap as a vertical stack of programmatically created
 * views: a header row, a card with the month's session count, a weekly bar chart card with a
 * legend, and a two-by-two grid of stat cards whose last cell is a left/right balance donut. The
 * constructor only stores the kid, the period start dates and the two summaries, so bind() must be
 * called to produce any content. Current totals come from the month summary, while week bars and
 * days-with-nursing counts are derived from per-day data on the kid. Arrows and differences on the
 * stats compare against the comparison summary when one is present.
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

import androidx.core.content.ContextCompat;

import com.ralmelor.bc.R;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCKidSummary;
import com.ralmelor.bc.ui.monthlysummary.MonthlyFont;
import com.ralmelor.bc.ui.monthlysummary.RecapPeriod;
import com.ralmelor.bc.ui.monthlysummary.charts.DonutChartView;
import com.ralmelor.bc.ui.monthlysummary.charts.WeekBarChartView;
import com.ralmelor.bc.utils.BCUtils;
import com.ralmelor.bc.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Monthly Summary nursing section — hero count, weekly chart, stats grid
 * and L/R balance donut.
 *
 * Hidden via GONE when there are no nursing sessions this month.
 */
public final class NursingSectionView extends LinearLayout {

    /**
     * Source of the per-day data behind the weekly bars and the days-with-nursing counts; the
     * month totals come from summary instead.
     */
    private final BCKid kid;
    /**
     * Start date of the recap period; used as the month anchor for the current bars and for the
     * current daily average.
     */
    private final Date reportMonth;
    /**
     * Start date of the previous period, or null when the period reports no predecessor.
     */
    private final Date comparisonMonth;
    /**
     * Totals for the reported month; bind() reads it first and hides the section when it is null
     * or has no sessions.
     */
    private final BCKidSummary summary;
    /**
     * Totals for the comparison period; when null, every stat card shows no difference.
     */
    private final BCKidSummary previousSummary;

    public NursingSectionView(Context context,
                              BCKid kid,
                              RecapPeriod recapPeriod,
                              BCKidSummary monthSummary,
                              BCKidSummary comparisonSummary) {
        super(context);
        this.kid = kid;
        // Only the period's start date is kept, so later month logic works from that date rather
        // than from the period object.
        this.reportMonth = recapPeriod.getStartDate();
        RecapPeriod previous = recapPeriod.previous();
        // With no previous period, the comparison month is null and no comparison bars are drawn.
        this.comparisonMonth = previous != null ? previous.getStartDate() : null;
        this.summary = monthSummary;
        this.previousSummary = comparisonSummary;
        setOrientation(VERTICAL);
    }

    /**
     * Builds the section and reports whether it is visible. Removing all children first makes
     * repeated calls replace the content instead of appending a second copy. A null summary or a
     * session count of zero or less hides the view with GONE and returns false before any builder
     * runs. Every builder after this check therefore reads summary without a null check.
     */
    public boolean bind() {
        removeAllViews();
        if (summary == null || summary.nrOfNursing <= 0) {
            setVisibility(GONE);
            return false;
        }

        addView(buildSectionHeader());
        // The header is added without the shared margin, so the first card sits 12dp below it and
        // each later card 12dp below the one before.
        addSection(buildHeroCard());
        addSection(buildChartCard());
        addSection(buildStatsGrid());

        setVisibility(VISIBLE);
        return true;
    }

    /**
     * Gives a card full width, content height and a 12dp gap above it before appending it to this
     * vertical layout.
     */
    private void addSection(View view) {
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = dp(12);
        view.setLayoutParams(lp);
        addView(view);
    }

    /** Icon + title block. */
    private View buildSectionHeader() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        ImageView icon = new ImageView(getContext());
        icon.setImageResource(R.drawable.summary_nursing_icon);
        LayoutParams iconLp = new LayoutParams(dp(38), dp(38));
        icon.setLayoutParams(iconLp);
        row.addView(icon);

        LinearLayout titleBlock = new LinearLayout(getContext());
        titleBlock.setOrientation(VERTICAL);
        // Zero width with weight 1 lets the title block take whatever width is left after the 38dp
        // icon, so long titles are cut with an ellipsis rather than pushing the row wider.
        LayoutParams blockLp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        blockLp.leftMargin = dp(8);
        titleBlock.setLayoutParams(blockLp);

        TextView title = new TextView(getContext());
        title.setText(BCUtils.getLabel(R.string.MonthlySummary_NursingTitle));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setTypeface(MonthlyFont.get(getContext(), MonthlyFont.Weight.HEAVY));
        title.setTextColor(resolveColor(R.attr.mainTextColor));
        title.setMaxLines(1);
        title.setEllipsize(TextUtils.TruncateAt.END);
        titleBlock.addView(title);

        TextView subtitle = new TextView(getContext());
        subtitle.setText(BCUtils.getLabel(R.string.MonthlySummary_NursingSubtitle));
        subtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        subtitle.setTypeface(MonthlyFont.get(getContext(), MonthlyFont.Weight.REGULAR));
        subtitle.setTextColor(resolveColor(R.attr.tertiaryTextColor, Color.parseColor("#757575")));
        subtitle.setMaxLines(1);
        subtitle.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams subLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The negative margin pulls the subtitle 2dp up, tightening the gap under the title.
        subLp.topMargin = dp(-2);
        subtitle.setLayoutParams(subLp);
        titleBlock.addView(subtitle);

        row.addView(titleBlock);
        return row;
    }

    /**
     * Large centered session count on a tinted rounded card, followed by a short description line.
     */
    private View buildHeroCard() {
        LinearLayout card = new LinearLayout(getContext());
        card.setOrientation(VERTICAL);
        card.setGravity(Gravity.CENTER_HORIZONTAL);
        card.setPadding(dp(20), dp(20), dp(20), dp(20));

        GradientDrawable bg = new GradientDrawable();
        bg.setColor(heroCardColor());
        bg.setCornerRadius(dp(14));
        card.setBackground(bg);

        TextView count = new TextView(getContext());
        count.setText(String.valueOf(summary.nrOfNursing));
        count.setTextSize(TypedValue.COMPLEX_UNIT_SP, 56);
        count.setTypeface(MonthlyFont.get(getContext(), MonthlyFont.Weight.BOLD));
        count.setTextColor(resolveColor(R.attr.mainTextColor));
        count.setGravity(Gravity.CENTER);
        card.addView(count);

        TextView sub = new TextView(getContext());
        sub.setText(BCUtils.getLabel(R.string.MonthlySummary_NursingHeroDesc));
        sub.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        sub.setTypeface(MonthlyFont.get(getContext(), MonthlyFont.Weight.REGULAR));
        sub.setTextColor(resolveColor(R.attr.tertiaryTextColor, Color.parseColor("#757575")));
        sub.setGravity(Gravity.CENTER);
        LayoutParams subLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        subLp.topMargin = dp(4);
        sub.setLayoutParams(subLp);
        card.addView(sub);

        return card;
    }

    private View buildChartCard() {
        LinearLayout card = new LinearLayout(getContext());
        card.setOrientation(VERTICAL);
        card.setPadding(dp(16), dp(16), dp(16), dp(16));

        GradientDrawable bg = new GradientDrawable();
        bg.setColor(resolveColor(R.attr.mainBackgroundColor, Color.WHITE));
        bg.setCornerRadius(dp(14));
        bg.setStroke(dp(1), resolveColor(R.attr.lightGrayOrDarkGrayColor,
                Color.parseColor("#D6D6D6")));
        card.setBackground(bg);

        TextView title = new TextView(getContext());
        title.setText(BCUtils.getLabel(R.string.MonthlySummary_NursingChartTitle));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        title.setTypeface(MonthlyFont.get(getContext(), MonthlyFont.Weight.SEMIBOLD));
        title.setTextColor(resolveColor(R.attr.mainTextColor));
        card.addView(title);

        // The current month is built with -1 as its third argument, and the comparison month is
        // then built with the number of current bars. The comparison month uses an empty list when
        // there is no previous period.
        List<WeekBarChartView.Bar> currentBars =
                WeeklyAggregator.build(kid, reportMonth, -1, 3);
        List<WeekBarChartView.Bar> previousBars = comparisonMonth == null ? new ArrayList<>()
                : WeeklyAggregator.build(kid, comparisonMonth, currentBars.size(), 3);
        WeekBarChartView chart = new WeekBarChartView(getContext());
        LayoutParams chartLp = new LayoutParams(LayoutParams.MATCH_PARENT, dp(150));
        chartLp.topMargin = dp(12);
        chart.setLayoutParams(chartLp);
        int barColor = WeekBarChartView.defaultBarColor();
        // The chart receives a formatter that turns its values into duration text, so bar values
        // are treated as minutes.
        chart.setData(currentBars, previousBars, barColor, minutes -> formatDurationMinutes((long) minutes));
        card.addView(chart);

        // The current-bars legend flag turns on only when some current bar has a positive
        // out-of-month part. The in-month parts are not checked here.
        boolean hasCurrentBars = false;
        for (WeekBarChartView.Bar bar : currentBars) {
            if (bar.outOfMonth > 0) {
                hasCurrentBars = true;
                break;
            }
        }
        // The previous-bars flag turns on when any comparison bar has a positive in-month or
        // out-of-month value; an empty list leaves it false.
        boolean hasPreviousBars = false;
        for (WeekBarChartView.Bar bar : previousBars) {
            if (bar.inMonth + bar.outOfMonth > 0) {
                hasPreviousBars = true;
                break;
            }
        }
        View legend = ChartLegendBuilder.build(getContext(), barColor, hasCurrentBars, hasPreviousBars);
        LayoutParams legendLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        legendLp.topMargin = dp(12);
        legend.setLayoutParams(legendLp);
        card.addView(legend);

        return card;
    }

    /**
     * Lays out two horizontal rows of two equal cells: total duration and daily average, then
     * average session and the balance card.
     */
    private View buildStatsGrid() {
        LinearLayout grid = new LinearLayout(getContext());
        grid.setOrientation(VERTICAL);

        LinearLayout row1 = new LinearLayout(getContext());
        row1.setOrientation(HORIZONTAL);
        row1.addView(StatCardBuilder.build(getContext(),
                BCUtils.getLabel(R.string.MonthlySummary_NursingTotalDuration),
                formatDurationMinutes(summary.totalNursingDuration),
                totalDurationDelta()), statCellLp(true));
        row1.addView(StatCardBuilder.build(getContext(),
                BCUtils.getLabel(R.string.MonthlySummary_NursingDailyAvg),
                dailyAvgFormatted(),
                dailyAvgDelta()), statCellLp(false));
        grid.addView(row1, gridRowLp(false));

        LinearLayout row2 = new LinearLayout(getContext());
        row2.setOrientation(HORIZONTAL);
        row2.addView(StatCardBuilder.build(getContext(),
                BCUtils.getLabel(R.string.MonthlySummary_NursingAvgSession),
                avgSessionFormatted(),
                avgSessionDelta()), statCellLp(true));
        row2.addView(buildBalanceCard(), statCellLp(false));
        grid.addView(row2, gridRowLp(true));

        return grid;
    }

    /**
     * Only the second row gets a 10dp top margin, giving a gap between rows without extra space
     * above the grid.
     */
    private LayoutParams gridRowLp(boolean isSecondRow) {
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        if (isSecondRow) {
            lp.topMargin = dp(10);
        }
        return lp;
    }

    /**
     * Zero width with weight 1 splits each row evenly. The right cell adds a 10dp left margin as
     * the gutter, and MATCH_PARENT height lets both cells in a row share its height.
     */
    private LayoutParams statCellLp(boolean isLeft) {
        LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        if (!isLeft) {
            lp.leftMargin = dp(10);
        }
        return lp;
    }

    /**
     * Shows how nursing time splits between left and right as a small donut next to a two-line
     * colour legend. The 90dp minimum height keeps this card from being shorter than its
     * neighbour.
     */
    private View buildBalanceCard() {
        LinearLayout card = new LinearLayout(getContext());
        card.setOrientation(VERTICAL);
        card.setPadding(dp(14), dp(14), dp(14), dp(14));
        card.setMinimumHeight(dp(90));

        GradientDrawable bg = new GradientDrawable();
        bg.setColor(resolveColor(R.attr.mainBackgroundColor, Color.WHITE));
        bg.setCornerRadius(dp(14));
        bg.setStroke(dp(1), resolveColor(R.attr.lightGrayOrDarkGrayColor,
                Color.parseColor("#D6D6D6")));
        card.setBackground(bg);

        TextView label = new TextView(getContext());
        label.setText(BCUtils.getLabel(R.string.MonthlySummary_NursingBalance).toUpperCase(Locale.getDefault()));
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        label.setTypeface(MonthlyFont.get(getContext(), MonthlyFont.Weight.MEDIUM));
        label.setTextColor(resolveColor(R.attr.tertiaryTextColor, Color.parseColor("#757575")));
        card.addView(label);

        LinearLayout balanceRow = new LinearLayout(getContext());
        balanceRow.setOrientation(HORIZONTAL);
        balanceRow.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams balanceRowLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        balanceRowLp.topMargin = dp(6);
        balanceRow.setLayoutParams(balanceRowLp);

        long totalL = summary.totalNursingL;
        long totalR = summary.totalNursingR;
        int leftColor = nursingLeftColor();
        int rightColor = nursingRightColor();

        DonutChartView donut = new DonutChartView(getContext());
        List<DonutChartView.Slice> slices = new ArrayList<>();
        // The donut gets the right slice first and then the left, while the legend below lists
        // left first. Both use the same colours, so each legend swatch still matches its slice.
        slices.add(new DonutChartView.Slice(totalR, rightColor, BCUtils.getLabel(R.string.MonthlySummary_NursingRight)));
        slices.add(new DonutChartView.Slice(totalL, leftColor, BCUtils.getLabel(R.string.MonthlySummary_NursingLeft)));
        donut.setSlices(slices);
        donut.setStrokeWidth(10f);
        LayoutParams donutLp = new LayoutParams(dp(56), dp(56));
        balanceRow.addView(donut, donutLp);

        LinearLayout legend = new LinearLayout(getContext());
        legend.setOrientation(VERTICAL);
        LayoutParams legendLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        legendLp.leftMargin = dp(10);
        legend.setLayoutParams(legendLp);

        legend.addView(makeBalanceLegendItem(leftColor, BCUtils.getLabel(R.string.MonthlySummary_NursingLeft)));
        legend.addView(makeBalanceLegendItem(rightColor, BCUtils.getLabel(R.string.MonthlySummary_NursingRight)));
        balanceRow.addView(legend);

        card.addView(balanceRow);
        return card;
    }

    private View makeBalanceLegendItem(int color, String text) {
        LinearLayout item = new LinearLayout(getContext());
        item.setOrientation(HORIZONTAL);
        item.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams itemLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        itemLp.topMargin = dp(2);
        item.setLayoutParams(itemLp);

        View swatch = new View(getContext());
        LayoutParams swatchLp = new LayoutParams(dp(10), dp(10));
        swatch.setLayoutParams(swatchLp);
        GradientDrawable dot = new GradientDrawable();
        dot.setColor(color);
        dot.setCornerRadius(dp(3));
        swatch.setBackground(dot);
        item.addView(swatch);

        TextView label = new TextView(getContext());
        label.setText(text);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        label.setTypeface(MonthlyFont.get(getContext(), MonthlyFont.Weight.REGULAR));
        label.setTextColor(resolveColor(R.attr.mainTextColor));
        LayoutParams labelLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        labelLp.leftMargin = dp(6);
        label.setLayoutParams(labelLp);
        item.addView(label);

        return item;
    }

    /**
     * Compares total nursing minutes with the comparison period. There is no qualifier when there
     * is no comparison summary or its total is zero or less. For example, 900 minutes now against
     * 840 before gives a diff of 60, shown as a green up arrow.
     */
    private StatCardBuilder.Qualifier totalDurationDelta() {
        if (previousSummary == null || previousSummary.totalNursingDuration <= 0) {
            return StatCardBuilder.Qualifier.none();
        }
        long diff = summary.totalNursingDuration - previousSummary.totalNursingDuration;
        return durationArrowDelta(diff);
    }

    /**
     * Averages over days that actually had a nursing session, not over calendar days, and integer
     * division drops any remainder. For example, 610 minutes across 20 nursing days gives 30,
     * shown as "30m". With no such days it shows "--".
     */
    private String dailyAvgFormatted() {
        int days = daysWithNursing(reportMonth);
        if (days <= 0) {
            return "--";
        }
        return formatDurationMinutes(summary.totalNursingDuration / days);
    }

    /**
     * Compares per-day averages, each one over its own month's nursing days. Both months must have
     * at least one such day, or no qualifier is shown.
     */
    private StatCardBuilder.Qualifier dailyAvgDelta() {
        if (previousSummary == null) {
            return StatCardBuilder.Qualifier.none();
        }
        int currentDays = daysWithNursing(reportMonth);
        int previousDays = daysWithNursing(comparisonMonth);
        if (currentDays <= 0 || previousDays <= 0) {
            return StatCardBuilder.Qualifier.none();
        }
        long diff = summary.totalNursingDuration / currentDays
                - previousSummary.totalNursingDuration / previousDays;
        return durationArrowDelta(diff);
    }

    /**
     * Total minutes divided by session count, truncated. For example, 125 minutes over 4 sessions
     * gives 31, shown as "31m".
     */
    private String avgSessionFormatted() {
        if (summary.nrOfNursing <= 0) {
            return "--";
        }
        return formatDurationMinutes(summary.totalNursingDuration / summary.nrOfNursing);
    }

    /**
     * Both periods need a positive session count so that neither average divides by zero. The two
     * truncated averages are subtracted and passed on as a minute difference.
     */
    private StatCardBuilder.Qualifier avgSessionDelta() {
        if (previousSummary == null || previousSummary.nrOfNursing <= 0 || summary.nrOfNursing <= 0) {
            return StatCardBuilder.Qualifier.none();
        }
        long currentAvg = summary.totalNursingDuration / summary.nrOfNursing;
        long previousAvg = previousSummary.totalNursingDuration / previousSummary.nrOfNursing;
        return durationArrowDelta(currentAvg - previousAvg);
    }

    /**
     * Turns a signed minute difference into a qualifier. Zero uses the label text in the tertiary
     * colour, a positive value uses a green up arrow with "+", and a negative value uses a red
     * down arrow with "-". The magnitude is formatted from the absolute value, so -75 becomes "↓
     * -1h 15m".
     */
    private StatCardBuilder.Qualifier durationArrowDelta(long diff) {
        if (diff == 0) {
            return new StatCardBuilder.Qualifier(
                    BCUtils.getLabel(R.string.MonthlySummary_DiaperConsistent),
                    resolveColor(R.attr.tertiaryTextColor, Color.parseColor("#757575")));
        }
        boolean up = diff > 0;
        String sign = up ? "\u2191 +" : "\u2193 -";
        int color = Color.parseColor(up ? "#2E7D32" : "#C62828");
        return new StatCardBuilder.Qualifier(sign + formatDurationMinutes(Math.abs(diff)), color);
    }

    /**
     * Counts the days in the month of the given date whose per-day summary has at least one
     * nursing session, querying the kid's local info once per day. Calendar.getInstance uses the
     * default time zone and locale.
     */
    private int daysWithNursing(Date monthDate) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(monthDate);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        // Setting the time to noon keeps each probed instant in the middle of its day, so an hour
        // shift on a daylight-saving change cannot move it into a neighbouring date.
        cal.set(Calendar.HOUR_OF_DAY, 12);
        int days = 0;
        // The actual maximum follows the month and leap year, so the loop runs 28 to 31 times.
        int daysInMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int day = 1; day <= daysInMonth; day++) {
            cal.set(Calendar.DAY_OF_MONTH, day);
            BCKidSummary daySummary =
                    kid.getLocalInfo().getSummaryForDay(cal.getTime(), false);
            if (daySummary != null && daySummary.nrOfNursing > 0) {
                days++;
            }
        }
        return days;
    }

    /** Format minutes as "Xh YYm" or "Xm". */
    private static String formatDurationMinutes(long minutes) {
        long h = minutes / 60;
        long m = minutes % 60;
        if (h > 0) {
            return h + "h " + String.format(Locale.getDefault(), "%02d", m) + "m";
        }
        return m + "m";
    }

    /** Hero card background, light or dark depending on night mode. */
    private static int heroCardColor() {
        // Reads the night-mode flag on every call, so a card built after a theme change picks up
        // the matching tint.
        return Color.parseColor(ThemeUtils.getInstance().isNightModeEnabled() ? "#403835" : "#FBE9E5");
    }

    /** Nursing-left donut slice and legend color. */
    private int nursingLeftColor() {
        return ContextCompat.getColor(getContext(), R.color.nursingLeftColor);
    }

    /** Nursing-right donut slice and legend color. */
    private int nursingRightColor() {
        return ContextCompat.getColor(getContext(), R.color.nursingRightColor);
    }

    /**
     * Same as the two-argument version, with black as the fallback.
     */
    private int resolveColor(int attr) {
        return resolveColor(attr, Color.BLACK);
    }

    /**
     * Resolves a theme attribute to its colour data, following references. The fallback is used
     * when the attribute does not resolve or its data is 0, so a resolved fully transparent black
     * also falls back.
     */
    private int resolveColor(int attr, int fallback) {
        TypedValue tv = new TypedValue();
        if (getContext().getTheme().resolveAttribute(attr, tv, true) && tv.data != 0) {
            return tv.data;
        }
        return fallback;
    }

    /**
     * Converts density-independent pixels to pixels with the display density, rounded to the
     * nearest whole pixel. For example, at density 2.75, 12dp becomes 33 pixels. Negative inputs
     * such as -2 scale the same way.
     */
    private int dp(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }
}
