/*
 * Four fixed constants: background, button, event and observation color.
 */
package com.ralmelor.bc.ui.enums;

public enum ColorPickerType {
    BACKGROUND_COLOR,
    BUTTON_COLOR,
    EVENT_COLOR,
    OBSERVATION_COLOR
}
