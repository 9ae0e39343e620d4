/*
 * Hands back the lesson picked in LessonsDatasDialog, or its cancel.
 */
package com.ralmelor.widgets;

import com.ralmelor.bc.core.BCLesson;

/**
 * Answers of LessonsDatasDialog.
 */
public interface LessonsDatasListener {
    void onReturn(BCLesson lesson);

    void onCancel();
}
