package com.ralmelor.widgets;

import org.json.JSONObject;

/**
 * Answers of ObservationDatasDialog.
 */
public interface ObservationDatasListener {
    /** The picked indicator: its id mapped to its path, top level first. */
    void onReturn(JSONObject json);

    void onCancel();

    /** The user asked to choose another learning framework. */
    void onChangeLfk();
}
