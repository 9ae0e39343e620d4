package com.ralmelor.bc.utils;

import com.ralmelor.bc.ui.PhotoItem;

/**
 * Every event has an empty default, so implementers override only the ones they use.
 */
public interface PhotoSlideShowListener {
    default void onPhotoClicked(PhotoItem photoItem) { }
    default void onPhotoZoomedIn(Float viewPaperScale) { }
    default void onPhotoZoomedOut(Float viewPaperScale) { }
}
