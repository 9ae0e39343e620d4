/*
 * Callback through which the classroom sheet reports the chosen child care id and room id.
 */
package com.ralmelor.bc.ui;

public interface ChangeClassroomListener {
    void onClassroomSelected(long ccId, long roomId);
}
