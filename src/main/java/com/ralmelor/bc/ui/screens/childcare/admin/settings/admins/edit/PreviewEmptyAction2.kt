package com.ralmelor.bc.ui.screens.childcare.admin.settings.admins.edit

/**
 * No-op action whose invoke returns Unit with no side effects.
 */
internal object PreviewEmptyAction2 : () -> Unit {

	override fun invoke() = Unit

}
