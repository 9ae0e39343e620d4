/*
 * Singleton Intent callback that ignores the Intent it receives and does nothing.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.admins.edit

import android.content.Intent

internal object PreviewResultHandler : (Intent) -> Unit {
    override fun invoke(it: Intent) {}
}
