package com.ralmelor.bc.ui.listview;

/**
 * A row under a group of an expandable list: a room of the classroom picker, with its id, its name
 * and whether it is the user's personal room (personal rooms sort after the others).
 */
public class RowChild {

    public final long id;
    public final String title;
    public final boolean personal;

    public RowChild(long id, String title, boolean personal) {
        this.id = id;
        this.title = title;
        this.personal = personal;
    }
}
