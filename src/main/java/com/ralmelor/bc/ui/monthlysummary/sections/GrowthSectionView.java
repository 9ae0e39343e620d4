/*
 * Builds the monthly summary's growth section for one kid and one RecapPeriod: for weight, height
 * and head size it finds the latest entry inside the period and inside the period before, and
 * shows each as a card with its value and change. When the kid's gender is set, it adds bars that
 * show each entry's percentile. When gender is undefined, it shows a hint instead. bind rebuilds
 * the whole view tree on each call. populateAIData runs the same lookup for weight and height only
 * and stores the results as text on the collector. Values are turned into unit text by formatValue
 * according to unit preferences. The field percentileKid carries the kid from
 * buildPercentileSection into addPercentileRow.
 */
package com.ralmelor.bc.ui.monthlysummary.sections;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.ui.monthlysummary.MonthlyFont;
import com.ralmelor.bc.ui.monthlysummary.RecapPeriod;
import com.ralmelor.bc.ui.monthlysummary.SummaryAIDataCollector;
import com.ralmelor.bc.utils.BCUtils;
import com.ralmelor.bc.utils.GrowthPercentiles;
import com.ralmelor.bc.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Growth section — statistics cards (Weight / Height / Head) plus
 * percentile charts (when Kid.gender is male or female).
 */
public final class GrowthSectionView extends LinearLayout {

    private static final int WEIGHT_BAR_COLOR = Color.rgb(0x9E, 0x5D, 0x48);
    private static final int HEIGHT_BAR_COLOR = Color.rgb(0x7B, 0x86, 0x78);
    private static final int HEAD_BAR_COLOR   = Color.rgb(0x77, 0x85, 0x8E);

    /** Kid whose percentile rows are being built. */
    private BCKid percentileKid;

    public GrowthSectionView(Context ctx) {
        super(ctx);
        setOrientation(VERTICAL);
    }

    /**
     * Leaves collector.growth untouched when neither weight nor height has an entry in the period.
     * Head size is not collected here. A change string needs an entry in the previous period as
     * well.
     */
    public void populateAIData(SummaryAIDataCollector collector, BCKid kid, RecapPeriod period) {
        BCStatus weight = mostRecentEntryInRange(kid, BCStatus.SCSTATUS_WEIGHT, period);
        BCStatus height = mostRecentEntryInRange(kid, BCStatus.SCSTATUS_HEIGHT, period);
        if (weight == null && height == null) return;

        // A null previous period skips both lookups, so no change text is set.
        RecapPeriod prev = period.previous();
        BCStatus prevWeight = (prev != null) ? mostRecentEntryInRange(kid, BCStatus.SCSTATUS_WEIGHT, prev) : null;
        BCStatus prevHeight = (prev != null) ? mostRecentEntryInRange(kid, BCStatus.SCSTATUS_HEIGHT, prev) : null;

        SummaryAIDataCollector.GrowthData data = new SummaryAIDataCollector.GrowthData();
        if (weight != null) {
            double w = BCUtils.extractDouble(weight.params);
            data.weight = formatValue(w, BCStatus.SCSTATUS_WEIGHT);
            if (prevWeight != null) {
                double delta = w - BCUtils.extractDouble(prevWeight.params);
                // Unlike the cards, there is no threshold here: a zero delta gives "+" followed by
                // the formatted zero. With unit preference 0, weights of 160 and 144 give a delta
                // of 16, which becomes "+" plus 16/16 = 1 lbs.
                data.weightChange = (delta >= 0 ? "+" : "-") + formatValue(Math.abs(delta), BCStatus.SCSTATUS_WEIGHT);
            }
        }
        if (height != null) {
            double h = BCUtils.extractDouble(height.params);
            data.height = formatValue(h, BCStatus.SCSTATUS_HEIGHT);
            if (prevHeight != null) {
                double delta = h - BCUtils.extractDouble(prevHeight.params);
                data.heightChange = (delta >= 0 ? "+" : "-") + formatValue(Math.abs(delta), BCStatus.SCSTATUS_HEIGHT);
            }
        }
        collector.growth = data;
    }

