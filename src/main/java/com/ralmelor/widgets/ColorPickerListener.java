package com.ralmelor.widgets;

import com.ralmelor.bc.ui.enums.ColorPickerType;

/**
 * Answer of ColorPickerDialog: the index of the colour picked in the palette of type.
 */
public interface ColorPickerListener {
    void onReturnColor(int color, ColorPickerType type);
}
