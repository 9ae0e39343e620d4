package com.ralmelor.bc.ui.screens.childcare.admin.admins.edit

/**
 * Does nothing when invoked. It takes no input and returns Unit.
 */
internal object PreviewCallback2 : () -> Unit {
    override fun invoke() {}
}
