/*
 * Supplies preview code with fixed view model values: childcare 1, empty text holders, and actions
 * that do nothing, with create and update always returning true. It stays abstract because
 * waitlists is not provided, so each preview subclass supplies its own list.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.waitlist.lists

import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.screens.childcare.admin.APreviewChildcareAdminLayoutViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.ChildcareAdminMenuScreen
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.IChildcareDropdownViewModel

abstract class PreviewChildcareAdminEnrollmentWaitlistsViewModel :
	APreviewChildcareAdminLayoutViewModel(),
	IChildcareAdminEnrollmentWaitlistsViewModel {

	override val childcareId: Long = 1L
	override val waitlistName: TextFieldValueHolder = TextFieldValueHolder()
	override val waitlistDescription: TextFieldValueHolder = TextFieldValueHolder()

	override fun selectChildcare(childcare: IChildcareDropdownViewModel.ViewChildcare) {}
	override fun createWaitlist(): Boolean = true
	override fun updateWaitlist(id: Long): Boolean = true
	override fun deleteWaitlist(waitlistId: Long) {}
	/**
	 * Fixes the admin menu's current screen to the waitlists entry.
	 */
	override val screen: ChildcareAdminMenuScreen = ChildcareAdminMenuScreen.ENROLLMENT_WAITLISTS
}
