package com.ralmelor.bc.ui.screens.childcare.admin.settings.admins.edit

/**
 * String callback that discards its argument and does nothing.
 */
internal object ScreenContentStringHandler : (String) -> Unit {

	override fun invoke(value: String) {}

}
