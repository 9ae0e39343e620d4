/*
 * Maps background colour names to numeric indexes and back, with DEFAULT at -1 when nothing
 * matches.
 */
package com.ralmelor.bc.ui.settings;

public enum TypeBackgroundColor {
    DEFAULT(-1),
    BLUE(0),
    PINK(1),
    BURGUNDY(2),
    VIOLET(3),
    RED(4),
    YELLOW(5),
    GRAY(6),
    GREEN(7),
    ORANGE(8),
    LIGHT_RED(9),
    TEAL_BLUE(10);

    private int colorIndex;

    TypeBackgroundColor(int colorIndex) {
        this.colorIndex = colorIndex;
    }

    /**
     * Matches the exact, case-sensitive constant name and scans every value; an unknown name or
     * null gives -1, the same as DEFAULT. For example, "GRAY" gives 6.
     */
    public static int getIndexForColor(String color) {
        int index = -1;

        for (TypeBackgroundColor col : TypeBackgroundColor.values()) {
            if (col.name().equals(color)) {
                index = col.colorIndex;
            }
        }

        return index;
    }

    /**
     * An unknown index gives DEFAULT; for example, 10 gives TEAL_BLUE.
     */
    public static TypeBackgroundColor getColorForIndex(int id) {
        TypeBackgroundColor c = DEFAULT;

        for (TypeBackgroundColor col : TypeBackgroundColor.values()) {
            if (col.colorIndex == id) {
                c = col;
            }
        }

        return c;
    }

}
