/*
 * Abstract base for staff screen preview view models, fixing the language to "fr" and the
 * childcare id to 1 while leaving the other members to subclasses.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.staff.tablet

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.ralmelor.bc.ui.screens.childcare.admin.APreviewChildcareAdminLayoutViewModel

abstract class PreviewChildcareAdminStaffViewModel: APreviewChildcareAdminLayoutViewModel(),
    IChildcareAdminStaffViewModel {
    override val language: State<String> = mutableStateOf("fr")

    override val childcareId: Long = 1
}
