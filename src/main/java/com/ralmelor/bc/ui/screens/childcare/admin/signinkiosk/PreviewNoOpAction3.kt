/*
 * A third no-op () -> Unit object with the same empty body.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.signinkiosk

internal object PreviewNoOpAction3 : () -> Unit {
    override fun invoke() {
        // Preview-only action.
    }
}
