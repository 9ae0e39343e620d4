package com.ralmelor.widgets.chart;

import java.util.Map;

/**
 * One bar of a stacked chart: its x index, its axis label and the value of each stacked key.
 */
public class ListStackedValue {

    private int index;
    private String title;
    private Map<String, Object> values;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Map<String, Object> getValues() {
        return values;
    }

    public void setValues(Map<String, Object> values) {
        this.values = values;
    }
}
