/*
 * Base for preview state holders with fixed defaults: not loading, no child error, empty headers,
 * and actions that do nothing. children is left abstract, so each preview subclass supplies its
 * own list, and selectChild returns true just as the real one does.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.enrolling.actions.addtochild

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController

abstract class PreviewChildcareAdminEnrollmentAddFormToExistingChildViewModel: IChildcareAdminEnrollmentAddFormToExistingChildViewModel {
    override val loading: State<Boolean> = mutableStateOf(false)
    override val document = TextFieldValueHolder()
    override val childError: State<String?> = mutableStateOf(null)

    override fun headers() = emptyMap<String, String>()
    override fun load() { }
    override fun add(nav: AdminChildcareNavController) { }
    override fun selectChild() = true
    override fun cancelChild() { }

}
