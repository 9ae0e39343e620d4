package com.ralmelor.bc.ui.screens.childcare.admin.settings.admins.edit

/**
 * No-op action; calling it has no effect and returns Unit.
 */
internal object PreviewEmptyAction3 : () -> Unit {

	override fun invoke() = Unit

}
