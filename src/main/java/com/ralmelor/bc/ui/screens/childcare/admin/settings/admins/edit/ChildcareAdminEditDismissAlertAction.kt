/*
 * Dismiss handler for the admin edit alert. Setting the alert state to null hides the dialog
 * without acting.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.admins.edit

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class ChildcareAdminEditDismissAlertAction(
	private val vm: IChildcareAdminEditViewModel
) : Lambda<Unit>(0), Function0<Unit> {

	override fun invoke() {
		vm.alertDialog.value = null
	}
}
