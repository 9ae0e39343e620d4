/*
 * Intent callback that does nothing with the intent it receives.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.teachers.edit

import android.content.Intent

internal object IgnoreIntent : (Intent) -> Unit {
    override fun invoke(intent: Intent) = Unit
}
