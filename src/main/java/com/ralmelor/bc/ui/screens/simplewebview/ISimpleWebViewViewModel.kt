package com.ralmelor.bc.ui.screens.simplewebview

import android.content.Context
import android.net.Uri

import com.ralmelor.bc.repository.http.IBCHttpValues

import kotlinx.coroutines.flow.SharedFlow

/**
 * Minimal contract for what views need from the simple WebView's view model.
 */
interface ISimpleWebViewViewModel : IBCHttpValues {
    /**
     * Emits an event whenever a file is ready (or failed) to be opened.
     */
    val downloadEvents: SharedFlow<DownloadEvent>

    /**
     * Downloads the file at [url].
     *
     * @param url Full URL of the file to download.
     * @param filename Desired local filename.
     */
    fun download(url: String, filename: String)

    /**
     * Opens the downloaded file at [uri]
     * (obtained from [DownloadEvent.DownloadReady]).
     */
    fun openDownloadedFile(context: Context, uri: Uri, mime: String)

    /**
     * Releases the resources held by the implementation.
     */
    fun clear()

    /**
     * Events emitted on [downloadEvents].
     */
    sealed class DownloadEvent {
        /** The file has been downloaded and can be opened at [uri]. */
        data class DownloadReady(val uri: Uri, val mime: String) : DownloadEvent()

        /** Download or file preparation failed. */
        data class DownloadFailed(val reason: String) : DownloadEvent()
    }
}
