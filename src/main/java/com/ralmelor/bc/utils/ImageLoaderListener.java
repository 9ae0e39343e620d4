package com.ralmelor.bc.utils;

/**
 * Told by ImageLoaderViewHolder when its picture has been shown, or could not be loaded.
 */
public interface ImageLoaderListener {
    void onSuccess(ImageLoaderViewHolder holder);

    void onError(ImageLoaderViewHolder holder);
}
