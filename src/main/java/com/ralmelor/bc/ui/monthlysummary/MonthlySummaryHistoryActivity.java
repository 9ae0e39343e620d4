/*
 * Shows the active kid's past monthly recap periods as a two-column grid and opens the recap for a
 * tapped period. onCreate applies the theme, the layout, the window-inset padding and the header,
 * then builds the grid. buildRows picks age or calendar rows and returns one list. That list is
 * shared by the span lookup, which widens header rows, and by HistoryAdapter, which builds its
 * views in code and finds child views again by tag. A tap passes the cell's RecapPeriod to
 * MonthlySummaryActivity.newIntent.
 */
package com.ralmelor.bc.ui.monthlysummary;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.utils.BCDateUtils;
import com.ralmelor.bc.utils.BCUtils;
import com.ralmelor.bc.utils.GlideUtils;
import com.ralmelor.bc.utils.ThemeUtils;
import com.ralmelor.widgets.CircleImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Grid of month cards (2 columns). Cards are grouped by year in descending calendar mode;
 * age mode shows a single flat grid newest-first. Tapping a card navigates to
 * {@link MonthlySummaryActivity} for that period.
 *
 * <p><b>Calendar mode</b> spans from the previous month back to the month of the kid's
 * birthday ({@code kid.birthday}), or, for kids who have no birthday set, back to the month
 * of the kid's first entry ({@code kid.getLocalInfo().firstEntryTimeStamp}). The list is
 * empty if the kid has neither a birthday nor entries.
 *
 * <p><b>Age mode</b> lists months 1..N where N = the kid's most recent completed age month,
 * newest first. Tapping a row opens that month's age-mode recap.
 */
public final class MonthlySummaryHistoryActivity extends AppCompatActivity {

    /**
     * Takes no extras, because onCreate reads the active kid itself.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, MonthlySummaryHistoryActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so the layout is inflated under whatever theme this call
        // applies.
        ThemeUtils.getInstance().setTheme(this);
        setContentView(R.layout.activity_monthly_summary_history);
        applyEdgeToEdgeKidColorChrome();

        View root = findViewById(R.id.monthlySummaryHistoryRoot);
        if (root != null) {
            // Fixed night and day colors are set on the root in code, so they replace any
            // background the layout gives it.
            boolean nightMode = ThemeUtils.getInstance().isNightModeEnabled();
            root.setBackgroundColor(nightMode
                    ? Color.parseColor("#2B2928")
                    : Color.parseColor("#FCF8F4"));
        }

        // The kid may be null; the header then shows the placeholder photo and an empty name, and
        // buildRows returns an empty list.
        BCKid activeKid = BCKid.getActiveKid();
        setupKidHeader(activeKid);
        setupGrid(activeKid);
    }

    private void applyEdgeToEdgeKidColorChrome() {
        View contentView = findViewById(android.R.id.content);
        // The content view takes the header color, so the status-bar padding set below shows in
        // that color.
        contentView.setBackgroundColor(BCPreferences.getHeaderBackgroundColor(null));
        ViewCompat.setOnApplyWindowInsetsListener(contentView, (view, compatInsets) -> {
            int topInset = compatInsets.getInsets(WindowInsetsCompat.Type.statusBars()).top;
            int bottomInset = compatInsets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
            // A bottom inset under 30dp is dropped, so content draws behind a thin navigation bar.
            // At density 2, an inset of 40px (20dp) becomes 0, while 96px (48dp) is kept as
            // padding.
            view.setPadding(0, topInset, 0, bottomInset < BCUtils.dpToPixel(30) ? 0 : bottomInset);
            // The insets are returned unconsumed, so child views still receive them.
            return compatInsets;
        });
        // A transparent navigation bar lets the content background show where the bottom inset was
        // dropped.
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
    }

    /**
     * Populates the header with the active kid's photo and name, the history title and a
     * back button, and hides the other header buttons.
     */
    private void setupKidHeader(BCKid kid) {
        // Each lookup is null-checked, so this method works with layouts that lack any of these
        // views.
        Toolbar toolbar = (Toolbar) findViewById(R.id.MainToolbar);
        if (toolbar != null) {
            toolbar.setBackgroundColor(BCPreferences.getHeaderBackgroundColor(null));
        }

        ImageButton btnBack = (ImageButton) findViewById(R.id.ButtonHome);
        if (btnBack != null) {
            btnBack.setImageResource(R.drawable.arrow_back_black);
            btnBack.setOnClickListener(v -> finish());
        }

        ImageView btnRight = (ImageView) findViewById(R.id.ButtonRight);
        if (btnRight != null) {
            btnRight.setVisibility(View.GONE);
        }

        ImageButton btnDrawer = (ImageButton) findViewById(R.id.ButtonList);
        if (btnDrawer != null) {
            btnDrawer.setVisibility(View.GONE);
        }

        CircleImageView childImageView = (CircleImageView) findViewById(R.id.childImage);
        if (childImageView != null) {
            loadKidPhoto(kid, childImageView);
        }

        TextView childNameView = (TextView) findViewById(R.id.childName);
        if (childNameView != null) {
            // Falls back to an empty name when the kid or its name is null.
            childNameView.setText(kid != null && kid.name != null ? kid.name : "");
        }

        TextView categoryName = (TextView) findViewById(R.id.categoryName);
        if (categoryName != null) {
            categoryName.setTypeface(MonthlyFont.get(this, MonthlyFont.Weight.REGULAR));
            categoryName.setText(BCUtils.getLabel(R.string.MonthlySummary_HistoryTitle));
        }
    }

