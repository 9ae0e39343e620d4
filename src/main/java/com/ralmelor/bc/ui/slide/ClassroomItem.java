/*
 * Holds one row of the classroom list, which is either a child-care header or a classroom. A
 * header carries only a title. A classroom row carries a room info object and a selection flag.
 * ListClassroomAdapter checks isChildCare first and reads the classroom only for non-header rows.
 */
package com.ralmelor.bc.ui.slide;

import com.ralmelor.bc.core.BCChildCareRoomInfo;

public class ClassroomItem {

    private String title;
    private boolean childCare;
    private BCChildCareRoomInfo classroom;
    /**
     * The constructor does not set this, so it starts false; callers mark the row selected
     * afterwards so the adapter highlights it.
     */
    private boolean selected;

    public ClassroomItem(boolean childCare, String title, BCChildCareRoomInfo classroom) {
        this.childCare = childCare;
        this.title = title;
        this.classroom = classroom;
    }

    public boolean isChildCare() {
        return childCare;
    }

    public void setChildCare(boolean childCare) {
        this.childCare = childCare;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public BCChildCareRoomInfo getClassroom() {
        return classroom;
    }

    public void setClassroom(BCChildCareRoomInfo classroom) {
        this.classroom = classroom;
    }
}
