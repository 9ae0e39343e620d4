/*
 * Splits tooth element ids into a tooth name and an element type, and picks the background or
 * border color for a tooth. The color comes from the tooth's family, such as central incisors or
 * first molars, and from its selected and highlighted state.
 */
package com.ralmelor.bc.utils;

import android.graphics.Color;

/**
 * Utility class for teeth visualization.
 * Maps teeth element IDs to tooth names, element types and colors.
 *
 */
public class TeethUtils {

    /**
     * Strips the "_border" or "_background" suffix, so "upper_left_canine_border" becomes
     * "upper_left_canine". Other ids come back unchanged and null stays null. replaceAll removes
     * every occurrence of the suffix text, not only the trailing one.
     */
    public static String getToothNameFromId(String id) {
        if (id == null) return null;
        if (id.endsWith("_border")) {
            return id.replaceAll("_border", "");
        } else if (id.endsWith("_background")) {
            return id.replaceAll("_background", "");
        }
        return id;
    }

    /**
     * Returns "border" or "background" from the id's suffix, or null when the id is null or has
     * neither suffix.
     */
    public static String getToothTypeFromId(String id) {
        if (id == null) return null;
        if (id.endsWith("_border")) {
            return "border";
        } else if (id.endsWith("_background")) {
            return "background";
        }
        return null;
    }

    // Color constants for teeth visualization
    public static final String pink = "#F8BBD0";
    /**
     * Each color family has a base shade for plain borders, a light shade for selected backgrounds
     * and a dark shade for highlights and for selected or highlighted borders.
     */
    public static final String pinkLight = "#FCE4EC";
    public static final String pinkDark = "#EC407A";

    public static final String green = "#DCEDC8";
    public static final String greenLight = "#F1F8E9";
    public static final String greenDark = "#9CCC65";

    public static final String purple = "#E1BEE7";
    public static final String purpleLight = "#F3E5F5";
    public static final String purpleDark = "#AB47BC";

    public static final String blue = "#B2EBF2";
    public static final String blueLight = "#E0F7FA";
    public static final String blueDark = "#26C6DA";

    public static final String orange = "#FFE0B2";
    public static final String orangeLight = "#FFF3E0";
    public static final String orangeDark = "#FFA726";

    /**
     * Gets the color to use for a specific tooth element.
     *
     * @param toothName Name of the tooth element
     * @param type Type of element ("background" or "border")
     * @param pHighlighted True if the tooth is highlighted
     * @param pSelected True if the tooth is selected
     * @return Color to apply to the tooth, or 0 if none
     */
    public static int getColorForTooth(String toothName, String type, boolean pHighlighted, boolean pSelected) {
        // All four teeth of one kind share a color family. For backgrounds, selected gives the
        // light shade, otherwise highlighted gives the dark shade, otherwise 0 for no fill. For
        // borders, selected or highlighted gives the dark shade, otherwise the base shade.
        // Example: a selected lower_left_canine background gets orangeLight.
        switch (toothName) {
            case "upper_right_central_incisor":
            case "upper_left_central_incisor":
            case "lower_right_central_incisor":
            case "lower_left_central_incisor":
                // Any type other than "background", including null, is treated as a border.
                if ("background".equals(type)) {
                    return pSelected ? Color.parseColor(pinkLight) : pHighlighted ? Color.parseColor(pinkDark) : 0;
                } else {
                    return pSelected ? Color.parseColor(pinkDark) : pHighlighted ? Color.parseColor(pinkDark) : Color.parseColor(pink);
                }
            case "upper_right_lateral_incisor":
            case "upper_left_lateral_incisor":
            case "lower_right_lateral_incisor":
            case "lower_left_lateral_incisor":
                if ("background".equals(type)) {
                    return pSelected ? Color.parseColor(greenLight) : pHighlighted ? Color.parseColor(greenDark) : 0;
                } else {
                    return pSelected ? Color.parseColor(greenDark) : pHighlighted ? Color.parseColor(greenDark) : Color.parseColor(green);
                }
            case "upper_right_canine":
            case "upper_left_canine":
            case "lower_right_canine":
            case "lower_left_canine":
                if ("background".equals(type)) {
                    return pSelected ? Color.parseColor(orangeLight) : pHighlighted ? Color.parseColor(orangeDark) : 0;
                } else {
                    return pSelected ? Color.parseColor(orangeDark) : pHighlighted ? Color.parseColor(orangeDark) : Color.parseColor(orange);
                }
            case "upper_right_first_molar":
            case "upper_left_first_molar":
            case "lower_right_first_molar":
            case "lower_left_first_molar":
                if ("background".equals(type)) {
                    return pSelected ? Color.parseColor(purpleLight) : pHighlighted ? Color.parseColor(purpleDark) : 0;
                } else {
                    return pSelected ? Color.parseColor(purpleDark) : pHighlighted ? Color.parseColor(purpleDark) : Color.parseColor(purple);
                }
            case "upper_right_second_molar":
            case "upper_left_second_molar":
            case "lower_right_second_molar":
            case "lower_left_second_molar":
                if ("background".equals(type)) {
                    return pSelected ? Color.parseColor(blueLight) : pHighlighted ? Color.parseColor(blueDark) : 0;
                } else {
                    return pSelected ? Color.parseColor(blueDark) : pHighlighted ? Color.parseColor(blueDark) : Color.parseColor(blue);
                }
        }

        // Names outside the twenty listed teeth get Color.TRANSPARENT, which has the value 0, the
        // same as the unfilled background case.
        return Color.TRANSPARENT;
    }

}
