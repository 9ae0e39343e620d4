/*
 * Builds the sleep part of a monthly summary as a vertical LinearLayout: a header, a
 * sleep-personality card, a day/night area chart card and a two-by-two grid of stat cards. The
 * constructor only stores data; bind() clears and rebuilds all child views, and populateAIData()
 * fills the collector's sleep entry from the same month summary. Both paths share one lazily
 * computed SleepPersonalityClassifier result, so the classifier runs at most once per instance.
 * Stat values come from the aggregated month summary and are compared with previousSummary. The
 * chart, the last-month average and the longest-stretch date instead walk the kid's per-day
 * summaries for the report month and the comparison month.
 */
package com.ralmelor.bc.ui.monthlysummary.sections;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmelor.bc.R;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCKidSummary;
import com.ralmelor.bc.ui.monthlysummary.MonthlyFont;
import com.ralmelor.bc.ui.monthlysummary.RecapPeriod;
import com.ralmelor.bc.ui.monthlysummary.SleepPersonalityClassifier;
import com.ralmelor.bc.ui.monthlysummary.SummaryAIDataCollector;
import com.ralmelor.bc.ui.monthlysummary.charts.SleepMonthAreaChartView;
import com.ralmelor.bc.utils.BCUtils;
import com.ralmelor.bc.utils.ThemeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Sleep section for the monthly summary.
 * Header, personality card, day/night area chart card, stats grid.
 */
public final class SleepSectionView extends LinearLayout {

    /**
     * Supplies the name shown in the header, the per-day summaries read through getLocalInfo() and
     * the input to the personality classifier.
     */
    private final BCKid kid;
    /**
     * Start date of the reported period; every day loop below resets a Calendar to the first day
     * of this date's month.
     */
    private final Date reportMonth;
    /**
     * Start date of the previous period, or null when there is none; when null the chart gets no
     * last-month average and the legend omits that chip.
     */
    private final Date comparisonMonth;
    /**
     * Aggregated summary for the reported period; previousSummary may be null, in which case every
     * qualifier method returns an empty string.
     */
    private final BCKidSummary summary;
    private final BCKidSummary previousSummary;

    // Cached personality result
    private SleepPersonalityClassifier.Result cachedResult;
    /**
     * Kept separate from cachedResult so that a null classifier result is also cached rather than
     * recomputed on every call.
     */
    private boolean resultComputed;

    public SleepSectionView(Context context, BCKid kid, RecapPeriod period,
                            BCKidSummary summary, BCKidSummary previousSummary) {
        super(context);
        this.resultComputed = false;
        setOrientation(VERTICAL);
        this.kid = kid;
        // Only the start date is kept; month boundaries are recomputed from it with Calendar
        // wherever they are needed.
        this.reportMonth = period.getStartDate();
        // Compare against the previous period; stays null if there is none.
        RecapPeriod prev = period.previous();
        // The comparison month drives the chart's last-month average. When there is no previous
        // period it is null and no average is drawn.
        this.comparisonMonth = (prev != null) ? prev.getStartDate() : null;
        this.summary = summary;
        this.previousSummary = previousSummary;
    }

    /**
     * Lazily classifies the report month once; populateAIData() and buildPersonalityCard() both
     * read the cached value, so the order in which they run does not matter.
     */
    private SleepPersonalityClassifier.Result getResult() {
        if (!resultComputed) {
            cachedResult = new SleepPersonalityClassifier(kid, reportMonth).classify();
            resultComputed = true;
        }
        return cachedResult;
    }

    /**
     * Writes averaged sleep figures into collector.sleep; returns without touching the collector
     * when there is no summary or countDaySleep is not positive, which also keeps the divisions
     * below from dividing by zero.
     */
    public void populateAIData(SummaryAIDataCollector collector) {
        if (summary == null || summary.countDaySleep <= 0) return;

        // Total sleep minutes divided by countDaySleep, then converted to hours; e.g. 15,000
        // minutes over 30 gives 500 minutes, which is about 8.33 hours.
        double avgTotal = (double) summary.getTotalSleepDuration() / summary.countDaySleep;
        double avgTotalHours = avgTotal / 60.0;
        double avgNaps = (double) summary.getNrOfSleepDay(null) / summary.countDaySleep;

        String avgBedtime = null;
        if (summary.countBedtime > 0) {
            // Average bedtime in minutes, rounded, then taken modulo 1440 (minutes in a day) so
            // averages at or past 1440 wrap into 0..1439; e.g. 4,290 over 3 gives 1,430, which
            // becomes "23:50" in 24-hour form with US digits.
            int avgMin = (int) Math.round((double) summary.totalBedtimeMinutes / summary.countBedtime) % 1440;
            int hour = avgMin / 60;
            int min = avgMin % 60;
            avgBedtime = String.format(Locale.US, "%d:%02d", hour, min);
        }

        double longestStretchHours = summary.longuestSleepDuration / 60.0;

        SleepPersonalityClassifier.Result result = getResult();
        String personality = null;
        if (result != null && result.nightProfile != null) {
            // The night profile enum name lowercased, e.g. FREE_SPIRIT becomes "free_spirit"; the
            // personality stays null when the classifier returned nothing.
            personality = result.nightProfile.name().toLowerCase(Locale.US);
        }

        SummaryAIDataCollector.SleepData sd = new SummaryAIDataCollector.SleepData();
        // Multiplying by 10, rounding and dividing by 10 keeps one decimal place: 8.33 becomes 8.3
        // and 8.46 becomes 8.5.
        sd.avgTotalHours = Math.round(avgTotalHours * 10.0) / 10.0;
        sd.avgBedtime = avgBedtime;
        sd.avgNapsPerDay = Math.round(avgNaps * 10.0) / 10.0;
        sd.longestStretchHours = Math.round(longestStretchHours * 10.0) / 10.0;
        sd.personality = personality;
        // Replaces any sleep data already in the collector with this new object.
        collector.sleep = sd;
    }

