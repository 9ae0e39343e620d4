/*
 * Supplies the themed preview machinery with one store view model whose videoURL is null, so
 * previews render the state without a video address.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.store

import android.net.Uri
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.ralmelor.bc.ui.theme.DCThemingPreviewDataProvider

class PreviewDataProvider : DCThemingPreviewDataProvider<IChildcareAdminEnrollmentStoreViewModel>() {
    override fun data() = listOf(object : PreviewChildcareAdminEnrollmentStoreViewModel() {
        override val videoURL: State<Uri?> = mutableStateOf(null)
    })
}
