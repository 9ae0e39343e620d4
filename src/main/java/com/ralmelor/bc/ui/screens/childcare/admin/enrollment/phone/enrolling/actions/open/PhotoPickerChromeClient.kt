/*
 * Answers the web page's file inputs with the system photo picker, limited to images. The
 * WebView's file callback is parked in shared Compose state before the picker is launched.
 * Whatever handles the launcher's result can then hand the chosen Uri back to the page. Console
 * messages from the page are swallowed.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.enrolling.actions.open

import android.net.Uri
import android.webkit.ConsoleMessage
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.MutableState

class PhotoPickerChromeClient(
    private val saveFilePathCallback: MutableState<ValueCallback<Array<Uri>>?>,
    private val photoPickerLauncher: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>
) :
    WebChromeClient() {

    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: FileChooserParams?
    ): Boolean {
        // Saved before launching so the callback is already in place when the picker's result
        // arrives; a new chooser request overwrites any earlier one.
        saveFilePathCallback.value = filePathCallback
        // The launcher yields a single Uri or null, so at most one image can be returned per
        // request.
        photoPickerLauncher.launch(
            PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
        )
        // True means the request was taken, so WebView waits for the saved callback rather than
        // cancelling.
        return true
    }

    override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
        // Returning true marks every console message as handled, so none reach WebView's default
        // logging.
        return true
    }
}
