/*
 * Function object that takes an Intent and ignores it, usable for any (Intent) -> Unit parameter.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.signinkiosk

import android.content.Intent

internal object PreviewResultHandler : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        // No-op in the preview.
    }
}
