/*
 * Function object whose invoke does nothing, usable wherever a () -> Unit is expected.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.signinkiosk

internal object PreviewNoOpAction : () -> Unit {
    override fun invoke() {
        // Preview-only action.
    }
}
