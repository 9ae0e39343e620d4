/*
 * Gives previews an ISimpleWebViewViewModel that does nothing: it sends no headers, ignores
 * downloads and file opens, and has an event stream that never emits.
 */
package com.ralmelor.bc.ui.screens.simplewebview

import android.content.Context
import android.net.Uri

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * No-op [ISimpleWebViewViewModel] for previews.
 */
internal abstract class PreviewSimpleWebViewViewModel : ISimpleWebViewViewModel {
    override fun headers(): Map<String, String> = emptyMap()
    override fun clear() {}
    /**
     * Wraps a new MutableSharedFlow that no field keeps, so nothing can emit into it and
     * collectors wait without receiving any DownloadEvent.
     */
    override val downloadEvents =
        MutableSharedFlow<ISimpleWebViewViewModel.DownloadEvent>().asSharedFlow()
    override fun download(url: String, filename: String) {}
    override fun openDownloadedFile(context: Context, uri: Uri, mime: String) {}
}
