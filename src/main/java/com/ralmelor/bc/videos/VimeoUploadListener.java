/*
 * Receives an upload's result: the video uri and the file's byte length, or an error message.
 */
package com.ralmelor.bc.videos;

public interface VimeoUploadListener {

    public void onSuccess(String videoId, long videoFileLength);
    public void onError(String msg);
}
