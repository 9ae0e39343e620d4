package com.ralmelor.widgets.chart;

import java.util.ArrayList;
import java.util.List;

/**
 * The bars of a stacked chart and the keys stacked in them.
 */
public class StackedValuesData {

    private final List<ListStackedValue> listValues = new ArrayList<>();
    private final List<String> listKey = new ArrayList<>();

    public List<ListStackedValue> getListValues() {
        return listValues;
    }

    public List<String> getListKey() {
        return listKey;
    }
}
