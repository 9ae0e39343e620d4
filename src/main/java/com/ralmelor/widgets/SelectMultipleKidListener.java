package com.ralmelor.widgets;

import java.util.HashSet;

/**
 * Answer of SelectMultipleKidDialog: the ids of the children picked.
 */
public interface SelectMultipleKidListener {
    void onReturn(HashSet<Long> kidSelectedIds);
}