    /**
     * Rebuilds the section and returns whether anything is shown; callers can use the boolean to
     * decide on spacing or on hiding neighbouring views.
     */
    public boolean bind() {
        // Clearing first makes repeated bind() calls replace the children instead of appending a
        // second copy.
        removeAllViews();

        // No summary or zero countDaySleep hides the whole section; the stat helpers below rely on
        // summary being non-null once this check passes.
        if (summary == null || summary.countDaySleep == 0) {
            setVisibility(GONE);
            return false;
        }

        addView(buildSectionHeader());

        View card = buildPersonalityCard();
        if (card != null) {
            // buildPersonalityCard() already sets LinearLayout params on the card, so those are
            // reused and only the top margin is added; the null branch covers a card returned
            // without params.
            LayoutParams lp = (LayoutParams) card.getLayoutParams();
            if (lp == null) lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.topMargin = dp(12);
            card.setLayoutParams(lp);
            addView(card);
        }

        View chartCard = buildChartCard();
        if (chartCard != null) {
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.topMargin = dp(12);
            chartCard.setLayoutParams(lp);
            addView(chartCard);
        }

        // The grid is always added once data exists; its cells show "--" or an empty qualifier
        // instead of being dropped.
        View grid = buildStatsGrid();
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = dp(12);
        grid.setLayoutParams(lp);
        addView(grid);

        setVisibility(VISIBLE);
        return true;
    }

    // === Header ===

