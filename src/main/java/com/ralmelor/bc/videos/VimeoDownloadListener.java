/*
 * Callback for a download: success gives the Uri path with its BCStatus, failure a message.
 */
package com.ralmelor.bc.videos;

import android.net.Uri;

import com.ralmelor.bc.core.BCStatus;

public interface VimeoDownloadListener {
    void onSuccess(Uri path, BCStatus status);
    void onError(String msg);
}
