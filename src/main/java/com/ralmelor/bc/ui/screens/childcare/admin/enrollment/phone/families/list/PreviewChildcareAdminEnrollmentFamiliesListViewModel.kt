/*
 * Gives previews a base view model with fixed values: childcare id 1, the ENROLLMENT_FAMILIES
 * screen and an empty search field, while search, childcare selection and archiving do nothing.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.list

import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.screens.childcare.admin.APreviewChildcareAdminLayoutViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.ChildcareAdminMenuScreen
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.IChildcareDropdownViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * Abstract, so each preview subclass must still supply families and any other inherited members
 * not given here.
 */
abstract class PreviewChildcareAdminEnrollmentFamiliesListViewModel :
    APreviewChildcareAdminLayoutViewModel(),
    IChildcareAdminEnrollmentFamiliesListViewModel {
    override val childcareId = 1L

    override val screen = ChildcareAdminMenuScreen.ENROLLMENT_FAMILIES

    override val scope = CoroutineScope(Job())

    override val searchField = TextFieldValueHolder()

    override fun search() {
    }

    override fun selectChildcare(childcare: IChildcareDropdownViewModel.ViewChildcare) {
    }

    override fun markChildArchived(childId: String) {
    }
}
