/*
 * Declares what the waitlist list screen needs from its view model: search text, an observable
 * child list, loading, saving, and moving a child between two positions.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.waitlist.list

import androidx.compose.runtime.State

import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.list.actions.IEnrollmentChildActionsHolder

interface IChildcareAdminEnrollmentWaitlistListViewModel : IEnrollmentChildActionsHolder {
    val searchField: TextFieldValueHolder
    val children: State<List<ChildcareAdminEnrollmentWaitlistListViewModel.ChildData>?>

    fun save()
    fun load()
    fun moveChild(from: Int, to: Int)
}
