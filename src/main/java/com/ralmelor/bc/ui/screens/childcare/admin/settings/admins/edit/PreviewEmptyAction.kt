package com.ralmelor.bc.ui.screens.childcare.admin.settings.admins.edit

/**
 * No-op action: invoking it does nothing and returns Unit.
 */
internal object PreviewEmptyAction : () -> Unit {

	override fun invoke() = Unit

}
