/*
 * Singleton no-argument callback that does nothing when invoked, for () -> Unit parameters.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.admins.edit

internal object PreviewEmptyAction : () -> Unit {
    override fun invoke() {}
}
