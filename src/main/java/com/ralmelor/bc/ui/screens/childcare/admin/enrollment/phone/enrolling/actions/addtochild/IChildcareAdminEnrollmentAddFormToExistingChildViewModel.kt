/*
 * Contract between the add-form-to-existing-child screen and its state holder. It exposes
 * read-only Compose state for loading, children and the child error, plus the actions, and it
 * extends IBCHttpValues so the screen can get request headers.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.enrolling.actions.addtochild

import androidx.compose.runtime.State

import com.ralmelor.bc.repository.http.IBCHttpValues
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController

interface IChildcareAdminEnrollmentAddFormToExistingChildViewModel: IBCHttpValues {
    val loading: State<Boolean>
    val children: State<List<ChildcareAdminEnrollmentAddFormToExistingChildViewModel.ChildData>?>
    val childError: State<String?>
    val document: TextFieldValueHolder

    fun load()
    fun add(nav: AdminChildcareNavController)
    fun selectChild(): Boolean
    fun cancelChild()
}
