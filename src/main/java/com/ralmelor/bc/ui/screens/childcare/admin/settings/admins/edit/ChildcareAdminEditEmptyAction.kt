package com.ralmelor.bc.ui.screens.childcare.admin.settings.admins.edit

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

/**
 * No-op dismiss request, so outside taps and back leave the alert open.
 */
internal object ChildcareAdminEditEmptyAction : Lambda<Unit>(0), Function0<Unit> {

	override fun invoke() = Unit

}
