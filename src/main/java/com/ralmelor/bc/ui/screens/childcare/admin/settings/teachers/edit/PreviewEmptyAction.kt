/*
 * No-argument callback whose invocation does nothing and returns Unit.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.teachers.edit

internal object PreviewEmptyAction : () -> Unit {
    override fun invoke() = Unit
}
