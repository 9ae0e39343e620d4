package com.ralmelor.bc.ui.screens.childcare.admin.settings.admins.edit

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

/**
 * No-op callback so previews can render without a view model.
 */
internal object PreviewEmptyAction : Lambda<Unit>(0), Function0<Unit> {

	override fun invoke() = Unit

}
