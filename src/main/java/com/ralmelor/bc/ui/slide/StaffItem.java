package com.ralmelor.bc.ui.slide;

import com.ralmelor.bc.core.BCChildCareStaff;

/**
 * Row model for ListStaffAdapter: a staff member of the room, highlighted when selected (the
 * room's active staff).
 */
public class StaffItem {

    private final BCChildCareStaff staff;
    private boolean selected;

    public StaffItem(BCChildCareStaff staff) {
        this.staff = staff;
    }

    public BCChildCareStaff getStaff() {
        return staff;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
