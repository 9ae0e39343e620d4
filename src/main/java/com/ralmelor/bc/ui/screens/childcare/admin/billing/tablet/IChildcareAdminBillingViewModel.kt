/*
 * Declares the contract the billing screen works against, joining the admin layout, web view,
 * childcare dropdown and HTTP value contracts.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.tablet

import androidx.compose.runtime.State
import com.ralmelor.bc.repository.http.IBCHttpValues
import com.ralmelor.bc.ui.screens.childcare.admin.IChildcareAdminLayoutViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.IChildcareDropdownViewModel
import com.ralmelor.bc.ui.screens.simplewebview.ISimpleWebViewViewModel

interface IChildcareAdminBillingViewModel : IChildcareAdminLayoutViewModel, ISimpleWebViewViewModel, IChildcareDropdownViewModel, IBCHttpValues {
    /**
     * Language code the screen reads, exposed as Compose state.
     */
    val language: State<String>
}
