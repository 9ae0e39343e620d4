/*
 * Preview base that fixes childcare id 1 and the parent billing reports menu screen, leaving the
 * reports list for subclasses.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.reports.list

import com.ralmelor.bc.ui.screens.childcare.admin.APreviewChildcareAdminLayoutViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.ChildcareAdminMenuScreen
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.IChildcareDropdownViewModel

abstract class PreviewChildcareAdminBillingReportsViewModel : APreviewChildcareAdminLayoutViewModel(),
    IChildcareAdminBillingReportsViewModel {
    override val childcareId = 1L
    override val screen = ChildcareAdminMenuScreen.PARENT_BILLING_REPORTS
    /**
     * Does nothing, so picking a childcare in a preview leaves every state unchanged.
     */
    override fun selectChildcare(childcare: IChildcareDropdownViewModel.ViewChildcare) {}
}
