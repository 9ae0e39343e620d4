/*
 * Callback object that does nothing, usable wherever a () -> Unit is expected.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.parents.list

object PreviewEmptyAction : () -> Unit {
    override fun invoke() {
        // do nothing
    }
}
