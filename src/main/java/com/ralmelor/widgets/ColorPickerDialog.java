/*
 * Fills two parallel lists, indexes and colors, from the palette chosen by type, then lays one
 * round swatch per entry into a four-column grid. Extra white swatches for Multicolor and Default
 * follow where the type allows them. Each swatch dismisses the dialog and hands its index, not its
 * colour value, to the listener, so the receiver must look the colour up in the same palette.
 * Cancel only closes the dialog and tells the listener nothing.
 */
package com.ralmelor.widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.GridLayout;
import android.widget.TextView;

import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.ui.enums.ColorPickerType;
import com.ralmelor.bc.ui.settings.TypeButtonColor;
import com.ralmelor.bc.utils.BCUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of the colours of one palette; a tap hands the colour's index in that palette to the
 * listener. The home background and button palettes also offer Default (-1), the buttons
 * Multicolor.
 */
public class ColorPickerDialog extends AlertDialog {

    public ColorPickerDialog(Context context, final ColorPickerType type, final ColorPickerListener listener) {
        super(context);
        // indexes and colors always have the same length, with entry i of one matching entry i of
        // the other. They differ only for observation colours, where skipped duplicates leave gaps
        // in the indexes.
        List<Integer> indexes = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        switch (type) {
            case BACKGROUND_COLOR:
                for (int i = 0; i < BCPreferences.getColorNavBarCount(); i++) {
                    indexes.add(i);
                    colors.add(BCPreferences.getColorNavBar(i));
                }
                break;
            case BUTTON_COLOR:
                for (int i = 0; i < BCPreferences.BACKGROUND_BUTTON_COLOR.length; i++) {
                    indexes.add(i);
                    colors.add(BCPreferences.getColorButton(i));
                }
                break;
            case EVENT_COLOR:
                for (int i = 0; i < BCPreferences.getEventColorCount(); i++) {
                    indexes.add(i);
                    // Event colours are stored as colour strings and parsed here; a string
                    // Color.parseColor cannot read throws IllegalArgumentException out of the
                    // constructor.
                    colors.add(Color.parseColor(BCPreferences.getEventColor(i)));
                }
                break;
            case OBSERVATION_COLOR:
                // Stored colours are 1-based and two of them are the same: each colour is offered
                // once, with the index whose stored value shows it.
                for (int i = 0; i < 10; i++) {
                    // i + 1 is the 1-based stored key. If keys 3 and 5 gave the same colour, index
                    // 2 would be kept and index 4 would never be offered.
                    int color = Color.parseColor(BCUtils.getIndicatorColorFromIndex(String.valueOf(i + 1)));
                    if (!colors.contains(color)) {
                        indexes.add(i);
                        colors.add(color);
                    }
                }
                break;
        }

        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(4);
        // Each swatch is 48 dp square with a margin of a sixth of that, so at density 2 it is 96
        // px with 16 px margins, and the grid padding matches the margin.
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        int margin = size / 6;
        grid.setPadding(margin, margin, margin, margin);
        for (int i = 0; i < colors.size(); i++) {
            addSwatch(grid, size, margin, colors.get(i), null, indexes.get(i), type, listener);
        }
        // Multicolor comes after the palette, so it never shifts the palette's indexes; its index
        // comes from TypeButtonColor, not from its place in the grid.
        if (type == ColorPickerType.BUTTON_COLOR) {
            addSwatch(grid, size, margin, Color.WHITE, context.getString(R.string.Multicolor), TypeButtonColor.MULTICOLOR.colorIndex, type, listener);
        }
        // Default is always the last swatch and answers -1, which none of the palette loops
        // produces.
        if (type == ColorPickerType.BACKGROUND_COLOR || type == ColorPickerType.BUTTON_COLOR) {
            addSwatch(grid, size, margin, Color.WHITE, context.getString(R.string.Default), -1, type, listener);
        }
        setView(grid);
        setButton(BUTTON_NEGATIVE, context.getString(R.string.Cancel), (dialog, which) -> cancel());
    }

    private void addSwatch(GridLayout grid, int size, int margin, int color, String label, final int index,
                           final ColorPickerType type, final ColorPickerListener listener) {
        TextView swatch = new TextView(getContext());
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(color);
        // The fixed 2 px grey ring keeps the white swatches distinct from the background.
        shape.setStroke(2, Color.GRAY);
        swatch.setBackground(shape);
        swatch.setGravity(Gravity.CENTER);
        swatch.setTextSize(10);
        swatch.setTextColor(Color.BLACK);
        // A null label leaves the swatch without text; only the Multicolor and Default swatches
        // get one.
        swatch.setText(label);
        swatch.setOnClickListener(v -> {
            // The dialog is dismissed before the listener runs, so the listener sees it already
            // closing.
            dismiss();
            listener.onReturnColor(index, type);
        });
        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
        params.width = size;
        params.height = size;
        params.setMargins(margin, margin, margin, margin);
        grid.addView(swatch, params);
    }
}