    private View buildSectionHeader() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);

        ImageView icon = new ImageView(getContext());
        icon.setImageResource(R.drawable.summary_sleep_icon);
        LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(dp(38), dp(38));
        icon.setLayoutParams(iconLp);
        row.addView(icon);

        LinearLayout textCol = new LinearLayout(getContext());
        textCol.setOrientation(VERTICAL);
        LinearLayout.LayoutParams textColLp = new LinearLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textColLp.leftMargin = dp(8);
        textCol.setLayoutParams(textColLp);

        TextView title = new TextView(getContext());
        title.setText(BCUtils.getLabel(R.string.MonthlySummary_SleepPersonalityTitle));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setTypeface(MonthlyFont.get(getContext(), MonthlyFont.Weight.HEAVY));
        title.setTextColor(resolveColor(R.attr.mainTextColor));
        textCol.addView(title);

        TextView subtitle = new TextView(getContext());
        // A null kid name becomes an empty string so the format call still gets its argument.
        String kidName = kid.name != null ? kid.name : "";
        String template = BCUtils.getLabel(R.string.MonthlySummary_SleepPersonalitySubtitle);
        // The localized template is expected to hold one format placeholder that receives the
        // kid's name.
        subtitle.setText(String.format(java.util.Locale.getDefault(), template, kidName));
        subtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        subtitle.setTypeface(MonthlyFont.get(getContext(), MonthlyFont.Weight.REGULAR));
        subtitle.setTextColor(resolveColor(R.attr.tertiaryTextColor, Color.parseColor("#757575")));
        LinearLayout.LayoutParams subLp = new LinearLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The negative top margin pulls the subtitle up against the title line.
        subLp.topMargin = dp(-2);
        subtitle.setLayoutParams(subLp);
        textCol.addView(subtitle);

        row.addView(textCol);
        return row;
    }

    // === Personality Card ===

    private View buildPersonalityCard() {
        SleepPersonalityClassifier.Result result = getResult();
        // Returns null, so bind() adds no card, when there is no result or the classifier is still
        // learning; every other edge case still shows the card plus an extra message.
        if (result == null || result.edgeCase == SleepPersonalityClassifier.EdgeCase.STILL_LEARNING) {
            return null;
        }

        LinearLayout card = new LinearLayout(getContext());
        card.setOrientation(VERTICAL);
        card.setGravity(Gravity.CENTER_HORIZONTAL);
        card.setPadding(dp(20), dp(20), dp(20), dp(20));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(personalityCardColor());
        bg.setCornerRadius(dp(14));
        card.setBackground(bg);
        card.setLayoutParams(new LinearLayout.LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        ImageView icon = new ImageView(getContext());
        icon.setImageResource(R.drawable.summary_sleep_personality_icon);
        LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(dp(56), dp(56));
        icon.setLayoutParams(iconLp);
        card.addView(icon);

        TextView profileName = new TextView(getContext());
        // The title combines both profiles: an adjective picked from the nap profile and a noun
        // picked from the night profile.
        profileName.setText(formatProfileName(result.nightProfile, result.napProfile));
        profileName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        profileName.setTypeface(MonthlyFont.get(getContext(), MonthlyFont.Weight.HEAVY));
        profileName.setTextColor(resolveColor(R.attr.mainTextColor));
        profileName.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams nameLp = new LinearLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        nameLp.topMargin = dp(10);
        profileName.setLayoutParams(nameLp);
        card.addView(profileName);

        TextView desc = new TextView(getContext());
        desc.setText(nightProfileDescription(result.nightProfile));
        desc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        desc.setTypeface(MonthlyFont.get(getContext(), MonthlyFont.Weight.REGULAR));
        desc.setTextColor(resolveColor(R.attr.tertiaryTextColor, Color.parseColor("#757575")));
        desc.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams descLp = new LinearLayout.LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        descLp.topMargin = dp(10);
        desc.setLayoutParams(descLp);
        card.addView(desc);

        // Tags
        LinearLayout tags = new LinearLayout(getContext());
        tags.setOrientation(HORIZONTAL);
        tags.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams tagsLp = new LinearLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tagsLp.topMargin = dp(10);
        tags.setLayoutParams(tagsLp);
        tags.addView(buildTag(nightProfileTag(result.nightProfile)));
        // The night tag is always shown; the nap tag is added only when the nap profile is not
        // INSUFFICIENT.
        if (result.napProfile != SleepPersonalityClassifier.NapProfile.INSUFFICIENT) {
            View tag = buildTag(napProfileTag(result.napProfile));
            // buildTag() sets no layout params, so tlp is normally null and fresh WRAP_CONTENT
            // params are created to carry the 6dp left gap.
            LinearLayout.LayoutParams tlp = (LinearLayout.LayoutParams) tag.getLayoutParams();
            if (tlp == null) tlp = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            tlp.leftMargin = dp(6);
            tag.setLayoutParams(tlp);
            tags.addView(tag);
        }
        card.addView(tags);

        // Edge case message
        String edgeMsg = edgeCaseMessage(result.edgeCase);
        if (edgeMsg != null) {
            TextView edge = new TextView(getContext());
            edge.setText(edgeMsg);
            edge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            edge.setTypeface(MonthlyFont.get(getContext(), MonthlyFont.Weight.REGULAR));
            edge.setTextColor(resolveColor(R.attr.tertiaryTextColor, Color.parseColor("#757575")));
            edge.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams edgeLp = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            edgeLp.topMargin = dp(10);
            edge.setLayoutParams(edgeLp);
            card.addView(edge);
        }

        return card;
    }

    /**
     * Builds a rounded pill label whose fill follows tagColor(); the caller sets any layout
     * params.
     */
    private View buildTag(String text) {
        TextView tag = new TextView(getContext());
        tag.setText(text);
        tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tag.setTypeface(MonthlyFont.get(getContext(), MonthlyFont.Weight.MEDIUM));
        tag.setTextColor(resolveColor(R.attr.mainTextColor));
        tag.setPadding(dp(10), dp(4), dp(10), dp(4));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(tagColor());
        bg.setCornerRadius(dp(10));
        tag.setBackground(bg);
        return tag;
    }

    // === Stats Grid ===

    private View buildStatsGrid() {
        // Two horizontal rows of two equal-width stat cards each; the second row is pushed down
        // 10dp from the first.
        LinearLayout grid = new LinearLayout(getContext());
        grid.setOrientation(VERTICAL);

        // Row 1: Avg Bedtime + Longest Stretch
        LinearLayout row1 = new LinearLayout(getContext());
        row1.setOrientation(HORIZONTAL);
        row1.addView(buildStatCard(
            BCUtils.getLabel(R.string.MonthlySummary_SleepAvgBedtime),
            avgBedtimeFormatted(), bedtimeQualifier()), statCellLp(true));
        row1.addView(buildStatCard(
            BCUtils.getLabel(R.string.MonthlySummary_SleepLongestStretch),
            longestStretchFormatted(), longestStretchQualifier()), statCellLp(false));
        grid.addView(row1);

        // Row 2: Total Sleep + Avg Naps
        LinearLayout row2 = new LinearLayout(getContext());
        row2.setOrientation(HORIZONTAL);
        LinearLayout.LayoutParams r2Lp = new LinearLayout.LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        r2Lp.topMargin = dp(10);
        row2.setLayoutParams(r2Lp);
        row2.addView(buildStatCard(
            BCUtils.getLabel(R.string.MonthlySummary_SleepTotalSleep),
            totalSleepFormatted(), totalSleepQualifier()), statCellLp(true));
        row2.addView(buildStatCard(
            BCUtils.getLabel(R.string.MonthlySummary_SleepAvgNaps),
            avgNapsFormatted(), avgNapsQualifier()), statCellLp(false));
        grid.addView(row2);

        return grid;
    }

    private LinearLayout.LayoutParams statCellLp(boolean isLeft) {
        // Zero width with weight 1 splits the row evenly between its two cells; MATCH_PARENT
        // height gives both cards in a row the same height, and only the right cell gets a 10dp
        // gap on its left.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
        if (!isLeft) lp.leftMargin = dp(10);
        return lp;
    }

    /**
     * Card with an uppercased label, a large single-line value and a smaller qualifier; the
     * qualifier TextView is added even when its text is empty, and the 90dp minimum height keeps
     * cards uniform.
     */
    private View buildStatCard(String labelText, String valueText, String qualifierText) {
        LinearLayout card = new LinearLayout(getContext());
        card.setOrientation(VERTICAL);
        card.setPadding(dp(14), dp(14), dp(14), dp(14));
        card.setMinimumHeight(dp(90));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(resolveColor(R.attr.mainBackgroundColor, Color.WHITE));
        bg.setCornerRadius(dp(14));
        bg.setStroke(dp(1), resolveColor(R.attr.lightGrayOrDarkGrayColor, Color.parseColor("#D6D6D6")));
        card.setBackground(bg);

        TextView label = new TextView(getContext());
        // Uppercasing uses the device default locale, so locale-specific case rules apply to the
        // label.
        label.setText(labelText.toUpperCase(java.util.Locale.getDefault()));
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        label.setTypeface(MonthlyFont.get(getContext(), MonthlyFont.Weight.MEDIUM));
        label.setTextColor(resolveColor(R.attr.tertiaryTextColor, Color.parseColor("#757575")));
        card.addView(label);

        TextView value = new TextView(getContext());
        value.setText(valueText);
        value.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        value.setTypeface(MonthlyFont.get(getContext(), MonthlyFont.Weight.BOLD));
        value.setTextColor(resolveColor(R.attr.mainTextColor));
        // Keeps values such as "10h 15m" or "11:50 PM" on one line inside the half-width cell.
        value.setSingleLine(true);
        LinearLayout.LayoutParams valLp = new LinearLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        valLp.topMargin = dp(4);
        value.setLayoutParams(valLp);
        card.addView(value);

        TextView qualifier = new TextView(getContext());
        qualifier.setText(qualifierText);
        qualifier.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        qualifier.setTypeface(MonthlyFont.get(getContext(), MonthlyFont.Weight.MEDIUM));
        qualifier.setTextColor(resolveColor(R.attr.tertiaryTextColor, Color.parseColor("#757575")));
        LinearLayout.LayoutParams qLp = new LinearLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        qLp.topMargin = dp(4);
        qualifier.setLayoutParams(qLp);
        card.addView(qualifier);

        return card;
    }

    // === Chart Card ===

    private View buildChartCard() {
        // Card with a caption, a 160dp-high area chart of day and night sleep per day, and a
        // legend; it returns null only when the entry list is empty.
        List<SleepMonthAreaChartView.DayEntry> entries = collectMonthSleepData();
        if (entries.isEmpty()) return null;

        LinearLayout card = new LinearLayout(getContext());
        card.setOrientation(VERTICAL);
        card.setPadding(dp(16), dp(16), dp(16), dp(16));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(resolveColor(R.attr.mainBackgroundColor, Color.WHITE));
        bg.setCornerRadius(dp(14));
        bg.setStroke(dp(1), resolveColor(R.attr.lightGrayOrDarkGrayColor, Color.parseColor("#D6D6D6")));
        card.setBackground(bg);

        TextView label = new TextView(getContext());
        label.setText(BCUtils.getLabel(R.string.MonthlySummary_SleepDayNightThisMonth));
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        label.setTypeface(MonthlyFont.get(getContext(), MonthlyFont.Weight.MEDIUM));
        label.setTextColor(resolveColor(R.attr.mainTextColor));
        card.addView(label);

        SleepMonthAreaChartView chart = new SleepMonthAreaChartView(getContext());
        int tertiaryColor = resolveColor(R.attr.tertiaryTextColor, Color.parseColor("#757575"));
        chart.setTextColor(tertiaryColor);
        // Keeps the RGB of the tertiary text color and replaces its alpha with 0x2E (46 of 255,
        // about 18% opacity), giving faint grid lines of the same hue.
        chart.setGridColor((tertiaryColor & 0x00FFFFFF) | 0x2E000000);
        // May be null; the same value decides both whether the chart draws an average line and
        // whether the legend gets the dashed chip.
        Double lmAvg = previousMonthDailyAvgHours();
        chart.setData(entries, lmAvg);
        LinearLayout.LayoutParams chartLp = new LinearLayout.LayoutParams(
            LayoutParams.MATCH_PARENT, dp(160));
        chartLp.topMargin = dp(8);
        chart.setLayoutParams(chartLp);
        card.addView(chart);

        // Legend: centered row
        LinearLayout legend = new LinearLayout(getContext());
        legend.setOrientation(HORIZONTAL);
        legend.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams legendLp = new LinearLayout.LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        legendLp.topMargin = dp(8);
        legend.setLayoutParams(legendLp);

        // Alpha 204 of 255 draws the night and day swatches at about 80% opacity.
        legend.addView(buildLegendChip(Color.argb(204, 0x45, 0x00, 0x54),
            BCUtils.getLabel(R.string.MonthlySummary_SleepNight), false));
        addLegendSpacer(legend);
        legend.addView(buildLegendChip(Color.argb(204, 0xFC, 0xE8, 0x26),
            BCUtils.getLabel(R.string.MonthlySummary_SleepDayLegend), false));

        // The dashed last-month chip and its spacer appear only when an average exists, matching
        // what the chart was given.
        if (lmAvg != null) {
            addLegendSpacer(legend);
            legend.addView(buildLegendChip(tertiaryColor,
                BCUtils.getLabel(R.string.MonthlySummary_SleepLastMonthAvg), true));
        }

        card.addView(legend);
        return card;
    }

    /**
     * Fixed 12dp-wide, 1px-high empty view that separates legend chips.
     */
    private void addLegendSpacer(LinearLayout parent) {
        View spacer = new View(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(12), 1);
        spacer.setLayoutParams(lp);
        parent.addView(spacer);
    }

    /**
     * A dashed chip uses a flat 12x2dp bar, meant to stand for a line; other chips use a 12dp
     * filled circle. The label follows 4dp to the right.
     */
    private View buildLegendChip(int color, String text, boolean isDashed) {
        LinearLayout chip = new LinearLayout(getContext());
        chip.setOrientation(HORIZONTAL);
        chip.setGravity(Gravity.CENTER_VERTICAL);

        View swatch = new View(getContext());
        LinearLayout.LayoutParams swatchLp = new LinearLayout.LayoutParams(
            dp(12), isDashed ? dp(2) : dp(12));
        swatchLp.rightMargin = dp(4);
        swatch.setLayoutParams(swatchLp);
        if (isDashed) {
            swatch.setBackgroundColor(color);
        } else {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(color);
            swatch.setBackground(circle);
        }
        chip.addView(swatch);

        TextView label = new TextView(getContext());
        label.setText(text);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        label.setTypeface(MonthlyFont.get(getContext(), MonthlyFont.Weight.MEDIUM));
        label.setTextColor(resolveColor(R.attr.tertiaryTextColor, Color.parseColor("#757575")));
        chip.addView(label);
        return chip;
    }

    // === Chart Data ===

    private List<SleepMonthAreaChartView.DayEntry> collectMonthSleepData() {
        // Produces exactly one entry per calendar day of the report month, in day order, with day
        // and night sleep in hours.
        List<SleepMonthAreaChartView.DayEntry> entries = new ArrayList<>();
        Calendar cal = Calendar.getInstance();
        cal.setTime(reportMonth);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        // Fixing the time at noon keeps each generated Date well inside its calendar day when it
        // is used as a per-day lookup key.
        cal.set(Calendar.HOUR_OF_DAY, 12);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        // Read after moving to day 1, so it gives the length of the report month, e.g. 29 for
        // February in a leap year.
        int daysInMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int day = 1; day <= daysInMonth; day++) {
            cal.set(Calendar.DAY_OF_MONTH, day);
            BCKidSummary daySummary = kid.getLocalInfo().getSummaryForDay(cal.getTime(), false);
            // Days with no summary or no total sleep still get an entry, with zero hours for both
            // parts.
            if (daySummary == null || daySummary.getTotalSleepDuration() <= 0) {
                // Append empty entry so x position = day index
                entries.add(new SleepMonthAreaChartView.DayEntry(day, 0, 0));
                continue;
            }
            // Day and night minutes are converted to hours separately, so the chart can stack the
            // two areas per day.
            double dayHours = daySummary.getTotalSleepDayDuration() / 60.0;
            double nightHours = daySummary.getTotalSleepNightDuration() / 60.0;
            entries.add(new SleepMonthAreaChartView.DayEntry(day, dayHours, nightHours));
        }
        return entries;
    }

    /**
     * Average daily sleep hours over the comparison month, or null when there is no comparison
     * month or no day has sleep data.
     */
    private Double previousMonthDailyAvgHours() {
        // Without a comparison period there is no average, and buildChartCard() omits the average
        // line and its legend chip.
        if (comparisonMonth == null) return null;
        Calendar cal = Calendar.getInstance();
        cal.setTime(comparisonMonth);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.HOUR_OF_DAY, 12);

        // Month length is taken after moving to day 1, so the loop covers exactly the days of the
        // comparison month.
        int daysInMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        long totalMinutes = 0;
        int daysWithData = 0;

        for (int day = 1; day <= daysInMonth; day++) {
            cal.set(Calendar.DAY_OF_MONTH, day);
            BCKidSummary daySummary = kid.getLocalInfo().getSummaryForDay(cal.getTime(), false);
            // Days without sleep data are left out of both the sum and the divisor, so gaps do not
            // pull the average down.
            if (daySummary == null || daySummary.getTotalSleepDuration() <= 0) continue;
            totalMinutes += daySummary.getTotalSleepDuration();
            daysWithData++;
        }

        if (daysWithData == 0) return null;
        // Average minutes per logged day converted to hours; e.g. 600, 660 and 540 minutes over 3
        // days give 1,800 / 3 / 60 = 10.0.
        return (double) totalMinutes / daysWithData / 60.0;
    }

    // === Stats Computation ===

    private String avgBedtimeFormatted() {
        // "--" is shown when no bedtime was recorded, which also avoids dividing by zero below.
        if (summary.countBedtime == 0) return "--";
        int wrapped = (int) Math.round((double) summary.totalBedtimeMinutes / summary.countBedtime) % 1440;
        int hour = wrapped / 60;
        int min = wrapped % 60;
        // 12-hour conversion: hour 0 shows as 12 AM, 12 as 12 PM and 23 as 11 PM; e.g. 1,430
        // minutes becomes "11:50 PM".
        String ampm = hour < 12 ? "AM" : "PM";
        int displayHour = hour % 12;
        if (displayHour == 0) displayHour = 12;
        return String.format(java.util.Locale.getDefault(), "%d:%02d %s", displayHour, min, ampm);
    }

    private String bedtimeQualifier() {
        // Empty when either period lacks bedtimes; otherwise the two raw averages (before any wrap
        // at 1440) are compared.
        if (previousSummary == null || previousSummary.countBedtime == 0 || summary.countBedtime == 0) return "";
        double curBedtime = (double) summary.totalBedtimeMinutes / summary.countBedtime;
        double prevBedtime = (double) previousSummary.totalBedtimeMinutes / previousSummary.countBedtime;
        // A rounded difference in minutes; below 5 in either direction nothing is shown. E.g.
        // 1,260 against 1,275 gives -15, shown as "15 min" followed by the earlier label.
        int diffMin = (int) Math.round(curBedtime - prevBedtime);
        if (Math.abs(diffMin) < 5) return "";
        String timeStr = Math.abs(diffMin) + " min";
        if (diffMin < 0) {
            return timeStr + " " + BCUtils.getLabel(R.string.MonthlySummary_SleepEarlier);
        } else {
            return timeStr + " " + BCUtils.getLabel(R.string.MonthlySummary_SleepLater);
        }
    }

    private String longestStretchFormatted() {
        // Minutes split into hours and two-digit minutes, e.g. 615 becomes "10h 15m"; "--" when
        // there is no positive value.
        long minutes = summary.longuestSleepDuration;
        if (minutes <= 0) return "--";
        long hrs = minutes / 60;
        long mins = minutes % 60;
        return String.format(java.util.Locale.getDefault(), "%dh %02dm", hrs, mins);
    }

    private String longestStretchQualifier() {
        // Find which day had the longuest sleep
        long target = summary.longuestSleepDuration;
        if (target <= 0) return "";
        Calendar cal = Calendar.getInstance();
        cal.setTime(reportMonth);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        int daysInMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        java.text.SimpleDateFormat fmt = new java.text.SimpleDateFormat("MMM d", java.util.Locale.getDefault());
        // Each day works on a clone offset from day 1, so cal itself stays on the first of the
        // month throughout the loop.
        for (int d = 0; d < daysInMonth; d++) {
            Calendar check = (Calendar) cal.clone();
            check.add(Calendar.DAY_OF_MONTH, d);
            BCKidSummary daySummary = kid.getLocalInfo().getSummaryForDay(check.getTime(), false);
            // Returns the first day, in date order, whose own longest stretch equals the month's
            // value, formatted as abbreviated month and day in the default locale; "" when no day
            // matches.
            if (daySummary != null && daySummary.longuestSleepDuration == target) {
                return fmt.format(check.getTime());
            }
        }
        return "";
    }

    private String totalSleepFormatted() {
        // Whole hours only, by integer division: 539 minutes shows as "8 hrs".
        long minutes = summary.getTotalSleepDuration();
        if (minutes <= 0) return "--";
        long hrs = minutes / 60;
        return hrs + " hrs";
    }

    private String totalSleepQualifier() {
        // Less than 1 hr difference → ""; else "+X.X hrs"/"-X.X hrs"
        if (previousSummary == null || previousSummary.getTotalSleepDuration() == 0 || summary.getTotalSleepDuration() == 0) return "";
        double curHours = summary.getTotalSleepDuration() / 60.0;
        double prevHours = previousSummary.getTotalSleepDuration() / 60.0;
        // E.g. 18,000 minutes against 17,880 gives 300.0 - 298.0 = +2.0, shown as "+2.0 hrs"; the
        // %+ flag writes the sign for both gains and losses.
        double diffHours = curHours - prevHours;
        if (Math.abs(diffHours) < 1.0) return "";
        return String.format(java.util.Locale.getDefault(), "%+.1f hrs", diffHours);
    }

    private String avgNapsFormatted() {
        if (summary.countDaySleep == 0) return "--";
        // Day-sleep count divided by countDaySleep; the zero check above avoids dividing by zero.
        double avg = (double) summary.getNrOfSleepDay(null) / summary.countDaySleep;
        // Whole averages show without decimals and others with one: 60 over 30 gives "2", 45 over
        // 30 gives "1.5".
        String formatted = avg == Math.floor(avg) ? String.valueOf((int) avg)
            : String.format(java.util.Locale.getDefault(), "%.1f", avg);
        return formatted + "/" + BCUtils.getLabel(R.string.MonthlySummary_SleepDay);
    }

    private String avgNapsQualifier() {
        // Compares the per-day averages of both periods; a difference of up to 1.0 either way gets
        // the consistent label, and larger ones the increasing or decreasing label by sign.
        if (previousSummary == null || previousSummary.countDaySleep == 0 || summary.countDaySleep == 0) return "";
        double cur = (double) summary.getNrOfSleepDay(null) / summary.countDaySleep;
        double prev = (double) previousSummary.getNrOfSleepDay(null) / previousSummary.countDaySleep;
        double diff = cur - prev;
        if (Math.abs(diff) <= 1.0) return BCUtils.getLabel(R.string.MonthlySummary_DiaperConsistent);
        return diff > 0 ? BCUtils.getLabel(R.string.MonthlySummary_DiaperIncreasing)
            : BCUtils.getLabel(R.string.MonthlySummary_DiaperDecreasing);
    }

    // === Personality Content ===

    private String formatProfileName(SleepPersonalityClassifier.NightProfile night,
                                     SleepPersonalityClassifier.NapProfile nap) {
        String nightAdj;
        // Adjective chosen from the nap profile; the default branch covers NIGHTTIME_FOCUSED and
        // any other nap value.
        switch (nap) {
            case POWER_NAPPER:
                nightAdj = BCUtils.getLabel(R.string.MonthlySummary_SleepNapRecharging); break;
            case BALANCED:
                nightAdj = BCUtils.getLabel(R.string.MonthlySummary_SleepNapSerene); break;
            case INSUFFICIENT:
                nightAdj = BCUtils.getLabel(R.string.MonthlySummary_SleepNapLittle); break;
            default:  // NIGHTTIME_FOCUSED
                nightAdj = BCUtils.getLabel(R.string.MonthlySummary_SleepNapCozy); break;
        }
        String name;
        // Noun chosen from the night profile; DREAMER and any value not listed fall to the default
        // branch.
        switch (night) {
            case WANDERER:
                name = BCUtils.getLabel(R.string.MonthlySummary_SleepNightWanderer); break;
            case EXPLORER:
                name = BCUtils.getLabel(R.string.MonthlySummary_SleepNightExplorer); break;
            case CLOCKWORK:
                name = BCUtils.getLabel(R.string.MonthlySummary_SleepNightClockwork); break;
            case FREE_SPIRIT:
                name = BCUtils.getLabel(R.string.MonthlySummary_SleepNightFreeSpirit); break;
            default:  // DREAMER
                name = BCUtils.getLabel(R.string.MonthlySummary_SleepNightDreamer); break;
        }
        // The localized format receives the adjective first and the noun second, so the template
        // decides their order in the displayed title.
        return String.format(java.util.Locale.getDefault(),
            BCUtils.getLabel(R.string.MonthlySummary_SleepProfileFormat), nightAdj, name);
    }

    private String nightProfileDescription(SleepPersonalityClassifier.NightProfile night) {
        // Each night profile maps to one localized description; unlisted values get the dreamer
        // text.
        switch (night) {
            case WANDERER: return BCUtils.getLabel(R.string.MonthlySummary_SleepProfileWandererDesc);
            case EXPLORER: return BCUtils.getLabel(R.string.MonthlySummary_SleepProfileExplorerDesc);
            case CLOCKWORK: return BCUtils.getLabel(R.string.MonthlySummary_SleepProfileClockworkDesc);
            case FREE_SPIRIT: return BCUtils.getLabel(R.string.MonthlySummary_SleepProfileFreeSpiritDesc);
            default: return BCUtils.getLabel(R.string.MonthlySummary_SleepProfileDreamerDesc);
        }
    }

    /**
     * Tag text for the night profile, with the same fallback to the dreamer entry as the
     * description.
     */
    private String nightProfileTag(SleepPersonalityClassifier.NightProfile night) {
        switch (night) {
            case WANDERER: return BCUtils.getLabel(R.string.MonthlySummary_SleepTagWanderer);
            case EXPLORER: return BCUtils.getLabel(R.string.MonthlySummary_SleepTagExplorer);
            case CLOCKWORK: return BCUtils.getLabel(R.string.MonthlySummary_SleepTagClockwork);
            case FREE_SPIRIT: return BCUtils.getLabel(R.string.MonthlySummary_SleepTagFreeSpirit);
            default: return BCUtils.getLabel(R.string.MonthlySummary_SleepTagDreamer);
        }
    }

    /**
     * Called only when the nap profile is not INSUFFICIENT, so the default here covers
     * NIGHTTIME_FOCUSED.
     */
    private String napProfileTag(SleepPersonalityClassifier.NapProfile nap) {
        switch (nap) {
            case POWER_NAPPER: return BCUtils.getLabel(R.string.MonthlySummary_SleepTagPowerNapper);
            case BALANCED: return BCUtils.getLabel(R.string.MonthlySummary_SleepTagBalanced);
            default: return BCUtils.getLabel(R.string.MonthlySummary_SleepTagNighttimeFocused);
        }
    }

    /**
     * Returns null for any edge case without a message, which tells buildPersonalityCard() to skip
     * the extra line.
     */
    private String edgeCaseMessage(SleepPersonalityClassifier.EdgeCase edgeCase) {
        switch (edgeCase) {
            case NEW_BABY:
                return BCUtils.getLabel(R.string.MonthlySummary_SleepEdgeNewBaby);
            case INCONSISTENT_LOGGING:
                return BCUtils.getLabel(R.string.MonthlySummary_SleepEdgeInconsistent);
            case ALMOST_THERE:
                return BCUtils.getLabel(R.string.MonthlySummary_SleepEdgeAlmostThere);
            default:
                return null;
        }
    }

    // === Theme-aware colors ===

    private int resolveColor(int attrRes) {
        // Falls back to opaque black when the theme attribute cannot be resolved.
        return resolveColor(attrRes, 0xFF000000);
    }

    private int resolveColor(int attrRes, int fallback) {
        TypedValue tv = new TypedValue();
        // Passing true resolves references, so an attribute that points to a color resource yields
        // the final color value in tv.data.
        if (getContext().getTheme().resolveAttribute(attrRes, tv, true)) {
            // A resolved value of 0 is treated like a missing attribute, so the fallback is used
            // instead.
            if (tv.data != 0) return tv.data;
        }
        return fallback;
    }

    private static int personalityCardColor() {
        // Picks the fill from the app's night-mode flag rather than from a theme attribute;
        // tagColor() below follows the same rule.
        return ThemeUtils.getInstance().isNightModeEnabled()
            ? Color.parseColor("#3E4245") : Color.parseColor("#EAF7FF");
    }

    private static int tagColor() {
        return ThemeUtils.getInstance().isNightModeEnabled()
            ? Color.parseColor("#8A9BA4") : Color.parseColor("#CAE3F2");
    }

    private int dp(int dp) {
        // Converts dp to pixels by screen density and rounds; e.g. at density 2.75, dp(12) gives
        // 33 and dp(-2) gives -6.
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }
}
