package com.ralmelor.widgets;

/**
 * Answers of AssessmentDatasDialog.
 */
public interface AssessmentDatasListener {
    /** The age id, area name and topic the user picked. */
    void onReturn(String age, String area, String topic);

    void onCancel();

    /**
     * The user asked to customize: age null for the whole list, index -1 for the areas of age,
     * otherwise the topics of area index.
     */
    void doCusto(String age, int index);
}
