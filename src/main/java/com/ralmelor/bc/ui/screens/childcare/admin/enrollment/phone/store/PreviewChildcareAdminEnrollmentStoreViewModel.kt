/*
 * Base for preview store view models. It fixes the menu entry and a childcare id of 1, and leaves
 * videoURL for subclasses to supply.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.store

import com.ralmelor.bc.ui.screens.childcare.admin.APreviewChildcareAdminLayoutViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.ChildcareAdminMenuScreen

abstract class PreviewChildcareAdminEnrollmentStoreViewModel : APreviewChildcareAdminLayoutViewModel(), IChildcareAdminEnrollmentStoreViewModel {
    override val screen = ChildcareAdminMenuScreen.ENROLLMENT_STORE

    override val childcareId: Long = 1
}
