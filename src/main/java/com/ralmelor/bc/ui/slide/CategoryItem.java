package com.ralmelor.bc.ui.slide;

/**
 * Row model for ListCategoryAdapter: a category's icon and title.
 */
public class CategoryItem {

    private final int imageRessource;
    private final String title;

    public CategoryItem(int imageRessource, String title) {
        this.imageRessource = imageRessource;
        this.title = title;
    }

    public int getImageRessource() {
        return imageRessource;
    }

    public String getTitle() {
        return title;
    }
}
