package com.ralmelor.bc.ui.screens.childcare.admin.settings.admins.edit

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

/**
 * Separate no-op for a third preview callback, likewise doing nothing.
 */
internal object PreviewEmptyAction3 : Lambda<Unit>(0), Function0<Unit> {

	override fun invoke() = Unit

}
