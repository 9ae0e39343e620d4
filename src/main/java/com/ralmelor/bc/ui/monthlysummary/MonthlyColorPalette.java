/*
 * Maps each calendar month from 1 to 12 to six hex color strings and turns them into Android color
 * ints. There are three colors, page background, accent and footer card, each with a day and a
 * night form. colors(int) reads the table and falls back to January for any month outside 1 to 12,
 * and colors(Date) first extracts the month in the device's default time zone. The accessors pick
 * the night or day string from the current night-mode flag and parse it with Color.parseColor.
 */
package com.ralmelor.bc.ui.monthlysummary;

import android.graphics.Color;

import com.ralmelor.bc.utils.ThemeUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Per-month color palette for Monthly Summary.
 */
public final class MonthlyColorPalette {

    /** A full hex color set for one month. */
    public static final class MonthColors {
        /**
         * Hex strings in "#RRGGBB" form that are parsed only when an accessor is called, so a
         * malformed entry would throw IllegalArgumentException at that call rather than at class
         * load.
         */
        public final String pageBackgroundDay;
        public final String pageBackgroundNight;
        public final String accentDay;
        public final String accentNight;
        public final String footerCardDay;
        public final String footerCardNight;

        MonthColors(String pageBackgroundDay, String pageBackgroundNight,
                    String accentDay, String accentNight,
                    String footerCardDay, String footerCardNight) {
            this.pageBackgroundDay   = pageBackgroundDay;
            this.pageBackgroundNight = pageBackgroundNight;
            this.accentDay           = accentDay;
            this.accentNight         = accentNight;
            this.footerCardDay       = footerCardDay;
            this.footerCardNight     = footerCardNight;
        }
    }

    /**
     * Filled once by the static initializer and only read afterwards; keys are 1 to 12, not
     * Calendar's 0-based month constants.
     */
    private static final Map<Integer, MonthColors> COLOR_MAP = new HashMap<>();

    static {
        //                          pg_bg_day   pg_bg_night  accent_day  accent_night footer_day   footer_night
        COLOR_MAP.put(1,  new MonthColors("#F2F5F8", "#28292B", "#3A6080", "#3A6080", "#D9E4EE", "#3A3D41")); // Jan
        COLOR_MAP.put(2,  new MonthColors("#FBF4F5", "#2B2828", "#9E4A5B", "#9E4A5B", "#EDD6DA", "#41393B")); // Feb
        COLOR_MAP.put(3,  new MonthColors("#F5F7F2", "#292B28", "#4A7A52", "#4A7A52", "#D8E8D4", "#3A4039")); // Mar
        COLOR_MAP.put(4,  new MonthColors("#F8FAF0", "#2A2B27", "#5A7A1A", "#5A7A1A", "#E2EEB8", "#3D4133")); // Apr
        COLOR_MAP.put(5,  new MonthColors("#F8FBF2", "#2A2B27", "#5A8A2A", "#5A8A2A", "#D8EDBC", "#3B4134")); // May
        COLOR_MAP.put(6,  new MonthColors("#FFF9F0", "#2C2A28", "#E08A20", "#E08A20", "#FFE8C0", "#453F35")); // Jun
        COLOR_MAP.put(7,  new MonthColors("#FDF5F0", "#2B2928", "#C94060", "#C94060", "#FADADC", "#443B3B")); // Jul
        COLOR_MAP.put(8,  new MonthColors("#FFF8EE", "#2C2A27", "#C87A00", "#C87A00", "#FFE5A0", "#453E2F")); // Aug
        COLOR_MAP.put(9,  new MonthColors("#FAF4EE", "#2B2927", "#A05C30", "#A05C30", "#EDD8C0", "#413B35")); // Sep
        COLOR_MAP.put(10, new MonthColors("#FCF8F4", "#2B2928", "#A85943", "#A85943", "#F1E3DD", "#423D3B")); // Oct
        COLOR_MAP.put(11, new MonthColors("#F5F3EF", "#2A2927", "#6B5840", "#6B5840", "#DDD5C4", "#3D3A36")); // Nov
        COLOR_MAP.put(12, new MonthColors("#F2F4F7", "#28292B", "#3A5070", "#3A5070", "#C8D4E4", "#36393E")); // Dec
    }

    private MonthlyColorPalette() {}

    /**
     * Any key without an entry, e.g. 0 or 13, returns January's colors, so the result is never
     * null.
     */
    public static MonthColors colors(int month) {
        MonthColors c = COLOR_MAP.get(month);
        return c != null ? c : COLOR_MAP.get(1);
    }

    /**
     * Calendar.getInstance uses the default time zone, so a date near a month boundary can map to
     * a different month than in UTC; Calendar.MONTH 0 for January becomes key 1.
     */
    public static MonthColors colors(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return colors(cal.get(Calendar.MONTH) + 1); // Calendar.MONTH is 0-based
    }

    // Convenience accessors respecting dark mode

    public static int pageBackground(Date date) {
        MonthColors c = colors(date);
        return Color.parseColor(isNight() ? c.pageBackgroundNight : c.pageBackgroundDay);
    }

    public static int accent(Date date) {
        MonthColors c = colors(date);
        return Color.parseColor(isNight() ? c.accentNight : c.accentDay);
    }

    public static int accent(int month) {
        MonthColors c = colors(month);
        return Color.parseColor(isNight() ? c.accentNight : c.accentDay);
    }

    public static int footerCard(Date date) {
        MonthColors c = colors(date);
        return Color.parseColor(isNight() ? c.footerCardNight : c.footerCardDay);
    }

    public static int footerCard(int month) {
        MonthColors c = colors(month);
        return Color.parseColor(isNight() ? c.footerCardNight : c.footerCardDay);
    }

    /**
     * Queried on every accessor call rather than cached, so the returned colors follow a theme
     * change without reloading anything.
     */
    private static boolean isNight() {
        return ThemeUtils.getInstance().isNightModeEnabled();
    }
}
