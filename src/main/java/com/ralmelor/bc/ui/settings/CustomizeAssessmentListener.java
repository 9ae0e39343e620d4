/*
 * Callbacks for taps and removals on assessment customization list rows.
 */
package com.ralmelor.bc.ui.settings;

public interface CustomizeAssessmentListener {

    void onClick(int position);

    void onRemove(int position);

}
