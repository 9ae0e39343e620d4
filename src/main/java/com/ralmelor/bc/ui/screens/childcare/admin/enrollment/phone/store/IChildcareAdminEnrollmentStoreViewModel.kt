/*
 * Read-only state contract for the store screen, so the screen can render from the real view model
 * or a preview one.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.store

import android.net.Uri
import androidx.compose.runtime.State
import com.ralmelor.bc.ui.screens.childcare.admin.IChildcareAdminLayoutViewModel

interface IChildcareAdminEnrollmentStoreViewModel: IChildcareAdminLayoutViewModel {
    val videoURL: State<Uri?>
}
