/*
 * Models one row of the kid list: a child-care header, a staff-communication entry, a room, a kid
 * or a separator. The constructor that is called decides which flags are set. ListKidAdapter tests
 * childCare, then classroom, then staffCommunication, and treats any item with none of these set
 * as a kid row. The selected flag is set separately and drives the highlight on room and kid rows.
 */
package com.ralmelor.bc.ui.slide;

import com.ralmelor.bc.core.BCKid;

public class KidItem {

    private BCKid kid;
    private RoomItem room;
    private boolean classroom;
    private boolean childCare;
    private boolean separator;
    private boolean staffCommunication;
    private String title;
    private boolean selected;

    // Childcare
    public KidItem(String title){
        this.childCare = true;
        this.staffCommunication = false;
        this.title = title;
    }

    // Communication
    public KidItem(String title, boolean staffCommunication){
        this.staffCommunication = staffCommunication;
        this.childCare = false;
        this.title = title;
    }

    // Kid
    public KidItem(BCKid kid){
        // No flag is set, so the adapter's final branch handles this item and reads its kid for
        // the photo and name.
        this.kid = kid;
    }

    // Room
    public KidItem(RoomItem room){
        // Setting classroom sends the item to the adapter's room branch, which reads the name from
        // the RoomItem rather than a title.
        this.classroom = true;
        this.staffCommunication = false;
        this.room = room;
    }

    // Separator
    public KidItem(boolean separator) {
        // Only the separator flag is stored; title, kid and room stay null.
        this.separator = separator;
    }

    public boolean isChildCare() {
        return childCare;
    }

    public boolean isStaffCommunication() { return staffCommunication; }

    public void setChildCare(boolean childCare) {
        this.childCare = childCare;
    }

    public boolean isClassroom() {
        return classroom;
    }

    public void setClassroom(boolean classroom) {
        this.classroom = classroom;
    }

    public BCKid getKid() {
        return kid;
    }

    public void setKid(BCKid kid) {
        this.kid = kid;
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

    public RoomItem getRoom() {
        return room;
    }

    public void setRoom(RoomItem room) {
        this.room = room;
    }

    public boolean isSeparator() {
        return separator;
    }

    public void setSeparator(boolean separator) {
        this.separator = separator;
    }
}
