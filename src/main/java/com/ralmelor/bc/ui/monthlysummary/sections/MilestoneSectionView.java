/*
 * Builds the milestones block of a period recap as a vertical stack of views created in code.
 * collectMilestones walks each calendar day of the period and reads the kid's local day entries.
 * It keeps the milestone entries whose start time falls inside the period, merges them by display
 * title and sorts the result by each title's earliest date. bind turns that list into a header, an
 * optional photo card and one text card per title. populateAIData hands the same titles to a
 * collector, and both rebuild the list from the kid data on every call.
 */
package com.ralmelor.bc.ui.monthlysummary.sections;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ralmelor.bc.R;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.ui.monthlysummary.RecapPeriod;
import com.ralmelor.bc.utils.BCDateUtils;
import com.ralmelor.bc.utils.BCUtils;
import com.ralmelor.bc.utils.GlideUtils;
import com.ralmelor.bc.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Milestones section of the summary.
 *
 * <p>Source: milestone entries of the kid's local day entries for the reporting period.
 *
 * <p>Layout:
 * <ol>
 *   <li>Photo card at top (if any milestone has an attached photo).</li>
 *   <li>Text cards below, deduplicated by title with all dates the milestone occurred.</li>
 * </ol>
 *
 * <p>Returns {@code false} from {@link #bind()} when the period has no milestones.
 */
public final class MilestoneSectionView extends LinearLayout {

    /**
     * Supplies the local day entries read by collectMilestones and is passed to the text
     * replacement that produces milestone titles.
     */
    private final BCKid kid;
    /**
     * Gives the day range that is walked and the start and exclusive-end bounds that each entry's
     * time is checked against.
     */
    private final RecapPeriod period;
    private final Date reportMonth;

    /**
     * Only stores its arguments; no child views exist until bind is called.
     */
    public MilestoneSectionView(Context context, BCKid kid, RecapPeriod period) {
        super(context);
        setOrientation(VERTICAL);
        this.kid = kid;
        this.period = period;
        this.reportMonth = period.getStartDate();
    }

    /**
     * Populates the AI data collector with the milestone titles of the period.
     */
    public void populateAIData(com.ralmelor.bc.ui.monthlysummary.SummaryAIDataCollector collector) {
        // Titles come out one per distinct title, in ascending order of each title's earliest
        // date.
        List<MilestoneItem> items = collectMilestones();
        // On an empty period the collector's milestones field is left as it was, not cleared.
        if (items.isEmpty()) return;
        java.util.List<String> titles = new java.util.ArrayList<>(items.size());
        for (MilestoneItem item : items) titles.add(item.title);
        collector.milestones = titles;
    }

    public boolean bind() {
        // Clearing first lets bind be called again without stacking a second copy of the header
        // and cards.
        removeAllViews();

        List<MilestoneItem> items = collectMilestones();
        if (items.isEmpty()) {
            // GONE rather than INVISIBLE, so an empty section takes no space; the false result
            // tells the caller nothing was added.
            setVisibility(GONE);
            return false;
        }

        addView(buildSectionHeader());

        MilestoneItem withPhoto = null;
        // Because items are sorted by earliest date, this picks the earliest-dated title that has
        // a photo entry.
        for (MilestoneItem item : items) {
            if (item.hasPhoto) { withPhoto = item; break; }
        }

        if (withPhoto != null) {
            View photoCard = buildPhotoCard(withPhoto);
            // hasPhoto comes from a positive photo id, but buildPhotoCard returns null when the
            // URL is null or empty; then no photo card is added, yet the item still leads the text
            // cards and is highlighted.
            if (photoCard != null) {
                addSection(photoCard);
            }
        }

        // Text cards: the photo milestone (if any) comes first and is highlighted,
        // followed by the milestones of the other entries.
        List<MilestoneItem> textCards = new ArrayList<>();
        if (withPhoto != null) {
            textCards.add(withPhoto);
            // Titles are unique after merging and each group keeps the status of one of its own
            // entries, so this identity comparison leaves out just the lead item.
            for (MilestoneItem item : items) {
                // Skip the entry already added as the lead card
                if (item.status != withPhoto.status) {
                    textCards.add(item);
                }
            }
        } else {
            // No photo milestone -- all milestones are text cards
            textCards.addAll(items);
        }
        for (int i = 0; i < textCards.size(); i++) {
            // Only index 0 can be highlighted, and only when a photo milestone exists; in the
            // plain list no card is highlighted.
            addSection(buildMilestoneCard(textCards.get(i), /* highlight */ i == 0 && withPhoto != null));
        }

        // Reset to VISIBLE because an earlier bind on an empty period may have hidden this view.
        setVisibility(VISIBLE);
        return true;
    }

    /**
     * Each card gets full width and a 12dp top gap; the header is added directly with its own
     * params, so it has no gap.
     */
    private void addSection(View v) {
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = dp(12);
        v.setLayoutParams(lp);
        addView(v);
    }

    // ---- Section header --------------------------------------------------------------

    private View buildSectionHeader() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        ImageView bullet = new ImageView(getContext());
        bullet.setImageResource(R.drawable.summary_milestone_icon);
        bullet.setLayoutParams(new LinearLayout.LayoutParams(dp(38), dp(38)));
        row.addView(bullet);

        LinearLayout textCol = new LinearLayout(getContext());
        textCol.setOrientation(VERTICAL);
        // Zero width with weight 1 lets the text column take all the space right of the icon, so
        // the single-line title and subtitle ellipsize instead of overflowing the row.
        LayoutParams tlp = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        tlp.leftMargin = dp(8);
        textCol.setLayoutParams(tlp);

        TextView title = new TextView(getContext());
        title.setText(BCUtils.getLabel(R.string.MonthlySummary_MilestoneTitle));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setTypeface(com.ralmelor.bc.ui.monthlysummary.MonthlyFont
                .get(getContext(), com.ralmelor.bc.ui.monthlysummary.MonthlyFont.Weight.HEAVY));
        title.setTextColor(resolveColor(R.attr.mainTextColor));
        title.setMaxLines(1);
        title.setEllipsize(android.text.TextUtils.TruncateAt.END);
        textCol.addView(title);

        TextView subtitle = new TextView(getContext());
        subtitle.setText(BCUtils.getLabel(R.string.MonthlySummary_MilestoneSubtitle));
        subtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        subtitle.setTypeface(com.ralmelor.bc.ui.monthlysummary.MonthlyFont
                .get(getContext(), com.ralmelor.bc.ui.monthlysummary.MonthlyFont.Weight.REGULAR));
        // The two-argument resolveColor makes a missing theme attribute fall back to the given
        // literal instead of black.
        subtitle.setTextColor(resolveColor(R.attr.tertiaryTextColor, Color.parseColor("#757575")));
        subtitle.setMaxLines(1);
        subtitle.setEllipsize(android.text.TextUtils.TruncateAt.END);
        LayoutParams slp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A negative margin pulls the subtitle up against the title; dp(-2) at density 2.0 gives
        // -4 px.
        slp.topMargin = dp(-2);
        subtitle.setLayoutParams(slp);
        textCol.addView(subtitle);

        row.addView(textCol);
        return row;
    }

    // ---- Photo card ------------------------------------------------------------------

    private View buildPhotoCard(final MilestoneItem item) {
        String photoUrl = item.status.photoGetImageUrl();
        // Returning null makes bind skip the photo card entirely.
        if (photoUrl == null || photoUrl.isEmpty()) return null;

        FrameLayout card = new FrameLayout(getContext());
        // Clipping to the outline makes the photo follow the rounded background corners instead of
        // drawing square edges over them.
        card.setClipToOutline(true);

        GradientDrawable bg = new GradientDrawable();
        bg.setColor(resolveColor(R.attr.mainBackgroundColor, Color.WHITE));
        bg.setCornerRadius(dp(14));
        card.setBackground(bg);

        ImageView photo = new ImageView(getContext());
        photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        photo.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(200)));
        // Both callbacks return false, which leaves Glide to apply the image or its failure
        // handling to the view as usual; the load is asynchronous, so the card is returned before
        // the picture arrives.
        GlideUtils.loadImage(photoUrl, photo, new RequestListener<android.graphics.drawable.Drawable>() {
            @Override public boolean onLoadFailed(GlideException e, Object model, Target<android.graphics.drawable.Drawable> target, boolean isFirstResource) {
                return false;
            }
            @Override public boolean onResourceReady(android.graphics.drawable.Drawable resource, Object model, Target<android.graphics.drawable.Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        });
        card.addView(photo);

        View scrim = new View(getContext());
        // The gradient runs from transparent at the top to translucent black at the bottom,
        // darkening the area under the white title so the text stays readable over any photo.
        scrim.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{0x00000000, 0x80000000}));
        // Same 200dp height as the photo, so the scrim covers it exactly.
        scrim.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(200)));
        card.addView(scrim);

        TextView t = new TextView(getContext());
        t.setText(item.title);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        t.setTypeface(com.ralmelor.bc.ui.monthlysummary.MonthlyFont
                .get(getContext(), com.ralmelor.bc.ui.monthlysummary.MonthlyFont.Weight.SEMIBOLD));
        t.setTextColor(Color.WHITE);
        t.setMaxLines(2);
        t.setEllipsize(android.text.TextUtils.TruncateAt.END);
        FrameLayout.LayoutParams ovlp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Added last, the title draws above the scrim and sits at the bottom start corner inside
        // the margins.
        ovlp.gravity = Gravity.BOTTOM | Gravity.START;
        ovlp.leftMargin = dp(14);
        ovlp.rightMargin = dp(14);
        ovlp.bottomMargin = dp(12);
        t.setLayoutParams(ovlp);
        card.addView(t);

        return card;
    }

    // ---- Text card -------------------------------------------------------------------

    private View buildMilestoneCard(MilestoneItem item, boolean highlighted) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(dp(14), dp(12), dp(14), dp(12));

        GradientDrawable bg = new GradientDrawable();
        // The highlight fill depends on day or night mode through highlightCardColor; other cards
        // use the themed background.
        bg.setColor(highlighted ? highlightCardColor() : resolveColor(R.attr.mainBackgroundColor, Color.WHITE));
        bg.setCornerRadius(dp(14));
        bg.setStroke(dp(1), resolveColor(R.attr.lightGrayOrDarkGrayColor, Color.parseColor("#D6D6D6")));
        row.setBackground(bg);

        ImageView icon = new ImageView(getContext());
        icon.setImageResource(R.drawable.summary_milestone_icon);
        icon.setLayoutParams(new LinearLayout.LayoutParams(dp(32), dp(32)));
        row.addView(icon);

        LinearLayout col = new LinearLayout(getContext());
        col.setOrientation(VERTICAL);
        LayoutParams clp = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        clp.leftMargin = dp(10);
        col.setLayoutParams(clp);

        TextView t = new TextView(getContext());
        t.setText(item.title);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        t.setTypeface(com.ralmelor.bc.ui.monthlysummary.MonthlyFont
                .get(getContext(), com.ralmelor.bc.ui.monthlysummary.MonthlyFont.Weight.MEDIUM));
        t.setTextColor(resolveColor(R.attr.mainTextColor));
        col.addView(t);

        // "Apr 03, Apr 15" date summary below the title
        TextView dates = new TextView(getContext());
        // A new formatter per card with the default locale, so month abbreviations follow the
        // device language; item.dates arrives sorted ascending from collectMilestones.
        java.text.SimpleDateFormat dayFmt = new java.text.SimpleDateFormat("MMM dd", java.util.Locale.getDefault());
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < item.dates.size(); i++) {
            if (i > 0) sb.append(", ");
            sb.append(dayFmt.format(item.dates.get(i)));
        }
        dates.setText(sb.toString());
        dates.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        dates.setTypeface(com.ralmelor.bc.ui.monthlysummary.MonthlyFont
                .get(getContext(), com.ralmelor.bc.ui.monthlysummary.MonthlyFont.Weight.REGULAR));
        dates.setTextColor(resolveColor(R.attr.tertiaryTextColor, Color.parseColor("#757575")));
        LayoutParams dlp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dlp.topMargin = dp(2);
        dates.setLayoutParams(dlp);
        col.addView(dates);

        row.addView(col);
        return row;
    }

    // ---- Data collection -------------------------------------------------------------

    private static final class RawMilestone {
        /**
         * One accepted milestone entry before merging: the entry, its kid-specific title, its
         * start time and whether it has a photo id.
         */
        final BCStatus status; final String title; final java.util.Date date; final boolean hasPhoto;
        RawMilestone(BCStatus s, String title, java.util.Date d, boolean hasPhoto) {
            this.status = s; this.title = title; this.date = d; this.hasPhoto = hasPhoto;
        }
    }

    /**
     * Merge accumulator for one title; status can be swapped for a later photo entry while dates
     * keeps growing.
     */
    private static final class Group {
        BCStatus status;
        final java.util.List<java.util.Date> dates = new java.util.ArrayList<>();
        boolean hasPhoto;
    }

    private List<MilestoneItem> collectMilestones() {
        // Stepping at noon keeps each one-day step on the intended calendar day even when a
        // daylight-saving change makes a day 23 or 25 hours long.
        Calendar c = Calendar.getInstance();
        c.setTime(period.getStartDate());
        c.set(Calendar.HOUR_OF_DAY, 12);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);

        // Midnight of the first day is the inclusive lower bound for entry times; the period's
        // exclusive end is the upper bound.
        Calendar startCal = Calendar.getInstance();
        startCal.setTime(period.getStartDate());
        startCal.set(Calendar.HOUR_OF_DAY, 0);
        startCal.set(Calendar.MINUTE, 0);
        startCal.set(Calendar.SECOND, 0);
        startCal.set(Calendar.MILLISECOND, 0);
        Date startDate = startCal.getTime();
        Date endExclusive = period.getEndDateExclusive();
        long endMs = period.getEndDate().getTime();

        List<RawMilestone> raw = new ArrayList<>();
        // Entries fetched for a visited day are still filtered by their own start time below, so
        // only entries inside the period bounds are kept.
        while (c.getTimeInMillis() <= endMs) {
            // The day key is taken before advancing, so the first lookup is for the start day
            // itself.
            long dayTimestamp = BCDateUtils.getDayTimeStampFromCalendar(c);
            c.add(Calendar.DATE, 1);
            List<BCStatus> dayEntries = kid.getLocalInfo().getEntriesForDay(dayTimestamp);
            if (dayEntries == null || dayEntries.isEmpty()) continue;
            for (BCStatus s : dayEntries) {
                // 1300 is the milestone category
                if (BCStatus.normalizeCategory(s.category) != BCStatus.SCSTATUS_MILESTONE) continue;
                Date when;
                // An entry whose start time can't be read is skipped instead of failing the whole
                // section.
                try { when = s.getStartTime().getDate(); } catch (Exception ignored) { continue; }
                // Example: for a period starting Apr 1, an entry at Mar 31 23:30 is before
                // startDate and dropped; one exactly at endExclusive is dropped too.
                if (when == null || when.before(startDate) || !when.before(endExclusive)) continue;
                // Merging uses this replaced text, so entries whose raw text differs but resolves
                // to the same title end up on one card.
                String title = BCStatus.replaceTextForKid(s.text(), kid);
                if (title == null || title.trim().isEmpty()) continue;
                // Only a positive photoId counts as a photo; zero or negative means none.
                raw.add(new RawMilestone(s, title, when, s.photoId > 0));
            }
        }

        // Dedup by title; collect all dates. Photo winner replaces non-photo winner.
        java.util.LinkedHashMap<String, Group> map = new java.util.LinkedHashMap<>();
        // LinkedHashMap keeps first-seen order, which follows the day walk and, within a day, the
        // order of the day's entries.
        for (RawMilestone r : raw) {
            Group g = map.get(r.title);
            if (g == null) {
                g = new Group();
                g.status = r.status;
                g.hasPhoto = r.hasPhoto;
                map.put(r.title, g);
            } else if (r.hasPhoto && !g.hasPhoto) {
                g.status = r.status;
                g.hasPhoto = true;
            }
            g.dates.add(r.date);
        }

        List<MilestoneItem> items = new ArrayList<>();
        for (java.util.Map.Entry<String, Group> e : map.entrySet()) {
            Group g = e.getValue();
            // Sorting puts each title's earliest date at index 0, which primaryDate and the item
            // sort below depend on.
            java.util.Collections.sort(g.dates);
            items.add(new MilestoneItem(g.status, e.getKey(), g.dates, g.hasPhoto));
        }
        // Collections.sort is stable, so titles that share the same earliest date keep their map
        // order.
        java.util.Collections.sort(items, new java.util.Comparator<MilestoneItem>() {
            @Override public int compare(MilestoneItem a, MilestoneItem b) {
                return a.primaryDate().compareTo(b.primaryDate());
            }
        });
        return items;
    }

    /**
     * Merged result for one title; dates is the group's own list, passed on rather than copied.
     */
    private static final class MilestoneItem {
        final BCStatus status;
        final String title;
        final java.util.List<java.util.Date> dates;
        final boolean hasPhoto;
        MilestoneItem(BCStatus s, String t, java.util.List<java.util.Date> d, boolean hasPhoto) {
            this.status = s; this.title = t; this.dates = d; this.hasPhoto = hasPhoto;
        }
        /**
         * Every item built in collectMilestones has at least one date, because each group is
         * created while its first date is added.
         */
        java.util.Date primaryDate() { return dates.get(0); }
    }

    // ---- Helpers ---------------------------------------------------------------------

    private static int highlightCardColor() {
        // Reads the app's night-mode flag through ThemeUtils rather than this view's configuration
        // and picks one of two fixed fills.
        return ThemeUtils.getInstance().isNightModeEnabled()
                ? Color.parseColor("#403835")
                : Color.parseColor("#FBE9E5");
    }

    private int resolveColor(int attrId) {
        // Black is the fallback when none is given.
        return resolveColor(attrId, Color.BLACK);
    }

    private int resolveColor(int attrId, int fallback) {
        TypedValue tv = new TypedValue();
        // With resolveRefs true a reference is followed to its final value; a resolved value of
        // zero is treated like a missing attribute and yields the fallback.
        if (getContext().getTheme().resolveAttribute(attrId, tv, true) && tv.data != 0) {
            return tv.data;
        }
        return fallback;
    }

    private int dp(float dp) {
        // Converts density-independent pixels to pixels, rounding to nearest: 12dp at density 2.75
        // gives 33 px.
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }
}
