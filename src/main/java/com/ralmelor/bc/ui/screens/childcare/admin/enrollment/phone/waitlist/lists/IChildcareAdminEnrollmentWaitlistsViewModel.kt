/*
 * Defines what the waitlists screen needs from its view model: the waitlist list state and two
 * editable text fields, on top of the admin layout and childcare dropdown contracts.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.waitlist.lists

import androidx.compose.runtime.State
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.screens.childcare.admin.IChildcareAdminLayoutViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.IChildcareDropdownViewModel

interface IChildcareAdminEnrollmentWaitlistsViewModel :
	IChildcareAdminLayoutViewModel,
	IChildcareDropdownViewModel {
	val waitlists: State<List<ChildcareAdminEnrollmentWaitlistsViewModel.Waitlist>>
	val waitlistName: TextFieldValueHolder
	val waitlistDescription: TextFieldValueHolder

	/**
	 * Create and update report their outcome as a Boolean, while delete returns nothing.
	 */
	fun createWaitlist(): Boolean
	fun updateWaitlist(id: Long): Boolean
	fun deleteWaitlist(waitlistId: Long)
}
