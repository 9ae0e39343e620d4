/*
 * Contract of the attendance view model. It merges the admin layout, web view, childcare dropdown
 * and HTTP values contracts, and adds the page language as observable Compose state.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.attendance.tablet

import androidx.compose.runtime.State

import com.ralmelor.bc.repository.http.IBCHttpValues
import com.ralmelor.bc.ui.screens.childcare.admin.IChildcareAdminLayoutViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.IChildcareDropdownViewModel
import com.ralmelor.bc.ui.screens.simplewebview.ISimpleWebViewViewModel

interface IChildcareAdminAttendanceViewModel : IChildcareAdminLayoutViewModel, ISimpleWebViewViewModel, IChildcareDropdownViewModel, IBCHttpValues {
    val language: State<String>
}
