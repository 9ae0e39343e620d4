/*
 * Builds one centred horizontal row of legend chips for the weekly bar chart. build always adds
 * the solid this-month chip, and adds the outlined next-month chip and the grey previous-period
 * line chip only when their flags are set, with a spacer before each optional chip. chip draws the
 * swatch for its ChipStyle from the colour it is given, then a small label. The outlined swatch
 * therefore follows whatever bar colour the caller passes.
 */
package com.ralmelor.bc.ui.monthlysummary.sections;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmelor.bc.R;
import com.ralmelor.bc.ui.monthlysummary.MonthlyFont;
import com.ralmelor.bc.utils.BCUtils;
import com.ralmelor.bc.utils.ThemeUtils;

/**
 * Legend under a {@link com.ralmelor.bc.ui.monthlysummary.charts.WeekBarChartView}: the solid
 * bars of this month, the outlined days of the next month that the last week borrows, and the
 * dashed line of the previous period.
 */
final class ChartLegendBuilder {

    private ChartLegendBuilder() {
        // Utility — do not instantiate.
    }

    /**
     * @param hasOutOfMonth true when some bar has a next-month part, which gets its own chip
     * @param hasPrevious   true when the previous period has values, drawn as the dashed line
     */
    static View build(Context context, int barColor, boolean hasOutOfMonth, boolean hasPrevious) {
        LinearLayout legend = new LinearLayout(context);
        legend.setOrientation(LinearLayout.HORIZONTAL);
        // Centred so that a legend of one, two or three chips stays in the middle of the chart
        // card.
        legend.setGravity(Gravity.CENTER_HORIZONTAL);

        legend.addView(chip(context, barColor, ChipStyle.SOLID,
                BCUtils.getLabel(R.string.MonthlySummary_ChartThisMonth)));
        if (hasOutOfMonth) {
            // A spacer only goes before a following chip, so the row never ends with a trailing
            // gap.
            addSpacer(context, legend);
            legend.addView(chip(context, barColor, ChipStyle.OUTLINED,
                    BCUtils.getLabel(R.string.MonthlySummary_ChartNextMonth)));
        }
        if (hasPrevious) {
            addSpacer(context, legend);
            // The chart draws the previous-period line in this muted grey.
            int muted = Color.parseColor(ThemeUtils.getInstance().isNightModeEnabled() ? "#9E9E9E" : "#757575");
            legend.addView(chip(context, muted, ChipStyle.LINE,
                    BCUtils.getLabel(R.string.MonthlySummary_ChartLastMonth)));
        }
        return legend;
    }

    private enum ChipStyle { SOLID, OUTLINED, LINE }


    /** One legend entry: a small rounded swatch of color, then its text. */
    static View legendItem(Context context, int color, String text) {
        LinearLayout item = new LinearLayout(context);
        item.setOrientation(LinearLayout.HORIZONTAL);
        item.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams itemLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        itemLp.topMargin = StatCardBuilder.dp(context, 2);
        item.setLayoutParams(itemLp);

        View swatch = new View(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setColor(color);
        dot.setCornerRadius(StatCardBuilder.dp(context, 3));
        swatch.setBackground(dot);
        item.addView(swatch, new LinearLayout.LayoutParams(StatCardBuilder.dp(context, 10), StatCardBuilder.dp(context, 10)));

        TextView label = new TextView(context);
        label.setText(text);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        label.setTypeface(MonthlyFont.get(context, MonthlyFont.Weight.REGULAR));
        label.setTextColor(StatCardBuilder.resolveColor(context, R.attr.mainTextColor, Color.BLACK));
        LinearLayout.LayoutParams labelLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        labelLp.leftMargin = StatCardBuilder.dp(context, 6);
        item.addView(label, labelLp);
        return item;
    }

    private static void addSpacer(Context context, LinearLayout parent) {
        View spacer = new View(context);
        // An empty view 12 dp wide and 1 px tall, used only for horizontal spacing between chips.
        parent.addView(spacer, new LinearLayout.LayoutParams(StatCardBuilder.dp(context, 12), 1));
    }

    private static View chip(Context context, int color, ChipStyle style, String text) {
        LinearLayout chip = new LinearLayout(context);
        chip.setOrientation(LinearLayout.HORIZONTAL);
        chip.setGravity(Gravity.CENTER_VERTICAL);

        View swatch = new View(context);
        LinearLayout.LayoutParams swatchLp = new LinearLayout.LayoutParams(
                StatCardBuilder.dp(context, 12),
                StatCardBuilder.dp(context, style == ChipStyle.LINE ? 2 : 12));
        // Keeps 4 dp between every swatch and its label.
        swatchLp.rightMargin = StatCardBuilder.dp(context, 4);
        swatch.setLayoutParams(swatchLp);
        if (style == ChipStyle.LINE) {
            // The line swatch is a plain colour fill with no corner rounding.
            swatch.setBackgroundColor(color);
        } else {
            GradientDrawable square = new GradientDrawable();
            square.setCornerRadius(StatCardBuilder.dp(context, 3));
            // SOLID fills with the colour itself. OUTLINED, in the else branch, keeps the colour's
            // red, green and blue bytes and swaps its alpha byte for 0x4D, so 0xFF3366CC fills as
            // 0x4D3366CC.
            if (style == ChipStyle.SOLID) {
                square.setColor(color);
            } else {
                // Same look as the chart's borrowed days: a translucent fill with a dashed border.
                square.setColor((color & 0x00FFFFFF) | 0x4D000000);
                // Adds a 1 dp border in the full colour, drawn as 3 dp dashes with 2 dp gaps.
                square.setStroke(StatCardBuilder.dp(context, 1), color,
                        StatCardBuilder.dp(context, 3), StatCardBuilder.dp(context, 2));
            }
            swatch.setBackground(square);
        }
        chip.addView(swatch);

        TextView label = new TextView(context);
        label.setText(text);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        label.setTypeface(MonthlyFont.get(context, MonthlyFont.Weight.MEDIUM));
        // Every label uses the tertiary colour at 11 sp, whatever the colour of its swatch.
        label.setTextColor(StatCardBuilder.tertiaryColor(context));
        chip.addView(label);
        return chip;
    }
}
