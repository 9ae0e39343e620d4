/*
 * Serves the web screens in two ways: it supplies the request headers for the page, and it
 * downloads the files a page links to. download runs on an IO scope of its own, resolves the
 * address against the app server and copies the body into the cache's downloads folder. Each
 * download then emits one event on downloadEvents, either ready, with a content URI and a MIME
 * type, or failed, with a reason. openDownloadedFile hands a ready file to another app. clear
 * cancels the scope and the HTTP calls, and after it no further download runs.
 */
package com.ralmelor.bc.ui.screens.simplewebview

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import com.ralmelor.bc.app.BCPreferences
import com.ralmelor.bc.repository.http.BCHttpValues
import com.ralmelor.bc.utils.BCUtils
import java.io.File
import java.net.URI
import java.util.logging.Level
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * What the web screens need besides the page: the request headers, and the files a page asks to
 * download, fetched into the app's cache and opened in another app. clear() stops the downloads
 * under way.
 */
class SimpleWebViewDelegate(
    private val applicationContext: Context,
    private val bcHttpValues: BCHttpValues
) : ISimpleWebViewViewModel {

    /**
     * With SupervisorJob, one failed download does not cancel the others. Dispatchers.IO is used
     * because execute blocks the thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private val client = OkHttpClient()

    /**
     * The flow has no replay, so only a collector that is active when the event is emitted
     * receives it.
     */
    private val events = MutableSharedFlow<ISimpleWebViewViewModel.DownloadEvent>()

    override val downloadEvents: SharedFlow<ISimpleWebViewViewModel.DownloadEvent> = events.asSharedFlow()

    override fun headers(): Map<String, String> = bcHttpValues.headers()

    /**
     * A relative [url] is taken from the app server. The account's headers go only to the app
     * server, so a file hosted elsewhere gets none of its credentials.
     */
    override fun download(url: String, filename: String) {
        scope.launch {
            val event = try {
                val server = URI(BCPreferences.getAppServerUrl())
                val target = server.resolve(url)
                val request = Request.Builder().url(target.toString())
                if (target.scheme.equals(server.scheme, true) && target.host.equals(server.host, true) && target.port == server.port) {
                    headers().forEach { (name, value) -> request.header(name, value) }
                }
                // use closes the response, and with it the body, on every path.
                client.newCall(request.build()).execute().use { response ->
                    val body = response.body
                    if (!response.isSuccessful || body == null) {
                        // A non-2xx status, or a missing body, becomes a failure event that
                        // carries the status code.
                        ISimpleWebViewViewModel.DownloadEvent.DownloadFailed("HTTP ${response.code}")
                    } else {
                        // Only the name is kept, so a filename with folders stays in the cache folder.
                        val file = File(File(applicationContext.cacheDir, "downloads").apply { mkdirs() }, File(filename).name)
                        // A file of the same name already in the folder is overwritten.
                        file.outputStream().use { body.byteStream().copyTo(it) }
                        // The content type's parameters are dropped, so "application/pdf;
                        // charset=binary" gives "application/pdf". A generic octet-stream falls
                        // back to the file's extension, which is lowercased, so "REPORT.PDF" is
                        // looked up as "pdf".
                        val mime = body.contentType()?.let { "${it.type}/${it.subtype}" }
                            ?.takeIf { it != "application/octet-stream" }
                            ?: MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension.lowercase())
                            ?: "application/octet-stream"
                        // A path outside the provider's configured roots makes getUriForFile
                        // throw, and the catch below turns that into a failure event.
                        val uri = FileProvider.getUriForFile(applicationContext, applicationContext.packageName + ".provider", file)
                        ISimpleWebViewViewModel.DownloadEvent.DownloadReady(uri, mime)
                    }
                }
            } catch (e: Exception) {
                // Any exception becomes a failure event, including a malformed url, a network
                // error and a write error.
                BCUtils.log(Level.WARNING, "Download of $url failed: $e")
                ISimpleWebViewViewModel.DownloadEvent.DownloadFailed(e.toString())
            }
            events.emit(event)
        }
    }

    /**
     * FLAG_GRANT_READ_URI_PERMISSION lets the chosen app read the content URI.
     */
    override fun openDownloadedFile(context: Context, uri: Uri, mime: String) {
        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(uri, mime)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // Starting an activity from a context that is not an Activity requires a new task.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // If no installed app handles this MIME type, only a warning is logged and the user sees
        // nothing.
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            BCUtils.log(Level.WARNING, "No application opens $mime")
        }
    }

    override fun clear() {
        // Cancelling the scope does not interrupt a call that is already blocked in execute.
        scope.cancel()
        // cancelAll aborts those calls, so their execute throws and the download stops.
        client.dispatcher.cancelAll()
    }
}
