package com.ralmelor.bc.ui.screens.childcare.admin.settings.admins.edit

import android.content.Intent

/**
 * Ignores every intent it receives, so invoking it has no effect.
 */
internal object PreviewIntentHandler : (Intent) -> Unit {

	override fun invoke(intent: Intent) {}  // Not necessary in preview

}
