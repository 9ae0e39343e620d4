/*
 * Names the three widget sizes, stored with each widget's saved settings.
 */
package com.ralmelor.bc.widget;

public enum TypeWidget {
    TYPE_1X4, TYPE_1X3, TYPE_1X2;
}
