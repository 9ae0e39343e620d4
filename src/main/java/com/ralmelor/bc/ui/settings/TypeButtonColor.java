/*
 * Maps button colour names to indexes -1 to 11 and back, with DEFAULT at -1 when nothing matches.
 */
package com.ralmelor.bc.ui.settings;

public enum TypeButtonColor {
    DEFAULT(-1),
    BURGUNDY(0),
    BLUE(1),
    BROWN(2),
    DARK_BLUE(3),
    GREEN(4),
    ORANGE(5),
    PINK(6),
    VIOLET(7),
    RED(8),
    YELLOW(9),
    GREY(10),
    MULTICOLOR(11);

    public int colorIndex;

    TypeButtonColor(int colorIndex) {
        this.colorIndex = colorIndex;
    }

    /**
     * Returns on the first exact, case-sensitive name match: "GREY" gives 10, while "GRAY" or null
     * gives -1.
     */
    public static int getIndexForColor(String color) {
        for (TypeButtonColor col : TypeButtonColor.values()) {
            if (col.name().equals(color)) {
                return col.colorIndex;
            }
        }

        return -1;
    }

    /**
     * For example, 11 gives MULTICOLOR; any index outside -1 to 11 falls back to DEFAULT.
     */
    public static TypeButtonColor getColorForIndex(int id) {
        for (TypeButtonColor col : TypeButtonColor.values()) {
            if (col.colorIndex == id) {
                return col;
            }
        }
        return DEFAULT;
    }
}
