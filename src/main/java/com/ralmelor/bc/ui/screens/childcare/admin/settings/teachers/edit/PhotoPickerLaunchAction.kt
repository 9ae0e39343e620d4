/*
 * Opens the system photo picker with a request limited to images. The chosen Uri, or null if the
 * user cancels, goes to the callback registered with the launcher.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.teachers.edit

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts

internal class PhotoPickerLaunchAction(
    private val photoPickerLauncher: ManagedActivityResultLauncher<PickVisualMediaRequest, @JvmSuppressWildcards Uri?>
) : () -> Unit {
    override fun invoke() {
        // ImageOnly keeps videos out of the picker's choices.
        photoPickerLauncher.launch(
            PickVisualMediaRequest(
                ActivityResultContracts.PickVisualMedia.ImageOnly
            )
        )
    }
}
