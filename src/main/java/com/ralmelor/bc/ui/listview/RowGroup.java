package com.ralmelor.bc.ui.listview;

import java.util.List;

/**
 * A group header of an expandable list and its rows: a childcare of the classroom picker, with its
 * id, its name and its rooms.
 */
public class RowGroup {

    public final long id;
    public final String title;
    public final List<RowChild> children;

    public RowGroup(long id, String title, List<RowChild> children) {
        this.id = id;
        this.title = title;
        this.children = children;
    }
}
