/*
 * Combines the admin layout and childcare dropdown view-model contracts and adds observable report
 * entries.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.reports.list

import androidx.compose.runtime.State
import com.ralmelor.bc.ui.screens.childcare.admin.IChildcareAdminLayoutViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.IChildcareDropdownViewModel

interface IChildcareAdminBillingReportsViewModel : IChildcareAdminLayoutViewModel, IChildcareDropdownViewModel {
    /**
     * Held in Compose State, so composables that read it recompose when a new list is assigned.
     */
    val reports: State<List<ChildcareAdminBillingReportsViewModel.ReportData>>
}
