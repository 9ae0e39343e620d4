/*
 * Contract for the staff screen's view model, combining the admin layout, simple web view,
 * childcare dropdown and HTTP values contracts and adding a language code.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.staff.tablet

import androidx.compose.runtime.State
import com.ralmelor.bc.repository.http.IBCHttpValues
import com.ralmelor.bc.ui.screens.childcare.admin.IChildcareAdminLayoutViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.IChildcareDropdownViewModel
import com.ralmelor.bc.ui.screens.simplewebview.ISimpleWebViewViewModel

interface IChildcareAdminStaffViewModel: IChildcareAdminLayoutViewModel, ISimpleWebViewViewModel, IChildcareDropdownViewModel, IBCHttpValues {
    /**
     * The real view model fills this from preferences; previews fix it.
     */
    val language: State<String>
}
