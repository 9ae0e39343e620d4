/*
 * No-op callback; used as the alert's dismiss request, it leaves the dialog open.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.admins.edit

internal object ChildcareAdminEditEmptyAction : () -> Unit {

	override fun invoke() = Unit

}
