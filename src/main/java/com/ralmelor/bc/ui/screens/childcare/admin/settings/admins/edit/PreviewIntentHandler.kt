package com.ralmelor.bc.ui.screens.childcare.admin.settings.admins.edit

import android.content.Intent
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

/**
 * Accepts any intent and drops it, so previews start nothing.
 */
internal object PreviewIntentHandler : Lambda<Unit>(1), Function1<Intent, Unit> {

	override fun invoke(intent: Intent) {}  // Not necessary in preview

}
