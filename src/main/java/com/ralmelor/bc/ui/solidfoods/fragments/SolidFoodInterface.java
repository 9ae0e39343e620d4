package com.ralmelor.bc.ui.solidfoods.fragments;

/**
 * Hosts pass the current search text. Each section stores it and reloads its own list.
 */
public interface SolidFoodInterface {
    // Contract all solid food sub-sections must implement
    void applySearch(String query);
}