    /** @return whether a section should be appended */
    public boolean bind(BCKid kid, RecapPeriod period) {
        // Clearing first keeps repeated binds from stacking a second header and card row under the
        // first.
        removeAllViews();

        BCStatus weight = mostRecentEntryInRange(kid, BCStatus.SCSTATUS_WEIGHT, period);
        BCStatus height = mostRecentEntryInRange(kid, BCStatus.SCSTATUS_HEIGHT, period);
        BCStatus head   = mostRecentEntryInRange(kid, BCStatus.SCSTATUS_HEADSIZE, period);
        // The section is hidden and reported as not to be appended only when all three categories
        // lack an entry in the period.
        if (weight == null && height == null && head == null) {
            setVisibility(GONE);
            return false;
        }

        RecapPeriod prev = period.previous();
        BCStatus prevWeight = prev != null ? mostRecentEntryInRange(kid, BCStatus.SCSTATUS_WEIGHT, prev) : null;
        BCStatus prevHeight = prev != null ? mostRecentEntryInRange(kid, BCStatus.SCSTATUS_HEIGHT, prev) : null;
        BCStatus prevHead   = prev != null ? mostRecentEntryInRange(kid, BCStatus.SCSTATUS_HEADSIZE, prev) : null;

        addView(buildSectionHeader(BCUtils.getLabel(R.string.MonthlySummary_GrowthTitle)));
        addView(buildCardsRow(weight, prevWeight, height, prevHeight, head, prevHead));
        // Returns null when gender is known but no category produced a percentile row. In that
        // case only the header and cards are shown.
        View percentile = buildPercentileSection(kid, weight, height, head);
        if (percentile != null) addView(percentile);
        setVisibility(VISIBLE);
        return true;
    }

    // --- Header ----------------------------------------------------------
    private View buildSectionHeader(String title) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams rlp = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rlp.bottomMargin = dp(12);
        row.setLayoutParams(rlp);

        ImageView img = new ImageView(getContext());
        img.setImageResource(R.drawable.summary_growth_icon);
        LinearLayout.LayoutParams ilp = new LinearLayout.LayoutParams(dp(38), dp(38));
        img.setLayoutParams(ilp);
        row.addView(img);

        TextView t = new TextView(getContext());
        t.setText(title);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        t.setTypeface(MonthlyFont.get(getContext(), MonthlyFont.Weight.HEAVY));
        t.setTextColor(resolveColor(R.attr.mainTextColor));
        LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tlp.leftMargin = dp(8);
        t.setLayoutParams(tlp);
        row.addView(t);

