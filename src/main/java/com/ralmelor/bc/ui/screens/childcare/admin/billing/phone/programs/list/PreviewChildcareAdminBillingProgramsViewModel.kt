/*
 * Fixes the settings shared by every preview view model of the billing programs list, leaving the
 * childcare list, the programs and the information banner for each subclass to supply.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.programs.list

import com.ralmelor.bc.ui.screens.childcare.admin.APreviewChildcareAdminLayoutViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.ChildcareAdminMenuScreen
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.IChildcareDropdownViewModel

/**
 * Base view model used for preview purposes (common functionalities)
 */
abstract class PreviewChildcareAdminBillingProgramsViewModel : APreviewChildcareAdminLayoutViewModel(),
    IChildcareAdminBillingProgramsViewModel {

    /**
     * Stays 1 even when a preview flags a different childcare in the dropdown.
     */
    override val childcareId: Long = 1L

    override val screen: ChildcareAdminMenuScreen = ChildcareAdminMenuScreen.PARENT_BILLING_BILLING_PROGRAMS

    /**
     * Does nothing, so choosing a childcare in a preview changes no state.
     */
    override fun selectChildcare(childcare: IChildcareDropdownViewModel.ViewChildcare) {
    }
}
