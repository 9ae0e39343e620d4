/*
 * Preview base for the enrollment screen that fixes the language to "fr" and the childcare id to
 * 1; it stays abstract, so subclasses provide the remaining members.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.tablet

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.ralmelor.bc.ui.screens.childcare.admin.APreviewChildcareAdminLayoutViewModel

abstract class PreviewChildcareAdminEnrollmentViewModel :
    APreviewChildcareAdminLayoutViewModel(), IChildcareAdminEnrollmentViewModel {

    override val language: State<String> = mutableStateOf("fr")
    override val childcareId: Long = 1

}
