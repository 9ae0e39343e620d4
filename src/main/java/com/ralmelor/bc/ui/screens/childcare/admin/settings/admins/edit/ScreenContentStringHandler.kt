package com.ralmelor.bc.ui.screens.childcare.admin.settings.admins.edit

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

/**
 * Discards every string it receives, empty ones included.
 */
internal object ScreenContentStringHandler : Lambda<Unit>(1), Function1<String, Unit> {

	override fun invoke(value: String) {}

}