        return row;
    }

    // --- Cards row -------------------------------------------------------
    private View buildCardsRow(BCStatus weight, BCStatus prevWeight,
                               BCStatus height, BCStatus prevHeight,
                               BCStatus head,   BCStatus prevHead) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        LayoutParams rlp = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rlp.bottomMargin = dp(12);
        row.setLayoutParams(rlp);
        // Each call reports whether the next card is still the first one in the row
        boolean first = addCardIfPresent(row, BCUtils.getLabel(R.string.Weight), weight, prevWeight, BCStatus.SCSTATUS_WEIGHT, true);
        first = addCardIfPresent(row, BCUtils.getLabel(R.string.Height), height, prevHeight, BCStatus.SCSTATUS_HEIGHT, first);
        addCardIfPresent(row, BCUtils.getLabel(R.string.MonthlySummary_GrowthCardHead), head, prevHead, BCStatus.SCSTATUS_HEADSIZE, first);
        return row;
    }

    /**
     * Returns false once a card is added, which tells later calls that they are no longer first. A
     * null current entry adds nothing and passes the flag through unchanged.
     */
    private boolean addCardIfPresent(LinearLayout row, String label, BCStatus cur, BCStatus prev, int cat, boolean first) {
        if (cur == null) return first;
        double value = BCUtils.extractDouble(cur.params);
        String valStr = formatValue(value, cat);
        String changeStr = null;
        int changeColor = 0;
        if (prev != null) {
            double delta = value - BCUtils.extractDouble(prev.params);
            // Differences of 0.001 or less count as no change, which leaves the change line blank.
            if (Math.abs(delta) > 0.001) {
                // A rise shows an up arrow with "+", for example "↑ +0.25 lbs". A fall shows a
                // down arrow with no minus sign, because the magnitude is formatted with Math.abs.
                String arrow = delta > 0 ? "\u2191 +" : "\u2193 ";
                changeStr = arrow + formatValue(Math.abs(delta), cat);
                changeColor = delta > 0 ? getResources().getColor(R.color.greenColor)
                                        : getResources().getColor(R.color.redColor);
            }
        }

        View card = buildCard(label, valStr, changeStr, changeColor);
        // Zero width with weight 1 splits the row evenly among the cards that exist: one, two or
        // three.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        if (!first) lp.leftMargin = dp(10);
        card.setLayoutParams(lp);
        row.addView(card);
        return false;
    }

    private View buildCard(String label, String value, String changeStr, int changeColor) {
        LinearLayout card = new LinearLayout(getContext());
        card.setOrientation(VERTICAL);
        card.setGravity(Gravity.CENTER);
        card.setPadding(dp(8), dp(10), dp(8), dp(10));
        // The minimum height, together with the MATCH_PARENT height set by the caller, keeps the
        // cards in one row equally tall.
        card.setMinimumHeight(dp(100));

        GradientDrawable bg = new GradientDrawable();
        bg.setColor(resolveColor(R.attr.mainBackgroundColor, 0xFFFFFFFF));
        bg.setCornerRadius(dp(14));
        bg.setStroke(dp(1), resolveColor(R.attr.lightGrayOrDarkGrayColor, 0xFFD6D6D6));
        card.setBackground(bg);

        TextView l = new TextView(getContext());
        l.setText(label.toUpperCase(Locale.getDefault()));
        l.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        l.setTypeface(MonthlyFont.get(getContext(), MonthlyFont.Weight.MEDIUM));
        l.setTextColor(resolveColor(R.attr.tertiaryTextColor, 0xFF757575));
        l.setGravity(Gravity.CENTER);
        card.addView(l);

        TextView v = new TextView(getContext());
        v.setText(value);
        v.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        v.setTypeface(MonthlyFont.get(getContext(), MonthlyFont.Weight.BOLD));
        v.setTextColor(resolveColor(R.attr.mainTextColor));
        v.setGravity(Gravity.CENTER);
        v.setSingleLine(true);
        LinearLayout.LayoutParams vlp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        vlp.topMargin = dp(6);
        v.setLayoutParams(vlp);
        card.addView(v);

        TextView chg = new TextView(getContext());
        chg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        chg.setTypeface(MonthlyFont.get(getContext(), MonthlyFont.Weight.MEDIUM));
        chg.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams clp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        clp.topMargin = dp(6);
        chg.setLayoutParams(clp);
        if (changeStr != null) {
            chg.setText(changeStr);
            chg.setTextColor(changeColor);
        } else {
            // A single space keeps the change line one line tall, so a card without a change still
            // lines up with its neighbours.
            chg.setText(" ");
        }
        card.addView(chg);
        return card;
    }

    // --- Percentile section ----------------------------------------------
    private View buildPercentileSection(BCKid kid, BCStatus weight, BCStatus height, BCStatus head) {
        LinearLayout sec = new LinearLayout(getContext());
        sec.setOrientation(VERTICAL);
        sec.setPadding(dp(14), dp(14), dp(14), dp(14));

        GradientDrawable bg = new GradientDrawable();
        bg.setColor(percentileCardColor());
        bg.setCornerRadius(dp(14));
        sec.setBackground(bg);

        // Title row
        TextView title = new TextView(getContext());
        title.setText(BCUtils.getLabel(R.string.MonthlySummary_GrowthPercentile));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        title.setTypeface(MonthlyFont.get(getContext(), MonthlyFont.Weight.SEMIBOLD));
        title.setTextColor(resolveColor(R.attr.mainTextColor));
        sec.addView(title);

        int gender = kid.gender;
        if (gender == BCKid.GENDER_UNDEFINED) {
            TextView hint = new TextView(getContext());
            String fmt = BCUtils.getLabel(R.string.MonthlySummary_GrowthPercentileNoGender);
            String kidName = kid.name != null ? kid.name : "";
            // The hint label is used as a format string with the kid's name as its argument. A
            // null name becomes an empty string.
            hint.setText(String.format(Locale.getDefault(), fmt, kidName));
            hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            hint.setTypeface(MonthlyFont.get(getContext(), MonthlyFont.Weight.REGULAR));
            hint.setTextColor(resolveColor(R.attr.tertiaryTextColor, 0xFF757575));
            LinearLayout.LayoutParams hlp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            hlp.topMargin = dp(8);
            hint.setLayoutParams(hlp);
            sec.addView(hint);
            return sec;
        }

        percentileKid = kid;
        boolean any = false;
        // The last argument is true until some row has been added. It picks a top margin of 8 dp
        // for the first drawn row and 12 dp for the rest. Missing categories do not consume the
        // first slot.
        any |= addPercentileRow(sec, BCUtils.getLabel(R.string.Weight),                 weight, BCStatus.SCSTATUS_WEIGHT, WEIGHT_BAR_COLOR, any ? false : true);
        any |= addPercentileRow(sec, BCUtils.getLabel(R.string.Height),                 height, BCStatus.SCSTATUS_HEIGHT, HEIGHT_BAR_COLOR, any ? false : true);
        any |= addPercentileRow(sec, BCUtils.getLabel(R.string.MonthlySummary_GrowthCardHead), head, BCStatus.SCSTATUS_HEADSIZE, HEAD_BAR_COLOR, any ? false : true);

        if (!any) return null;
        sec.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return sec;
    }

    /**
     * Returns true only when a row was added. It returns false for a missing entry, a missing kid,
     * or a percentile below 1, which is how GrowthPercentiles results under 1 are kept off the
     * chart.
     */
    private boolean addPercentileRow(LinearLayout sec, String name, BCStatus st, int cat, int barColor, boolean first) {
        if (st == null) return false;
        double value = BCUtils.extractDouble(st.params);
        // The percentile is looked up at the entry's own start time, not at the period boundary.
        Date date = st.getStartTime().getDate();
        // The percentile uses the kid passed to bind; with no kid, no row is drawn.
        BCKid kid = percentileKid;
        if (kid == null) return false;

        int percentile = GrowthPercentiles.getPercentileForCategory(cat, date, kid, value);
        if (percentile < 1) return false;

        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(VERTICAL);
        LayoutParams rlp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rlp.topMargin = dp(first ? 8 : 12);
        row.setLayoutParams(rlp);

        // Label row: name + percentile
        LinearLayout fill = new LinearLayout(getContext());
        fill.setOrientation(HORIZONTAL);

        TextView n = new TextView(getContext());
        n.setText(name);
        n.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        n.setTypeface(MonthlyFont.get(getContext(), MonthlyFont.Weight.REGULAR));
        n.setTextColor(resolveColor(R.attr.tertiaryTextColor, 0xFF757575));
        n.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        fill.addView(n);

        TextView p = new TextView(getContext());
        // Shows, for example, 42 as "42nd" and 11 as "11th".
        p.setText(percentile + ordinalSuffix(percentile));
        p.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        p.setTypeface(MonthlyFont.get(getContext(), MonthlyFont.Weight.SEMIBOLD));
        p.setTextColor(resolveColor(R.attr.mainTextColor));
        p.setGravity(Gravity.END);
        fill.addView(p);
        row.addView(fill);

        // Bar
        FrameLayoutWithFill bar = new FrameLayoutWithFill(getContext(), barColor, percentile);
        LinearLayout.LayoutParams blp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp(8));
        blp.topMargin = dp(6);
        bar.setLayoutParams(blp);
        row.addView(bar);

        sec.addView(row);
        return true;
    }

    /** Lightweight horizontal bar with rounded fill. */
    private final class FrameLayoutWithFill extends View {
        private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float fraction;

        FrameLayoutWithFill(Context ctx, int color, int percentile) {
            super(ctx);
            // Clamps the percentile to 1–100 before scaling, so 37 fills 0.37 of the width and a
            // value above 100 fills the full width.
            this.fraction = Math.max(1, Math.min(100, percentile)) / 100f;
            bgPaint.setColor(resolveColor(R.attr.lightGrayOrDarkGrayColor, 0xFFD6D6D6));
            fillPaint.setColor(color);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float w = getWidth(), h = getHeight();
            // A corner radius of half the height makes both the track and the fill pill-shaped.
            float r = h / 2f;
            canvas.drawRoundRect(0, 0, w, h, r, r, bgPaint);
            canvas.drawRoundRect(0, 0, w * fraction, h, r, r, fillPaint);
        }
    }

    // --- Utilities -------------------------------------------------------

    private static BCStatus mostRecentEntryInRange(BCKid kid, int cat, RecapPeriod p) {
        // Returns the entry in this category whose start time lies in the half-open range from the
        // period start up to, but not including, the exclusive end. It returns null for a null or
        // empty list or when nothing falls in range.
        java.util.ArrayList<BCStatus> list = kid.getLocalInfo().getListForCategory(cat, false);
        if (list == null || list.isEmpty()) return null;
        long start = p.getStartDate().getTime();
        long end   = p.getEndDateExclusive().getTime();
        List<BCStatus> inRange = new ArrayList<>();
        for (BCStatus st : list) {
            // Entries with a null start time are skipped, so the comparator below never sees a
            // null.
            if (st == null || st.getStartTime() == null) continue;
            long t = st.getStartTime().getDate().getTime();
            // An entry stamped exactly at the exclusive end belongs to the next period, so
            // adjacent periods never share an entry.
            if (t < start || t >= end) continue;
            inRange.add(st);
        }
        if (inRange.isEmpty()) return null;
        // Sorts newest first and takes the head of the list. Collections.sort is stable, so among
        // entries with equal start times the one listed earlier in the source list wins.
        Collections.sort(inRange, (a, b) -> Long.compare(
                b.getStartTime().getDate().getTime(),
                a.getStartTime().getDate().getTime()));
        return inRange.get(0);
    }

    /**
     * Weight is converted as ounces. Unit 0 or 1 divides by 16 for lbs, and any other unit gives
     * value × 28.4 / 1000 kg: 160 gives 10 lbs or 4.544 kg before formatting. Height and head size
     * are converted as centimetres. For height, unit 2 shows cm, 0 shows feet (value / 30.48) and
     * any other shows inches. For head size, 1 shows cm and any other shows inches. Any other
     * category is formatted as a plain number.
     */
    private static String formatValue(double value, int category) {
        switch (category) {
            case BCStatus.SCSTATUS_WEIGHT: {
                int u = unitInt("WeightUnit", "0");
                if (u == 0 || u == 1) return BCUtils.formatNumber(value / 16.0, 2) + " " + BCUtils.getLabel(R.string.lbs);
                return BCUtils.formatNumber(value * 28.4 / 1000.0, 2) + " " + BCUtils.getLabel(R.string.kg);
            }
            case BCStatus.SCSTATUS_HEIGHT: {
                int u = unitInt("HeightUnit", "0");
                if (u == 2) return BCUtils.formatNumber(value, 1) + " " + BCUtils.getLabel(R.string.cm);
                if (u == 0) return BCUtils.formatNumber(value / 30.48, 2) + " " + BCUtils.getLabel(R.string.ft);
                return BCUtils.formatNumber(value / 2.54, 1) + " " + BCUtils.getLabel(R.string.in);
            }
            case BCStatus.SCSTATUS_HEADSIZE: {
                int u = unitInt("HeadSizeUnit", "0");
                if (u == 1) return BCUtils.formatNumber(value, 1) + " " + BCUtils.getLabel(R.string.cm);
                return BCUtils.formatNumber(value / 2.54, 1) + " " + BCUtils.getLabel(R.string.in);
            }
        }
        return BCUtils.formatNumber(value, 1);
    }

    /**
     * A stored setting that is not a number falls back to the default. The fallback itself must
     * parse, or the exception escapes.
     */
    private static int unitInt(String key, String fallback) {
        try { return Integer.parseInt(BCPreferences.getStringSettings(key, fallback)); }
        catch (NumberFormatException e) { return Integer.parseInt(fallback); }
    }

    private static String ordinalSuffix(int n) {
        // 11, 12 and 13, and likewise 111–113, take "th" before the last digit is checked. So 12
        // gives "12th", while 22 gives "22nd" and 101 gives "101st".
        int mod100 = n % 100;
        if (mod100 >= 11 && mod100 <= 13) return "th";
        switch (n % 10) {
            case 1: return "st";
            case 2: return "nd";
            case 3: return "rd";
            default: return "th";
        }
    }

    /**
     * Picks one of two fixed card fill colours by night mode rather than by a theme attribute.
     */
    private static int percentileCardColor() {
        return ThemeUtils.getInstance().isNightModeEnabled()
                ? android.graphics.Color.parseColor("#43413E")
                : android.graphics.Color.parseColor("#F7F1E9");
    }

    /**
     * Opaque black is the fallback when the attribute is missing.
     */
    private int resolveColor(int attr) { return resolveColor(attr, 0xFF000000); }
    private int resolveColor(int attr, int fallback) {
        android.util.TypedValue tv = new android.util.TypedValue();
        // A resolved value of 0 is treated as unresolved, so a transparent or zero colour also
        // falls back.
        if (getContext().getTheme().resolveAttribute(attr, tv, true) && tv.data != 0)
            return tv.data;
        return fallback;
    }

    private int dp(int v) {
        // Rounds density-scaled pixels to the nearest integer. At density 2.75, dp(12) is 33 and
        // dp(38) is 104.5, which rounds to 105.
        return Math.round(v * getResources().getDisplayMetrics().density);
    }
}
