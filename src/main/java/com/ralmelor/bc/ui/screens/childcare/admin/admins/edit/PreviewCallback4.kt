package com.ralmelor.bc.ui.screens.childcare.admin.admins.edit

/**
 * Does nothing when invoked. It takes no input and returns Unit.
 */
internal object PreviewCallback4 : () -> Unit {
    override fun invoke() {}
}
