/*
 * Three constants, daily, weekly and monthly, with no fields or behavior.
 */
package com.ralmelor.bc.ui.enums;

public enum GraphChartType {
    DAILY,
    WEEKLY,
    MONTHLY

}
