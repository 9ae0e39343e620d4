/*
 * Defines the contract the enrollment screen works against. It joins the layout, web-view,
 * childcare dropdown and HTTP value interfaces, and adds a language state that both the real and
 * preview view models supply.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.tablet

import androidx.compose.runtime.State
import com.ralmelor.bc.repository.http.IBCHttpValues
import com.ralmelor.bc.ui.screens.childcare.admin.IChildcareAdminLayoutViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.IChildcareDropdownViewModel
import com.ralmelor.bc.ui.screens.simplewebview.ISimpleWebViewViewModel

interface IChildcareAdminEnrollmentViewModel : IChildcareAdminLayoutViewModel, ISimpleWebViewViewModel,
    IChildcareDropdownViewModel, IBCHttpValues {

    val language: State<String>
}
