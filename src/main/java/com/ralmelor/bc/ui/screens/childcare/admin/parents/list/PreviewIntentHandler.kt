/*
 * A handler that takes an Intent and does nothing with it.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.parents.list

import android.content.Intent

private object PreviewIntentHandler : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
    }
}