    private static void loadKidPhoto(BCKid kid, CircleImageView childImageView) {
        // With no kid or no URL, the placeholder is shown and Glide is not called.
        String photoUrl = kid == null ? null : kid.getPhotoUrl(true);
        if (photoUrl == null) {
            childImageView.setImageResource(R.drawable.baby_photo);
            return;
        }
        GlideUtils.loadImage(photoUrl, childImageView, new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirst) {
                // Shows the placeholder on failure; returning false leaves Glide's own failure
                // handling in place.
                childImageView.setImageResource(R.drawable.baby_photo);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                           DataSource dataSource, boolean isFirst) {
                // Returning false lets Glide put the loaded drawable into the view as usual.
                return false;
            }
        });
    }

    /**
     * Item model for the history grid. Section headers render as a full-span TextView (the
     * year in calendar mode); month cells render as tappable cards.
     */
    private static final class Row {
        /** True for a section-header row (drawn spanning both columns); false for a month cell. */
        final boolean isHeader;
        /** Non-null only for section-header rows. */
        final String title;
        /** Non-null only for month cells. */
        final RecapPeriod period;

        /**
         * Header rows pass a title and a null period; cell rows pass null and a period.
         */
        Row(boolean isHeader, String title, RecapPeriod period) {
            this.isHeader = isHeader;
            this.title = title;
            this.period = period;
        }
    }

    /** Builds the rows for the active mode: age rows if age mode applies, else calendar rows. */
    private List<Row> buildRows(BCKid kid) {
        List<Row> rows = new ArrayList<>();
        // Returns an empty list for a null kid, which leaves the grid empty.
        if (kid == null) return rows;
        // Age mode needs a birthday. A kid without one gets calendar rows even when the age-mode
        // preference is on.
        if (BCMonthlySummaryPreferences.isAgeMode() && kid.birthday != null) {
            return buildAgeRows(kid);
        }
        return buildCalendarRows(kid);
    }

    /**
     * Calendar mode: iterates from the previous month back to the month of the kid's birthday
     * (or, if no birthday is set, the month of the kid's first entry), grouped by year.
     */
    private List<Row> buildCalendarRows(BCKid kid) {
        List<Row> rows = new ArrayList<>();
        Calendar startMonth = Calendar.getInstance();
        // Both bounds are moved to noon on day 1, so the loop's before() test compares whole
        // months only.
        startMonth.set(Calendar.DAY_OF_MONTH, 1);
        startMonth.set(Calendar.HOUR_OF_DAY, 12);
        startMonth.set(Calendar.MINUTE, 0);
        startMonth.set(Calendar.SECOND, 0);
        startMonth.set(Calendar.MILLISECOND, 0);
        // Start one month back so the current (incomplete) month never appears.
        startMonth.add(Calendar.MONTH, -1);

        Calendar endMonth;
        if (kid.birthday != null) {
            Calendar birthdayCal = Calendar.getInstance();
            birthdayCal.setTime(kid.birthday);
            endMonth = birthdayCal;
        } else {
            // Without a birthday, a missing local info or a non-positive first-entry timestamp
            // gives an empty list.
            if (kid.getLocalInfo() == null || kid.getLocalInfo().firstEntryTimeStamp <= 0L) {
                return rows;
            }
            Calendar firstEntryCal = Calendar.getInstance();
            // The stored timestamp goes through BCDateUtils to become a Date before only its month
            // is kept.
            firstEntryCal.setTime(BCDateUtils.getDateWithDayTimeStamp(kid.getLocalInfo().firstEntryTimeStamp));
            endMonth = firstEntryCal;
        }
        endMonth.set(Calendar.DAY_OF_MONTH, 1);
        endMonth.set(Calendar.HOUR_OF_DAY, 12);
        endMonth.set(Calendar.MINUTE, 0);
        endMonth.set(Calendar.SECOND, 0);
        endMonth.set(Calendar.MILLISECOND, 0);
        // Moving the bound one month forward makes the earliest card the month after the birthday
        // or first-entry month. For a birthday of 10 Mar 2023, endMonth is 1 Apr 2023 and April
        // 2023 is the last card. For a kid born last month, the start is already before endMonth
        // and no rows are built.
        endMonth.add(Calendar.MONTH, 1);

        // MIN_VALUE can never equal a real year, so the first month always gets a year header.
        int currentYear = Integer.MIN_VALUE;
        Calendar cursor = (Calendar) startMonth.clone();
        while (!cursor.before(endMonth)) {
            int year = cursor.get(Calendar.YEAR);
            // The cursor walks backward, so year headers appear in descending order, each before
            // its months. For example, Feb 2024 then Jan 2024 then Dec 2023 yields the rows 2024,
            // Feb, Jan, 2023, Dec.
            if (year != currentYear) {
                currentYear = year;
                rows.add(new Row(true, String.valueOf(year), null));
            }
            rows.add(new Row(false, null, RecapPeriod.calendarMonth(cursor.getTime())));
            // Steps back one month; add() rolls the year at January.
            cursor.add(Calendar.MONTH, -1);
        }
        return rows;
    }

    /** Age mode: a single flat grid of "N months" rows, newest first. */
    private List<Row> buildAgeRows(BCKid kid) {
        List<Row> rows = new ArrayList<>();
        // Asks for the most recent completed age month as of now; a null result or a null index
        // gives an empty list.
        RecapPeriod mostRecent = RecapPeriod.mostRecentCompleted(kid, RecapPeriod.Mode.AGE, new Date());
        if (mostRecent == null || mostRecent.getAgeMonthIndex() == null) return rows;
        // Counts down from N to 1 with no headers, so N = 5 yields cards for months 5, 4, 3, 2 and
        // 1.
        for (int i = mostRecent.getAgeMonthIndex(); i >= 1; i--) {
            rows.add(new Row(false, null, RecapPeriod.ageMonth(kid.birthday, i)));
        }
        return rows;
    }

    private void setupGrid(BCKid kid) {
        RecyclerView grid = (RecyclerView) findViewById(R.id.historyRecyclerView);
        if (grid == null) return;

        final List<Row> rows = buildRows(kid);
        final int spanCount = 2;
        GridLayoutManager layoutManager = new GridLayoutManager(this, spanCount);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Headers span both columns and cells take one. A position outside the list gets 1
                // instead of throwing.
                return (position >= 0 && position < rows.size() && rows.get(position).isHeader)
                        ? spanCount : 1;
            }
        });
        grid.setLayoutManager(layoutManager);
        // The span lookup and the adapter share the same rows list, and neither changes it
        // afterwards, so positions and spans stay in step.
        grid.setAdapter(new HistoryAdapter(rows, period ->
            startActivity(MonthlySummaryActivity.newIntent(this, period))));
    }

    /**
     * Resolves the themed color for an attr, falling back to [fallback] if the attr is unset
     * or resolves to 0 in this theme.
     */
    private static int resolveColor(Context context, int attrRes, int fallback) {
        TypedValue tv = new TypedValue();
        // Resolves with references followed. A data value of 0 counts as unset, so a color that
        // resolves to fully transparent black (0) also gets the fallback.
        if (context.getTheme().resolveAttribute(attrRes, tv, true) && tv.data != 0) {
            return tv.data;
        }
        return fallback;
    }

    /**
     * Lets the adapter report taps without holding a reference to the activity.
     */
    private interface OnPeriodClick {
        void onPeriodClick(RecapPeriod period);
    }

    /**
     * Renders full-span section-header TextViews (type 0) and tappable month cards
     * (type 1) in a 2-column grid.
     */
    private static final class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static final int TYPE_HEADER = 0;
        private static final int TYPE_CELL = 1;

        private final List<Row> rows;
        private final OnPeriodClick onPeriodClick;

        HistoryAdapter(List<Row> rows, OnPeriodClick onPeriodClick) {
            this.rows = rows;
            this.onPeriodClick = onPeriodClick;
        }

        @Override
        public int getItemViewType(int position) {
            // The type comes from the row's isHeader flag, so onCreateViewHolder and
            // onBindViewHolder follow the same split.
            return rows.get(position).isHeader ? TYPE_HEADER : TYPE_CELL;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context ctx = parent.getContext();

            if (viewType == TYPE_HEADER) {
                TextView header = new TextView(ctx);
                header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                header.setTypeface(MonthlyFont.get(ctx, MonthlyFont.Weight.MEDIUM));
                header.setTextColor(resolveColor(ctx, R.attr.tertiaryTextColor, Color.parseColor("#757575")));
                // The base pad is 4dp; the top uses four times that (16dp) to set year groups
                // apart. At density 2, pad is 8px and the top is 32px.
                int pad = Math.round(ctx.getResources().getDisplayMetrics().density * 4);
                header.setPadding(pad, pad * 4, pad, pad);
                header.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new HeaderVH(header);
            }

            // Every non-header type gets a month card.
            return new CellVH(buildCell(ctx));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Row row = rows.get(position);
            // Holders are matched by class. A cell row is bound only when it carries a period.
            if (holder instanceof HeaderVH) {
                ((HeaderVH) holder).label.setText(row.title != null ? row.title : "");
            } else if (holder instanceof CellVH && row.period != null) {
                ((CellVH) holder).bind(row.period, onPeriodClick);
            }
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }

        // Builds a month card in code; child views are found again by their tags.
        private static View buildCell(Context ctx) {
            // Sizes are given in dp and converted to pixels with the screen density, rounded to
            // whole pixels.
            float density = ctx.getResources().getDisplayMetrics().density;
            final int dp14 = Math.round(density * 14);
            final int dp12 = Math.round(density * 12);
            final int dp6  = Math.round(density * 6);
            final int dp8  = Math.round(density * 8);

            LinearLayout row = new LinearLayout(ctx);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(dp14, dp12, dp14, dp12);
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    Math.round(density * 64));
            // The 6dp margins on every side leave a 12dp gap between neighboring cards.
            lp.setMargins(dp6, dp6, dp6, dp6);
            row.setLayoutParams(lp);

            // Left color bar.
            View bar = new View(ctx);
            LinearLayout.LayoutParams barLp = new LinearLayout.LayoutParams(
                    Math.round(density * 4),
                    Math.round(density * 28));
            bar.setLayoutParams(barLp);
            // Each bar gets its own GradientDrawable. CellVH.bind casts the bar's background to
            // GradientDrawable to recolor it, so this type must stay.
            GradientDrawable barBg = new GradientDrawable();
            barBg.setCornerRadius(density * 2);
            bar.setBackground(barBg);
            // These tag strings must match the ones CellVH looks up.
            bar.setTag("colorBar");
            row.addView(bar);

            // Month text stack: month label + optional date-range subtitle.
            LinearLayout textStack = new LinearLayout(ctx);
            textStack.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams textStackLp = new LinearLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            textStackLp.leftMargin = dp12;
            textStackLp.rightMargin = dp8;
            textStack.setLayoutParams(textStackLp);
            textStack.setTag("textStack");

            TextView monthLabel = new TextView(ctx);
            monthLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            monthLabel.setTypeface(MonthlyFont.get(ctx, MonthlyFont.Weight.SEMIBOLD));
            monthLabel.setTextColor(resolveColor(ctx, R.attr.mainTextColor, Color.BLACK));
            monthLabel.setMaxLines(1);
            monthLabel.setEllipsize(TextUtils.TruncateAt.END);
            monthLabel.setTag("monthLabel");
            textStack.addView(monthLabel);

            TextView dateRangeLabel = new TextView(ctx);
            dateRangeLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            dateRangeLabel.setTypeface(MonthlyFont.get(ctx, MonthlyFont.Weight.REGULAR));
            dateRangeLabel.setTextColor(resolveColor(ctx, android.R.attr.textColorSecondary, Color.parseColor("#666666")));
            dateRangeLabel.setMaxLines(1);
            dateRangeLabel.setEllipsize(TextUtils.TruncateAt.END);
            // Starts hidden; bind shows it only when the period has a compact subtitle.
            dateRangeLabel.setVisibility(View.GONE);
            dateRangeLabel.setTag("dateRangeLabel");
            textStack.addView(dateRangeLabel);

            row.addView(textStack);

            TextView chevron = new TextView(ctx);
            chevron.setText("›");
            chevron.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            chevron.setTypeface(MonthlyFont.get(ctx, MonthlyFont.Weight.MEDIUM));
            chevron.setTextColor(resolveColor(ctx, R.attr.tertiaryTextColor, Color.parseColor("#757575")));
            chevron.setTag("chevron");
            row.addView(chevron);

            return row;
        }

        private static final class HeaderVH extends RecyclerView.ViewHolder {
            final TextView label;
            /**
             * A header holder's root view is itself the TextView, so the cast holds only for views
             * built in the TYPE_HEADER branch.
             */
            HeaderVH(View v) { super(v); label = (TextView) v; }
        }

        private static final class CellVH extends RecyclerView.ViewHolder {
            final View colorBar;
            final TextView monthLabel;
            final TextView dateRangeLabel;

            CellVH(View v) {
                super(v);
                // The tag lookups run once per holder, not on each bind.
                colorBar        = v.findViewWithTag("colorBar");
                monthLabel      = (TextView) v.findViewWithTag("monthLabel");
                dateRangeLabel  = (TextView) v.findViewWithTag("dateRangeLabel");
            }

            void bind(RecapPeriod period, OnPeriodClick onPeriodClick) {
                // Calendar mode capitalizes the first letter of the month name (with the default
                // locale); age mode shows the title as is.
                String monthStr = period.getDisplayTitle();
                if (period.getMode() == RecapPeriod.Mode.CALENDAR && !monthStr.isEmpty()) {
                    monthStr = monthStr.substring(0, 1).toUpperCase(Locale.getDefault())
                            + monthStr.substring(1);
                }
                monthLabel.setText(monthStr);

                String dateRangeStr = period.getDisplaySubtitleCompact();
                // Both branches set visibility because holders are recycled; a card reused from a
                // row with a subtitle would otherwise keep it visible.
                if (dateRangeStr != null) {
                    dateRangeLabel.setText(dateRangeStr);
                    dateRangeLabel.setVisibility(View.VISIBLE);
                } else {
                    dateRangeLabel.setVisibility(View.GONE);
                }

                Calendar start = Calendar.getInstance();
                start.setTime(period.getStartDate());
                // Calendar.MONTH is zero-based, so a period starting in January gives 0 + 1 = 1.
                int monthOfYear = start.get(Calendar.MONTH) + 1; // 1-12 for MonthlyColorPalette

                int accent  = MonthlyColorPalette.accent(monthOfYear);
                int cardBg  = MonthlyColorPalette.footerCard(monthOfYear);

                // Recoloring the bar changes only this card, because buildCell gave each bar its
                // own drawable.
                float density = itemView.getResources().getDisplayMetrics().density;
                ((android.graphics.drawable.GradientDrawable) colorBar.getBackground())
                        .setColor(accent);

                // A new background is built on each bind, so recycled cards never share or keep an
                // old color.
                android.graphics.drawable.GradientDrawable rowBg = new android.graphics.drawable.GradientDrawable();
                rowBg.setColor(cardBg);
                rowBg.setCornerRadius(density * 14);
                itemView.setBackground(rowBg);

                // The listener is replaced on every bind, so a recycled card always opens the
                // period it currently shows.
                itemView.setOnClickListener(v -> onPeriodClick.onPeriodClick(period));
            }
        }
    }

}
