package com.ralmelor.bc.ui.slide;

/**
 * Row model for ListMenuAdapter: the menu id handed to onOptionsItemSelected, the name of the icon
 * drawable ("_white" is added in night mode), the title and whether the row shows the unread
 * notifications badge.
 */
public class MenuOptionItem {

    private final int id;
    private final String imageName;
    private final String title;
    private final boolean withBadge;

    public MenuOptionItem(int id, String imageName, String title) {
        this(id, imageName, title, false);
    }

    public MenuOptionItem(int id, String imageName, String title, boolean withBadge) {
        this.id = id;
        this.imageName = imageName;
        this.title = title;
        this.withBadge = withBadge;
    }

    public int getId() {
        return id;
    }

    public String getImageName() {
        return imageName;
    }

    public String getTitle() {
        return title;
    }

    public boolean isWithBadge() {
        return withBadge;
    }
}
