/*
 * Shared helpers for the monthly summary sections: build() makes an outlined vertical card holding
 * an upper-cased label, a large single-line value and a qualifier line under it. A Qualifier
 * carries the qualifier's text and colour, and colour 0 means the tertiary text colour is used.
 * The sections also call resolveColor(), tertiaryColor() and dp() directly, so their own cards
 * match these.
 */
package com.ralmelor.bc.ui.monthlysummary.sections;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmelor.bc.R;
import com.ralmelor.bc.ui.monthlysummary.MonthlyFont;

import java.util.Locale;

/**
 * Stat card of the monthly summary sections: upper-cased label, large value and a coloured
 * qualifier line (a delta against the previous period, or a trend word).
 */
final class StatCardBuilder {

    /** The qualifier line under the value: its text and its colour. */
    static final class Qualifier {
        final String text;
        final int color;

        /**
         * A colour of 0 is read by build() as "use the tertiary colour", not as a transparent
         * colour.
         */
        Qualifier(String text, int color) {
            this.text = text;
            this.color = color;
        }

        /** No comparison: an empty line, so the cards of a row keep the same height. */
        static Qualifier none() {
            return new Qualifier("", 0);
        }
    }

    private StatCardBuilder() {
        // Utility — do not instantiate.
    }

    /**
     * The card has 14dp padding, a 90dp minimum height, 14dp corners and a 1dp outline. The label
     * is 11sp, the value 22sp bold and the qualifier 12sp, with 4dp between the lines.
     */
    static View build(Context context, String labelText, String valueText, Qualifier qualifier) {
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setPadding(dp(context, 14), dp(context, 14), dp(context, 14), dp(context, 14));
        card.setMinimumHeight(dp(context, 90));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(resolveColor(context, R.attr.mainBackgroundColor, Color.WHITE));
        bg.setCornerRadius(dp(context, 14));
        bg.setStroke(dp(context, 1), resolveColor(context, R.attr.lightGrayOrDarkGrayColor,
                Color.parseColor("#D6D6D6")));
        card.setBackground(bg);

        TextView label = new TextView(context);
        // Upper-cased with the device's default locale.
        label.setText(labelText.toUpperCase(Locale.getDefault()));
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        label.setTypeface(MonthlyFont.get(context, MonthlyFont.Weight.MEDIUM));
        label.setTextColor(tertiaryColor(context));
        card.addView(label);

        TextView value = new TextView(context);
        value.setText(valueText);
        value.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        value.setTypeface(MonthlyFont.get(context, MonthlyFont.Weight.BOLD));
        value.setTextColor(resolveColor(context, R.attr.mainTextColor, Color.BLACK));
        // The value stays on one line in narrow half-width cells.
        value.setSingleLine(true);
        LinearLayout.LayoutParams valLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        valLp.topMargin = dp(context, 4);
        value.setLayoutParams(valLp);
        card.addView(value);

        TextView qualifierView = new TextView(context);
        qualifierView.setText(qualifier.text);
        qualifierView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        qualifierView.setTypeface(MonthlyFont.get(context, MonthlyFont.Weight.MEDIUM));
        // A qualifier without a colour of its own takes the tertiary text colour.
        qualifierView.setTextColor(qualifier.color != 0 ? qualifier.color : tertiaryColor(context));
        LinearLayout.LayoutParams qLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        qLp.topMargin = dp(context, 4);
        qualifierView.setLayoutParams(qLp);
        card.addView(qualifierView);

        return card;
    }

    static int tertiaryColor(Context context) {
        return resolveColor(context, R.attr.tertiaryTextColor, Color.parseColor("#757575"));
    }

    /**
     * Resolves theme references to their final value. A zero result, whether from an unresolved
     * attribute or a theme colour that is fully transparent black, falls back to the given colour.
     */
    static int resolveColor(Context context, int attr, int fallback) {
        TypedValue tv = new TypedValue();
        if (context.getTheme().resolveAttribute(attr, tv, true) && tv.data != 0) {
            return tv.data;
        }
        return fallback;
    }

    static int dp(Context context, int dp) {
        // Example: at density 2.625, 14dp gives 36.75, which rounds to 37 pixels.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
