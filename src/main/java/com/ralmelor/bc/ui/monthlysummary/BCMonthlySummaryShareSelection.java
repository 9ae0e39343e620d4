/*
 * Saves and restores the Monthly Summary share choices: a set of Category sections plus a Mode.
 * Each Category carries a stable int raw value with its title and icon resources, and each Mode
 * carries a string raw value. Store.save writes the categories as a comma-joined list of raw ints
 * along with the mode string. Store.load parses them back, drops unknown or malformed entries, and
 * falls back to all categories when nothing was stored and to COMBINED when the mode is missing or
 * unknown. Selection is the mutable holder passed between callers and Store.
 */
package com.ralmelor.bc.ui.monthlysummary;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Monthly Summary export/share selection.
 * <p>
 * Two dimensions: categories (which sections to include) and mode. Both persist across sessions.
 */
public final class BCMonthlySummaryShareSelection {

    private BCMonthlySummaryShareSelection() { }

    /** Raw values are persisted as ints. */
    public enum Category {
        /**
         * The raw ints are what gets persisted, so changing or reusing one changes how already
         * stored selections load; declaration order is also the order of values() and so of the
         * default set.
         */
        GROWTH(0, R.string.MonthlySummary_GrowthTitle,            R.drawable.summary_growth_icon),
        SLEEP(1,  R.string.MonthlySummary_SleepPersonalityTitle,  R.drawable.summary_sleep_icon),
        DIAPER(2, R.string.MonthlySummary_DiaperTitle,            R.drawable.summary_diaper_icon),
        BOTTLE(3, R.string.MonthlySummary_BottleTitle,            R.drawable.summary_bottle_icon),
        NURSING(4, R.string.MonthlySummary_NursingTitle,          R.drawable.summary_nursing_icon),
        PUMPING(5, R.string.MonthlySummary_PumpingTitle,          R.drawable.summary_pumping_icon),
        FOOD(6,   R.string.MonthlySummary_FoodTitle,              R.drawable.summary_food_icon),
        MILESTONE(7, R.string.MonthlySummary_MilestoneTitle,      R.drawable.summary_milestone_icon);

        private final int rawValue;
        private final int titleRes;
        private final int iconRes;

        Category(int rawValue, int titleRes, int iconRes) {
            this.rawValue = rawValue;
            this.titleRes = titleRes;
            this.iconRes = iconRes;
        }

        public int getRawValue() { return rawValue; }
        public int getTitleRes() { return titleRes; }
        public int getIconRes()  { return iconRes; }

        /**
         * Scans values() in order and returns the given fallback, which may be null, when no
         * constant matches, e.g. a raw value of 8 or -1.
         */
        public static Category fromRawValue(int value, Category fallback) {
            for (Category c : values()) {
                if (c.rawValue == value) return c;
            }
            return fallback;
        }
    }

    public enum Mode {
        /** Default. */
        COMBINED("combined"),
        PER_CATEGORY("perCategory");

        private final String rawValue;

        Mode(String rawValue) { this.rawValue = rawValue; }
        public String getRawValue() { return rawValue; }

        /**
         * Null, unknown and case-mismatched strings all resolve to COMBINED, e.g. "PerCategory"
         * gives COMBINED because equals is case-sensitive.
         */
        public static Mode fromRawValue(String raw) {
            if (raw == null) return COMBINED;
            for (Mode m : values()) {
                if (m.rawValue.equals(raw)) return m;
            }
            return COMBINED;
        }
    }

    public static final class Selection {
        public Set<Category> categories;
        public Mode mode;

        public Selection(Set<Category> categories, Mode mode) {
            this.categories = categories;
            this.mode = mode;
        }

        /**
         * Builds a new LinkedHashSet on each call, so a caller can change the returned set without
         * affecting others; its order runs from GROWTH to MILESTONE.
         */
        public static Selection defaultSelection() {
            return new Selection(
                    new LinkedHashSet<>(Arrays.asList(Category.values())),
                    Mode.COMBINED
            );
        }
    }

    /** Reads/writes the selection from {@link BCPreferences#getSharedPreferences(Context)}. */
    public static final class Store {

        // Categories are stored as a CSV string of raw ints.
        private static final String CATEGORIES_KEY = "MonthlySummaryShareCategories";
        private static final String MODE_KEY = "MonthlySummaryShareMode";

        @NonNull
        public static Selection load(@NonNull Context context) {
            SharedPreferences prefs = BCPreferences.getSharedPreferences(context);

            Set<Category> categories;
            String csv = prefs.getString(CATEGORIES_KEY, null);
            if (csv == null) {
                // Never stored - default to ALL.
                categories = new LinkedHashSet<>(Arrays.asList(Category.values()));
            } else if (csv.isEmpty()) {
                // Stored but deliberately empty - respect what the user chose.
                categories = new LinkedHashSet<>();
            } else {
                // Each part is trimmed and parsed, so "0, 3,x,99" yields GROWTH then BOTTLE: "x"
                // is skipped by the catch and 99 matches no category. The LinkedHashSet keeps the
                // stored order and collapses duplicates such as "2,2".
                categories = new LinkedHashSet<>();
                for (String part : csv.split(",")) {
                    try {
                        int raw = Integer.parseInt(part.trim());
                        // Manual fromRawValue to avoid the fallback semantics.
                        for (Category c : Category.values()) {
                            if (c.getRawValue() == raw) {
                                categories.add(c);
                                break;
                            }
                        }
                    } catch (NumberFormatException ignored) { /* skip malformed entries */ }
                }
            }

            String modeRaw = prefs.getString(MODE_KEY, null);
            // An unknown or missing mode string becomes COMBINED instead of failing the load.
            Mode mode = Mode.fromRawValue(modeRaw);

            return new Selection(categories, mode);
        }

        public static void save(@NonNull Context context, @NonNull Selection selection) {
            SharedPreferences prefs = BCPreferences.getSharedPreferences(context);
            StringBuilder csv = new StringBuilder();
            // Joins the raw values with commas and no trailing comma, e.g. {GROWTH, BOTTLE} gives
            // "0,3". An empty set gives "", which load reads back as an empty selection rather
            // than as all categories.
            for (Iterator<Category> it = selection.categories.iterator(); it.hasNext(); ) {
                csv.append(it.next().getRawValue());
                if (it.hasNext()) csv.append(",");
            }
            // Both keys go through one editor so they are committed together; apply writes to disk
            // asynchronously.
            prefs.edit()
                    .putString(CATEGORIES_KEY, csv.toString())
                    .putString(MODE_KEY, selection.mode.getRawValue())
                    .apply();
        }
    }
}
